/*
 * Returns one GlobalSettings row as a Single, taken either from the local table or after
 * refreshing that table from the API. When cashed is true, it reads the stored row and falls back
 * to built-in defaults. Otherwise it blocks on the API call, saves every returned setting with its
 * value re-encoded as JSON, and then reads the requested row back.
 */
package ch.tordevia.passsecurium.refactoring.feature.global.data.repository

import ch.tordevia.passsecurium.core.network.ApiFactory
import ch.tordevia.passsecurium.refactoring.feature.global.data.local.GlobalSettings
import ch.tordevia.passsecurium.refactoring.feature.global.data.local.GlobalSettingsDao
import ch.tordevia.passsecurium.refactoring.feature.global.data.remote.GlobalSettingsResponse
import ch.tordevia.passsecurium.refactoring.feature.global.data.repository.model.GlobalSettingsType
import com.google.gson.Gson
import io.reactivex.Single

class SettingsRepository(
        private val settingsConfigDao: GlobalSettingsDao,
        private val api: ApiFactory,
        private val gson: Gson
) {
    private companion object {
        /**
         * Default password requirements as a JSON array of four tiers, each with a minimum length
         * of 4, 8, 10 or 12, presence flags, and a value from 1.0 to 4.0.
         */
        @Deprecated("")
        const val DEFAULT_SETTINGS_CONFIG = """[{"min_characters_count":4.0,"lowercase_letters_presence":false,"uppercase_letters_presence":false,"digits_presence":false,"specialchars_presence":false,"value":1.0},{"min_characters_count":8.0,"lowercase_letters_presence":true,"uppercase_letters_presence":true,"digits_presence":true,"specialchars_presence":true,"value":2.0},{"min_characters_count":10.0,"lowercase_letters_presence":true,"uppercase_letters_presence":true,"digits_presence":true,"specialchars_presence":true,"value":3.0},{"min_characters_count":12.0,"lowercase_letters_presence":true,"uppercase_letters_presence":true,"digits_presence":true,"specialchars_presence":true,"value":4.0}]"""
    }

    fun getSettingsByType(type: GlobalSettingsType, cashed: Boolean, takeDefault: Boolean): Single<GlobalSettings> {
        return Single.create<GlobalSettings> {
            if (cashed) {
                val storedSettings = settingsConfigDao.by(type.toString())
                // When takeDefault is true, stored rows are skipped even if present; an empty
                // lookup also falls through to the defaults below.
                if (storedSettings.isNotEmpty() && !takeDefault) {
                    it.onSuccess(storedSettings.first())
                } else when (type) {
                    GlobalSettingsType.PASSWORD_REQUIREMENTS -> it.onSuccess(GlobalSettings("PASSWORD_REQUIREMENTS",
                            "array", DEFAULT_SETTINGS_CONFIG))

                    else -> it.onSuccess(GlobalSettings("", "", null))
                }
            } else {
                // Gson reads untyped numbers as doubles, so a remote 4 is stored as "4.0".
                getApiSettings().blockingGet().forEach {
                    GlobalSettingsDao.create(it.setting, it.type, gson.toJson(it.value))
                }
                // If no row matches, first() throws and Single.create delivers that as an error.
                it.onSuccess(settingsConfigDao.by(type.toString()).first())
            }
        }
    }

    private fun getApiSettings(): Single<List<GlobalSettingsResponse>> {
        return api.globalSettings
    }
}
