/*
 * Walks the About screen reached from the main screen's drawer under Robolectric against a
 * StubServer, first with no account and then after an enterprise sign-in. A tap here only records
 * an intent, so open resolves each recorded intent through the manifest and builds the target
 * activity by hand. texts collects the visible text of a screen for the assertions. aboutRows
 * checks the terms, policy and information rows, then the certificate row, whose screen is drawn
 * over the rows inside the same activity.
 */
package ch.tordevia.passsecurium.ui.mvp.information;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ch.tordevia.passsecurium.StartTest.drawer;
import static ch.tordevia.passsecurium.StartTest.shownWithText;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import ch.tordevia.passsecurium.BuildConfig;
import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.ui.mvp.account.prelogin.PreLoginActivity;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenActivityTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Checks up to 200 times, 50 ms apart, which is about 10 s, running main-looper tasks before
     * each check. On timeout it fails and names what it waited for.
     */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }

    /**
     * Measuring and laying the list out at 1080x1920 makes it create view holders; without them
     * findViewHolderForAdapterPosition returns null.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Hidden views and everything below them are skipped. EditTexts and Buttons are TextViews, so
     * their text is collected too.
     */
    private static void texts(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<String> texts(Activity activity) {
        List<String> shown = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), shown);
        return shown;
    }

    private Activity open(Runnable tap) throws Exception {
        // Clearing first makes sure the intent read after the tap was started by that tap, not
        // left over from earlier.
        shadowOf(app).clearNextStartedActivities();
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the manifest declares a handler and
        // also gives the class to build.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity in the manifest handles " + intent, info);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The recorded intent is passed on, so the new activity sees its extras.
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** From the launcher, drawer "About" and each of its rows; checks the certificate screen too. */
    private void aboutRows(String server) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the drawer without animation; one second of looper time then lets it settle before
        // its rows are searched.
        drawer(main.getWindow().getDecorView()).openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View row = shownWithText(main.getWindow().getDecorView(), app.getString(R.string.about));
        // The match is the label's TextView, so the walk goes up to the first clickable ancestor,
        // which is the row that handles the click.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        View aboutRow = row;
        Activity about = open(aboutRow::performClick);
        RecyclerView list = about.findViewById(R.id.aboutRecyclerView);

        // Rows 1 to 4 are terms, policy, information and certificate; position 0 is not tapped.
        assertTrue(texts(open(() -> click(list, 1))).contains(app.getString(R.string.terms_text)));
        assertTrue(texts(open(() -> click(list, 2))).contains(app.getString(R.string.policy_text)));
        List<String> information = texts(open(() -> click(list, 3)));
        // The message lists all texts on failure. The version text only has to start with
        // VERSION_NAME, so text after it is allowed.
        assertTrue(information.toString(), information.contains(server)
                && information.stream().anyMatch(text -> text.startsWith(BuildConfig.VERSION_NAME)));

        // The certificate row opens no activity. Its screen is added to aboutContainer, whose
        // first child must have a fully opaque ColorDrawable background (alpha 255).
        click(list, 4);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = about.findViewById(R.id.aboutContainer);
        View background = container.getChildAt(0);
        assertTrue("the certificate screen covers the about rows", background.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) background.getBackground()).getAlpha() == 255);
        List<String> shown = new ArrayList<>();
        // The certificate arrives in the background, so the texts are collected again on each
        // round until "stub-server" appears.
        await("the certificate", () -> {
            shown.clear();
            texts(container, shown);
            return shown.contains("stub-server");
        });
        // subject and issuer of the server replacement's self-signed certificate
        assertTrue(shown.toString(), shown.stream().filter("stub-server"::equals).count() >= 2);
    }

    @Test
    public void drawerAboutRowsOpenTheirScreensWithNoAccountAndSignedIn() throws Exception {
        // Started before the first pass as well, because both passes check its certificate. With
        // no account, the information row must show "-" as the server.
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
        aboutRows("-");

        Activity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        // The enterprise account type opens the login screen. It is filled with product ID, user
        // and password, and the test waits until the sign-in finishes it.
        Activity login = open(preLogin.findViewById(R.id.accountTypeEnterprise)::performClick);
        ((EditText) login.findViewById(R.id.productIdAppCompatEditText)).setText("corp");
        ((EditText) login.findViewById(R.id.usernameAppCompatEditText)).setText("dave");
        ((EditText) login.findViewById(R.id.passwordAppCompatEditText)).setText("Dave#Vault2024");
        login.findViewById(R.id.buttonLogin).performClick();
        await("the sign-in", login::isFinishing);

        // After the sign-in, the information row must show the account's API address instead of
        // "-".
        aboutRows("https://corp.vaultcorp.example/passsecurium/backpass/api/v2/");
    }
}
