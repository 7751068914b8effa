/*
 * Two Microsoft identity calls: reading the signed-in user's profile as a raw body, with a
 * caller-built Authorization header, and swapping an authorization code plus its PKCE
 * code_verifier for tokens.
 */
package ch.tordevia.passsecurium.core.network.services;

import ch.tordevia.passsecurium.core.network.entries.MicrosoftTokenResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MicrosoftService {
    @GET("v1.0/me")
    Observable<ResponseBody> profile(@Header("Authorization") String header);

    /**
     * FormUrlEncoded sends each Field as a form pair in the body, and the Origin header travels
     * with it.
     */
    @FormUrlEncoded
    @POST("oauth2/v2.0/token")
    Observable<MicrosoftTokenResponse> token(@Header("Origin") String origin,
                                    @Field("client_id") String clientId, @Field("scope") String scope,
                                    @Field("grant_type") String grantType, @Field("redirect_uri") String redirectUri,
                                    @Field("code") String code, @Field("code_verifier") String codeVerifier);
}
