/*
 * Drives the lock screen over PassSecuriumAboOnboardingActivity under Robolectric. setUp installs
 * a lock config and a recording delegate, starts the application with no code, and only then
 * stores a code and a 60000 ms logout interval. Helpers open the activity, find the lock fragment
 * by tag, and type a code and press unlock while stepping the paused main looper's clock. State
 * held by the LockHelper singleton and PreferencesUtils links these steps, so each test either
 * restarts the application to lock or relies on the interval timer.
 */
package ch.tordevia.securium.sdk.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.dialog.OneButtonDialog;
import ch.tordevia.securium.sdk.lock.config.LockScreenConfig;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.PassSecuriumAboOnboardingActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadow.api.Shadow;

/**
 * The lock screen over the sdk's own lock-aware activity (the onboarding), as the app starts it:
 * PSApplication's lock config and start, then the activity's resume and auto-lock timer.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Has seven characters like the wrong code "wrong12", so the attempts differ only in what is
     * typed.
     */
    private static final String CODE = "secret1";
    /**
     * lockScreen finds the lock fragment under this tag. A null lookup is how every test asserts
     * the screen is gone.
     */
    private static final String LOCK_TAG = "ch.tordevia.securium.sdk.LOCK_FRAGMENT_TAG";

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Each password handed to mainDelegate.onUnlocked, null included. JUnit builds a new instance
     * per test, so the list starts empty each time.
     */
    private final List<String> unlockedWith = new ArrayList<>();
    /** Stands for MainActivity's delegate, registered before the activity's own LockDelegate. */
    private final LockHelper.Delegate mainDelegate = new LockHelper.Delegate() {
        // Locking and the sensor both stay enabled, so the lock screen and the biometric path can
        // both appear.
        public boolean isLockingDisabled() { return false; }
        public boolean isTouchIdDisabled() { return false; }
        public String getActionText() { return null; }
        public void onUnlocked(String password) { unlockedWith.add(password); }
        public void onSecurityCodeChanged(String password) { }
        public void onLockFragmentStart(Fragment fragment) { }
        public void onLockFragmentStop(Fragment fragment) { }
    };

    @Before
    public void setUp() {
        // The config and delegate are set before onApplicationStart, so that start already sees
        // them.
        LockHelper.getInstance().setLockConfig(new LockScreenConfig.Builder()
                .withStatusBarColorRes(R.color.colorPrimaryDark).build());
        LockHelper.getInstance().setDelegate(mainDelegate);
        // the app has started (PSApplication) with no code set, so it isn't locked
        LockHelper.getInstance().onApplicationStart(app);
        // The code is stored after the start, so that start found none and left the app unlocked.
        // Tests that need a lock call onApplicationStart again.
        PreferencesUtils.putMasterPassword(app, CODE);
        // 60000 ms is the interval locksOnceTheIntervalHasPassedWithoutInput times against.
        PreferencesUtils.putLogoutInterval(app, 60000);
    }

    private AppCompatActivity open() {
        // setup() drives create, start and resume, where the activity hooks into the lock and its
        // timer.
        AppCompatActivity activity = Robolectric.buildActivity(PassSecuriumAboOnboardingActivity.class).setup().get();
        // Zero runs tasks already due without moving the clock, so nothing timed fires.
        idle(0);
        return activity;
    }

    private static void idle(long millis) {
        // Moves the paused looper's clock forward by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static DialogFragment lockScreen(AppCompatActivity activity) {
        // Null when no fragment carries the tag.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LOCK_TAG);
    }

    private static TextInputLayout enter(AppCompatActivity activity, String code) {
        DialogFragment lock = lockScreen(activity);
        // The layout is kept so the caller can read the error it shows after the click.
        TextInputLayout layout = lock.requireView().findViewById(R.id.input_password_layout);
        ((EditText) lock.requireView().findViewById(R.id.input_password)).setText(code);
        // the unlock button ignores clicks within 200 ms of the last one
        idle(300);
        // Pressed only after the 300 ms wait, so the 200 ms guard cannot swallow it on repeated
        // calls.
        lock.requireView().findViewById(R.id.btn_unlock).performClick();
        idle(0);
        return layout;
    }

    @Test
    public void restartLocksAndOnlyTheRightCodeUnlocks() {
        // A second start, now that a code is stored, is the restart that must lock.
        LockHelper.getInstance().onApplicationStart(app);
        AppCompatActivity activity = open();
        assertNotNull(lockScreen(activity));

        TextInputLayout layout = enter(activity, "wrong12");
        // A wrong code shows the incorrect-password error on the input layout and leaves the
        // screen up.
        assertEquals(app.getString(R.string.error_incorrect_password), layout.getError());
        assertNotNull(lockScreen(activity));
        assertTrue(LockHelper.getInstance().isLocked());
        // No unlock reached the delegate, so a wrong code is never passed on.
        assertTrue(unlockedWith.isEmpty());

        enter(activity, CODE);
        // The right code removes the lock fragment and clears the locked state.
        assertNull(lockScreen(activity));
        assertFalse(LockHelper.getInstance().isLocked());
        // the activity's LockDelegate hands the unlock on to the delegate registered before it
        assertEquals(List.of(CODE), unlockedWith);
    }

    @Test
    public void aUsableSensorUnlocksWithoutTheCode() {
        // Fingerprint use is switched on in the preferences before the start that locks.
        PreferencesUtils.putUseTouchId(app, true);
        // Makes the shadow BiometricManager report a usable strong biometric sensor.
        ShadowBiometricManager sensor = Shadow.extract(app.getSystemService(BiometricManager.class));
        sensor.setCanAuthenticate(true);
        sensor.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        // Restarts only after the sensor is set up, so the lock screen sees it.
        LockHelper.getInstance().onApplicationStart(app);
        AppCompatActivity activity = open();
        assertNotNull(lockScreen(activity));

        // Completes the current biometric prompt session as a success. idle(0) then lets the
        // unlock run.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle(0);
        assertNull(lockScreen(activity));
        assertFalse(LockHelper.getInstance().isLocked());
        // no code was typed
        assertEquals(Collections.singletonList(null), unlockedWith);
    }

    @Test
    public void locksOnceTheIntervalHasPassedWithoutInput() {
        // No restart after setUp, so the activity opens unlocked.
        AppCompatActivity activity = open();
        assertNull(lockScreen(activity));

        // A user interaction starts the timer. At 59000 ms the 60000 ms interval has not yet run
        // out.
        activity.onUserInteraction();
        idle(59000);
        assertNull(lockScreen(activity));

        // Another 1500 ms brings the clock to 60500 ms, past the interval, and the lock screen
        // must now be shown.
        idle(1500);
        assertNotNull(lockScreen(activity));
        assertTrue(LockHelper.getInstance().isLocked());
    }

    private static OneButtonDialog hintDialog(AppCompatActivity activity) {
        // Returns the first OneButtonDialog among the fragments, or null if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OneButtonDialog) {
                return (OneButtonDialog) fragment;
            }
        }
        return null;
    }

    @Test
    public void everyThirdWrongCodeShowsTheStoredHint() {
        AppCompatActivity activity = open();
        // Locks directly through onLock rather than a restart.
        LockHelper.getInstance().onLock(activity);
        idle(0);

        // no hint stored: the third wrong code shows nothing more
        for (int i = 0; i < 3; i++) {
            enter(activity, "wrong12");
        }
        assertNull(hintDialog(activity));

        // The hint is stored only after three misses. The fourth to sixth misses must bring it up,
        // which checks the count repeats every third.
        PreferencesUtils.putHint(app, "the cat's name");
        for (int i = 0; i < 3; i++) {
            enter(activity, "wrong12");
        }
        OneButtonDialog hint = hintDialog(activity);
        assertNotNull(hint);
        TextView message = hint.requireDialog().findViewById(android.R.id.message);
        // The dialog's message is the stored hint text exactly.
        assertEquals("the cat's name", message.getText().toString());
    }
}
