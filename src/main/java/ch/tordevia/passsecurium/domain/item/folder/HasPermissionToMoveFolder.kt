/*
 * Decides whether movingFolder may be dropped into openedFolder for the account given at
 * construction. Personal and web folders move only among personal and web folders. Group folders
 * never enter personal folders, and otherwise the outcome depends on the role.
 */
package ch.tordevia.passsecurium.domain.item.folder

import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.Folder

class HasPermissionToMoveFolder(val account: Account) {

    fun execute(movingFolder: Folder, openedFolder: Folder): Boolean {
        if (openedFolder.isRoot) return false
        if (openedFolder.id == movingFolder.parent.id) return false // the folder is already inside the opened folder

        if (movingFolder.isPersonal) return openedFolder.isPersonal || openedFolder.isWebFolder
        if (movingFolder.isWebFolder) return openedFolder.isWebFolder || openedFolder.isPersonal
        if (movingFolder.isGroup) {
            if (openedFolder.isPersonal) return false
            // A user role ends the check before the manager and administrator roles are looked at.
            if (account.hasUserRole()) return false
            if (account.hasManagerRole()) return openedFolder.hasWritePermission()
            if (account.hasAdministratorRole()) return true
        }
        return false
    }
}
