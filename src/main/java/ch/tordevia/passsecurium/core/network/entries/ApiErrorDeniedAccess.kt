/*
 * Gson model of an API error body: a title plus a nested Detail carrying messages.
 */
package ch.tordevia.passsecurium.core.network.entries

import com.google.gson.annotations.SerializedName

data class ApiErrorDeniedAccess(
    @SerializedName("title")
    val title: String,
    @SerializedName("detail")
    val detail: Detail
) {
    companion object {
        val FIELD_DEVICE_ACCESS_DENIED = "device_access_denied"
    }
}
