/*
 * Package tests shared by the folder permission checks. One matches the free package; the other
 * treats corporate, enterprise and premium alike as business packages.
 */
package ch.tordevia.passsecurium.domain.item.folder.base

import ch.tordevia.passsecurium.core.network.entries.common.Account
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage

abstract class BaseCheckFolder {
  protected fun checkForFreeAccount(account: Account): Boolean {
    return account.accountPackage == AccountPackage.ABO_FREE
  }

  protected fun checkForBusinessEnterpriseAccount(account: Account): Boolean {
    return account.accountPackage == AccountPackage.ABO_CORPORATE ||
      account.accountPackage == AccountPackage.ENTERPRISE ||
      account.accountPackage == AccountPackage.ABO_PREMIUM
  }
}
