package ch.tordevia.passsecurium.refactoring.util

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts key values with the account's salt (secret/key) before they leave the device. A value
 * is Base64 of a random 16-byte IV followed by the AES/CBC/PKCS5Padding ciphertext, under the
 * SHA-256 of the salt. A null value stays null.
 */
object CipherUtil {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_LENGTH = 16

    /**
     * Key of the registration form that ApiInterceptor posts to the registration host; the host
     * holds the same secret (stubs/server config: registration_secret).
     */
    private const val REQUEST_SECRET = "stub-registration-secret"

    private val random = SecureRandom()

    @JvmStatic
    fun encrypt(salt: String?, value: String?): String? {
        if (value == null) return null
        val iv = ByteArray(IV_LENGTH).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(salt), IvParameterSpec(iv))
        val encrypted = cipher.doFinal(value.toByteArray(StandardCharsets.UTF_8))
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    /**
     * Throws when the value was not encrypted under this salt.
     */
    @JvmStatic
    fun decrypt(salt: String?, value: String?): String? {
        if (value == null) return null
        val all = Base64.decode(value, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key(salt), IvParameterSpec(all, 0, IV_LENGTH))
        return String(cipher.doFinal(all, IV_LENGTH, all.size - IV_LENGTH), StandardCharsets.UTF_8)
    }

    @JvmStatic
    fun encryptRequest(request: String): String = encrypt(REQUEST_SECRET, request)!!

    private fun key(salt: String?): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256").digest((salt ?: "").toByteArray(StandardCharsets.UTF_8))
        return SecretKeySpec(digest, "AES")
    }
}
