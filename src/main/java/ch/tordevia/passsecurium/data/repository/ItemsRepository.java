/*
 * Syncs folders and their keys from the server into the local store and serves item lists from the
 * local folder tree. fetchData() applies the same minimum-version gate as the folder repository.
 * It then pulls the folder list, attaches it locally, and fetches, converts and saves the keys of
 * each eligible folder. After each folder's batch it re-reads every descendant of the local root.
 * items() reads a folder subtree from the local store only. deleteItems() deletes each item on the
 * server before removing it locally.
 */
package ch.tordevia.passsecurium.data.repository;

import ch.tordevia.passsecurium.BuildConfig;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.AccessType;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.FolderType;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.data.exceptions.LocalException;
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.Template;
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.TemplateDao;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AllKeysRepository;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBodyKt;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ItemsRepository {

    private final DataManager dataManager;
    private final ApiFactory api;

    private final AllKeysRepository allKeysRepository;

    public ItemsRepository(DataManager dataManager, ApiFactory api, AllKeysRepository allKeysRepository) {
        this.dataManager = dataManager;
        this.api = api;
        this.allKeysRepository = allKeysRepository;
    }


    /**
     * Each per-folder key list from fetchDataFromApi triggers a fresh root snapshot, so
     * subscribers may receive several successively fuller lists. A folder that is skipped or gets
     * a 403 adds no snapshot.
     */
    public Observable<List<Item>> fetchData() {
        return api.getConfig().flatMapObservable(config -> {
            Integer minRequiredVersion = null;
            try {
                minRequiredVersion = Integer.parseInt(config.getMinAppVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Reject when the server requires a newer app version or sends an unreadable one
            if (minRequiredVersion == null || BuildConfig.VERSION_CODE < minRequiredVersion) {
                throw new LocalException("Versions does not match");
            }
            return fetchDataFromApi()
                    .flatMap(keyResponseBodies -> fetchDataFromDb());
        });
    }

    private Observable<List<Item>> fetchDataFromDb() {
        // This is called from inside the flatMap lambda, so descendants() is read at emission
        // time, after that folder's keys were saved.
        return Observable.just(dataManager.root().descendants());
    }

    private Observable<List<Key>> fetchDataFromApi() {
        Timber.d("###+++!!!IR_FETCH");
        Timber.d("###+++!!!IR_FETCHED");
        return api.fetchData()
                .flatMap(folders -> {
                    // Runs once for each fetched folder list, before any per-folder key request
                    // starts, so the folders are handed to attachData before keys are parented to
                    // them.
                    dataManager.attachData(folders);
                    return Observable.fromIterable(folders);
                })
                .flatMap(folder -> {
                    // Folders with no keys, no access, or of group type whose account has the
                    // administrator role are skipped and emit nothing.
                    if (folder.getCountKeys() == 0 || folder.getAccess() == AccessType.NO_ACCESS || (folder.getType() == FolderType.GROUP && folder.getAccount().hasAdministratorRole()))
                        return Observable.empty();
                    // Key requests run per folder, at most 10 at a time. Because delayErrors is
                    // true, a failing folder does not cancel the others, and its error reaches the
                    // subscriber only after the rest finish.
                    return api.fetchKeys(folder.getRemoteId())
                            .flatMap(keyResponseBodies ->
                                    Observable.fromIterable(keyResponseBodies)
                                            .map(keyResponse -> {
                                                // The template is looked up by the name carried in
                                                // the response and passed to toKey to build the
                                                // local Key.
                                                Template template = TemplateDao.INSTANCE.by(keyResponse.getTemplate());
                                                Key key = KeyResponseBodyKt.toKey(keyResponse, template);
                                                key.setParent(folder);
                                                key.setAccount(folder.getAccount());
                                                // Each key is saved as soon as it is mapped, before
                                                // the folder's full list is collected.
                                                // updateKeysForFolder then receives the complete
                                                // list for that folder.
                                                key.insertOrUpdate();

                                                return key;
                                            })
                                            .toList()
                                            .toObservable()
                            )
                            .doOnNext(keys -> dataManager.updateKeysForFolder(folder, keys))
                            .onErrorResumeNext((error) -> {
                                Timber.e(error);
                                // Folders the user may not read are skipped
                                if (error instanceof RetrofitException && ((RetrofitException) error).getResponseCode() == 403)
                                    return Observable.empty();
                                return Observable.error(error);
                            });
                }, true, 10);
    }


    /**
     * Keeps, in input order, the keys whose main folder id equals folderId or whose folder list
     * contains it. Example: with folderId "f1", a key with main folder "f2" and folders ["f1"] is
     * kept. An empty input yields one empty list.
     */
    private Observable<List<KeyResponseBody>> getFolderKeys(String folderId, List<KeyResponseBody> keyResponseBodies) {
        List<KeyResponseBody> keysForFolder = new ArrayList<>();

        for (KeyResponseBody keyResponseBody : keyResponseBodies) {
            if (keyResponseBody.getMainFolderId().equals(folderId) ||
                    (keyResponseBody.getFolders() != null && keyResponseBody.getFolders().contains(folderId))) {

                Timber.d("ir_folder_id: %s", folderId);
                try {

                    keysForFolder.add(keyResponseBody);

                    Timber.d("ir_folder_saved");
                } catch (Exception e) {
                    Timber.d(e);
                }
            }
        }
        // toList makes the result a single emission of one list, even when nothing matched.
        return Observable.fromIterable(keysForFolder)
                .map(data -> data)
                .toList()
                .toObservable();
    }

    /**
     * If filtering throws, callers get an error Observable.
     */
    public Observable<List<KeyResponseBody>> getFolderKeysNew(String folderId, List<KeyResponseBody> keyResponseBodies) {
        // getFolderKeys filters eagerly before returning an Observable, so this try covers the
        // whole matching loop.
        try {
            return getFolderKeys(folderId, keyResponseBodies);
        } catch (Exception e) {
            Timber.d(e);
            return Observable.error(e);
        }
    }

    /**
     * Reads only the local store and makes no network call.
     */
    public Observable<List<Item>> items(String folderId) {
        return getDataFromDb(folderId);
    }


    private Observable<List<Item>> getDataFromDb(String folderId) {
        Folder folder;
        String folderRemoteId = folderId;

        // A null id resolves to the package root, as in the folder repository's local lookup.
        if (folderId == null) {
            folder = dataManager.packageRoot();
            folderRemoteId = folder.getRemoteId();
        }
        folder = dataManager.folderBy(folderRemoteId);
        if (folder == null) {
            return Observable.error(new LocalException("Folder not found"));
        }

        // Emits one snapshot list of the folder's descendants, taken when this method is called.
        return Observable.just(folder.descendants());
    }


    public Completable deleteItems(ArrayList<Item> alItems) {
        // Each item is deleted on the server and then removed locally once that deletion
        // completes. Deletions are subscribed together, not one by one. With delayErrors, one
        // failed item does not stop the others. An empty list completes at once.
        return Observable.fromIterable(alItems)
                .flatMapCompletable(itm -> api.delete(itm).doOnComplete(itm::remove), true);
    }

}
