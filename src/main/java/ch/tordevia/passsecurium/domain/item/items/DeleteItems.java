/*
 * Deletes a batch of items with one ItemsRepository.deleteItems call, returned as a Completable,
 * so success carries no value. Params wraps the list of items to delete, and the use case passes
 * it through without inspecting it.
 */
package ch.tordevia.passsecurium.domain.item.items;

import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.data.repository.ItemsRepository;
import ch.tordevia.passsecurium.domain.UseCase;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.ArrayList;

import retrofit2.Response;

public class DeleteItems extends UseCase<Response<Void>, DeleteItems.Params> {

    private final ItemsRepository itemsRepository;

    public DeleteItems(ItemsRepository itemsRepository, Scheduler mainScheduler,
            Scheduler backgroundScheduler) {
        super(mainScheduler, backgroundScheduler);
        this.itemsRepository = itemsRepository;
    }

    @Override protected Completable buildUseCaseCompletable(Params params) {
        // The whole list goes to the repository in one call rather than one call per item, so how
        // an empty list is treated is up to the repository.
        return itemsRepository.deleteItems(params.items);
    }

    @Override protected Observable<Response<Void>> buildUseCaseObservable(Params params) {
        return null;
    }

    public static class Params {
        /**
         * Params stores the caller's ArrayList reference, not a copy. Later changes the caller
         * makes to that list are therefore visible through this field.
         */
        private final ArrayList<Item> items;

        private Params(ArrayList<Item> items) {
            this.items = items;
        }

        public static Params params(ArrayList<Item> items) {
            return new Params(items);
        }
    }
}
