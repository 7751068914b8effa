/*
 * Gson mapping of an API error response: a code, a type, a title, an error string and structured
 * details.
 */
package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiErrorBody {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("detail")
    @Expose
    private ApiErrorDetails detail;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("error")
    @Expose
    private String error;

    public Integer getCode() {
        return code;
    }

    public ApiErrorDetails getDetails() {
        return detail;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The body counts as empty without a non-blank title and details, even when error is set. For
     * example, {"error":"x"} gives true.
     */
    public boolean isEmpty() {
        return title == null || title.isEmpty() || detail == null;
    }

    public String getError(){
        return error;
    }
}
