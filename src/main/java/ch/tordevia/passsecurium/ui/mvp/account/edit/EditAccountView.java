/*
 * Declares every screen action the edit-account presenter drives: rendering the account, toggling
 * the checking indicator, progress bar and input fields, error messages for each failure kind,
 * opening a customer portal variant, delete confirmation, and closing.
 */
package ch.tordevia.passsecurium.ui.mvp.account.edit;

import ch.tordevia.passsecurium.core.network.entries.common.Account;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface EditAccountView extends MvpView {

    void renderAccount(Account account);

    void showAccountChecking();

    void showCommonError(String message);

    void showProgressBar(boolean visible);

    void showUnderVpnMessage(String title, String message);

    void show2faRequired();

    void showOtpRequired();

    void showInvalidOtpCode();

    void enable2faResend();

    void disable2faResend();

    void hideAccountChecking();

    void showTheSamePasswordValue();

    void showInvalidCredentials();

    void showSessionExpired();

    void showGettingProfileError(String message);

    void showAccountNotActivated();

    /**
     * The Runnable from the presenter opens the customer portal matching the current server, and
     * running it is left to the view.
     */
    void showAccountIsBlocked(Runnable actionOnClick);

    void showUnexpectedError();

    void showDeleteAccountConfirmation(String name);

    void openCustomerPortal();

    void openCustomerDevelopmentPortal();

    void openCustomerStagePortal();

    void showOtpField();

    void hideOtpField();

    void showPasswordRequired();

    void showVerificationCodeField();

    void showVerificationCodeInvalid();

    void close();
}
