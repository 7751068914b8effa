/*
 * Validates login form input for private (email), business (customer id) and enterprise (product
 * id) accounts, plus a sign-in through MicrosoftAccountManager, and drives the LoginView through
 * the outcome. Each entry point writes credentials into the one Account given to the constructor,
 * and the private helpers then read username, password and product id back from it to request a
 * token from ApiFactory. Requests run on the background scheduler and results come back on the
 * main scheduler. A successful token leads to a profile request, after which the account is stored
 * through AccountsManager and the view is closed. Failures that are RetrofitException are mapped
 * to view states such as an OTP field, a verification code field or a blocked-account dialog.
 */
package ch.tordevia.passsecurium.ui.mvp.account.login.fragment;

import android.os.Handler;
import android.util.Patterns;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.core.network.AboServers;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.WrongPSAccountException;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.IToken;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Scheduler;

import timber.log.Timber;

/**
 * Every view update goes through Mosby's ifViewAttached, so an update is dropped when no view is
 * attached at the moment a callback fires, for example after the view has detached during a
 * request.
 */
public class LoginPresenter extends MvpBasePresenter<LoginView>{

    /**
     * Holds state between calls as well as issuing requests: setAboServer and setSimpleUrl
     * configure it per login attempt, and the blocked-account dialogs later read getAboServer back
     * from it.
     */
    private final ApiFactory api;
    /**
     * Every subscription in this presenter observes on this scheduler, because the success and
     * error callbacks call view methods.
     */
    private final Scheduler mainScheduler;
    /**
     * Network requests are subscribed on this scheduler so they do not block the thread that
     * called the login method.
     */
    private final Scheduler backgroundScheduler;
    /**
     * Receives the finished account through addAccount(account, true) once a profile has been
     * fetched.
     */
    private final AccountsManager accountsManager;
    /**
     * One mutable account shared by all entry points. It must be filled with credentials before
     * login, login(otp), login2fa or loginResend2fa run, because those read username, password,
     * product id and package from it.
     */
    private final Account account;

    /**
     * Only stores its collaborators; no request is made until one of the login methods is called.
     */
    public LoginPresenter(final ApiFactory api,
                          final Scheduler mainScheduler,
                          final Scheduler backgroundScheduler,
                          final AccountsManager accountsManager,
                          final Account account) {
        this.api = api;
        this.mainScheduler = mainScheduler;
        this.backgroundScheduler = backgroundScheduler;
        this.accountsManager = accountsManager;
        this.account = account;
    }

    /**
     * The checks run in order and only the first failing one is reported, so an empty email shows
     * the required message even when the password is also empty. The otp argument has three
     * meanings: null means no OTP was asked for and a plain login runs, an empty string shows the
     * OTP-required message, and any other value is sent with the token request.
     */
    public void loginPrivate(final String email, final String password, final String otp, final String url) {
        if (StringUtil.isEmpty(email)) {
            Timber.d("LoginPresenter.loginPrivate.1");
            ifViewAttached(LoginView::showEmailOrUsernameRequired);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Timber.d("LoginPresenter.loginPrivate.2");
            ifViewAttached(LoginView::showEmailIsInvalid);
        } else if (StringUtil.isEmpty(password)) {
            Timber.d("LoginPresenter.loginPrivate.3");
            ifViewAttached(LoginView::showPasswordRequired);
        } else if (otp != null && StringUtil.isEmpty(otp)) {
            Timber.d("LoginPresenter.loginPrivate.4");
            ifViewAttached(LoginView::showOtpRequired);
        } else {
            // Private logins always start as ABO_FREE with no customer or product id and no
            // username. The package can be replaced later by the one in the fetched profile.
            account.setCredentials(AccountPackage.ABO_FREE, null, null, email, password);
            account.setUrl(url);
            // The server chosen from the url is what the blocked-account dialog reads back from
            // api to decide which portal to open.
            api.setAboServer(AboServers.fromValue(url));
            // Example: otp null calls login(), which sends no code; otp "123456" calls
            // login("123456").
            if (otp == null) {
                Timber.d("LoginPresenter.loginPrivate.5");
                login();
            } else {
                Timber.d("LoginPresenter.loginPrivate.6");
                login(otp);
            }
        }

    }

