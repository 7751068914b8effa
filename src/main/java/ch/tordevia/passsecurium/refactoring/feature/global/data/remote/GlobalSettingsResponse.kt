/*
 * Gson shape of one remote setting; value is untyped, so it may arrive as a number, string, list
 * or map.
 */
package ch.tordevia.passsecurium.refactoring.feature.global.data.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GlobalSettingsResponse(
        @SerializedName("setting")
        @Expose
        val setting: String,

        @SerializedName("type")
        @Expose
        val type: String,

        @SerializedName("value")
        @Expose
        val value: Any
)
