/*
 * Supplies a token string for a given Account, used as an Authorization value.
 */
package ch.tordevia.passsecurium.core.network.entries;

import ch.tordevia.passsecurium.core.network.entries.common.Account;

public interface IToken {

    String token(Account account);
}
