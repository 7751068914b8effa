/*
 * Drives the drawer's security-code entry under Robolectric. LockHelper opens the turn-on screen
 * when no code is stored and the change screen when one is; the test starts that screen from the
 * recorded intent, fills its fields and clicks its buttons. Each test checks the stored code and
 * hint through PreferencesUtils, the pairs LockHelper emits on its new-code subject, and the
 * delegate's onSecurityCodeChanged calls.
 */
package ch.tordevia.securium.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's "Security code" entry (LockHelper.onSecurityCodeOptions) and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCodeTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Each pair holds the new code and the previous one; a null first value means the code was
     * turned off, and a null second value means none was set before.
     */
    private final List<Pair<String, String>> newCodes = new ArrayList<>();
    /**
     * Codes passed to the delegate, with null when the code was turned off.
     */
    private final List<String> changedTo = new ArrayList<>();
    /**
     * Only onSecurityCodeChanged records anything; the rest report locking and touch ID as enabled
     * and give no action text.
     */
    private final LockHelper.Delegate delegate = new LockHelper.Delegate() {
        public boolean isLockingDisabled() { return false; }
        public boolean isTouchIdDisabled() { return false; }
        public String getActionText() { return null; }
        public void onUnlocked(String password) { }
        public void onSecurityCodeChanged(String password) { changedTo.add(password); }
        public void onLockFragmentStart(Fragment fragment) { }
        public void onLockFragmentStop(Fragment fragment) { }
    };

    @Before
    public void setUp() {
        // The delegate and subscription are set before any screen opens, so nothing the screens
        // emit is missed.
        LockHelper.getInstance().setDelegate(delegate);
        LockHelper.getInstance().getNewSecurityCodeSubject().subscribe(newCodes::add);
    }

    /** What the drawer's entry opens, started as Android starts it. */
    private Activity openFromDrawer(Class<? extends Activity> expected) {
        // A plain AppCompatActivity is enough as host; the only effect checked is the intent it
        // starts.
        AppCompatActivity drawerHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LockHelper.getInstance().onSecurityCodeOptions(drawerHost);
        // The shadow records the intent without launching anything, so the screen is built here
        // with that same intent and its extras.
        Intent intent = shadowOf(drawerHost).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Idling lets work the screen posts while starting finish before its fields are used.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // The idle that follows lets any work posted by the click handler run before the test
        // asserts.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence error(Activity activity, int id) {
        // Returns null when the layout shows no error.
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /**
     * Fills the new-code form and submits it; used both when turning the code on and for the
     * second step of changing it.
     */
    private void newCode(Activity activity, String code, String confirm, String hint) {
        type(activity, R.id.passwordEditText, code);
        type(activity, R.id.confirmEditText, confirm);
        type(activity, R.id.hintEditText, hint);
        click(activity, R.id.changeButton);
    }

    @Test
    public void turningTheCodeOnChecksLengthAndConfirmation() {
        Activity activity = openFromDrawer(TurnOnSecurityCodeActivity.class);

        // A four-character code is refused while the seven-character one below is accepted, so the
        // minimum length lies between five and seven.
        newCode(activity, "1234", "1234", "");
        assertEquals(app.getString(R.string.error_short_password), error(activity, R.id.passwordTextInputLayout));
        newCode(activity, "secret1", "secret2", "");
        assertEquals(app.getString(R.string.error_confirm_not_match), error(activity, R.id.confirmTextInputLayout));
        // Neither refused attempt stored a code.
        assertFalse(PreferencesUtils.isMasterPasswordInstalled(app));

        // Success stores the code and hint, emits the new code with no previous one, tells the
        // delegate and closes the screen.
        newCode(activity, "secret1", "secret1", "my cat");
        assertTrue(PreferencesUtils.validMasterPassword(app, "secret1"));
        assertEquals("my cat", PreferencesUtils.getHint(app));
        assertEquals(List.of(Pair.create("secret1", (String) null)), newCodes);
        assertEquals(List.of("secret1"), changedTo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changingTheCodeNeedsTheCurrentOne() {
        // A stored code makes the drawer open the change screen instead of the turn-on screen.
        PreferencesUtils.putMasterPassword(app, "secret1");
        Activity activity = openFromDrawer(ChangeSecurityCodeActivity.class);

        // The first step checks the current code; a wrong one sets an error on the same field.
        type(activity, R.id.passwordEditText, "secret9");
        click(activity, R.id.changeButton);
        assertEquals(app.getString(R.string.error_incorrect_password), error(activity, R.id.passwordTextInputLayout));

        // With the right current code, the same activity moves on to the new-code form, which uses
        // the same field ids.
        type(activity, R.id.passwordEditText, "secret1");
        click(activity, R.id.changeButton);
        newCode(activity, "secret2", "secret2", "");
        assertTrue(PreferencesUtils.validMasterPassword(app, "secret2"));
        // The emission pairs the new code with the one it replaced.
        assertEquals(List.of(Pair.create("secret2", "secret1")), newCodes);
        assertEquals(List.of("secret2"), changedTo);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheCodeOffHandsOnTheCurrentOne() {
        // The turn-off button also checks the current code typed into the first field.
        PreferencesUtils.putMasterPassword(app, "secret1");
        Activity activity = openFromDrawer(ChangeSecurityCodeActivity.class);

        type(activity, R.id.passwordEditText, "secret1");
        click(activity, R.id.turnOffButton);
        assertFalse(PreferencesUtils.isMasterPasswordInstalled(app));
        // Turning the code off emits null as the new code and hands on the old one, while the
        // delegate receives null.
        assertEquals(List.of(Pair.create((String) null, "secret1")), newCodes);
        assertEquals(1, changedTo.size());
        assertNull(changedTo.get(0));
        assertTrue(activity.isFinishing());
    }
}
