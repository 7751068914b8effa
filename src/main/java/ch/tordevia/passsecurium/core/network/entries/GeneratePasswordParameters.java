package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of password/generate: the length and the security level to meet, as decimal strings.
 */
public class GeneratePasswordParameters {

    @Expose
    @SerializedName("length")
    private String length;

    @Expose
    @SerializedName("level")
    private String level;

    public GeneratePasswordParameters(String length, String level) {
        this.length = length;
        this.level = level;
    }
}
