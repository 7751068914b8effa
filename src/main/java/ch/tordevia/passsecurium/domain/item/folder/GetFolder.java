/*
 * Loads one folder from one of two repository sources, chosen on each call by the withApiRequest
 * flag in Params. Both repository calls take the same folder id and return an Observable of
 * Folder, so callers get the same type from either source. Switching sources needs only a
 * different Params value, not a different use case.
 */
package ch.tordevia.passsecurium.domain.item.folder;

import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class GetFolder extends UseCase<Folder, GetFolder.Params> {

    private final FolderRepository folderRepository;

    public GetFolder(FolderRepository folderRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.folderRepository = folderRepository;
    }

    @Override protected Observable<Folder> buildUseCaseObservable(Params params) {
        // When withApiRequest is true this calls folderRepository.folder(id); when false it calls
        // getFolderFromDb(id). For example, params("f1", false) reaches only
        // getFolderFromDb("f1").
        return params.withApiRequest ? folderRepository.folder(params.folderId)
                : folderRepository.getFolderFromDb(params.folderId);
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static final class Params {
        private final String folderId;
        /**
         * This flag has no default, so every caller must choose the source explicitly when
         * building Params.
         */
        private final boolean withApiRequest;

        private Params(String folderId, boolean withApiRequest) {
            this.folderId = folderId;
            this.withApiRequest = withApiRequest;
        }

        public static Params params(String folderId, boolean withApiRequest) {
            return new Params(folderId, withApiRequest);
        }
    }
}
