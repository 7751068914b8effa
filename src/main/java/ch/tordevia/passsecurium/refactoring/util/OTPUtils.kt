package ch.tordevia.passsecurium.refactoring.util

import java.nio.ByteBuffer
import java.util.Locale

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * One-time codes (TOTP, RFC 6238) from a Base32 secret: HMAC-SHA1, 30 second steps, 6 digits.
 */
object OTPUtils {

    private const val PERIOD_SECONDS = 30
    private const val DIGITS = 6
    private const val BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    /**
     * Seconds left in the current step, from 30 down to 1.
     */
    val startDelay: Int
        get() = PERIOD_SECONDS - (currentSeconds() % PERIOD_SECONDS).toInt()

    /**
     * Share of the step still left, 0 to 100, for the given seconds left.
     */
    fun getProgress(secondsLeft: Int): Int = (secondsLeft * 100 / PERIOD_SECONDS).coerceIn(0, 100)

    /**
     * The code for the current step, zero-padded to 6 digits.
     */
    fun generateOtp(secret: String): String = generateOtp(secret, currentSeconds() / PERIOD_SECONDS)

    fun generateOtp(secret: String, counter: Long): String {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(decodeBase32(secret), "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array())
        // Dynamic truncation: the low 4 bits of the last byte give the offset of 4 bytes.
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ((hash[offset].toInt() and 0x7f) shl 24) or
                ((hash[offset + 1].toInt() and 0xff) shl 16) or
                ((hash[offset + 2].toInt() and 0xff) shl 8) or
                (hash[offset + 3].toInt() and 0xff)
        var modulo = 1
        repeat(DIGITS) { modulo *= 10 }
        return (binary % modulo).toString().padStart(DIGITS, '0')
    }

    /**
     * An empty secret is allowed (the key has no one-time code). Otherwise it must be what the
     * details screen needs to show a code (OtpDelegate.checkOtp): Base32 in capitals, unpadded, of
     * at least 16 characters, mixing digits with letters.
     */
    fun validateSecret(secret: String): Boolean =
        secret.isEmpty() || secret.matches("^[A-Z2-7]{16,}$".toRegex()) &&
                secret.any { it.isDigit() } && secret.any { it.isLetter() }

    private fun decodeBase32(secret: String): ByteArray {
        val clean = secret.trim().replace(" ", "").trimEnd('=').uppercase(Locale.ROOT)
        val out = ByteArray(clean.length * 5 / 8)
        var buffer = 0
        var bits = 0
        var index = 0
        for (c in clean) {
            val value = BASE32_ALPHABET.indexOf(c)
            require(value >= 0) { "not a Base32 secret" }
            buffer = (buffer shl 5) or value
            bits += 5
            if (bits >= 8) {
                out[index++] = (buffer shr (bits - 8)).toByte()
                bits -= 8
            }
        }
        return out
    }

    private fun currentSeconds(): Long = System.currentTimeMillis() / 1000
}
