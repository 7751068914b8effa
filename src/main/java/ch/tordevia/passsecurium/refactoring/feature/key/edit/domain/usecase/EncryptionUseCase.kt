/*
 * Runs password encryption or decryption through SecurityRepository inside the project's UseCase
 * base, which receives the main and background schedulers. Callers build a Params with the
 * companion factory and pass it in. Only the Single builder does work: it picks the repository
 * call from the encrypt flag.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.usecase

import ch.tordevia.passsecurium.domain.UseCase
import ch.tordevia.passsecurium.refactoring.feature.security.data.model.Password
import ch.tordevia.passsecurium.refactoring.feature.security.data.repository.SecurityRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

class EncryptionUseCase constructor(
    private val securityRepository: SecurityRepository,
    mainScheduler: Scheduler,
    backgroundScheduler: Scheduler
) :
    UseCase<Password, EncryptionUseCase.Params>(mainScheduler, backgroundScheduler) {

    override fun buildUseCaseSingle(params: Params): Single<Password> {
        // isEncrypt picks between encryptPassword and decryptPassword, and both get the same
        // password and salt pair. For example, Params.params("abc", true, salt) encrypts "abc".
        return if (params.isEncrypt) {
            securityRepository.encryptPassword(params.password, params.salt)
        } else {
            securityRepository.decryptPassword(params.password, params.salt)
        }
    }

    override fun buildUseCaseCompletable(params: Params): Completable? {
        return null
    }

    override fun buildUseCaseObservable(params: Params): Observable<Password>? {
        return null
    }

    /**
     * The private constructor means a Params can only come from Params.params.
     */
    class Params private constructor(
        val password: String,
        val isEncrypt: Boolean,
        val salt: String,
    ) {
        companion object {
            fun params(password: String, isEncrypt: Boolean, salt: String): Params {
                return Params(password, isEncrypt, salt)
            }
        }
    }
}
