package ch.tordevia.securium.sdk.onboarding.passsecurium.abo.utils;

import androidx.fragment.app.Fragment;

import ch.tordevia.securium.sdk.lock.LockHelper;

import java.lang.ref.WeakReference;

/**
 * The lock delegate of an activity that runs its own auto-lock timer: the activity registers it
 * with LockHelper on each resume, so unlocking reaches the screen that is showing, and it tells the
 * listener when the lock screen starts and stops. Unlocking and code changes are handed on to the
 * delegate registered when it was created (MainActivity's opens the database), the other answers
 * are LockHelper's defaults. LockHelper keeps only a weak reference, so the creator keeps this
 * object in a field.
 */
public class LockDelegate implements LockHelper.Delegate {

    private final DelegateListener listener;
    private final WeakReference<LockHelper.Delegate> previous;

    public LockDelegate(DelegateListener listener) {
        this.listener = listener;
        this.previous = new WeakReference<>(LockHelper.getInstance().getDelegate());
    }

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
        final LockHelper.Delegate delegate = previous.get();
        if (delegate != null) {
            delegate.onUnlocked(password);
        }
    }

    @Override
    public void onSecurityCodeChanged(String password) {
        final LockHelper.Delegate delegate = previous.get();
        if (delegate != null) {
            delegate.onSecurityCodeChanged(password);
        }
    }

    @Override
    public void onLockFragmentStart(Fragment fragment) {
        listener.onFragmentStart();
    }

    @Override
    public void onLockFragmentStop(Fragment fragment) {
        listener.onFragmentStop();
    }

    public interface DelegateListener {

        void onFragmentStop();

        void onFragmentStart();
    }
}
