package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Password sign-in with the 2FA verification code sent to the user.
 */
public class OauthMobileLogin2FAParameters extends OauthTokenParameters {

    @Expose
    @SerializedName("code")
    private String code;

    public OauthMobileLogin2FAParameters(Credentials credentials, String code) {
        super(credentials);
        this.code = code;
    }
}
