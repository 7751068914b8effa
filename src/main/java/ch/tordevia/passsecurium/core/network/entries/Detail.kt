/*
 * Gson model of an error detail; messages is one string.
 */
package ch.tordevia.passsecurium.core.network.entries

import com.google.gson.annotations.SerializedName

data class Detail(
    @SerializedName("messages")
    val messages: String
)
