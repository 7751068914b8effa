/*
 * Declares the enterprise server's REST endpoints as a Retrofit interface, with every path
 * relative to the base URL of the Retrofit instance that creates it. Each call returns an RxJava
 * Observable, Single or Completable, so no request goes out until something subscribes. The
 * endpoints cover token creation in several login flows, portal registration, folder and key
 * create/read/update/delete, server config, global settings and templates, a streamed bulk key
 * download and key attachments. Several methods share one path and differ only in body class,
 * headers or HTTP verb, so the method a caller picks decides what is sent.
 */
package ch.tordevia.passsecurium.core.network.services;

import ch.tordevia.passsecurium.core.network.entries.AddFolderParameters;
import ch.tordevia.passsecurium.core.network.entries.AzureToken;
import ch.tordevia.passsecurium.core.network.entries.Credentials;
import ch.tordevia.passsecurium.core.network.entries.GeneratePasswordParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthGetNewTokenParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthMobileLogin2FAParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthMobileLoginIgnore2FAParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthMobileOtpParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthTokenParameters;
import ch.tordevia.passsecurium.core.network.entries.OauthTokenParametersMicrosoft;
import ch.tordevia.passsecurium.core.network.entries.RegistrationCredentials;
import ch.tordevia.passsecurium.core.network.entries.SecretKey;
import ch.tordevia.passsecurium.core.network.entries.Token;
import ch.tordevia.passsecurium.core.network.entries.TokenCreateOauth;
import ch.tordevia.passsecurium.core.network.entries.TokenOauth;
import ch.tordevia.passsecurium.core.network.entries.UserProfile;
import ch.tordevia.passsecurium.core.network.entries.common.AuthType;
import ch.tordevia.passsecurium.core.network.entries.common.Config;
import ch.tordevia.passsecurium.core.network.entries.common.Folder;
import ch.tordevia.passsecurium.core.network.entries.common.Key;
import ch.tordevia.passsecurium.core.network.entries.registration.RegistrationResponse;
import ch.tordevia.passsecurium.core.network.entries.templates.TemplateResponse;
import ch.tordevia.passsecurium.refactoring.feature.global.data.remote.GlobalSettingsResponse;
import ch.tordevia.passsecurium.refactoring.feature.key.data.remote.KeyResponseBody;
import ch.tordevia.passsecurium.refactoring.feature.security.data.model.Password;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * EnterpriseService
 */
public interface EnterpriseService {
    /**
     * Both token overloads post to the same path; Retrofit treats them as separate methods by
     * parameter type, and they differ in the body sent and in the response model (Token vs
     * TokenOauth).
     */
    @POST("token/create")
    Observable<Token> token(@Body Credentials body);

    @POST("token/create")
    Observable<TokenOauth> token(@Body AzureToken body);

    /**
     * The Content-Type fixed here replaces the media type the body converter would attach, so the
     * server reads this request as form-urlencoded.
     */
    @POST("user/register-portal")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    Observable<RegistrationResponse> register(@Body RegistrationCredentials credentials);

    /**
     * Five methods post to oauth/token/create with the AppVersion header; the body class decides
     * which fields go out, and tokenOauthGetNewTokens alone maps the reply to TokenCreateOauth.
     */
    @POST("oauth/token/create")
    Observable<TokenOauth> mobile2fa(@Header("AppVersion") String header, @Body OauthMobileLogin2FAParameters credentials);

    @POST("oauth/token/create")
    Observable<TokenOauth> mobileIgnore2fa(@Header("AppVersion") String header, @Body OauthMobileLoginIgnore2FAParameters credentials);

    /**
     * Unlike the oauth/token/create calls, this one sends no AppVersion header.
     */
    @POST("oauth/mobile/otp")
    Observable<TokenOauth> mobileOtp(@Body OauthMobileOtpParameters parameters);

    @POST("oauth/token/create")
    Observable<TokenOauth> tokenOauth(@Header("AppVersion") String header, @Body OauthTokenParameters parameters);

    @POST("oauth/token/create")
    Observable<TokenOauth> tokenOauthMicrosoft(@Header("AppVersion") String header, @Body OauthTokenParametersMicrosoft parameters);

    @POST("oauth/token/create")
    Observable<TokenCreateOauth> tokenOauthGetNewTokens(@Header("AppVersion") String header, @Body OauthGetNewTokenParameters parameters);

    /**
     * A key is addressed inside its folder, so reading, deleting and updating a key all need both
     * ids.
     */
    @GET("key/{id}/folder/{folder_id}")
    Observable<KeyResponseBody> key(@Path("id") String keyId, @Path("folder_id") String folderId);

