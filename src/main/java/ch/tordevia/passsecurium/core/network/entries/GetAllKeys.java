/*
 * Gson-serialised request parameters holding two integers, multipleFiles and limit. Both are set
 * by the constructor and can be changed through setters before sending.
 */
package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllKeys {

    @Expose
    @SerializedName("multipleFiles")
    private int multipleFiles;

    @Expose
    @SerializedName("limit")
    private int limit;

    public GetAllKeys(int multipleFiles, int limit) {
        this.multipleFiles = multipleFiles;
        this.limit = limit;
    }

    public int getMultipleFiles() {
        return multipleFiles;
    }

    public int getLimit() {
        return limit;
    }

    public void setMultipleFiles(int multipleFiles) {
        this.multipleFiles = multipleFiles;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
