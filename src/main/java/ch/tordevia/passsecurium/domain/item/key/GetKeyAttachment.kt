/*
 * Fetches a key attachment as a raw OkHttp ResponseBody by passing a key id and a property name to
 * the key repository, offered only as a Single. Params instances come from the companion factory,
 * since the constructor is private.
 */
package ch.tordevia.passsecurium.domain.item.key

import ch.tordevia.passsecurium.data.repository.KeyRepository
import ch.tordevia.passsecurium.domain.UseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import okhttp3.ResponseBody
import timber.log.Timber

class GetKeyAttachment(private val keyRepository: KeyRepository,
                       mainScheduler: Scheduler,
                       backgroundScheduler: Scheduler
) : UseCase<ResponseBody, GetKeyAttachment.Params>(mainScheduler, backgroundScheduler) {

    public override fun buildUseCaseSingle(params: Params): Single<ResponseBody> {
        // Params does not override toString, so this log line shows the default class-and-hash
        // form rather than the id and property.
        Timber.d("getKeyAttachment_buildUseCaseSingle: $params")

        return keyRepository.getKeyAttachment(params.id, params.property)
    }

    override fun buildUseCaseCompletable(params: Params?): Completable? {
        return null
    }

    override fun buildUseCaseObservable(params: Params?): Observable<ResponseBody>? {
        return null
    }

    class Params private constructor(val id: String, val property: String) {

        companion object {
            fun params(id: String, property: String): Params = Params(id, property)
        }
    }
}
