// Stand-in replacement of the app's server, written from the app's own calls. This file: a plain
// sign-in stand-in for Microsoft's login (MicrosoftAccountManager's authorize URL,
// MicrosoftService.token) and Graph profile (MicrosoftService.profile) for the users of
// data/users.json marked "microsoft": true. It is not Microsoft's service.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import com.google.gson.JsonElement;

import stubserver.Http.Req;
import stubserver.Http.Res;
import stubserver.Store.User;

final class Microsoft {

    private static final class Code {
        User user;
        String clientId;
        String redirectUri;
        String challenge;
        String method;
        long expiresAt;
    }

    private final Store store;
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Store.Session> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();

    Microsoft(Store store) {
        this.store = store;
    }

    /** The stand-in's tenant whose config microsoft.tenant_id is the directory in the path. */
    private String tenantFor(String directory) {
        for (Map.Entry<String, JsonElement> e : Http.obj(store.config, "tenants").entrySet()) {
            if (directory.equals(Http.str(Http.obj(e.getValue().getAsJsonObject(), "microsoft"), "tenant_id", null))) return e.getKey();
        }
        return null;
    }

    /** login.microsoftonline.com/{directory}/oauth2/v2.0/authorize | token. */
    Res handle(Req r, String directory, String operation) {
        // A tenant is found only when its configured tenant_id equals the path segment, so the
        // shared segments Microsoft accepts there, such as common, organizations and consumers,
        // get a 400 here.
        String tenant = tenantFor(directory);
        if (tenant == null) return Http.oauthError(400, "invalid_request", "Tenant '" + directory + "' not found.");
        if (operation.equals("authorize")) return authorize(r, tenant);
        return r.method.equals("POST") ? token(r, tenant) : Http.oauthError(405, "invalid_request", "Use POST.");
    }

    /**
     * GET shows a sign-in form carrying the query; POST (email, password and the query) checks
     * the user and redirects to redirect_uri with code and state (in the fragment for
     * response_mode=fragment).
     */
    private Res authorize(Req r, String tenant) {
        Map<String, String> p = new LinkedHashMap<>(r.query);
        if (r.method.equals("POST")) p.putAll(r.params());
        String clientId = Http.str(Http.obj(store.tenant(tenant), "microsoft"), "client_id", null);
        if (!Objects.equals(clientId, p.get("client_id")) || p.get("redirect_uri") == null) return Http.html(400, page("Unknown client_id or missing redirect_uri.", Map.of()));
        if (!r.method.equals("POST")) return Http.html(200, page(null, p));
        User u = store.userByEmail(tenant, p.getOrDefault("email", ""));
        if (u == null || !u.microsoft || !u.password.equals(p.get("password"))) return Http.html(200, page("Wrong e-mail or password.", p));
        Code c = new Code();
        c.user = u;
        c.clientId = p.get("client_id");
        c.redirectUri = p.get("redirect_uri");
        c.challenge = p.get("code_challenge");
        c.method = p.getOrDefault("code_challenge_method", "plain");
        c.expiresAt = System.currentTimeMillis() + 600_000;
        String code = store.randomToken();
        codes.put(code, c);
        // Only response_mode=fragment changes the separator; Microsoft also supports form_post,
        // which here falls through to a query-string redirect.
        String sep = "fragment".equals(p.get("response_mode")) ? "#" : c.redirectUri.contains("?") ? "&" : "?";
        String location = c.redirectUri + sep + "code=" + enc(code) + (p.get("state") == null ? "" : "&state=" + enc(p.get("state")));
        return new Res(302, "text/plain", new byte[0]).header("Location", location);
    }

    private static String page(String error, Map<String, String> query) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><title>Sign in (stand-in)</title></head><body>");
        sb.append("<h1>Sign in</h1>");
        if (error != null) sb.append("<p id=\"error\">").append(esc(error)).append("</p>");
        sb.append("<form method=\"post\">");
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!e.getKey().equals("email") && !e.getKey().equals("password")) sb.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\">");
        }
        sb.append("<input name=\"email\" type=\"email\" placeholder=\"E-mail\">");
        sb.append("<input name=\"password\" type=\"password\" placeholder=\"Password\">");
        sb.append("<button type=\"submit\">Sign in</button></form></body></html>");
        return sb.toString();
    }

    /** Authorization-code (with PKCE) and refresh grants; {token_type, scope, expires_in, access_token, refresh_token}. */
    private Res token(Req r, String tenant) {
        String grant = r.param("grant_type");
        User u;
        if ("authorization_code".equals(grant)) {
            Code c = codes.remove(String.valueOf(r.param("code")));
            if (c == null || c.expiresAt < System.currentTimeMillis() || !c.user.tenant.equals(tenant)) return Http.oauthError(400, "invalid_grant", "The authorization code is invalid or expired.");
            if (!Objects.equals(c.clientId, r.param("client_id"))) return Http.oauthError(400, "invalid_client", "client_id does not match the authorization request.");
            if (!Objects.equals(c.redirectUri, r.param("redirect_uri"))) return Http.oauthError(400, "invalid_grant", "redirect_uri does not match the authorization request.");
            if (c.challenge != null && !c.challenge.equals(challenge(c.method, String.valueOf(r.param("code_verifier"))))) return Http.oauthError(400, "invalid_grant", "The code_verifier does not match the code_challenge.");
            u = c.user;
        } else if ("refresh_token".equals(grant)) {
            u = refreshTokens.remove(String.valueOf(r.param("refresh_token")));
            if (u == null) return Http.oauthError(400, "invalid_grant", "The refresh token is invalid.");
        } else {
            return Http.oauthError(400, "unsupported_grant_type", "Unsupported grant_type " + grant);
        }
        // Both tokens are opaque random strings, not the JWT access tokens Microsoft issues, and
        // the refresh token is stored with no expiry, so it stays valid until it is used.
        String access = store.randomToken();
        String refresh = store.randomToken();
        accessTokens.put(access, new Store.Session(u, System.currentTimeMillis() + 3_600_000));
        refreshTokens.put(refresh, u);
        return Http.json(200, Http.map("token_type", "Bearer",
                "scope", r.param("scope") == null ? "user.read" : r.param("scope"), "expires_in", 3599,
                "access_token", access, "refresh_token", refresh));
    }

    private static String challenge(String method, String verifier) {
        if (!"S256".equals(method)) return verifier;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user of a live stand-in Microsoft access token, or null. */
    User userFor(String accessToken) {
        Store.Session s = accessToken == null ? null : accessTokens.get(accessToken);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : s.user;
    }

    /** graph.microsoft.com/v1.0/me with "Bearer x". */
    Res me(Req r) {
        String h = String.valueOf(r.header("Authorization"));
        User u = userFor(h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null);
        if (u == null) return Http.json(401, Map.of("error", Map.of("code", "InvalidAuthenticationToken", "message", "Access token is empty or invalid.")));
        return Http.json(200, Http.map("id", UUID.nameUUIDFromBytes(u.id().getBytes(StandardCharsets.UTF_8)).toString(),
                "displayName", u.fullName == null ? u.username : u.fullName, "mail", u.email,
                "userPrincipalName", u.email));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
