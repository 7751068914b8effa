/*
 * Backs one attachment field of the key form as a list delegate. It renders an upload button and a
 * delete icon. In edit mode a chooser launches a file, gallery or camera intent from the host
 * Activity, using DelegationManager request codes. In read mode the button posts a
 * DownloadAttachmentEvent instead. The chosen file is fed back through onFileChange or setData,
 * which update file and _fileName and, if a holder is bound, the views. validateData checks only
 * file, while getData returns the file or, failing that, the name.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.core.util.DialogUtil
import ch.tordevia.passsecurium.databinding.ListItemAttachmentBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.FileChooseType
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyFiles
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.DownloadAttachmentEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.AttachmentValidator
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.FileChooserDialogFragment
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.DelegationManager
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.getString
import ch.tordevia.passsecurium.refactoring.util.extensions.hide
import ch.tordevia.passsecurium.refactoring.util.extensions.show
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class AttachmentDelegate(
    fieldName: String,
    @StringRes private val buttonTitle: Int,
    private var file: File? = null,
    private var _fileName: String? = null,
    private var isEdit: Boolean = true,
    private var propertyName: String? = null
) : DelegateItem<ViewBinding>(fieldTitle = fieldName) {

    companion object {
        /**
         * Shared by every instance, so only the most recent temp photo path from createImageFile
         * is held.
         */
        var imageFilePath = ""
    }

    /**
     * Cached so getViewHolder hands out the same holder each time; onFileChange and showError
     * touch views only while it is set.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null
    private val validator = AttachmentValidator(fieldTitle)
    /**
     * Yields an empty string when no attachment name is set.
     */
    val fileName: String get() = _fileName.orEmpty()

    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ViewBinding> {
        // Inflates once and then reuses the cached holder, tying one delegate to one view.
        return viewHolder ?: BaseViewHolder<ViewBinding>(
            binding = ListItemAttachmentBinding.inflate(parent.layoutInflater, parent, false)
        ).also { viewHolder = it }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ViewBinding>,
        position: Int
    ) {
        val binding = (holder.binding as ListItemAttachmentBinding)
        // The delete icon is visible only when a name exists.
        _fileName?.let {
            binding.deleteIv.show()
        } ?: binding.deleteIv.hide()

        // A set name takes precedence over the button title.
        binding.uploadBtn.text = _fileName ?: binding.getString(buttonTitle)
        binding.uploadBtn.setOnClickListener {
            if (isEdit) {
                FileChooserDialogFragment.getInstance {
                    when (it) {
                        FileChooseType.Files -> {
                            selectFileFromExplorer(binding.root.context)
                        }
                        FileChooseType.Camera -> {
                            selectFileFromTookPhoto(binding.root.context)
                        }
                        FileChooseType.Gallery -> {
                            selectFileFromGallery(binding.root.context)
                        }
                    }
                }.show((holder.itemView.context as AppCompatActivity).supportFragmentManager, "FileChooserDialogFragment.TAG")
            } else {
                // download attachment
                Timber.d("!!!ad_download_attach_propertyName: %s", propertyName)
                // propertyName is set only by setData from a KeyFiles entry, so without one the
                // click does nothing.
                if (propertyName != null) {
                    EventBus.getDefault().post(DownloadAttachmentEvent(fileType = propertyName!!, fileName = _fileName!!))
                }
            }
        }

        // Clears both file and name, so validateData then gets null and getData returns null.
        binding.deleteIv.setOnClickListener {
            binding.deleteIv.hide()
            binding.uploadBtn.setText(buttonTitle)
            file = null
            _fileName = null
        }
        // Read mode never offers delete, and a row with a null or blank name is hidden entirely.
        if (!isEdit) {
            binding.deleteIv.hide()
            if (_fileName.isNullOrBlank()) {
                binding.root.hide()
            }
        }
    }

    private fun createImageFile(activity: Activity): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "IMG_${timeStamp}_"
        // The app-specific pictures directory; the non-null assertion throws if external storage
        // is unavailable.
        val image: File = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.let {
            File.createTempFile(imageFileName, ".jpg", it)
        }
        // Save a file: path for use with ACTION_VIEW intents
        imageFilePath = image.absolutePath
        return image
    }

    fun selectFileFromTookPhoto(context: Context?) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        takePictureIntent.resolveActivity(context!!.packageManager)?.also {
            // Create the File where the photo should go
            val photoFile: File? = createImageFile(context as Activity)
            photoFile?.also {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                val photoURI: Uri = FileProvider.getUriForFile(
                    context,
                    "ch.tordevia.passsecurium.abo.fileprovider",
                    it
                )
                // The camera writes the full image to this URI instead of returning a thumbnail.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                (context as? Activity)?.startActivityForResult(takePictureIntent, DelegationManager.ATTACHMENT_CAMERA_REQUEST_CODE)
            }
        }
    }

    fun selectFileFromGallery(context: Context?) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent(MediaStore.ACTION_PICK_IMAGES)
        } else {
            Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                type = "image/*"
            }
        }
        (context as? Activity)?.startActivityForResult(intent, DelegationManager.ATTACHMENT_REQUEST_CODE)
    }

    fun selectFileFromExplorer(context: Context) {
        // Accepts any MIME type, wrapped in a system chooser.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        val chooser = Intent.createChooser(intent, "Select file")
        (context as? Activity)?.startActivityForResult(chooser, DelegationManager.ATTACHMENT_REQUEST_CODE)
    }

    /**
     * Updates state even when unbound; file may be null when only a name is known.
     */
    fun onFileChange(name: String, file: File?) {
        this.file = file
        this._fileName = name
        (viewHolder?.binding as? ListItemAttachmentBinding)?.let {
            it.uploadBtn.text = name
            it.deleteIv.show()
        }
    }

    override fun validateData(): Boolean = validator.validate(file)

    override fun hideError() {
    }

    override fun showError() {
        viewHolder?.binding?.let {
            val binding = (it as ListItemAttachmentBinding)
            DialogUtil.showAlert(binding.root.context, validator.getErrorResource())
        }
    }

    /**
     * Prefers the local file; a name-only attachment returns the String.
     */
    override fun getData(): Any? = file ?: _fileName

    override fun setData(data: Any?) {
        Timber.d("!!!ad_set_data")
        // Null clears state but leaves already shown views unchanged.
        if (data == null) {
            file = null
            _fileName = null
        }
        (data as? File)?.let {
            onFileChange(it.name, it)
        }

        data.let { data ->
            // from the list show only first, only one attachment
            ((data as? ArrayList<*>)?.getOrNull(0) as? KeyFiles)?.let { keyFiles ->
                this.propertyName = keyFiles.propertyName
                onFileChange(keyFiles.fileName, null)
            }
        }

        (data as? String)?.let {
            onFileChange(it, null)
        }
    }

    override fun makeEditable(isEditable: Boolean) {
        // The click listener reads isEdit at click time, but the read-mode hiding applies only on
        // the next bind.
        isEdit = isEditable
    }

    override fun onDestroy() {
        // Drops the holder so its views are not retained after destruction.
        viewHolder = null
    }
}
