/*
 * Reads one key, identified by key id and parent id, from KeyRepository.key. The result is offered
 * both as an Observable and as a Single. Both build paths make their own call to the repository
 * with the same two arguments, in the order keyId then parentId.
 */
package ch.tordevia.passsecurium.domain.item.key;

import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.data.repository.KeyRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

public class GetKey extends UseCase<Key, GetKey.Params> {

    private final KeyRepository keyRepository;

    public GetKey(KeyRepository keyRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.keyRepository = keyRepository;
    }

    @Override protected Observable<Key> buildUseCaseObservable(Params params) {
        // The call passes keyId before parentId, the same order DeleteKey uses.
        return keyRepository.key(params.keyId, params.parentId);
    }

    @Override public Single<Key> buildUseCaseSingle(Params params) {
        // This calls keyRepository.key directly rather than reusing buildUseCaseObservable.
        // Single.fromObservable succeeds only if that Observable emits exactly one Key; an empty
        // completion, or more than one emission, becomes an error on the Single.
        return Single.fromObservable(keyRepository.key(params.keyId, params.parentId));
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static class Params {
        /**
         * Both ids are required to locate the key, and they are forwarded unchanged to whichever
         * build method runs.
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
