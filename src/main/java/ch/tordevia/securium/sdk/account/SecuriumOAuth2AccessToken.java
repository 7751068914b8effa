package ch.tordevia.securium.sdk.account;

import com.github.scribejava.core.model.OAuth2AccessToken;

/**
 * An OAuth 2 token response that also carries the account's real username ("username") and its
 * jabber domain ("jabber_domain").
 */
public class SecuriumOAuth2AccessToken extends OAuth2AccessToken {

    private final String realUsername;
    private final String jabberDomain;

    public SecuriumOAuth2AccessToken(String accessToken, String tokenType, Integer expiresIn, String refreshToken,
                                     String scope, String realUsername, String jabberDomain, String rawResponse) {
        super(accessToken, tokenType, expiresIn, refreshToken, scope, rawResponse);
        this.realUsername = realUsername;
        this.jabberDomain = jabberDomain;
    }

    public String getRealUsername() {
        return realUsername;
    }

    public String getJabberDomain() {
        return jabberDomain;
    }
}
