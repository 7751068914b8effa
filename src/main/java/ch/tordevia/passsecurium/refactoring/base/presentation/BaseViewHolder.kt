package ch.tordevia.passsecurium.refactoring.base.presentation

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Holder for one row whose views come from a view binding; the binding's root is the row.
 */
open class BaseViewHolder<T : ViewBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
