/*
 * Holds one key record as Gson decodes it from a server response, filling each property from the
 * JSON name in its SerializedName annotation; toKey in the companion file turns it into the Key
 * entity.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.data.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * folders is the only nullable property, so a response may leave it out. The JSON field "_links"
 * is read into links.
 */
data class KeyResponseBody(
    @Expose
    @SerializedName("id")
    val id: String,
    @Expose
    @SerializedName("uri")
    val uri: String,
    @Expose
    @SerializedName("createdAt")
    val createdAt: String,
    @Expose
    @SerializedName("updatedAt")
    val updatedAt: String,
    @Expose
    @SerializedName("data")
    val data: String,
    @Expose
    @SerializedName("encryptionEnabled")
    val encryptionEnabled: Boolean,
    @Expose
    @SerializedName("favorite")
    val favorite: Boolean,
    @Expose
    @SerializedName("fileName")
    val fileName: String,
    @Expose
    @SerializedName("folders")
    val folders: List<String>?,
    @Expose
    @SerializedName("logo")
    val logo: String,
    @Expose
    @SerializedName("mainFolderId")
    val mainFolderId: String,
    @Expose
    @SerializedName("title")
    val title: String,
    @Expose
    @SerializedName("_links")
    val links: Links,
    @Expose
    @SerializedName("template")
    val template: String,
    @Expose
    @SerializedName("keyFiles")
    val keyFiles: List<KeyFiles>
)
