/*
 * Lets the user re-enter credentials for one stored account, re-authenticate it, and then save or
 * delete it. The constructor loads the Account once by id, and every flow reads and mutates that
 * same instance. change validates input and then takes one of two chains. One sends an OTP token
 * request and the other a basic-credential token request, and each is followed by a user-profile
 * request. On success the profile's offline flag, package and the new password are copied onto the
 * account, it is handed to accountsManager.addAccount(account, true), and the view closes. Errors
 * are classified through RetrofitException predicates into specific view calls, with leftovers
 * sent to handleOtherRetrofitException. changeMicrosoft chains three requests (Microsoft token,
 * app token, profile), and delete clears the clipboard and stored settings before removing the
 * account.
 */
package ch.tordevia.passsecurium.ui.mvp.account.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.MicrosoftAccountManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.WrongPSAccountException;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.util.ClipboardService;
import ch.tordevia.passsecurium.core.util.ClipboardUtil;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.application.PSApplication;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.Scheduler;

import java.util.Locale;

import timber.log.Timber;

/**
 * Every network call subscribes on backgroundScheduler and observes on mainScheduler, so all
 * success and error callbacks that touch the view run on the main scheduler.
 */
public class EditAccountPresenter extends MvpBasePresenter<EditAccountView> {

    /**
     * The single account being edited. It is resolved once from the constructor id, changed in
     * place only after a successful token-plus-profile chain, and passed to accountsManager for
     * saving or deletion.
     */
    private final Account account;
    private final Scheduler mainScheduler;
    private final Scheduler backgroundScheduler;
    private final ApiFactory api;
    private final AccountsManager accountsManager;

    public EditAccountPresenter(ApiFactory api,
                                Scheduler mainScheduler,
                                Scheduler backgroundScheduler,
                                AccountsManager accountsManager,
                                Long id) {
        this.api = api;
        this.mainScheduler = mainScheduler;
        this.backgroundScheduler = backgroundScheduler;
        this.accountsManager = accountsManager;
        this.account = Account.accountBy(id);
    }

    /**
     * The account is rendered again on every attach, so a view recreated after a configuration
     * change is repopulated without extra calls.
     */
    @Override
    public void attachView(EditAccountView view) {
        super.attachView(view);
        initializePresenter();
    }

