/*
 * Shows an email address together with an account type picked from StringUtil.email_types. A
 * TextWatcher copies every edit of the address into email, and item clicks store the chosen type
 * in selectedItem. getData returns both as a Pair, and setData uses a tag to decide which one to
 * change. Validation and showError test email against the same case-insensitive pattern. In view
 * mode both inputs are disabled and the email end icon posts the address on the EventBus.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.util.StringUtil
import ch.tordevia.passsecurium.databinding.ListItemEmailWithTypeBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.extensions.getString
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import com.google.android.material.textfield.TextInputLayout
import org.greenrobot.eventbus.EventBus
import java.util.regex.Matcher
import java.util.regex.Pattern

class EmailDelegate(
    fieldTitle: String,
    private var email: String = "",
    private var selectedItem: String = "",
    private var isEdit: Boolean = true
) : DelegateItem<ViewBinding>(fieldTitle) {
    companion object {
        var VALID_EMAIL_ADDRESS_REGEX: Pattern =
            Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,20}$", Pattern.CASE_INSENSITIVE)
    }

    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    /**
     * This one watcher instance is attached on each bind, so typing always updates the email field
     * that getData and validateData read.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(text: Editable) {
            email = text.toString()
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        // Inflated only once, so later binds and the error methods reach the same binding.
        if (viewHolder == null) {
            viewHolder =
                BaseViewHolder(
                    ListItemEmailWithTypeBinding.inflate(parent.layoutInflater, parent, false)
                )
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        with(holder.binding as ListItemEmailWithTypeBinding) {
            typeTil.hint = getString(R.string.templates_email_account_type)
            val emailTypes: Array<String> = StringUtil.email_types.toTypedArray()
            (typeTil.editText as AutoCompleteTextView).setAdapter(
                ArrayAdapter(
                    root.context,
                    android.R.layout.simple_list_item_1,
                    emailTypes
                )
            )
            val typeTv = typeTil.editText as AutoCompleteTextView
            // Passing false stops the adapter's filter from narrowing the type list to the
            // restored value.
            typeTv.setText(selectedItem, false)
            typeTv.setOnItemClickListener { _, _, position, _ ->
                selectedItem = emailTypes[position]
            }
            // The text is set before this bind attaches its watcher, and email already holds that
            // same value.
            emailEt.setText(email)
            emailEt.addTextChangedListener(textWatcher)
            // Only view mode changes the views, so calling makeEditable later has effect only
            // through the next bind.
            if (!isEdit) {
                emailEt.isEnabled = false
                typeTv.isEnabled = false
                emailTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
                emailTil.endIconDrawable = ContextCompat.getDrawable(root.context, R.drawable.ic_copy_primary_24dp)
                emailTil.setEndIconOnClickListener {
                    EventBus.getDefault().post(CopyValueEvent(email))
                }
            }
        }
    }

    override fun validateData(): Boolean {
        val matcher: Matcher = VALID_EMAIL_ADDRESS_REGEX.matcher(email)
        // An empty address fails, because the pattern needs at least one character on each side of
        // "@".
        return matcher.find()
    }

    override fun showError() {
        // Sets the error only for an invalid address and never clears it; hideError clears it.
        if (!VALID_EMAIL_ADDRESS_REGEX.matcher(email).find())
            (viewHolder?.binding as? ListItemEmailWithTypeBinding)?.emailTil?.error = viewHolder!!.binding.root.context.getString(R.string.email_address_validation_error)
    }

    override fun hideError() {
        (viewHolder?.binding as? ListItemEmailWithTypeBinding)?.emailTil?.error = null
    }

    override fun getData(): Any? {
        // The first element is the address and the second is the account type.
        return Pair(email, selectedItem)
    }

    override fun setData(data: Any?) {
        if (data is Pair<*, *>) {
            if (data.first.toString() == "email")
                email = data.second.toString()
            else
                selectedItem = data.second.toString()
        }
    }

    override fun makeEditable(isEditable: Boolean) {
        isEdit = isEditable
    }

    override fun onDestroy() {
        viewHolder = null
    }
}
