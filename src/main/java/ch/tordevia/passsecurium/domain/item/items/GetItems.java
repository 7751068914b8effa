/*
 * Lists the items for one parent id through ItemsRepository.items, returning an Observable of the
 * item list. The parent id is the only input and is passed through unchanged from Params.
 */
package ch.tordevia.passsecurium.domain.item.items;

import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.data.repository.ItemsRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

public class GetItems extends UseCase<List<Item>, GetItems.Params> {

    private final ItemsRepository itemsRepository;

    public GetItems(ItemsRepository itemsRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.itemsRepository = itemsRepository;
    }

    @Override protected Observable<List<Item>> buildUseCaseObservable(Params params) {
        // Unlike GetData, which ignores its Params, this result depends on params.parentId.
        return itemsRepository.items(params.parentId);
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    public static class Params {
        /**
         * This value is forwarded as-is, and nothing here checks it for null or empty.
         */
        private final String parentId;

        private Params(String parentId) {
            this.parentId = parentId;
        }

        public static Params params(String parentId) {
            return new Params(parentId);
        }
    }
}
