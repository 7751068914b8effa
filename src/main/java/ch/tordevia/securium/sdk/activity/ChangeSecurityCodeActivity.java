package ch.tordevia.securium.sdk.activity;

import androidx.fragment.app.Fragment;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.fragment.ConfirmSecurityCodeFragment;

/**
 * Opened when a security code is installed: ConfirmSecurityCodeFragment checks the current code,
 * which then is changed (ChangeSecurityCodeFragment) or turned off, as in
 * TurnOnSecurityCodeActivity.
 */
public class ChangeSecurityCodeActivity extends TurnOnSecurityCodeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.change_turn_off_security_code;
    }

    @Override
    protected Fragment createFirstFragment() {
        return ConfirmSecurityCodeFragment.newInstance();
    }
}
