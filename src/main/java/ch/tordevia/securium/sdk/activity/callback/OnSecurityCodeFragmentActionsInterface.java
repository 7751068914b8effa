package ch.tordevia.securium.sdk.activity.callback;

/**
 * Implemented by the activities that host ChangeSecurityCodeFragment and
 * ConfirmSecurityCodeFragment; the fragments hand their checked input on through it.
 */
public interface OnSecurityCodeFragmentActionsInterface {

    /**
     * A new code was entered twice; oldSecurityCode is null when no code was set before.
     */
    void onChangeSecurityCode(String oldSecurityCode, String newSecurityCode, String hint);

    /**
     * The current code was confirmed and is to be replaced.
     */
    void onNavigateToChangeSecurityCodeFragment(String securityCode);

    /**
     * The current code was confirmed and is to be removed.
     */
    void onTurnOffSecurityCode(String securityCode);
}
