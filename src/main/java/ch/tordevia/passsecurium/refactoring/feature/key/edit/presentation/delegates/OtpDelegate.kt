/*
 * Displays a one-time-password secret as a list item. In edit mode the text field holds the secret
 * and typing writes it back into content. In view mode the secret is checked first. If it passes,
 * the field shows a generated code with a copy icon, and a once-a-second timer task counts down,
 * regenerating the code through OTPUtils whenever the countdown runs out. The task runs on the
 * Timer's background thread and hands every view change to updateTimer, which posts it to the main
 * thread. The single cached view holder lets the error methods reach the binding until onDestroy
 * cancels the timer and releases it.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemOtpBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.OTPUtils
import ch.tordevia.passsecurium.refactoring.util.extensions.getString
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.show

import com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class OtpDelegate(
    fieldTitle: String,
    private val title: Int,
    private var content: String = "",
    private var isEdit: Boolean = true,
    private var validate: Boolean = true
) : DelegateItem<ViewBinding>(fieldTitle) {

    /**
     * Created once and then returned for every parent, so this delegate only ever owns one view;
     * showError and hideError do nothing while it is null.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null
    /**
     * Latest generated code, written on the timer thread and read by the copy click handler.
     */
    private var otpValue: String = ""
    /**
     * Daemon timer that every countdown task runs on; it is shared across binds and only canceled
     * in onDestroy.
     */
    private val timer: Timer = Timer(true)
    /**
     * Kept so the next bind can cancel the running countdown before starting another.
     */
    private var otpTask: TimerTask? = null
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        // Generated codes set by updateTimer also pass through here, so content only changes in
        // edit mode and keeps the secret in view mode.
        override fun afterTextChanged(text: Editable) {
            Timber.d("$title is $text")
            if (isEdit) {
                content = text.toString()
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        if (viewHolder == null) {
            viewHolder = BaseViewHolder(ListItemOtpBinding.inflate(parent.layoutInflater, parent, false))
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        with(holder.binding as ListItemOtpBinding) {
            // Without this cancel, each rebind would add another countdown updating the same
            // views.
            otpTask?.cancel()
            otpEt.addTextChangedListener(textWatcher)

            if (!isEdit) {
                otpEt.isEnabled = false
                otpTil.hint = root.context.getString(title)
                Timber.d("!!!otpTil.hint: " + root.context.getString(title))
                Timber.d("!!!otpTil.content: " + content)
                Timber.d("!!!otpTil.content.length: " + content.length)
                if (checkOtp(content)) {
                    otpTil.endIconMode = END_ICON_CUSTOM
                    otpTil.endIconDrawable = ContextCompat.getDrawable(root.context, R.drawable.ic_copy_primary_24dp)
                    otpGenerationFl.show()
                    otpTil.setEndIconOnClickListener {
                        Timber.d("onBindViewHolder_otpTil")
                        // isEdit is read at click time, so the raw secret is copied if
                        // makeEditable switched modes after binding.
                        val value = if (isEdit) content else otpValue
                        EventBus.getDefault().post(CopyValueEvent(value))
                    }
                    // Seconds left in the current period; the task below lowers it in place.
                    var startDelay = OTPUtils.startDelay
                    timerPb.progress = OTPUtils.getProgress(startDelay)
                    // The first run comes one second after scheduling and shows startDelay
                    // unchanged together with the first code; later runs come every second.
                    timer.schedule(object : TimerTask() {
                        var firstStart: Boolean = true
                        override fun run() {
                            if (firstStart) {
                                Timber.d("Timer.updated initial otp: $startDelay")
                                otpValue = OTPUtils.generateOtp(content)
                                updateTimer(this@with, otpValue, startDelay, OTPUtils.getProgress(startDelay))
                                firstStart = false
                            } else {
                                // With startDelay 3, the next runs show 2 and then 1; the run
                                // after that makes a new code and resets to 30 at progress 100.
                                if (startDelay > 1) {
                                    startDelay--
                                    val progress = OTPUtils.getProgress(startDelay)
                                    updateTimer(this@with, null, startDelay, progress)
                                } else {
                                    Timber.d("Timer.updated new otp: $startDelay")
                                    startDelay = 30
                                    otpValue = OTPUtils.generateOtp(content)
                                    updateTimer(this@with, otpValue, startDelay, 100)
                                }
                            }
                        }
                    }.also { otpTask = it }, 1000, 1000)
                } else {
                    // otp is invalid
                    Timber.d("!!!otpTil.is,invalid")
                    // The text watcher also sees this message, but in view mode content keeps the
                    // secret.
                    otpEt.setText(R.string.otp_is_invalid)
                }
            } else {
                // Edit mode shows the secret itself, with no timer or copy icon.
                otpTil.hint = getString(R.string.templates_2fa)
                otpEt.setText(content)
            }
        }
    }

    // A usable secret is Base32, at least 16 characters long and mixes digits with letters
    private fun checkOtp(text: String): Boolean {
        // Returns true only for 16 or more characters made up entirely of A-Z and 2-7, with at
        // least one digit and one letter. For example, "ABCDEFGHIJKLMNO2" passes, and any
        // lowercase letter fails, because the anchored pattern must match the whole string.
        var value = false
        if (text != "") {
            Timber.d("checkOtp_text: %s", text)
            Timber.d("checkOtp_text.length: %s", text.length)
            if (text.length >= 16) {
                var containsNumbers = false
                var containsLetters = false
                for (i in text.indices) {
                    if (Character.isDigit(text[i])) {
                        containsNumbers = true
                    } else {
                        containsLetters = true
                    }
                }
                Timber.d("checkOtp_text_containNumber: %s", containsNumbers)
                Timber.d("checkOtp_text_containLetter: %s", containsLetters)
                Timber.d("checkOtp_text.contains^[A-Z][2-7]*: %s", text.contains("^[A-Z2-7]*$".toRegex()))
                value = "^[A-Z2-7]*$".toRegex().containsMatchIn(text) && containsNumbers && containsLetters
            }
        }
        return value
    }

    override fun validateData(): Boolean {
        // Saving uses OTPUtils.validateSecret, which is separate from the display check in
        // checkOtp; with validate false, any content is accepted.
        return if (validate) OTPUtils.validateSecret(content) else true
    }

    /**
     * The safe cast makes this do nothing before a view holder exists or after onDestroy.
     */
    override fun showError() {
        ((viewHolder?.binding) as? ListItemOtpBinding)?.apply {
            otpTil.error = root.context.getString(R.string.otp_error_message)
        }
    }

    override fun hideError() {
        ((viewHolder?.binding) as? ListItemOtpBinding)?.apply {
            otpTil.error = null
        }
    }

    override fun getData(): String = content

    override fun setData(data: Any?) {
        // A null argument is stored as the text "null".
        content = data.toString()
    }

    override fun makeEditable(isEditable: Boolean) {
        // Only takes effect at the next bind, where the field and timer are set up for the new
        // mode.
        isEdit = isEditable
    }

    fun updateTimer(binding: ListItemOtpBinding, otp: String?, seconds: Int, progress: Int) {
        // Views may only be changed on the main thread, so the timer thread posts the update. A
        // null otp keeps the current code and only refreshes the countdown.
        Handler(Looper.getMainLooper()).post {
            with(binding) {
                if (otp != null) {
                    otpEt.setText(otp)
                }
                timerTv.text = seconds.toString()
                timerPb.progress = progress
            }
        }
    }

    override fun onDestroy() {
        // A canceled Timer rejects any later schedule, so this must be the delegate's last call.
        timer.cancel()
        viewHolder = null
    }
}
