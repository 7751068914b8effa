package ch.tordevia.securium.sdk.account;

/**
 * A shared account could not be read, written or signed in.
 */
public class AccountException extends Exception {

    public AccountException(String message) {
        super(message);
    }

    public AccountException(Throwable cause) {
        super(cause);
    }
}
