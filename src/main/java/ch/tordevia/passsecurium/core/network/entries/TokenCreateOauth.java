/*
 * Holds the fields of an OAuth token response read by Gson and turns them into a prefixed header
 * value, an OTP token and refresh-token data, with null fields read back as "" or 0. Its static
 * helpers are separate from any instance: they write Azure and OTP tokens into the
 * SharedPreferencesUtil singleton. getToken() picks the "Bearer" or "Oauth" prefix from
 * token_type, and the IOtpToken methods token(Account) and otpToken() just forward to the instance
 * getters, so the account argument is ignored here.
 */
package ch.tordevia.passsecurium.core.network.entries;

import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

public class TokenCreateOauth implements IOtpToken {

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
    private Long refresh_token_expires_at;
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
    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("locale")
    @Expose
    private String locale;




    public TokenCreateOauth() {
    }

    /**
     * Writes the refresh token, access token and refresh expiry epoch to preferences as one group;
     * the log lines carry only the epoch, never the token text.
     */
    public static void saveOauthAzureTokens(String refreshToken, String accessToken, Long epoch){
        Timber.d("###saveRefreshToken_oauth_refreshToken");
        Timber.d("###saveRefreshToken_oauth_accessToken");
        Timber.d("###saveRefreshToken_oauth_epoch: %s", epoch);
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance();
        preferences.setAzureRefreshToken(refreshToken);
        preferences.setAzureAccessToken(accessToken);
        preferences.setAzureRefreshTokenExpiresAt(epoch);
    }

    public static void saveRefreshOTPToken(String token){
        Timber.d("###saveRefreshToken_OTP_token");
        SharedPreferencesUtil.getInstance().setOTPRefreshToken(token);
    }

    /**
     * The OTP access token is stored per account, while the OTP refresh token above is stored with
     * no account.
     */
    public static void saveAccessOTPToken(String token, Account account){
        Timber.d("###saveAccessToken_OTP_token");
        SharedPreferencesUtil.getInstance().setOTPAccessToken(token, account);
    }
    /**
     * The access token is "" and token_type stays null, so getToken() on this object returns
     * "Oauth " with nothing after it.
     */
    public static TokenCreateOauth defaultToken() {
        TokenCreateOauth token = new TokenCreateOauth();
        token.access_token = "";
        return token;
    }

    public String getToken() {
        if (null == access_token) {
            return defaultToken().getToken();
        }
        // "bearer" in any letter case gives "Bearer", and anything else, including null, gives
        // "Oauth"; the second check can only confirm "Oauth", so a type such as "mac" still yields
        // "Oauth mytoken".
        String prefix = token_type != null && token_type.equalsIgnoreCase("bearer") ? BEARER : OAUTH;
        if (null != token_type) {
            prefix = token_type.equalsIgnoreCase(OAUTH) ? OAUTH : prefix;
        }
        return prefix + " " + access_token;
    }

    public String getOtpToken(){
        return otp_token_expired == null ? "" : otp_token_expired;
    }

    @Override
    public String token(Account account) {
        return getToken();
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

    /**
     * The Long field is unboxed when present; a missing expiry comes back as 0 rather than null.
     */
    public Long getRefreshTokenExpiredAt(){
        return refresh_token_expires_at == null ? 0 : refresh_token_expires_at;
    }
}
