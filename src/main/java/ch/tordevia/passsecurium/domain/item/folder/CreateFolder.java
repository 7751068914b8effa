/*
 * Creates a folder by forwarding the fields of a Params value to FolderRepository.createFolder and
 * returning its Observable, which carries the resulting Folder. Callers build Params through the
 * static params factory and run the use case through the UseCase base class. The two schedulers go
 * to that base class at construction. This class supplies only the Observable build step and adds
 * no logic of its own.
 */
package ch.tordevia.passsecurium.domain.item.folder;

import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.data.repository.FolderRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class CreateFolder extends UseCase<Folder, CreateFolder.Params> {

    /**
     * The repository does all the work; the use case keeps this single reference for its lifetime.
     */
    private final FolderRepository folderRepository;

    public CreateFolder(FolderRepository folderRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.folderRepository = folderRepository;
    }


    @Override protected Observable<Folder> buildUseCaseObservable(Params params) {
        // Arguments go in the order title, parentId, levelSecurity, isPersonal. Title and parentId
        // are both Strings, so swapping them would still compile but would send the title as the
        // parent id.
        return folderRepository.createFolder(params.title, params.parentId, params.levelSecurity,
                params.isPersonal);
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static class Params {

        private final String title;
        private final String parentId;
        private final int levelSecurity;
        private final boolean isPersonal;

        /**
         * The constructor is private, so Params can only be built through params(). All fields are
         * final, so a Params value cannot change after it is handed to the use case.
         */
        private Params(String title, String parentId, int levelSecurity, boolean isPersonal) {
            this.title = title;
            this.parentId = parentId;
            this.levelSecurity = levelSecurity;
            this.isPersonal = isPersonal;
        }

        public static Params params(String title, String parentId, int levelSecurity,
                boolean isPersonal) {
            return new Params(title, parentId, levelSecurity, isPersonal);
        }
    }
}
