/*
 * Rewrites outgoing OkHttp requests in one of three ways. A POST to a portal registration URL has
 * its JSON body reformatted, encrypted with CipherUtil and re-sent as a multipart form to a
 * registration URL picked from the request host and the device language. Token-creation URLs pass
 * through untouched, since they are how a token is obtained in the first place. Every other
 * request gets an Authorization header. It comes either from the enterprise API token provider for
 * the held Account, or from a stored password. The Credentials and Account passed to the
 * constructor are read on every call.
 */
package ch.tordevia.passsecurium.core.network;

import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.common.Account;
import ch.tordevia.passsecurium.refactoring.util.CipherUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class ApiInterceptor implements Interceptor {

    private static final String DEVELOP_URL = "https://fdev.vault.example";
    private static final String PRODUCTIVE_URL = "https://www.vault.example/";
    private static final String STAGING_URL = "https://fstg.vault.example/";

    private static final String REGISTRATION_PATH = "api/vault/registration";
    private Credentials credentials;
    private Account account;

    public ApiInterceptor(Credentials credentials,  Account account) {
        this.credentials = credentials;
        this.account = account;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request;
        String requestType = originalRequest.method();

        String requestUrl = originalRequest.url().toString();

        // Registration is re-sent encrypted as a multipart form to the registration endpoint
        if (requestType.equals("POST") && requestUrl.contains("user/register-portal")) {
            // The JSON body becomes an email=…&password=… string before encryption, and the result
            // travels as the single form field "data". If formatBody fails, an empty string is
            // encrypted.
            String encryptedRequest = CipherUtil.encryptRequest(formatBody(bodyToString(originalRequest)));
            String url = getRegistrationURl(requestUrl);

            // The multipart body replaces the original JSON body entirely, and the request goes to
            // the computed registration URL rather than the original one.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                            "data",
                            encryptedRequest)
                    .build();

            request = new Request.Builder()
                    .url(url)
                    .header("Content-Type", "multipart/form-data;" )
                    .method(originalRequest.method(), requestBody)
                    .build();

            return chain.proceed(request);
        }

        // Any URL containing token/create matches here, so the oauth variant is covered as well,
        // and these requests go out without an Authorization header.
        if (requestUrl.contains("token/create") || requestUrl.contains("oauth/token/create")) {
            return chain.proceed(originalRequest);
        }


        // The credentials password is preferred, and the account password is used only when the
        // credentials password is null. This fallback value reaches the header only when the
        // username equals the literal compared below.
        String auth = credentials.getPassword();
        if (auth == null && account != null){
            Timber.d("ApiInterceptor.account != null");
            if (account.getPassword() != null){
                Timber.d("ApiInterceptor.account.getPassword() != null");
                auth = account.getPassword();
            }
        }

        // getUsername must be non-null here, since equals is called on it. For any username other
        // than that literal, the token provider's result for the account is used and auth is
        // ignored.
        request = originalRequest.newBuilder().header("Authorization",
                !credentials.getUsername().equals("MicrosoftAccount") ? ApiFactory.enterpriseApi().getToken().token(account) : auth).method(originalRequest.method(), originalRequest.body()).build();

        return chain.proceed(request);
    }

    /**
     * Serialises the request body into an okio Buffer and reads it back as UTF-8. It returns an
     * empty string if writing fails.
     */
    private String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "";
        }
    }

    /**
     * Reads the response body once, as ResponseBody.string consumes it, and returns its "error"
     * JSON field. It returns an empty string when there is no body, the body is not JSON, or the
     * key is absent.
     */
    private String error(Response response) {
        String error = null;
        try {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                JSONObject jObjError = new JSONObject(responseBody.string());
                error = jObjError.getString("error");
            }
        } catch (JSONException | IOException e) {
            // Do nothing ...
        }
        return error != null ? error.toString() : "";

    }

    /**
     * Only '+' is percent-encoded, in email and password. For example,
     * {"email":"a+b@x","password":"p","userAgent":"u","version":"1"} becomes
     * email=a%2Bb@x&password=p&userAgent=u&version=1. A missing key or invalid JSON yields an
     * empty string.
     */
    static String formatBody(String bodyString) {
        String res = "";
        try {
            JSONObject body = new JSONObject(bodyString);
            res = String.format("email=%s&password=%s&userAgent=%s&version=%s",
                    body.getString("email").replace("+", "%2B"),
                    body.getString("password").replace("+", "%2B"),
                    body.getString("userAgent"),
                    body.getString("version"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return res;
    }


    /**
     * Builds base + language segment + REGISTRATION_PATH. For example, an English device and a
     * DEVELOPER request URL give DEVELOP_URL followed by /en/ and the path.
     */
    private String getRegistrationURl(String requestUrl) {
        StringBuilder language = new StringBuilder("/");
        // German keeps the segment as a bare "/", and every other language maps to English rather
        // than to the device language.
        boolean isDefaultLanguage = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT).equals("de");
        if(!isDefaultLanguage){
            language.append(Locale.ENGLISH.getLanguage().toLowerCase(Locale.ROOT)+"/");
        }else{
            language.append("");
        }

        String url = REGISTRATION_PATH;

        // DEFAULT is tested first, and any URL matching neither DEFAULT nor DEVELOPER falls
        // through to the staging host.
        if (requestUrl.contains(AboServers.DEFAULT.toString())) {
            url = PRODUCTIVE_URL + language + url;
        } else  if (requestUrl.contains(AboServers.DEVELOPER.toString())) {
            url = DEVELOP_URL + language + url;
        } else {
            url = STAGING_URL + language + url;
        }
        return url;
    }
}
