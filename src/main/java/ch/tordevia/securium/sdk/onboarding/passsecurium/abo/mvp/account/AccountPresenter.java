/*
 * Presenter for the account screen: it subscribes once, in its constructor, to the shared login
 * subject and delivers results on the main thread. saveAccount checks the required fields for the
 * chosen package, shows a checking state and passes the data to the login delegate. The outcome
 * comes back asynchronously through LoginObserver, which hides the checking state, shows errors or
 * closes the view.
 */
package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.mvp.account;

import android.text.TextUtils;

import ch.tordevia.securium.sdk.onboarding.Onboarding;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountPresenter extends MvpBasePresenter<AccountView> {

    private Subscription loginSubscription;

    public AccountPresenter() {
        super();
        loginSubscription = Onboarding.getInstance().getLoginSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new LoginObserver());
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps its subscription across view re-attachment. Once unsubscribed
        // it receives no more results, because the subscription is only made in the constructor.
        if (!retainInstance && loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
    }

    public void saveAccount(int packageId, String customerId, String username, String email, String password, String server) {
        if (!isViewAttached()) {
            return;
        }

        // packages 0 and 1 log in by e-mail, packages 2 and 3 by customer id and username
        if (packageId == 0 || packageId == 1) {
            if (TextUtils.isEmpty(email)) {
                getView().showEmailRequired();
                return;
            }
        }
        // Package ids outside 0 to 3 skip both blocks and only need a password.
        if (packageId == 2 || packageId == 3) {
            if (TextUtils.isEmpty(customerId)) {
                getView().showCustomerIdRequired();
                return;
            }
            if (TextUtils.isEmpty(username)) {
                getView().showUsernameRequired();
                return;
            }
        }
        if (TextUtils.isEmpty(password)) {
            getView().showPasswordRequired();
            return;
        }
        if (isViewAttached()) {
            getView().showAccountChecking();
        }

        // Returns without waiting; the result reaches LoginObserver through the login subject.
        Onboarding.getInstance().getLoginDelegate()
                .onLogin(packageId, customerId, username, email, password, server);
    }

    private class LoginObserver implements Observer<Map<String, String>> {

        @Override
        public void onCompleted() {
            if (isViewAttached()) {
                getView().closeView();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (isViewAttached()) {
                getView().hideAccountChecking();
                getView().showCommonError(e.getLocalizedMessage());
            }
        }

        @Override
        public void onNext(Map<String, String> result) {
            if (isViewAttached()) {
                getView().hideAccountChecking();
                // A map without an "error" key only hides the checking state, and the view stays
                // open until onCompleted closes it.
                if (result.containsKey("error")) {
                    getView().showCommonError(result.get("error"));
                }
            }
        }
    }
}
