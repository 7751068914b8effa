/*
 * Callbacks the registration presenter uses to drive the screen: field-specific validation errors,
 * progress toggling and final outcome dialogs.
 */
package ch.tordevia.passsecurium.ui.mvp.account.registration;

import ch.tordevia.passsecurium.core.network.entries.common.Account;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface RegisterView extends MvpView {
    void showEmailRequired();

    void showEmailIsInvalid();

    void showPasswordRequired();

    void showPasswordConfirmRequired();

    void showPasswordNotMatchedWithConfirmation();

    void showPasswordIsNotStrongEnough();

    void showProgress();

    void hideProgress();

    /**
     * Both methods taking an Account receive it so the view can store it alongside showing its
     * dialog.
     */
    void showRegistrationErrorAndSaveAccount(String title, String message, Account account);

    void showAccountAlreadyExists();

    void showLoginError();

    void showActivateAboFreeAccountBeforeUse(Account account);

    void closeView();
}
