/*
 * Holds the detail message Gson reads from a registration reply; toString returns it, null when
 * absent.
 */
package ch.tordevia.passsecurium.core.network.entries.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegistrationResponse {

    @Override
    public String toString() {
        return detail;
    }

    @SerializedName("detail")
    @Expose
    private String detail;
}
