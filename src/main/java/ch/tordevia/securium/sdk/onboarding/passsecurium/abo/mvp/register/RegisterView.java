/*
 * Callbacks the registration presenter uses to show progress, one message for each failed field
 * check, the activation prompt after success, and a free-text error.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.mvp.register;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface RegisterView extends MvpView {

    void closeView();

    void showProgress();

    void hideProgress();

    void showEmailRequired();

    void showEmailIsInvalid();

    void showPasswordRequired();

    void showPasswordIsNotStrongEnough();

    void showPasswordConfirmRequired();

    void showPasswordNotMatchedWithConfirmation();

    void showActivateAboFreeAccountBeforeUse();

    void showCommonError(String errorMessage);
}
