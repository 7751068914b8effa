/*
 * Lists file choice types as text rows and reports the tapped type through the onClicked callback.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters

import ch.tordevia.passsecurium.R
import ch.tordevia.passsecurium.databinding.ItemTextBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseListAdapter
import ch.tordevia.passsecurium.refactoring.feature.key.data.local.FileChooseType

class FileChooserAdapter(
    val onClicked: (FileChooseType) -> Unit
) : BaseListAdapter<FileChooseType, ItemTextBinding>() {

    override fun onBindData(item: FileChooseType, binding: ItemTextBinding, position: Int) {
        binding.textViewName.text = binding.root.context.getString(item.strId)
    }

    override fun onViewHolderCreated(viewHolder: ViewHolderItem) {
        // The listener is attached once per holder and reads the holder's item at tap time, so
        // after rebinding it reports the newly bound type.
        viewHolder.binding.root.setOnClickListener { onClicked(viewHolder.item!!) }
    }

    override fun getLayoutRes(): Int = R.layout.item_text
}
