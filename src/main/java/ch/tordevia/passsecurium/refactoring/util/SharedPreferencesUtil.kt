/*
 * Wraps two private SharedPreferences files: the user file holds every flag, token, id and
 * passphrase here, while the SDK file is only read, for the fingerprint flag. The companion keeps
 * one shared instance, which init must build from a Context before getInstance is called, or
 * getInstance throws. Each setter writes through edit().apply(), so later reads see the new value
 * at once while the disk write finishes in the background. Per-account and per-client values use a
 * fixed prefix joined to a suffix from the account or client name.
 */
package ch.tordevia.passsecurium.refactoring.util

import android.content.Context
import android.content.SharedPreferences

import ch.tordevia.passsecurium.core.network.entries.common.Account

class SharedPreferencesUtil private constructor(context: Context) {

    /**
     * Backs every getter and setter except isEnabledTouchId.
     */
    private val sharedPreferences: SharedPreferences
    /**
     * Only read here, by isEnabledTouchId; nothing in this class writes to it.
     */
    private val sdkSharedPreferences: SharedPreferences

    val isOnBoardingWasShown: Boolean
        get() = sharedPreferences.getBoolean(ONBOARDING_WAS_SHOWN, false)

    /**
     * The passphrase getters return null when the key is absent, while the token, id and biometric
     * getters below return an empty string, so each group has a different empty value to test for.
     */
    val plainPass: String?
        get() = sharedPreferences.getString(PLAIN_PASSPHRASE, null)

    val encryptedPass: String?
        get() = sharedPreferences.getString(ENCRYPTED_PASSPHRASE, null)

    val encryptedBiometricPass: String?
        get() = sharedPreferences.getString(ENCRYPTED_BIOMETRIC_PASSPHRASE, null)

    val isEnabledTouchId: Boolean
        get() = sdkSharedPreferences.getBoolean(USE_FINGERPRINT, false)

    val isMigrated: Boolean
        get() = sharedPreferences.getBoolean(IS_MIGRATED, false)

    /**
     * Defaults to true, so an install that never stored this flag counts as already updated.
     */
    val isDataUpdatedAfterMigration: Boolean
        get() = sharedPreferences.getBoolean(IS_DATA_UPDATED_AFTER_MIGRATION, true)

