/*
 * Decides whether an account may change a folder. It refuses null inputs, the root and direct
 * children of the root before it looks at the package. Free accounts never qualify, and standard
 * accounts qualify only for personal or web folders. Business packages grant access by role.
 */
package ch.tordevia.passsecurium.domain.item.folder

import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.domain.item.folder.base.BaseCheckFolder

class HasPermissionToChangeFolder : BaseCheckFolder() {

    fun execute(folder: Folder?, account: Account?): Boolean {
        if (account == null || folder == null) return false
        // The root and the folders directly beneath it cannot be changed by anyone, administrators
        // included.
        if (folder.isRoot || folder.parent == null || folder.parent.isRoot) return false

        // Free
        if (checkForFreeAccount(account)) return false
        if (account.accountPackage == AccountPackage.ABO_STANDARD) {
            return folder.isPersonal || folder.isWebFolder
        }

        if (checkForBusinessEnterpriseAccount(account)) {
            if (folder.isPersonal && (folder.parent == null || folder.parent.isRoot)) return false

            // Roles are tested from narrowest to broadest and the first match decides. An account
            // reporting both the user and administrator roles is therefore treated as a user.
            if (account.hasUserRole()) return folder.isPersonal || folder.isWebFolder

            // In Kotlin && binds tighter than ||, so only a group folder needs write permission.
            if (account.hasManagerRole()) return folder.isPersonal || folder.isWebFolder || folder.isGroup && folder.hasWritePermission()

            if (account.hasAdministratorRole()) return true
        }
        return false
    }

    private fun hasPermissionToMoveGroupFolder(folder: Folder, account: Account): Boolean {
        return account.hasManagerRole() && folder.hasWritePermission() || account.hasAdministratorRole()
    }

    private fun hasPermissionToMoveWebFolder(account: Account): Boolean {
        return account.accountPackage == AccountPackage.ENTERPRISE
                || account.accountPackage == AccountPackage.ABO_PREMIUM
                || account.accountPackage == AccountPackage.ABO_CORPORATE
    }
}
