/*
 * Fetches a list of items through ItemsRepository.fetchData and returns its Observable. The use
 * case takes no real input; its Params type exists only to satisfy the UseCase generic signature.
 */
package ch.tordevia.passsecurium.domain.item.items;

import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.data.repository.ItemsRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;

public class GetData extends UseCase<List<Item>, GetData.Params> {

    private final ItemsRepository itemsRepository;

    public GetData(ItemsRepository itemsRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.itemsRepository = itemsRepository;
    }

    @Override protected Observable<List<Item>> buildUseCaseObservable(Params params) {
        // The params argument is not read. fetchData takes no arguments, so every Params value
        // builds the same request.
        return itemsRepository.fetchData();
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        return null;
    }

    /**
     * This is an empty holder with no fields. params() returns a new instance on each call.
     */
    public static class Params {
        private Params() {
        }

        public static Params params() {
            return new Params();
        }
    }
}
