/*
 * Gson model pairing a file name with a property name, both serialized only as @Expose fields.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class KeyFiles (

    @Expose
    @SerializedName(value = "fileName")
    val fileName: String,

    @Expose
    @SerializedName(value = "propertyName")
    val propertyName: String
)
