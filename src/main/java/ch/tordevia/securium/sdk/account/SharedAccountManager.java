/*
 * Obtains OAuth2 access tokens for accounts stored in a SharedAccountCache, and forwards that
 * cache's account operations to it. requestToken performs a password grant and creates or updates
 * the account record with the password and returned tokens; getToken returns the stored access
 * token while more than thirty seconds remain before its expiry and otherwise uses the stored
 * refresh token to get a new one. Both token methods throw on the main thread and run under mLock,
 * so token requests run one at a time. init must be called first, since the cache rejects use
 * before it.
 */
package ch.tordevia.securium.sdk.account;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import ch.tordevia.securium.sdk.account.utils.DeviceUtils;

import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.httpclient.jdk.JDKHttpClient;
import com.github.scribejava.core.httpclient.jdk.JDKHttpClientConfig;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuth2AccessTokenErrorResponse;

import java.util.Date;

public class SharedAccountManager {

    private static final String TAG = "SharedAccountManager";

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private SharedAccountCache mAccountCache;
    private SecuriumOAuth20Service mOAuthService;
    private final Object mLock = new Object();

    /**
     * Milliseconds, used for both the connect and read timeout of the HTTP client.
     */
    private static final Integer TIMEOUT = 10000;
    private static final Integer EXPIRATION_THRESHOLD = 30000; //Token expiration threshold in milliseconds

