/*
 * Lookup keys for settings; the repository passes toString(), the constant's name, as the setting
 * column value.
 */
package ch.tordevia.passsecurium.refactoring.feature.global.data.repository.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

enum class GlobalSettingsType {
    @Expose
    @SerializedName("PASSWORD_REQUIREMENTS")
    PASSWORD_REQUIREMENTS,

    @Expose
    @SerializedName("")
    OTHER
}
