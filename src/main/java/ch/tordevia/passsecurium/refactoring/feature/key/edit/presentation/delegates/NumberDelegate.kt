/*
 * Shows a number, usually a payment card number, as one list row, either as an editable field or
 * as a read-only, masked and hideable value with a copy button. setData or typing fills the stored
 * number. On each bind, spaces and dashes are stripped from it and its card type is detected from
 * prefix patterns and length, and the type is added to the field hint. In edit mode a text watcher
 * writes every change back into the stored number. In read-only mode a mask picked by type and
 * length formats the digits, and the end icon toggles hiding. makeEditable only takes effect at
 * the next bind, and the single cached view holder lets the error and hide calls reach the bound
 * view until onDestroy clears it.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.PasswordTransformationMethod
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemNumberBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.base.HidePassword
import ch.tordevia.passsecurium.refactoring.util.extensions.getString
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.show

import com.redmadrobot.inputmask.MaskedTextChangedListener

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * title is a string resource id, used both through getString and setHint; a minDigits of -1 turns
 * off the length check in validateData.
 */
class NumberDelegate(
    fieldTitle: String,
    private val title: Int,
    private var number: String = "",
    private var isEdit: Boolean = true,
    private var minDigits : Int = -1,
    private var isCard : Boolean = false,) : DelegateItem<ViewBinding>(fieldTitle), HidePassword {

        /**
         * Created once and reused, so showError, hideError and hidePassword reach the same binding
         * that was bound.
         */
        private var viewHolder: BaseViewHolder<ViewBinding>? = null
        private var numberMask: MaskedTextChangedListener? = null
        /**
         * Starts true to match the password transformation applied on a read-only bind; the end
         * icon toggles it and hidePassword resets it.
         */
        private var isHidden: Boolean = true


        /**
         * After the first call, later calls return the cached holder whatever parent or viewType
         * they pass.
         */
        override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
            if (viewHolder == null) {
                viewHolder = BaseViewHolder(
                    ListItemNumberBinding.inflate(parent.layoutInflater, parent, false)
                )
            }
            return viewHolder!!
        }

        override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
            with(holder.binding as ListItemNumberBinding) {
                Timber.d("NumberDelegate_title: "+ title)
                Timber.d("NumberDelegate_number length: "+ number.length)
                // Binding rewrites the stored value, so getData afterwards returns it stripped,
                // e.g. "4111 1111-1111 1111" becomes "4111111111111111".
                number = formatNumber(number)
                // An empty type leaves the plain hint; "4111111111111111" (16 digits, leading 4)
                // gives "Visa" and a hint such as "Title (Visa)".
                var cardType = getCardType(number)
                if (cardType!="")
                    numberTil.hint = "${getString(title)} (${cardType})"
                else numberTil.setHint(title)
                if (isEdit) {
                    Timber.d("NumberDelegate_isEdit")
                    // The watcher copies each edit into number, so getData and validateData see
                    // what the user typed; the length filter caps input at 19 characters.
                    numberEt.addTextChangedListener(numberTextWatcher)
                    numberEt.setFilters(arrayOf(InputFilter.LengthFilter(19)))
                    numberEt.setText(number.trim())
                    numberEt.setText(number)
                }
                if (!isEdit) {
                    Timber.d("NumberDelegate_isEdit_NOT")
                    // For example, a 13-digit Visa gets "[0000] [0000] [00000]", shown as groups
                    // of 4, 4 and 5.
                    var mask = getMask(number.trim().length, cardType)
                    if (mask.isNotEmpty()) {
                        // The layout's number input takes digits only; the shown text takes the mask's spaces too.
                        numberEt.keyListener = DigitsKeyListener.getInstance("0123456789 ")
                        // The mask listener reformats the text on every change and also on focus
                        // changes.
                        numberMask = MaskedTextChangedListener(mask, numberEt)
                        numberEt.addTextChangedListener(numberMask)
                        numberEt.setOnFocusChangeListener(numberMask)
                    }
                    // Set after the mask listener is attached, so the digits come out grouped.
                    numberEt.setText(number)
                    numberEt.isEnabled = false
                    numberEt.transformationMethod = PasswordTransformationMethod.getInstance()
                    numberTil.setEndIconActivated(true)
                    numberTil.setEndIconOnClickListener {
                        if (isHidden) {
                            isHidden = false
                            numberEt.transformationMethod = null
                            // Writing the stored number back restores the real digits when
                            // hidePassword has replaced the shown text.
                            numberEt.setText(number)
                        } else {
                            isHidden = true
                            numberEt.transformationMethod = PasswordTransformationMethod.getInstance()
                        }
                    }
                    copyIv.show()
                    copyIv.setOnClickListener {
                        // Posts the stored, unformatted number on the default EventBus for
                        // whatever subscriber handles copying.
                        EventBus.getDefault().post(CopyValueEvent(number))
                    }
                }
            }
        }

        override fun validateData(): Boolean {
            // Counts digits after stripping, e.g. minDigits 16 with "4111 1111" gives 8, so the
            // check fails.
            return minDigits == -1 || formatNumber(number).length >= minDigits
        }

        override fun showError() {
            (viewHolder?.binding as? ListItemNumberBinding)?.numberTil?.error =
                viewHolder?.binding?.root?.context?.getString(R.string.wrong_number)
        }

        override fun hideError() {
            (viewHolder?.binding as? ListItemNumberBinding)?.numberTil?.error =
                null
        }

        override fun setData(data: Any?) {
            // null becomes an empty string; any other object is stored through toString.
            number = data?.toString() ?: ""
        }

        override fun getData(): Any {
            return number
        }

        override fun makeEditable(isEditable: Boolean) {
            // Only stores the flag; the field changes at the next onBindViewHolder.
            isEdit = isEditable
        }
        private val numberTextWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    number = s.toString()
                }
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            }


        private fun formatNumber(number: String): String {
        Timber.d("!NUM_DELEGATE: "+number.length)
        // Removes surrounding whitespace, dashes and inner spaces; any other character stays.
        return number.trim()
            .replace("-", "")
            .replace(" ","")
        }

        // Mask by card type, falling back to one chosen by length
        private fun getMask(numberLength: Int, type: String?): String {
            // A known type picks its layout first; null or unlisted types fall through to the
            // length table. For example, Diners Club with 14 digits gives 4-6-4, and any other
            // length gives 4-4-4-4.
            when (type) {
                "Maestro" -> return if (numberLength == 16) "[0000] [0000] [0000] [0000]" else "[0000] [0000] [0000] [0000] [000]"
                "Diners Club" -> return if (numberLength != 14) "[0000] [0000] [0000] [0000]" else "[0000] [000000] [0000]"
                "American Express" -> return "[00000] [000000] [0000]"
                "UnionPay" -> return if (numberLength == 16) "[0000] [0000] [0000] [0000]" else "[0000] [0000] [0000] [0000] [000]"
                "Mastercard" -> return "[0000] [0000] [0000] [0000]"
                "JCB" -> return if (numberLength == 16) "[0000] [0000] [0000] [0000]" else "[0000] [0000] [0000] [0000] [000]"
                "Visa" -> return when (numberLength) {
                    13 -> "[0000] [0000] [00000]"
                    16 -> "[0000] [0000] [0000] [0000]"
                    else -> "[0000] [0000] [0000] [0000] [000]"
                }
                "Discover" -> return if (numberLength == 16) "[0000] [0000] [0000] [0000]" else "[0000] [0000] [0000] [0000] [000]"
                "Visa Electron" -> return "[0000] [0000] [0000] [0000]"
            }
            // For example, 15 digits give 4-4-4-3; lengths outside 13 to 19 get four groups of
            // four.
            return when(numberLength) {
                13 -> "[0000] [0000] [00000]"
                14 -> "[0000] [000000] [0000]"
                15 -> "[0000] [0000] [0000] [000]"
                16 -> "[0000] [0000] [0000] [0000]"
                17 -> "[0000] [0000] [0000] [00000]"
                18 -> "[0000] [00000] [00000] [0000]"
                19 -> "[0000] [0000] [0000] [0000] [000]"
                else -> "[0000] [0000] [0000] [0000]"
            }
        }

        /**
         * Rules run in a fixed order and the first match wins, so a number fitting several brands
         * gets the earliest one. Regex.matches needs the whole string to match.
         */
        private fun getCardType(cardNumber: String): String {

            val Visa = Regex("4\\d{12,18}$")
            val Mastercard = Regex("(51|52|53|54|55)\\d{14}$")
            val AmericanExpress = Regex("(34|37)\\d{13}$")
            val Discover = Regex("(6011|644|645|646|647|648|649|65)\\d{10,17}$")
            val UnionPay = Regex("^(62[0-5]\\d{11,16}|81[0-7]\\d{11,16})$")
            val DinersClub = Regex("(300|301|302|303|304|305|36)\\d{11,12}$")
            val DinersClub2 = Regex("54\\d{14}$")
            val Maestro = Regex("(5018|5020|5038|5893|6304|6759|6761|6762|6763)\\d{12,15}$")
            val VisaElectron = Regex("(4026|417500|4508|4844|4913|4917)\\d{10,12}$")
            val JCB = Regex("(3528\u20133589)\\d{10,17}$")

            var number = cardNumber.trim()
                .replace("-", "")
                .replace(" ","")

            // The empty result is what the caller reads as no known type.
            if (number == "") {
                return ""
            }
                if (number.isNotEmpty()) {

                    if (Visa.matches(number) && (number.length == 13 || number.length == 16 || number.length == 19)) {
                        return "Visa"
                    }
                    if (Mastercard.matches(number)
                        || (number.take(6).toInt() in 222099..272100))
                        if (number.length == 16) {
                            return "Mastercard"
                        }
                    if (AmericanExpress.matches(number) && number.length == 15) {
                        return "American Express"
                    }
                    if (Discover.matches(number)
                        || (number.take(6).toInt() in 622125..622926 && (number.length == 16 || number.length == 19))) {
                        return "Discover"
                    }
                    if (UnionPay.matches(number) && (number.length == 16 || number.length == 19)) {
                        return "UnionPay"
                    }
                    // Either the listed prefixes with 14 digits, or a 54 prefix with 16 digits.
                    if ((DinersClub.matches(number) && number.length == 14)|| (DinersClub2.matches(number) && number.length == 16)) {
                        return "Diners Club"
                    }
                    if (Maestro.matches(number) && (number.length == 16 || number.length == 19)) {
                        return "Maestro"
                    }
                    if(VisaElectron.matches(number) && number.length == 16){
                        return "Visa Electron"
                    }
                    // Decided by the first four digits, e.g. "3530111333300000" starts 3530 and
                    // has 16 digits, giving JCB.
                    if (number.take(4).toInt() in 3527..3590) {
                        if (number.length == 16 || number.length == 19) {
                            return "JCB"
                        }
                    }
                }
            // No rule matched, so the caller shows the plain hint and uses the length-based mask.
            return ""
        }

    /**
     * Acts only while a binding is cached. Resetting isHidden makes the next end-icon click reveal
     * the number again.
     */
    override fun hidePassword() {
        var binding = viewHolder?.binding as? ListItemNumberBinding
        if(binding!=null) {
            isHidden = true
            binding.numberEt.transformationMethod = PasswordTransformationMethod.getInstance()
            // Replace the shown value with a placeholder while hidden
            binding.numberEt.setText("1000000000000000")
        }
    }

    override fun onDestroy() {
        // The next getViewHolder inflates a new binding; until then, showError, hideError and
        // hidePassword do nothing.
        viewHolder = null
    }


}
