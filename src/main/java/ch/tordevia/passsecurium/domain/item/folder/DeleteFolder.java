/*
 * Deletes a folder by id through FolderRepository, exposing the work as a Completable that signals
 * only completion or error, with no value. The Response<Void> type argument fills the UseCase
 * result type, while the Completable path is the one wired to the repository.
 */
package ch.tordevia.passsecurium.domain.item.folder;

import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import retrofit2.Response;

public class DeleteFolder extends UseCase<Response<Void>, DeleteFolder.Params> {

    private final FolderRepository folderRepository;

    public DeleteFolder(FolderRepository folderRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.folderRepository = folderRepository;
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        // Only the folder id is forwarded, and the repository's Completable is returned with no
        // operators added here.
        return folderRepository.deleteFolder(params.folderId);
    }

    @Override protected Observable<Response<Void>> buildUseCaseObservable(Params params) {
        return null;
    }

    public static class Params {
        /**
         * This is the sole input, and nothing in this class checks it for null or empty.
         */
        private final String folderId;

        private Params(String folderId) {
            this.folderId = folderId;
        }

        public static Params params(String folderId) {
            return new Params(folderId);
        }
    }
}
