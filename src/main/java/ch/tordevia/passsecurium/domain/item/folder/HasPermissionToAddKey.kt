/*
 * Decides whether a key may be added to a folder for an account. Unlike folder creation, both
 * standard and free packages are allowed for any non-root folder. In the business packages, plain
 * users with write permission also qualify.
 */
package ch.tordevia.passsecurium.domain.item.folder

import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage
import ch.tordevia.passsecurium.core.network.entries.common.Folder
import ch.tordevia.passsecurium.domain.item.folder.base.BaseCheckFolder

class HasPermissionToAddKey : BaseCheckFolder() {
    fun execute(folder: Folder?, account: Account): Boolean {
        if (folder == null) return false
        if (folder.isRoot) return false

        if(account.accountPackage == AccountPackage.ABO_STANDARD || account.accountPackage == AccountPackage.ABO_FREE) return true

        // Any package not named above ends in false. For the three business packages, personal
        // folders are always open. Write permission is enough for users and managers, and
        // administrators pass regardless.
        if (account.accountPackage != AccountPackage.ENTERPRISE && account.accountPackage != AccountPackage.ABO_PREMIUM && account.accountPackage != AccountPackage.ABO_CORPORATE) return false
        if (folder.isPersonal) return true
        if (account.hasUserRole() && folder.hasWritePermission()) return true
        if (account.hasManagerRole() && folder.hasWritePermission()) return true
        if (account.hasAdministratorRole()) {
            return true
        }
        return false
    }
}
