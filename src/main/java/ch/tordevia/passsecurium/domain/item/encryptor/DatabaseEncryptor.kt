/*
 * Manages the SQLCipher database passphrase kept in shared preferences. On first start it
 * generates the passphrase and moves an old unencrypted database into an encrypted file.
 * initialize loads the stored passphrase into state and passphrase, then acts on that state. It
 * must run exactly once, before the enable and disable methods, which change the preferences and
 * the in-memory fields together. In PLAIN the passphrase field holds the key itself. In ENCRYPTED
 * it holds the AES-encrypted key, which decryptPassphrase decrypts with the security code.
 */
package ch.tordevia.passsecurium.domain.item.encryptor

import android.content.Context
import android.database.DatabaseUtils
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil
import com.scottyab.aescrypt.AESCrypt
import java.math.BigInteger
import java.security.SecureRandom
import java.util.Locale
import net.sqlcipher.database.SQLiteDatabase
import timber.log.Timber

/**
 * Single process-wide instance, obtained through getInstance.
 */
class DatabaseEncryptor private constructor(val context: Context) {

    var state: PassphraseState = PassphraseState.INITIAL
    /**
     * Holds what the current state stores: the raw key in PLAIN, the encrypted key in ENCRYPTED,
     * and the biometric value in ENCRYPTED_BIOMETRIC.
     */
    var passphrase: String = ""
        private set
    private val random = SecureRandom()

    var decryptedPassphrase: String? = null

    val isEncryptedPass: Boolean
        get() = state in arrayOf(
            PassphraseState.ENCRYPTED,
            PassphraseState.ENCRYPTED_BIOMETRIC
        )

    @Synchronized
    fun initialize() {
        Timber.d("initializePassphrase")
        // A second call throws, because the state has already left INITIAL.
        if (state != PassphraseState.INITIAL) {
            throw IllegalStateException("DatabaseEncryptor is already initialized")
        }
        initializePassphrase()
        when (state) {
            PassphraseState.NOT_GENERATED -> {
                Timber.d("state NOT_GENERATED")
                val encryptedDBFile = context.getDatabasePath(DATABASE_NAME_NEW)
                // An encrypted file without any stored key could never be opened, so
                // initialization stops here instead of overwriting the key.
                if (encryptedDBFile.exists()) {
                    throw RuntimeException("Error: database exists but no encryption key found")
                }
                // This call also stores the new key in preferences and switches the state to
                // PLAIN.
                val newPassphrase = generatePassphrase(PASSPHRASE_LENGTH_BIT)
                Timber.i("generated passphrase")

                val unencryptedDBFile = context.getDatabasePath(DATABASE_NAME_OLD)
                if (unencryptedDBFile.exists()) {
                    Timber.i("migrating from unencrypted database")
                    // Creates an empty encrypted database keyed with the new passphrase, so the
                    // export below has a target.
                    val encryptedDB = SQLiteDatabase.openOrCreateDatabase(
                        encryptedDBFile, newPassphrase, null
                    )
                    encryptedDB.close()
                    val unencryptedDB = SQLiteDatabase.openDatabase(
                        unencryptedDBFile.absolutePath, null as String?, null, SQLiteDatabase.OPEN_READWRITE
                    )
                    // Both the path and the key are passed through sqlEscapeString so they form
                    // valid SQL string literals.
                    unencryptedDB.rawExecSQL(
                        String.format(
                            Locale.ENGLISH,
                            "ATTACH DATABASE %s AS encrypted KEY %s;",
                            DatabaseUtils.sqlEscapeString(encryptedDBFile.absolutePath),
                            DatabaseUtils.sqlEscapeString(newPassphrase)
                        )
                    )
                    // Copies the schema and data of the unencrypted database into the attached
                    // encrypted one.
                    unencryptedDB.rawExecSQL("SELECT sqlcipher_export('encrypted')")
                    unencryptedDB.rawExecSQL("DETACH DATABASE encrypted;")

                    // sqlcipher_export does not carry over the user version, so it is read here
                    // and written to the encrypted copy below.
                    val version = unencryptedDB.version

                    unencryptedDB.close()
                    val encryptedDB2 = SQLiteDatabase.openOrCreateDatabase(
                        encryptedDBFile, newPassphrase, null
                    )
                    encryptedDB2.version = version
                    encryptedDB2.close()

                    Timber.i("successfully migrated from unencrypted database")
                    // The old file is deleted only after the export and the version copy have
                    // succeeded.
                    unencryptedDBFile.delete()
                }
            }

            PassphraseState.ENCRYPTED -> {
                Timber.d("state ENCRYPTED")
            }

            PassphraseState.PLAIN -> {
                Timber.d("state PLAIN")
            }

            else -> {

            }
        }
    }
    /**
     * Checks preferences in a fixed priority. A plain key wins; otherwise a stored encrypted key
     * selects ENCRYPTED_BIOMETRIC if a biometric value exists, else ENCRYPTED. If nothing is
     * stored, the state becomes NOT_GENERATED.
     */
    private fun initializePassphrase() {
        Timber.d("initializePassphrase")
        val pref = SharedPreferencesUtil.getInstance()
        if (pref.plainPass != null) {
            passphrase = pref.plainPass ?: ""
            state = PassphraseState.PLAIN
        } else if (pref.encryptedPass != null) {
            passphrase = if (pref.encryptedBiometricPass != null) {
                state = PassphraseState.ENCRYPTED_BIOMETRIC
                pref.encryptedBiometricPass ?: ""
            } else {
                state = PassphraseState.ENCRYPTED
                pref.encryptedPass ?: ""
            }
        } else {
            state = PassphraseState.NOT_GENERATED
            Timber.d("passphrase from shared prefs: $passphrase")
        }
    }

