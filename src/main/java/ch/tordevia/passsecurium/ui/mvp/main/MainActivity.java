/*
 * Runs the key-list screen and also serves as the unlock step for autofill authentication
 * requests, which are recognised by a login autofill id in the intent. onCreate checks for an
 * immediate in-app update and installs a lock delegate. For normal launches it also wires the
 * toolbar, breadcrumbs and FAB menu. It then subscribes to security-code and biometric toggles
 * that re-wrap the stored database passphrase. When the lock reports an unlock, the delegate opens
 * the encrypted database and, for autofill requests, loads keys and returns a fill response before
 * finishing. Both subscriptions live in the disposables field, which onDestroy clears.
 * currentAccount and keysList are static.
 */
package ch.tordevia.passsecurium.ui.mvp.main;

import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG;
import static androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.autofill.FillResponse;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.event.ActiveAccountEvent;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.WrongPSAccountException;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.databinding.ActivityListOfKeysBinding;
import ch.tordevia.passsecurium.domain.item.encryptor.DatabaseEncryptor;
import ch.tordevia.passsecurium.domain.item.encryptor.PassphraseState;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.util.RSAHelper;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.components.NavigationDrawer;
import ch.tordevia.passsecurium.ui.mvp.BaseMvpActivity;
import ch.tordevia.passsecurium.ui.mvp.autofill.service.FillResponseHelper;
import ch.tordevia.passsecurium.ui.mvp.listOfKeys.ListOfKeysFragment;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import com.activeandroid.ActiveAndroid;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.security.KeyPair;
import java.util.List;
import java.util.concurrent.Executor;

import timber.log.Timber;

/**
 * Registers itself as the app bar offset listener, so scrolling the collapsing bar fades the
 * title, the subtitle and the breadcrumbs.
 */
public class MainActivity extends BaseMvpActivity implements AppBarLayout.OnOffsetChangedListener {


