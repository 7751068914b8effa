/*
 * Base activity that ties each MVP screen to the app lock. It marks the window secure, passes
 * resume and user-interaction events to LockHelper, and runs a CountDownTimer that locks the app
 * after the stored logout interval without interaction. Every instance also observes the process
 * lifecycle, and static fields let one observer lock when the app returns to the foreground.
 * Setting skipLock bypasses the lock calls and merges system and local accounts on resume instead,
 * unless onActivityResult already did it. Subclasses react to the sticky active-account event by
 * overriding doOnActiveAccountEvent.
 */
package ch.tordevia.passsecurium.ui.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.event.ActiveAccountEvent;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.utils.LockDelegate;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.mvp.account.prelogin.PreLoginActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> implements DefaultLifecycleObserver {

    public static final String TAG = "BaseMvpActivity";
    public static final int ADD_SS_ACCOUNT_REQUEST_CODE = 1001;
    public static final String ADD_SS_ACCOUNT_ACTION = "ch.tordevia.securium.action.ADD_ACCOUNT";
    /**
     * Static, so it is shared by every registered instance. The process onPause resets it to 0,
     * and the first observer to handle the next process start raises it to 1, so the other
     * instances skip the lock check.
     */
    public static int onStartCount = 0;
    /**
     * Static, so only the first process start in this app process skips the foreground lock check.
     * Later starts go on to check the interval.
     */
    public static boolean firstStart = true;
    private CountDownTimer mAutoLockTimer = null;
    protected LockHelper.Delegate lockDelegate;
    public boolean skipLock = false;
    private boolean isAutoLockTimerRunning = false;
    /**
     * Set when onActivityResult has already merged accounts, so the next skipLock resume does not
     * merge them a second time. onResume clears it again.
     */
    private boolean accountsWasMergedInOnActivityResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("LifecycleOwner_onPause_onCreate");
        // The restart flag is cleared before MainActivity is launched in a fresh task, so the
        // relaunch happens only once. This activity still finishes its own onCreate.
        if (SharedPreferencesUtil.getInstance().getRestartFlag()) {
            SharedPreferencesUtil.getInstance().setRestartFlag(false);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // LockHelper receives this delegate in onResume. While the lock fragment is shown the
        // timer is cancelled so it cannot fire again, and when the fragment stops a full countdown
        // restarts.
        lockDelegate = new LockDelegate(new LockDelegate.DelegateListener() {
            @Override
            public void onFragmentStop() {
                startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction();
            }

            @Override
            public void onFragmentStart() {
                if (mAutoLockTimer != null) {
                    mAutoLockTimer.cancel();
                    isAutoLockTimerRunning = false;
                }
            }
        });

        // The observer is removed in onDestroy. Process-level start and pause events reach the
        // DefaultLifecycleObserver methods below, not the activity's own callbacks.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Example: the app goes to the background, so onPause sets the count to 0. On return, the
        // first observer sees 0, locks if the interval is 0, and raises the count to 1.
        if (onStartCount == 0) {
            long interval = PreferencesUtils.getLogoutInterval(getBaseContext());
            if (firstStart) {
                firstStart = false;
            } else {
                // An interval of 0 means lock as soon as the app returns, because
                // createAutoLockTimer never starts a timer for 0 or -1.
                if (interval == 0) {
                    try {
                        LockHelper.getInstance().onLock(this);
                    } catch (Exception e) {
                        Timber.e("LockHelper.getInstance().onLock(activity) exception->%s", e.getLocalizedMessage());
                    }
                }
            }
            onStartCount++;
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        onStartCount = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When skipLock is set, lock handling is skipped and accounts are merged instead.
        if (!skipLock) {
            try {
                LockHelper.getInstance().setDelegate(lockDelegate);
                LockHelper.getInstance().onActivityResume(this);
            } catch (Exception e) {
                Timber.d("LockHelper.bma.activity_null");
            }
        } else {
            if (!accountsWasMergedInOnActivityResult) {
                try {
                    AccountsManager.getInstance().mergeSystemAndLocalAccounts();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            // Cleared so that the next skipLock resume merges again.
            accountsWasMergedInOnActivityResult = false;
        }
        // A running timer survives onPause only when skipLock is set. In that case the running
        // countdown is kept rather than replaced by a second timer.
        if (!isAutoLockTimerRunning) {
            createAutoLockTimer();
        }
        // Guarded because onResume runs many times. Since the subscription is sticky, the last
        // ActiveAccountEvent is delivered right after registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Called whenever the user interacts with the device. This method is
     * called whenever a touch-down, touch-up, or touch-move event is handled by any
     * enabled children of this activity.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each interaction restarts the inactivity countdown from the full interval.
        if (!skipLock) {
            try {
                LockHelper.getInstance().onUserInteraction(this);
            } catch (Exception e) {
                Timber.d("LockHelper.bma.activity_null");
            }
            startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onActiveAccountEvent(ActiveAccountEvent activeAccountEvent) {
        doOnActiveAccountEvent(activeAccountEvent);
    }

    /**
     * An empty hook that runs on the main thread; subclasses override it to react to the active
     * account.
     */
    protected void doOnActiveAccountEvent(ActiveAccountEvent activeAccountEvent) {

    }


    //region ACCOUNT
    public void startAddAccountActivity() {
        Intent intent = new Intent(getBaseContext(), PreLoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADD_SS_ACCOUNT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        boolean hasName = data.hasExtra("name");
                        boolean hasProductId = data.hasExtra("productId");
                        boolean hasUsername = data.hasExtra("username");
                        boolean hasDomain = data.hasExtra("domain");
                        boolean hasRemeberMe = data.hasExtra("rememberMe");
                        // Accounts are merged only when all four of name, productId, username and
                        // domain are present.
                        if (hasName && hasProductId && hasUsername && hasDomain) {
                            try {
                                AccountsManager.getInstance().mergeSystemAndLocalAccounts();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            }
                            accountsWasMergedInOnActivityResult = true;
                        }
                    } else {
                        Timber.i("onActivityResultch.tordevia.securium.action.ADD_ACCOUNT data is null");
                    }
                } else {
                    Timber.i("onActivityResultch.tordevia.securium.action.ADD_ACCOUNT result " + resultCode);
                }
                break;
        }
    }
    //endregion

    //region AutoLockTimer
    protected void createAutoLockTimer() {
        // A timer runs only when an interval other than 0 or -1 is set and a master password is
        // installed. CountDownTimer takes milliseconds, so 300000 locks after five minutes without
        // interaction. The 1000 ms ticks do nothing.
        if (PreferencesUtils.getLogoutInterval(getBaseContext()) != 0
                && PreferencesUtils.getLogoutInterval(getBaseContext()) != -1
                && PreferencesUtils.isMasterPasswordInstalled(getBaseContext())) {
            isAutoLockTimerRunning = true;
            AppCompatActivity activity = BaseMvpActivity.this;
            mAutoLockTimer = new CountDownTimer(PreferencesUtils.getLogoutInterval(getBaseContext()), 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    try {
                        // The interval is read again at finish, so a -1 set during the countdown
                        // prevents the lock.
                        if (PreferencesUtils.getLogoutInterval(getBaseContext()) != -1) {
                            Timber.d("LockHelper::BaseMvpActivity_onFinish: %s", activity);
                            LockHelper.getInstance().onLock(BaseMvpActivity.this);
                        }
                    } catch (IllegalStateException e) {
                        // Retry the lock once after a short delay
                        new Handler().postDelayed(() -> {
                            try {
                                if (PreferencesUtils.getLogoutInterval(getBaseContext()) != -1) {
                                    Timber.d("LockHelper::BaseMvpActivity_catch: %s", activity);
                                    LockHelper.getInstance().onLock(BaseMvpActivity.this);
                                }
                            } catch (Throwable throwable) {
                                Timber.e("LockHelper.getInstance().onLock(activity) exception->%s", throwable.getLocalizedMessage());
                            }
                        }, 1000);
                    }
                    // Cleared after locking, or after scheduling the retry, so the next resume can
                    // create a new timer.
                    isAutoLockTimerRunning = false;
                }
            }.start();
        }
    }

    public void startTimerAfterUnlockOrSetUpLogoutIntervalOrUserInteraction() {
        // The old timer is cancelled before a new one is created, so two countdowns never run at
        // once.
        if (mAutoLockTimer != null) {
            mAutoLockTimer.cancel();
            isAutoLockTimerRunning = false;
        }
        createAutoLockTimer();
    }
    //endregion

    //region COMMON
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    //endregion

    @Override
    protected void onPause() {
        super.onPause();
        // With skipLock set, the timer keeps counting across the pause.
        if (mAutoLockTimer != null && !skipLock) {
            mAutoLockTimer.cancel();
            isAutoLockTimerRunning = false;
            mAutoLockTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The observer and the EventBus subscription are removed before destruction, so neither
        // keeps calling into the destroyed activity.
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


}
