/*
 * Static helpers that find, create and delete Folder rows for one account. Each query is scoped by
 * the account's row id, so the account must already be saved. getOrCreateRoot lazily inserts the
 * root folder, and getUserPersonalFolder and deleteRoot build on it.
 */
package ch.tordevia.passsecurium.core.network.entries.common;

import com.activeandroid.query.Select;

public class FolderDao {

    /**
     * remoteId is compared with the remote_id column, scoped to the account's row id. Returns null
     * when nothing matches.
     */
    public static Folder by(final String remoteId, final Account account) {
        return new Select().from(Folder.class)
                .where(Item.COLUMN_REMOTE_ID + " = ? AND " + Item.COLUMN_ACCOUNT + " = ?", remoteId, account.getId())
                .executeSingle();
    }

    /**
     * The root is found by type "ROOT" for this account. If it is missing, one is created and
     * saved with the id from Account.rootRemoteId, empty title and root, no access and no parent.
     */
    public static Folder getOrCreateRoot(final Account account) {
        Folder root = new Select().from(Folder.class)
                .where(Folder.COLUMN_TYPE + " = ? AND " +Item.COLUMN_ACCOUNT + " = ?", FolderType.ROOT.getValue(), account.getId())
                .executeSingle();

        if (root == null) {
            root = create(account.rootRemoteId(), "", FolderType.ROOT, "", 69, AccessType.NO_ACCESS, null, account);
        }

        return root;
    }

    /**
     * Calling getOrCreateRoot can insert a root row as a side effect. The lookup first tries a
     * root child titled like the username, ignoring case, then a root child of type personal, and
     * it can still return null.
     */
    public static Folder getUserPersonalFolder(final Account account) {
        Folder root = getOrCreateRoot(account);
        Folder personalFolder = new Select().from(Folder.class)
                .where(Item.COLUMN_PARENT + " = ? AND " + Item.COLUMN_TITLE + "= ? COLLATE NOCASE" + " AND " + Item.COLUMN_ACCOUNT + " = ?",
                        root.getId(), account.getUsername(), account.getId())
                .executeSingle();

        if (personalFolder == null) {
            personalFolder = new Select().from(Folder.class)
                    .where(Item.COLUMN_PARENT + " = ? AND " + Folder.COLUMN_TYPE + "= ? COLLATE NOCASE" + " AND " + Item.COLUMN_ACCOUNT + " = ?",
                            root.getId(), FolderType.PERSONAL.getValue(), account.getId())
                    .executeSingle();
        }

        return personalFolder;
    }

    /**
     * Expects the folder to exist, because by returns null when nothing matches.
     */
    public static void delete(final String remoteId, final Account account) {
        Folder folder = by(remoteId, account);
        folder.remove();
    }

    /**
     * Child rows declare ON DELETE CASCADE on their parent column, so removing the root takes the
     * account's tree with it.
     */
    public static void deleteRoot(final Account account) {
        Folder folder = getOrCreateRoot(account);
        folder.remove();
    }

    /**
     * Sets parent and account before saving; because remote_id is unique with REPLACE, a folder
     * whose remote id is already stored replaces that row.
     */
    public static Folder create(final Folder folder, final Folder parent, final Account account) {
        folder.setParent(parent);
        folder.setAccount(account);
        folder.insertOrUpdate();
        return folder;
    }

    public static Folder create(final String remoteId, final String title, final String type, final String root, final int levelSecurity, final String access, final Folder parent, final Account account) {
        Folder folder = new Folder(remoteId, title, type, root, levelSecurity, access, parent, account);
        folder.insertOrUpdate();
        return folder;
    }

    public static Folder create(final String remoteId, final String title, final FolderType type, final String root, final int levelSecurity, final AccessType access, final Folder parent, final Account account) {
        Folder folder = new Folder(remoteId, title, type, root, levelSecurity, access, parent, account);
        folder.insertOrUpdate();
        return folder;
    }

}
