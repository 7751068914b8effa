/*
 * Builds a refresh_token grant request body on construction. Field initialisers run in order: the
 * device id and name come from DeviceUtils with the application context, and grant_type is fixed.
 * The refresh token is read from the stored OTP refresh token in SharedPreferencesUtil.
 * PSApplication.getContext and SharedPreferencesUtil must therefore be usable before this object
 * is created.
 */
package ch.tordevia.passsecurium.core.network.entries;

import ch.tordevia.passsecurium.refactoring.util.SharedPreferencesUtil;
import ch.tordevia.passsecurium.ui.application.PSApplication;
import ch.tordevia.securium.sdk.account.utils.DeviceUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OauthGetNewTokenParameters {
    @Expose
    @SerializedName("device_id")
    private String device_id = DeviceUtils.getDeviceId(PSApplication.getContext());

    @Expose
    @SerializedName("device_name")
    private String device_name = DeviceUtils.getDeviceName(PSApplication.getContext());;

    @Expose
    @SerializedName("grant_type")
    private String grant_type = "refresh_token";

    /**
     * getRefreshToken may assign this field itself, but the initialiser then overwrites it with
     * the same return value. If nothing is stored, it ends as "".
     */
    @Expose
    @SerializedName("refresh_token")
    private String refresh_token = getRefreshToken();

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setRefreshToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    /**
     * Reads storage on every call and overwrites the field when a token is stored. Calling it
     * after setRefreshToken can therefore replace the value that was set. With nothing stored, it
     * returns "" and leaves the field unchanged.
     */
    public String getRefreshToken() {
        String token = SharedPreferencesUtil.getInstance().getOTPRefreshToken();
        if(token != null) {
            this.refresh_token = token;
            return token;
        }
        return "";
    }
}
