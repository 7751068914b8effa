/*
 * Holds a template's type, product types and field delegates, and can drop the delegates that hold
 * no value.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.domain.model

import androidx.viewbinding.ViewBinding

import ch.tordevia.passsecurium.core.network.entries.templates.ProductType
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.delegates.AttachmentDelegate

data class DomainTemplate(val type: TemplateType, val productTypes: List<ProductType>, var delegates: List<DelegateItem<ViewBinding>>) {

    fun clearDelegates() {
        // Keeps attachments that have a file name, non-empty strings, any Pair whatever its
        // contents, and other non-null data. The list is replaced, not edited in place.
        delegates = delegates.filter {
            if (it is AttachmentDelegate) {
                it.fileName.isNotEmpty()
            } else {
                val data = it.getData()
                if (data is String) {
                    data.isNotEmpty()
                } else if (data is Pair<*, *>) {
                    true
                } else data != null
            }
        }
    }
}
