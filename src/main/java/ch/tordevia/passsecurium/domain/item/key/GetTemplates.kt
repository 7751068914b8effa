/*
 * Loads template responses from the key repository as a Single, forwarding a flag and an optional
 * title taken from Params. Only the Single builder returns a stream; the Completable and
 * Observable builders return null.
 */
package ch.tordevia.passsecurium.domain.item.key

import ch.tordevia.passsecurium.core.network.entries.templates.TemplateResponse
import ch.tordevia.passsecurium.data.repository.KeyRepository
import ch.tordevia.passsecurium.domain.UseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class GetTemplates(val keyRepository: KeyRepository,
                   mainScheduler: Scheduler,
                   backgroundScheduler: Scheduler
): UseCase<List<TemplateResponse>, GetTemplates.Params>(mainScheduler, backgroundScheduler) {

    public override fun buildUseCaseSingle(params: Params): Single<List<TemplateResponse>> {
        return keyRepository.getTemplates(params.isCashed, params.title)
    }

    override fun buildUseCaseCompletable(params: Params): Completable? {
        return null
    }

    override fun buildUseCaseObservable(params: Params): Observable<List<TemplateResponse>>? {
        return null
    }

    class Params private constructor(val isCashed: Boolean, val title: String? = null) {

        companion object {
            /**
             * Both arguments have defaults, so params() alone gives isCashed false and a null
             * title; the constructor's own title default is reachable only through this factory.
             */
            fun params(isCashed: Boolean = false, title: String? = null): Params = Params(isCashed, title)
        }
    }
}
