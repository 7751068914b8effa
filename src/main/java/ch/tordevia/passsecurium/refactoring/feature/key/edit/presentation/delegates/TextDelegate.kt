/*
 * Backs one text row in a list of delegates. It inflates and caches a single view holder and fills
 * it on bind, and a text watcher keeps content in step with what the user types. Binding sets the
 * hint, capitalisation, an optional input mask and a per-character input filter. In read-only mode
 * it also adds a copy icon that posts the value on the default EventBus. validateData, showError
 * and hideError act on the cached holder, so they only reach the view between getViewHolder and
 * onDestroy. setData and makeEditable change state that the next bind applies.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemTextBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.extensions.filterEmoji
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Locale

open class TextDelegate(
        fieldTitle: String,
        @StringRes private val title: Int,
        private val capSentences: Boolean = false,
        private val capCharacters: Boolean = false,
        var content: String? = null,
        private var maskPattern: String? = null,
        private var isEdit: Boolean = true,
        private var onlyLetters: Boolean = false,
        private var lettersWithDigits: Boolean = false,
        private var validate: Boolean = false
) : DelegateItem<ViewBinding>(fieldTitle) {
    /**
     * Kept so that the same mask listener can be detached on the next bind before a new one is
     * attached.
     */
    private var textMaskListener: MaskedTextChangedListener? = null
    /**
     * One holder per delegate: getViewHolder reuses it and the error methods read it.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // Every edit, including text rewritten by the mask listener, lands in content, which
        // getData and validateData read.
        override fun afterTextChanged(text: Editable) {
            Timber.d("$title is $text")
            content = text.toString()
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        // Inflates only on the first call; later calls return the same holder whatever the parent
        // or viewType.
        if (viewHolder == null) {
            val listItemBinding = ListItemTextBinding.inflate(parent.layoutInflater, parent, false)
            viewHolder = BaseViewHolder(listItemBinding)
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        (holder.binding as ListItemTextBinding).let { binding ->
            binding.textTil.hint = binding.root.context.getString(title)
            // Both listeners are detached before setText so the programmatic text does not pass
            // through them, and so rebinding the same holder does not register them twice.
            textMaskListener?.let { binding.textEt.removeTextChangedListener(it) }
            binding.textEt.removeTextChangedListener(textWatcher)
            binding.textEt.setText(content ?: "")
            binding.textEt.filterEmoji()
            if (capSentences) {
                binding.textEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
            // Runs after the sentence check, so when both flags are set the input type ends up
            // with character capitalisation.
            if (capCharacters) {
                binding.textEt.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            }
            if (maskPattern != null) {
                textMaskListener = MaskedTextChangedListener(maskPattern!!, binding.textEt)
                binding.textEt.addTextChangedListener(textMaskListener)
                binding.textEt.onFocusChangeListener = textMaskListener
            }
            binding.textEt.addTextChangedListener(textWatcher)
            // Read-only rows are disabled and get a copy icon that posts the current content, or
            // an empty string when it is null.
            if (!isEdit) {
                binding.textEt.isEnabled = false
                binding.textTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
                binding.textTil.endIconDrawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_copy_primary_24dp)
                binding.textTil.setEndIconOnClickListener {
                    EventBus.getDefault().post(CopyValueEvent(content ?: ""))
                }
            }

            // Chooses the pattern a single character must match to be kept: onlyLetters rejects
            // the listed punctuation, symbols and the digits 0-9; lettersWithDigits rejects a
            // shorter punctuation set plus space separators; the empty pattern matches any
            // character.
            val acceptable = when {
                onlyLetters -> SPECIAL_CHARACTERS_WITH_NUMBERS_REGEX
                lettersWithDigits -> SPECIAL_CHARACTERS_REGEX
                else -> ""
            }.toRegex()

            // Keeps only the typed characters that the acceptable pattern matches
            binding.textEt.filters = binding.textEt.filters + InputFilter { source, _, _, _, _, _ ->
                val result = StringBuilder()
                // Each character is tested alone, so with onlyLetters, pasting "a1b" keeps "ab".
                for (i in 0 until source.length) {
                    val data = source[i]
                    if (acceptable.containsMatchIn(data.toString())) {
                        result.append(data)
                    }
                }
                result
            }
        }
    }

    override fun validateData(): Boolean {
        // Null, empty or whitespace-only content such as "  " fails; the result is only enforced
        // when validate is true, otherwise every value passes.
        val isValid = content?.trim()?.isNotEmpty() == true
        Timber.d("validation ${if (isValid) "passed" else "not passed"}")
        return if (validate) isValid else true
    }

    override fun showError() {
        viewHolder?.let { holder ->
            val binding = holder.binding as ListItemTextBinding
            // The message is formatted with the field's title, lowercased under Locale.ROOT.
            binding.textTil.error = binding.root.context.getString(R.string.text_field_empty_validation_error, binding.root.context.getString(title).lowercase(Locale.ROOT))
        }
    }

    override fun hideError() {
        viewHolder?.let { holder ->
            val binding = holder.binding as ListItemTextBinding
            binding.textTil.error = null
        }
    }

    override fun getData(): String? {
        return content
    }

    override fun setData(data: Any?) {
        // Null becomes an empty string and other values are stored as their toString, so 42 is
        // kept as "42"; the view shows it on the next bind.
        content = data?.toString() ?: ""
    }

    override fun makeEditable(isEditable: Boolean) {
        // Only records the flag; the field's enabled state and icon are set during the next bind.
        isEdit = isEditable
    }

    override fun onDestroy() {
        // After this the error methods do nothing, and getViewHolder inflates a fresh holder.
        viewHolder = null
    }

    private companion object {
        const val SPECIAL_CHARACTERS_WITH_NUMBERS_REGEX = "^[^<>{}\"/|;:.,~!?@#$\\-`'%^=&*\\]\\\\()\\[¿§«»ω⊙¤°℃℉€¥£¢¡®©0-9_+]*$"
        const val SPECIAL_CHARACTERS_REGEX = "^((?![.,!?:;_|+\\-*/=%°@&#§\$\"'`¨^ˇ()\\[\\]<>{}\\p{Zs}])[\\S\\s])+$"
    }
}
