/*
 * Holds one shared API context: the current account, its basic credentials, the last token
 * obtained, and Retrofit clients built for that account's server. init(Account) must run first,
 * because enterpriseService(), unauthorisedEnterpriseService() and most request methods read the
 * account to work out a base URL from its package and product id. enterpriseService() caches one
 * authenticated service per base URL and, on its first call after init, writes that URL back into
 * the account and records whether it is a backpass URL. The token methods request OAuth tokens,
 * save them through TokenCreateOauth and keep the result in the token field. The data methods then
 * delegate to the cached service.
 */
package ch.tordevia.passsecurium.core.network;

import android.content.Context;

import ch.tordevia.passsecurium.BuildConfig;
import ch.tordevia.passsecurium.core.network.entries.AddFolderParameters;
import ch.tordevia.passsecurium.core.network.entries.AzureToken;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.GeneratePasswordParameters;
import ch.tordevia.passsecurium.core.network.entries.IOtpToken;
import ch.tordevia.passsecurium.core.network.entries.IToken;
import ch.tordevia.passsecurium.core.network.entries.MicrosoftAuthParameters;
import ch.tordevia.passsecurium.core.network.entries.MicrosoftTokenResponse;
import ch.tordevia.passsecurium.core.network.entries.OauthGetNewTokenParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthMobileLogin2FAParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthMobileLoginIgnore2FAParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthMobileOtpParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthTokenParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthTokenParametersMicrosoft;
import ch.tordevia.passsecurium.core.network.entries.RegistrationCredentials;
import ch.tordevia.passsecurium.core.network.entries.TokenCreateOauth;
import ch.tordevia.passsecurium.core.network.entries.TokenOauth;
import ch.tordevia.passsecurium.core.network.entries.UserProfile;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.core.network.entries.common.AccountPackage;
import ch.tordevia.passsecurium.core.network.entries.common.Config;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Item;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.registration.RegistrationResponse;
import ch.tordevia.passsecurium.core.network.entries.templates.TemplateResponse;
import ch.tordevia.passsecurium.core.network.services.EnterpriseService;
import ch.tordevia.passsecurium.core.network.services.EnterpriseUtilService;
import ch.tordevia.passsecurium.core.network.services.MicrosoftService;
import ch.tordevia.passsecurium.core.util.StringUtil;
import ch.tordevia.passsecurium.refactoring.feature.global.data.remote.GlobalSettingsResponse;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.AddKeyRequestBodyKt;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.UpdateKeyRequestBody;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.UpdateKeyRequestBodyKt;
import ch.tordevia.passsecurium.refactoring.feature.security.data.model.Password;
import ch.tordevia.passsecurium.refactoring.util.OkHttpProvider;
import ch.tordevia.passsecurium.refactoring.util.RetrofitException;
import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.refactoring.util.TimberLoggingInterceptor;
import ch.tordevia.passsecurium.ui.mvp.main.MainActivity;