    /**
     * Fade length in milliseconds for scroll-driven visibility changes; onCreate passes 0 instead
     * for the initial hide.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 50;
    /**
     * Collapse fraction at or above which the breadcrumbs fade out; with a scroll range of 200 px,
     * an offset of -60 gives 0.3 and hides them.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.3f;
    /**
     * Collapse fraction at or above which the toolbar title and subtitle fade in; with a range of
     * 200 px, an offset of -180 gives 0.9 and shows them.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;
    /**
     * Passed to the update flow and matched in onActivityResult to recognise its result.
     */
    private static final int UPDATE_REQUEST_CODE = 1;
    /**
     * Stays null for autofill requests because setContentView is skipped; setToolbarValues and the
     * visibility handlers dereference it without a check.
     */
    ActivityListOfKeysBinding binding;
    /**
     * Remembers the title state, so an animation starts only when a threshold is crossed, not on
     * every offset callback; false matches the hide done in onCreate.
     */
    private boolean mIsTheTitleVisible = false;
    /**
     * True matches the breadcrumbs being shown by the layout at start.
     */
    private boolean mIsTheBreadcrumbLayoutVisible = true;
    /**
     * Null for autofill requests, which is why onDestroy checks isAutofillRequest before using it.
     */
    private NavigationDrawer navigationDrawer;
    private ListOfKeysFragment listOfKeysFragment;
    /**
     * Static, so it holds the account from the latest active-account event across instances;
     * screenDisable reads it.
     */
    public static Account currentAccount;
    /**
     * Built when the activity object is constructed; the unlock delegate uses it to fetch keys for
     * autofill.
     */
    private final KeyRepository keyRepository = new KeyRepository(DataManager.getInstance(), ApiFactory.enterpriseApi());
    /**
     * Set in onCreate from the login autofill id extra; it decides whether the UI is built and
     * whether onDestroy disposes the drawer.
     */
    boolean isAutofillRequest = false;
    /**
     * Rebuilt on each lock fragment start while biometric unlock is enabled.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;
    /**
     * Generated when the activity object is constructed. Its public key encrypts the passphrase
     * when biometric use is switched on, and its private key decrypts the stored passphrase after
     * a successful biometric prompt.
     */
    private final KeyPair keyPair = RSAHelper.generateKeyPair();
    /**
     * Holds the security-code and biometric-toggle subscriptions made in onCreate; onDestroy
     * clears them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public static List<KeyResponseBody> keysList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Timber.d("!№!№!MainActivity_onCreate");
        super.onCreate(savedInstanceState);

        // The success listener starts a blocking immediate update only when an update is available
        // and that type is allowed; the outcome returns through onActivityResult with
        // UPDATE_REQUEST_CODE.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE,
                                this,
                                UPDATE_REQUEST_CODE
                        );
                    } catch (IntentSender.SendIntentException e) {
                        // If the flow cannot be launched, the error is printed and a toast shown;
                        // setup of the activity goes on.
                        e.printStackTrace();
                        Toast.makeText(this, "Immediate update error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // initDelegate assigns lockDelegate, so it must run before setDelegate hands that field to
        // LockHelper.
        initDelegate();
        LockHelper.getInstance().setDelegate(lockDelegate);
        try {
            // Any exception from showing the security code dialog is logged and swallowed, so the
            // rest of onCreate still runs.
            LockHelper.getInstance().onTurnOnSecurityCodeDialog(this);
        } catch (Exception e) {
            Timber.d("onTurnOnSecurityCodeDialog_activity_exc: %s", e.toString());
        }

        // A failed update-info query is only logged.
        appUpdateInfoTask.addOnFailureListener(e -> Timber.e(e));

        // Installs a process-wide RxJava error handler, so errors RxJava cannot deliver anywhere
        // in the app go to Timber instead of RxJava's default handling.
        RxJavaPlugins.setErrorHandler(throwable -> Timber.e(throwable));

        // An autofill authentication request shows no key list UI
        isAutofillRequest = getIntent().getParcelableExtra("login_autofill_id") != null;
        // The layout, toolbar, drawer and fragment wiring exist only for normal launches.
        if (!isAutofillRequest) {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_list_of_keys);
            binding.appBarLayout.addOnOffsetChangedListener(this);
            setSupportActionBar(binding.toolbar);
            //noinspection ConstantConditions
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            navigationDrawer = new NavigationDrawer(this, binding.toolbar);
            // The fragment comes from the inflated layout, so this lookup works only after
            // setContentView; it is then given the breadcrumbs view and FAB views to drive.
            listOfKeysFragment = (ListOfKeysFragment) getSupportFragmentManager().findFragmentById(R.id.listOfKeysFragment);
            listOfKeysFragment.handleBreadcrumbsView(binding.breadcrumbsView);
            listOfKeysFragment.handleFABActions(binding.fabMenu, binding.fabFolder, binding.fabKey);
            // A zero duration hides the title as soon as the animation ends. The subtitle starts
            // GONE, but later hides use INVISIBLE.
            startAlphaAnimation(binding.toolbarTitle, 0, View.INVISIBLE);
            startAlphaAnimation(binding.toolbarSubtitle, 0, View.GONE);
        }

        // A NullPointerException anywhere in this block is logged and ignored, for example one
        // from an account whose username is null.
        try {
            ApiFactory.enterpriseApi().setMicrosoftTokenUpdatedFalse();
            Account lastAccount = Account.lastTimeActiveAccount();
            if (lastAccount != null) {
                Timber.d("!№!№!MainActivity_onCreate_lastAccount: %s", lastAccount);
                // Re-commits the fragment into its container unless the last account carries the
                // special username tested here.
                if (!lastAccount.getUsername().equals("MicrosoftAccount"))
                {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Skips the transaction once the fragment manager has been destroyed.
                    if (!fragmentManager.isDestroyed()) {
                        fragmentManager.beginTransaction().replace(R.id.listOfKeysFragment, listOfKeysFragment).commit();
                    }
                }
            } else {
                Timber.d("!№!№!MainActivity_onCreate_lastAccount_on_null");
            }

        } catch (NullPointerException exception) {
            Timber.d("!№!№!MainActivity_onCreate_lastAccount_on_null_exeption: %s", exception.getMessage());
        }

        // This one encryptor instance is captured by both subscriptions below.
        DatabaseEncryptor instance = DatabaseEncryptor.Companion.getInstance(getApplicationContext());

        // Main-thread executor, so biometric callbacks run on the UI thread.
        executor = ContextCompat.getMainExecutor(this);

        // Each emission is a pair. The code treats first as the new security code, or null when
        // the code is being removed, and second as the code that decrypts the currently stored
        // passphrase.
        disposables.add(LockHelper.getInstance().getNewSecurityCodeSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codePairs -> {
                    Timber.d("security code changed");
                    String nonEncryptedPass;
                    // Recovers the plaintext passphrase first: it is read directly when stored
                    // plain, and otherwise decrypted with the second element when a new code is
                    // set.
                    if (instance.getState() == PassphraseState.PLAIN) {
                        nonEncryptedPass = instance.getPassphrase();
                        Timber.d("plain passphrase loaded");
                    } else {
                        if (codePairs.first != null) {
                            String encryptedPass = instance.getPassphrase(PassphraseState.ENCRYPTED);
                            nonEncryptedPass = instance.decryptPassphrase(encryptedPass, codePairs.second);
                            Timber.d("passphrase decrypted");
                        } else {
                            nonEncryptedPass = instance.getPassphrase();
                        }
                    }
                    // A non-null first re-encrypts the passphrase under the new code. A null first
                    // decrypts with the old code, turns off biometric use and biometric
                    // encryption, and then stores the passphrase without code encryption.
                    if (codePairs.first != null) {
                        instance.enableSecurityCodeEncryption(nonEncryptedPass, codePairs.first);
                    } else {
                        String encryptedPass = instance.getPassphrase(PassphraseState.ENCRYPTED);
                        String decrypted = instance.decryptPassphrase(encryptedPass, codePairs.second);
                        PreferencesUtils.putUseTouchId(this, false);
                        instance.disableBiometricEncryption();
                        instance.disableSecurityCodeEncryption(decrypted);
                    }
                }, Timber::d));

        // Accepts weak or strong biometrics; the negative button text is required because device
        // credentials are not among the allowed authenticators.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_alert_title))
                .setSubtitle(getString(R.string.biometric_alert_subtitle))
                .setNegativeButtonText(getString(R.string.biometric_alert_cancel))
                .setAllowedAuthenticators(BIOMETRIC_WEAK | BIOMETRIC_STRONG)
                .build();

        // No schedulers are set, so this body runs on the emitting thread. Enabling RSA-encrypts
        // the decrypted passphrase with this instance's public key and stores it as the biometric
        // form; disabling drops that form.
        disposables.add(LockHelper.getInstance().getUseTouchIdSubject().subscribe(enabled -> {
            if (enabled) {
                Timber.d("enabling biometric encryption");
                String encrypted_new = RSAHelper.encrypt(instance.getDecryptedPassphrase(), keyPair.getPublic());
                instance.enableBiometricEncryption(encrypted_new);
                Timber.d("!!!encrypted_new = %s", encrypted_new);
            } else {
                instance.disableBiometricEncryption();
            }
        }, Timber::d));
    }

    @Override
    public void onBackPressed() {
        // A true result from backAction consumes the press. A null fragment, as in autofill
        // requests, falls through to the default handling.
        if (listOfKeysFragment == null || !listOfKeysFragment.backAction()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.d("!№!№!MainActivity_onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // An OK, cancelled or first-user result from the update flow finishes the activity; other
        // request codes pass through untouched.
        if (requestCode == UPDATE_REQUEST_CODE &&
                (resultCode == Activity.RESULT_OK ||
                        resultCode == Activity.RESULT_CANCELED ||
                        resultCode == Activity.RESULT_FIRST_USER)) {
            finish();
        }
    }


    /**
     * Assumes a normal launch, since binding is null for autofill requests.
     */
    public void setToolbarValues(String title, String subtitle) {
        binding.toolbarTitle.setText(title);
        binding.toolbarSubtitle.setText(subtitle);
    }

