package ch.tordevia.passsecurium.refactoring.base.presentation

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares list items by equals, for items without an id of their own.
 */
class BaseDiffCallback<T> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
}
