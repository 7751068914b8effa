/*
 * Holds the "_links" object of a key response, whose only field is logs.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Links(
    @Expose
    @SerializedName("logs")
    val logs: String
)
