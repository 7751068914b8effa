/*
 * Reads and writes GlobalSettings rows through ActiveAndroid queries.
 */
package ch.tordevia.passsecurium.refactoring.feature.global.data.local

import com.activeandroid.query.Select

object GlobalSettingsDao {

    fun getAllGlobalSettings(): List<GlobalSettings> {
        return Select().all().from(GlobalSettings::class.java).execute()
    }

    /**
     * Matches the setting column, not type; returns an empty list when nothing matches.
     */
    fun by(type: String): List<GlobalSettings> =
            Select().from(GlobalSettings::class.java).where("setting = ?", type).execute<GlobalSettings>()

    /**
     * Saving replaces any row with the same setting.
     */
    fun create(globalSettingsType: String, type: String, value: String): GlobalSettings {
        return GlobalSettings(globalSettingsType, type, value).apply { save() }
    }
}
