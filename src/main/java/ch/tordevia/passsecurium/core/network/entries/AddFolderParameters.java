package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the folder create and update calls. The security level goes as its decimal string.
 */
public class AddFolderParameters {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("parentId")
    private String parentId;

    @Expose
    @SerializedName("level")
    private String level;

    public AddFolderParameters(String title, String parentId, String level) {
        this.title = title;
        this.parentId = parentId;
        this.level = level;
    }
}
