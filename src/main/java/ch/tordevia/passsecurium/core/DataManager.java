/*
 * Holds one current Account and runs every folder and key lookup or write through FolderDao and
 * KeyDao for that account. initWithAccount or initialize must run first, because every other
 * method reads the account field. attachData replaces the whole folder tree. updateOrCreateFolders
 * and getFoldersForUpdateKeys instead sync folder by folder, comparing remote and local
 * timestamps. updateKeysForFolder then inserts fetched keys into a folder.
 */
package ch.tordevia.passsecurium.core;

import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.FolderDao;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.common.KeyDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton to work with folder and key data of the current account
 */

public class DataManager {
    /**
     * Created when the class loads, so getInstance always returns the same object. Its account
     * field stays null until initWithAccount or initialize runs.
     */
    private static DataManager dataManager = new DataManager();
    private Account account;

    public static DataManager getInstance() {
        return dataManager;
    }

    public void initWithAccount(Account account) {
        this.account = account;
    }

    /**
     * initialize account with the last active one
     */
    public void initialize() {
        account = Account.lastTimeActiveAccount();
    }

    /**
     * Replaces the stored folder tree of the account with the given folders
     *
     * @return root folder
     */
    public Folder attachData(List<Folder> folders) {
        // Reloads the account by id, replacing the held object, then deletes the existing root and
        // rebuilds it. this.account must already be set, or getId() throws.
        Account account = Account.accountBy(this.account.getId());
        this.account = account;
        FolderDao.deleteRoot(account);
        Folder root = FolderDao.getOrCreateRoot(account);

        // A null list leaves a freshly created root with no children.
        if (folders != null) {
            for (Folder f : folders) {
                Folder folder = FolderDao.create(f, root, account);
                updateDescendants(folder);
            }
        }
        return root;
    }

    /**
     * Writes each key with KeyDao.createSync under the given folder. A null keys list throws at
     * the loop.
     */
    public void updateKeysForFolder(Folder folder, List<Key> keys){
        for (Key k: keys){
            KeyDao.createSync(k, folder, this.account);
        }
    }

    /**
     * Returns only folders that already exist locally and whose keys-updated time is newer on the
     * remote side. For example, remote 2000 ms against local 1000 ms removes the local keys,
     * copies the time and count, saves the folder and returns it. Equal or older times, and
     * unknown folders, are skipped.
     */
    public List<Folder> getFoldersForUpdateKeys(List<Folder> folders){
        List<Folder> foldersToReturn = new ArrayList<>();
        for(Folder f: folders){
            Folder existedFolder = FolderDao.by(f.getRemoteId(), this.account);
            if(existedFolder!= null){
                // keys are dropped and refetched only when they were updated remotely
                if (f.getKeysUpdatedMilliseconds() > existedFolder.getKeysUpdatedMilliseconds()){
                    existedFolder.setKeysUpdated(f.getKeysUpdated());
                    existedFolder.setCountKeys(f.getCountKeys());
                    // Only Key descendants are removed, and subfolders stay in place.
                    for(Item descendant: existedFolder.descendants()){
                        if (descendant instanceof Key){
                            descendant.remove();
                        }
                    }
                    existedFolder.insertOrUpdate();
                    foldersToReturn.add(existedFolder);
                }
            }

        }
        return foldersToReturn;
    }

    public List<Folder> updateOrCreateFolders(List<Folder> folders){
        List<Folder> foldersToReturn = new ArrayList<>();
        for (Folder f: folders){
            Folder existedFolder = FolderDao.by(f.getRemoteId(), this.account);
            if(existedFolder!=null){
                // Only a strictly newer updatedAt time replaces local fields, so equal times leave
                // the folder unchanged.
                if(f.getUpdatedAtMilliseconds()>existedFolder.getUpdatedAtMilliseconds()){
                    existedFolder.setTitle(f.getTitle());
                    existedFolder.setLevelSecurity(f.getLevelSecurity());
                    existedFolder.setRoot(f.getRoot());
                    existedFolder.setUpdatedAt(f.getUpdatedAt());
                    existedFolder.setCountKeys(f.getCountKeys());
                    existedFolder.setAccount(account);
                    // Finds the parent from the remote root id. A null id, or an id with no
                    // matching folder, falls back to the account root.
                    Folder parent = f.getRoot()!=null?FolderDao.by(f.getRoot(), account):FolderDao.getOrCreateRoot(account);
                    if (parent == null) parent = FolderDao.getOrCreateRoot(account);
                    existedFolder.setParent(parent);
                    existedFolder.insertOrUpdate();
                }
            }else {
                // A null root id is looked up as the empty string. Both branches create the folder
                // and its subtree and differ only in the parent used.
                String idOfCurrentRoot =  f.getRoot() == null ? "" : f.getRoot();
                Folder internalRoot = FolderDao.by(idOfCurrentRoot, this.account);
                if (internalRoot!=null){

                    Folder newFolder = FolderDao.create(f, internalRoot, account);
                    updateDescendants(newFolder);
                    // Only newly created folders are returned, so folders that were updated in
                    // place do not appear in the result.
                    foldersToReturn.add(newFolder);
                }else {
                    Folder root = FolderDao.getOrCreateRoot(account);
                    Folder newFolder = FolderDao.create(f, root, account);
                    updateDescendants(newFolder);
                    foldersToReturn.add(newFolder);
                }
            }
        }
        return foldersToReturn;
    }


    /**
     * Walks the tree supplied by the API depth first. It inserts the folder's keys, then each
     * child folder, and recurses on the object returned by FolderDao.create rather than on the
     * original child.
     */
    private void updateDescendants(Folder folder) {
        for (Key key : folder.getKeysAPI()) {
            KeyDao.create(key, folder, this.account);
        }
        for (Folder child : folder.getChildrenAPI()) {
            child = FolderDao.create(child, folder, this.account);
            updateDescendants(child);
        }
    }

    public Folder folderBy(String folderId) {
        return FolderDao.by(folderId, this.account);
    }


    /**
     * For ABO_FREE and ABO_STANDARD packages, prefers the user's personal folder. Other packages,
     * or a missing personal folder, get the account root.
     */
    public Folder packageRoot() {
        Folder personalFolder = null;
        if (account.getAccountPackage() == AccountPackage.ABO_FREE || account.getAccountPackage() == AccountPackage.ABO_STANDARD) {
            personalFolder = userPersonalFolder();
        }
        return personalFolder == null ? root() : personalFolder;
    }

    public Folder root() {
        return FolderDao.getOrCreateRoot(account);
    }

    public Folder userPersonalFolder() {
        return FolderDao.getUserPersonalFolder(account);
    }

    /**
     * Administrators and managers get the account root, and every other user gets their personal
     * folder.
     */
    public Folder moveParentFolder() {
        return account.hasAdministratorRole() || account.hasManagerRole() ?
                FolderDao.getOrCreateRoot(account) :
                FolderDao.getUserPersonalFolder(account);
    }

    /**
     * Goes through KeyDao.create, whereas updateKeysForFolder uses KeyDao.createSync.
     */
    public Key insertOrUpdateKey(Key key, Folder folder){
        return KeyDao.create(key, folder, this.account);
    }

    public Key keyBy(String keyId){
        return KeyDao.by(keyId, this.account);
    }


}
