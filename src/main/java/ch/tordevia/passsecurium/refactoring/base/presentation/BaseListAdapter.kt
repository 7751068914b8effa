/*
 * Base RecyclerView list adapter that inflates a data-binding layout for each row and hands the
 * typed binding to subclasses. onCreateViewHolder wraps the binding in ViewHolderItem and calls
 * onViewHolderCreated once per holder. onBindViewHolder then stores the current item on the holder
 * before calling onBindData, so listeners set up at creation can read holder.item later.
 */
package ch.tordevia.passsecurium.refactoring.base.presentation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VB: ViewDataBinding>(diffUtilItemCallback: DiffUtil.ItemCallback<T>) : ListAdapter<T, RecyclerView.ViewHolder>(
    diffUtilItemCallback
) {

    /**
     * The no-argument constructor falls back to BaseDiffCallback for list diffing.
     */
    constructor() : this(BaseDiffCallback())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderItem {
        val binding = DataBindingUtil.inflate<VB>(
            LayoutInflater.from(parent.context),
            getLayoutRes(),
            parent,
            false
        )

        val viewHolder = ViewHolderItem(binding)
        onViewHolderCreated(viewHolder)
        return viewHolder
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int

    protected abstract fun onViewHolderCreated(viewHolder: ViewHolderItem)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderItem instances.
        val viewHolderItem = holder as BaseListAdapter<T, VB>.ViewHolderItem
        viewHolderItem.item = getItem(position)
        @Suppress("UNCHECKED_CAST")
        onBindData(viewHolderItem.item as T, viewHolderItem.binding, position)
    }

    protected abstract fun onBindData(item: T, binding: VB, position: Int)

    inner class ViewHolderItem(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

        var item: T? = null
    }
}
