package ch.tordevia.securium.sdk.account;

/**
 * An access token as SharedAccountManager hands it out, with the username and domain that the
 * server gave for it (null when unknown, e.g. after a refresh).
 */
public class SecuriumToken {

    public final String accessToken;
    public final String username;
    public final String domain;

    public SecuriumToken(String accessToken, String username, String domain) {
        this.accessToken = accessToken;
        this.username = username;
        this.domain = domain;
    }
}
