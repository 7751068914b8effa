package ch.tordevia.passsecurium.core.network.entries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Username and password of an account, the body of token/create. The product id only tells the
 * account apart and is not sent.
 */
public class Credentials {

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("password")
    private String password;

    private String productId;

    public Credentials(String username, String password, String productId) {
        this.username = username;
        this.password = password;
        this.productId = productId;
    }

    public static Credentials basic(String username, String password, String productId) {
        return new Credentials(username, password, productId);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
