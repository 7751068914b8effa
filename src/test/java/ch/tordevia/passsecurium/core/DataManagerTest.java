/*
 * Exercises DataManager's local storage against a real database. Before each test, openDatabase
 * initialises the preferences and the database encryptor and opens ActiveAndroid with the
 * encryptor's passphrase. It then stores a premium subscription account and binds the DataManager
 * singleton to it. Each test parses FOLDERS with Gson, keeping only fields marked @Expose, and
 * hands the list to attachData. It then checks the resulting tree, its keys, deletions, moves or
 * permissions through DataManager, KeyDao, FolderDao and HasPermissionToAddKey.
 */
package ch.tordevia.passsecurium.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.AccountRole;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.FolderDao;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.common.KeyDao;
import ch.tordevia.passsecurium.domain.item.encryptor.DatabaseEncryptor;
import ch.tordevia.passsecurium.domain.item.folder.HasPermissionToAddKey;
import ch.tordevia.passsecurium.refactoring.util.CipherUtil;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import com.activeandroid.ActiveAndroid;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The storage path: the database opened as PSApplication.initDatabase opens it, a synced folder
 * tree and its keys stored through DataManager and read back by the app's own queries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataManagerTest {

    /** folder/all as the server sends it: two top-level folders, one with a subfolder. */
    private static final String FOLDERS = "["
            + "{\"id\":\"f1\",\"title\":\"Team\",\"type\":\"group\",\"access\":\"write\",\"level_security\":2,\"countKeys\":1,"
            + "\"children\":[{\"id\":\"f2\",\"title\":\"servers\",\"type\":\"group\",\"access\":\"read\",\"level_security\":3,\"root\":\"f1\"},"
            + "{\"id\":\"f3\",\"title\":\"Apps\",\"type\":\"group\",\"access\":\"write\",\"root\":\"f1\"}]},"
            + "{\"id\":\"p1\",\"title\":\"BOB\",\"type\":\"personal\",\"access\":\"write\",\"level_security\":1}]";

    /**
     * DataManager is a process-wide singleton; openDatabase rebinds it to a freshly stored account
     * before every test.
     */
    private final DataManager dataManager = DataManager.getInstance();
    private Account account;

    @Before
    public void openDatabase() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferencesUtil.init(context);
        DatabaseEncryptor encryptor = DatabaseEncryptor.Companion.getInstance(context);
        encryptor.initialize();
        ActiveAndroid.initialize(context, encryptor.getPassphrase(), false);

        // The username here matches the personal folder's title "BOB" only when case is ignored,
        // which the personal-folder assertion below relies on.
        account = Account.newAboAccount("https://acme.vaultapp.example/backpass/api/v2/", "acme", null, "bob",
                "secret", AccountPackage.ABO_PREMIUM);
        // The key's password below is encrypted with this salt, and the stored key gets the salt
        // back through its account.
        account.setSalt("salt-of-bob");
        account.insertOrUpdate();
        dataManager.initWithAccount(account);
    }

    private List<Folder> syncedFolders() {
        // setLenient relaxes Gson's JSON parsing, and excludeFieldsWithoutExposeAnnotation limits
        // it to Folder fields marked @Expose; the nested children arrays become subfolders.
        return new GsonBuilder().setLenient().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(FOLDERS, new TypeToken<List<Folder>>() {}.getType());
    }

    /**
     * Titles are returned in the list's order, so the assertions compare the order that
     * descendants() produces, not just the set.
     */
    private static List<String> titles(List<Item> items) {
        List<String> titles = new ArrayList<>();
        for (Item item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    @Test
    public void folderTreeAndKeysAreStoredReadBackAndDeletedWithDescendants() {
        // attachData returns the root of the tree it built, which is compared later against the
        // grandparent of f2.
        Folder root = dataManager.attachData(syncedFolders());
        Folder servers = dataManager.folderBy("f2");
        // The data JSON holds a password that is already encrypted with the account's salt, as
        // stored keys hold it, and the key's folder id is f2.
        Key key = new Key("k1", "Login", "https://db.example", "1", "2",
                "{\"password\":\"" + CipherUtil.encrypt(account.getSalt(), "pw") + "\"}",
                true, false, null, "[]", null, "f2", "db", null, "[]", null);
        dataManager.insertOrUpdateKey(key, servers);

        // Children of a folder, subfolders before keys and each sorted by title ignoring case.
        assertEquals(List.of("BOB", "Team"), titles(dataManager.root().descendants()));
        // The two titles sort in this order only when case is ignored: in plain string order,
        // "Apps" would still come first, but an uppercase "Servers" would precede a lowercase
        // "apps", so this list confirms the folder's children are case-insensitively ordered.
        assertEquals(List.of("Apps", "servers"), titles(dataManager.folderBy("f1").descendants()));
        assertEquals(List.of("db"), titles(servers.descendants()));
        assertEquals(root, servers.getParent().getParent());
        // The level_security value 3 from the JSON reaches the stored folder, even though f2 is a
        // child of f1, which has level 2.
        assertEquals(3, servers.getLevelSecurity().getValue());

        // The personal folder is the root child titled as the username, in any case.
        assertEquals("p1", dataManager.userPersonalFolder().getRemoteId());

        // Keys come back joined with their account's salt, so their values decrypt.
        List<Key> keys = KeyDao.getAllKeys();
        assertEquals(1, keys.size());
        // Decrypting with the salt read from the stored key, not from the account object, shows
        // that the read-back joins the salt in.
        assertEquals("pw", CipherUtil.decrypt(keys.get(0).getSalt(), keys.get(0).getDataMap().get("password")));
        assertEquals("f2", KeyDao.by("k1", account).getParent().getRemoteId());

        // Deleting f1 takes its whole subtree with it: f2, f3 and the key k1 are gone, so only the
        // personal folder remains at the root.
        FolderDao.delete("f1", account);
        assertNull(dataManager.folderBy("f2"));
        assertNull(KeyDao.by("k1", account));
        assertEquals(List.of("BOB"), titles(dataManager.root().descendants()));
    }

    @Test
    public void aSharedKeyKeepsItsIdWhenSavedAgain() {
        dataManager.attachData(syncedFolders());
        Key shared = new Key("k2", "Login", null, "1", "2", "{}", true, false, null, "[\"f3\"]", null, "f2", "wiki",
                null, "[]", null);
        // Inserted into f3, which is not its own folder f2, the key is stored under the composite
        // id k2_shared_f3, the id used for the lookups below.
        dataManager.insertOrUpdateKey(shared, dataManager.folderBy("f3"));

        // As KeyRepository.updateKey refreshes the stored copy after the server's answer.
        Key stored = dataManager.keyBy("k2_shared_f3");
        stored.setTitle("Wiki");
        stored.insertOrUpdate();
        // Saving the fetched copy again keeps the composite id, so a lookup by k2_shared_f3 finds
        // the new title.
        assertEquals("Wiki", dataManager.keyBy("k2_shared_f3").getTitle());
    }

    @Test
    public void aFolderMovedUnderAFolderNotStoredHereStaysInTheTree() {
        dataManager.attachData(syncedFolders());
        // This JSON is parsed without setLenient; f3 now names a parent id that no stored folder
        // has.
        List<Folder> moved = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                "[{\"id\":\"f3\",\"title\":\"Apps\",\"type\":\"group\",\"root\":\"elsewhere\","
                        + "\"updatedAt\":\"01-02-2026 10:00:00\"}]", new TypeToken<List<Folder>>() {}.getType());

        dataManager.updateOrCreateFolders(moved);

        // f3 is not dropped but appears at the root level, and the root's children sort to Apps,
        // BOB, Team when case is ignored.
        assertEquals(List.of("Apps", "BOB", "Team"), titles(dataManager.root().descendants()));
    }

    @Test
    public void anAdministratorMayAddKeysToAGroupFolderThatGivesHimOnlyRead() {
        dataManager.attachData(syncedFolders());
        // The role is set after the tree is attached; f2 grants only read access, yet the check
        // returns true for an administrator.
        account.setAccountRole(AccountRole.ADMINISTRATOR);

        assertTrue(new HasPermissionToAddKey().execute(dataManager.folderBy("f2"), account));
    }
}
