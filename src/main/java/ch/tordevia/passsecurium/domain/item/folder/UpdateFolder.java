/*
 * Updates a folder by forwarding an id plus title, parent, security level and personal flag to
 * FolderRepository.updateFolder, returning the Observable of the resulting Folder. Params is
 * immutable and built only through its static factory. The same four trailing fields as in
 * CreateFolder follow the folder id, so both use cases feed the repository the same shape of
 * folder data.
 */
package ch.tordevia.passsecurium.domain.item.folder;

import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class UpdateFolder extends UseCase<Folder, UpdateFolder.Params> {

    private final FolderRepository folderRepository;

    public UpdateFolder(FolderRepository folderRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.folderRepository = folderRepository;
    }


    @Override protected Observable<Folder> buildUseCaseObservable(Params params) {
        // The folderId, title and parentId arguments are all Strings, so the compiler cannot catch
        // a misordering. The order here must match updateFolder's parameter list exactly: id,
        // title, parentId, levelSecurity, isPersonal.
        return folderRepository.updateFolder(params.folderId, params.title, params.parentId,
                params.levelSecurity, params.isPersonal);
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static final class Params {

        /**
         * This identifies which folder the repository call targets. The other fields are passed
         * alongside it unchanged.
         */
        private final String folderId;
        private final String title;
        private final String parentId;
        private final int levelSecurity;
        private final boolean isPersonal;

        /**
         * The constructor is private, so params() is the only way in. The factory keeps the same
         * argument order as this constructor and the repository call.
         */
        private Params(String folderId, String title, String parentId, int levelSecurity,
                boolean isPersonal) {
            this.folderId = folderId;
            this.title = title;
            this.parentId = parentId;
            this.levelSecurity = levelSecurity;
            this.isPersonal = isPersonal;
        }

        public static Params params(String folderId, String title, String parentId,
                int levelSecurity, boolean isPersonal) {
            return new Params(folderId, title, parentId, levelSecurity, isPersonal);
        }
    }
}
