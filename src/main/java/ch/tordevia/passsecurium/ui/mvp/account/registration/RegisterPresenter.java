/*
 * Validates the registration form, then registers the account through the enterprise API and
 * reports the outcome to the view. Checks run in a fixed order (email, password, then
 * confirmation) and stop at the first failure, so only one error is shown. A local duplicate check
 * follows before any network call. The API client is pointed at the chosen server and initialised
 * with the new account before register is called. The result is delivered on the Android main
 * thread.
 */
package ch.tordevia.passsecurium.ui.mvp.account.registration;

import android.text.TextUtils;
import android.util.Patterns;

import ch.tordevia.passsecurium.BuildConfig;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.network.AboServers;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.WrongPSAccountException;
import ch.tordevia.passsecurium.core.network.entries.RegistrationCredentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class RegisterPresenter extends MvpBasePresenter<RegisterView> {

    public void registerAccount(String username, String password, String passwordConfirmation, String server) {
        // With no view attached nothing is validated or sent; the checks below rely on this and
        // call getView directly.
        if (!isViewAttached()) {
            return;
        }

        // Store values at the time of the registration attempt.
        String email = username;
        String pwd = password;
        String pwdConfirmation = passwordConfirmation;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            getView().showEmailRequired();
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getView().showEmailIsInvalid();
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            getView().showPasswordRequired();
            return;
        } else if (!validPasswordComplication(pwd)) {
            getView().showPasswordIsNotStrongEnough();
            return;
        }
        if (TextUtils.isEmpty(pwdConfirmation)) {
            getView().showPasswordConfirmRequired();
            return;
        } else if (!pwd.equals(pwdConfirmation)) {
            getView().showPasswordNotMatchedWithConfirmation();
            return;
        }

        // The account is built with the free package and passed to AccountsManager.isHasAccount;
        // if that reports true, no request is made.
        Account account = Account.newAboAccount(server, null, email, null, pwd, AccountPackage.ABO_FREE);
        if (AccountsManager.getInstance().isHasAccount(account)) {
            Timber.d("###!!!###showAccountAlreadyExists");
            ifViewAttached(RegisterView::showAccountAlreadyExists);
            return;
        }

        if (isViewAttached()) {
            getView().showProgress();
        }

        // If init throws WrongPSAccountException, the stack trace is printed and the register
        // request is still sent.
        try {
            ApiFactory.enterpriseApi().setAboServer(AboServers.fromValue(server));
            ApiFactory.enterpriseApi().init(account);
        } catch (WrongPSAccountException e) {
            e.printStackTrace();
        }

        ApiFactory.enterpriseApi().register(RegistrationCredentials.basic(email, pwd, BuildConfig.VERSION_NAME))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(registrationResponse -> {
                    Timber.d("registrationResponse = %s", registrationResponse);
                    if (isViewAttached()) {
                        getView().hideProgress();
                        getView().showActivateAboFreeAccountBeforeUse(account);
                    }
                }, error -> {
                    if (isViewAttached()) {
                        Timber.d("rp_error");
                        getView().hideProgress();
                        RetrofitException retrofitException = (RetrofitException) error;
                        Timber.d("registerAccount_error = %s", retrofitException);
                        // There are three outcomes. A 404 code shows the login error. A message
                        // containing the quoted text is handled like a success. Anything else
                        // shows the server's title and message and saves the account.
                        if (retrofitException.getCode() == 404) {
                            getView().showLoginError();
                        } else if (retrofitException.getMessage().contains("STRING at line 1 column")) {
                            getView().showActivateAboFreeAccountBeforeUse(account);
                        } else {
                            getView().showRegistrationErrorAndSaveAccount(retrofitException.getTitle(), retrofitException.getMessage(), account);
                        }
                    }
                });

    }

    // Requires 8-20 characters with at least one digit, one upper-case letter and one special character.
    private boolean validPasswordComplication(String pw) {
        if (pw == null) {
            return false;
        }
        // Length is counted in UTF-16 chars, 8 to 20 inclusive.
        if (pw.length() < 8 || pw.length() > 20) {
            return false;
        }
        // Each character lands in exactly one bucket, tested as digit first, then upper case.
        // Anything that is neither digit, upper case nor lower case counts as special, including
        // spaces. For example, Passw0rd! has 9 characters with one digit, one upper case letter
        // and one special character, so it passes; password1! fails because it has no upper case
        // letter.
        char[] pwArray = pw.toCharArray();
        int countDigits = 0;
        int countUpper = 0;
        int countSpecial = 0;
        for (int i = 0; i < pwArray.length; i++) {
            if (Character.isDigit(pwArray[i])) {
                countDigits += 1;
            } else if (Character.isUpperCase(pwArray[i])) {
                countUpper += 1;
            } else if (!Character.isLowerCase(pwArray[i])) {
                countSpecial += 1;
            }
        }
        if (countDigits == 0) {
            return false;
        }
        if (countUpper == 0) {
            return false;
        }
        return countSpecial != 0;
    }
}
