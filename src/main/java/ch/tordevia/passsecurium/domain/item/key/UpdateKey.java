/*
 * Updates a key by forwarding a parent id, key id, UpdateKeyRequestBody and personal flag to
 * KeyRepository.updateKey. The Observable it returns emits the KeyResponseBody. It mirrors
 * CreateKey, but adds the key id and uses a separate request body type.
 */
package ch.tordevia.passsecurium.domain.item.key;

import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.domain.UseCase;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.UpdateKeyRequestBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

public class UpdateKey extends UseCase<KeyResponseBody, UpdateKey.Params> {

    private final KeyRepository keyRepository;

    public UpdateKey(KeyRepository keyRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.keyRepository = keyRepository;
    }

    @Override protected Observable<KeyResponseBody> buildUseCaseObservable(Params params) {
        // The order here is parentId then keyId, the reverse of GetKey and DeleteKey. For example,
        // Params.params("p1", "k1", body, false) calls updateKey("p1", "k1", body, false).
        return keyRepository.updateKey(params.parentId, params.keyId, params.body, params.personal);
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static class Params {
        private final String parentId;
        private final String keyId;
        /**
         * Params stores the caller-built update payload by reference and forwards it untouched.
         */
        private final UpdateKeyRequestBody body;
        private final boolean personal;

        /**
         * The constructor and factory take arguments in the same parentId, keyId, body, personal
         * order used in the repository call.
         */
        private Params(String parentId, String keyId, UpdateKeyRequestBody body, boolean personal) {
            this.parentId = parentId;
            this.keyId = keyId;
            this.body = body;
            this.personal = personal;
        }

        public static Params params(String parentId, String keyId, UpdateKeyRequestBody body,
                boolean personal) {
            return new Params(parentId, keyId, body, personal);
        }
    }
}
