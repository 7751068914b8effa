/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package ch.tordevia.passsecurium.core.network;

public class WrongPSAccountException extends Exception {

    public WrongPSAccountException(String msg) {
        super(msg);
    }
}
