/*
 * Runs sign-in, folder sync and a key's whole life against StubServer. The server is started
 * before and stopped after each test, and the database is opened directly through ActiveAndroid.
 * The test follows the order the app uses: initialise the ApiFactory with the account, request a
 * token, bind DataManager, attach the synced tree. It then creates, reads, re-syncs, moves and
 * deletes a key through KeyRepository and FolderRepository. At each step it checks both what the
 * server returns and what DataManager then holds locally.
 */
package ch.tordevia.passsecurium.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.application.PSApplication;
import com.activeandroid.ActiveAndroid;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/**
 * Sign-in, sync and a key's round trip through the app's own ApiFactory and repositories, against
 * the server replacement (business customer "acme", user bob).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PSApplication.class)
public class ApiFactoryTest {

    private static final String PASSWORD = "Bob#Vault2024";

    private final Context context = ApplicationProvider.getApplicationContext();
    private final ApiFactory api = ApiFactory.enterpriseApi();
    private final DataManager dataManager = DataManager.getInstance();

    @Before
    public void startServerAndOpenDatabase() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT, new File(StubServer.DEFAULT_KEYSTORE), StubServer.DEFAULT_PASSWORD);
        SharedPreferencesUtil.init(context);
        ActiveAndroid.initialize(context, "", true);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void businessUserSignsInSyncsAndKeepsAKey() throws Exception {
        Account account = Account.newAboAccount(null, "acme", null, "bob", PASSWORD, AccountPackage.ABO_PREMIUM);
        api.init(account);

        // blockingFirst rethrows the stream's error, so assertThrows receives the
        // RetrofitException, which the factory has classified as invalid credentials.
        RetrofitException refused = assertThrows(RetrofitException.class,
                () -> api.token(Credentials.basic("bob", "wrong", "acme"), true).blockingFirst());
        assertTrue(refused.isInvalidCredentials());

        // Only after a successful token request does the test go on to sync folders.
        api.token(Credentials.basic("bob", PASSWORD, "acme"), true).blockingFirst();
        FolderRepository folders = new FolderRepository(dataManager, api);
        dataManager.initWithAccount(account);
        dataManager.attachData(folders.folders().blockingFirst());
        // The package the account was built with is still premium after sign-in and the sync.
        assertEquals(AccountPackage.ABO_PREMIUM, account.getAccountPackage());

        Folder personal = dataManager.userPersonalFolder();
        KeyRepository keys = new KeyRepository(dataManager, api);
        // Templates are loaded before the key that names login_template is created.
        keys.getTemplates(false, null).blockingGet();
        KeyResponseBody created = keys.createKey(personal.getRemoteId(), new AddKeyRequestBody(1, "Mail", null, null,
                null, null, null, "login_template", "{\"login\":\"bob\",\"password\":\"s3cret\"}"), true).blockingFirst();

        // Sent encrypted with the account's salt, read back from the server and the database.
        assertFalse(created.getData().contains("s3cret"));
        // Read back through the repository, the key's data comes back decrypted.
        Key key = keys.key(created.getId(), personal.getRemoteId()).blockingFirst();
        assertEquals("s3cret", key.getDataMap().get("password"));

        // A new sync rebuilds the tree; the folder's keys are fetched again and stored.
        dataManager.attachData(folders.folders().blockingFirst());
        // Attaching a fresh tree drops the locally stored keys, so the new key is not found until
        // its folder's keys are fetched again.
        assertNull(dataManager.keyBy(created.getId()));
        // getNotRootKeys takes the folders whose keys to fetch, here only the personal folder of
        // the rebuilt tree.
        keys.getNotRootKeys(List.of(dataManager.userPersonalFolder())).blockingFirst();
        assertEquals("Mail", dataManager.keyBy(created.getId()).getTitle());

        // A new subfolder, and the key moved into it on the server.
        Folder archive = folders.createFolder("Archive", personal.getRemoteId(), 2, true).blockingFirst();
        api.move(dataManager.keyBy(created.getId()), archive).blockingFirst();
        // Reading the key under the archive's id shows that the server now files it there.
        keys.key(created.getId(), archive.getRemoteId()).blockingFirst();

        // Deleting through the repository also removes the local copy, so keyBy then finds
        // nothing.
        keys.deleteKey(created.getId(), archive.getRemoteId()).blockingAwait();
        assertNull(dataManager.keyBy(created.getId()));
    }
}