    /**
     * Builds the OAuth service with the fixed client credentials and timeouts; request logging is
     * enabled only when verbose logging is on for TAG. The cast throws ClassCastException if the
     * built service is of any other type.
     */
    public SharedAccountManager() {
        mAccountCache = new SharedAccountCache();
        ServiceBuilder builder = new ServiceBuilder(CLIENT_ID)
                .apiSecret(CLIENT_SECRET)
                .httpClient(new JDKHttpClient(getHttpClientConfig()));
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            builder.debug();
        }
        mOAuthService = (SecuriumOAuth20Service)builder
                .build(SecuriumOAuth2Api.getInstance());
    }

    public void init(Context context) {
        mAccountCache.init(context);
    }

    public AccountData get(AccountId id) {
        return mAccountCache.get(id);
    }

    public void create(AccountId id, String password) throws AccountException {
        mAccountCache.create(id, password);
    }

    public void update(AccountData accountData) throws AccountException {
        mAccountCache.update(accountData);
    }

    public void delete(AccountId id) throws AccountException {
        mAccountCache.delete(id);
    }

    /**
     * Throws AccountException on the main thread because the grant is a blocking network call. The
     * product id is set on the shared API instance before the grant; mLock keeps the other token
     * method from changing it in between.
     */
    public SecuriumToken requestToken(final Context context, final AccountId accountId, final String password) throws Exception {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new AccountException("SharedAccountManager.getTokenSync(): this method must not be called from UI thread");
        }
        synchronized (mLock) {
            try {
                SecuriumOAuth2Api.getInstance().setProductId(accountId.getProductId());
                final String deviceId = DeviceUtils.getDeviceId(context);
                final String deviceName = DeviceUtils.getDeviceName(context);
                OAuth2AccessToken oauth2AccessToken;
                String username = null;
                String domain = null;
                String displayName = accountId.getDisplayName();
                final String uid = accountId.getUsername();
                final String dom = accountId.getDomain();
                Log.i(TAG, "requesting accessToken using credentials [" + accountId.getProductId() + ", " + uid + "," + dom + ", *******]");
                oauth2AccessToken = mOAuthService.getAccessTokenPasswordGrant(uid, dom, password, deviceId, deviceName);
                if (oauth2AccessToken instanceof SecuriumOAuth2AccessToken) {
                    SecuriumOAuth2AccessToken securiumAccessToken = (SecuriumOAuth2AccessToken) oauth2AccessToken;
                    username = securiumAccessToken.getRealUsername();
                    domain = securiumAccessToken.getJabberDomain();
                    if (username != null && domain != null) {
                        if (accountId.getDomain() == null) {
                            displayName = username + "@" + domain;
                        }
                    }
                }
                // The instanceof test above is false for null, so a null response reaches this
                // throw.
                if (oauth2AccessToken == null) {
                    throw new AccountException("Empty response");
                }
                Log.i(TAG, "accessToken requested");
                Date expDate = null;
                // expires_in is in seconds: 3600 gives an expiry one hour after now. Zero or less
                // leaves the expiry null.
                if (oauth2AccessToken.getExpiresIn() > 0) {
                    expDate = new Date();
                    expDate.setTime(expDate.getTime() + oauth2AccessToken.getExpiresIn() * 1000);
                }
                final SecuriumToken ret;
                AccountId id;
                // Both branches build the same token; only id differs, rebuilt from the caller's
                // parts with the derived display name when a real username came back.
                if (username == null) {
                    id = accountId;
                    ret = new SecuriumToken(oauth2AccessToken.getAccessToken(), username, domain);
                } else {
                    id = AccountId.fromParts(accountId.getProductId(), accountId.getUsername(), accountId.getDomain(), displayName);
                    ret = new SecuriumToken(oauth2AccessToken.getAccessToken(), username, domain);
                }
                // The lookup and a new record both use the caller's id; only the display name
                // comes from the server's answer.
                AccountData accountData = mAccountCache.get(accountId);
                // A new record stores every value as received, nulls included; an existing one
                // keeps its old refresh token and expiry, and its password, wherever the new value
                // is null.
                if (accountData == null) {
                    accountData = new AccountData(id);
                    accountData.password = password;
                    accountData.accessToken = oauth2AccessToken.getAccessToken();
                    accountData.refreshToken = oauth2AccessToken.getRefreshToken();
                    accountData.tokenExpiresAt = expDate;
                    mAccountCache.create(accountData);
                } else {
                    if (password != null) {
                        accountData.password = password;
                    }
                    accountData.accessToken = oauth2AccessToken.getAccessToken();
                    if (oauth2AccessToken.getRefreshToken() != null) {
                        accountData.refreshToken = oauth2AccessToken.getRefreshToken();
                    }
                    if (expDate != null) {
                        accountData.tokenExpiresAt = expDate;
                    }
                    mAccountCache.update(accountData);
                }
                return ret;
            } catch (Exception e) {
                Log.i(TAG, "failed to obtain accessToken: " + e.getLocalizedMessage());
                throw e;
            }
        }
    }

    /**
     * Returns the stored access token with the stored username and domain while it is not near
     * expiry. Otherwise it refreshes; a missing record or refresh token throws AccountException,
     * so an account's first token must come from requestToken.
     */
    public SecuriumToken getToken(final Context context, final AccountId accountId) throws Exception {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new AccountException("SharedAccountManager.getTokenSync(): this method must not be called from UI thread");
        }
        synchronized (mLock) {
            try {
                AccountData accountData = mAccountCache.get(accountId);
                if (accountData == null
                        || accountData.accessToken == null
                        || isExpired(accountData.tokenExpiresAt)) {
                    SecuriumOAuth2Api.getInstance().setProductId(accountId.getProductId());
                    final String deviceId = DeviceUtils.getDeviceId(context);
                    final String deviceName = DeviceUtils.getDeviceName(context);

                    if (accountData != null && accountData.refreshToken != null) {
                        Log.i(TAG, "refreshing accessToken using refreshToken");
                        OAuth2AccessToken oauth2AccessToken;
                        try {
                            oauth2AccessToken = mOAuthService.refreshAccessToken(accountData.refreshToken, deviceId, deviceName);
                        } catch (OAuth2AccessTokenErrorResponse e) {
                            invalidateTokensForAccount(accountId);
                            throw e;
                        }
                        Log.i(TAG, "accessToken refreshed: " + (oauth2AccessToken != null ? "*******" : null));
                        if (oauth2AccessToken == null) {
                            throw new AccountException("Empty response");
                        }
                        Date expDate = null;
                        if (oauth2AccessToken.getExpiresIn() > 0) {
                            expDate = new Date();
                            expDate.setTime(expDate.getTime() + oauth2AccessToken.getExpiresIn() * 1000);
                        }
                        accountData.accessToken = oauth2AccessToken.getAccessToken();
                        if (oauth2AccessToken.getRefreshToken() != null) {
                            accountData.refreshToken = oauth2AccessToken.getRefreshToken();
                        }
                        if (expDate != null) {
                            accountData.tokenExpiresAt = expDate;
                        }
                        mAccountCache.update(accountData);
                        // Unlike the cached path, the refreshed token carries no username or
                        // domain.
                        return new SecuriumToken(oauth2AccessToken.getAccessToken(), null, null);

                    } else {
                        if (accountData == null) {
                            throw new AccountException("Account not found");
                        } else {
                            throw new AccountException("Refresh token not found");
                        }
                    }
                } else {
                    Log.i(TAG, "using cached accessToken");
                    return new SecuriumToken(accountData.accessToken, accountData.username, accountData.domain);
                }
            } catch (Exception e) {
                Log.i(TAG, "failed to obtain accessToken: " + e.getLocalizedMessage());
                throw e;
            }
        }
    }

    public AccountData getAccount(final AccountId accountId) {
        return mAccountCache.get(accountId);
    }

    public void invalidateAccessTokenForAccount(final AccountId accountId) throws AccountException {
        mAccountCache.invalidateAccessToken(accountId);
    }

    /**
     * Also used by getToken when the token endpoint rejects a refresh.
     */
    public void invalidateTokensForAccount(final AccountId accountId) throws AccountException {
        mAccountCache.invalidateTokens(accountId);
    }

    public void setErrorHandler(SharedAccountCache.ErrorHandler errorHandler) {
        mAccountCache.setErrorHandler(errorHandler);
    }


    private JDKHttpClientConfig getHttpClientConfig() {
        JDKHttpClientConfig config = JDKHttpClientConfig.defaultConfig();
        config.setConnectTimeout(TIMEOUT);
        config.setReadTimeout(TIMEOUT);
        return config;
    }

    /**
     * A null expiry counts as expired, so a record whose expiry was never set is refreshed on
     * every getToken. An expiry 20 seconds from now falls before now plus 30 seconds, so that
     * token is also refreshed.
     */
    private boolean isExpired(Date tokenExpiration) {
        return tokenExpiration == null || tokenExpiration.getTime() < (new Date().getTime() + EXPIRATION_THRESHOLD);
    }

}
