/*
 * Builds and sends OAuth 2 token requests for the password and refresh-token grants and adds
 * device id and name form fields to both. Each method starts from the base class's request for its
 * grant, appends the extra parameters, and sends it synchronously, blocking the calling thread
 * until the server answers. The constructor passes everything on to OAuth20Service;
 * SecuriumOAuth2Api.createService is what builds it.
 */
package ch.tordevia.securium.sdk.account;

import com.github.scribejava.core.httpclient.HttpClient;
import com.github.scribejava.core.httpclient.HttpClientConfig;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.oauth.OAuth20Service;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

/**
 * The OAuth 2 service of SecuriumOAuth2Api: the password and refresh-token grants, each sent with
 * the device's id and name (form fields device_id and device_name). An error answer is thrown as
 * ScribeJava's OAuth2AccessTokenErrorResponse.
 */
public class SecuriumOAuth20Service extends OAuth20Service {

    /**
     * Form field names added to every token request; only the password grant adds the domain
     * field.
     */
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_NAME = "device_name";
    private static final String DOMAIN = "domain";

    public SecuriumOAuth20Service(SecuriumOAuth2Api api, String apiKey, String apiSecret, String callback,
                                  String defaultScope, String responseType, OutputStream debugStream,
                                  String userAgent, HttpClientConfig httpClientConfig, HttpClient httpClient) {
        super(api, apiKey, apiSecret, callback, defaultScope, responseType, debugStream, userAgent,
                httpClientConfig, httpClient);
    }

    /**
     * The domain is sent only when given.
     */
    public OAuth2AccessToken getAccessTokenPasswordGrant(String username, String domain, String password,
                                                         String deviceId, String deviceName)
            throws IOException, InterruptedException, ExecutionException {
        OAuthRequest request = createAccessTokenPasswordGrantRequest(username, password, null);
        // A null domain leaves the field out rather than sending it empty: username "anna" with no
        // domain sends the username, password, device_id and device_name besides the grant fields.
        if (domain != null) {
            request.addParameter(DOMAIN, domain);
        }
        request.addParameter(DEVICE_ID, deviceId);
        request.addParameter(DEVICE_NAME, deviceName);
        // The response is parsed by the API's token extractor, so the result is a
        // SecuriumOAuth2AccessToken carrying the username and jabber domain when the server sends
        // them.
        return sendAccessTokenRequestSync(request);
    }

    public OAuth2AccessToken refreshAccessToken(String refreshToken, String deviceId, String deviceName)
            throws IOException, InterruptedException, ExecutionException {
        // The refresh carries the same device fields as the password grant, but never a domain.
        OAuthRequest request = createRefreshTokenRequest(refreshToken, null);
        request.addParameter(DEVICE_ID, deviceId);
        request.addParameter(DEVICE_NAME, deviceName);
        return sendAccessTokenRequestSync(request);
    }
}