    /**
     * Same email and password checks as loginPrivate, but it always continues to login2fa, and
     * verificationCodeMode is passed through unchanged to pick which branch of login2fa runs.
     */
    public void loginPrivate2fa(final String email,
                                final String password,
                                final String url,
                                final String otp,
                                final boolean verificationCodeMode) {

        if (StringUtil.isEmpty(email)) {
            Timber.d("LoginPresenter.loginPrivate2fa.1");
            ifViewAttached(LoginView::showEmailOrUsernameRequired);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Timber.d("LoginPresenter.loginPrivate2fa.2");
            ifViewAttached(LoginView::showEmailIsInvalid);
        } else if (StringUtil.isEmpty(password)) {
            Timber.d("LoginPresenter.loginPrivate2fa.3");
            ifViewAttached(LoginView::showPasswordRequired);
        } else if (!verificationCodeMode && otp != null && StringUtil.isEmpty(otp)) {
            Timber.d("LoginPresenter.loginPrivate2fa.4");
            ifViewAttached(LoginView::show2faRequired);
        } else {
            account.setCredentials(AccountPackage.ABO_FREE, null, null, email, password);
            account.setUrl(url);
            api.setAboServer(AboServers.fromValue(url));
            login2fa(otp, verificationCodeMode);
        }

    }

    /**
     * Validation order is customer id, username, password, the URL built from the customer id,
     * then OTP. An empty id is therefore reported as required before the URL form is ever checked.
     */
    public void loginBusiness(final String customerId,
                              final String username,
                              final String password,
                              final String otp) {
        if (StringUtil.isEmpty(customerId)) {
            Timber.d("LoginPresenter.loginBusiness.1");
            ifViewAttached(LoginView::showCustomerOrProductIdRequired);
        } else if (StringUtil.isEmpty(username)) {
            Timber.d("LoginPresenter.loginBusiness.2");
            ifViewAttached(LoginView::showEmailOrUsernameRequired);
        } else if (StringUtil.isEmpty(password)) {
            Timber.d("LoginPresenter.loginBusiness.3");
            ifViewAttached(LoginView::showPasswordRequired);
        } else if (!Patterns.WEB_URL.matcher(ApiFactory.urlAboCorporate(customerId)).matches()) {
            Timber.d("LoginPresenter.loginBusiness.4");
            ifViewAttached(LoginView::showCustomerIdIsInvalid);
        } else if (otp != null && StringUtil.isEmpty(otp)) {
            Timber.d("LoginPresenter.loginBusiness.5");
            ifViewAttached(LoginView::showOtpRequired);
        } else {
            // Business logins are stored as ABO_PREMIUM with the customer id in the id slot and no
            // email. Unlike the private path, no account URL or ABO server is set here.
            account.setCredentials(AccountPackage.ABO_PREMIUM, customerId, username, null, password);
            // Same null, empty or value handling of otp as in loginPrivate: null leads to login(),
            // a non-empty value leads to login(otp).
            if (otp == null) {
                Timber.d("LoginPresenter.loginBusiness.6");
                login();
            } else {
                Timber.d("LoginPresenter.loginBusiness.7");
                login(otp);
            }
        }

    }

    /**
     * Mirrors loginBusiness, but the product id is checked through ApiFactory.urlEnterprise and
     * the account is stored as ENTERPRISE.
     */
    public void loginEnterprise(final String productId,
                                final String username,
                                final String password,
                                final String otp) {
        if (StringUtil.isEmpty(productId)) {
            Timber.d("LoginPresenter.loginEnterprise.1");
            ifViewAttached(LoginView::showCustomerOrProductIdRequired);
        } else if (StringUtil.isEmpty(username)) {
            Timber.d("LoginPresenter.loginEnterprise.2");
            ifViewAttached(LoginView::showEmailOrUsernameRequired);
        } else if (StringUtil.isEmpty(password)) {
            Timber.d("LoginPresenter.loginEnterprise.3");
            ifViewAttached(LoginView::showPasswordRequired);
        } else if (!Patterns.WEB_URL.matcher(ApiFactory.urlEnterprise(productId)).matches()) {
            Timber.d("LoginPresenter.loginEnterprise.4");
            ifViewAttached(LoginView::showProductIdIsInvalid);
        } else if (otp != null && StringUtil.isEmpty(otp)) {
            Timber.d("LoginPresenter.loginEnterprise.5");
            ifViewAttached(LoginView::showOtpRequired);
        } else {
            account.setCredentials(AccountPackage.ENTERPRISE, productId, username, null, password);
            if (otp == null) {
                Timber.d("LoginPresenter.loginEnterprise.6");
                login();
            } else {
                Timber.d("LoginPresenter.loginEnterprise.7");
                login(otp);
            }
        }
    }

