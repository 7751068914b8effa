/*
 * Tells RecyclerView's DiffUtil how an earlier and a newer list of Key objects differ, so only
 * rows that changed need rebinding.
 */
package ch.tordevia.passsecurium.ui.mvp.autofill.more.adapter

import androidx.recyclerview.widget.DiffUtil

import ch.tordevia.passsecurium.core.network.entries.common.Key

class KeyDiffUtilCallback(private val oldList: List<Key>,
                          private val newList: List<Key>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size

    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Rows matched as the same Key count as unchanged only when login, password and logo are all
     * equal; any one differing marks the row as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].login == newList[newItemPosition].login &&
                oldList[oldItemPosition].password == newList[newItemPosition].password &&
                oldList[oldItemPosition].logo == newList[newItemPosition].logo
    }
}
