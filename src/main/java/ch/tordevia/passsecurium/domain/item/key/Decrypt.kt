/*
 * Decrypts a password by passing encrypted data and a salt to the security repository and
 * returning the result as a Single through the UseCase base class, which receives both schedulers.
 * Callers must build input with Params.params, because the Params constructor is private.
 */
package ch.tordevia.passsecurium.domain.item.key

import ch.tordevia.passsecurium.domain.UseCase
import ch.tordevia.passsecurium.refactoring.feature.security.data.model.Password
import ch.tordevia.passsecurium.refactoring.feature.security.data.repository.SecurityRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class Decrypt(private val securityRepository: SecurityRepository,
              mainScheduler: Scheduler,
              backgroundScheduler: Scheduler
) : UseCase<Password, Decrypt.Params>(mainScheduler, backgroundScheduler) {

    /**
     * Only the Single builder yields a result; both strings reach decryptPassword unchanged, and
     * the Completable and Observable builders return null.
     */
    public override fun buildUseCaseSingle(params: Params): Single<Password> {
        return securityRepository.decryptPassword(params.data, params.salt)
    }

    override fun buildUseCaseCompletable(params: Params?): Completable? {
        return null
    }

    override fun buildUseCaseObservable(params: Params?): Observable<Password>? {
        return null
    }

    class Params private constructor(val data: String, val salt: String) {

        companion object {
            fun params(data: String, salt: String): Params = Params(data, salt)
        }
    }
}
