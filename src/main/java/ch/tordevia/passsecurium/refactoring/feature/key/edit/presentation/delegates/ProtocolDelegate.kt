/*
 * Drives one row that pairs a protocol, picked in a dropdown from StringUtil.protocols, with a
 * typed port number. Both values are held in fields so they outlive the view. The single
 * ListItemProtocolBinding is created once by getViewHolder and released by onDestroy, and error
 * display does nothing without it. The dropdown listener and a TextWatcher copy user input into
 * selectedItem and port, which getData returns as Pair(port, selectedItem). In read-only mode both
 * inputs are disabled, and copy taps post either value as a CopyValueEvent on the default
 * EventBus.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.util.StringUtil
import ch.tordevia.passsecurium.databinding.ListItemProtocolBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.extensions.getString
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.show

import com.google.android.material.textfield.TextInputLayout

import org.greenrobot.eventbus.EventBus

class ProtocolDelegate(
    fieldName: String,
    private var selectedItem: String = "",
    private var port: String = "",
    private var isEdit: Boolean = true,
    private var validate: Boolean = false
) : DelegateItem<ViewBinding>(fieldName) {

    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    /**
     * Writes every port edit into port, so getData and validateData need no view access.
     */
    private val portTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(p0: Editable) {
            port = p0.toString()
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        if (viewHolder == null) {
            val binding = ListItemProtocolBinding.inflate(parent.layoutInflater, parent, false)
            viewHolder = BaseViewHolder<ViewBinding>(binding)
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) = with(holder.binding as ListItemProtocolBinding) {
        val list = StringUtil.protocols.toTypedArray()
        val protocolSelectionTv = (protocolTil.editText as AutoCompleteTextView).apply {
            setAdapter(ArrayAdapter(root.context, android.R.layout.simple_list_item_1, list))
            // Passing false sets the text without filtering the dropdown, so the stored protocol
            // is shown without opening suggestions.
            setText(selectedItem, false)
        }

        protocolSelectionTv.setOnItemClickListener { _, _, i, _ ->
            selectedItem = list[i]
            protocolTil.error = null
        }

        // The text is set before the watcher is added, so restoring the port does not run the
        // watcher.
        portEt.setText(port)
        portEt.addTextChangedListener(portTextWatcher)

        // Only digits are accepted for the port
        portEt.filters += InputFilter { p0, _, _, _, _, _ ->
            val allowedCharactes = "0123456789"

            // Builds the replacement from the incoming text p0 and keeps only its digits, so
            // pasting "80a8" inserts "808".
            val filtered = StringBuilder()
            p0.forEach {
                if ((allowedCharactes).contains(it)) {
                    filtered.append(it)
                }
            }
            // Returning a non-null value replaces the input, even when the builder is empty, so a
            // paste of only letters inserts nothing.
            filtered
        }

        if (!isEdit) {
            protocolSelectionTv.isEnabled = false
            portEt.isEnabled = false
            copyIv.show()
            // The port field gets its own custom copy icon that posts the port, while copyIv posts
            // the protocol.
            portTil.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
            portTil.endIconDrawable = ContextCompat.getDrawable(root.context, R.drawable.ic_copy_primary_24dp)
            portTil.setEndIconOnClickListener {
                EventBus.getDefault().post(CopyValueEvent(port))
            }
        }
        copyIv.setOnClickListener {
            EventBus.getDefault().post(CopyValueEvent(selectedItem))
        }
    }

    override fun validateData(): Boolean {
        if (validate) {
            // Both parts are required: a blank port or a blank protocol fails. With validate
            // false, the default, every value passes.
            return !port.isBlank() && !selectedItem.isBlank()
        }
        return true
    }

    override fun showError() {
        if (viewHolder != null) {
            (viewHolder?.binding as? ListItemProtocolBinding)?.let {
                // Each blank part gets its own required error; a filled part keeps any error it
                // already had until hideError clears both.
                if (port.isBlank()) {
                    it.portTil.error = it.getString(R.string.required)
                }
                if (selectedItem.isBlank()) {
                    it.protocolTil.error = it.getString(R.string.required)
                }
            }
        }
    }

    override fun hideError() {
        if (viewHolder != null) {
            (viewHolder?.binding as? ListItemProtocolBinding)?.let {
                it.portTil.error = null
                it.protocolTil.error = null
            }
        }
    }

    /**
     * The port comes first and the protocol second.
     */
    override fun getData(): Any? = Pair(port, selectedItem)


    override fun setData(data: Any?) {
        // Anything other than a Pair is ignored. A first element with the text "port" sets port,
        // and any other key sets selectedItem, each from second.toString(). The bound view is not
        // refreshed, so the new value appears on the next bind.
        val pair = data as? Pair<*, *> ?: return
        if (pair.first.toString() == "port") {
            port = pair.second.toString()
        } else {
            selectedItem = pair.second.toString()
        }
    }

    override fun makeEditable(isEditable: Boolean) {
        // Only stored here; the next onBindViewHolder reads it.
        isEdit = isEditable
    }

    override fun onDestroy() {
        viewHolder = null
    }
}
