/*
 * Shows a logo field in the list of delegate items. It displays a stored bitmap or a placeholder,
 * lets the user start an image picker or clear the image, and keeps each image both as a Bitmap
 * for display and as a base64 string for saving. setData fills both from a string, onImageChange
 * fills both from a picked image while a view holder exists, and getData returns only the base64
 * string.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.databinding.ListItemLogoBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters.DelegationManager
import ch.tordevia.passsecurium.refactoring.util.extensions.decodeBase64OrNull
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.hide

import com.google.android.material.snackbar.Snackbar

class IconDelegate(
    fieldTitle: String,
    private val title: Int,
    private val buttonTitle: Int,
    private val placeholderRes: Int,
    private var icon: Bitmap? = null,
    private var base64: String? = null,
    private var isEdit: Boolean = true,
    private var template: String = "login_template"
) : DelegateItem<ViewBinding>(fieldTitle) {

    /**
     * Cached so every getViewHolder call hands out the same holder until onDestroy clears it;
     * onImageChange and showError reach the views through it.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        if (viewHolder == null) {
            viewHolder =
                BaseViewHolder(ListItemLogoBinding.inflate(parent.layoutInflater, parent, false))
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding as ListItemLogoBinding

        binding.logoTv.setText(title)
        binding.uploadBtn.setText(buttonTitle)

        // The picked image comes back to the hosting Activity under
        // DelegationManager.PICTURE_REQUEST_CODE; this delegate does nothing more with the pick
        // here.
        binding.uploadBtn.setOnClickListener {
            val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            (binding.root.context as Activity).startActivityForResult(
                Intent.createChooser(photoPickerIntent, "Select picture"), DelegationManager.PICTURE_REQUEST_CODE
            )
        }

        // Clears both the string and the bitmap, so getData returns null afterwards and a later
        // bind shows the placeholder.
        binding.imageViewRemove.setOnClickListener {
            binding.logoIv.setImageResource(placeholderRes)
            base64 = null
            icon = null
        }

        // Rebinding shows whichever image state is current, including one set through setData
        // before any view existed.
        if (icon != null) {
            binding.logoIv.setImageBitmap(icon)
        } else {
            binding.logoIv.setImageResource(placeholderRes)
        }

        // In read-only mode the user can neither replace nor remove the image.
        if (!isEdit) {
            binding.uploadBtn.hide()
            binding.imageViewRemove.hide()
        }
    }

    /**
     * If no holder is bound, the call is dropped entirely: neither the bitmap nor the base64
     * string is stored.
     */
    fun onImageChange(image: Bitmap, base64: String) {
        with(viewHolder?.binding as? ListItemLogoBinding) {
            this?.let {
                this@IconDelegate.base64 = base64
                this@IconDelegate.icon = image
                this.logoIv.setImageBitmap(image)
            }
        }
    }

    override fun hideError() = Unit

    /**
     * Shown only while a holder is bound; the size limit named in the message is not checked in
     * this class.
     */
    override fun showError() {
        viewHolder?.binding?.let {
            Snackbar.make(
                it.root,
                "The picture size is exceeding maximum of 5 MB.",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    override fun validateData() = true

    override fun getData() = base64

    /**
     * Null data leaves the current image untouched; otherwise the bitmap becomes whatever
     * decodeBase64OrNull yields for the new string.
     */
    override fun setData(data: Any?) {
        data?.let {
            base64 = it.toString()
            icon = base64.decodeBase64OrNull()
        }
    }

    override fun makeEditable(isEditable: Boolean) {
        isEdit = isEditable
    }

    /**
     * Drops the cached holder so the next getViewHolder inflates a fresh layout.
     */
    override fun onDestroy() {
        viewHolder = null
    }
}
