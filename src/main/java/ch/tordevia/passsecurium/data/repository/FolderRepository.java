/*
 * Keeps folders in sync between the server API and the local store: each write goes to the server
 * first and is mirrored locally only after the server answers. Reads either call the API or look
 * up folders in the local store by remote id. folders() first checks the server's minimum app
 * version against this build and fails the stream when the app is too old. A null folder id stands
 * for the package root throughout.
 */
package ch.tordevia.passsecurium.data.repository;

import ch.tordevia.passsecurium.BuildConfig;
import ch.tordevia.passsecurium.core.DataManager;
import ch.tordevia.passsecurium.core.network.ApiFactory;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.LevelSecurity;
import ch.tordevia.passsecurium.data.exceptions.LocalException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import timber.log.Timber;

public class FolderRepository {

    private final DataManager dataManager;
    private final ApiFactory api;

    public FolderRepository(DataManager dataManager, ApiFactory api) {
        this.dataManager = dataManager;
        this.api = api;
    }

    /**
     * The LocalException thrown inside flatMapObservable reaches subscribers as an onError. For
     * example, minAppVersion "12" with VERSION_CODE 11 fails, while "11" or "10" goes on to
     * fetchData.
     */
    public Observable<List<Folder>> folders() {
        return api.getConfig().flatMapObservable(config -> {
            Integer minRequiredVersion = null;
            try {
                // Integer.parseInt also throws NumberFormatException on null, so a missing or
                // non-numeric value leaves minRequiredVersion null and the check below rejects it.
                minRequiredVersion = Integer.parseInt(config.getMinAppVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Reject when the server requires a newer app version or sends an unreadable one
            if (minRequiredVersion == null || BuildConfig.VERSION_CODE < minRequiredVersion) {
                throw new LocalException("Versions does not match");
            }
            return api.fetchData();
        });
    }

    public Observable<Folder> folder(String folderId) {
        // The API result is discarded, and each API emission triggers one local lookup. An API
        // error or an empty API stream therefore means no local read happens at all.
        return getFolderFromApi(folderId).flatMap(responseBody -> getFolderFromDb(folderId));
    }

    /**
     * A null id resolves to the package root's remote id, which is then looked up again like any
     * other id. An unknown id yields an error Observable rather than a null value, since
     * Observable.just does not accept null.
     */
    public Observable<Folder> getFolderFromDb(String folderId) {
        Folder folder;
        Timber.d("folderId is %s", folderId);
        String folderRemoteId = folderId;
        if (folderId == null) {
            folder = dataManager.packageRoot();
            folderRemoteId = folder.getRemoteId();
            Timber.d("folderRemoteId is %s", folderRemoteId);

        }
        folder = dataManager.folderBy(folderRemoteId);
        if (folder == null) {
            Timber.d("folder is null");
        }
        if (folder == null) {
            return Observable.error(new Exception("Folder not found"));
        }
        return Observable.just(folder);
    }

    public Single<Folder> getPersonalRootFromDb() {
        // Single.just evaluates userPersonalFolder() when this method is called, not when the
        // Single is subscribed.
        return Single.just(dataManager.userPersonalFolder());
    }

    private Observable<Folder> getFolderFromApi(String uuid) {
        return api.folder(uuid);
    }

    public Observable<Folder> updateFolder(String uuid, String title, String parentId,
                                           int levelSecurityValue,
                                           boolean isSecret) {
        // The local folder is patched once for each server response, using the arguments rather
        // than the response. Only the title and security level are written locally. parentId and
        // isSecret go to the server only. The local folder with this uuid must exist.
        return api.updateFolder(uuid, title, parentId, levelSecurityValue, isSecret)
                .doOnNext(folder -> {
                    Folder fldr = dataManager.folderBy(uuid);
                    fldr.setTitle(title);
                    fldr.setLevelSecurity(LevelSecurity.fromValue(levelSecurityValue));
                    fldr.insertOrUpdate();
                });
    }

    public Observable<Folder> createFolder(String title, String parentId,
                                           int levelSecurityValue,
                                           boolean isSecret) {
        // Unlike updateFolder, the object returned by the server is the one stored. The local
        // parent is only read, so parentId must name a folder already present locally.
        return api.addFolder(title, parentId, levelSecurityValue, isSecret)
                .doOnNext(folder -> {
                    // The new folder is attached under the parent folder and takes the parent's
                    // account.
                    Folder fldr = dataManager.folderBy(parentId);
                    folder.setParent(fldr);
                    folder.setAccount(fldr.getAccount());
                    folder.insertOrUpdate();
                });
    }

    public Completable deleteFolder(String uuid) {
        // Local removal runs only after the server completes the delete. An API error leaves the
        // local folder in place.
        return api.deleteFolder(uuid)
                .doOnComplete(() -> dataManager.folderBy(uuid).remove());
    }
}
