/*
 * Holds the ordered list of field delegates, answers the RecyclerView callbacks passed on by
 * DelegationAdapter, and turns the delegates' values into a key–value map. Each position is its
 * own view type, so creating and binding both look up the delegate at that index.
 * validateDelegates walks the list in order, marking errors and filling the shared data map, while
 * unsafeData builds a fresh map from every delegate without validating. The template type given at
 * construction decides how dropdown labels are turned back into keys.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.core.util.StringUtil
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model.TemplateType
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.data
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.CardDetailsDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.DropdownDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.EmailDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.IconDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.IssueExpirationDateDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.MailServerDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.ProtocolDelegate
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.base.HidePassword
import timber.log.Timber

/*
Implements all the logic needed to handle item view types and bind methods specific for each delegate
 */
class DelegationManager(
        private val context: Context,
        private var templateType: TemplateType
) {
    private val delegatesList: MutableList<DelegateItem<ViewBinding>> = mutableListOf()
    val delegates: List<DelegateItem<ViewBinding>> get() = delegatesList
    /**
     * Filled by validateDelegates and emptied by setDelegates and clearDelegates; being a
     * LinkedHashMap, it keeps entries in delegate order.
     */
    val data = LinkedHashMap<String, Any?>()
    val unsafeData: LinkedHashMap<String, Any?>
        get() {
            val result = LinkedHashMap<String, Any?>()
            // Every delegate, IconDelegate included, is added without calling validateData, and a
            // new map is built on each read.
            delegatesList.map {
                addDelegateData(it, result)
            }
            return result
        }


    fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): BaseViewHolder<ViewBinding> {
        return delegatesList[viewType].getViewHolder(
                parent,
                viewType
        )
    }

    fun onBindViewHolder(
            holder: BaseViewHolder<ViewBinding>,
            position: Int
    ) {
        delegatesList[position].onBindViewHolder(holder, position)
    }

    /**
     * Returning the position makes every row a distinct view type, so RecyclerView never hands one
     * delegate's holder to another delegate.
     */
    fun getItemViewType(position: Int) = position

    fun getItemCount() = delegatesList.size

    fun setDelegates(items: List<DelegateItem<ViewBinding>>) {
        delegatesList.clear()
        data.clear()
        delegatesList.addAll(items)
    }

    fun clearDelegates() {
        delegatesList.clear()
        data.clear()
    }

    /**
     * Stops at the first delegate that fails validation and returns false; entries from the
     * delegates before it stay in data, since the map is not cleared here. IconDelegate is never
     * validated and only contributes its value.
     */
    fun validateDelegates(): Boolean {
        for (delegate in delegatesList) {
            if (delegate is IconDelegate) {
                addDelegateData(delegate, data)
                continue
            }
            if (!delegate.validateData()) {
                delegate.showError()
                return false
            }
            delegate.hideError()
            addDelegateData(delegate, data)
        }
        return true
    }

    private fun addDelegateData(delegate: DelegateItem<*>, resultHashMap: LinkedHashMap<String, Any?>) {
        // At most one of these casts succeeds for a given value; if a delegate's value has another
        // shape, the pair-based branches store null values and the list branch writes nothing.
        val pair = delegate.data as? Pair<*, *>
        val list = delegate.data as? List<*>
        when (delegate) {
            is CardDetailsDelegate -> list?.forEach { entry ->
                (entry as? Map.Entry<*, *>)?.let {
                    (it.key.toString() to it.value!!)
                }?.let { (key, value) -> resultHashMap[key] = value }
            }
            is EmailDelegate -> {
                resultHashMap["email"] = pair?.first
                resultHashMap["email_type"] = pair?.second
            }
            is MailServerDelegate -> {
                // The prefix is the text before the first underscore, so a title such as a_b
                // yields the keys a_mail_server and a_mail_port.
                val prefix = delegate.fieldTitle.split("_")[0]
                resultHashMap["${prefix}_mail_server"] = pair?.first
                resultHashMap["${prefix}_mail_port"] = pair?.second
            }
            is ProtocolDelegate -> {
                resultHashMap["port"] = pair?.first
                resultHashMap["protocol"] = pair?.second
            }
            is IssueExpirationDateDelegate -> {
                resultHashMap["issue_date"] = pair?.first
                resultHashMap["expiration_date"] = pair?.second
            }
            is DropdownDelegate -> {
                val dropDownValue = when (templateType) {
                    TemplateType.ID_CARD -> when (delegate.fieldTitle.contains("id_card_type")) {
                        true -> {
                            // Keys and labels are matched by index, so these three labels must
                            // stay in the same order as StringUtil.id_card_types_keys.
                            val keysRes = StringUtil.id_card_types_keys.toTypedArray()
                            val valuesRes = arrayOf(context.getString(R.string.id_card_types_drivers),
                                    context.getString(R.string.id_card_types_passport),
                                    context.getString(R.string.id_card_types_other)
                            )
                            getDropdownValue(delegate.data.toString(), keysRes, valuesRes)
                        }
                        false -> getDropdownValue(delegate.data.toString(), StringUtil.countryIndexes.toTypedArray(), StringUtil.countryList.toTypedArray())
                    }
                    TemplateType.SERVER_ACCESS -> getDropdownValue(delegate.data.toString(), StringUtil.countryIndexes.toTypedArray(), StringUtil.countryList.toTypedArray())
                    else -> when {
                        // Only the exact value NONE is lowercased; any other security type value
                        // is stored as it is.
                        delegate.fieldTitle.contains("security_type") -> when (delegate.data.toString().contentEquals("NONE")) {
                            true -> delegate.data.toString().lowercase()
                            false -> delegate.data.toString()
                        }
                        else -> delegate.data.toString()
                    }
                }
                resultHashMap[delegate.fieldTitle] = dropDownValue
            }
            else -> resultHashMap[delegate.fieldTitle] = delegate.data
        }
        Timber.d("Delegate content added. Field title: ${delegate.fieldTitle} Field type: ${resultHashMap[delegate.fieldTitle]?.let {
            it::class.java.name
        }}")
    }

    private fun getDropdownValue(
            value: String,
            keysRes: Array<String>,
            valuesRes: Array<String>
    ): String {
        // Turns a displayed label back into its key: with labels [A, B] and keys [a, b], the value
        // B finds index 1 and returns b; an empty value returns an empty string.
        return if (value.isEmpty()) "" else {
            keysRes[valuesRes.indexOf(value)]
        }
    }

    fun hidePassword() {
        // Only delegates implementing HidePassword are affected; the rest are left unchanged.
        delegatesList.forEach { if(it is HidePassword) it.hidePassword() }
    }

    fun onDestroy() {
        // Passes teardown on to each delegate in list order.
        delegatesList.forEach { it.onDestroy() }
    }

    /**
     * The three request codes have distinct values; PICTURE_MAX_SIZE_BYTES is a count of bytes.
     */
    companion object {
        const val ATTACHMENT_REQUEST_CODE = 0
        const val PICTURE_REQUEST_CODE = 1
        const val ATTACHMENT_CAMERA_REQUEST_CODE = 3
        const val PICTURE_MAX_SIZE_BYTES = 5000000
    }
}
