/*
 * Checks the two ways the onboarding opens. The first run has six slides, and the last one opens
 * PreLoginActivity and finishes. The Introduction has five slides, and none of them opens
 * anything. start either takes the intent the application already started or starts a new
 * onboarding itself, then builds the activity from that intent. pageTo moves the pager and runs
 * the main looper for two seconds, so delayed slide effects are done before the assertions.
 */
package ch.tordevia.securium.sdk.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import ch.tordevia.passsecurium.ui.mvp.account.prelogin.PreLoginActivity;
import ch.tordevia.securium.sdk.onboarding.passsecurium.abo.PassSecuriumAboOnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    /** The onboarding that the app's start has opened, or, for the drawer's Introduction, a new one. */
    private PassSecuriumAboOnboardingActivity start(boolean full) {
        if (!full) {
            // Clears queued starts, so the next read returns the intent started here and not the
            // one from the application's launch.
            shadowOf(app).clearNextStartedActivities();
            // The false and null arguments give the five-slide Introduction, as the test using
            // this branch asserts.
            Onboarding.getInstance().startPassSecuriumAboOnboarding(app, false, null);
        }
        // With full set, this relies on the application start having queued the onboarding
        // already. The assertion below fails otherwise.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PassSecuriumAboOnboardingActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the started intent carries its extras into the activity, which decides the
        // slide count.
        return Robolectric.buildActivity(PassSecuriumAboOnboardingActivity.class, intent).setup().get();
    }

    private static void pageTo(PassSecuriumAboOnboardingActivity activity, int slide) {
        activity.getPager().setCurrentItem(slide);
        // the second slide shows its icons after 700 and 1200 ms
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void firstRunPagesThroughTheSlidesAndOpensTheLoginScreen() {
        PassSecuriumAboOnboardingActivity activity = start(true);
        assertEquals(6, activity.getSlides().size());

        // Slides 1 to 4 must neither finish the activity nor start another.
        for (int slide = 1; slide < 5; slide++) {
            pageTo(activity, slide);
            assertFalse(activity.isFinishing());
            // getNextStartedActivity also consumes the intent, so each check sees only what paging
            // started.
            assertNull(shadowOf(app).getNextStartedActivity());
        }

        // Index 5 is the last of the six slides.
        pageTo(activity, 5);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(PreLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void introductionOnlyShowsTheFiveSlidesAndOpensNothing() {
        PassSecuriumAboOnboardingActivity activity = start(false);
        assertEquals(5, activity.getSlides().size());

        // Index 4 is the last of the five Introduction slides.
        pageTo(activity, 4);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
