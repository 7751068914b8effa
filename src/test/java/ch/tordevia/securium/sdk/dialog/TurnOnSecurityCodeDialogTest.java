/*
 * Checks the prompt to turn the security code on. It must name the configured app, its positive
 * button must open TurnOnSecurityCodeActivity, and a ticked checkbox must keep a later activity
 * from getting the prompt again. The prompt helper asks LockHelper for the dialog, runs the main
 * looper, and returns the AlertDialog of the first fragment, or null when no fragment was added.
 */
package ch.tordevia.securium.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ch.tordevia.securium.sdk.R;
import ch.tordevia.securium.sdk.activity.TurnOnSecurityCodeActivity;
import ch.tordevia.securium.sdk.lock.LockHelper;
import ch.tordevia.securium.sdk.lock.config.LockScreenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * MainActivity's prompt to turn the security code on (LockHelper.onTurnOnSecurityCodeDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class TurnOnSecurityCodeDialogTest {

    private static AlertDialog prompt(AppCompatActivity activity) {
        LockHelper.getInstance().onTurnOnSecurityCodeDialog(activity);
        // Runs any posted fragment transaction before the fragments are read, so a shown dialog is
        // already in the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        // An empty fragment list counts as "no prompt", which the final assertNull relies on.
        if (activity.getSupportFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        // Takes the first fragment, since the bare AppCompatActivity hosts no fragment of its own.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).requireDialog();
    }

    @Test
    public void yesOpensTheTurnOnScreenAndDontShowAgainIsKept() {
        // The app name is set first because the message is checked to contain exactly this string.
        LockHelper.getInstance().setLockConfig(new LockScreenConfig.Builder()
                .withAppName(R.string.passsecurium_app).build());
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        AlertDialog dialog = prompt(main);
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(main.getString(R.string.passsecurium_app)));
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TurnOnSecurityCodeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new activity in the same test stands for the next start. Getting null from it shows
        // the ticked "don't show again" outlived the first activity.
        AppCompatActivity next = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertNull(prompt(next));
    }
}