    /**
     * Blocks touch input on the whole window for any account package other than ABO_FREE. It does
     * nothing when no account is set; screenEnable removes the block.
     */
    public void screenDisable() {
        if (MainActivity.currentAccount != null) {
            AccountPackage activeAccountPackage = MainActivity.currentAccount.getAccountPackage();
            if (activeAccountPackage == AccountPackage.ABO_FREE) {
                Timber.d("screenDisable_for_free_user");
            } else {
                Timber.d("!_!screenDisabled");
                // Passing the same value as flags and mask sets only the not-touchable bit and
                // leaves the other window flags alone.
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    public void screenEnable() {
        Timber.d("!_!screenEnabled");
        // Clears only the bit set by screenDisable.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }


    @Override
    protected void doOnActiveAccountEvent(ActiveAccountEvent event) {
        Timber.d("!_!activeAccountEvent");
        currentAccount = event.account;
        if (currentAccount != null) {
            Timber.d("!+!+!+!+!CURRENT_ACCOUNT.getDisplayName: %s", currentAccount.getDisplayName());
            Timber.d("!+!+!+!+!CURRENT_ACCOUNT.getProductId: %s", currentAccount.getProductId());
            Timber.d("!+!+!+!+!CURRENT_ACCOUNT.getAccountPackage: %s", currentAccount.getAccountPackage());
            ApiFactory.enterpriseApi().setMicrosoftTokenUpdatedFalse();
            if (listOfKeysFragment != null) {
                Timber.d("!_!activeAccountEvent_listOfKeysFragment");
                listOfKeysFragment.setLoadIndicator();
            }

            Timber.d("!_!activeAccountEvent_name: %s", currentAccount.getUsername());
            screenDisable();
            if (binding != null) {
                Snackbar.make(binding.fabMenu, String.format(getString(R.string.current_account), currentAccount.getUsername()), Snackbar.LENGTH_SHORT).show();
            }
        }
        if (navigationDrawer != null) {
            navigationDrawer.onNewActiveAccount(currentAccount);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when the bar is expanded and reaches minus the scroll range when
        // collapsed, so the percentage runs from 0 to 1. A zero range with zero offset gives NaN,
        // which fails both thresholds, leaving the title hidden and the breadcrumbs shown.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        handleToolbarTitleVisibility(percentage);

        handleBreadcrumbLayoutVisibility(percentage);
    }

    /**
     * Fades the title and subtitle in at 0.9 or more and out below that; the flag makes each
     * crossing start exactly one pair of animations.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(binding.toolbarTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                startAlphaAnimation(binding.toolbarSubtitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(binding.toolbarTitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                startAlphaAnimation(binding.toolbarSubtitle, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Breadcrumbs hide from 0.3, well before the title appears at 0.9, so at 0.5 neither is shown.
     */
    private void handleBreadcrumbLayoutVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheBreadcrumbLayoutVisible) {
                startAlphaAnimation(binding.breadcrumbsView, ALPHA_ANIMATIONS_DURATION, View.INVISIBLE);
                mIsTheBreadcrumbLayoutVisible = false;
            }

        } else {
            if (!mIsTheBreadcrumbLayoutVisible) {
                startAlphaAnimation(binding.breadcrumbsView, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheBreadcrumbLayoutVisible = true;
            }
        }
    }

    /**
     * Fades from 0 to 1 for VISIBLE and from 1 to 0 for any other target. The requested visibility
     * is applied only when the animation ends.
     */
    public static void startAlphaAnimation(View view, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting visibility here keeps the end state, because the alpha animation does
                // not set fillAfter and would otherwise snap back.
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        view.startAnimation(alphaAnimation);
    }

    /**
     * Opens the ActiveAndroid database with the given passphrase, passing the stored migrated
     * flag, which is then set so later calls pass true. Account merging follows; a
     * SecurityException there is only printed, and setActiveAccount still runs.
     */
    private void initDatabase(String password) {
        ActiveAndroid.initialize(getApplicationContext(), password, SharedPreferencesUtil.getInstance().isMigrated());
        SharedPreferencesUtil.getInstance().setMigrated(true);
        try {
            AccountsManager.getInstance().mergeSystemAndLocalAccounts();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        AccountsManager.getInstance().setActiveAccount();
    }

    private void initDelegate() {
        Timber.d("!№!№!MainActivity_initDelegate");
        // Assigns the inherited lockDelegate field that onCreate passes to LockHelper.
        lockDelegate = new LockHelper.Delegate() {
            @Override
            public boolean isLockingDisabled() {
                Timber.d("isLockingDisabled");
                // Locking cannot be turned off from this activity.
                return false;
            }

            @Override
            public boolean isTouchIdDisabled() {
                Timber.d("isTouchIdDisabled");
                final PassphraseState state = DatabaseEncryptor.Companion.getInstance(getApplicationContext()).getState();
                // Reports touch ID as disabled exactly when the passphrase is stored in its
                // biometric-encrypted state.
                return state == PassphraseState.ENCRYPTED_BIOMETRIC;
            }

            @Override
            public void onUnlocked(String password) {
                Timber.d("onUnlocked");

                // Opens the database with the entered code before any autofill work, since getKeys
                // reads through it.
                configureDbEncryption(password);
                Timber.d("db encrypted");

                AutofillId loginId = getIntent().getParcelableExtra("login_autofill_id");
                AutofillId passwordId = getIntent().getParcelableExtra("password_autofill_id");
                // Both autofill ids must be present. Otherwise the unlock only opens the database
                // and the normal screen stays.
                if (loginId != null && passwordId != null) {
                    // The token request started here is not awaited; getKeys is subscribed right
                    // after it.
                    updateApiTokens();
                    // Loads the first page of keys, offset 0 and size 20, to build the fill
                    // response.
                    keyRepository.getKeys(0, 20)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(keys -> {
                                        FillResponse response = FillResponseHelper.INSTANCE.prepareFillResponse(getApplicationContext(), loginId, passwordId, keys);
                                        Intent intent = new Intent();
                                        intent.putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, response);
                                        // Returns the fill response to the autofill framework as
                                        // the authentication result. An error finishes with
                                        // RESULT_CANCELED instead.
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    },
                                    e -> {
                                        Timber.d(e);
                                        setResult(Activity.RESULT_CANCELED);
                                        finish();
                                    });
                }
            }

            @Override
            public void onSecurityCodeChanged(String code) {
                Timber.d("onSecurityCodeChanged");
            }

            @Override
            public void onLockFragmentStart(Fragment fragment) {
                Timber.d("onLockFragmentStart");


                SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.Companion.getInstance();
                final DatabaseEncryptor databaseEncryptor = DatabaseEncryptor.Companion.getInstance(fragment.getContext());

                // The callback holds the lock fragment only weakly, so the prompt does not keep it
                // alive.
                WeakReference<Fragment> weakFragment = new WeakReference<>(fragment);

                if (sharedPreferencesUtil.isEnabledTouchId()) {
                    biometricPrompt = new BiometricPrompt(MainActivity.this, executor,
                            new BiometricPrompt.AuthenticationCallback() {

                                @Override
                                public void onAuthenticationError(int errorCode,
                                                                  @NonNull CharSequence errString) {
                                    super.onAuthenticationError(errorCode, errString);

                                    // Any error, including a tap on the negative button, only
                                    // shows a toast.
                                    Toast.makeText(getApplicationContext(),
                                            "Authentication error: " + errString, Toast.LENGTH_SHORT)
                                            .show();

                                }

                                @Override
                                public void onAuthenticationSucceeded(
                                        @NonNull BiometricPrompt.AuthenticationResult result) {
                                    super.onAuthenticationSucceeded(result);

                                    Timber.d("Authenticated by biometric data");

                                    // Decrypts the stored passphrase with this activity's private
                                    // key, the counterpart of the public key used when biometric
                                    // use was enabled.
                                    String decrypted = RSAHelper.decrypt(databaseEncryptor.getPassphrase(), keyPair.getPrivate());

                                    initDatabase(decrypted);

                                    Timber.d("passphrase decrypted");

                                    AppCompatActivity activity = (AppCompatActivity) weakFragment.get().getActivity();
                                    if (activity != null) {
                                        // Unlock is reported with a null password.
                                        // configureDbEncryption then skips the decrypt path, since
                                        // the database was already opened by initDatabase(decrypted) above.
                                        LockHelper.getInstance().onUnlock(activity, null);
                                    }
                                }

                                @Override
                                public void onAuthenticationFailed() {
                                    // An unrecognised attempt leaves the prompt open for another
                                    // try; nothing else happens.
                                    super.onAuthenticationFailed();
                                }
                            });

                    // Posted to the main looper, so authenticate runs after onLockFragmentStart
                    // returns.
                    new Handler(Looper.getMainLooper())
                            .post(() -> biometricPrompt.authenticate(promptInfo));

                    Timber.d("TouchID enabled");
                }
            }


            @Override
            public void onLockFragmentStop(Fragment fragment) {
                Timber.d("onLockFragmentStop");
                // This delegate replaces BaseMvpActivity's, so the countdown starts again here.
                createTimer();
            }

            @Nullable
            @Override
            public String getActionText() {
                Timber.d("getActionText");
                // A null value means no custom action text is offered.
                return null;
            }
        };
    }

    /**
     * Re-initialises DataManager and the enterprise API for the last active account, then requests
     * a token in the background and only logs the outcome. A WrongPSAccountException is rethrown
     * unchecked and escapes onUnlocked.
     */
    private void updateApiTokens() {
        DataManager.getInstance().initialize();
        final Account lastTimeActiveAccount = Account.lastTimeActiveAccount();
        try {
            ApiFactory.enterpriseApi().init(lastTimeActiveAccount);
        } catch (WrongPSAccountException e) {
            Timber.e("token request failed");
            throw new RuntimeException(e);
        }

        ApiFactory.enterpriseApi()
                .token(new Credentials(lastTimeActiveAccount.getUsername(), lastTimeActiveAccount.getPassword(), lastTimeActiveAccount.getProductId()), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> Timber.d("SOME RESULT"),
                        e -> Timber.d("CHECK CREDS ERROR"));
    }

    /**
     * Opens the database from the lock secret according to the stored passphrase state. For
     * ENCRYPTED with secret "1234", it decrypts the stored value with "1234" and calls
     * initDatabase with the result. A null or empty secret, as passed after biometric unlock,
     * skips that work.
     */
    private void configureDbEncryption(String secret) {
        DatabaseEncryptor instance = DatabaseEncryptor.Companion.getInstance(getApplicationContext());
        switch (instance.getState()) {
            case PLAIN:
                Timber.d("PLAIN passphrase");

                // The plain state only encrypts the passphrase under the secret; this method does
                // not open the database in that case.
                instance.enableSecurityCodeEncryption(instance.getPassphrase(), secret);
                break;
            // No break here, so ENCRYPTED shares the ENCRYPTED_BIOMETRIC handling below.
            case ENCRYPTED:
                Timber.d("ENCRYPTED passphrase");
            case ENCRYPTED_BIOMETRIC:
                Timber.d("BIOMETRIC_ENCRYPTED passphrase");

                if (secret != null && !secret.isEmpty()) {
                    Timber.d("ENCRYPTED passphrase");
                    String encryptedPass = instance.getPassphrase(PassphraseState.ENCRYPTED);

                    String plainPass = instance.decryptPassphrase(encryptedPass, secret);
                    initDatabase(plainPass);
                }
                break;
        }
    }


    @Override
    public void startAddAccountActivity() {
        // Only delegates to the base implementation.
        super.startAddAccountActivity();
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpPresenter() {
            @Override
            public void attachView(MvpView view) {
            }

            @Override
            public void detachView(boolean retainInstance) {
            }

            @Override
            public void destroy() {
            }

            @Override
            public void detachView() {
            }
        };
    }

    @Override
    protected void onDestroy() {
        Timber.d("!№!№!MainActivity_onDestroy");
        // The drawer exists only for normal launches.
        if (!isAutofillRequest) {
            navigationDrawer.disposeDisposables();
        }
        // clear disposes both subscriptions made in onCreate.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Restarts the base class's lock countdown; onLockFragmentStop calls it.
     */
    public void createTimer() {
        startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction();
    }
}