    public void initializePresenter() {
        // ifViewAttached runs the lambda only while a view is attached, so calling this with no
        // view is a no-op.
        ifViewAttached(view -> view.renderAccount(account));
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Entry point when the user submits a new password. A null otpCode means no OTP is in use,
     * while an empty otpCode means the OTP field was shown but left blank. For example ("pw",
     * null) goes to changeUsual, ("pw", "") shows showOtpRequired and stops, and ("pw", "123456")
     * goes to changeOtp. An empty password stops before any network call.
     */
    @SuppressWarnings("ConstantConditions")
    public void change(String password, String otpCode) {
        if (isViewAttached() == false) return;
        if (StringUtil.isEmpty(password)) {
            getView().showPasswordRequired();
            return;
        }
        boolean isEqualPassword = password.equals(account.getPassword());

        if (otpCode != null && StringUtil.isEmpty(otpCode)) {
            getView().showOtpRequired();
            return;
        }

        getView().showAccountChecking();

        // Binds the API client to this account before any token request. If it throws, the error
        // message is shown but execution still falls through to the request below.
        try {
            api.init(account);
        } catch (WrongPSAccountException e) {
            e.printStackTrace();
            getView().showCommonError(e.getLocalizedMessage());
        }

        if (otpCode != null) {
            changeOtp(password, otpCode);
        } else {
            changeUsual(password);
        }
    }

    /**
     * Requests a token using the stored username, the typed password and the OTP code. The profile
     * request is nested inside the token success callback, so it starts only after a token has
     * arrived.
     */
    public void changeOtp(String password, String otpCode) {
        api.token(account, account.getUsername(), password, otpCode)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribe(tokenResponse -> {
                    // The OTP token from the response is stored on the account before the profile
                    // call, whether or not that call later succeeds.
                    account.setOtpTokenExpired(tokenResponse.otpToken());
                    api.userProfile()
                            .subscribeOn(backgroundScheduler)
                            .observeOn(mainScheduler)
                            .subscribe(userProfileResponse -> {
                                ifViewAttached(EditAccountView::hideAccountChecking);
                                // Account fields change only here, after both requests succeeded.
                                // A failure anywhere in the chain leaves the stored password and
                                // package untouched.
                                account.setOfflineModeFlag(userProfileResponse.isOfflineModeEnabled());
                                account.setAccountPackage(userProfileResponse.getAccountPackage());
                                account.setPassword(password);
                                accountsManager.addAccount(account, true);
                                ifViewAttached(EditAccountView::close);
                            }, throwable -> {
                                ifViewAttached(EditAccountView::hideAccountChecking);
                                // Profile errors get a shorter ladder: only the VPN case is
                                // handled specially, and everything else goes to
                                // handleOtherRetrofitException.
                                RetrofitException e = (RetrofitException) throwable;
                                if (e.isUnderVpnException()) {
                                    ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                                } else {
                                    handleOtherRetrofitException(e);
                                }
                            });
                }, throwable -> {
                    // Branches are tested top to bottom and only the first matching predicate
                    // acts. An error that matches both isOtpRequired and isInvalidOtpCode
                    // therefore only shows the OTP field.
                    ifViewAttached(EditAccountView::hideAccountChecking);
                    RetrofitException e = (RetrofitException) throwable;
                    if (e.isUnderVpnException()) {
                        ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                    } else if (e.isOtpRequired()) {
                        ifViewAttached(EditAccountView::showOtpField);
                    } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                            account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                            e.isVerificationCodeRequired()) {
                        ifViewAttached(EditAccountView::showVerificationCodeField);
                    } else if (e.isInvalidOtpCode()) {
                        ifViewAttached(EditAccountView::showInvalidOtpCode);
                    } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                            account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                            e.isOtpDisabled()
                    ) {
                        // For free or standard packages with OTP disabled, the verification-code
                        // field is shown and changeResend2fa re-requests a token with the
                        // account's stored password, not the one just typed.
                        ifViewAttached(EditAccountView::showVerificationCodeField);
                        changeResend2fa();
                    } else if ((account.getAccountPackage() != AccountPackage.ABO_FREE &&
                            account.getAccountPackage() != AccountPackage.ABO_STANDARD) &&
                            e.isOtpDisabled()) {
                        // Any other package with OTP disabled retries through changeUsual with the
                        // same password and no OTP code.
                        changeUsual(password);
                    } else if (e.isInvalidOtp()) {
                        ifViewAttached(EditAccountView::showInvalidOtpCode);
                    } else if (e.isInvalidVerificationCode()) {
                        ifViewAttached(EditAccountView::showVerificationCodeInvalid);
                    } else if (e.isSessionExpired()) {
                        ifViewAttached(EditAccountView::showSessionExpired);
                    } else if (e.isAccountNotActivated()) {
                        ifViewAttached(EditAccountView::showAccountNotActivated);
                    } else if (e.isAccountBlocked()) {
                        // The view gets a click action instead of a URL. The action reads
                        // api.getAboServer() when clicked: DEVELOPER opens the development portal,
                        // STAGING the stage portal, and any other value the regular customer
                        // portal.
                        ifViewAttached(view -> {
                            Runnable onClick = () -> {
                                switch (api.getAboServer()) {
                                    case DEVELOPER:
                                        view.openCustomerDevelopmentPortal();
                                        break;

                                    case STAGING:
                                        view.openCustomerStagePortal();
                                        break;

                                    default:
                                        view.openCustomerPortal();
                                        break;
                                }
                            };
                            view.showAccountIsBlocked(onClick);
                        });
                    } else {
                        handleOtherRetrofitException(e);
                    }
                });
    }

    /**
     * Same token-then-profile chain as changeOtp, but with basic credentials built from username,
     * password and the account's product id. The token-error ladder has no OTP-disabled branches,
     * so those errors fall through to the later checks.
     */
    public void changeUsual(String password) {
        api.token(Credentials.basic(account.getUsername(), password, account.getProductId()), true)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                        tokenResponse -> api.userProfile()
                                .subscribeOn(backgroundScheduler)
                                .observeOn(mainScheduler)
                                .subscribe(userProfileResponse -> {
                                    // These callbacks call getView() directly rather than through
                                    // ifViewAttached, so they expect the view to still be attached
                                    // when the response arrives.
                                    getView().hideAccountChecking();
                                    account.setOfflineModeFlag(userProfileResponse.isOfflineModeEnabled());
                                    account.setAccountPackage(userProfileResponse.getAccountPackage());
                                    account.setPassword(password);
                                    accountsManager.addAccount(account, true);
                                    getView().close();
                                }, throwable -> {
                                    getView().hideAccountChecking();
                                    RetrofitException e = (RetrofitException) throwable;
                                    if (e.isUnderVpnException()) {
                                        ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                                    } else {
                                        handleOtherRetrofitException(e);
                                    }
                                }),
                        throwable -> {
                            // The VPN check comes first, so a VPN error never reaches the OTP or
                            // verification-code branches.
                            getView().hideAccountChecking();
                            RetrofitException e = (RetrofitException) throwable;
                            if (e.isUnderVpnException()) {
                                ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                            } else if (e.isOtpRequired()) {
                                ifViewAttached(EditAccountView::showOtpField);
                            } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                    account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                    e.isVerificationCodeRequired()) {
                                ifViewAttached(EditAccountView::showVerificationCodeField);
                            } else if (e.isInvalidOtpCode()) {
                                ifViewAttached(EditAccountView::showInvalidOtpCode);
                            } else if (e.isInvalidOtp()) {
                                ifViewAttached(EditAccountView::showInvalidOtpCode);
                            } else if (e.isInvalidVerificationCode()) {
                                ifViewAttached(EditAccountView::showVerificationCodeInvalid);
                            } else if (e.isSessionExpired()) {
                                ifViewAttached(EditAccountView::showSessionExpired);
                            } else if (e.isAccountNotActivated()) {
                                ifViewAttached(EditAccountView::showAccountNotActivated);
                            } else if (e.isAccountBlocked()) {
                                ifViewAttached(view -> {
                                    Runnable onClick = () -> {
                                        switch (api.getAboServer()) {
                                            case DEVELOPER:
                                                view.openCustomerDevelopmentPortal();
                                                break;

                                            case STAGING:
                                                view.openCustomerStagePortal();
                                                break;

                                            default:
                                                view.openCustomerPortal();
                                                break;
                                        }
                                    };
                                    view.showAccountIsBlocked(onClick);
                                });
                            } else {
                                handleOtherRetrofitException(e);
                            }
                        }
                );
    }

    /**
     * Submits a second-factor login. The two trustDevice branches differ only in the flag passed
     * to token2fa and in the fact that the trusted branch skips the empty-code check. The success
     * path is the same as in change: the profile is fetched, then the account is updated, saved
     * and the view closed.
     */
    public void changeLogin2fa(String password, String otpCode, boolean trustDevice) {
        if (StringUtil.isEmpty(password)) {
            getView().showPasswordRequired();
            return;
        }
        boolean isEqualPassword = password.equals(account.getPassword());
        Timber.d("LoginPresenter.login.2fa");
        if (!trustDevice) {
            // A null otpCode passes this check and is sent to token2fa unchanged, while an empty
            // string stops here with show2faRequired.
            if (otpCode != null && StringUtil.isEmpty(otpCode)) {
                getView().show2faRequired();
                return;
            }
            try {
                api.init(account);
            } catch (WrongPSAccountException e) {
                e.printStackTrace();
                ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));
            }
            api.token2fa(Credentials.basic(account.getUsername(), password, account.getProductId()), otpCode, false)
                    .subscribeOn(backgroundScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(tokenResponse -> api.userProfile()
                                    .subscribeOn(backgroundScheduler)
                                    .observeOn(mainScheduler)
                                    .subscribe(userProfileResponse -> {
                                        getView().hideAccountChecking();
                                        account.setOfflineModeFlag(userProfileResponse.isOfflineModeEnabled());
                                        account.setAccountPackage(userProfileResponse.getAccountPackage());
                                        account.setPassword(password);
                                        accountsManager.addAccount(account, true);
                                        getView().close();
                                    }, error -> {
                                        getView().hideAccountChecking();
                                        RetrofitException e = (RetrofitException) error;
                                        if (e.isUnderVpnException()) {
                                            ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                                        } else {
                                            handleOtherRetrofitException(e);
                                        }
                                    }),
                            error -> {
                                // Only RetrofitException errors produce a view update in this
                                // handler, and hideAccountChecking is not called on this path.
                                if (error instanceof RetrofitException) {
                                    RetrofitException e = (RetrofitException) error;
                                    if (e.isOtpRequired()) {
                                        ifViewAttached(EditAccountView::showOtpField);
                                    } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                            account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                            e.isVerificationCodeRequired()) {
                                        ifViewAttached(EditAccountView::showVerificationCodeField);
                                    } else if (e.isInvalidOtpCode()) {
                                        ifViewAttached(EditAccountView::showInvalidOtpCode);
                                    } else if (e.isInvalidOtp()) {
                                        ifViewAttached(EditAccountView::showInvalidOtpCode);
                                    } else if (e.isOtpDisabled()) {
                                        ifViewAttached(EditAccountView::showOtpField);
                                    } else if (e.isInvalidVerificationCode()) {
                                        ifViewAttached(EditAccountView::showVerificationCodeInvalid);
                                    } else if (e.isUnexpectedError()) {
                                        ifViewAttached(EditAccountView::showUnexpectedError);
                                    } else if (e.isInvalidCredentials()) {
                                        ifViewAttached(EditAccountView::showInvalidCredentials);
                                    } else if (e.isSessionExpired()) {
                                        ifViewAttached(EditAccountView::showSessionExpired);
                                    } else if (e.isAccountNotActivated()) {
                                        ifViewAttached(EditAccountView::showAccountNotActivated);
                                    } else if (e.isAccountBlocked()) {
                                        ifViewAttached(view -> {
                                            Runnable onClick = () -> {
                                                switch (api.getAboServer()) {
                                                    case DEVELOPER:
                                                        view.openCustomerDevelopmentPortal();
                                                        break;

                                                    case STAGING:
                                                        view.openCustomerStagePortal();
                                                        break;

                                                    default:
                                                        view.openCustomerPortal();
                                                        break;
                                                }
                                            };
                                            view.showAccountIsBlocked(onClick);
                                        });
                                    } else if (e.isUnderVpnException()) {
                                        ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                                    } else {
                                        handleOtherRetrofitException(e);
                                    }
                                }
                            }
                    );
        } else {
            try {
                api.init(account);
            } catch (WrongPSAccountException e) {
                e.printStackTrace();
                ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));
            }
            // Trusted-device variant: the same request and handling as above but with true as the
            // third token2fa argument.
            api.token2fa(Credentials.basic(account.getUsername(), password, account.getProductId()), otpCode, true)
                    .subscribeOn(backgroundScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(tokenResponse -> api.userProfile()
                                    .subscribeOn(backgroundScheduler)
                                    .observeOn(mainScheduler)
                                    .subscribe(userProfileResponse -> {
                                                getView().hideAccountChecking();
                                                account.setOfflineModeFlag(userProfileResponse.isOfflineModeEnabled());
                                                account.setAccountPackage(userProfileResponse.getAccountPackage());
                                                account.setPassword(password);
                                                accountsManager.addAccount(account, true);
                                                getView().close();
                                            },
                                            error -> {
                                                getView().hideAccountChecking();
                                                RetrofitException e = (RetrofitException) error;
                                                if (e.isUnderVpnException()) {
                                                    ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                                                } else {
                                                    handleOtherRetrofitException(e);
                                                }
                                            }),
                            error -> {
                                // Error ladder is identical to the untrusted branch above, in the
                                // same order.
                                if (error instanceof RetrofitException) {
                                    RetrofitException e = (RetrofitException) error;
                                    if (e.isOtpRequired()) {
                                        ifViewAttached(EditAccountView::showOtpField);
                                    } else if ((account.getAccountPackage() == AccountPackage.ABO_FREE ||
                                            account.getAccountPackage() == AccountPackage.ABO_STANDARD) &&
                                            e.isVerificationCodeRequired()) {
                                        ifViewAttached(EditAccountView::showVerificationCodeField);
                                    } else if (e.isInvalidOtpCode()) {
                                        ifViewAttached(EditAccountView::showInvalidOtpCode);
                                    } else if (e.isInvalidOtp()) {
                                        ifViewAttached(EditAccountView::showInvalidOtpCode);
                                    } else if (e.isOtpDisabled()) {
                                        ifViewAttached(EditAccountView::showOtpField);
                                    } else if (e.isInvalidVerificationCode()) {
                                        ifViewAttached(EditAccountView::showVerificationCodeInvalid);
                                    } else if (e.isUnexpectedError()) {
                                        ifViewAttached(EditAccountView::showUnexpectedError);
                                    } else if (e.isInvalidCredentials()) {
                                        ifViewAttached(EditAccountView::showInvalidCredentials);
                                    } else if (e.isSessionExpired()) {
                                        ifViewAttached(EditAccountView::showSessionExpired);
                                    } else if (e.isAccountNotActivated()) {
                                        ifViewAttached(EditAccountView::showAccountNotActivated);
                                    } else if (e.isAccountBlocked()) {
                                        ifViewAttached(view -> {
                                            Runnable onClick = () -> {
                                                switch (api.getAboServer()) {
                                                    case DEVELOPER:
                                                        view.openCustomerDevelopmentPortal();
                                                        break;

                                                    case STAGING:
                                                        view.openCustomerStagePortal();
                                                        break;

                                                    default:
                                                        view.openCustomerPortal();
                                                        break;
                                                }
                                            };
                                            view.showAccountIsBlocked(onClick);
                                        });
                                    } else if (e.isUnderVpnException()) {
                                        ifViewAttached(view -> view.showUnderVpnMessage(e.getTitle(), e.getMessage()));
                                    } else {
                                        handleOtherRetrofitException(e);
                                    }
                                }
                            }
                    );
        }
    }

    /**
     * Re-requests a token with the credentials already stored on the account. Success does
     * nothing. A RetrofitException is only logged, and any other throwable is shown through
     * showGettingProfileError.
     */
    public void changeResend2fa() {
        try {
            api.init(account);
        } catch (WrongPSAccountException e) {
            e.printStackTrace();
            ifViewAttached(view -> view.showCommonError(e.getLocalizedMessage()));
        }
        // Uses account.getPassword(), the saved password, because callers reach this after a
        // failure and no newly typed password is passed in.
        api.token(Credentials.basic(account.getUsername(), account.getPassword(), account.getProductId()), true)
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                        tokenResponse -> {
                        },
                        throwable -> {
                            if (throwable instanceof RetrofitException) {
                                RetrofitException error = (RetrofitException) throwable;
                                Timber.d("EditAccountPresenter.resend2fa.3.AccountPackage.error.title: %s", error.getTitle());
                                Timber.d("EditAccountPresenter.resend2fa.3.AccountPackage.error.message: %s", error.getMessage());
                            } else {
                                ifViewAttached(view -> view.showGettingProfileError(throwable.getMessage()));
                            }
                        });
    }

    /**
     * Completes a Microsoft sign-in from its redirect. With no view, or a null or empty code, it
     * returns without any view call or request.
     */
    public void changeMicrosoft(String redirectUrl, String code) {
        if (isViewAttached() == false || code == null || code.isEmpty()) return;

        getView().showAccountChecking();

        // The redirect URL is handed to the API before init binds the account, matching the order
        // the calls appear in.
        api.setSimpleUrl(redirectUrl);

        try {
            api.init(account);
        } catch (WrongPSAccountException e) {
            e.printStackTrace();
            getView().showCommonError(e.getLocalizedMessage());
        }

        // Request parameters, tenant id and code verifier all come from the one shared
        // MicrosoftAccountManager instance.
        MicrosoftAccountManager microsoftAccountManager = MicrosoftAccountManager.getInstance();

        api.microsoftToken(
                microsoftAccountManager.getParameters(code, redirectUrl),
                microsoftAccountManager.getTenantId(redirectUrl),
                microsoftAccountManager.getCodeVerifier())
                .subscribeOn(backgroundScheduler)
                .observeOn(mainScheduler)
                .subscribe(microsoftTokenResponse -> {
                    // The Microsoft access token is exchanged for the app's own token, and only
                    // then is the profile requested. Any failure in the three steps goes to
                    // handleRetrofitException.
                    String accessToken = microsoftTokenResponse.getAccessToken();
                    api.token(accessToken)
                            .subscribeOn(backgroundScheduler)
                            .observeOn(mainScheduler)
                            .subscribe(token -> {
                                        api.userProfile(Credentials.basic("fakeCredential", "fakeCredential", "fakeProductId"))
                                                .subscribeOn(backgroundScheduler)
                                                .observeOn(mainScheduler)
                                                .subscribe(
                                                        userProfileResponse -> {
                                                            account.setOfflineModeFlag(userProfileResponse.isOfflineModeEnabled());
                                                            // Rewrites the account as ABO_PREMIUM, keeps its
                                                            // product id, and stores the literal
                                                            // "MicrosoftAccount", the profile email and the
                                                            // token returned by token.token(account).
                                                            // clearSettings later treats a username equal to
                                                            // that literal as a Microsoft account.
                                                            account.setCredentials(
                                                                    AccountPackage.ABO_PREMIUM,
                                                                    account.getProductId(),
                                                                    "MicrosoftAccount",
                                                                    userProfileResponse.getEmail(),
                                                                    token.token(account));
                                                            getView().hideAccountChecking();
                                                            ifViewAttached(view -> view.showProgressBar(false));
                                                            accountsManager.addAccount(
                                                                    account,
                                                                    true);
                                                            Timber.d("!^!1!^!");
                                                            getView().close();
                                                        },
                                                        this::handleRetrofitException
                                                );
                                    },
                                    this::handleRetrofitException
                            );

                }, this::handleRetrofitException);
    }

    /**
     * Shared error sink for the Microsoft chain. It hides the checking and progress indicators,
     * then shows the message. Both branches end up calling getMessage; the cast only selects
     * RetrofitException's version of it.
     */
    private void handleRetrofitException(Throwable e) {
        getView().hideAccountChecking();
        ifViewAttached(view -> view.showProgressBar(false));
        String message;
        if (e instanceof RetrofitException) {
            message = ((RetrofitException) e).getMessage();
        } else {
            message = e.getMessage();
        }
        // Uses getView() directly, so this expects an attached view just like the success path.
        getView().showGettingProfileError(message);
    }

    /**
     * Only asks for confirmation, showing the username. The actual removal happens in delete once
     * the user confirms.
     */
    public void onDelete() {
        if (isViewAttached() == false) return;
        getView().showDeleteAccountConfirmation(account.getUsername());
    }

    /**
     * Teardown order: stop the clipboard service, clear the clipboard, remove Microsoft settings
     * while the account URL is still available, delete the account, then close the view if one is
     * attached.
     */
    public void delete() {

        Context context = PSApplication.getContext();

        if (context != null) {
            String manufacturer = Build.MANUFACTURER;
            // The manufacturer check is case-insensitive through Locale.ROOT, so "SAMSUNG" and
            // "samsung" both skip sending the stop intent.
            if (!manufacturer.toLowerCase(Locale.ROOT).contains("samsung")) {
                Intent intent = new Intent(context, ClipboardService.class);
                // The service is sent a "stopForegroundAction" intent through
                // startForegroundService rather than being stopped directly.
                intent.setAction("stopForegroundAction");
                context.startForegroundService(intent);
            }
        }

        ClipboardUtil.deleteTextFromClipboard();

        clearSettings();

        // The second argument true matches the value used by the addAccount calls in this class.
        accountsManager.deleteAccount(account, true);
        if(isViewAttached()) {
            getView().close();
        }
    }

    private void clearSettings() {
        if (account.getUsername().equals("MicrosoftAccount")) {
            SharedPreferencesUtil.getInstance().removeValue("microsoftClientId-" + account.getUrl().split("/")[2]);
            SharedPreferencesUtil.getInstance().removeValue("microsoftTenantId-" + account.getUrl().split("/")[2]);
        }
    }

    /**
     * Fallback for errors the caller did not handle itself. It checks invalid credentials, session
     * expiry, not-activated and blocked in that order, and anything else shows
     * showUnexpectedError.
     */
    private void handleOtherRetrofitException(RetrofitException e) {
        if (e.isInvalidCredentials()) {
            ifViewAttached(EditAccountView::showInvalidCredentials);
        } else if (e.isSessionExpired()) {
            ifViewAttached(EditAccountView::showSessionExpired);
        } else if (e.isAccountNotActivated()) {
            ifViewAttached(EditAccountView::showAccountNotActivated);
        } else if (e.isAccountBlocked()) {
            ifViewAttached(view -> {
                Runnable onClick = () -> {
                    // The portal choice here reads the server from ApiFactory.enterpriseApi(), not
                    // from the injected api field used by the other ladders.
                    switch (ApiFactory.enterpriseApi().getAboServer()) {
                        case DEVELOPER:
                            view.openCustomerDevelopmentPortal();
                            break;

                        case STAGING:
                            view.openCustomerStagePortal();
                            break;

                        default:
                            view.openCustomerPortal();
                            break;
                    }
                };
                view.showAccountIsBlocked(onClick);
            });
        } else {
            ifViewAttached(EditAccountView::showUnexpectedError);
        }
    }
}
