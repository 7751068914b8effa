/*
 * Decides when the app should show its lock dialog, then shows or dismisses it on the current
 * activity. A single shared instance reads four stored values through PreferencesUtils: the
 * first-start flag, whether a master password is installed, the logout interval and the last
 * interaction time. It keeps the lock state in memory. onApplicationStart sets the starting state
 * and clears the first-start flag, and until it has run onActivityResume returns early. Activities
 * forward resume, user interaction and lock or unlock events, which end in lock or unlock showing
 * or dismissing one tagged LockFragment. A weakly held Delegate, or a do-nothing default, can
 * disable locking and receives the unlocked password.
 */
package ch.tordevia.securium.sdk.lock;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ch.tordevia.securium.sdk.activity.ChangeSecurityCodeActivity;
import ch.tordevia.securium.sdk.activity.TurnOnSecurityCodeActivity;
import ch.tordevia.securium.sdk.dialog.TurnOnSecurityCodeDialog;
import ch.tordevia.securium.sdk.lock.config.LockScreenConfig;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;

public class LockHelper {

    /**
     * Intent extra key under which the locale-taking overloads pass the locale string to the
     * security code activities.
     */
    public static final String LANG_FROM_MAIN_MODULE = "lang";
    /**
     * Grace period in milliseconds added on top of the logout interval before a resume counts as
     * timed out.
     */
    private static final long SCREEN_SWITCH_DELAY = 2000;
    /**
     * Fragment manager tag that lets lock find a dialog already shown and unlock find the one to
     * dismiss.
     */
    private static final String LOCK_TAG = "ch.tordevia.securium.sdk.LOCK_FRAGMENT_TAG";
    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile LockHelper sInstance;

    /**
     * Held weakly so the helper does not keep the delegate alive; getDelegate falls back to
     * mDefaultDelegate once the reference is cleared.
     */
    private WeakReference<Delegate> mDelegate;
    private Delegate mDefaultDelegate = new DefaultDelegate();
    private LockScreenConfig mLockScreenConfig;
    /**
     * Kept only in memory; onApplicationStart derives it from stored settings, and the lock and
     * unlock methods update it.
     */
    private boolean mIsLocked = false;
    /**
     * Publish subjects emit only to current subscribers, while the two behavior subjects below
     * also replay their latest value to new subscribers. This class never emits on any of them; it
     * only hands them out.
     */
    private final PublishSubject<String> mAutoLockIntervalSubject;
    private final PublishSubject<Boolean> mUseTouchIdSubject;
    private final BehaviorSubject<String> mSecurityCodeSubject;
    private final BehaviorSubject<Pair<String, String>> mNewSecurityCodeSubject;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static LockHelper getInstance() {
        if (sInstance == null) {
            synchronized (LockHelper.class) {
                if (sInstance == null) {
                    sInstance = new LockHelper();
                }
            }
        }
        return sInstance;
    }

    private LockHelper() {
        mAutoLockIntervalSubject = PublishSubject.create();
        mUseTouchIdSubject = PublishSubject.create();
        mSecurityCodeSubject = BehaviorSubject.create();
        mNewSecurityCodeSubject = BehaviorSubject.create();
    }

    /**
     * Passing null is allowed: the reference then yields null and getDelegate returns the default
     * delegate.
     */
    public void setDelegate(final Delegate delegate) {
        mDelegate = new WeakReference<>(delegate);
    }

    public Delegate getDelegate() {
        if (mDelegate != null) {
            final Delegate delegate = mDelegate.get();
            if (delegate != null) {
                return delegate;
            }
        }
        return mDefaultDelegate;
    }

    public void setLockConfig(final LockScreenConfig lockScreenConfig) {
        this.mLockScreenConfig = lockScreenConfig;
    }

