/*
 * Immutable holder of the five form values of a Microsoft authorization-code token request; the
 * constructor sets all of them and the getters only read them back.
 */
package ch.tordevia.passsecurium.core.network.entries;

/**
 * Form values of the Microsoft authorization-code token request.
 */
public class MicrosoftAuthParameters {

    private final String clientId;
    private final String scope;
    private final String grantType;
    private final String redirectUri;
    private final String code;

    /**
     * Arguments are stored exactly as given, with no null or empty checks.
     */
    public MicrosoftAuthParameters(String clientId, String scope, String grantType, String redirectUri, String code) {
        this.clientId = clientId;
        this.scope = scope;
        this.grantType = grantType;
        this.redirectUri = redirectUri;
        this.code = code;
    }

    public String getClientId() {
        return clientId;
    }

    public String getScope() {
        return scope;
    }

    public String getGrantType() {
        return grantType;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getCode() {
        return code;
    }
}
