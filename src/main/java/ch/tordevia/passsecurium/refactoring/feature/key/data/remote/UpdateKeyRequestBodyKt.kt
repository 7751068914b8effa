/*
 * Builds the multipart pieces of a key update. toPartMap turns the text fields into plain-text
 * bodies keyed by form name. fileAsMultipartBody builds the separate part for fileContent. The two
 * functions share no state, so they can be called in any order.
 */
@file:JvmName("UpdateKeyRequestBodyKt")

package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import android.webkit.MimeTypeMap
import java.io.File
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun UpdateKeyRequestBody.toPartMap(): MutableMap<String, RequestBody> {
    val map = HashMap<String, RequestBody>()
    map["encryptionEnabled"] = encryptionEnabled.toString().toRequestBody("text/plain".toMediaType())
    map["title"] = title.toRequestBody("text/plain".toMediaType())
    // Null optional fields are left out of the map rather than sent empty. fieldName and
    // fileContent never go into this map.
    uri?.let { map["uri"] = it.toRequestBody("text/plain".toMediaType()) }
    folders?.let { map["folders"] = it.toString().toRequestBody("text/plain".toMediaType()) }
    logo?.let { map["logo"] = it.toRequestBody("text/plain".toMediaType()) }
    map["template"] = template.toRequestBody("text/plain".toMediaType())
    map["data"] = data.toRequestBody("text/plain".toMediaType())
    return map
}

fun UpdateKeyRequestBody.fileAsMultipartBody(): MultipartBody.Part? {
    if (fileContent != null && fileContent is File)  {
        val headerMap = Headers.Builder()
        // addUnsafeNonAscii lets a file name with non-ASCII characters into the header, which add
        // would reject.
        headerMap.addUnsafeNonAscii("Content-Disposition", """form-data; name="$fieldName"; filename="${fileContent.name}"""")
        // A known extension such as pdf gets its MIME type. Any other extension gives a body with
        // no content type.
        val requestBody =
            if(MimeTypeMap.getSingleton().hasExtension(fileContent.extension))
            {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileContent.extension)
                fileContent.asRequestBody(mimeType!!.toMediaType())
            }else{
                // Unknown extension; try without MIME type
                fileContent.asRequestBody(null)
            }
        return MultipartBody.Part.create(headerMap.build(), requestBody)

    } else if (fileContent !is String) {
        val headerMap = Headers.Builder()
        headerMap.add("Content-Disposition", """form-data; name="$fieldName";""")
        val requestBody = "0".toRequestBody("text/plain".toMediaType())
        return MultipartBody.Part.create(headerMap.build(), requestBody)
    }
    return null
}
