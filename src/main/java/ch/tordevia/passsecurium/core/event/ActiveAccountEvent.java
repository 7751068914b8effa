/*
 * Holds an Account in a public, reassignable field that the constructor fills.
 */
package ch.tordevia.passsecurium.core.event;

import ch.tordevia.passsecurium.core.network.entries.common.Account;

public class ActiveAccountEvent {
    public Account account;

    public ActiveAccountEvent(Account account) {
        this.account = account;
    }
}
