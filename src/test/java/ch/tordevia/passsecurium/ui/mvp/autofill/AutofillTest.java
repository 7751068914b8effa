/*
 * Drives the app's autofill service end to end under Robolectric against a StubServer. Setup signs
 * a business account in, pulls its folders and templates, and installs a shop package with a label
 * and an icon. The form helper builds an AssistStructure from a real activity with an e-mail field
 * and an optional password field, and keeps both EditTexts in fields that the later requests and
 * assertions read. The fill and save helpers call the service's entry points directly with
 * callbacks that store the answer, then poll the main looper until it arrives. The tests cover
 * saving then filling, the locked-vault answer, and picking one login from the list screen.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CancellationSignal;
import android.os.ICancellationSignal;
import android.os.Looper;
import android.service.autofill.Dataset;
import android.service.autofill.FillCallback;
import android.service.autofill.FillContext;
import android.service.autofill.FillRequest;
import android.service.autofill.FillResponse;
import android.service.autofill.IFillCallback;
import android.service.autofill.ISaveCallback;
import android.service.autofill.SaveCallback;
import android.service.autofill.SaveRequest;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import ch.tordevia.passsecurium.R;
import ch.tordevia.passsecurium.core.AccountsManager;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.common.KeyDao;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.mvp.autofill.more.ShowMoreCredsActivity;
import ch.tordevia.passsecurium.ui.mvp.autofill.service.AppAutofillService;
import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;
import ch.tordevia.securium.sdk.lock.util.PreferencesUtils;

import com.activeandroid.ActiveAndroid;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The autofill service on another app's login form (view structure of a real form), signed in as
 * the business user bob against the server replacement: saving a login, filling it in, the
 * locked vault, and the list of more logins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class AutofillTest {

    /**
     * Package name reported by every form and registered with the package manager. The title
     * stored for a saved login begins with this package's label, for example "Shop-" followed by
     * the login.
     */
    private static final String SHOP = "com.example.shop";

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The form helper overwrites these on each call. The contexts helper, the assertions and the
     * extras all use the IDs of the latest form, so the form being checked must be the last one
     * built.
     */
    private EditText login;
    private EditText password;

    @Before
    public void signInAndSync() throws Exception {
        // Started before anything else because the sign-in, folder sync and template download
        // below all call it; stopServer ends it after each test.
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
        SharedPreferencesUtil.init(context);
        ActiveAndroid.initialize(context, "", true);
        Account account = Account.newAboAccount(null, "acme", null, "bob", "Bob#Vault2024", AccountPackage.ABO_PREMIUM);
        ApiFactory api = ApiFactory.enterpriseApi();
        api.init(account);
        // blockingFirst waits for the token, so the account is signed in before it is added and
        // its data is loaded.
        api.token(Credentials.basic("bob", "Bob#Vault2024", "acme"), true).blockingFirst();
        AccountsManager.getInstance().addAccount(account, true);
        DataManager.getInstance().initWithAccount(account);
        // Attaches the synced folder tree to DataManager and loads the templates, so a saved login
        // has a folder and a template to be stored with.
        DataManager.getInstance().attachData(new FolderRepository(DataManager.getInstance(), api).folders().blockingFirst());
        new KeyRepository(DataManager.getInstance(), api).getTemplates(false, null).blockingGet();

        // the app whose form is filled
        PackageInfo shop = new PackageInfo();
        shop.packageName = SHOP;
        shop.applicationInfo = new ApplicationInfo();
        shop.applicationInfo.packageName = SHOP;
        shop.applicationInfo.nonLocalizedLabel = "Shop";
        // Registering the package lets label and icon lookups for SHOP succeed; a 4x4 bitmap is
        // enough for the icon.
        shadowOf(context.getPackageManager()).installPackage(shop);
        shadowOf(context.getPackageManager()).setApplicationIcon(SHOP,
                new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The shop's sign-in form: e-mail and password fields, as the system hands it to the service. */
    private AssistStructure form(String user, String pwd) {
        // The AssistStructure is built from this activity, so the fields must be part of its
        // content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        login = new EditText(activity);
        login.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        login.setText(user);
        password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setText(pwd);
        layout.addView(login);
        // With pwd null, the password EditText is still created and kept in the field, but it is
        // left out of the layout. The structure then holds only the login field.
        if (pwd != null) {
            layout.addView(password);
        }
        activity.setContentView(layout);
        AssistStructure structure = new AssistStructure(activity, true, 0);
        // Sets the component the structure reports, so the service sees the shop package as the
        // app asking to be filled.
        structure.setActivityComponent(new ComponentName(SHOP, SHOP + ".SignIn"));
        return structure;
    }

    private List<FillContext> contexts(AssistStructure structure) {
        // One FillContext with request ID 1, whose focused view is the login field.
        return new ArrayList<>(List.of(new FillContext(1, structure, login.getAutofillId())));
    }

    private FillResponse fill(AssistStructure structure) {
        // Creates the service and runs its onCreate, so each request works on a fresh instance.
        AppAutofillService service = Robolectric.setupService(AppAutofillService.class);
        FillResponse[] answer = new FillResponse[1];
        // Arrays let the callback write results that this method reads. answered is also set on
        // failure, so a failure ends the wait with answer[0] still null.
        boolean[] answered = {false};
        service.onFillRequest(new FillRequest(1, contexts(structure), new ArrayList<>(), null, 0, null, null),
                new CancellationSignal(), new FillCallback(new IFillCallback.Stub() {
                    public void onCancellable(ICancellationSignal cancellation) { }
                    public void onSuccess(FillResponse response) { answer[0] = response; answered[0] = true; }
                    public void onFailure(int requestId, CharSequence message) { answered[0] = true; }
                }, 1));
        await(() -> answered[0]);
        // The wait can run out without throwing, so this turns a missing answer into a test
        // failure.
        assertTrue("the fill request is answered", answered[0]);
        return answer[0];
    }

    private String save(AssistStructure structure) throws Exception {
        AppAutofillService service = Robolectric.setupService(AppAutofillService.class);
        AtomicReference<String> result = new AtomicReference<>();
        // SaveCallback's constructor that takes an ISaveCallback is not public, so it is opened by
        // reflection to wrap the stub.
        Constructor<SaveCallback> constructor = SaveCallback.class.getDeclaredConstructor(ISaveCallback.class);
        constructor.setAccessible(true);
        service.onSaveRequest(new SaveRequest(new ArrayList<>(contexts(structure)), null, null),
                constructor.newInstance(new ISaveCallback.Stub() {
                    public void onSuccess(android.content.IntentSender intentSender) { result.set("saved"); }
                    // A failure is stored as text with the service's message, so the test's
                    // comparison with "saved" shows why the save failed.
                    public void onFailure(CharSequence message) { result.set("failed: " + message); }
                }));
        // Nothing is checked after the wait: on timeout the method returns null.
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Polls up to 500 times, 20 ms apart, which is about 10 s. Each round runs the tasks posted to
     * the main looper, so results sent back from background work can arrive. When the limit is
     * reached it returns quietly and leaves the check to the caller.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Reads the text at position field, in the same order as getFieldIds. It throws if that value
     * is missing or not text.
     */
    private static String text(Dataset dataset, int field) {
        return dataset.getFieldValues().get(field).getTextValue().toString();
    }

    @Test
    public void aSavedLoginIsStoredAndOfferedOnTheNextFill() throws Exception {
        // The save is checked twice: by the callback's message and by the local store, which must
        // hold a key with the label-and-login title.
        assertEquals("saved", save(form("anna@shop.example", "Shop#Pass2024")));
        Key stored = KeyDao.getAllKeys().stream().filter(k -> "Shop-anna@shop.example".equals(k.getTitle()))
                .findFirst().orElseThrow();
        assertEquals("login_template", stored.getTemplate());

        // The second form has empty fields, so the offered values can only come from the saved
        // key. Its field IDs must be those of this new form, login first.
        FillResponse response = fill(form("", ""));
        List<Dataset> datasets = response.getDatasets();
        Dataset offered = datasets.get(0);
        assertEquals(List.of(login.getAutofillId(), password.getAutofillId()), offered.getFieldIds());
        assertEquals("anna@shop.example", text(offered, 0));
        assertEquals("Shop#Pass2024", text(offered, 1));
        // the last entry opens the list of more logins
        assertNotNull(datasets.get(datasets.size() - 1).getAuthentication());

        // a form without a password field gets an empty answer
        assertNull(fill(form("", null)));
    }

    @Test
    public void aLockedVaultAnswersWithTheUnlockScreen() {
        // Marks the first start as done and sets a master code and a logout interval of 60000 ms.
        // With these set, the fill below gets the locked answer.
        PreferencesUtils.putFirstStart(context, false);
        PreferencesUtils.putMasterPassword(context, "secret1");
        PreferencesUtils.putLogoutInterval(context, 60000);

        // The locked answer has no datasets, only an authentication intent shown with the
        // layout_passwords presentation.
        FillResponse response = fill(form("", ""));
        assertNull(response.getDatasets());
        assertNotNull(response.getAuthentication());
        assertEquals(R.layout.layout_passwords, response.getPresentation().getLayoutId());
        // FLAG_NO_CREATE looks up an existing PendingIntent for MainActivity with request code 10
        // instead of making one. If none was registered with these values, it is null and the next
        // line throws.
        PendingIntent unlock = PendingIntent.getActivity(context, 10, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // The intent inside the PendingIntent must carry the login field's autofill ID under
        // LOGIN_AUTOFILL_ID_EXTRA.
        AutofillId loginId = shadowOf(unlock).getSavedIntent().getParcelableExtra(AppAutofillService.LOGIN_AUTOFILL_ID_EXTRA);
        assertEquals(login.getAutofillId(), loginId);
    }

    @Test
    public void moreLoginsAreFilteredAndTheChosenOneIsReturned() throws Exception {
        save(form("anna@shop.example", "Shop#Pass2024"));
        save(form("ben@shop.example", "Ben#Pass2024"));
        // Called again only to create fresh fields, whose autofill IDs are passed to the list
        // screen as extras.
        form("", "");
        Intent intent = new Intent(context, ShowMoreCredsActivity.class)
                .putExtra("login_autofill_id", login.getAutofillId())
                .putExtra("password_autofill_id", password.getAutofillId());
        ShowMoreCredsActivity activity = Robolectric.buildActivity(ShowMoreCredsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCreds);
        // The list fills asynchronously. The test waits for at least the two saved logins, since
        // other keys may be listed too.
        await(() -> list.getAdapter().getItemCount() >= 2);

        // find returns the first SearchView in a depth-first walk of the window's views.
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        // With submit false only the query text changes, and that alone must narrow the list to
        // one row.
        search.setQuery("ben", false);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Clicking the only remaining row must finish the screen with RESULT_OK and the chosen
        // login as a Dataset under EXTRA_AUTHENTICATION_RESULT.
        list.getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Dataset chosen = shadowOf(activity).getResultIntent().getParcelableExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT);
        assertEquals("ben@shop.example", text(chosen, 0));
        assertEquals("Ben#Pass2024", text(chosen, 1));
    }

    /**
     * Pre-order, depth-first search: returns the view itself if it matches, otherwise the first
     * match among its children in order, otherwise null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
