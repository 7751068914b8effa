package ch.tordevia.securium.sdk.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.activity.callback.OnSecurityCodeFragmentActionsInterface;
import ch.tordevia.securium.sdk.fragment.ChangeSecurityCodeFragment;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import java.util.Locale;

/**
 * Sets a security code when none is installed: ChangeSecurityCodeFragment collects the code, its
 * confirmation and a hint. The stored code is announced on LockHelper's newSecurityCodeSubject as
 * (new code, current code) and to the delegate.
 */
public class TurnOnSecurityCodeActivity extends AppCompatActivity implements OnSecurityCodeFragmentActionsInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calling module may pass its language, so these screens speak the same one.
        applyLocale(getIntent().getStringExtra(LockHelper.LANG_FROM_MAIN_MODULE));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_code);

        Toolbar toolbar = findViewById(R.id.securityCodeToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getTitleRes());

        if (savedInstanceState == null) {
            showFragment(createFirstFragment());
        }
    }

    protected int getTitleRes() {
        return R.string.turn_on_security_code;
    }

    protected Fragment createFirstFragment() {
        return ChangeSecurityCodeFragment.newInstance();
    }

    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.securityCodeContainer, fragment)
                .commit();
    }

    private void applyLocale(String language) {
        if (language == null) {
            return;
        }
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Typing here counts as use of the app, so returning from this screen does not lock at once.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LockHelper.getInstance().onUserInteraction(this);
    }

    @Override
    public void onChangeSecurityCode(String oldSecurityCode, String newSecurityCode, String hint) {
        PreferencesUtils.putMasterPassword(this, newSecurityCode);
        PreferencesUtils.putHint(this, hint);
        LockHelper.getInstance().getNewSecurityCodeSubject().onNext(new Pair<>(newSecurityCode, oldSecurityCode));
        LockHelper.getInstance().getDelegate().onSecurityCodeChanged(newSecurityCode);
        finish();
    }

    @Override
    public void onNavigateToChangeSecurityCodeFragment(String securityCode) {
        ChangeSecurityCodeFragment fragment = ChangeSecurityCodeFragment.newInstance();
        fragment.oldSecurityCode = securityCode;
        setTitle(R.string.change_security_code);
        showFragment(fragment);
    }

    /**
     * The pair's first value is null: the code is removed, and the current one is handed on so
     * the data it protects can be decrypted.
     */
    @Override
    public void onTurnOffSecurityCode(String securityCode) {
        PreferencesUtils.clearMasterPassword(this);
        LockHelper.getInstance().getNewSecurityCodeSubject().onNext(new Pair<>(null, securityCode));
        LockHelper.getInstance().getDelegate().onSecurityCodeChanged(null);
        finish();
    }
}
