/*
 * Describes a key entry to send to the server, with seven text fields. They are serialised by Gson
 * through their annotated names, or sent as multipart parts via getMultipartParameters. Only
 * title, uri, login, password and description have accessors, so otp and logo are fixed at
 * construction.
 */
package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddKeyParameters {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("login")
    private String login;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("uri")
    private String uri;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("otp")
    private String otp;
    @Expose
    @SerializedName("logo")
    private String logo;


    public AddKeyParameters(String title, String uri, String login, String password, String description, String otp, String logo) {
        this.title = title;
        this.uri = uri;
        this.login = login;
        this.password = password;
        this.description = description;
        this.otp = otp;
        this.logo = logo;
    }

    /**
     * uri and description become empty strings, so they are still sent as empty parts, while otp
     * and logo stay null and are left out of the multipart map.
     */
    public AddKeyParameters(String title, String login, String password) {
        this.title = title;
        this.login = login;
        this.password = password;
        this.uri = "";
        this.description = "";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Adds one text/plain part per non-null field, keyed by its JSON name, so null fields are
     * omitted rather than sent empty. For example, the three-argument constructor yields title,
     * login, password, uri, description and encryptionEnabled. The map is a HashMap, so part order
     * is not fixed.
     */
    public Map<String, RequestBody> getMultipartParameters() {
        Map<String, RequestBody> result = new HashMap<>();
        if (title != null) {
            result.put("title", RequestBody.create(MediaType.parse("text/plain"), title));
        }
        if (uri != null) {
            result.put("uri", RequestBody.create(MediaType.parse("text/plain"), uri));
        }
        if (login != null) {
            result.put("login", RequestBody.create(MediaType.parse("text/plain"), login));
        }
        if (password != null) {
            result.put("password", RequestBody.create(MediaType.parse("text/plain"), password));
        }
        if (description != null) {
            result.put("description", RequestBody.create(MediaType.parse("text/plain"), description));
        }
        if (otp != null) {
            result.put("otp", RequestBody.create(MediaType.parse("text/plain"), otp));
        }
        if (logo != null) {
            result.put("logo", RequestBody.create(MediaType.parse("text/plain"), logo));
        }
        // encryptionEnabled is always added with the value "0", whatever the other fields hold.
        result.put("encryptionEnabled", RequestBody.create(MediaType.parse("text/plain"), "0"));
        return result;
    }
}
