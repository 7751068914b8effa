/*
 * Orders a folder list. Under the root, the first personal folder comes first and the rest follow
 * by title, ignoring case. Under any other parent, or a null parent, the input is returned as it
 * is.
 */
package ch.tordevia.passsecurium.domain.item.folder

import ch.tordevia.passsecurium.core.network.entries.common.Folder

class SortFolders {
    fun execute(items: List<Folder>?, parent: Folder?): List<Folder> {
        if (items == null || items.isEmpty()) return ArrayList()
        if (parent != null && parent.isRoot) {
            // Copies into a new list so the removal and sort leave the caller's list untouched.
            val folders: MutableList<Folder> = ArrayList()
            for (item in items) {
                folders.add(item)
            }
            val personal = folders.stream().filter { folder: Folder -> folder.isPersonal }.findFirst()
                // Only the first personal folder is pulled out, and any later one is sorted by
                // title with the rest. Example: [Work, personal Mine, alpha] becomes [Mine, alpha,
                // Work].
                personal.ifPresent { personal1: Folder -> folders.remove(personal1) }
            folders.sortWith(Comparator.comparing({ obj: Folder -> obj.title }, java.lang.String.CASE_INSENSITIVE_ORDER))

            val sortedFolders: MutableList<Folder> = ArrayList()
            if (personal.isPresent) {
                sortedFolders.add(personal.get())
            }
            sortedFolders.addAll(folders)

            return sortedFolders
        }

        return items
    }
}
