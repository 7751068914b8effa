/*
 * Gson request body holding a username, password and one-time password, all set once in the
 * constructor; with no getters, its values are read only through serialization under the JSON
 * names given.
 */
package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of oauth/mobile/otp: the credentials with the one-time password.
 */
public class OauthMobileOtpParameters {

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("otp")
    private String otp;

    public OauthMobileOtpParameters(String username, String password, String otp) {
        this.username = username;
        this.password = password;
        this.otp = otp;
    }
}