    private fun generatePassphrase(passphraseBits: Int): String {
        Timber.d("generatePassphrase")
        // A random number below 2^256. In base 32 it has at most 52 digits, or fewer when the
        // leading bits are zero.
        val bigInteger = BigInteger(passphraseBits, random)
        state = PassphraseState.PLAIN
        passphrase = bigInteger.toString(32)
        SharedPreferencesUtil.getInstance().setPlainPassphrase(passphrase)
        Timber.d("generated")
        return passphrase
    }

    fun enableSecurityCodeEncryption(passphrase: String, securityCode: String) {
        Timber.d("enableSecurityCodeEncryption")
        // The security code is the AES password and the passphrase is the message. The plain key
        // is then removed from preferences.
        val encrypted = AESCrypt.encrypt(securityCode, passphrase)
        state = PassphraseState.ENCRYPTED
        SharedPreferencesUtil.getInstance().apply {
            setEncryptedPassphrase(encrypted)
            clearPlainPassphrase()
        }
        this.passphrase = encrypted
        Timber.d("generated")
    }

    fun disableSecurityCodeEncryption(passphrase: String) {
        Timber.d("disableSecurityCodeEncryption")
        state = PassphraseState.PLAIN
        SharedPreferencesUtil.getInstance().apply {
            this@DatabaseEncryptor.passphrase = passphrase

            clearEncryptedBiometricPassphrase()
            clearEncryptedPassphrase()
            setPlainPassphrase(passphrase)
        }

    }

    fun decryptPassphrase(encrypted: String, securityCode: String): String {
        Timber.d("decryptPassphrase")
        // Decrypts the stored encrypted key with the security code and keeps the result in
        // decryptedPassphrase.
        decryptedPassphrase = AESCrypt.decrypt(securityCode, SharedPreferencesUtil.getInstance().encryptedPass)
        Timber.d("decrypted")
        return decryptedPassphrase!!
    }

    fun enableBiometricEncryption(passphrase: String) {
        Timber.d("enableBiometricEncryption")
        state = PassphraseState.ENCRYPTED_BIOMETRIC
        SharedPreferencesUtil.getInstance().setEncryptedBiometricPassphrase(passphrase)
        this.passphrase = passphrase
        Timber.d("generated")
    }

    fun disableBiometricEncryption() {
        Timber.d("disableBiometricEncryption")
        state = PassphraseState.ENCRYPTED

        // Falls back to the stored encrypted key, or to an empty string if none is stored.
        passphrase = getPassphrase(PassphraseState.ENCRYPTED)?:""

        SharedPreferencesUtil.getInstance().clearEncryptedBiometricPassphrase()
    }

    /**
     * For PLAIN, ENCRYPTED and ENCRYPTED_BIOMETRIC, a missing stored value is returned as an empty
     * string. For INITIAL and NOT_GENERATED the result is null.
     */
    fun getPassphrase(state: PassphraseState): String? {
        val result = when (state) {
            PassphraseState.ENCRYPTED -> SharedPreferencesUtil.getInstance().encryptedPass ?: ""
            PassphraseState.PLAIN -> SharedPreferencesUtil.getInstance().plainPass ?: ""
            PassphraseState.ENCRYPTED_BIOMETRIC -> SharedPreferencesUtil.getInstance().encryptedBiometricPass ?: ""
            else -> return null
        }
        return result
    }

    companion object {
        const val DATABASE_NAME_OLD = "passsecurium"
        const val DATABASE_NAME_NEW = "passsecurium_encrypted"

        const val PASSPHRASE_LENGTH_BIT = 256

        @Volatile
        private var instance: DatabaseEncryptor? = null

        /**
         * Double-checked locking. The volatile field lets the unlocked first check see an instance
         * created on another thread.
         */
        fun getInstance(context: Context): DatabaseEncryptor {
            if (instance == null) {
                synchronized(DatabaseEncryptor::class) {
                    if (instance == null) {
                        instance = DatabaseEncryptor(context)
                    }
                }
            }
            return instance as DatabaseEncryptor
        }
    }
}
