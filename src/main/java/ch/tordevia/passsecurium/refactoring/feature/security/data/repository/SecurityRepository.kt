package ch.tordevia.passsecurium.refactoring.feature.security.data.repository

import ch.tordevia.passsecurium.refactoring.feature.security.data.model.Password
import ch.tordevia.passsecurium.refactoring.util.CipherUtil
import io.reactivex.Single

/**
 * Encrypts and decrypts single key values with an account's salt, off the caller's thread once
 * subscribed on a scheduler.
 */
class SecurityRepository {

    fun encryptPassword(password: String, salt: String): Single<Password> =
        Single.fromCallable { Password(CipherUtil.encrypt(salt, password)!!) }

    fun decryptPassword(data: String, salt: String): Single<Password> =
        Single.fromCallable { Password(CipherUtil.decrypt(salt, data)!!) }
}
