package ch.tordevia.passsecurium.core.network.entries;

import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.securium.sdk.account.utils.DeviceUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Password sign-in request body for oauth/token/create. The device id and name are read from the
 * application context when the object is constructed.
 */
public class OauthTokenParameters {
    @Expose
    @SerializedName("device_id")
    private String device_id = DeviceUtils.getDeviceId(PSApplication.getContext());

    @Expose
    @SerializedName("device_name")
    private String device_name = DeviceUtils.getDeviceName(PSApplication.getContext());

    @Expose
    @SerializedName("grant_type")
    private String grant_type = "password";

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    public OauthTokenParameters(Credentials credentials) {
        this.username = credentials.getUsername();
        this.password = credentials.getPassword();
    }
}
