package ch.tordevia.securium.sdk.account;

import java.util.Objects;

/**
 * Identifies a shared account by product id, username and domain. The display name travels with
 * the id but takes no part in matching.
 */
public class AccountId {

    private final String productId;
    private final String username;
    private final String domain;
    private final String displayName;

    private AccountId(String productId, String username, String domain, String displayName) {
        this.productId = productId;
        this.username = username;
        this.domain = domain;
        this.displayName = displayName;
    }

    public static AccountId fromParts(String productId, String username, String domain, String displayName) {
        return new AccountId(productId, username, domain, displayName);
    }

    public String getProductId() {
        return productId;
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * A null part matches only a null part.
     */
    public boolean matches(String productId, String username, String domain) {
        return Objects.equals(this.productId, productId)
                && Objects.equals(this.username, username)
                && Objects.equals(this.domain, domain);
    }
}