    @DELETE("key/{id}/folder/{folder_id}")
    Completable deleteKey(@Path("id") String keyId, @Path("folder_id") String folderId);

    /**
     * In these multipart calls every PartMap entry becomes a named part and the file goes as an
     * extra part; Retrofit skips a null file part but rejects a null map.
     */
    @Multipart
    @POST("key/{id}/folder/{folder_id}")
    Observable<KeyResponseBody> updateKey(@Path("id") String keyId, @Path("folder_id") String folderId, @PartMap Map<String, RequestBody> key, @Part MultipartBody.Part file);

    /**
     * Same verb, path and parameters as updateKey, so both send identical requests for the same
     * arguments.
     */
    @Multipart
    @POST("key/{id}/folder/{folder_id}")
    Observable<KeyResponseBody> updateKeyBackpass(@Path("id") String keyId, @Path("folder_id") String folderId, @PartMap Map<String, RequestBody> key, @Part MultipartBody.Part file);

    /**
     * addKey, addKeyBackpass and addPersonalKey all post the same multipart shape to
     * folder/{id}/key.
     */
    @Multipart
    @POST("folder/{id}/key")
    Observable<KeyResponseBody> addKey(@Path("id") String folderId, @PartMap Map<String, RequestBody> key, @Part MultipartBody.Part file);

    @Multipart
    @POST("folder/{id}/key")
    Observable<KeyResponseBody> addKeyBackpass(@Path("id") String folderId, @PartMap Map<String, RequestBody> key, @Part MultipartBody.Part file);

    @GET("folder/all")
    Observable<List<Folder>> data();

    /**
     * Deprecated, but still a working call.
     */
    @GET("authorization-support")
    @Deprecated
    Single<AuthType> getAuthTypes();

    @GET("secret/key")
    Observable<SecretKey> secretKey();

    @GET("user/profile")
    Observable<UserProfile> userProfile();

    @POST("folder/personal")
    Observable<Folder> addPersonalFolder(@Body AddFolderParameters parameters);

    @POST("folder/group")
    Observable<Folder> addFolder(@Body AddFolderParameters parameters);

    @PUT("folder/{id}/personal")
    Observable<Folder> updatePersonalFolder(@Path("id") String id, @Body AddFolderParameters parameters);

    @PUT("folder/{id}/group")
    Observable<Folder> updateFolder(@Path("id") String id, @Body AddFolderParameters parameters);

    /**
     * Same endpoint as refactoredKeys; the two differ only in the model each element is parsed
     * into.
     */
    @GET("folder/{id}/key/all")
    @Deprecated
    Observable<List<Key>> keys(@Path("id") String folderId);

    @GET("folder/{id}/key/all")
    Observable<List<KeyResponseBody>> refactoredKeys(@Path("id") String folderId);

    @GET("folder/{id}")
    Observable<Folder> folder(@Path("id") String folderId);

    @DELETE("folder/{id}")
    Completable deleteFolder(@Path("id") String folderId);

    /**
     * Wrapping the reply in Response keeps a non-2xx status in the emitted value instead of
     * turning it into an error.
     */
    @GET("check/connection")
    Observable<Response<Void>> checkConnection();

    @GET("config")
    Single<Config> getConfig();

    @GET("global/settings")
    Single<List<GlobalSettingsResponse>> getGlobalSettings();

    @POST("password/generate")
    Observable<Password> password(@Body GeneratePasswordParameters parameters);

    @Streaming
    @GET("mobile/keys/all")
    Observable<ResponseBody> getKeysNewAPI(@Query("multipleFiles") int multipleFiles, @Query("limit") int limit);

    /**
     * Returns the attachment as a raw body for the caller to read.
     */
    @GET("key/{id}/attached/{property}")
    Single<ResponseBody> getKeyAttachment(@Path("id") String keyId, @Path("property") String property);

    @Multipart
    @POST("folder/{id}/key")
    Observable<KeyResponseBody> addPersonalKey(@Path("id") String folderId, @PartMap Map<String, RequestBody> key, @Part MultipartBody.Part file);

    /**
     * Unlike updateKey, which posts, this sends the multipart update with PUT.
     */
    @Multipart
    @PUT("key/{id}/folder/{folder_id}")
    Observable<KeyResponseBody> updatePersonalKey(@Path("id") String keyId, @Path("folder_id") String folderId, @PartMap Map<String, RequestBody> key, @Part MultipartBody.Part file);

    @GET("templates")
    Single<List<TemplateResponse>> getTemplates();
}
