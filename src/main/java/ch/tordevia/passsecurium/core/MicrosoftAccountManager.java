/*
 * Builds the authorization request URL for a sign-in with the Microsoft identity platform, using
 * an authorization code with a PKCE S256 challenge. Tenant and client ids are read from
 * SharedPreferencesUtil, keyed by the host part of the server URL. The single instance holds state
 * across the browser round trip: the server URL, the customer or account id, the calling activity
 * class, and the code verifier. uri() creates the verifier that getCodeVerifier later returns, and
 * getParameters builds the token request fields from the returned code.
 */
package ch.tordevia.passsecurium.core;

import android.util.Base64;

import ch.tordevia.passsecurium.core.network.entries.MicrosoftAuthParameters;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;

public class MicrosoftAccountManager {

    /**
     * The %s is filled with the tenant id.
     */
    private static final String URL_STRING = "https://login.microsoftonline.com/%s/oauth2/v2.0/authorize";
    private static final String RESPONSE_TYPE = "code";
    /**
     * The %s is filled with the server host, giving that host's /login path.
     */
    private static final String REDIRECT_URI = "https://%s/login";
    private static final String RESPONSE_MODE = "fragment";
    private static final String STATE = "platform_android";
    private static final String SCOPES = "user.read+openid+profile+offline_access";
    private static final String PROMPT = "select_account";
    private static final String CODE_CHALLENGE_METHOD = "S256";
    private static final String TOKEN_SCOPES = "user.read";
    private static final String GRANT_TYPE = "authorization_code";

    private static final MicrosoftAccountManager instance = new MicrosoftAccountManager();

    private String url;
    private String customerId;
    private long accountId;

    private String codeVerifier;

    private Class<?> sCallingActivityClass;

    public static MicrosoftAccountManager getInstance() {
        return instance;
    }

    /**
     * This overload leaves accountId unchanged, and the long overload leaves customerId unchanged,
     * so values from an earlier flow can remain.
     */
    public void saveState(String url, String customerId, Class<?> saveCallingActivityClass) {
        this.url = url;
        this.customerId = customerId;
        this.sCallingActivityClass = saveCallingActivityClass;

    }
    public void saveState(String url, long accountId, Class<?> saveCallingActivityClass) {
        this.accountId = accountId;
        this.url = url;
        this.sCallingActivityClass = saveCallingActivityClass;

    }



    public String uri(String serverUrl) {

        StringBuilder sb = new StringBuilder();
        sb.append(String.format(URL_STRING, SharedPreferencesUtil.getInstance().getTenantId(serverUrl.split("/")[2])));
        sb.append("?client_id=");
        sb.append(SharedPreferencesUtil.getInstance().getClientId(serverUrl.split("/")[2]));
        sb.append("&response_type=");
        sb.append(RESPONSE_TYPE);
        sb.append("&redirect_uri=");
        sb.append(String.format(REDIRECT_URI, serverUrl.split("/")[2]));
        sb.append("&response_mode=");
        sb.append(RESPONSE_MODE);
        sb.append("&state=");
        sb.append(STATE);
        sb.append("&scope=");
        sb.append(SCOPES);
        sb.append("&prompt=");
        sb.append(PROMPT);
        sb.append("&code_challenge=");
        sb.append(getChallenge(generateCodeVerifier()));
        sb.append("&code_challenge_method=");
        sb.append(CODE_CHALLENGE_METHOD);



        return sb.toString();

    }

    /**
     * The redirect URI is formatted from the same host as in uri(), so the two requests carry
     * matching values.
     */
    public MicrosoftAuthParameters getParameters(String code, String serverUrl) {

        return new MicrosoftAuthParameters(
                SharedPreferencesUtil.getInstance().getClientId(serverUrl.split("/")[2]),
                TOKEN_SCOPES,
                GRANT_TYPE,
                String.format(REDIRECT_URI, serverUrl.split("/")[2]),
                code
        );
    }

    public String getTenantId(String serverUrl){
        return SharedPreferencesUtil.getInstance().getTenantId(serverUrl.split("/")[2]);
    }

    public String getUrl() {
        return url;
    }

    public String getCustomerId() {
        return customerId;
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * Returns the saved class once. A second call returns null until saveState runs again.
     */
    public Class<?> getAndRemoveSavedActivityClass() {
        Class<?> calling = sCallingActivityClass;
        sCallingActivityClass = null;
        return calling;
    }


    /**
     * 32 random bytes encode to 43 URL-safe Base64 characters when padding and line wraps are
     * turned off.
     */
    private String generateCodeVerifier() {
        SecureRandom sr = new SecureRandom();
        byte[] code = new byte[32];
        sr.nextBytes(code);
        this.codeVerifier = Base64.encodeToString(code, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return codeVerifier;
    }

    public String getCodeVerifier() {
        return codeVerifier;
    }

    public void setCodeVerifier(String codeVerifier) {
        this.codeVerifier = codeVerifier;
    }

    /**
     * Hashes the verifier's ASCII bytes with SHA-256 and encodes the 32-byte digest in the same
     * unpadded URL-safe form, giving 43 characters. If SHA-256 is unavailable, the stack trace is
     * printed and requireNonNull then throws NullPointerException.
     */
    private String getChallenge(String codeVerifier) {

        byte[] bytes = codeVerifier.getBytes(StandardCharsets.US_ASCII);
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Objects.requireNonNull(messageDigest).update(bytes, 0, bytes.length);
        byte[] digest = messageDigest.digest();

        return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }


}
