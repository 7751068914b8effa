/*
 * Requests keys for a list of folders through the key repository's getNotRootKeys and returns them
 * as an Observable. It overrides the Observable builder rather than the Single one, and keeps its
 * schedulers as properties as well as passing them to UseCase.
 */
package ch.tordevia.passsecurium.domain.item.key

import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.core.network.entries.common.Key
import ch.tordevia.passsecurium.data.repository.KeyRepository
import ch.tordevia.passsecurium.domain.UseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler

class GetKeys(private val keyRepository: KeyRepository,
              private val mainScheduler: Scheduler,
              private val backgroundScheduler: Scheduler
): UseCase<List<Key>, GetKeys.Params>(mainScheduler, backgroundScheduler){

    override fun buildUseCaseObservable(params: Params): Observable<List<Key>> {
        return keyRepository.getNotRootKeys(params.folders)
    }

    override fun buildUseCaseCompletable(params: Params): Completable? {
        return null
    }

    /**
     * The folder list is passed on exactly as given, and the companion params function is the only
     * way to create it.
     */
    class Params private constructor(val folders: List<Folder>) {

        companion object {
            fun params(folders: List<Folder>): Params = Params(folders)
        }
    }
}
