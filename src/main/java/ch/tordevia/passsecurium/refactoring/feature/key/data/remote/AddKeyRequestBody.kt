/*
 * Packs an add-key request into multipart pieces. toPartMap turns each non-null text field into a
 * text/plain part, and fileAsMultipartBody wraps the optional file as a separate part. Both read
 * the same instance, so they can be called in either order and sent together.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import android.webkit.MimeTypeMap
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.File
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * encryptionEnabled is an Int, so toPartMap sends a value such as 1 as the text "1".
 */
data class AddKeyRequestBody(

    @Expose
    @SerializedName(value = "encryptionEnabled")
    val encryptionEnabled: Int,

    @Expose
    @SerializedName(value = "title")
    val title: String,

    @Expose
    @SerializedName(value = "uri")
    val uri: String?,

    @Expose
    @SerializedName(value = "folders")
    val folders: String?,

    @Expose
    @SerializedName(value = "fieldName")
    val fieldName: String?,

    @Expose
    @SerializedName(value = "fileContent")
    val fileContent: File?,

    @Expose
    @SerializedName(value = "logo")
    val logo: String?,

    @Expose
    @SerializedName(value = "template")
    val template: String,

    @Expose
    @SerializedName(value = "data")
    var data: String

)

/**
 * Null uri, folders and logo are left out of the map rather than sent as empty parts. fieldName
 * and fileContent are not added here because the file travels through fileAsMultipartBody.
 */
fun AddKeyRequestBody.toPartMap(): Map<String, RequestBody> {
    val partMap = HashMap<String, RequestBody>()
    partMap["encryptionEnabled"] = this.encryptionEnabled.toString().toRequestBody("text/plain".toMediaType())
    partMap["title"] = this.title.toRequestBody("text/plain".toMediaType())
    if (uri != null) partMap["uri"] = this.uri.toRequestBody("text/plain".toMediaType())
    if (folders != null) partMap["folders"] = this.folders.toString().toRequestBody("text/plain".toMediaType())
    if (logo != null) partMap["logo"] = this.logo.toRequestBody("text/plain".toMediaType())
    partMap["template"] = this.template.toRequestBody("text/plain".toMediaType())
    partMap["data"] = this.data.toRequestBody("text/plain".toMediaType())
    return partMap
}

/**
 * Returns null when there is no file. The Content-Disposition header is built by hand with
 * addUnsafeNonAscii so that OkHttp accepts non-ASCII file names.
 */
fun AddKeyRequestBody.fileAsMultipartBody(): MultipartBody.Part? {
    return if (fileContent != null) {
        val fileHeader = Headers.Builder()
            .addUnsafeNonAscii("Content-Disposition", "form-data; name=\"$fieldName\"; filename=\"${fileContent.name}\"")
            .build()
        // An unknown extension sends the part without a Content-Type. The !! relies on hasExtension
        // having just confirmed a type exists.
        val requestFile = if (MimeTypeMap.getSingleton().hasExtension(fileContent.extension))
            fileContent.asRequestBody(
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileContent.extension)!!.toMediaType()
            )
        else fileContent.asRequestBody(null)
        MultipartBody.Part.create(fileHeader, requestFile)
    } else null
}
