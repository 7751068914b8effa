/*
 * Deletes one key through KeyRepository.deleteKey using a key id and a parent id, returning a
 * Completable that reports only completion or error. The Response<Void> type argument fills the
 * UseCase result type, while the repository work runs through the Completable path.
 */
package ch.tordevia.passsecurium.domain.item.key;

import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import retrofit2.Response;

public class DeleteKey extends UseCase<Response<Void>, DeleteKey.Params> {

    private final KeyRepository keyRepository;

    public DeleteKey(KeyRepository keyRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.keyRepository = keyRepository;
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        // Note the order: keyId comes first and parentId second, the reverse of CreateKey and
        // UpdateKey. Since both are Strings, swapping them here would compile unnoticed.
        return keyRepository.deleteKey(params.keyId, params.parentId);
    }

    @Override protected Observable<Response<Void>> buildUseCaseObservable(Params params) {
        return null;
    }

    public static class Params {
        /**
         * The factory takes keyId first, matching the order passed to deleteKey.
         */
        private final String keyId;
        private final String parentId;

        private Params(String keyId, String parentId) {
            this.keyId = keyId;
            this.parentId = parentId;
        }

        public static Params params(String keyId, String parentId) {
            return new Params(keyId, parentId);
        }
    }
}