    init {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_USER, Context.MODE_PRIVATE)
        sdkSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_SDK, Context.MODE_PRIVATE)
    }

    fun putOnBoardingWasShown(onBoardingWasShown: Boolean) {
        sharedPreferences.edit().putBoolean(ONBOARDING_WAS_SHOWN, onBoardingWasShown).apply()
    }

    fun putFirstStart(firstStart: Boolean) {
        sharedPreferences.edit().putBoolean(FIRST_START, firstStart).apply()
    }

    fun setAzureRefreshToken(azureRefreshToken: String) {
        sharedPreferences.edit().putString(AZURE_REFRESH_TOKEN, azureRefreshToken).apply()
    }

    fun getAzureRefreshToken(): String? {
        return sharedPreferences.getString(AZURE_REFRESH_TOKEN, "")
    }

    fun setAzureAccessToken(azureAccessToken: String) {
        sharedPreferences.edit().putString(AZURE_ACCESS_TOKEN, azureAccessToken).apply()
    }

    fun getAzureAccessToken(): String? {
        return sharedPreferences.getString(AZURE_ACCESS_TOKEN, "")
    }

    fun setAzureRefreshTokenExpiresAt(azureRefreshTokenExpiresAt: Long) {
        sharedPreferences.edit().putLong(AZURE_REFRESH_TOKEN_EXPIRES_AT, azureRefreshTokenExpiresAt).apply()
    }

    fun getAzureRefreshTokenExpiresAt(): Long {
        return sharedPreferences.getLong(AZURE_REFRESH_TOKEN_EXPIRES_AT, 1)
    }

    fun setOTPRefreshToken(otpRefreshToken: String) {
        sharedPreferences.edit().putString(OTP_REFRESH_TOKEN, otpRefreshToken).apply()
    }

    fun getOTPRefreshToken(): String? {
        return sharedPreferences.getString(OTP_REFRESH_TOKEN, "")
    }

    /**
     * The key is OTP_ACCESS_TOKEN plus parseAccName, so each account with both fields set gets its
     * own slot; username "user1" with productId "42" gives "otp_access_tokenuser142".
     */
    fun setOTPAccessToken(otpAccessToken: String, account: Account) {
        sharedPreferences.edit().putString(OTP_ACCESS_TOKEN + parseAccName(account), otpAccessToken).apply()
    }

    fun getOTPAccessToken(account: Account): String? {
        return sharedPreferences.getString(OTP_ACCESS_TOKEN + parseAccName(account), "")
    }

    /**
     * Builds the key the same way as setOTPAccessToken, so it removes exactly the token stored for
     * that account.
     */
    fun removeOTPAccessToken(account: Account) {
        sharedPreferences.edit().remove(OTP_ACCESS_TOKEN + parseAccName(account)).apply()
    }

    /**
     * The refresh token has one global key, unlike the per-account access tokens, so this clears
     * it for every account.
     */
    fun removeOTPRefreshToken() {
        sharedPreferences.edit().remove(OTP_REFRESH_TOKEN).apply()
    }

    /**
     * The key is "microsoftClientId-" plus client, e.g. "microsoftClientId-main"; a null clientId
     * makes putString remove the key, so getClientId then returns an empty string.
     */
    fun setClientId(client: String, clientId: String?) {
        sharedPreferences.edit().putString("microsoftClientId-$client", clientId).apply()
    }

    fun getClientId(client: String): String? {
        return sharedPreferences.getString("microsoftClientId-$client", "")
    }

    /**
     * Uses setClientId's keying with the "microsoftTenantId-" prefix, including its handling of
     * null.
     */
    fun setTenantId(client: String, tenantId: String?) {
        sharedPreferences.edit().putString("microsoftTenantId-$client", tenantId).apply()
    }

    fun getTenantId(client: String): String? {
        return sharedPreferences.getString("microsoftTenantId-$client", "")
    }

    fun setPlainPassphrase(passphrase: String) {
        sharedPreferences.edit().putString(PLAIN_PASSPHRASE, passphrase).apply()
    }

    fun clearPlainPassphrase() {
        sharedPreferences.edit().remove(PLAIN_PASSPHRASE).apply()
    }

    fun setEncryptedPassphrase(passphrase: String) {
        sharedPreferences.edit().putString(ENCRYPTED_PASSPHRASE, passphrase).apply()
    }

    fun clearEncryptedPassphrase() {
        sharedPreferences.edit().remove(ENCRYPTED_PASSPHRASE).apply()
    }

    fun setEncryptedBiometricPassphrase(passphrase: String) {
        sharedPreferences.edit().putString(ENCRYPTED_BIOMETRIC_PASSPHRASE, passphrase).apply()
    }

    fun clearEncryptedBiometricPassphrase() {
        sharedPreferences.edit().remove(ENCRYPTED_BIOMETRIC_PASSPHRASE).apply()
    }

    /**
     * Acts on the user file only, so key names must match the constants or literal keys used here.
     */
    fun removeValue(key: String?) {
        sharedPreferences.edit().remove(key).apply()
    }

    fun setListOfKeyItemType(spanCount: Int) {
        sharedPreferences.edit().putInt("LIST_OF_KEYS_ITEM_TYPE", spanCount).apply()
    }

    /**
     * Returns 1 when no layout value was stored.
     */
    fun getListOfKeyItemType(): Int {
        return sharedPreferences.getInt("LIST_OF_KEYS_ITEM_TYPE", 1)
    }

    fun setMigrated(isMigrated: Boolean) {
        sharedPreferences.edit().putBoolean(IS_MIGRATED, isMigrated).apply()
    }

    fun setDataUpdatedAfterMigration(flag: Boolean) {
        sharedPreferences.edit().putBoolean(IS_DATA_UPDATED_AFTER_MIGRATION, flag).apply()
    }

    /**
     * Stored under "restart_flag" so it survives process restarts; false until first set.
     */
    var restartFlag: Boolean
        get() = sharedPreferences.getBoolean("restart_flag", false)
        set(flag) {
            sharedPreferences.edit().putBoolean("restart_flag", flag).apply()
        }

    fun setBiometricPlain(biometricPlain: String) {
        sharedPreferences.edit().putString("biometric_plain", biometricPlain).apply()
    }

    fun getBiometricPlain(): String? {
        return sharedPreferences.getString("biometric_plain", "")
    }

    /**
     * Returns an empty suffix when the account or either field is null, so all such accounts share
     * the bare OTP_ACCESS_TOKEN key.
     */
    private fun parseAccName(account: Account?): String {
        var accName = ""
        account?.let {
            if (it.username != null && it.productId != null)
                accName = "${it.username}${it.productId}"
        }
        return accName
    }

    companion object {
        const val SHARED_PREFERENCES_USER = "user_preferences"
        const val SHARED_PREFERENCES_SDK = "preferences_cloudsecurium"

        private const val ONBOARDING_WAS_SHOWN = "onboarding"
        private const val FIRST_START = "first_start"
        private const val PLAIN_PASSPHRASE = "plain_pass"
        private const val ENCRYPTED_PASSPHRASE = "encrypted_pass"
        private const val ENCRYPTED_BIOMETRIC_PASSPHRASE = "encrypted_biometric_pass"
        private const val USE_FINGERPRINT = "use_fingerprint"
        private const val IS_MIGRATED = "is_migrated"
        private const val IS_DATA_UPDATED_AFTER_MIGRATION = "is_data_updated_after_migration"
        private const val AZURE_REFRESH_TOKEN = "azure_refresh_token"
        private const val AZURE_ACCESS_TOKEN = "azure_access_token"
        private const val AZURE_REFRESH_TOKEN_EXPIRES_AT = "azure_refresh_token-expires_at"
        private const val OTP_REFRESH_TOKEN = "otp_refresh_token"
        private const val OTP_ACCESS_TOKEN = "otp_access_token"

        /**
         * Set by init and handed out by getInstance for the rest of the process.
         */
        private var mInstance: SharedPreferencesUtil? = null

        @JvmStatic
        fun init(context: Context): SharedPreferencesUtil? {
            if (mInstance == null) {
                synchronized(SharedPreferencesUtil::class) {
                    mInstance = SharedPreferencesUtil(context)
                }
            }
            return mInstance
        }

        @JvmStatic
        fun getInstance(): SharedPreferencesUtil {
            // Throws if init has not yet run, so init must come first in startup.
            if (mInstance == null) {
                throw RuntimeException("Should init(Application application) before an instance usages")
            }
            return mInstance!!
        }
    }
}
