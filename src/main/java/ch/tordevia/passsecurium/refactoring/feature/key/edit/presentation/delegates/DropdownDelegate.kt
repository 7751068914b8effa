/*
 * Shows a single-choice field of the key form as a dropdown row, creating its view holder once and
 * caching it for later reads and writes. On bind it turns stored values into display text: mail
 * security types are upper-cased, country codes become country names, and id card type keys become
 * localized names. The current choice lives in selectedItem, which item clicks and setData change.
 * getData prefers the text in the bound view and falls back to selectedItem. In view mode the
 * dropdown is disabled and a copy icon posts the shown value on the EventBus.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates

import android.widget.ArrayAdapter
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.util.StringUtil
import ch.tordevia.passsecurium.databinding.ListItemDropdownBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.details.presentation.events.CopyValueEvent
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.util.extensions.dropdown
import ch.tordevia.passsecurium.refactoring.util.extensions.layoutInflater
import ch.tordevia.passsecurium.refactoring.util.extensions.show
import org.greenrobot.eventbus.EventBus

class DropdownDelegate(
    fieldName: String,
    private val title: Int,
    private var selectedItem: String = "",
    private val items: Array<String>,
    private var isEdit: Boolean = true,
    sectionSeparator: Boolean = false
) : DelegateItem<ViewBinding>(fieldName, sectionSeparator) {
    /**
     * Null until the first getViewHolder call and again after onDestroy; while it is set, getData
     * and setData work on the live view instead of only on selectedItem.
     */
    private var viewHolder: BaseViewHolder<ViewBinding>? = null

    override fun getViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ViewBinding> {
        viewHolder = viewHolder ?: BaseViewHolder(
            ListItemDropdownBinding.inflate(parent.layoutInflater, parent, false)
        )
        return viewHolder!!
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ViewBinding>,
        position: Int
    ) {
        with(holder.binding as ListItemDropdownBinding) {

            // Both mail security fields share one hint instead of title, and the value is
            // upper-cased, so a stored "ssl" shows as "SSL".
            if (fieldTitle == "incoming_mail_security_type" || fieldTitle == "outgoing_mail_security_type") {
                dropdownTil.setHint(R.string.security_type)
                selectedItem = selectedItem.uppercase()
            } else {
                dropdownTil.setHint(title)
            }

            // Stored country codes are displayed as country names
            val titleStringCon =
                arrayOf("country", "place_issue")
            // Code and name lists are parallel, so the name is taken at the code's index. An
            // unknown code gives index -1, the array access throws, and the catch leaves
            // selectedItem as it was.
            if (titleStringCon.contains(fieldTitle)) {
                val countryCode: Array<String> =
                    StringUtil.countryIndexes.toTypedArray()
                val countryName: Array<String> =
                    StringUtil.countryList.toTypedArray()
                try {
                    if (selectedItem.isNotEmpty()) {
                        selectedItem =
                            countryName[countryCode.indexOf(
                                selectedItem
                            )]
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            // Stored id card type keys are displayed as localized names
            if (fieldTitle == "id_card_type") {
                val types: Array<String> =
                    StringUtil.id_card_types_keys.toTypedArray()
                // The key's index in StringUtil.id_card_types_keys picks the name, so these three
                // names must follow that list's order.
                val typesName: Array<String> = arrayOf(
                    root.context.resources.getString(
                        R.string.id_card_types_drivers
                    ), root.context.resources.getString(
                        R.string.id_card_types_passport
                    ), root.context.resources.getString(
                        R.string.id_card_types_other
                    )
                )
                try {
                    if (selectedItem.isNotEmpty()) {
                        selectedItem =
                            typesName[types.indexOf(selectedItem)]
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }


            val dropdownTv = dropdownTil.dropdown

            val adapter = ArrayAdapter(
                root.context,
                android.R.layout.simple_list_item_1,
                items
            )
            // Only edit mode gets an adapter, so in view mode the dropdown has no list to open.
            if (isEdit)
                dropdownTv.setAdapter(adapter)
            else {
                dropdownTv.setEnabled(false)
                copyIv.show()
            }

            copyIv.setOnClickListener {
                // Posts selectedItem as it is at click time, which is the display text after the
                // mappings above.
                EventBus.getDefault().post(CopyValueEvent(selectedItem))
            }

            // Passing false keeps the adapter's filter from narrowing the list to the text just
            // set.
            dropdownTv.setText(selectedItem, false)

            // The position is looked up in items, the same array that backs the adapter.
            dropdownTv.setOnItemClickListener { _, _, position, _ ->
                selectedItem = items[position]
            }

            // A separator row reuses title as the section heading above the field.
            if (sectionSeparator) {
                separatorTitleTv.setText(title)
                separatorGr.show()
            }
        }
    }

    override fun showError() {
    }

    override fun hideError() {
    }

    override fun getData(): Any? {
        // With no cached holder or no text, this falls back to selectedItem.
        return (viewHolder?.binding as? ListItemDropdownBinding)?.dropdownTv?.text?.toString()
            ?: selectedItem
    }

    override fun setData(data: Any?) {
        // Kotlin turns a null argument into the string "null" here. The text is written to the
        // view only while a holder is cached.
        selectedItem = data.toString()
        (viewHolder?.binding as? ListItemDropdownBinding)?.dropdownTil?.dropdown?.setText(
            selectedItem
        )
    }

    override fun validateData(): Boolean {
        // Any choice, including an empty one, passes, which is why showError and hideError do
        // nothing.
        return true
    }

    override fun onDestroy() {
        viewHolder = null
    }

    override fun makeEditable(isEditable: Boolean) {
        // The new mode takes effect only on the next onBindViewHolder.
        isEdit = isEditable
    }

}
