package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of token/create that trades a Microsoft access token for the server's tokens.
 */
public class AzureToken {

    @Expose
    @SerializedName("token")
    private String token;

    public AzureToken(String token) {
        this.token = token;
    }
}
