/*
 * Two constants whose string value equals their name. fromValue matches case-insensitively, so
 * "backpass" yields BACKPASS, and unmatched or null input yields null.
 */
package ch.tordevia.passsecurium.core.network;

public enum UrlType {


    DEFAULT("DEFAULT"),
    BACKPASS("BACKPASS");

    private String value;

    UrlType(String value) {
        this.value = value;
    }

    public static UrlType fromValue(String v) {
        for (UrlType type : values()) {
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