    public LockScreenConfig getLockScreenConfig() {
        return mLockScreenConfig;
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    public PublishSubject<String> getAutoLockIntervalSubject() {
        return mAutoLockIntervalSubject;
    }

    public PublishSubject<Boolean> getUseTouchIdSubject() {
        return mUseTouchIdSubject;
    }

    public BehaviorSubject<String> getSecurityCodeSubject() {
        return mSecurityCodeSubject;
    }

    public BehaviorSubject<Pair<String, String>> getNewSecurityCodeSubject() {
        return mNewSecurityCodeSubject;
    }

    /**
     * Sets the starting lock state for a new process. It is unlocked on the very first start or
     * when no master password is installed; otherwise it is locked unless the logout interval is
     * negative. The last pause timestamp is reset only in the installed-password case. The
     * first-start flag is cleared in every case, and onActivityResume needs that before it will
     * ever lock.
     */
    public void onApplicationStart(final Application application) {
        if (PreferencesUtils.getFirstStart(application)) {
            mIsLocked = false;
        } else {
            if (!PreferencesUtils.isMasterPasswordInstalled(application)) {
                mIsLocked = false;
            } else {
                if (PreferencesUtils.getLogoutInterval(application) >= 0) {
                    mIsLocked = true;
                } else {
                    mIsLocked = false;
                }
                PreferencesUtils.putLastPauseTimestamp(application, 0);
            }
        }
        PreferencesUtils.putFirstStart(application, false);
    }

    /**
     * Returns without locking or unlocking on first start, when the delegate disables locking, or
     * when no master password exists. Otherwise it re-checks the timeout, then shows or dismisses
     * the dialog so it matches mIsLocked.
     */
    public void onActivityResume(final AppCompatActivity activity) {
        if (PreferencesUtils.getFirstStart(activity.getApplicationContext())) {
            return;
        }

        if (getDelegate().isLockingDisabled()) {
            return;
        }

        if (!PreferencesUtils.isMasterPasswordInstalled(activity)) {
            return;
        }

        // elapsedRealtime is the same clock onUserInteraction stores, so the two values can be
        // compared.
        final long now = SystemClock.elapsedRealtime();
        final long lastPauseTime = PreferencesUtils.getLastPauseTimestamp(activity.getApplicationContext());
        final long timeout = PreferencesUtils.getLogoutInterval(activity.getApplicationContext());
        // A negative interval turns auto lock off. Example: with an interval of 60000 ms and the
        // last interaction at 100000 ms, the app locks once now reaches 162000 ms. This check only
        // ever sets the state to true and never clears it.
        if (timeout >= 0 && now >= lastPauseTime + timeout + SCREEN_SWITCH_DELAY) {
            mIsLocked = true;
        }

        if (mIsLocked) {
            lock(activity);
        } else {
            unlock(activity);
        }
    }

    /**
     * The timeout is measured from this timestamp, so each interaction restarts the countdown.
     */
    public void onUserInteraction(final AppCompatActivity activity) {
        PreferencesUtils.putLastPauseTimestamp(activity.getApplicationContext(), SystemClock.elapsedRealtime());
    }


    /**
     * Opens the change screen when a master password exists, otherwise the turn-on screen.
     */
    public void onSecurityCodeOptions(final AppCompatActivity activity) {
        if (PreferencesUtils.isMasterPasswordInstalled(activity)) {
            activity.startActivity(new Intent(activity, ChangeSecurityCodeActivity.class));
        } else {
            activity.startActivity(new Intent(activity, TurnOnSecurityCodeActivity.class));
        }
    }

    public void onSecurityCodeOptions(final AppCompatActivity activity, String locale) {
        if (PreferencesUtils.isMasterPasswordInstalled(activity)) {
            Intent intent = new Intent(activity, ChangeSecurityCodeActivity.class);
            intent.putExtra(LANG_FROM_MAIN_MODULE, locale);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, TurnOnSecurityCodeActivity.class);
            intent.putExtra(LANG_FROM_MAIN_MODULE, locale);
            activity.startActivity(intent);
        }
    }

    public void onTurnOnSecurityCodeDialog(final AppCompatActivity activity) {
        TurnOnSecurityCodeDialog.show(activity);
    }


    /**
     * The delegate receives the password before the dialog is dismissed, and the flag is cleared
     * last.
     */
    public void onUnlock(final AppCompatActivity activity, final String password) {
        getDelegate().onUnlocked(password);
        unlock(activity);
        mIsLocked = false;
    }

    /**
     * Without a master password there is nothing to unlock with, so the turn-on screen opens
     * instead and the lock state is left as it was.
     */
    public void onLock(final AppCompatActivity activity) {
        if (!PreferencesUtils.isMasterPasswordInstalled(activity)) {
            activity.startActivity(new Intent(activity, TurnOnSecurityCodeActivity.class));
            return;
        }
        mIsLocked = true;
        lock(activity);
    }

    /**
     * Unlike onLock, this does nothing at all when no master password is installed.
     */
    public void onLockLostFocus(final AppCompatActivity activity) {
        if (PreferencesUtils.isMasterPasswordInstalled(activity)) {
            mIsLocked = true;
            lock(activity);
        }
    }

    public void onLock(final AppCompatActivity activity, String locale) {
        if (!PreferencesUtils.isMasterPasswordInstalled(activity)) {
            Intent intent = new Intent(activity, TurnOnSecurityCodeActivity.class);
            intent.putExtra(LANG_FROM_MAIN_MODULE, locale);
            activity.startActivity(intent);
            return;
        }
        mIsLocked = true;
        lock(activity);
    }

    /**
     * The tag lookup stops repeated resumes from stacking a second dialog, and
     * setCancelable(false) keeps back presses and outside touches from dismissing it.
     */
    private void lock(final AppCompatActivity activity) {
        if (activity.getSupportFragmentManager().findFragmentByTag(LOCK_TAG) != null) {
            return;
        }
        final LockFragment lockFragment = new LockFragment();
        lockFragment.setCancelable(false);
        lockFragment.show(activity.getSupportFragmentManager(), LOCK_TAG);
    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity has saved its state, where a
     * normal commit can throw. The lookup result is cast, so anything stored under the tag must be
     * a DialogFragment.
     */
    private void unlock(final AppCompatActivity activity) {
        final DialogFragment lockFragment =
                (DialogFragment) activity.getSupportFragmentManager()
                        .findFragmentByTag(LOCK_TAG);
        if (lockFragment != null) {
            lockFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Callbacks the host app supplies through setDelegate; within this class only
     * isLockingDisabled and onUnlocked are called.
     */
    @Deprecated
    public interface Delegate {

        public boolean isLockingDisabled();

        public boolean isTouchIdDisabled();

        public String getActionText();

        public void onUnlocked(String password);

        public void onSecurityCodeChanged(String password);

        public void onLockFragmentStart(Fragment fragment);

        public void onLockFragmentStop(Fragment fragment);
    }

    /**
     * Fallback used when no delegate is set or it has been collected. It keeps locking and touch
     * ID enabled, gives no action text, and only logs a code change.
     */
    private class DefaultDelegate implements Delegate {

        @Override
        public boolean isLockingDisabled() {
            return false;
        }

        @Override
        public boolean isTouchIdDisabled() {
            return false;
        }

        @Override
        public String getActionText() {
            return null;
        }

        @Override
        public void onUnlocked(String password) {
        }

        @Override
        public void onSecurityCodeChanged(String password) {
            Log.i("******", "security code changed");
        }

        @Override
        public void onLockFragmentStart(Fragment fragment) {

        }

        @Override
        public void onLockFragmentStop(Fragment fragment) {

        }
    }
}
