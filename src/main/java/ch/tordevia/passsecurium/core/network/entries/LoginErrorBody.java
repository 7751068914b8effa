package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an OAuth error response: {error, error_description}.
 */
public class LoginErrorBody {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("error_description")
    @Expose
    private String error_description;

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    /**
     * Counts as empty when the error or its description is missing.
     */
    public boolean isEmpty() {
        return error == null || error.isEmpty() || error_description == null;
    }
}
