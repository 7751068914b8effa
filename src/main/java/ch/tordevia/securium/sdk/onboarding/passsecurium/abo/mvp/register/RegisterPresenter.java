/*
 * Validates the registration form and hands a free-account sign-up to the Onboarding singleton's
 * delegate, then reports the result through the attached RegisterView. The constructor subscribes
 * to the Onboarding registration subject, working on an io thread and delivering results on the
 * main thread. RegistrationObserver joins each emitted map of messages into one error text and
 * treats completion as success. registerAccount shows progress and calls the delegate only after
 * every field check passes. The subscription lasts until the view detaches without retaining the
 * presenter.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.mvp.register;

import android.text.TextUtils;
import android.util.Patterns;

import ch.tordevia.securium.sdk.onboarding.Onboarding;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterPresenter extends MvpBasePresenter<RegisterView> {

    private Subscription registerSubscription;

    public RegisterPresenter() {
        registerSubscription = Onboarding.getInstance()
                .getRegistrationSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RegistrationObserver());
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The subscription is dropped only when the presenter is not kept, so a retained presenter
        // still receives the result after the view attaches again.
        if (!retainInstance) {
            registerSubscription.unsubscribe();
        }
    }

    public void registerAccount(String email, String password, String passwordConfirm, String server) {
        if (!isViewAttached()) {
            return;
        }

        // Checks run in this order and only the first failure is shown; an empty email reports
        // that the email is required even if the passwords also differ.
        if (TextUtils.isEmpty(email)) {
            getView().showEmailRequired();
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            getView().showEmailIsInvalid();
            return;
        } else if (TextUtils.isEmpty(password)) {
            getView().showPasswordRequired();
            return;
        } else if (!validPasswordComplication(password)) {
            getView().showPasswordIsNotStrongEnough();
            return;
        } else if (TextUtils.isEmpty(passwordConfirm)) {
            getView().showPasswordConfirmRequired();
            return;
        } else if (!password.equals(passwordConfirm)) {
            getView().showPasswordNotMatchedWithConfirmation();
            return;
        }

        if (isViewAttached()) {
            getView().showProgress();
        }
        Onboarding.getInstance()
                .getRegistrationDelegate()
                .onFreeRegister(email, password, server);
    }

    /**
     * Accepts 8 to 20 characters with at least one digit, one uppercase letter and one other
     * symbol; null fails too. For example, "Secret12!" passes, while "Secret123" fails because it
     * has no symbol.
     */
    private boolean validPasswordComplication(String toCheck) {
        if (toCheck == null || toCheck.length() < 8 || toCheck.length() > 20) {
            return false;
        }

        char[] plainPswdToCharArray = toCheck.toCharArray();
        int digitsCounter = 0;
        int uppercaseCounter = 0;
        int specSymbolCounter = 0;

        for (char symbol : plainPswdToCharArray) {
            // The else-if chain puts each character in exactly one group, so anything that is not
            // a digit, uppercase or lowercase letter, such as a space or '!', counts as a symbol.
            if (Character.isDigit(symbol)) {
                digitsCounter++;
            } else if (Character.isUpperCase(symbol)) {
                uppercaseCounter++;
            } else if (!Character.isLowerCase(symbol)) {
                specSymbolCounter++;
            }
        }

        if (digitsCounter == 0) {
            return false;
        }
        if (uppercaseCounter == 0) {
            return false;
        }
        return specSymbolCounter != 0;

    }

    public class RegistrationObserver implements Observer<Map<Integer, String>> {

        @Override
        public void onNext(Map<Integer, String> data) {
            // Keys are ignored and each value is appended after a newline in the map's iteration
            // order, so the text starts with a newline; an empty map yields an empty message.
            String errorMessage = "";

            for (Map.Entry<Integer, String> stringEntry : data.entrySet()) {
                errorMessage += "\n" + stringEntry.getValue();
            }

            if (isViewAttached()) {
                getView().showCommonError(errorMessage);
            }

            if (isViewAttached()) {
                getView().hideProgress();
            }
        }

        @Override
        public void onCompleted() {
            // Completion with no error is treated as a successful registration, and the user is
            // asked to activate the account.
            if (isViewAttached()) {
                getView().hideProgress();
                getView().showActivateAboFreeAccountBeforeUse();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isViewAttached()) {
                getView().hideProgress();
                getView().showCommonError(e.getLocalizedMessage());
            }
        }
    }
}
