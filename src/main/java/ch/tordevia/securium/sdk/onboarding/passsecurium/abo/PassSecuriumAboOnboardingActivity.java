/*
 * Runs an intro slideshow built on AppIntro and ties an auto-lock countdown to the activity
 * lifecycle. onCreate adds five animated slides, plus a sixth blank one unless the intent asks for
 * the introduction only. onSlideChanged and onPageSelected then start slide animations, set
 * indicator colors and, when the sixth slide is reached, hand over to an optional login activity.
 * onResume, onUserInteraction and the LockDelegate callbacks start, restart or cancel one
 * CountDownTimer whose end calls LockHelper.onLock, and onPause cancels it. mAutoLockTimer,
 * isAutoLockTimerRunning and skipLock are shared by all of these lock paths.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments.AppIntroScreen1;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments.AppIntroScreen2;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments.AppIntroScreen3;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments.AppIntroScreen4;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments.AppIntroScreen5;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments.AppIntroScreenBlank;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.fragments.BaseFragment;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.utils.LockDelegate;
import ch.tordevia.securium.sdk.onboaring.R;

import com.github.paolorotolo.appintro.AppIntro;

/**
 * This activity contains 5 fragments which explain the basic functionality of the application.
 */
public class PassSecuriumAboOnboardingActivity extends AppIntro {

	static {
		// Lets AppCompat load vector drawables from resources; the static block runs when the
		// class loads, before any slide inflates its vector images.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * EXTRA_MODE must equal EXTRA_MODE_ONLY_INTRODUCTION exactly to drop the sixth slide, and
	 * EXTRA_LOGIN_ACTIVITY_CLASS carries a Class object that is opened when that slide is reached.
	 */
	public static final String EXTRA_MODE = "onboarding_mode";
    public static final String EXTRA_MODE_ONLY_INTRODUCTION = "onboarding_mode_only_introduction";
    public static final String EXTRA_LOGIN_ACTIVITY_CLASS = "EXTRA_LOGIN_ACTIVITY_CLASS";

    // Variables related to auto-lock
    private final String TAG = "PassSecuriumAboOnboarding";
    /**
     * True from when createAutoLockTimer starts a countdown until that countdown finishes or is
     * cancelled; onResume reads it so it doesn't start a second timer.
     */
    private boolean isAutoLockTimerRunning = false;
    private CountDownTimer mAutoLockTimer = null;
    private PassSecuriumAboOnboardingActivity currentActivity = this;

    /**
     * Stays null when the intent carries no login class, in which case reaching the last slide
     * opens nothing.
     */
    private Class loginActivityClass;

    /**
     * While true, onResume and onUserInteraction make no LockHelper calls, and onPause and the
     * restart method leave an existing timer running, so that timer still locks when it ends.
     */
    public boolean skipLock = false;

    /**
     * Built once in onCreate and handed to LockHelper on every resume that isn't skipped.
     */
    private LockHelper.Delegate lockDelegate;

	public PassSecuriumAboOnboardingActivity() {
        super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The portrait lock comes from a boolean resource, so it can differ per resource
		// qualifier.
		if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        boolean onlyIntroduction = false;

		// Check if this activity should only show the introduction
        if (getIntent() != null && getIntent().hasExtra(EXTRA_MODE)) {
            if (getIntent().getStringExtra(EXTRA_MODE).equals(EXTRA_MODE_ONLY_INTRODUCTION)) {
                onlyIntroduction = true;
            }
        }

		// Add your slide's fragments here
		// AppIntro will automatically generate the dots indicator and buttons.
		addSlide(AppIntroScreen1.newInstance());
		addSlide(AppIntroScreen2.newInstance());
		addSlide(AppIntroScreen3.newInstance());
		addSlide(AppIntroScreen4.newInstance());
		addSlide(AppIntroScreen5.newInstance());

        // If only the introduction is shown, don't show the fragment which contains the onboarding buttons
        if (!onlyIntroduction) {
            // The blank sixth slide sits at position 5, which is the only position whose selection
            // can start the login activity.
            addSlide(AppIntroScreenBlank.newInstance());
        }

		// Hide Skip/Done button.
		setProgressButtonEnabled(false);

		// Set separator color to transparent
		setSeparatorColor(Color.parseColor("#00FFFFFF"));

		// Color transitions blend between each slide's getDefaultBackgroundColor, which is why
		// every slide makes its own root transparent in setBackgroundColor.
		setColorTransitionsEnabled(true);

		// Setting the screen limit to the number of slides, all Fragments will be kept in memory
		setOffScreenPageLimit(onlyIntroduction ? 5 : 6);

        // Check if redirect to a specific login activity
        if (getIntent() != null) {
            if (getIntent().hasExtra(EXTRA_LOGIN_ACTIVITY_CLASS)) {
                // The extra is read as a Serializable and cast to Class; it is later the target of
                // an explicit Intent.
                loginActivityClass = (Class) getIntent().getSerializableExtra(EXTRA_LOGIN_ACTIVITY_CLASS);
            }
        }

		// The delegate must exist before onResume, which registers it with LockHelper.
		initDelegate();
	}

    /**
     * Starts the animation of the slide being shown before clearing the one being left; the null
     * fragments AppIntro may pass, and slides that aren't BaseFragment, are skipped.
     */
    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

        // Start/clean the animation
        if (newFragment!=null && newFragment instanceof BaseFragment) {
            ((BaseFragment) newFragment).startAnimation();
        }
        if (oldFragment!=null && oldFragment instanceof BaseFragment) {
            ((BaseFragment) oldFragment).clearAnimation();
        }
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);

