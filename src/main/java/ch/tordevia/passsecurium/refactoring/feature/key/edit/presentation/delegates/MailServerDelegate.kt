/*
 * Keeps a mail server name and port as one form row whose two text fields write every edit
 * straight back into the server and port strings. getViewHolder inflates a single holder on first
 * use and keeps it until onDestroy. onBindViewHolder fills that holder and attaches the watchers,
 * a digits-only filter on the port and, when not editable, copy icons. setData changes one of the
 * two values from outside and pushes both into the bound views, and getData hands both back as a
 * pair.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemMailServerAndPortBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.extensions.getString
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus

class MailServerDelegate(
    fieldTitle: String,
    private val title: Int,
    private var server: String = "",
    private var port: String = "",
    private var isEdit: Boolean = true
) : DelegateItem<ViewBinding>(fieldTitle) {

    /**
     * setData uses this cached holder to refresh the fields; it stays null until getViewHolder
     * runs, and again after onDestroy.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    private val serverTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

        // Runs after every change to the server field, including the setText calls in setData and
        // onBindViewHolder, so server follows the field text.
        override fun afterTextChanged(editable: Editable) {
            server = editable.toString()
        }
    }

    private val portTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable) {
            port = editable.toString()
        }
    }

    override fun showError() {
    }

    override fun hideError() {
    }

    /**
     * Nothing is checked, so this row always reports its data as valid.
     */
    override fun validateData(): Boolean {
        return true
    }

    /**
     * The first element is the server and the second the port; each is "" if never set.
     */
    override fun getData(): Any = Pair(server, port)

    override fun setData(data: Any?) {
        (data as? Pair<*, *>)?.let {
            // The first element acts as a key: ("server", "host") sets server, while any key
            // without "server", e.g. ("port", 587), sets port to "587" through toString.
            if (it.first.toString().contains("server")) {
                server = it.second.toString()
            } else {
                port = it.second.toString()
            }
            (viewHolder?.binding as? ListItemMailServerAndPortBinding)?.apply {
                mailServerEt.setText(server)
                portEt.setText(port)
            }
        }
    }

    override fun makeEditable(isEditable: Boolean) {
        // This only takes effect at the next onBindViewHolder, which is where isEdit is read.
        isEdit = isEditable
    }

    override fun onDestroy() {
        viewHolder = null
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        // The first call inflates the layout, and later calls return that same holder until
        // onDestroy clears it.
        if (viewHolder == null) {
            viewHolder = BaseViewHolder<ViewBinding>(
                ListItemMailServerAndPortBinding.inflate(parent.layoutInflater, parent, false)
            )
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        (holder.binding as ListItemMailServerAndPortBinding).apply {
            mailServerTil.hint = getString(title)

            mailServerEt.setText(server)
            portEt.setText(port)
            mailServerEt.addTextChangedListener(serverTextWatcher)
            portEt.addTextChangedListener(portTextWatcher)
            // Keep only digits in the port field
            portEt.filters = portEt.filters.plus(InputFilter { source, start, end, dest, dstart, dend ->
                var newText = ""
                // Only the digits of the inserted text are kept, so pasting "8a0" inserts "80",
                // and text with no digits inserts nothing.
                for (char in source) {
                    if ("0123456789".contains(char)) {
                        newText += char
                    }
                }
                newText
            })
            // In read-only mode each copy icon posts the value held when it is clicked, not the
            // value held at bind time.
            if (!isEdit) {
                mailServerEt.isEnabled = false
                portEt.isEnabled = false
                mailServerTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
                mailServerTil.endIconDrawable = ContextCompat.getDrawable(root.context, R.drawable.ic_copy_primary_24dp)
                mailServerTil.setEndIconOnClickListener { EventBus.getDefault().post(CopyValueEvent(server)) }
                portTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
                portTil.endIconDrawable = ContextCompat.getDrawable(root.context, R.drawable.ic_copy_primary_24dp)
                portTil.setEndIconOnClickListener { EventBus.getDefault().post(CopyValueEvent(port)) }
            }
        }
    }
}
