/*
 * Registration body built through basic, which fills the user agent from the device's Android
 * release, so callers pass only email, password and version; Gson writes the four exposed fields.
 */
package ch.tordevia.passsecurium.core.network.entries;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of user/register-portal. ApiInterceptor reads these JSON names to build the encrypted
 * registration form.
 */
public class RegistrationCredentials {

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("password")
    private String password;

    @Expose
    @SerializedName("userAgent")
    private String userAgent;

    @Expose
    @SerializedName("version")
    private String version;

    /**
     * Private, so the user agent always comes from basic.
     */
    private RegistrationCredentials(String email, String password, String userAgent, String version) {
        this.email = email;
        this.password = password;
        this.userAgent = userAgent;
        this.version = version;
    }

    public static RegistrationCredentials basic(String email, String password, String version) {
        // The agent is "Android " followed by the device's release string.
        return new RegistrationCredentials(email, password, "Android " + Build.VERSION.RELEASE, version);
    }
}
