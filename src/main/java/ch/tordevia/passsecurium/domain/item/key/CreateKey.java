/*
 * Creates a key under a parent by forwarding a parent id, an AddKeyRequestBody and a personal flag
 * to KeyRepository.createKey. The Observable it returns emits the KeyResponseBody. Callers build
 * the request body themselves and wrap it with the other two values through the Params factory.
 */
package ch.tordevia.passsecurium.domain.item.key;

import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.domain.UseCase;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class CreateKey extends UseCase<KeyResponseBody, CreateKey.Params> {

    private final KeyRepository keyRepository;

    public CreateKey(KeyRepository keyRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.keyRepository = keyRepository;
    }

    @Override protected Observable<KeyResponseBody> buildUseCaseObservable(Params params) {
        // Arguments go in the order parentId, body, personal. The body is passed as the same
        // object the caller built, with no changes made here.
        return keyRepository.createKey(params.parentId, params.body, params.personal);
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static class Params {
        private final String parentId;
        /**
         * This holds the request payload prepared by the caller. Params stores the reference
         * without copying it.
         */
        private final AddKeyRequestBody body;
        /**
         * This flag goes straight to the repository, and this class does not combine it with
         * parentId in any way.
         */
        private final boolean personal;

        private Params(String parentId, AddKeyRequestBody body, boolean personal) {
            this.parentId = parentId;
            this.body = body;
            this.personal = personal;
        }

        public static Params params(String parentId, AddKeyRequestBody body, boolean personal) {
            return new Params(parentId, body, personal);
        }
    }
}
