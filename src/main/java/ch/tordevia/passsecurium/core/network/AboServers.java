/*
 * Maps three server constants to base URL strings. toString returns the URL, and fromValue finds
 * the constant whose URL matches case-insensitively, returning null for no match or null input.
 */
package ch.tordevia.passsecurium.core.network;

public enum AboServers {

    DEFAULT("https://app.vault.example"),
    DEVELOPER("https://fdev-app.vault.example"),
    STAGING("https://fstg-app.vault.example");

    private final String value;

    AboServers(String value) {
        this.value = value;
    }

    public static AboServers fromValue(String v) {
        for (AboServers type : values()) {
            if (type.value.equalsIgnoreCase(v)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}
