/*
 * Callbacks a presenter uses to drive a login screen: marking required or invalid fields, showing
 * result dialogs and messages, opening portal pages, switching between the credential and
 * one-time-code steps, and closing the screen. Extending Mosby's MvpView lets a presenter attach
 * to any fragment that implements it.
 */
package ch.tordevia.passsecurium.ui.mvp.account.login.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface LoginView extends MvpView {
    void showProgressBar(boolean isProgress);
    void showCustomerOrProductIdRequired();
    void showEmailOrUsernameRequired();
    void showPasswordRequired();
    /**
     * This overload takes a string resource id; the overload further down takes ready message
     * text.
     */
    void showCommonError(@StringRes int errorMessage);
    void showAccountAlreadyExists();
    void showAccountChecking();
    void hideAccountChecking();
    void close();
    void showCommonError(@NonNull String validationMessage);
    void showGettingProfileError(@NonNull String message);
    void showUnderVpnMessage(@NonNull String title, @NonNull String message);
    void showAccountIsBlocked(@NonNull Runnable runAfterConfirm);
    void openCustomerPortal();
    void openCustomerDevelopmentPortal();
    void openCustomerStagePortal();
    void showAccountNotActivated();
    void showSessionExpired();
    void showInvalidOtpCode();
    void showInvalidCredentials();
    void showUnexpectedError();
    void showCustomerIdIsInvalid();
    /**
     * showOtpField and hideOtpField switch the code step on and off, and the next submit depends
     * on which one ran last.
     */
    void showOtpField();
    void showEmailIsInvalid();
    void showVerificationCodeField();
    void showVerificationCodeInvalid();
    void hideOtpField();
    void showOtpRequired();
    void showOtpHint();
    void showProductIdIsInvalid();
    void show2faRequired();
    void resend2fa();
    void onLogin2fa(boolean resend);
    void enable2faResend();
    void disable2faResend();
}
