package ch.tordevia.passsecurium.ui.mvp.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

    private static void click(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void eachRowOpensItsScreenAndTheCertificateIsTheServers() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
        Account account = Account.newAboAccount(null, "acme", null, "bob", "Bob#Vault2024", AccountPackage.ABO_PREMIUM);
        ApiFactory.enterpriseApi().init(account);
        ApiFactory.enterpriseApi().token(Credentials.basic("bob", "Bob#Vault2024", "acme"), true).blockingFirst();
        AccountsManager.getInstance().addAccount(account, true);

        AboutScreenActivity about = Robolectric.buildActivity(AboutScreenActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.aboutRecyclerView);
        shadowOf(app).clearNextStartedActivities();
        Class<?>[] screens = {TermsActivity.class, PolicyActivity.class, InformationActivity.class};
        for (int row = 1; row <= screens.length; row++) {
            click(list, row);
            assertEquals(screens[row - 1].getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }

        click(list, 4);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && !shown.contains("stub-server"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            texts(about.findViewById(R.id.aboutContainer), shown);
        }
        // subject and issuer of the server replacement's self-signed certificate
        assertTrue(shown.toString(), shown.stream().filter("stub-server"::equals).count() >= 2);
    }
}
