/*
 * Checks that picking a row in the auto-lock interval dialog and in the fingerprint dialog stores
 * the choice in PreferencesUtils and publishes it on LockHelper's subjects. choose runs the main
 * looper so the dialog fragment exists, clicks a row of its AlertDialog list, then runs the looper
 * again so the click's effects land before the assertions.
 */
package ch.tordevia.securium.sdk.lock.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import ch.tordevia.securium.sdk.lock.LockHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's auto-lock interval and fingerprint entries (DialogUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private static void choose(AppCompatActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment. On the second call this only works if the interval dialog was
        // removed after its choice.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = ((AlertDialog) dialog.requireDialog()).getListView();
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theChosenIntervalAndFingerprintUseAreStoredAndAnnounced() {
        AppCompatActivity drawerHost = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> intervals = new ArrayList<>();
        List<Boolean> touchId = new ArrayList<>();
        // Subscribing before the dialogs open records each value they publish. The interval
        // arrives as a string.
        LockHelper.getInstance().getAutoLockIntervalSubject().subscribe(intervals::add);
        LockHelper.getInstance().getUseTouchIdSubject().subscribe(touchId::add);

        DialogUtils.showAutoLockIntervalDialog(drawerHost);
        // "After 5 minutes"
        choose(drawerHost, 3);
        assertEquals(300000, PreferencesUtils.getLogoutInterval(app));
        // Exactly one value, "300000", must be published for the single choice.
        assertEquals(List.of("300000"), intervals);

        DialogUtils.showUseTouchIdDialog(drawerHost);
        // Row 0 must store true and publish true once.
        choose(drawerHost, 0);
        assertTrue(PreferencesUtils.getUseTouchId(app));
        assertEquals(List.of(true), touchId);
    }
}
