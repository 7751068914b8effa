/*
 * Wraps a single bearer token string read from JSON by Gson and returns it as an
 * Authorization-style value, using a fixed default string whenever no token was set.
 */
package ch.tordevia.passsecurium.core.network.entries;

import ch.tordevia.passsecurium.core.network.entries.common.Account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Token implements IToken {

    public static final String BEARER = "Bearer";

    private static final String FUCKING_HARDCODED_TOKEN = "YOUR_DEFAULT_TOKEN";

    @SerializedName("token")
    @Expose
    private String token;

    public static Token defaultToken() {
        final Token token = new Token();
        token.token = FUCKING_HARDCODED_TOKEN;
        return token;
    }

    public String getToken() {
        // A null token goes through defaultToken(), which always sets the field, so this falls
        // back one level only; either way the result is "Bearer " plus the token, e.g. "abc" gives
        // "Bearer abc".
        return null == token ? defaultToken().getToken() : BEARER + ' ' + token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String token(Account account) {
        return getToken();
    }
}
