package ch.tordevia.passsecurium.refactoring.util.extensions

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import java.io.ByteArrayOutputStream

/**
 * Decodes the Base64 encoded string and returns a bitmap if it is correct to create else null.
 */
fun String?.decodeBase64OrNull(): Bitmap? {
    // Keeps the text after the first comma, dropping a data-URI header; with no comma, indexOf
    // gives -1, so the whole string is kept.
    val base64String = this?.substring(this.indexOf(",") + 1) ?: return null
    val decodedBytes = try {
        Base64.decode(base64String, Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        return null
    }
    // Yields null when the bytes are not a decodable image.
    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
}

/**
 * Transforms a bitmap into a base64 string and return it if it is not null else return null.
 */
fun Bitmap?.toBase64StringOrNull(): String? {
    val outputStream = ByteArrayOutputStream()
    this?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
    val byteArray = outputStream.toByteArray()

    return this?.let { Base64.encodeToString(byteArray, Base64.DEFAULT) }
}
