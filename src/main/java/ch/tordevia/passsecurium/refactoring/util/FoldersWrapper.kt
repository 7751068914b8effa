package ch.tordevia.passsecurium.refactoring.util

import ch.tordevia.passsecurium.core.network.entries.common.Folder

/**
 * The result of one folder sync: the folders newly stored and the stored folders whose keys must
 * be fetched again.
 */
class FoldersWrapper(
    val createdFolders: List<Folder>,
    val foldersForUpdateKeys: List<Folder>
)
