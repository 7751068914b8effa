/*
 * Edits a pair of issue and expiration dates through two text fields that open Material date
 * pickers when clicked. Picked dates are formatted as day.month.year strings and kept in issueDate
 * and expirationDate. Binding writes these stored values back into the fields, and the copy icons
 * and the error checks read them too. The lower bound of the expiration picker comes from the
 * current issueDate, so setting the issue date first narrows the later choice. getData reads the
 * text fields while a holder is bound and falls back to the stored strings otherwise; setData
 * routes one date at a time by its key.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ListItemIssueExpirationDateBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.apache.commons.validator.GenericValidator
import org.greenrobot.eventbus.EventBus

class IssueExpirationDateDelegate(
    fieldName: String,
    private var isEdit: Boolean = true,
    private var issueDate: String = "",
    private var expirationDate: String = ""
) : DelegateItem<ViewBinding>(fieldName) {
    /**
     * Reused by getViewHolder until onDestroy; hideError, showError and getData reach the fields
     * only through it.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    override fun getViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewBinding> {
        if (viewHolder == null) {
            viewHolder = BaseViewHolder(
                ListItemIssueExpirationDateBinding.inflate(
                    parent.layoutInflater,
                    parent,
                    false
                )
            )
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding as ListItemIssueExpirationDateBinding
        // The backward validator allows only days up to today, so an issue date cannot lie in the
        // future.
        binding.issueEt.setOnClickListener {
            val picker =
                MaterialDatePicker.Builder.datePicker()
                    .setTheme(R.style.DatePickerWithoutManualInput)
                    .setTitleText(binding.root.context.getString(R.string.select_date))
                    .setCalendarConstraints(
                    CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.now())
                        .build()
                ).build()
            picker.apply {
                addOnPositiveButtonClickListener {
                    // The picker's selection is midnight UTC of the chosen day, so the calendar
                    // and the formatter use UTC; formatting in a zone west of UTC would otherwise
                    // show the previous day.
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    calendar.time = Date(picker.selection as Long)
                    issueDate = formatDate(calendar)
                    binding.issueEt.setText(issueDate)
                }
                show(
                    (holder.itemView.context as AppCompatActivity).supportFragmentManager, "tag"
                )
            }
        }

        // The bound is the day after the parsed issueDate, so issue day D makes D+1 the first
        // selectable day; if issueDate is empty or fails to parse, toCalendar uses now and the
        // bound becomes tomorrow.
        binding.expirationEt.setOnClickListener {
            // Only dates after the issue date can be picked
            val picker =
                MaterialDatePicker.Builder.datePicker().setTheme(R.style.DatePickerWithoutManualInput)
                    .setTitleText(binding.root.context.getString(R.string.select_date)).setCalendarConstraints(
                    CalendarConstraints.Builder()
                        .setValidator(
                            DateValidatorPointForward.from(
                                toCalendar(issueDate).apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis
                            )
                        )
                        .build()
                ).build()
            picker.apply {
                addOnPositiveButtonClickListener {
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                    calendar.time = Date(picker.selection as Long)
                    expirationDate = formatDate(calendar)
                    binding.expirationEt.setText(expirationDate)
                }
                show((holder.itemView.context as AppCompatActivity).supportFragmentManager, "tag")
            }
        }

        // Reapplied on every bind so a recycled row shows the latest picked or set values.
        binding.issueEt.setText(issueDate)
        binding.expirationEt.setText(expirationDate)
        // In read-only mode the fields are disabled and each end icon becomes a copy button that
        // posts the stored string, not the field text.
        if (!isEdit) {
            binding.issueEt.isEnabled = false
            binding.expirationEt.isEnabled = false
            binding.issueTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
            binding.issueTil.endIconDrawable =
                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_copy_primary_24dp)
            binding.issueTil.setEndIconOnClickListener {
                EventBus.getDefault().post(CopyValueEvent(issueDate))
            }
            binding.expirationTil.endIconMode = TextInputLayout.END_ICON_CUSTOM
            binding.expirationTil.endIconDrawable =
                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_copy_primary_24dp)
            binding.expirationTil.setEndIconOnClickListener {
                EventBus.getDefault().post(CopyValueEvent(expirationDate))
            }
        }
    }

    /**
     * Clears both errors at once; this does nothing while no holder is bound.
     */
    override fun hideError() {
        with(viewHolder?.binding as? ListItemIssueExpirationDateBinding) {
            this?.issueTil?.error = null
            this?.expirationTil?.error = null
        }
    }

    /**
     * Each stored string is checked strictly against dd.MM.yyyy, and only failing fields get an
     * error. An empty, never-picked date fails, and a field that passes keeps any earlier error.
     */
    override fun showError() {
        with(viewHolder?.binding as? ListItemIssueExpirationDateBinding) {
            if (this != null) {
                if (!GenericValidator.isDate(issueDate, "dd.MM.yyyy", true)) {
                    this.issueTil.error = this.root.context.getString(R.string.invalid_date)
                }
                if (!GenericValidator.isDate(expirationDate, "dd.MM.yyyy", true)) {
                    this.expirationTil.error = this.root.context.getString(R.string.invalid_date)
                }
            }
        }
    }

    override fun validateData() = true

    /**
     * Field text wins over the stored values; the stored values are used only when no holder is
     * bound. The result is always (issue, expiration).
     */
    override fun getData(): Any? {
        val issueDate =
            (viewHolder?.binding as? ListItemIssueExpirationDateBinding)?.issueEt?.text?.toString()
                ?: this@IssueExpirationDateDelegate.issueDate
        val expirationDate =
            (viewHolder?.binding as? ListItemIssueExpirationDateBinding)?.expirationEt?.text?.toString()
                ?: this@IssueExpirationDateDelegate.expirationDate

        return Pair(issueDate, expirationDate)
    }

    /**
     * Any first element containing "issue_date" sets the issue date, and every other key sets the
     * expiration date; null or non-Pair data is ignored.
     */
    override fun setData(data: Any?) {
        (data as? Pair<*, *>)?.let { pair ->
            if (pair.first.toString().contains("issue_date")) {
                this@IssueExpirationDateDelegate.issueDate = pair.second.toString()
            } else {
                this@IssueExpirationDateDelegate.expirationDate = pair.second.toString()
            }
        }
    }

    override fun makeEditable(isEditable: Boolean) {
        isEdit = isEditable
    }

    /**
     * Formats in the calendar's own zone, so a UTC calendar keeps the picked day unchanged.
     */
    private fun formatDate(calendar: Calendar): String {
        return SimpleDateFormat("dd.MM.yyy", Locale.getDefault())
            .apply { timeZone = calendar.timeZone }
            .format(calendar.time)
    }

    /**
     * Parses in the default zone; an empty string or a parse failure falls back to the current
     * moment.
     */
    private fun toCalendar(dateString: String): Calendar {
        val calendar = Calendar.getInstance()
        if (dateString.isNotEmpty()) {
            calendar.time = try {
                SimpleDateFormat(
                    "dd.MM.yyy",
                    Locale.getDefault()
                ).parse(dateString)
            } catch (e: ParseException) {
                null
            } ?: Date()
        } else {
            Date()
        }
        return calendar
    }

    /**
     * Releasing the holder makes getData fall back to the stored strings and makes the error
     * methods do nothing.
     */
    override fun onDestroy() {
        viewHolder  = null
    }
}
