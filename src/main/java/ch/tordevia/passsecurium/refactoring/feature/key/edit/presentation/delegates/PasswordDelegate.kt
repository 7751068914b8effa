/*
 * Drives one password row in a key list. It inflates a single ListItemPasswordBinding and keeps
 * the typed or set text in content, which it checks and reports to the DelegateItem holder. In
 * edit mode a TextWatcher copies every change into content. In read-only mode the field is
 * disabled and shows a masked placeholder, which the end icon swaps for the real content and back,
 * with isHidden tracking which one is shown. showError and hideError do nothing until
 * getViewHolder has created the holder, and again after onDestroy clears it.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemPasswordBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.PasswordValidator
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.ValidationError
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.base.HidePassword
import ch.tordevia.passsecurium.refactoring.util.extensions.getString
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.show

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class PasswordDelegate(
    fieldTitle: String,
    @StringRes private val title: Int,
    private var content: String? = null,
    private var isEdit: Boolean = true,
    private var validate: Boolean = true,
    var passwordValidator: PasswordValidator
) : DelegateItem<ViewBinding>(fieldTitle), HidePassword {

    /**
     * Cached holder that getViewHolder creates once and returns on later calls; while it is null,
     * showError, hideError, setData and hidePassword leave the view alone.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    /**
     * True while the masked placeholder stands in for content; the end icon flips it and
     * hidePassword resets it.
     */
    private var isHidden = true

    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        // Keeps content in step with the field, so getData and validateData see what the user
        // typed without reading the view.
        override fun afterTextChanged(editable: Editable) {
            Timber.d("$title changed")
            content = editable.toString()
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        if (viewHolder == null) {
            val binding = ListItemPasswordBinding.inflate(parent.layoutInflater, parent, false)
            viewHolder = BaseViewHolder<ViewBinding>(binding)
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) = with(holder.binding as ListItemPasswordBinding) {
        passwordTil.hint = root.context.getString(title)
        // The watcher is attached only in edit mode, so in read-only mode the placeholder written
        // below never reaches content.
        if (isEdit) {
            passwordEt.addTextChangedListener(textWatcher)
        }

        // Null content shows as an empty field; in read-only mode the placeholder overwrites this
        // text right away.
        passwordEt.setText(content ?: "")

        if (!isEdit) {
            // Placeholder text shown masked instead of the real password while it is hidden
            val fakePass = "Temp string"
            passwordEt.setText(fakePass)
            passwordEt.isSingleLine = false

            passwordEt.isEnabled = false
            passwordTil.setEndIconActivated(true)
            passwordEt.transformationMethod = PasswordTransformationMethod.getInstance()
            copyIv.show()
            passwordTil.setEndIconOnClickListener {
                // When hidden, the mask is removed and the real content is shown; otherwise the
                // mask and placeholder return, so the real value is in the view only while
                // revealed.
                if (isHidden) {
                    isHidden = false
                    passwordEt.transformationMethod = null
                    passwordEt.setText(content)
                } else {
                    isHidden = true
                    passwordEt.transformationMethod = PasswordTransformationMethod.getInstance()
                    passwordEt.setText(fakePass)
                }
            }
        }
        // Posts the stored content rather than the visible text, so copying gives the real value
        // even while the placeholder is shown; null becomes an empty string.
        copyIv.setOnClickListener {
            EventBus.getDefault().post(CopyValueEvent(content ?: ""))
        }
    }

    override fun validateData(): Boolean {
        if (validate) {
            // Null, empty or space-containing content fails before the validator is asked: "ab c"
            // returns false here, while "abc" goes on to passwordValidator.validate. With validate
            // false, every value passes.
            return if (content.isNullOrEmpty() || content?.contains(" ") == true) {
                false
            } else {
                passwordValidator.validate(content ?: "")
            }
        }
        return true
    }

    override fun showError() {
        if (viewHolder != null) {
            (viewHolder?.binding as ListItemPasswordBinding).let {
                // The message follows the validator's own error type for the same content, with
                // null treated as empty; the LENGTH message is formatted with minCharacters.
                it.passwordTil.error = when (passwordValidator.getValidationErrorType(content ?: "")) {
                    ValidationError.EMPTY -> {
                        it.getString(R.string.password_should_not_be_empty)
                    }

                    ValidationError.CONTAINS_WHITESPACES -> {
                        it.getString(R.string.password_should_not_contain_whitespases)
                    }

                    ValidationError.LENGTH -> {
                        it.getString(R.string.password_length_error_message, passwordValidator.minCharacters)
                    }

                    ValidationError.NO_UPPERCASE -> {
                        it.getString(R.string.password_must_contain_uppercase_message)
                    }

                    ValidationError.NO_LOWERCASE -> {
                        it.getString(R.string.password_must_contain_lowercase_message)
                    }

                    ValidationError.NO_DIGITS -> {
                        it.getString(R.string.password_must_contain_digits_message)
                    }

                    ValidationError.NO_SPECIAL_CHARACTERS -> {
                        it.getString(R.string.password_must_contain_special_characters_message)
                    }
                }
            }
        }
    }

    override fun hideError() {
        if (viewHolder != null) {
            (viewHolder?.binding as ListItemPasswordBinding).let {
                it.passwordTil.error = null
            }
        }
    }

    override fun getData(): String? = content

    override fun setData(data: Any?) {
        // Kotlin's toString on a null value gives the text "null". If a view is bound it is
        // updated too, and in edit mode the watcher then writes the same text back into content.
        content = data.toString()
        (viewHolder?.binding as? ListItemPasswordBinding)?.passwordEt?.setText(content)
    }

    override fun makeEditable(isEditable: Boolean) {
        // Only stored here; it takes effect on the next onBindViewHolder, which reads isEdit.
        isEdit = isEditable
    }

    override fun hidePassword() {
        (viewHolder?.binding as? ListItemPasswordBinding)?.apply {
            val fakePass = "Temp string"
            // Restores the masked placeholder state that the end icon toggle also uses; content
            // itself is left unchanged.
            isHidden = true
            passwordTil.setEndIconActivated(true)
            passwordEt.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordEt.setText(fakePass)
        }
    }

    override fun onDestroy() {
        viewHolder = null
    }
}
