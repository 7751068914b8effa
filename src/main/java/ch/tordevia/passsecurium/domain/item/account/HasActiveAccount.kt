/*
 * An account is active only when it is non-null and its password is non-empty.
 */
package ch.tordevia.passsecurium.domain.item.account

import ch.tordevia.passsecurium.core.network.entries.common.Account

class HasActiveAccount {
    internal operator fun invoke(account: Account?): Boolean {
        return !account?.password.isNullOrEmpty()
    }
}
