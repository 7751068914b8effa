/*
 * Checks that clicking the apps switch on the autofill settings screen asks the system to make
 * this package the autofill service. The test sets the activity up under Robolectric, clicks the
 * switch, and compares the action and package URI of the next started intent.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.passsecurium.ui.mvp.autofill.settings.AutofillSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class AutofillSettingsActivityTest {

    @Test
    public void theSwitchAsksTheSystemToMakeThisAppTheAutofillService() {
        AutofillSettingsActivity activity = Robolectric.buildActivity(AutofillSettingsActivity.class).setup().get();
        activity.findViewById(R.id.appsSwitch).performClick();

        // The shadow returns the intent that the click recorded rather than launching it. If
        // nothing was started, this is null and the next line throws.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, request.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), request.getData());
    }
}