import com.google.gson.GsonBuilder;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class ApiFactory {
    public static final String API_PS_POSTFIX = "/passsecurium";
    /**
     * The enterpriseService() and unauthorisedEnterpriseService() methods test a URL's suffix
     * against this value to set urlType. Every value returned by getBackpassUrl(AccountPackage,
     * String) ends with it, so URLs taken from there are classified as BACKPASS.
     */
    public static final String BACKPASS_API_VERSION_POSTFIX = "/backpass/api/v2/";

    public static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "Bearer";

    public static final String POST = "POST";
    /**
     * SessionCookieJar matches response paths against this and JWT_TOKEN_REQUEST. Since this path
     * also contains "token/create", the JWT check alone would match both.
     */
    public static final String OAUTH_TOKEN_REQUEST = "oauth/token/create";
    public static final String JWT_TOKEN_REQUEST = "token/create";
    public static final String ABO_REGISTER_PORTAL_REQUEST = "user/register-portal";

    public static final String MICROSOFT_HOST = "https://login.microsoftonline.com/";
    public static final String MICROSOFT_GRAPH_HOST = "https://graph.microsoft.com/";

    public static Context context;

    /**
     * Eager singleton: every caller of enterpriseApi() shares this instance, so the account,
     * token, URL type and cached services below are one piece of state for the whole app.
     */
    private static ApiFactory instance = new ApiFactory();

    public static ApiFactory enterpriseApi() {
        return instance;
    }

    /**
     * Set only through setSimpleUrl. simpleService(), and through it token(String) and
     * userProfile(Credentials), build their Retrofit instance on this value, so it has to be set
     * before those calls.
     */
    private String simpleBaseUrl;
    /**
     * The base URL the cached enterpriseService was built with. enterpriseService() compares it
     * with a freshly computed URL to decide whether the cached service can be reused.
     */
    private String enterpriseBaseUrl;

    /**
     * Shared by most Retrofit instances here. enterpriseUtilService() instead uses the plain
     * RxJava2 adapter bound to the io scheduler.
     */
    private CallAdapter.Factory rxJavaCallAdapterFactory = RxErrorHandlingCallAdapterFactory.create();

    private EnterpriseService enterpriseService;
    private EnterpriseUtilService enterpriseUtilService;
    /**
     * The last token obtained. It is replaced with a default token when init receives a different
     * account, and by each token request's doOnNext.
     */
    public IToken token;

    private Credentials credentials;
    private Account account;

    /**
     * Null right after init. The first enterpriseService() or unauthorisedEnterpriseService() call
     * sets it. addKey and updateKey read it only after calling enterpriseService(), so by then it
     * is never null.
     */
    private UrlType urlType;

    /**
     * Only ABO_FREE and ABO_STANDARD URLs use this, as their host prefix. It is set by init from
     * the stored account URL or through setAboServer, and keeps its old value when init finds no
     * match.
     */
    private AboServers aboServer;

    /**
     * Rejects a null account, or one whose product id or username is null or empty, before any
     * state changes. A failed call leaves the previous account in place.
     */
    public void init(Account account) throws WrongPSAccountException {
        Timber.d("ApiFactory.init.account: %s", account);
        if (account == null) {
            throw new WrongPSAccountException("Сan not initialize API. Account is null");
        } else if (account.getProductId() == null || account.getProductId().equals("")) {
            throw new WrongPSAccountException("Сan not initialize API. Account has no productID");
        } else if (account.getUsername() == null || account.getUsername().equals("")) {
            throw new WrongPSAccountException("Сan not initialize API. Account has no username");
        }

        // The token and cached service are reset only when the account differs by equals.
        // Re-initialising with an equal account keeps the current token.
        if (this.account == null || !account.equals(this.account)) {
            token = TokenOauth.defaultToken(account);
            Timber.d("ApiFactory.init.account = null_/|!!token");
            enterpriseService = null;
        }

        this.account = account;
        // Credentials are rebuilt on every init, so a changed password on an equal account still
        // takes effect.
        this.credentials = Credentials.basic(account.getUsername(), account.getPassword(), account.getProductId());
        // Clearing urlType makes the next enterpriseService() call drop its cached service and
        // rewrite the account URL, even when the account is unchanged.
        urlType = null;
        enterpriseUtilService = null;
        String accountUrl = account.getUrl();
        // For the ABO free and standard packages, the first AboServers value whose string form
        // occurs in the stored URL wins, so the enum's order decides overlapping matches.
        if (!StringUtil.isEmpty(accountUrl)) {
            if (account.getAccountPackage().equals(AccountPackage.ABO_FREE) || account.getAccountPackage().equals(AccountPackage.ABO_STANDARD)) {
                for (AboServers aboUrl : AboServers.values()) {
                    if (accountUrl.contains(aboUrl.toString())) {
                        aboServer = aboUrl;
                        break;
                    }
                }
            }
        } else {
            // An account with no URL gets the backpass URL. For ABO free and standard accounts
            // this reads aboServer, which must already be set by an earlier init or by
            // setAboServer.
            account.setUrl(getBackpassUrl());
        }
    }

    public void setSimpleUrl(String simpleUrl) {
        this.simpleBaseUrl = simpleUrl;
    }

    public String getEnterpriseBaseUrl() {
        return enterpriseBaseUrl;
    }

    /**
     * Picks the web front-end host by package. Premium, corporate and enterprise accounts use
     * their product id as a subdomain under the host for their package. The generic host is
     * returned when there is no account or no stored URL, or when the package matches no case.
     */
    public String getFrontendUrl() {
        if (account != null && account.getUrl() != null) {
            switch (account.getAccountPackage()) {
                case ABO_FREE:
                case ABO_STANDARD:
                    return "https://app.vaultapp.example";
                case ABO_PREMIUM:
                case ABO_CORPORATE:
                    return "https://" + account.getProductId() + ".vaultapp.example";
                case ENTERPRISE:
                    return "https://" + account.getProductId() + ".vaultcorp.example";
            }
        }
        return "https://vaultapp.example";
    }

    /**
     * A URL stored on the account always wins. Otherwise only an explicit DEFAULT type gives the
     * default URL; a null or BACKPASS type gives the backpass URL.
     */
    public String getUrl() {
        if (account != null && account.getUrl() != null) {
            return account.getUrl();
        }

        if (urlType != null && urlType.equals(UrlType.DEFAULT)) {
            return getDefaultUrl();
        } else {
            return getBackpassUrl();
        }
    }

    public void setAboServer(AboServers aboServer) {
        this.aboServer = aboServer;
    }

    /**
     * Without an account, this returns the same generic API root as getBackpassUrl() does in that
     * case, but without the backpass segment.
     */
    public String getDefaultUrl() {
        if (account != null) {
            return getDefaultUrl(account.getAccountPackage(), account.getProductId());
        }

        return "https://vaultapp.example/api/v2/";
    }

    public AboServers getAboServer() {
        return aboServer;
    }

    public String getBackpassUrl() {
        if (account != null) {
            return getBackpassUrl(account.getAccountPackage(), account.getProductId());
        }

        return "https://vaultapp.example/api/v2/";
    }

    /**
     * Builds the API root for a package. A company domain containing a dot is taken as a full host
     * name and used verbatim; otherwise it becomes a subdomain of the host for the package. For
     * example, ENTERPRISE with "team" gives team under the corporate host followed by
     * "/passsecurium/api/v2/". ABO free and standard ignore the domain and prefix aboServer.
     */
    public String getDefaultUrl(AccountPackage accountPackage, String companyDomain) {
        switch (accountPackage) {
            case ABO_FREE:
            case ABO_STANDARD:
                return aboServer.toString() + "/api/v2/";

            case ABO_PREMIUM:
            case ABO_CORPORATE:
                if (companyDomain.contains(".")) {
                    return "https://" + companyDomain + "/api/v2/";
                } else {
                    return "https://" + companyDomain + ".vaultapp.example/api/v2/";
                }

            case ENTERPRISE:
                if (companyDomain.contains(".")) {
                    return "https://" + companyDomain + "/passsecurium/api/v2/";
                } else {
                    return "https://" + companyDomain + ".vaultcorp.example/passsecurium/api/v2/";
                }
            default:
                return "https://vaultapp.example/api/v2/";
        }
    }

    /**
     * Same host rules as getDefaultUrl(AccountPackage, String), with "/backpass" inserted before
     * "/api/v2/". For example, ABO_PREMIUM with "team" yields team's subdomain followed by
     * "/backpass/api/v2/".
     */
    public String getBackpassUrl(AccountPackage accountPackage, String companyDomain) {
        switch (accountPackage) {
            case ABO_FREE:
            case ABO_STANDARD:
                return aboServer.toString() + "/backpass/api/v2/";

            case ABO_PREMIUM:
            case ABO_CORPORATE:
                if (companyDomain.contains(".")) {
                    return "https://" + companyDomain + "/backpass/api/v2/";
                } else {
                    return "https://" + companyDomain + ".vaultapp.example/backpass/api/v2/";
                }

            case ENTERPRISE:
                if (companyDomain.contains(".")) {
                    return "https://" + companyDomain + "/passsecurium/backpass/api/v2/";
                } else {
                    return "https://" + companyDomain + ".vaultcorp.example/passsecurium/backpass/api/v2/";
                }
            default:
                return "https://vaultapp.example/backpass/api/v2/";
        }
    }

    /**
     * Returns a bare host with no API path. enterpriseUtilService() uses it as the base URL.
     */
    public static String urlEnterpriseUtil(String companyDomain) {
        return "https://" + companyDomain + ".vaultcorp.example";
    }

    @Deprecated
    public static String urlEnterprise(String companyDomain) {
        return "https://" + companyDomain + ".vaultcorp.example/passsecurium/api/v2/";
    }

    @Deprecated
    public static String urlAboCorporate(String companyDomain) {
        // A dotted domain is used as the full host; any other domain becomes a subdomain of the
        // ABO host. No API path is appended.
        return companyDomain.contains(".") ? "https://" + companyDomain : "https://" + companyDomain + ".vaultapp.example";
    }

    public EnterpriseUtilService enterpriseUtilService() {
        if (enterpriseUtilService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new TimberLoggingInterceptor())
                    .build();

            enterpriseUtilService = new Retrofit.Builder()
                    .baseUrl(ApiFactory.urlEnterpriseUtil(account == null ? "" : account.getProductId()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                    .client(client)
                    .build()
                    .create(EnterpriseUtilService.class);
        }

        return enterpriseUtilService;
    }

    /**
     * Requires init to have set an account. The URL is always recomputed from the account's
     * current package and product id, so changing either leads to a rebuild on the next call.
     */
    public EnterpriseService enterpriseService() {

        String url = getBackpassUrl(account.getAccountPackage(), account.getProductId());
        Timber.d("EnterpriseService_enterpriseService.getAccountPackage: %s", account.getAccountPackage());
        Timber.d("EnterpriseService_enterpriseService.getProductId: %s", account.getProductId());
        // On the first call after init, this drops any cached service, stores the computed URL on
        // the account and classifies it. Because the URL comes from getBackpassUrl, the type comes
        // out as BACKPASS.
        if (urlType == null) {
            enterpriseService = null;
            account.setUrl(url);
            urlType = url.endsWith(BACKPASS_API_VERSION_POSTFIX) ? UrlType.BACKPASS : UrlType.DEFAULT;
        }
        // Rebuild the service when there is none yet or the base URL changed
        if (enterpriseService == null || !enterpriseBaseUrl.equals(url)) {
            Timber.d("EnterpriseService_enterpriseService.enterpriseService_connect");

            // The lenient Gson accepts slightly malformed JSON. The HTTP client comes from
            // OkHttpProvider for this account, unlike the logging-only clients used by the
            // unauthenticated builders in this class.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().excludeFieldsWithoutExposeAnnotation().create()))
                    .client(OkHttpProvider.provideClient(account))
                    .build();

            // Recording the URL lets the next call skip the rebuild while the account's package
            // and product id still produce the same URL.
            enterpriseBaseUrl = url;
            enterpriseService = retrofit.create(EnterpriseService.class);
        } else {
            Timber.d("EnterpriseService_enterpriseService.enterpriseService_connect_ELSE");
            Timber.d("EnterpriseService_enterpriseService.enterpriseService: %s", enterpriseService);
            Timber.d("EnterpriseService_enterpriseService.enterpriseBaseUrl: %s", enterpriseBaseUrl);
            Timber.d("EnterpriseService_enterpriseService.url: %s", url);
        }
        return enterpriseService;
    }

    /**
     * Builds a new logging-only service on every call, with no cache and no account headers. The
     * OTP and 2FA token requests use it. It sets urlType as well, so a later enterpriseService()
     * call skips its cache reset and may reuse a service whose URL still matches.
     */
    public EnterpriseService unauthorisedEnterpriseService() {
        String url = getBackpassUrl(account.getAccountPackage(), account.getProductId());

        if (urlType == null) {
            account.setUrl(url);
            urlType = url.endsWith(BACKPASS_API_VERSION_POSTFIX) ? UrlType.BACKPASS : UrlType.DEFAULT;
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TimberLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(client)
                .build();


        return retrofit.create(EnterpriseService.class);
    }

    /**
     * Builds a new service on every call, on simpleBaseUrl, with a client whose headers come from
     * the given credentials rather than the stored ones.
     */
    public EnterpriseService simpleService(Credentials credentials) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(simpleBaseUrl)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(buildSimple(credentials))
                .build();

        return retrofit.create(EnterpriseService.class);
    }

    /**
     * The tenant id becomes a path segment. The trailing slash is needed because Retrofit requires
     * base URLs to end in '/'.
     */
    public MicrosoftService microsoftService(String tenantId) {
        Timber.d("MicrosoftService microsoftService");
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TimberLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MICROSOFT_HOST + tenantId + "/")
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(client)
                .build();

        return retrofit.create(MicrosoftService.class);
    }

    public MicrosoftService microsoftGraphService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TimberLoggingInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MICROSOFT_GRAPH_HOST)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .client(client)
                .build();

        return retrofit.create(MicrosoftService.class);
    }

    /**
     * Application interceptors run in the order they are added, so the logging interceptor sees
     * the headers added by ApiInterceptor. OkHttp asks TokenAuthenticator when the server answers
     * with an authentication challenge. Each client gets its own cookie jar, so cookies are never
     * shared between clients built here.
     */
    public OkHttpClient buildSimple(Credentials credentials) {

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        ApiInterceptor headerInterceptor = new ApiInterceptor(credentials, account);
        TokenAuthenticator authenticator = new TokenAuthenticator();
        client.addInterceptor(headerInterceptor);
        client.addInterceptor(new TimberLoggingInterceptor());
        client.authenticator(authenticator);
        client.cookieJar(new SessionCookieJar());

        return client.build();
    }

    public IToken getToken() {
        return token;
    }

    public void setToken(IToken token) {
        this.token = token;
    }

    @Deprecated
    public Observable<String> checkConnection(AccountPackage packageId, String domain) {

        // The probe runs when the Observable is subscribed. If the backpass root answers 200, that
        // URL is emitted. A non-200 answer or an error hands the default URL to
        // checkConnectionBusiness, whose result or failure is passed on.
        return Observable.create(emitter -> {
            final String defaultUrl = getDefaultUrl(packageId, domain);
            final String backpassUrl = getBackpassUrl(packageId, domain);

            // A fresh logging-only client is built for the probe, so none of the account's headers
            // or cached service are involved.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(backpassUrl)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                    .client(new OkHttpClient.Builder().addInterceptor(new TimberLoggingInterceptor()).build())
                    .build();

            EnterpriseService enterpriseService =  retrofit.create(EnterpriseService.class);

            enterpriseService
                    .checkConnection()
                    .subscribe(
                            backpass -> {
                                if(backpass.code() == 200) {
                                    emitter.onNext(backpassUrl);
                                    emitter.onComplete();
                                } else {
                                    checkConnectionBusiness(defaultUrl, packageId, domain)
                                            .subscribe(
                                                    url -> {
                                                        emitter.onNext(url);
                                                        emitter.onComplete();
                                                    },
                                                    error -> emitter.onError(error)
                                            );
                                }
                            }, error -> {
                                checkConnectionBusiness(defaultUrl, packageId, domain)
                                        .subscribe(
                                                url -> {
                                                    emitter.onNext(url);
                                                    emitter.onComplete();
                                                },
                                                error2 -> emitter.onError(error)
                                        );
                            }
                    );
        });
    };

    @Deprecated
    public Observable<String> checkConnectionBusiness(String originUrl, AccountPackage packageId, String domain) {
        // Only ABO_PREMIUM and ABO_CORPORATE domains are retried as ENTERPRISE. The enterprise
        // backpass URL is emitted on a 200; on any other code or on an error, the enterprise
        // default URL is emitted. Other packages get originUrl back unchanged. For example, a
        // premium "team" whose first probe fails then has team's corporate-host backpass URL
        // probed.
        return Observable.create(emitter -> {

            if (packageId.equals(AccountPackage.ABO_PREMIUM) || packageId.equals(AccountPackage.ABO_CORPORATE)) {
                final String defaultUrl = getDefaultUrl(AccountPackage.ENTERPRISE, domain);
                final String backpassUrl = getBackpassUrl(AccountPackage.ENTERPRISE, domain);

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(backpassUrl)
                        .addCallAdapterFactory(rxJavaCallAdapterFactory)
                        .client(new OkHttpClient.Builder().addInterceptor(new TimberLoggingInterceptor()).build())
                        .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                        .build();

                EnterpriseService enterpriseService =  retrofit.create(EnterpriseService.class);
                enterpriseService
                        .checkConnection()
                        .subscribe(
                                backpass -> {
                                    if(backpass.code() == 200) {
                                        emitter.onNext(backpassUrl);
                                    } else {
                                        emitter.onNext(defaultUrl);
                                    }

                                    emitter.onComplete();
                                }, error -> {
                                    // Errors never reach the caller here; an unreachable server
                                    // still yields the enterprise default URL.
                                    emitter.onNext(defaultUrl);
                                    emitter.onComplete();
                                }
                        );
            } else {
                emitter.onNext(originUrl);
                emitter.onComplete();
            }
        });
    }

    public Observable<MicrosoftTokenResponse> microsoftToken(MicrosoftAuthParameters microsoftAuthParameters, String tenantId, String data) {
        Timber.d("Observable<MicrosoftTokenResponse> microsoftToken");
        // The redirect URI is passed twice, first and fifth, so the argument order must stay in
        // step with the parameter list of MicrosoftService.token.
        return microsoftService(tenantId).token(
                microsoftAuthParameters.getRedirectUri(),
                microsoftAuthParameters.getClientId(),
                microsoftAuthParameters.getScope(),
                microsoftAuthParameters.getGrantType(),
                microsoftAuthParameters.getRedirectUri(),
                microsoftAuthParameters.getCode(),
                data
        );
    }

    /**
     * Exchanges an external token through simpleService with the credentials stored by init, so
     * both init and setSimpleUrl must have run. The refresh token, access token and expiry are
     * saved before the result becomes the current token.
     */
    public Observable<IToken> token(String azureToken) {
        return simpleService(credentials).token(new AzureToken(azureToken)).map(oauth -> {
            TokenCreateOauth.saveOauthAzureTokens(oauth.getRefreshToken(), oauth.getAccessToken(), oauth.getRefreshTokenExpiredAt());
            return (IToken) oauth;
        }).doOnNext(oauth -> token = oauth);
    }

    /**
     * Uses a one-off simple service authenticated with the given credentials instead of the cached
     * enterprise service.
     */
    public Observable<UserProfile> userProfile(Credentials params) {
        Timber.d("Observable<UserProfile> userProfile.1");
        return simpleService(params).userProfile();
    }

    /**
     * Sends an empty parameter object with the app version. The returned token replaces the
     * current one; errors are passed through unchanged.
     */
    public Observable<IToken> getNewToken() {
        return enterpriseService().tokenOauthGetNewTokens(BuildConfig.VERSION_NAME, new OauthGetNewTokenParameters())
                .map(oauth -> (IToken) oauth)
                .doOnNext(oauth -> token = oauth)
                .onErrorResumeNext(err -> {
                    return Observable.error(err);
                })
                .doOnNext(oauth -> token = oauth);
    }

    /**
     * One-shot switch for the Microsoft path in token(Credentials, boolean). The first such call
     * sets it, so later calls take the non-Microsoft branches until setMicrosoftTokenUpdatedFalse
     * or the data step of fetchData resets it.
     */
    public Boolean microsoftTokenUpdated = false;
    public void setMicrosoftTokenUpdatedFalse(){
        microsoftTokenUpdated = false;
    }

    /**
     * The Microsoft path is chosen by the literal username "MicrosoftAccount". When the
     * credentials carry no username, the username of MainActivity.currentAccount decides instead,
     * and no current account means the non-Microsoft path.
     */
    public Observable<IToken> token(Credentials params, boolean withOpt) {
        String credName = params.getUsername();
        boolean isMicrosoft = false;

        if(credName == null){
            if(MainActivity.currentAccount != null){
                isMicrosoft = MainActivity.currentAccount.getUsername().equals("MicrosoftAccount");
            }
        } else {
            isMicrosoft = credName.equals("MicrosoftAccount");
        }
        Timber.d("!!!API_FACTORY: credName: %s", credName);
        Timber.d("!!!API_FACTORY: isMicrosoft: %s", isMicrosoft);

        // The saved token is also written into both the account's and the credentials' password
        // fields through oauth.token(account), so later basic credentials carry it.
        if (isMicrosoft && !microsoftTokenUpdated) {
            microsoftTokenUpdated = true;
            Timber.d("!!!API_FACTORY: TOKEN_MICROSOFT");
            Timber.d("!!!API_FACTORY: TOKEN_MICROSOFT_account.getOtpTokenExpired()");
                return enterpriseService().tokenOauthMicrosoft(BuildConfig.VERSION_NAME, new OauthTokenParametersMicrosoft())
                        .map(oauth -> {
                            TokenCreateOauth.saveOauthAzureTokens(oauth.getRefreshToken(), oauth.getAccessToken(), oauth.getRefreshTokenExpiredAt());
                            return (IToken) oauth;
                        })
                        .doOnNext(oauth -> {
                            account.setPassword(oauth.token(account));
                            params.setPassword(oauth.token(account));
                            token = oauth;
                        })
                        .onErrorResumeNext(err -> {
                            // The handler casts the error to RetrofitException to read its HTTP
                            // status code.
                            RetrofitException apiException = (RetrofitException) err;
                            int statusCode = apiException.getCode();
                            Timber.d("!!!API_FACTORY.title: %s", apiException.getTitle());
                            Timber.d("!!!API_FACTORY.message: %s", apiException.getMessage());
                            Timber.d("!!!API_FACTORY_statusCode: %s", statusCode);

                            // A 404 falls back to the service's plain token(params) request. The
                            // doOnNext after this handler stores the fallback result as the
                            // current token too; the one before it only sees successful responses
                            // from the first endpoint.
                            if (statusCode == 404) {
                                return enterpriseService().token(params);
                            } else {
                                return Observable.error(err);
                            }
                        })
                        .doOnNext(oauth -> token = oauth);
        } else {
            Timber.d("!!!API_FACTORY: TOKEN_NOT_MICROSOFT");
            // The OTP branch runs only when withOpt is false and the stored OTP refresh token is
            // not equal to the empty string; a null value counts as not equal. With withOpt true,
            // the last branch always runs, whatever is stored.
            String oTPRefreshToken = SharedPreferencesUtil.getInstance().getOTPRefreshToken();
            if (!withOpt && !Objects.equals(oTPRefreshToken, "")) {
                Timber.d("!!!API_FACTORY: TOKEN_OTP_NEEDED");
                return enterpriseService()
                        .tokenOauth(BuildConfig.VERSION_NAME, new OauthTokenParameters(params))
                        .map(oauth -> {
                            // Both OTP tokens are saved before the result becomes the current
                            // token, so a 404 fallback result is stored only in the token field.
                            TokenCreateOauth.saveAccessOTPToken(oauth.getAccessToken(), account);
                            TokenCreateOauth.saveRefreshOTPToken(oauth.getRefreshToken());
                            return (IToken) oauth;
                        })
                        .doOnNext(oauth -> {
                            Timber.d("!!!API_FACTORY: TOKEN_OTP_NEEDED_JWT");
                            token = oauth;
                        })
                        .onErrorResumeNext(err -> {
                            Timber.d("!!!API_FACTORY: TOKEN_OTP_NEEDED_ERROR");
                            RetrofitException apiException = (RetrofitException) err;
                            int statusCode = apiException.getCode();

                            if (statusCode == 404) {
                                return enterpriseService().token(params);
                            } else {
                                return Observable.error(err);
                            }
                        })
                        .doOnNext(oauth -> token = oauth);
            } else {
                Timber.d("!!!API_FACTORY: TOKEN_OTP_NO_NEED");
                // Same request as the OTP branch, but nothing is saved through TokenCreateOauth;
                // only the token field changes, whether the response comes from the first endpoint
                // or from the 404 fallback.
                return enterpriseService()
                        .tokenOauth(BuildConfig.VERSION_NAME, new OauthTokenParameters(params))
                        .map(oauth -> (IToken) oauth)
                        .doOnNext(oauth -> token = oauth)
                        .onErrorResumeNext(err -> {
                            RetrofitException apiException = (RetrofitException) err;
                            int statusCode = apiException.getCode();
                            Timber.d("!!!API_FACTORY: %s", apiException.getMessage());
                            Timber.d("!!!API_FACTORY_statusCode: %s", statusCode);
                            if (statusCode == 404) {
                                return enterpriseService().token(params);
                            } else {
                                return Observable.error(err);
                            }
                        })
                        .doOnNext(oauth -> token = oauth);
            }
        }
    }

    /**
     * Exchanges an auth token, password and one-time code over the unauthenticated service. The
     * account may be null: then no OTP expiry is set on it, but both tokens are still saved and
     * the result still becomes the current token.
     */
    public Observable<IOtpToken> token(Account account, String authToken, String password, String otp) {
        return unauthorisedEnterpriseService().mobileOtp(new OauthMobileOtpParameters(authToken, password, otp))
                .map(oauth -> {
                    if(account != null) {
                        account.setOtpTokenExpired(oauth.otpToken());
                    }
                    Timber.d("!!!API_FACTORY: oauth/mobile/otp");
                    TokenCreateOauth.saveRefreshOTPToken(oauth.getRefreshToken());
                    TokenCreateOauth.saveAccessOTPToken(oauth.getAccessToken(), account);
                    return (IOtpToken) oauth;
                })
                .doOnNext(oauth -> token = oauth)
                .onErrorResumeNext(err -> {
                    return Observable.error(err);
                });

    }

    /**
     * When 2FA is ignored, only the credentials are sent to the ignore endpoint and code2FA is not
     * used. Otherwise the credentials and the code go to the 2FA endpoint. Either result becomes
     * the current token.
     */
    public Observable<IOtpToken> token2fa(Credentials credentials, String code2FA, boolean isEnable2FAIgnore) {
        Timber.d("!!!API_FACTORY_2FA!!!_FLAG: %s", isEnable2FAIgnore);
        if (isEnable2FAIgnore) {
            return unauthorisedEnterpriseService()
                    .mobileIgnore2fa(BuildConfig.VERSION_NAME, new OauthMobileLoginIgnore2FAParameters(credentials))
                    .map(oauth -> {
                        Timber.d("!!!API_FACTORY_2FA_IGNORE!!!: oauth/token/create");
                        return (IOtpToken) oauth;
                    })
                    .doOnNext(oauth -> token = oauth)
                    .onErrorResumeNext(err -> {
                        return Observable.error(err);
                    });
        }

        return unauthorisedEnterpriseService()
                .mobile2fa(BuildConfig.VERSION_NAME, new OauthMobileLogin2FAParameters(credentials, code2FA))
                .map(oauth -> {
                    Timber.d("!!!API_FACTORY_2FA!!!: oauth/token/create");
                    return (IOtpToken) oauth;
                })
                .doOnNext(oauth -> token = oauth)
                .onErrorResumeNext(err -> {
                    return Observable.error(err);
                });
    }

    /**
     * Uses the cached enterprise service, so init must have supplied an account.
     */
    public Observable<RegistrationResponse> register(RegistrationCredentials credentials) {
        return enterpriseService().register(credentials);
    }

    public Observable<UserProfile> userProfile() {
        Timber.d("Observable<UserProfile> userProfile.2");
        return enterpriseService().userProfile();
    }

    /**
     * Runs three requests in sequence: profile, then secret key, then folder data. Each step
     * starts only after the previous one emits, and a failure stops the chain before
     * insertOrUpdate, so the account is not persisted, even though fields set by earlier steps
     * stay changed in memory. Because the profile step can change the account package, the next
     * enterpriseService() call may compute a new URL and rebuild the service.
     */
    public Observable<List<Folder>> fetchData() {
        Timber.d("Observable<UserProfile> userProfile.3");
        return enterpriseService()
                .userProfile()
                .doOnNext(userProfile -> {
                    account.setOfflineModeFlag(userProfile.isOfflineModeEnabled());
                    account.setAccountPackage(userProfile.getAccountPackage());
                    account.setAccountRole(userProfile.getAccountRole());
                })
                .flatMap(userProfile -> enterpriseService().secretKey())
                .doOnNext(secretKey -> account.setSalt(secretKey.getKey()))
                .flatMap(secretKey -> { microsoftTokenUpdated = false; return enterpriseService().data(); })
                .doOnNext(folders -> {
                    account.setLastTimeDataRefreshed(new Date().getTime());
                    account.insertOrUpdate();
                });
    }

    /**
     * Lists the keys of one folder through the cached enterprise service.
     */
    public Observable<List<KeyResponseBody>> fetchKeys(String folderId) { return enterpriseService().refactoredKeys(folderId); }

    /**
     * Returns the raw response body for the given page and page size; no Gson mapping is applied.
     */
    public Observable<ResponseBody> fetchKeysNewAPI(int page, int size) { return enterpriseService().getKeysNewAPI(page, size);}

    @Deprecated
    public Observable<Item> move(Item item, Folder moveToFolder) {
        // A Key is moved by updating it with the target folder's id; its encryption flag is sent
        // as 1 or 0 and two body fields as null. Any other item is treated as a Folder and
        // re-parented with its title and security level kept. Both paths emit the item rather than
        // the server response.
        return item instanceof Key
                ? updateKey(moveToFolder.getRemoteId(),
                        item.getRemoteId(),
                        new UpdateKeyRequestBody(
                                ((Key) item).getEncryptionEnabled() ? 1 : 0,
                                ((Key) item).getTitle(),
                                ((Key) item).getUri(),
                                ((Key) item).getFolders(),
                                null,
                                null,
                                ((Key) item).getLogo(),
                                ((Key) item).getTemplate(),
                                ((Key) item).getData()
                                ), moveToFolder.isPersonal())
                            .map(response -> item)
                : updateFolder(
                        item.getRemoteId(),
                        item.getTitle(),
                        moveToFolder.getRemoteId(),
                        ((Folder) item).getLevelSecurity().getValue(),
                        moveToFolder.isPersonal()
                ).cast(Item.class)
                ;
    }

    /**
     * Deleting a key needs its parent folder's remote id; any other item is deleted as a folder by
     * its own id.
     */
    public Completable delete(Item item) {
        return item instanceof Key
                ? deleteKey(item.getRemoteId(), item.getParent().getRemoteId())
                : deleteFolder(item.getRemoteId());
    }

    public Observable<Folder> folder(String id) { return enterpriseService().folder(id); }

    /**
     * isPersonal picks the personal endpoint. The security level is sent as a string, so 2 becomes
     * "2".
     */
    public Observable<Folder> updateFolder(String folderId, String folderName, String folderParentId, int securityLevel, boolean isPersonal) {
        return isPersonal
                ? enterpriseService().updatePersonalFolder(folderId, new AddFolderParameters(folderName, folderParentId, String.valueOf(securityLevel)))
                : enterpriseService().updateFolder(folderId, new AddFolderParameters(folderName, folderParentId, String.valueOf(securityLevel)));
    }

    /**
     * Same endpoint choice and string-encoded security level as updateFolder.
     */
    public Observable<Folder> addFolder(String folderName, String folderParentId, int securityLevel, boolean isPersonal) {
        return isPersonal
                ? enterpriseService().addPersonalFolder(new AddFolderParameters(folderName, folderParentId, String.valueOf(securityLevel)))
                : enterpriseService().addFolder(new AddFolderParameters(folderName, folderParentId, String.valueOf(securityLevel)));
    }

    public Completable deleteFolder(String folderId) { return enterpriseService().deleteFolder(folderId); }

    /**
     * An id without the marker is sent unchanged; "k1_shared_f9" is sent as "k1".
     */
    public Completable deleteKey(String keyId, String folderId) {
        // Shared keys are stored with a suffix after the real key id; the server knows the plain id.
        return enterpriseService().deleteKey(keyId.split("_shared_")[0], folderId);
    }


    /**
     * Both counts are sent as decimal strings in the request body.
     */
    public Observable<Password> generatePassword(int uppercase, int symbols) {
        return enterpriseService().password(new GeneratePasswordParameters(String.valueOf(uppercase), String.valueOf(symbols)));
    }

    public Observable<KeyResponseBody> key(String folderId, String keyId) { return enterpriseService().key(folderId, keyId); }

    public Single<List<TemplateResponse>> getTemplates() { return enterpriseService().getTemplates(); }

    public Observable<KeyResponseBody> addKey(String folderId, AddKeyRequestBody body, boolean isPersonal) {
        Timber.d("Add key");
        // Calling enterpriseService() first guarantees urlType is set before the choice below
        // reads it.
        EnterpriseService service = enterpriseService();
        // Personal keys go to the backpass endpoint when the URL type is BACKPASS and to the
        // personal endpoint otherwise. Non-personal keys always use addKey. The body is split into
        // a part map plus an optional file part.
        return isPersonal
                ? urlType.equals(UrlType.BACKPASS)
                    ? service.addKeyBackpass(folderId, AddKeyRequestBodyKt.toPartMap(body), AddKeyRequestBodyKt.fileAsMultipartBody(body))
                    : service.addPersonalKey(folderId, AddKeyRequestBodyKt.toPartMap(body), AddKeyRequestBodyKt.fileAsMultipartBody(body))
                : service.addKey(folderId, AddKeyRequestBodyKt.toPartMap(body), AddKeyRequestBodyKt.fileAsMultipartBody(body))
                ;

    }

    public Observable<KeyResponseBody> updateKey(String folderId, String keyId, UpdateKeyRequestBody body, boolean isPersonal) {
        EnterpriseService service = enterpriseService();
        // Shared keys are stored with a suffix after the real key id; the server knows the plain id.
        keyId = keyId.split("_shared_")[0];
        // Same three-way choice as addKey, using the key id with its shared suffix already
        // removed.
        return isPersonal
                ? urlType.equals(UrlType.BACKPASS)
                ? service.updateKeyBackpass(keyId, folderId, UpdateKeyRequestBodyKt.toPartMap(body), UpdateKeyRequestBodyKt.fileAsMultipartBody(body))
                : service.updatePersonalKey(keyId, folderId, UpdateKeyRequestBodyKt.toPartMap(body), UpdateKeyRequestBodyKt.fileAsMultipartBody(body))
                : service.updateKey(keyId, folderId, UpdateKeyRequestBodyKt.toPartMap(body), UpdateKeyRequestBodyKt.fileAsMultipartBody(body));
    }

    /**
     * Fetched through the cached enterprise service, so init must have run.
     */
    public Single<Config> getConfig() { return enterpriseService().getConfig(); }

    /**
     * Fetched through the cached enterprise service, so init must have run.
     */
    public Single<List<GlobalSettingsResponse>> getGlobalSettings() {return  enterpriseService().getGlobalSettings();}

    /**
     * Joins display name, product id and account package into one string, treating a null name or
     * id as empty. A null account gives the empty string.
     */
    private String formatKey(Account account) {
        if (account != null) {
            String displayName = account.getDisplayName();
            String domain = account.getProductId();

            return (displayName == null ? "" : displayName) + (domain == null ? "" : domain) + account.getAccountPackage();
        }

        return "";
    }

    /**
     * Keeps only cookies set by responses from the token-creation paths and replaces the whole
     * list each time. Other responses leave the stored list as it is.
     */
    private static class SessionCookieJar implements CookieJar {

        private List<Cookie> cookies;

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (url.encodedPath().contains(OAUTH_TOKEN_REQUEST) || url.encodedPath().contains(JWT_TOKEN_REQUEST)) {
                this.cookies = new ArrayList<>(cookies);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // The stored list is sent with every request from this client, whatever its host or
            // path. An empty list is returned until the first token response arrives.
            return cookies == null ? Collections.emptyList() : cookies;
        }
    }
}
