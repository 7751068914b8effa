package ch.tordevia.securium.sdk.account;

import java.util.Date;

/**
 * One shared account as SharedAccountCache keeps it: the id parts, the password and the OAuth
 * tokens. tokenExpiresAt null means the access token counts as expired.
 */
public class AccountData {

    public String productId;
    public String username;
    public String domain;
    public String displayName;
    public String password;
    public String accessToken;
    public String refreshToken;
    public Date tokenExpiresAt;

    public AccountData() {
    }

    public AccountData(AccountId id) {
        productId = id.getProductId();
        username = id.getUsername();
        domain = id.getDomain();
        displayName = id.getDisplayName();
    }

    public AccountId getId() {
        return AccountId.fromParts(productId, username, domain, displayName);
    }
}
