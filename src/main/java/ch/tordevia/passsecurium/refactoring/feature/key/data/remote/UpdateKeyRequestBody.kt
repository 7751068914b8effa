/*
 * Carries the fields of a key update, which UpdateKeyRequestBodyKt turns into multipart form
 * parts, with fileContent sent as its own part.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * encryptionEnabled is an Int and is sent as its decimal text. data is the only var. fileContent
 * is expected to be either a File or a String.
 */
data class UpdateKeyRequestBody(
    @Expose
    @SerializedName("encryptionEnabled")
    val encryptionEnabled: Int,
    @Expose
    @SerializedName("title")
    val title: String,
    @Expose
    @SerializedName("uri")
    val uri: String?,
    @Expose
    @SerializedName("folders")
    val folders: String?,
    @Expose
    @SerializedName("fieldName")
    val fieldName: String?,
    @Expose
    @SerializedName("fileContent")
    val fileContent: Any?, // File or String
    @Expose
    @SerializedName("logo")
    val logo: String?,
    @Expose
    @SerializedName("template")
    val template: String,
    @Expose
    @SerializedName("data")
    var data: String
)
