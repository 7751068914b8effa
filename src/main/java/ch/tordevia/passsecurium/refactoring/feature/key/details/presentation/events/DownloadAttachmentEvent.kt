/*
 * Carries the file type and file name of an attachment to download.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events

data class DownloadAttachmentEvent(
    val fileType: String,
    val fileName: String,
)
