/*
 * Callbacks an account screen implements so its presenter can flag missing fields, toggle a
 * checking state, report errors, show package and save or delete states, and close the screen.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.mvp.account;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface AccountView extends MvpView {
    void showEmailRequired();

    void showCustomerIdRequired();

    void showUsernameRequired();

    void showPasswordRequired();

    void showAccountChecking();

    void hideAccountChecking();

    void showGettingProfileError(String errorMessage);

    void showCommonError(String errorMessage);

    void closeView();

    void showSaveAccount();

    void showDeleteAccount();

    void showPackage(int packages);

    void showWrongRate(String wrongRate);


    void showAccountAlreadyExists();

    void showAccountNotRegistered(int cnt);
}
