package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of secret/key: the user's salt for encrypting key values.
 */
public class SecretKey {

    @SerializedName("key")
    @Expose
    private String key;

    public String getKey() {
        return key;
    }
}
