/*
 * Holds the card expiry date, CVV and PIN of one list entry and drives a card-details row that
 * edits or shows them. The three values live in fields. Text watchers copy field text into them on
 * every change, and binding pushes them back into the fields. getViewHolder caches one holder, and
 * onBindViewHolder attaches input masks and listeners to its fields. The validation, error, data
 * and hiding methods all work on the cached holder and the stored values, so calls made before the
 * first getViewHolder or after onDestroy change no widget.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemCardDetailsBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.base.HidePassword
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.show
import com.google.android.material.textfield.TextInputLayout
import com.redmadrobot.inputmask.MaskedTextChangedListener
import java.util.AbstractMap
import org.apache.commons.validator.GenericValidator
import org.greenrobot.eventbus.EventBus

/**
 * Defaults give an empty, editable entry; the constructor arguments preset the stored strings that
 * binding writes into the fields.
 */
class CardDetailsDelegate(
    fieldName: String,
    private var cvv: String = "",
    private var date: String = "",
    private var pin: String = "",
    private var isEdit: Boolean = true
): DelegateItem<ViewBinding>(fieldName), HidePassword {

    /**
     * With a minimum of 1, a PIN fails the length check only if it is nonempty and shorter than
     * one character, which no string is, so the PIN check never fails.
     */
    companion object{
        private const val PIN_MIN_LENGTH = 1
        private const val CVV_MIN_LENGTH = 3
    }

    /**
     * Created fresh on each bind; the lateinit state tells onBindViewHolder whether an older set
     * must be detached first.
     */
    private lateinit var dateMaskListener: MaskedTextChangedListener
    private lateinit var cvvMaskListener: MaskedTextChangedListener
    private lateinit var pinMaskListener: MaskedTextChangedListener
    /**
     * The same holder is returned for every getViewHolder call until onDestroy clears it, so the
     * other methods can reach the widgets.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null
    /**
     * Reveal state per field; true means the field shows the password transformation, and the next
     * end-icon click reveals it.
     */
    private var isCvvHidden = true
    private var isPinHidden = true

    /**
     * Mirrors the date field into date after each edit, so validation and the copy action read the
     * latest text.
     */
    private val dateTextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable) {
            date = p0.toString()
        }


        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }
    }

    private val cvvTextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable) {
            cvv = p0.toString()
        }


        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

    }

    private val pinTextWatcher = object : TextWatcher {
        override fun afterTextChanged(p0: Editable) {
            pin = p0.toString()
        }


        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

    }

    /**
     * The parent is used only on the first call; later calls return the cached holder even for
     * another parent.
     */
    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        if (viewHolder == null)
            viewHolder = BaseViewHolder(ListItemCardDetailsBinding.inflate(parent.layoutInflater, parent, false))
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        with(holder.binding as ListItemCardDetailsBinding) {
            // The masks are lateinit and unset before the first bind, so this guard avoids
            // touching them then.
            if (::dateMaskListener.isInitialized) {
                dateEt.removeTextChangedListener(dateMaskListener)
                cvvEt.removeTextChangedListener(cvvMaskListener)
                pinEt.removeTextChangedListener(pinMaskListener)
            }
            // Detaching first keeps rebinding the same fields from stacking duplicate watchers;
            // removing a watcher that is not attached does nothing.
            dateEt.removeTextChangedListener(dateTextWatcher)
            cvvEt.removeTextChangedListener(cvvTextWatcher)
            pinEt.removeTextChangedListener(pinTextWatcher)
            // The masks follow the input-mask library notation: the date takes two digits, a fixed
            // slash, then two digits, so typing 1225 becomes 12/25, which matches MM/yy. CVV takes
            // up to four digits and PIN up to eight.
            dateMaskListener = MaskedTextChangedListener("[00]{/}[00]", dateEt)
            cvvMaskListener = MaskedTextChangedListener("[0000]", cvvEt)
            pinMaskListener = MaskedTextChangedListener("[00000000]", pinEt)


            dateEt.addTextChangedListener(dateMaskListener)
            dateEt.onFocusChangeListener = dateMaskListener
            cvvEt.addTextChangedListener(cvvMaskListener)
            cvvEt.onFocusChangeListener = cvvMaskListener
            pinEt.addTextChangedListener(pinMaskListener)
            pinEt.onFocusChangeListener = pinMaskListener

            // The CVV and PIN watchers are attached only in edit mode, so in read-only mode the
            // text written into those fields never overwrites cvv or pin.
            dateEt.addTextChangedListener(dateTextWatcher)
            if (isEdit) {
                cvvEt.addTextChangedListener(cvvTextWatcher)
                pinEt.addTextChangedListener(pinTextWatcher)
            }

            // Written after the listeners are attached, so the masks format the stored values and
            // the date watcher stores the masked date.
            cvvEt.setText(cvv)
            dateEt.setText(date)
            pinEt.setText(pin)

            if(!isEdit){
                dateEt.isEnabled = false
                cvvEt.isEnabled = false
                pinEt.isEnabled = false

                // In read-only mode the date end icon becomes a copy button that posts the stored
                // date on the default EventBus.
                dateTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
                dateTil.endIconDrawable = ContextCompat.getDrawable(root.context, R.drawable.ic_copy_primary_24dp)
                dateTil.setEndIconOnClickListener {
                    EventBus.getDefault().post(CopyValueEvent(date))
                }


                cvvEt.setTransformationMethod(PasswordTransformationMethod.getInstance())
                cvvTil.setEndIconActivated(true)

                // Toggles the CVV. Revealing drops the transformation and restores cvv, and hiding
                // puts a fixed placeholder under the dots. The stored cvv is kept because no CVV
                // watcher is attached here.
                cvvTil.setEndIconOnClickListener {
                    if (isCvvHidden) {
                        isCvvHidden = false
                        cvvEt.setTransformationMethod(null)
                        cvvEt.setText(cvv)
                    } else {
                        isCvvHidden = true
                        cvvEt.setTransformationMethod(PasswordTransformationMethod.getInstance())
                        cvvEt.setText("000")
                    }
                }

                copyCvvIv.show()

                copyCvvIv.setOnClickListener {
                    EventBus.getDefault().post(CopyValueEvent(cvv))
                }

                // Same reveal and copy handling as the CVV, using isPinHidden, pin and a
                // four-character placeholder.
                pinEt.setTransformationMethod(PasswordTransformationMethod.getInstance())
                pinTil.setEndIconActivated(true)

                pinTil.setEndIconOnClickListener {
                    if (isPinHidden) {
                        isPinHidden = false
                        pinEt.setTransformationMethod(null)
                        pinEt.setText(pin)
                    } else {
                        isPinHidden = true
                        pinEt.setTransformationMethod(PasswordTransformationMethod.getInstance())
                        pinEt.setText("0000")
                    }
                }

                copyPinIv.show()
                copyPinIv.setOnClickListener {
                    EventBus.getDefault().post(CopyValueEvent(pin))
                }

            }
        }
    }

    /**
     * The date must parse strictly as MM/yy, so an empty date or 1/25 fails while 12/25 passes.
     * CVV and PIN may be empty; a nonempty CVV of 12 fails the three-digit minimum.
     */
    override fun validateData() =
        GenericValidator.isDate(date, "MM/yy", true) &&
                !(cvv.isNotEmpty() && cvv.length < CVV_MIN_LENGTH) &&
                !(pin.isNotEmpty() && pin.length < PIN_MIN_LENGTH)


    /**
     * Repeats each check from validateData per field, setting its message or clearing it to null,
     * so fields that became valid lose old errors.
     */
    override fun showError() {
        (viewHolder?.binding as? ListItemCardDetailsBinding)?.apply {
            dateTil.error = if (!GenericValidator.isDate(date, "MM/yy", true)) {
                root.context.getString(R.string.wrong_date)
            } else {
                null
            }
            pinTil.error = if (pin.isNotEmpty() && pin.length < PIN_MIN_LENGTH) {
                root.context.getString(R.string.wong_pin)
            } else {
                null
            }
            cvvTil.error = if (cvv.isNotEmpty() && cvv.length < CVV_MIN_LENGTH) {
                root.context.getString(R.string.wrong_cvv)
            } else null

        }
    }

    override fun hideError() {
        (viewHolder?.binding as? ListItemCardDetailsBinding)?.apply {
            dateTil.error = null
            cvvTil.error = null
            pinTil.error = null
        }
    }

    /**
     * Returns three key and value entries; PIN and CVV come from the stored fields.
     */
    override fun getData(): Any {
        // The date is read from the widget and is empty when no holder exists.
        val cardDate = (viewHolder?.binding as? ListItemCardDetailsBinding)?.dateEt?.text?.toString() ?: ""
        return arrayListOf(
            AbstractMap.SimpleEntry<String, Any>("card_pin", pin),
            AbstractMap.SimpleEntry<String, Any>("cvv", cvv),
            AbstractMap.SimpleEntry<String, Any>("card_expiration_date", cardDate)
        )
    }

    /**
     * Takes one key and value Pair per call. Keys other than the three known names, and non-Pair
     * input, change nothing. The new value reaches the screen only on the next bind.
     */
    override fun setData(data: Any?) {
        (data as? Pair<*, *>)?.apply {
            if (first.toString() == "cvv"){
                cvv = second.toString()
            }
            if (this.first.toString() == "card_expiration_date") {
                date = this.second.toString()
            }
            if (this.first.toString() == "card_pin") {
                pin = this.second.toString()
            }
        }
    }

    /**
     * Only stores the flag; enabling, icons and watchers follow it at the next onBindViewHolder.
     */
    override fun makeEditable(isEditable: Boolean) {
         isEdit = isEditable
    }

    /**
     * Releasing the cached holder makes showError, hideError, hidePassword and getData skip the
     * widgets, and getData then reports an empty date.
     */
    override fun onDestroy() {
        viewHolder = null
    }

    /**
     * Resets both fields to the hidden state so the next end-icon click reveals them again.
     */
    override fun hidePassword() {
        val binding = viewHolder?.binding as? ListItemCardDetailsBinding
        binding?.apply {
            isPinHidden = true
            pinEt.setTransformationMethod(PasswordTransformationMethod.getInstance())
            pinEt.setText("0000")

            isCvvHidden = true
            cvvEt.setTransformationMethod(PasswordTransformationMethod.getInstance())
            cvvEt.setText("000")
        }

    }

}
