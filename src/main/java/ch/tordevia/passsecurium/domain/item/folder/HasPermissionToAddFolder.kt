/*
 * Decides whether a new folder may be created inside a given folder, based on the account's
 * package and role. Null and root targets are refused first. Standard packages are then always
 * allowed and free packages never are. Enterprise, premium and corporate accounts depend on the
 * folder kind and the role.
 */
package ch.tordevia.passsecurium.domain.item.folder

import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.domain.item.folder.base.BaseCheckFolder

class HasPermissionToAddFolder : BaseCheckFolder() {

    fun execute(folder: Folder?, account: Account): Boolean {
        if (folder == null) return false
        if (folder.isRoot) return false

        if (account.accountPackage == AccountPackage.ABO_STANDARD) return true

        if (account.accountPackage == AccountPackage.ABO_FREE) return false

        // Example: a premium manager adding into a group folder without write permission falls
        // through to the administrator check, so the result is false unless the account is also an
        // administrator.
        if (account.accountPackage == AccountPackage.ENTERPRISE || account.accountPackage == AccountPackage.ABO_PREMIUM || account.accountPackage == AccountPackage.ABO_CORPORATE) {
            if (folder.isPersonal) return true

            if (account.hasManagerRole() && folder.hasWritePermission()) return true

            if (account.hasAdministratorRole()) return true
        }

        return false
    }
}
