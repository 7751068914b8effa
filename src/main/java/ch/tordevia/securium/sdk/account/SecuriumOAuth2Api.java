/*
 * Describes a product server's OAuth 2 endpoints for ScribeJava. One shared instance holds a
 * product id, set before use, that picks the host of the token endpoint. Only the token endpoint
 * exists, and asking for the authorization URL throws. createService returns a
 * SecuriumOAuth20Service, and the token extractor reads two extra response fields into a
 * SecuriumOAuth2AccessToken.
 */
package ch.tordevia.securium.sdk.account;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.extractors.OAuth2AccessTokenJsonExtractor;
import com.github.scribejava.core.extractors.TokenExtractor;
import com.github.scribejava.core.httpclient.HttpClient;
import com.github.scribejava.core.httpclient.HttpClientConfig;
import com.github.scribejava.core.model.OAuth2AccessToken;

import java.io.OutputStream;

/**
 * The OAuth 2 API of a product's server. The endpoints follow the product id set last, under the
 * same base URL as the app's enterprise accounts (ApiFactory.getBackpassUrl; a product id with a
 * "." is the host itself). Only the password and refresh-token grants are used, so there is no
 * authorization URL.
 */
public class SecuriumOAuth2Api extends DefaultApi20 {

    /**
     * One instance for the whole process; the endpoint is computed from the current product id on
     * each call, so setProductId affects every service built from it.
     */
    private static final SecuriumOAuth2Api INSTANCE = new SecuriumOAuth2Api();

    /**
     * Volatile, so that a product id set on one thread is seen by token requests on another. It
     * must be set before the first request, because getBaseUrl reads it without a null check.
     */
    private volatile String productId;

    protected SecuriumOAuth2Api() {
    }

    public static SecuriumOAuth2Api getInstance() {
        return INSTANCE;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    private String getBaseUrl() {
        if (productId.contains(".")) {
            return "https://" + productId + "/passsecurium/backpass/api/v2/";
        }
        return "https://" + productId + ".vaultcorp.example/passsecurium/backpass/api/v2/";
    }

    @Override
    public String getAccessTokenEndpoint() {
        // For example, the host from getBaseUrl followed by
        // "/passsecurium/backpass/api/v2/oauth/token/create".
        return getBaseUrl() + "oauth/token/create";
    }

    @Override
    protected String getAuthorizationBaseUrl() {
        throw new UnsupportedOperationException("Only the password and refresh-token grants are supported");
    }

    @Override
    public TokenExtractor<OAuth2AccessToken> getAccessTokenExtractor() {
        // A shared extractor with no state, used instead of ScribeJava's default one.
        return TokenJsonExtractor.INSTANCE;
    }

    @Override
    public SecuriumOAuth20Service createService(String apiKey, String apiSecret, String callback, String defaultScope,
                                                String responseType, OutputStream debugStream, String userAgent,
                                                HttpClientConfig httpClientConfig, HttpClient httpClient) {
        return new SecuriumOAuth20Service(this, apiKey, apiSecret, callback, defaultScope, responseType, debugStream,
                userAgent, httpClientConfig, httpClient);
    }

    /**
     * Reads "username" and "jabber_domain" besides the standard fields.
     */
    private static class TokenJsonExtractor extends OAuth2AccessTokenJsonExtractor {

        private static final TokenJsonExtractor INSTANCE = new TokenJsonExtractor();

        @Override
        protected OAuth2AccessToken createToken(String accessToken, String tokenType, Integer expiresIn,
                                                String refreshToken, String scope, JsonNode response,
                                                String rawResponse) {
            // The base extractor has already parsed the standard fields; only the two extra ones
            // are read here.
            return new SecuriumOAuth2AccessToken(accessToken, tokenType, expiresIn, refreshToken, scope,
                    text(response, "username"), text(response, "jabber_domain"), rawResponse);
        }

        private static String text(JsonNode response, String name) {
            JsonNode node = response.get(name);
            // A missing field or a JSON null gives null; any other value is returned as text, so a
            // number 42 becomes "42".
            return node == null || node.isNull() ? null : node.asText();
        }
    }
}
