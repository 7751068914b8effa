/*
 * Checks a chosen attachment file against size limits and the extensions allowed for its field. It
 * then picks a string resource for the failure. Call validate before getErrorResource, because
 * only validate sets the flag that selects the empty-file message.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

import ch.tordevia.passsecurium.R

import java.io.File
import java.nio.file.Paths

import kotlin.io.path.extension

class AttachmentValidator(private val attachmentField: String) {

    companion object {
        /**
         * Pairs groups of field names with the extensions they accept. The match uses exact string
         * equality, so "PNG" does not match "png".
         */
        val ACCEPTABLE_EXTENSIONS = arrayOf(
                arrayOf("file", "certificate") to arrayOf(
                        "zip",
                        "txt",
                        "doc",
                        "docx",
                        "xls",
                        "xlsx",
                        "pdf",
                        "jpg",
                        "jpeg",
                        "png",
                        "key",
                        "csr",
                        "csv",
                        "p8",
                        "p10",
                        "p12",
                        "pem",
                        "pfx",
                        "cer",
                        "crl",
                        "p7c",
                        "crt",
                        "der",
                        "p7b",
                        "p7r",
                        "spc",
                ),
                arrayOf("photo", "qr_barcode") to arrayOf("jpg", "jpeg", "png")
        )

        private const val MINIMAL_SIZE = 5
        /**
         * This is 5,242,880 bytes. A file of exactly this size passes, because the check is
         * strictly greater.
         */
        val MAXIMUM_SIZE = 1024 * 1024 * 5
    }

    private var isEmptyFlag = false

    fun validate(file: File?): Boolean {
        if (file == null) {
            // A null file means nothing is attached, which counts as valid.
            return true
        }
        val size = file.length()
        // Files under 5 bytes count as empty. Any larger file resets the flag, so an earlier empty
        // result does not carry over to the next message.
        if (size < MINIMAL_SIZE) {
            isEmptyFlag = true
            return false
        } else {
            isEmptyFlag = false
        }
        if (size > MAXIMUM_SIZE) {
            return false
        }
        val extension = Paths.get(file.toURI()).extension
        // attachmentField must appear in one of the groups, or first throws
        // NoSuchElementException.
        return ACCEPTABLE_EXTENSIONS.first { attachmentField in it.first }.second.contains(extension)
    }

    /**
     * Emptiness takes priority. Any other failure is reported as an extension problem, worded as
     * image-only for photo and qr_barcode.
     */
    fun getErrorResource(): Int {
        if (isEmptyFlag) {
            return R.string.empty_file_is_not_allowed
        }
        if (attachmentField == "photo" || attachmentField == "qr_barcode") {
            return R.string.file_extension_is_allow_only_images
        }
        return R.string.file_extension_is_not_allowed_global
    }
}