    /**
     * Login with a one-time code. It checks for a duplicate account, shows the checking indicator,
     * initialises api for the account, then requests a token. Errors are tested in a fixed order
     * and the first predicate that matches decides the view state, so reordering the branches
     * changes what the user sees.
     */
    private void login(final String otp) {
        Timber.d("LoginPresenter.loginotp.0");
        // A duplicate account stops here, before the checking indicator is shown or any request is
        // made.
        if (AccountsManager.getInstance().isHasAccount(account)) {
            Timber.d("LoginPresenter.loginotp.1");
            ifViewAttached(LoginView::showAccountAlreadyExists);
        } else {
            ifViewAttached(LoginView::showAccountChecking);
            try {
                api.init(account);
                Timber.d("LoginPresenter.loginotp.2");
            } catch (WrongPSAccountException e) {
                e.printStackTrace();
                ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));
            }
            // The code is sent together with the username and password read back from account, so
            // setCredentials must have run before this call.
            api.token(account, account.getUsername(), account.getPassword(), otp)
                    .subscribeOn(backgroundScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(token -> {
                        // The OTP token from the response is stored on the account before onToken,
                        // so it is already set when onToken adds the account.
                        account.setOtpTokenExpired(token.otpToken());
                        onToken(token);
                    }, error -> {
                        // The indicator is hidden first on every error path, whatever message
                        // follows.
                        ifViewAttached(LoginView::hideAccountChecking);
                        if (error instanceof RetrofitException) {
                            RetrofitException retrofitError = (RetrofitException) error;
                            if (retrofitError.isUnderVpnException()) {
                                ifViewAttached(view -> view.showUnderVpnMessage(retrofitError.getTitle(), retrofitError.getMessage()));
                            } else if (retrofitError.isOtpRequired()) {
                                ifViewAttached(LoginView::showOtpField);
                            } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                    account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                    retrofitError.isVerificationCodeRequired()) {
                                Timber.d("LoginPresenter.login.4.verificationCodeRequired");
                                ifViewAttached(LoginView::showVerificationCodeField);
                            } else if (retrofitError.isInvalidOtpCode()) {
                                ifViewAttached(LoginView::showInvalidOtpCode);
                            } else if (retrofitError.isInvalidOtp()) {
                                ifViewAttached(LoginView::showInvalidOtpCode);
                            } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                    account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                    retrofitError.isOtpDisabled()) {
                                ifViewAttached(LoginView::showVerificationCodeField);
                                loginResend2fa();
                            } else if (account.getAccountPackage() != AccountPackage.ABO_FREE &&
                                    account.getAccountPackage() != AccountPackage.ABO_STANDARD &&
                                    retrofitError.isOtpDisabled()) {
                                login();
                            } else if (retrofitError.isInvalidVerificationCode()) {
                                ifViewAttached(LoginView::showVerificationCodeInvalid);
                            }  else if (retrofitError.isSessionExpired()) {
                                ifViewAttached(LoginView::showSessionExpired);
                            } else if (retrofitError.isAccountNotActivated()) {
                                ifViewAttached(LoginView::showAccountNotActivated);
                            } else if (retrofitError.isAccountBlocked()) {
                                // The dialog gets a callback instead of a portal choice. The
                                // server is read only when the callback runs: a null server counts
                                // as AboServers.DEFAULT, DEVELOPER and STAGING open their own
                                // portals, and any other value opens the customer portal.
                                ifViewAttached(view -> {
                                    view.showAccountIsBlocked(() -> {
                                        AboServers aboServer = api.getAboServer();
                                        switch (aboServer != null ? aboServer : AboServers.DEFAULT) {
                                            case DEVELOPER:
                                                view.openCustomerDevelopmentPortal();
                                                break;
                                            case STAGING:
                                                view.openCustomerStagePortal();
                                                break;
                                            default :
                                                view.openCustomerPortal();
                                                break;
                                        }
                                    });
                                });
                            } else {
                                // A RetrofitException that matches none of the predicates above
                                // shows its message as a profile error.
                                ifViewAttached(view -> view.showGettingProfileError(retrofitError.getMessage()));
                            }
                        } else {
                            // Any other throwable is shown through its own message.
                            ifViewAttached(view -> view.showGettingProfileError(error.getMessage()));
                        }
                    });
        }
    }

    /**
     * Runs one of two near-identical flows chosen by verificationCodeMode. Both check for a
     * duplicate account, initialise api and call token2fa with basic credentials built from the
     * account and the given code, passing verificationCodeMode as the third argument. They differ
     * in error order: the false branch tests session expiry before OTP-required, the true branch
     * tests it later. In both, a disabled OTP shows the OTP field instead of triggering a resend.
     */
    public void login2fa(final String otp, final boolean verificationCodeMode) {
        Timber.d("LoginPresenter.login.2fa");
        // Code-entry branch: token2fa receives false.
        if (verificationCodeMode == false) {
            Timber.d("LoginPresenter.login.2fa.1");
            if (AccountsManager.getInstance().isHasAccount(this.account)) {
                ifViewAttached(LoginView::showAccountAlreadyExists);
                // Returning here means no indicator is shown and no request is sent for an account
                // that already exists.
                return;
            }
            ifViewAttached(LoginView::showAccountChecking);
            try {

                api.init(this.account);

            } catch (WrongPSAccountException e) {

                e.printStackTrace();
                ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));

            }

            // Credentials.basic combines username, password and product id from the account. For
            // private logins the product id is null, since the entry point passes no id.
            api.token2fa(Credentials.basic(
                    account.getUsername(), account.getPassword(), account.getProductId()),otp, false)
                    .subscribeOn(backgroundScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(token -> {
                        account.setOtpTokenExpired(token.otpToken());
                        onToken(token);
                    }, error -> {
                        ifViewAttached(LoginView::hideAccountChecking);
                        if (error instanceof RetrofitException) {
                            RetrofitException retrofitError = (RetrofitException) error;
                            Timber.d("LoginPresenter.login.2fa.1.error.title: %s", retrofitError.getTitle());
                            Timber.d("LoginPresenter.login.2fa.1.error.message: %s", retrofitError.getMessage());
                            if (retrofitError.isUnderVpnException()) {
                                ifViewAttached(view -> view.showUnderVpnMessage(retrofitError.getTitle(), retrofitError.getMessage()));
                            } else if (retrofitError.isSessionExpired()) {
                                ifViewAttached(LoginView::showSessionExpired);
                            }  else if (retrofitError.isOtpRequired()) {
                                ifViewAttached(LoginView::showOtpField);
                            }
                            else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                    account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                    retrofitError.isVerificationCodeRequired()) {
                                Timber.d("LoginPresenter.login.4.verificationCodeRequired");
                                ifViewAttached(LoginView::showVerificationCodeField);
                            } else if (retrofitError.isInvalidOtpCode()) {
                                ifViewAttached(LoginView::showInvalidOtpCode);
                            } else if (retrofitError.isInvalidOtp()) {
                                ifViewAttached(LoginView::showInvalidOtpCode);
                            } else if (retrofitError.isOtpDisabled()) {
                                ifViewAttached(LoginView::showOtpField);
                            } else if (retrofitError.isInvalidVerificationCode()) {
                                ifViewAttached(LoginView::showVerificationCodeInvalid);
                            } else if (retrofitError.isAccountNotActivated()) {
                                ifViewAttached(LoginView::showAccountNotActivated);
                            } else if (retrofitError.isAccountBlocked()) {
                                ifViewAttached(view -> {
                                    view.showAccountIsBlocked(() -> {
                                        AboServers aboServer = api.getAboServer();
                                        switch (aboServer != null ? aboServer : AboServers.DEFAULT) {
                                            case DEVELOPER:
                                                view.openCustomerDevelopmentPortal();
                                                break;
                                            case STAGING:
                                                view.openCustomerStagePortal();
                                                break;
                                            default :
                                                view.openCustomerPortal();
                                                break;
                                        }
                                    });
                                });
                            } else {
                                ifViewAttached(view -> view.showGettingProfileError(retrofitError.getMessage()));
                            }
                        } else {
                            ifViewAttached(view -> view.showGettingProfileError(error.getMessage()));
                        }
                    });
            // This return is what keeps the verification-code branch below from sending a second
            // token2fa request.
            return;
        }

        // Verification-code branch: the same flow, but token2fa receives true.
        Timber.d("LoginPresenter.login.2fa.2");

        if (AccountsManager.getInstance().isHasAccount(this.account)) {
            Timber.d("LoginPresenter.loginotp.1");
            ifViewAttached(LoginView::showAccountAlreadyExists);
            return;
        }
        ifViewAttached(LoginView::showAccountChecking);
        try {

            api.init(this.account);
            Timber.d("LoginPresenter.loginotp.2");
        } catch (WrongPSAccountException e) {

            e.printStackTrace();
            ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));

        }

        // Identical to the earlier call except for the final flag.
        api.token2fa(Credentials.basic(
                account.getUsername(), account.getPassword(), account.getProductId()),otp, true)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribe(token -> {
                    account.setOtpTokenExpired(token.otpToken());
                    onToken(token);
                }, error -> {
                    ifViewAttached(LoginView::hideAccountChecking);
                    if (error instanceof RetrofitException) {
                        RetrofitException retrofitError = (RetrofitException) error;
                        if (retrofitError.isUnderVpnException()) {
                            ifViewAttached(view -> view.showUnderVpnMessage(retrofitError.getTitle(), retrofitError.getMessage()));
                        } else if (retrofitError.isOtpRequired()) {
                            ifViewAttached(LoginView::showOtpField);
                        } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                retrofitError.isVerificationCodeRequired()) {
                            Timber.d("LoginPresenter.login.4.verificationCodeRequired");
                            ifViewAttached(LoginView::showVerificationCodeField);
                        } else if (retrofitError.isInvalidOtpCode()) {
                            ifViewAttached(LoginView::showInvalidOtpCode);

                        } else if (retrofitError.isInvalidOtp()) {
                            ifViewAttached(LoginView::showInvalidOtpCode);
                        } else if (retrofitError.isOtpDisabled()) {
                            ifViewAttached(LoginView::showOtpField);
                        } else if (retrofitError.isInvalidVerificationCode()) {
                            ifViewAttached(LoginView::showVerificationCodeInvalid);
                        }
                        else if (retrofitError.isSessionExpired()) {
                            ifViewAttached(LoginView::showSessionExpired);
                        }else if (retrofitError.isAccountNotActivated()) {
                            ifViewAttached(LoginView::showAccountNotActivated);
                        } else if (retrofitError.isAccountBlocked()) {
                            ifViewAttached(view -> {
                                view.showAccountIsBlocked(() -> {
                                    AboServers aboServer = api.getAboServer();
                                    switch (aboServer != null ? aboServer : AboServers.DEFAULT) {
                                        case DEVELOPER:
                                            view.openCustomerDevelopmentPortal();
                                            break;
                                        case STAGING:
                                            view.openCustomerStagePortal();
                                            break;
                                        default :
                                            view.openCustomerPortal();
                                            break;
                                    }
                                });
                            });
                        } else {
                            ifViewAttached(view -> view.showGettingProfileError(retrofitError.getMessage()));
                        }
                    } else {
                        ifViewAttached(view -> view.showGettingProfileError(error.getMessage()));
                    }
                });

    }


    /**
     * Validates only email and password, since no code is involved. It then stores ABO_FREE
     * credentials, the URL and the server the same way loginPrivate does, and starts a new token
     * request.
     */
    public void loginPrivateResend2fa(final String email,
                                final String password,
                                final String url) {

        if (StringUtil.isEmpty(email)) {
            Timber.d("LoginPresenter.loginPrivate.1");
            ifViewAttached(LoginView::showEmailOrUsernameRequired);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Timber.d("LoginPresenter.loginPrivate.2");
            ifViewAttached(LoginView::showEmailIsInvalid);
        } else if (StringUtil.isEmpty(password)) {
            Timber.d("LoginPresenter.loginPrivate.3");
            ifViewAttached(LoginView::showPasswordRequired);
        } else {
            account.setCredentials(AccountPackage.ABO_FREE, null, null, email, password);
            account.setUrl(url);
            api.setAboServer(AboServers.fromValue(url));
            loginResend2fa();

            }
    }

    /**
     * Requests a token without a code, using the true flag of api.token. It is called from here
     * and from login(otp) when OTP is disabled for a free or standard account. A successful token
     * goes straight to onToken.
     */
    private void loginResend2fa() {
        // Checks the AccountsManager singleton, as the other login helpers do, before any request
        // is made.
        if (AccountsManager.getInstance().isHasAccount(this.account)) {
            Timber.d("LoginPresenter.loginResend2fa.1");
            ifViewAttached(LoginView::showAccountAlreadyExists);
        } else {
            ifViewAttached(LoginView::showAccountChecking);
            try {

                api.init(this.account);
                Timber.d("LoginPresenter.loginResend2fa.2");
            } catch (WrongPSAccountException e) {

                e.printStackTrace();
                ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));

            }

            // Same credential construction as login(); only the error handling after the call
            // differs.
            api.token(Credentials.basic(
                    account.getUsername(), account.getPassword(), account.getProductId()),true)
                    .subscribeOn(backgroundScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(this::onToken, error -> {
                        // Hides the indicator on any failure. Errors that are not
                        // RetrofitException are shown as a profile error.
                        ifViewAttached(LoginView::hideAccountChecking);
                        if (error instanceof RetrofitException) {
                            RetrofitException retrofitError = (RetrofitException) error;
                            Timber.d("LoginPresenter.loginResend2fa.3.AccountPackage.error.title: %s", retrofitError.getTitle());
                            Timber.d("LoginPresenter.loginResend2fa.3.AccountPackage.error.message: %s", retrofitError.getMessage());
                        } else {
                            ifViewAttached(view -> view.showGettingProfileError(error.getMessage()));
                        }
                    });
        }
    }

    /**
     * Plain login without a code. It is the first attempt when no OTP field is shown, and the
     * retry from login(otp) when OTP is disabled for packages other than ABO_FREE and
     * ABO_STANDARD.
     */
    private void login() {
        if (AccountsManager.getInstance().isHasAccount(this.account)) {
            Timber.d("LoginPresenter.login.1");
            ifViewAttached(LoginView::showAccountAlreadyExists);
        } else {
            ifViewAttached(LoginView::showAccountChecking);
            try {

                api.init(this.account);
                Timber.d("LoginPresenter.login.2");

            } catch (WrongPSAccountException e) {

                e.printStackTrace();
                ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));

            }

            // The true flag is the same one loginResend2fa passes; here the response errors are
            // mapped to view states instead of only being logged.
            api.token(Credentials.basic(
                    account.getUsername(), account.getPassword(), account.getProductId()),true)
                    .subscribeOn(backgroundScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(this::onToken, error -> {
                        ifViewAttached(LoginView::hideAccountChecking);
                        if (error instanceof RetrofitException) {
                            RetrofitException retrofitError = (RetrofitException) error;
                            Timber.d("LoginPresenter.login.3.AccountPackage: %s", account.getAccountPackage());
                            Timber.d("LoginPresenter.login.3.AccountPackage.error.title: %s", retrofitError.getTitle());
                            Timber.d("LoginPresenter.login.3.AccountPackage.error.message: %s", retrofitError.getMessage());
                            // This mapping also tests isUnexpectedError and isInvalidCredentials,
                            // which the other helpers do not, and it tests the VPN case last. An
                            // error matching an earlier predicate is therefore shown as that case
                            // and not as a VPN message.
                            if (retrofitError.isOtpRequired()) {
                                ifViewAttached(LoginView::showOtpField);
                            } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                    account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                    retrofitError.isVerificationCodeRequired()) {
                                Timber.d("LoginPresenter.login.4.verificationCodeRequired");
                                ifViewAttached(LoginView::showVerificationCodeField);
                            } else if (retrofitError.isInvalidOtpCode()) {
                                ifViewAttached(LoginView::showInvalidOtpCode);
                            } else if (retrofitError.isInvalidOtp()) {
                                ifViewAttached(LoginView::showInvalidOtpCode);
                            } else if (retrofitError.isInvalidVerificationCode()) {
                                ifViewAttached(LoginView::showVerificationCodeInvalid);
                            } else if (retrofitError.isUnexpectedError()) {
                                ifViewAttached(LoginView::showUnexpectedError);
                            } else if (retrofitError.isInvalidCredentials()) {
                                ifViewAttached(LoginView::showInvalidCredentials);
                            } else if (retrofitError.isSessionExpired()) {
                                ifViewAttached(LoginView::showSessionExpired);
                            } else if (retrofitError.isAccountNotActivated()) {
                                ifViewAttached(LoginView::showAccountNotActivated);
                            } else if (retrofitError.isAccountBlocked()) {
                                ifViewAttached(view -> {
                                    view.showAccountIsBlocked(() -> {
                                        AboServers aboServer = api.getAboServer();
                                        switch (aboServer != null ? aboServer : AboServers.DEFAULT) {
                                            case DEVELOPER:
                                                view.openCustomerDevelopmentPortal();
                                                break;
                                            case STAGING:
                                                view.openCustomerStagePortal();
                                                break;
                                            default :
                                                view.openCustomerPortal();
                                                break;
                                        }
                                    });
                                });
                            } else if (retrofitError.isUnderVpnException()) {
                                ifViewAttached(view -> view.showUnderVpnMessage(retrofitError.getTitle(), retrofitError.getMessage()));
                            } else {
                                ifViewAttached(view -> view.showGettingProfileError(retrofitError.getMessage()));
                            }
                        } else {
                            ifViewAttached(view -> view.showGettingProfileError(error.getMessage()));
                        }
                    });
        }
    }

    /**
     * Second stage of every token-based login except the MicrosoftAccountManager one. It fetches
     * the user profile, copies the offline flag, account package and role from it onto the
     * account, then stores the account and closes the view.
     */
    private void onToken(final IToken token) {
        api.userProfile()
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribe(profile -> {
                    ifViewAttached(LoginView::hideAccountChecking);
                    account.setOfflineModeFlag(profile.isOfflineModeEnabled());
                    // Replaces the package set by the entry point, so the stored account carries
                    // the package the profile reports.
                    account.setAccountPackage(profile.getAccountPackage());
                    account.setAccountRole(profile.getAccountRole());
                    // Must follow the three setters above, so the account is stored with the
                    // profile values already applied.
                    accountsManager.addAccount(account, true);
                    // Closing is the only success signal the view receives.
                    ifViewAttached(LoginView::close);
                }, error -> {
                    ifViewAttached(LoginView::hideAccountChecking);
                    RetrofitException retrofitError = (RetrofitException) error;
                    if (retrofitError.isUnderVpnException()) {
                        ifViewAttached(view -> view.showUnderVpnMessage(retrofitError.getTitle(), retrofitError.getMessage()));
                    } else {
                        ifViewAttached(view -> view.showGettingProfileError(retrofitError.getMessage()));
                    }
                });
    }

    /**
     * Sign-in through MicrosoftAccountManager for a business customer. It refuses to continue if a
     * "MicrosoftAccount" account already exists under ABO_PREMIUM or ABO_CORPORATE. Otherwise it
     * chains three requests: a token from microsoftToken, a service token from its access token,
     * then the user profile. Each stage starts only inside the success callback of the previous
     * one.
     */
    public void loginBusinessMicrosoft(final String customerId,
                                       final String url,
                                       final String microsoftparameter) {
        Account premiumMicrosoftAccount = Account.accountBy(AccountPackage.ABO_PREMIUM.name(), "MicrosoftAccount");
        Account corporateMicrosoftAccount = Account.accountBy(AccountPackage.ABO_CORPORATE.name(), "MicrosoftAccount");
        // Either existing package is enough to block a new sign-in, because the account is stored
        // under the username "MicrosoftAccount".
        if (premiumMicrosoftAccount != null || corporateMicrosoftAccount != null) {
            Timber.d("loginBusinessMicrosoft.1");
            // Handler() binds to the calling thread's looper, so the error message and close run
            // in a later message on that looper rather than inside this call.
            new Handler().post(()->{
                Timber.d("loginBusinessMicrosoft.2");
                ifViewAttached(view -> view.showCommonError(R.string.account_already_exists));
                ifViewAttached(LoginView::close);
            });
        } else if (StringUtil.isEmpty(customerId)) {
            Timber.d("loginBusinessMicrosoft.3");
            ifViewAttached(LoginView::showCustomerOrProductIdRequired);
        }
        else {
            // Here the url argument, not the customer id, is the value given to api and checked
            // against Patterns.WEB_URL.
            api.setSimpleUrl(url);
            if (!Patterns.WEB_URL.matcher(url).matches()) {
                Timber.d("loginBusinessMicrosoft.4");
                ifViewAttached(LoginView::showCustomerIdIsInvalid);
            } else {

                ifViewAttached(LoginView::showAccountChecking);
                MicrosoftAccountManager microsoftAccountManager = MicrosoftAccountManager.getInstance();
                Timber.d("loginBusinessMicrosoft.5");
                // The parameters, tenant id and code verifier all come from the
                // MicrosoftAccountManager singleton, with the first two derived from the given
                // parameter string and url.
                api.microsoftToken(microsoftAccountManager.getParameters(microsoftparameter, url),
                        microsoftAccountManager.getTenantId(url),
                        microsoftAccountManager.getCodeVerifier())
                        .subscribeOn(backgroundScheduler)
                        .observeOn(mainScheduler)
                        .subscribe(token -> {
                            Timber.d("loginBusinessMicrosoft.6");
                            // Exchanges the access token from the first response for a token from
                            // api, which is token2 below.
                            api.token(token.getAccessToken())
                                    .subscribeOn(backgroundScheduler)
                                    .observeOn(mainScheduler)
                                    .subscribe(token2 -> {
                                        Timber.d("loginBusinessMicrosoft.7");
                                        api.userProfile(Credentials.basic("fakeCredential", "fakeCredential", "fakeProductId"))
                                                .subscribeOn(backgroundScheduler)
                                                .observeOn(mainScheduler)
                                                .subscribe(profile -> {
                                                    Timber.d("loginBusinessMicrosoft.8");
                                                    ifViewAttached(LoginView::hideAccountChecking);
                                                    ifViewAttached(view -> view.showProgressBar(false));
                                                    account.setOfflineModeFlag(profile.isOfflineModeEnabled());
                                                    // The account is filled only after all three
                                                    // requests succeed: ABO_PREMIUM, the customer id,
                                                    // the fixed username "MicrosoftAccount", the
                                                    // profile's email, and in the password slot the
                                                    // value token2 returns for this account.
                                                    account.setCredentials(AccountPackage.ABO_PREMIUM, customerId, "MicrosoftAccount", profile.getEmail(), token2.token(account));
                                                    Timber.d("loginBusinessMicrosoft.8.setCredentials");
                                                    account.setUrl(url);
                                                    // Unlike onToken, the account package is not taken
                                                    // from the profile here; it stays ABO_PREMIUM.
                                                    accountsManager.addAccount(account, true);
                                                    ifViewAttached(LoginView::close);
                                                }, e-> handleRetrofitException(e));
                                    }, e -> handleRetrofitException(e));
                        }, e -> handleRetrofitException(e));
            }
            }
    }

    /**
     * Shared error handler for the MicrosoftAccountManager chain. It hides both the checking
     * indicator and the progress bar, then shows the VPN message for a VPN RetrofitException or
     * the error's message otherwise.
     */
    private void handleRetrofitException(final Throwable e) {
        ifViewAttached(LoginView::hideAccountChecking);
        ifViewAttached(view -> view.showProgressBar(false));
        if (e instanceof RetrofitException) {
            RetrofitException retrofitError = (RetrofitException) e;
            if (retrofitError.isUnderVpnException()) {
                ifViewAttached(view -> view.showUnderVpnMessage(retrofitError.getTitle(), retrofitError.getMessage()));
            } else {
                ifViewAttached(view -> view.showGettingProfileError(retrofitError.getMessage()));
            }
        } else {
            ifViewAttached(view -> view.showGettingProfileError(e.getMessage()));
        }
    }
}
