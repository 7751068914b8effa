/*
 * Static helpers that attach keys to a folder and account and read them back with ActiveAndroid
 * queries. The create variants set parent and account before insertOrUpdate, because Key needs its
 * parent to decide whether to rewrite its remote id; createSync sets the same links but does not
 * save. The list queries join Accounts so each row also carries the account salt.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import com.activeandroid.query.Select;

import java.util.List;

public class KeyDao {


    /**
     * Matches on the stored remote_id, which for a shared key ends in the _shared_ suffix, and on
     * the account's database id.
     */
    public static Key by(String uuid, Account account) {
        return new Select()
                .from(Key.class)
                .where("remote_id = ? AND account = ?", uuid, account.getId())
                .executeSingle();
    }

    public static Key create(Key key, Folder folder, Account account) {
        key.setParent(folder);
        key.setAccount(account);
        key.insertOrUpdate();
        return key;
    }


    /**
     * Nothing is saved here; once the caller runs insertOrUpdate, the shared-key id suffix is
     * applied.
     */
    public static Key createSync(Key key, Folder folder, Account account) {
        key.setParent(folder);
        key.setAccount(account);
        return key;
    }


    /**
     * Passes null for the key's own salt field; getPassword still reads the salt from the account.
     */
    @Deprecated
    public static Key create(String uuid, String title, String login, String password, String uri, String description, String mainFolderId,
                             String createdAt, String updatedAt, String logo, Folder parentFolder, Account account) {
        Key key = new Key(uuid, title, login, password, uri, description, mainFolderId, createdAt,
                updatedAt, logo, parentFolder, account, null);
        key.insertOrUpdate();
        return key;
    }

    public static Key create(String uuid, String template, String uri, String createdAt, String updatedAt, String data,
                             boolean encryptionEnabled, boolean favorite, String file, String folders,
                             String logo, String mainFolderId, String title, String links, String keyFiles,
                             Folder parentFolder, Account account) {
        Key key = new Key(uuid, template, uri, createdAt, updatedAt, data, encryptionEnabled,
                favorite, file, folders, logo, mainFolderId, title, links, keyFiles,
                parentFolder, account, null);
        key.insertOrUpdate();
        return key;
    }

    public static List<Key> getAllKeys() {
        // The inner join leaves out any key whose account row is missing.
        return new Select("Keys.*, Accounts.salt AS account_salt").from(Key.class)
                .innerJoin(Account.class).on("Accounts._id = Keys.account")
                .execute();
    }

    /**
     * page counts from zero: page 2 with pageSize 20 gives offset 40, which returns rows 41 to 60.
     */
    public static List<Key> getKeys(int page, int pageSize) {
        return new Select("Keys.*, Accounts.salt AS account_salt").from(Key.class)
                .limit(pageSize)
                .offset(page * pageSize)
                .innerJoin(Account.class).on("Accounts._id = Keys.account")
                .execute();
    }


}