        // Do something on each page selected
        switch (position) {
            // Positions follow the order of the addSlide calls in onCreate; positions 0 to 4 only
            // recolor the indicator.
            case 0:
                setIndicatorColor(Color.WHITE, Color.parseColor("#006ba1"));
                break;
            case 1:
                setIndicatorColor(Color.WHITE, Color.parseColor("#006ba1"));
                break;
            case 2:
                setIndicatorColor(Color.WHITE, Color.parseColor("#9e040d"));
                break;
            case 3:
                setIndicatorColor(Color.WHITE, Color.parseColor("#1d6684"));
                break;
            case 4:
                setIndicatorColor(Color.WHITE, Color.parseColor("#024c68"));
                break;
            case 5:
                setIndicatorColor(Color.WHITE, Color.parseColor("#006ba1"));

                // With a login class set, selecting the blank slide opens that activity and
                // finishes this one, so Back doesn't return to the onboarding.
                if (loginActivityClass != null) {
                    startActivity(new Intent(getApplicationContext(), loginActivityClass));
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // LockHelper is told of the touch first, and any exception it throws is printed and
        // swallowed. The countdown then restarts, so the full logout interval counts from this
        // touch.
        if (!skipLock) {
            System.out.println("LockHelper::PassSecuriumAboOnboardingActivity_onUserInteraction:" + String.valueOf(this));
            try {
                LockHelper.getInstance().onUserInteraction(this);
            } catch (Exception e) {
                System.out.println("LockHelper.psaoa.activity_null");
            }
            startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction();
        }
    }

    /**
     * Starts a countdown only when the stored logout interval is neither 0 nor -1 and a master
     * password exists; otherwise it leaves mAutoLockTimer and the running flag untouched. It
     * doesn't cancel an earlier timer itself, so callers cancel first. Example: an interval of
     * 300000 makes onFinish fire after 300 seconds.
     */
    protected void createAutoLockTimer() {
        // Check if auto-lock timer should be initiated
        if (PreferencesUtils.getLogoutInterval(getBaseContext()) != 0
                && PreferencesUtils.getLogoutInterval(getBaseContext()) != -1
                && PreferencesUtils.isMasterPasswordInstalled(getBaseContext())) {
            // Create timer using logout interval
            isAutoLockTimerRunning = true;
            final PassSecuriumAboOnboardingActivity activity = this;
            // The interval is passed as millisInFuture; the one-second ticks do nothing, so only
            // onFinish has an effect.
            mAutoLockTimer = new CountDownTimer(PreferencesUtils.getLogoutInterval(getBaseContext()), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // On timer finish, trigger lock
                    try {
                        // The interval is read again at the end, so switching it to -1 while the
                        // timer runs prevents the lock.
                        if(PreferencesUtils.getLogoutInterval(getBaseContext()) != -1) {
                                System.out.println("LockHelper::PassSecuriumAboOnboardingActivity_createAutoLockTimer_onFinish:" + String.valueOf(activity));
                            LockHelper.getInstance().onLock(activity);
                        }
                    } catch (IllegalStateException e) {
                        // When onLock throws IllegalStateException, the lock is retried once, one
                        // second later, on this thread's looper; a failure in the retry is only
                        // logged.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> {
                            try {
                                if(PreferencesUtils.getLogoutInterval(getBaseContext()) != -1) {
                                    System.out.println("LockHelper::PassSecuriumAboOnboardingActivity_createAutoLockTimer_catch:" + String.valueOf(activity));
                                    LockHelper.getInstance().onLock(activity);
                                }
                            } catch (Throwable error) {

                                Log.e(TAG, "LockHelper.getInstance().onLock(activity) exception->"+error.getLocalizedMessage());
                            }
                        }, 1000);
                    }
                    // Cleared after the lock call or after the retry is scheduled, so a later
                    // onResume can create a new timer.
                    isAutoLockTimerRunning = false;

                }
            }.start();
        }
    }

    private void initDelegate(){
        lockDelegate = new LockDelegate(new LockDelegate.DelegateListener() {
            // A stop reported by the delegate restarts the countdown, while a start cancels it
            // without creating a new one, so no auto-lock runs between the two.
            @Override
            public void onFragmentStop() {
                startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction();
            }

            @Override
            public void onFragmentStart() {

                if (mAutoLockTimer != null) {
                    mAutoLockTimer.cancel();
                    isAutoLockTimerRunning = false;
                }
            }
        });
    }

    /**
     * Restarts the countdown from the full interval. With skipLock set, the old timer isn't
     * cancelled, yet createAutoLockTimer still makes a new one, so the old one keeps counting and
     * can still lock.
     */
    public void startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction(){
        if(mAutoLockTimer != null) {
            if(!skipLock){
                mAutoLockTimer.cancel();
                isAutoLockTimerRunning = false;
            }
        }
        createAutoLockTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The delegate is set first so it is in place when onActivityResume runs.
        if (!skipLock) {
            try {
                LockHelper.getInstance().setDelegate(lockDelegate);
                LockHelper.getInstance().onActivityResume(this);
            } catch (Exception e) {
                System.out.println("LockHelper.psaoa.activity_null");
            }
        }

        // The running flag stops a resume from stacking a second timer; onPause clears it when it
        // cancels, so each return to the foreground starts a fresh countdown.
        if (!isAutoLockTimerRunning){
            createAutoLockTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mAutoLockTimer != null) {
            // Under skipLock the timer is neither cancelled nor cleared, so it can still fire and
            // lock while the activity is paused.
            if (!skipLock) {
                mAutoLockTimer.cancel();
                isAutoLockTimerRunning = false;
                mAutoLockTimer = null;
            }
        }
    }
}
