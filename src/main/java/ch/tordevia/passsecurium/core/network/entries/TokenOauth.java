/*
 * Holds the fields of an OAuth token response read by Gson and turns them into a prefixed header
 * value for a given Account. When access_token is missing, the value comes from
 * defaultToken(account), which reads the stored Azure access token from SharedPreferencesUtil for
 * the "MicrosoftAccount" username and otherwise uses "". saveCreateRefreshToken writes to the same
 * Azure preference keys as TokenCreateOauth.saveOauthAzureTokens, but it does not store an access
 * token. The getters turn null fields into "" or 0.
 */
package ch.tordevia.passsecurium.core.network.entries;

import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class TokenOauth implements IOtpToken {

    public static final String BEARER = "Bearer";
    public static final String OAUTH = "Oauth";

    @SerializedName("access_token")
    @Expose
    private String access_token;
    @SerializedName("access_token_expires_at")
    @Expose
    private Integer access_token_expires_at;
    @SerializedName("refresh_token")
    @Expose
    private String refresh_token;
    @SerializedName("refresh_token_expires_at")
    @Expose
    private Integer refresh_token_expires_at;
    @SerializedName("token_type")
    @Expose
    private String token_type;
    @SerializedName("scope")
    @Expose
    private String scope;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("expires_in")
    @Expose
    private long expires_in;
    @SerializedName("jabber_domain")
    @Expose
    private String jabber_domain;
    @SerializedName("otp_token_expired")
    @Expose
    private String otp_token_expired;

    public TokenOauth() {
    }

    /**
     * Only an account whose username is exactly "MicrosoftAccount" gets the stored Azure access
     * token; every other account, and a null account, gets "".
     */
    public static TokenOauth defaultToken(Account account) {
        if (account != null) {
            boolean isAzure = account.getUsername().equals("MicrosoftAccount");
            TokenOauth token = new TokenOauth();
            token.access_token = isAzure ? SharedPreferencesUtil.getInstance().getAzureAccessToken() : "";
            return token;
        }
        else{
            TokenOauth token = new TokenOauth();
            token.access_token = "";
            return token;
        }

    }

    public String getToken(Account account) {
        if (null == access_token) {
            // The fallback is rebuilt on each call and never stored in this object, so a later
            // change to the stored Azure token shows up in the next call.
            return defaultToken(account).getToken(account);
        }
        // The prefix logic matches TokenCreateOauth: "bearer" in any case gives "Bearer", and any
        // other or null type gives "Oauth".
        String prefix = token_type != null && token_type.equalsIgnoreCase("bearer") ? BEARER : OAUTH;
        if (null != token_type) {
            prefix = token_type.equalsIgnoreCase(OAUTH) ? OAUTH : prefix;
        }
        Timber.d("TokenOauth_getToken: %s", prefix);
        return prefix + " " + access_token;
    }

    public static void saveCreateRefreshToken(String refreshToken, Long epoch){
        Timber.d("###saveRefreshToken_create_token");
        Timber.d("###saveRefreshToken_create_epoch: %s", epoch);
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance();
        preferences.setAzureRefreshToken(refreshToken);
        preferences.setAzureRefreshTokenExpiresAt(epoch);
    }

    public String getOtpToken(){
        return otp_token_expired == null ? "" : otp_token_expired;
    }

    @Override
    public String token(Account account) {
        return getToken (account);
    }

    @Override
    public String otpToken() {
        return getOtpToken();
    }


    public String getRefreshToken(){
        return refresh_token == null ? "" : refresh_token;
    }

    public String getAccessToken(){
        return access_token == null ? "" : access_token;
    }

    public Long getRefreshTokenExpiredAt(){
        // The expiry arrives as an Integer in this response and is widened to long, e.g.
        // 1700000000 becomes 1700000000L; if it is missing, 0 is returned.
        return refresh_token_expires_at == null ? 0 : (long) refresh_token_expires_at.intValue();
    }
}
