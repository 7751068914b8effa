/*
 * Process-wide hub for the onboarding flow. One eagerly created instance holds RxJava subjects for
 * login and registration results plus optional delegates for the same events, all reached through
 * getters. startPassSecuriumAboOnboarding launches the onboarding activity, adding extras that
 * select introduction-only mode and name the activity class to use for login.
 */
package ch.tordevia.securium.sdk.onboarding;

import android.content.Context;
import android.content.Intent;

import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.PassSecuriumAboOnboardingActivity;

import java.util.Map;

import rx.subjects.PublishSubject;

public class Onboarding
{

	private static Onboarding	instance			= new Onboarding();
	/**
	 * A PublishSubject delivers only to observers subscribed at the moment of emission, so
	 * subscribe before the flow can emit.
	 */
	private PublishSubject<Map<String, String>> loginSubject = PublishSubject.create();
	private PublishSubject<Map<Integer, String>> registrationSubject = PublishSubject.create();
	/**
	 * Null until set; a later set replaces the earlier delegate.
	 */
	private LoginDelegate		loginDelegate;
	private RegistrationDelegate		registrationDelegate;

	public static Onboarding getInstance()
	{
		return instance;
	}

	public void startPassSecuriumAboOnboarding(Context context, boolean showFullOnboarding, Class loginActivityClass)
	{
		// FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context such as the
		// application.
		final Intent intent = new Intent(context, PassSecuriumAboOnboardingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(!showFullOnboarding)
		{
			intent.putExtra("onboarding_mode", "onboarding_mode_only_introduction");
		}
		if(loginActivityClass != null)
		{
			// Passed as a Serializable Class object; omitted entirely when null.
			intent.putExtra("EXTRA_LOGIN_ACTIVITY_CLASS", loginActivityClass);
		}
		context.startActivity(intent);
	}

	public PublishSubject<Map<String, String>> getLoginSubject()
	{
		return loginSubject;
	}

	public void setLoginDelegate(LoginDelegate loginDelegate)
	{
		this.loginDelegate = loginDelegate;
	}

	public LoginDelegate getLoginDelegate()
	{
		return loginDelegate;
	}

	public interface LoginDelegate
	{
		void onLogin(int packageId, String customerId, String username, String email, String password, String server);
	}

	public PublishSubject<Map<Integer, String>> getRegistrationSubject()
	{
		return registrationSubject;
	}

	public RegistrationDelegate getRegistrationDelegate()
	{
		return registrationDelegate;
	}

	public void setRegistrationDelegate(RegistrationDelegate registrationDelegate)
	{
		this.registrationDelegate = registrationDelegate;
	}

	public interface RegistrationDelegate
	{
		void onFreeRegister(String email, String password, String server);
	}

}
