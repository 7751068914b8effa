/*
 * Robolectric tests of the app's first start and its navigation drawer. Before any activity runs,
 * the first test checks that the application has already queued the onboarding activity. It then
 * checks that the launcher screen shows the no-accounts text. The second test taps each drawer row
 * and checks the intent that row starts. launch() builds MainActivity with the package's launcher
 * intent and drains the main looper, and tapDrawerRow relies on the two public tree searches,
 * drawer and shownWithText.
 */
package ch.tordevia.passsecurium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.passsecurium.ui.mvp.account.prelogin.PreLoginActivity;
import ch.tordevia.passsecurium.ui.mvp.autofill.settings.AutofillSettingsActivity;
import ch.tordevia.passsecurium.ui.mvp.information.AboutScreenActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.PassSecuriumAboOnboardingActivity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The qualifiers fix a 360 by 800 dp screen, so the drawer and its rows are laid out at one known
 * size in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StartTest {

    /**
     * This is the Application that Robolectric created for the test; the first test expects it to
     * be PSApplication and to have started the onboarding before any activity is launched.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity of the MAIN/LAUNCHER intent, as the launcher does. */
    private MainActivity launch() {
        // getLaunchIntentForPackage returns null when the manifest declares no MAIN/LAUNCHER
        // activity, which the assertion below catches.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        // setup() takes the activity through create, start, resume and visible; the idle
        // afterwards runs what the activity posted to the main looper while starting.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The shown TextView with this text, or null (also used by the other screens' tests). */
    public static View shownWithText(View view, String text) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole and text the user cannot see is never returned.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares against the CharSequence as it is, so styled or spanned text
        // still matches its plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order and the first match wins, so if a label
            // appears twice, the earlier one in layout order is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The DrawerLayout in the view's tree, or null (also used by the other screens' tests). */
    public static DrawerLayout drawer(View view) {
        // There is no isShown check here, so the DrawerLayout is found even while it is closed,
        // which tapDrawerRow needs before it can open it.
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = drawer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the drawer, taps the row with this title and returns the intent it started. */
    private Intent tapDrawerRow(MainActivity main, int title) {
        // The drawer opens without animation and then a second of looper time passes, so its rows
        // are laid out and shown before shownWithText looks for them.
        drawer(main.getWindow().getDecorView()).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = shownWithText(main.getWindow().getDecorView(), main.getString(title));
        assertNotNull(main.getString(title), row);
        // The match is the row's TextView; climbing through parents to the first clickable view
        // reaches the view that holds the row's click handler, which presumes some ancestor is
        // clickable.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        // Clearing first means the call below returns the intent from this tap, not one left by an
        // earlier tap or by the application's start.
        shadowOf(app).clearNextStartedActivities();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This returns null if the tap started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensTheOnboardingAndTheLauncherActivityAsksToSignIn() {
        assertTrue(app instanceof PSApplication);
        // The application queues this onboarding intent itself, before launch() creates any
        // activity. The extra carries the sign-in activity as a Class, not as a name.
        Intent onboarding = shadowOf(app).getNextStartedActivity();
        assertEquals(PassSecuriumAboOnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals(PreLoginActivity.class, onboarding.getSerializableExtra("EXTRA_LOGIN_ACTIVITY_CLASS"));

        MainActivity main = launch();
        // With no accounts stored, the launcher screen shows the no-accounts text.
        assertNotNull(shownWithText(main.getWindow().getDecorView(), main.getString(R.string.binding_no_accounts)));
    }

    @Test
    public void drawerRowsOpenWhatTheyName() {
        MainActivity main = launch();

        assertEquals(AutofillSettingsActivity.class.getName(),
                tapDrawerRow(main, R.string.autofill_settings_title).getComponent().getClassName());
        // The introduction row reuses the onboarding activity, but in the mode named by the string
        // extra.
        Intent introduction = tapDrawerRow(main, R.string.introduction);
        assertEquals(PassSecuriumAboOnboardingActivity.class.getName(), introduction.getComponent().getClassName());
        assertEquals("onboarding_mode_only_introduction", introduction.getStringExtra("onboarding_mode"));
        assertEquals(AboutScreenActivity.class.getName(),
                tapDrawerRow(main, R.string.about).getComponent().getClassName());
        // The contact row opens a mail composer: ACTION_SENDTO with a bare mailto: URI, and the
        // feedback_email string as the first EXTRA_EMAIL recipient.
        Intent mail = tapDrawerRow(main, R.string.contact_us);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(main.getString(R.string.feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
