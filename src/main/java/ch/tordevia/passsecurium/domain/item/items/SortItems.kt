/*
 * Sorts items for display, delegating to SortFolders when the parent is the root. Otherwise it
 * copies the items into a new list in their given order.
 */
package ch.tordevia.passsecurium.domain.item.items

import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.core.network.entries.common.Item
import ch.tordevia.passsecurium.domain.item.folder.SortFolders

class SortItems(private val sortFolders: SortFolders) {

    fun execute(items: List<Item>, parent: Folder?): List<Item> {
        val sortedItems: MutableList<Item> = ArrayList()
        if (parent != null && parent.isRoot) {
            val folders: MutableList<Folder> = ArrayList()
            for (item in items) {
                // Under the root each item must be a Folder, and this cast throws
                // ClassCastException otherwise.
                folders.add(item as Folder)
            }
            sortedItems.addAll(sortFolders.execute(folders, parent))
        } else {
            sortedItems.addAll(items)
        }
        return sortedItems
    }
}
