/*
 * Adapts a DelegationManager to RecyclerView by forwarding every adapter callback unchanged to the
 * manager, which owns the item list. The two mutators change the manager's list first and then
 * call notifyDataSetChanged, so the RecyclerView rebinds every row against the new contents.
 */
package ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ch.tordevia.passsecurium.refactoring.base.presentation.BaseViewHolder
import ch.tordevia.passsecurium.refactoring.feature.key.edit.presentation.DelegateItem

/*
Extends RecyclerView.Adapter so that it can be used with RecyclerView.
Delegates all the implementation to the DelegationManager
 */
class DelegationAdapter(
        private val delegationManager: DelegationManager
) : RecyclerView.Adapter<BaseViewHolder<ViewBinding>>() {
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ) = delegationManager.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(
            holder: BaseViewHolder<ViewBinding>,
            position: Int
    ) = delegationManager.onBindViewHolder(holder, position)

    override fun getItemCount() = delegationManager.getItemCount()

    override fun getItemViewType(position: Int) = delegationManager.getItemViewType(position)

    /**
     * Replacing the delegates also clears the manager's collected data map, and a full refresh is
     * needed because no per-item change is reported.
     */
    fun setDelegates(items: List<DelegateItem<ViewBinding>>) {
        delegationManager.setDelegates(items)
        notifyDataSetChanged()
    }

    fun clearDelegates() {
        delegationManager.clearDelegates()
        notifyDataSetChanged()
    }
}
