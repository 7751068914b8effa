/*
 * Keeps a single multiline text value as one form row whose field writes every edit back into
 * content. getViewHolder inflates one holder on first use and keeps it until onDestroy.
 * onBindViewHolder fills that holder and attaches the watcher, and when the row is not editable it
 * disables the field and adds a copy icon. getData and setData read and replace content directly,
 * without touching the view.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemMultilineTextBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class MultilineTextDelegate(
    fieldTitle: String,
    private val title: Int,
    private var content: String = "",
    private var isEdit: Boolean = true
) : DelegateItem<ViewBinding>(fieldTitle) {

    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

        // The log shows the title resource id, not the text, and then content is set to match the
        // field.
        override fun afterTextChanged(editable: Editable) {
            Timber.d("$title changed")
            content = editable.toString()
        }
    }

    override fun showError() {
    }

    override fun hideError() {
    }

    override fun validateData(): Boolean {
        return true
    }

    /**
     * Returns the last text typed or set, which is "" by default.
     */
    override fun getData(): Any = content

    override fun setData(data: Any?) {
        // The value goes through toString, so a null becomes "null". The view is not refreshed
        // here, so the new text only appears at the next bind.
        content = data.toString()
    }

    override fun makeEditable(isEditable: Boolean) {
        isEdit = isEditable
    }

    override fun onDestroy() {
        viewHolder = null
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        // The first call inflates the layout, and later calls return the same holder until
        // onDestroy clears it.
        if (viewHolder == null) {
            viewHolder = BaseViewHolder<ViewBinding>(
                ListItemMultilineTextBinding.inflate(parent.layoutInflater, parent, false)
            )
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        (holder.binding as ListItemMultilineTextBinding).apply {
            // The title resource id passed to the constructor is used as the hint.
            textTil.setHint(title)
            textEt.setText(content)
            textEt.addTextChangedListener(textWatcher)
            // In read-only mode the copy icon posts content as it is when clicked, not as it was
            // when bound.
            if (!isEdit) {
                textEt.isEnabled = false
                textTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
                textTil.endIconDrawable = ContextCompat.getDrawable(root.context, R.drawable.ic_copy_primary_24dp)
                textTil.setEndIconOnClickListener { EventBus.getDefault().post(CopyValueEvent(content)) }
            }
        }
    }
}
