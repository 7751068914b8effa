// Stand-in replacement of the app's server, written from the app's own calls (core/network
// EnterpriseService, EnterpriseUtilService, ApiInterceptor, TokenAuthenticator,
// refactoring/feature/**/data/remote, securium.sdk.account.SharedAccountManager). This file: the
// routes under each base URL and their handlers.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Http.Part;
import stubserver.Http.Req;
import stubserver.Http.Res;
import stubserver.Store.Folder;
import stubserver.Store.Key;
import stubserver.Store.User;

final class Api {

    /** Base URLs: ApiFactory's backpass URL (private/business) and its /passsecurium form (enterprise). */
    private static final Pattern API = Pattern.compile("^(/(?:passsecurium/)?backpass/api/v2/)(.*)$");
    private static final Pattern MICROSOFT = Pattern.compile("^/([^/]+)/oauth2/v2\\.0/(authorize|token)$");
    /** ApiInterceptor's registration post: {www|fdev|fstg}.vault.example[/en]/api/vault/registration. */
    private static final Pattern REGISTRATION = Pattern.compile("^(/[a-z]{2})?/api/vault/registration/?$");
    /** Text parts of the key multipart body; any other part is an attachment field. */
    private static final Set<String> KEY_TEXT_PARTS = Set.of("encryptionEnabled", "title", "uri", "folders", "logo", "template", "data", "favorite");
    private static final String TITLE_IN_USE = "This title is already in use.";
    private static final String BLANK = "This value should not be blank.";

    private final Store store;
    private final Microsoft microsoft;
    private final SecureRandom random = new SecureRandom();

    Api(Store store) {
        this.store = store;
        this.microsoft = new Microsoft(store);
    }

    Res handle(Req r) {
        synchronized (store) {
            String tenant = store.tenantOf(r.host);
            Matcher m;
            // Microsoft Graph's GET /v1.0/me, which the real service answers with the signed-in
            // user's profile, is answered here by the local Microsoft object instead of
            // Microsoft's service.
            if (r.path.equals("/v1.0/me") && r.method.equals("GET")) return microsoft.me(r);
            // Paths shaped like the Microsoft identity platform's /{tenant}/oauth2/v2.0/authorize
            // and /token endpoints are also served by the local Microsoft object instead of by
            // Microsoft. The tenant segment is URL-decoded before it is passed on.
            if ((m = MICROSOFT.matcher(r.path)).matches()) return microsoft.handle(r, Http.decode(m.group(1)), m.group(2));
            if (r.path.equals("/controlium/api/vpn-state") && r.method.equals("GET")) return vpnState(tenant);
            if (REGISTRATION.matcher(r.path).matches() && r.method.equals("POST")) return registration(r, tenant);
            m = API.matcher(r.path);
            if (!m.matches()) return Http.notFound("No route for " + r.method + " " + r.path);
            r.prefix = m.group(1);
            String rest = m.group(2).replaceAll("/$", "");
            String[] raw = rest.isEmpty() ? new String[0] : rest.split("/");
            r.seg = new String[raw.length];
            for (int i = 0; i < raw.length; i++) {
                r.seg[i] = Http.decode(raw[i]);
            }
            return api(r, tenant);
        }
    }

    /** Matches method and path segments; "*" matches any one segment. */
    private static boolean is(Req r, String method, String... pattern) {
        if (!r.method.equals(method) || r.seg.length != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(r.seg[i])) return false;
        }
        return true;
    }

    private Res api(Req r, String tenant) {
        if (is(r, "POST", "oauth", "token", "create")) return oauthToken(r, tenant);
        if (is(r, "POST", "token", "create")) return tokenCreate(r, tenant);
        if (is(r, "POST", "oauth", "mobile", "otp")) return mobileOtp(r, tenant);
        if (is(r, "POST", "user", "register-portal")) return register(r.params(), tenant);
        if (is(r, "GET", "config")) return config(tenant);
        User u = authenticate(r, tenant);
        if (u == null) return Http.oauthError(401, "invalid_grant", "The access token is missing, invalid or expired.");
        String[] s = r.seg;
        if (is(r, "GET", "user", "profile")) return profile(u);
        if (is(r, "GET", "secret", "key")) return Http.json(200, Map.of("key", u.salt));
        if (is(r, "GET", "global", "settings")) return Http.json(200, store.settings);
        if (is(r, "GET", "templates")) return Http.json(200, templates(u));
        if (is(r, "POST", "password", "generate")) return generatePassword(r);
        if (is(r, "GET", "folder", "all")) return Http.json(200, store.topLevel(u).stream().map(f -> folderJson(u, f)).collect(Collectors.toList()));
        if (is(r, "POST", "folder", "personal") || is(r, "POST", "folder", "group")) return createFolder(r, u, s[1]);
        if (is(r, "GET", "folder", "*")) {
            Folder f = visibleFolder(u, s[1]);
            return f == null ? Http.notFound("Folder not found.") : Http.json(200, folderJson(u, f));
        }
        if (is(r, "DELETE", "folder", "*")) return deleteFolder(u, s[1]);
        if (is(r, "PUT", "folder", "*", "personal") || is(r, "PUT", "folder", "*", "group")) return updateFolder(r, u, s[1], s[2]);
        if (is(r, "GET", "folder", "*", "key", "all")) return folderKeys(r, u, s[1]);
        if (is(r, "POST", "folder", "*", "key")) return createKey(r, u, s[1]);
        if (is(r, "GET", "key", "*", "folder", "*")) return getKey(r, u, s[1], s[3]);
        if (is(r, "POST", "key", "*", "folder", "*") || is(r, "PUT", "key", "*", "folder", "*")) return updateKey(r, u, s[1], s[3]);
        if (is(r, "DELETE", "key", "*", "folder", "*")) return deleteKey(u, s[1], s[3]);
        if (is(r, "GET", "key", "*", "attached", "*")) return attachment(u, s[1], s[3]);
        if (is(r, "GET", "key", "*", "logs")) {
            Key k = store.keys.get(s[1]);
            return k == null || !visible(u, k) ? Http.notFound("Key not found.") : Http.json(200, k.logs);
        }
        return Http.notFound("No route for " + r.method + " " + r.path);
    }

    /** Authorization "Bearer x" or "Oauth x" with a live token of this host's tenant. */
    private User authenticate(Req r, String tenant) {
        String h = r.header("Authorization");
        String[] p = h == null ? new String[0] : h.trim().split("\\s+", 2);
        if (p.length < 2 || !(p[0].equalsIgnoreCase("bearer") || p[0].equalsIgnoreCase("oauth"))) return null;
        Store.Session s = store.session(p[1]);
        return s == null || !s.user.tenant.equals(tenant) || s.user.blocked ? null : s.user;
    }

    // ---- sign-in ------------------------------------------------------------------------------

    /**
     * POST {base}oauth/token/create. Called by ApiFactory (JSON bodies: OauthTokenParameters,
     * OauthMobileLogin2FAParameters, OauthMobileLoginIgnore2FAParameters,
     * OauthTokenParametersMicrosoft, OauthGetNewTokenParameters) and, for the sdk's
     * SecuriumOAuth20Service (ScribeJava), form-encoded. For the sdk, SecuriumOAuth2Api's access
     * token endpoint per product is ApiFactory's ENTERPRISE base plus this path:
     * https://{productId}.vaultcorp.example/passsecurium/backpass/api/v2/oauth/token/create (a
     * productId containing "." is the host itself). Both body forms are read alike:
     * - grant_type=password (also when absent): username, password, device_id, device_name, and
     *   for the 2FA step code (or verification_code). domain and client credentials (Basic header
     *   or client_id) are accepted and not checked. An ignore-2FA body is a plain password grant;
     *   it passes 2FA only from a device_id that a code verified within trusted_device_days.
     * - grant_type=refresh_token: refresh_token (rotated on use), device_id, device_name.
     * 200: {access_token, token_type "bearer", expires_in, access_token_expires_at, refresh_token,
     * refresh_token_expires_at, scope, username, jabber_domain[, otp_token_expired]}.
     * 401 {error, error_description}: invalid_credentials, account_is_blocked,
     * account_not_activated, verification_code_required, invalid_verification_code,
     * mobile_otp_required. A bad refresh token is 400 invalid_grant, so that TokenAuthenticator
     * does not start a re-login on it.
     */
    private Res oauthToken(Req r, String tenant) {
        String grant = r.param("grant_type");
        if ("refresh_token".equals(grant)) {
            User u = store.useRefreshToken(r.param("refresh_token"));
            if (u == null || !u.tenant.equals(tenant)) return Http.oauthError(400, "invalid_grant", "Invalid refresh token");
            Res blocked = blockedOrInactive(u);
            return blocked != null ? blocked : Http.json(200, store.issue(u));
        }
        if (grant != null && !grant.equals("password")) return Http.oauthError(400, "unsupported_grant_type", "Unsupported grant_type " + grant);
        Object result = login(r, tenant);
        return result instanceof Res ? (Res) result : Http.json(200, store.issue((User) result));
    }

    /** Checks a password sign-in with the user's 2FA and OTP rules: a User, or an error Res. */
    private Object login(Req r, String tenant) {
        User u = store.user(tenant, r.param("username", "email"));
        String password = r.params().get("password");
        if (u == null || !u.password.equals(password)) return Http.oauthError(401, "invalid_credentials", "Invalid credentials.");
        Res blocked = blockedOrInactive(u);
        if (blocked != null) return blocked;
        String device = String.valueOf(r.param("device_id"));
        if (u.twoFactor) {
            String code = r.param("code", "verification_code");
            if (code != null && !store.takeVerificationCode(u, code)) {
                return Http.oauthError(401, "invalid_verification_code", "The verification code is invalid.");
            } else if (code != null) {
                store.trustDevice(u, device);
            } else if (!store.trusted(u, device)) {
                store.sendVerificationCode(u);
                return Http.oauthError(401, "verification_code_required", "A verification code was sent to " + u.email + ".");
            }
        }
        if (u.otpSecret != null && !store.otpSession(u)) return Http.oauthError(401, "mobile_otp_required", "A one-time password is required.");
        return u;
    }

    private static Res blockedOrInactive(User u) {
        if (u.blocked) return Http.oauthError(401, "account_is_blocked", "The account is blocked.");
        if (u.activated) return null;
        // error/error_description for the LoginErrorBody reader, detail/code/type for TokenErrorHandler's.
        return Http.json(401, Http.map("error", "account_not_activated",
                "error_description", "The account is not activated.", "detail", "The account is not activated.",
                "code", 401, "type", "error"));
    }

    /**
     * POST {base}oauth/mobile/otp (OauthMobileOtpParameters): username, password, otp (or code),
     * an RFC 6238 code of the user's otp_secret. Opens an OTP session of otp_session_hours in
     * which that user's password grants need no OTP; otp_token_expired tells its end.
     */
    private Res mobileOtp(Req r, String tenant) {
        User u = store.user(tenant, r.param("username", "email"));
        if (u == null || !u.password.equals(r.params().get("password"))) return Http.oauthError(401, "invalid_credentials", "Invalid credentials.");
        Res blocked = blockedOrInactive(u);
        if (blocked != null) return blocked;
        if (u.otpSecret == null) return Http.oauthError(401, "otp_disabled", "One-time passwords are not enabled for this account.");
        String otp = r.param("otp", "code");
        if (otp == null) return Http.oauthError(401, "mobile_otp_required", "A one-time password is required.");
        if (!Store.totpValid(u.otpSecret, otp)) return Http.oauthError(401, "invalid_otp_code", "The one-time password is invalid.");
        store.startOtpSession(u);
        return Http.json(200, store.issue(u));
    }

    /**
     * POST {base}token/create. Credentials (username, password) get Token {token}; AzureToken
     * (token, or azure_token / access_token) with a Microsoft stand-in access token gets the token
     * pair of the user with that e-mail in this tenant.
     */
    private Res tokenCreate(Req r, String tenant) {
        if (r.params().containsKey("password")) {
            Object result = login(r, tenant);
            return result instanceof Res ? (Res) result : Http.json(200, Map.of("token", store.issue((User) result).get("access_token")));
        }
        User u = microsoft.userFor(r.param("token", "azure_token", "access_token"));
        if (u == null || !u.tenant.equals(tenant)) return Http.oauthError(401, "invalid_credentials", "The Microsoft token is not valid for this customer.");
        Res blocked = blockedOrInactive(u);
        return blocked != null ? blocked : Http.json(200, store.issue(u));
    }

    // ---- registration -------------------------------------------------------------------------

    /**
     * ApiInterceptor's post: multipart part "data" = CipherUtil.encryptRequest(
     * "email=..&password=..&userAgent=..&version=.."). Read as Base64(IV[16] +
     * AES/CBC/PKCS5Padding ciphertext) under the key SHA-256(config.registration_secret), or,
     * failing that, as the plain form string.
     */
    private Res registration(Req r, String tenant) {
        String data = null;
        for (Part p : r.parts()) {
            if (p.name.equals("data")) data = p.text().trim();
        }
        if (data == null) return Http.apiError(400, "validation_error", "messages", "The part data is missing.");
        String plain = decryptRegistration(data, Http.str(store.config, "registration_secret", ""));
        if (plain == null) return Http.apiError(400, "validation_error", "messages", "The registration data cannot be read.");
        return register(Http.form(plain), tenant);
    }

    private static String decryptRegistration(String data, String secret) {
        try {
            byte[] all = Base64.getDecoder().decode(data);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
            return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return data.startsWith("email=") ? data : null;
        }
    }

    /** Adds a user of this host's tenant (if it has "registration": true) from {email, password, userAgent, version}. */
    private Res register(Map<String, String> f, String tenant) {
        if (!"true".equals(Http.str(store.tenant(tenant), "registration", "false"))) return Http.forbidden("This customer has no self-registration.");
        String email = f.getOrDefault("email", "").trim();
        String password = f.getOrDefault("password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Http.apiError(400, "validation_error", "email", "This value is not a valid email address.");
        if (store.user(tenant, email) != null) return Http.apiError(400, "validation_error", "email", "This email is already registered.");
        String weakness = weakness(password, requirement(Http.num(store.config, "registration_password_level", 2)));
        if (weakness != null) return Http.apiError(400, "validation_error", "password", weakness);
        User u = new User();
        u.username = email;
        u.password = password;
        u.tenant = tenant;
        u.rate = Http.str(store.config, "registration_rate", "Free");
        store.addUser(u);
        return Http.json(201, Map.of("detail", "The account " + email + " was registered."));
    }

    // ---- settings -----------------------------------------------------------------------------

    /** GET {base}config, also before sign-in: the tenant's sections that Config.java reads. */
    private Res config(String tenant) {
        JsonObject t = store.tenant(tenant);
        if (t.size() == 0) return Http.notFound("Unknown customer " + tenant + ".");
        JsonObject c = new JsonObject();
        for (String k : List.of("authorization-support", "encryptor", "microsoft", "history-state", "minimal_required_android_app_version", "rate")) {
            if (t.has(k)) c.add(k, t.get(k));
        }
        return Http.json(200, c);
    }

    /** GET https://{pid}.vaultcorp.example/controlium/api/vpn-state: [{vpn, product}]. */
    private Res vpnState(String tenant) {
        return Http.json(200, Http.obj(store.tenant(tenant), "vpn").entrySet().stream()
                .map(e -> Map.of("vpn", e.getValue().getAsBoolean(), "product", e.getKey())).collect(Collectors.toList()));
    }

    private Res profile(User u) {
        return Http.json(200, Http.map("email", u.email, "full_name", u.fullName, "username", u.username,
                "offlineMode", u.offlineMode, "rate", u.rate, "roles", u.role));
    }

    /** Templates whose product_type covers the user's rate. */
    private List<JsonElement> templates(User u) {
        JsonPrimitive type = new JsonPrimitive(Store.productType(u.rate));
        return store.templates.asList().stream().filter(t -> t.getAsJsonObject().getAsJsonArray("product_type").contains(type)).collect(Collectors.toList());
    }

    /** The PASSWORD_REQUIREMENTS entry of a level (1-4) from the global settings. */
    private JsonObject requirement(long level) {
        for (JsonElement s : store.settings) {
            JsonObject o = s.getAsJsonObject();
            if (!"PASSWORD_REQUIREMENTS".equals(Http.str(o, "setting", "")) || !o.get("value").isJsonArray()) continue;
            for (JsonElement v : o.getAsJsonArray("value")) {
                if (Math.round(v.getAsJsonObject().get("value").getAsDouble()) == level) return v.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private static final String[] CLASSES = {"abcdefghijkmnopqrstuvwxyz", "ABCDEFGHJKLMNPQRSTUVWXYZ", "23456789", "!#$%&*+-=?@_"};
    private static final String[] PRESENCE = {"lowercase_letters_presence", "uppercase_letters_presence", "digits_presence", "specialchars_presence"};
    private static final String[] PATTERNS = {".*[a-z].*", ".*[A-Z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*"};

    private static boolean flag(JsonObject req, String name) {
        return req.has(name) && req.get(name).getAsBoolean();
    }

    private static long minLength(JsonObject req) {
        return req.has("min_characters_count") ? Math.round(req.get("min_characters_count").getAsDouble()) : 8;
    }

    private static String weakness(String pw, JsonObject req) {
        if (pw.length() < minLength(req)) return "The password must be at least " + minLength(req) + " characters long.";
        for (int i = 0; i < PRESENCE.length; i++) {
            if (flag(req, PRESENCE[i]) && !pw.matches(PATTERNS[i])) {
                return "The password must contain lowercase and uppercase letters, digits and special characters.";
            }
        }
        return null;
    }

    /**
     * POST {base}password/generate (GeneratePasswordParameters): length and level (1-4: the
     * PASSWORD_REQUIREMENTS entry to meet), numbers or numeric strings, both optional. 200: {password}.
     */
    private Res generatePassword(Req r) {
        JsonObject req = requirement(Math.max(1, Math.min(4, parseInt(r.param("level"), 4))));
        long length = Math.min(128, Math.max(minLength(req), parseInt(r.param("length"), 16)));
        List<Character> chars = new ArrayList<>();
        for (int i = 0; i < CLASSES.length; i++) {
            if (flag(req, PRESENCE[i])) chars.add(CLASSES[i].charAt(random.nextInt(CLASSES[i].length())));
        }
        String all = String.join("", CLASSES);
        while (chars.size() < length) {
            chars.add(all.charAt(random.nextInt(all.length())));
        }
        Collections.shuffle(chars, random);
        StringBuilder sb = new StringBuilder();
        chars.forEach(sb::append);
        return Http.json(200, Map.of("password", sb.toString()));
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- folders ------------------------------------------------------------------------------

    private Folder visibleFolder(User u, String id) {
        Folder f = store.folders.get(id);
        return f == null || store.access(u, f) == null ? null : f;
    }

    private boolean writable(User u, Folder f) {
        return Store.WRITE.equals(store.access(u, f));
    }

    /** Folder JSON as Folder.java reads it, with the visible subtree in children. */
    private Map<String, Object> folderJson(User u, Folder f) {
        Map<String, Object> m = Http.map("id", f.id, "title", f.title, "type", f.type,
                "updatedAt", Store.DATE.format(Instant.ofEpochMilli(f.updatedAt)),
                "contentUpdatedAt", Store.DATE.format(Instant.ofEpochMilli(f.contentUpdatedAt)),
                "level_security", f.level, "countKeys", store.keysIn(f.id).size());
        if (f.parentId != null) m.put("root", f.parentId);
        m.put("access", store.access(u, f));
        m.put("children", store.children(f).stream().filter(c -> store.access(u, c) != null).map(c -> folderJson(u, c)).collect(Collectors.toList()));
        m.put("key", List.of());
        return m;
    }

    /**
     * The parent named by AddFolderParameters' parentId (also read as parent_id or parent):
     * absent, empty or the app's local root id ("ROOT_...") is the top level (null); an unknown
     * id gives a 404 Res.
     */
    private Object parentOf(Req r, User u) {
        String id = r.param("parentId", "parent_id", "parent");
        if (id == null || id.startsWith("ROOT")) return null;
        Folder p = visibleFolder(u, id);
        return p != null ? p : Http.notFound("Parent folder not found.");
    }

    private boolean titleTaken(String title, Folder parent, String type, String tenant, String owner, Folder self) {
        for (Folder f : store.siblings(parent == null ? null : parent.id, type, tenant, owner)) {
            if (f != self && f.title.equalsIgnoreCase(title)) return true;
        }
        return false;
    }

    /** Whether a folder of this type may be placed (or changed) under parent; null when it may. */
    private Res placementError(User u, String type, Folder parent) {
        if (type.equals(Store.GROUP) && store.limit(u, "group_folders") == 0) {
            return Http.apiError(402, "abo_limits", "messages", "The " + u.rate + " plan has no group folders.");
        }
        if (parent == null) {
            return type.equals(Store.GROUP) && !u.isManager() ? Http.forbidden("Only managers and administrators may change top-level group folders.") : null;
        }
        if (!parent.type.equals(type)) return Http.apiError(400, "validation_error", "messages", "A " + type + " folder cannot be placed in a " + parent.type + " folder.");
        return writable(u, parent) ? null : Http.forbidden("You have no write access to the folder " + parent.title + ".");
    }

    /** POST {base}folder/personal | folder/group (AddFolderParameters: title, parentId, level). */
    private Res createFolder(Req r, User u, String type) {
        String title = r.param("title") == null ? "" : r.param("title").trim();
        int level = parseInt(r.param("level", "level_security"), 1);
        if (title.isEmpty()) return Http.apiError(400, "validation_error", "title", BLANK);
        if (level < 1 || level > 4) return Http.apiError(400, "validation_error", "messages", "The security level must be 1 to 4.");
        Object p = parentOf(r, u);
        if (p instanceof Res) return (Res) p;
        Folder parent = (Folder) p;
        String owner = null;
        if (type.equals(Store.PERSONAL)) {
            long max = store.limit(u, "folders");
            if (max >= 0 && store.personalFolderCount(u) >= max) return Http.apiError(402, "abo_limits", "messages", "The " + u.rate + " plan allows " + max + " folders.");
            parent = parent == null ? store.folders.get(u.personalFolderId) : parent;
            owner = u.id();
        }
        Res error = placementError(u, type, parent);
        if (error != null) return error;
        if (titleTaken(title, parent, type, u.tenant, owner, null)) return Http.apiError(400, "validation_error", "title", TITLE_IN_USE);
        Folder f = store.newFolder(null, title, type, parent == null ? null : parent.id, u.tenant, owner, level);
        if (type.equals(Store.GROUP)) f.access.put(u.username, Store.WRITE);
        return Http.json(201, folderJson(u, f));
    }

    /** PUT {base}folder/{id}/personal | group: rename, change the level, move under a new parentId. */
    private Res updateFolder(Req r, User u, String id, String type) {
        Folder f = visibleFolder(u, id);
        if (f == null) return Http.notFound("Folder not found.");
        if (!f.type.equals(type)) return Http.apiError(400, "validation_error", "messages", "The folder is not a " + type + " folder.");
        if (f.id.equals(u.personalFolderId) || !writable(u, f)) return Http.forbidden("You may not change the folder " + f.title + ".");
        String title = r.param("title") == null ? f.title : r.param("title").trim();
        int level = parseInt(r.param("level", "level_security"), f.level);
        if (title.isEmpty()) return Http.apiError(400, "validation_error", "title", BLANK);
        if (level < 1 || level > 4) return Http.apiError(400, "validation_error", "messages", "The security level must be 1 to 4.");
        Folder parent = store.parent(f);
        if (r.params().containsKey("parentId") || r.params().containsKey("parent_id") || r.params().containsKey("parent")) {
            Object p = parentOf(r, u);
            if (p instanceof Res) return (Res) p;
            parent = p == null && type.equals(Store.PERSONAL) ? store.folders.get(u.personalFolderId) : (Folder) p;
            if (parent != null && store.isWithin(parent, f)) return Http.apiError(400, "validation_error", "messages", "A folder cannot be moved into itself.");
            if (!Objects.equals(parent == null ? null : parent.id, f.parentId)) {
                Res error = placementError(u, type, parent);
                error = error == null && f.parentId == null ? placementError(u, type, null) : error;
                if (error != null) return error;
            }
        }
        if (titleTaken(title, parent, f.type, f.tenant, f.owner, f)) return Http.apiError(400, "validation_error", "title", TITLE_IN_USE);
        f.title = title;
        f.level = level;
        f.parentId = parent == null ? null : parent.id;
        f.updatedAt = System.currentTimeMillis();
        return Http.json(200, folderJson(u, f));
    }

    /** DELETE {base}folder/{id}: the folder, its subfolders and the keys that live in them. */
    private Res deleteFolder(User u, String id) {
        Folder f = visibleFolder(u, id);
        if (f == null) return Http.notFound("Folder not found.");
        if (f.id.equals(u.personalFolderId) || !writable(u, f) || (f.parentId == null && !u.isManager())) {
            return Http.forbidden("You may not delete the folder " + f.title + ".");
        }
        store.deleteFolder(f);
        return Http.noContent();
    }

    // ---- keys ---------------------------------------------------------------------------------

    /** Whether the user may read a folder that holds the key. */
    private boolean visible(User u, Key k) {
        List<String> ids = new ArrayList<>(k.folders);
        ids.add(k.mainFolderId);
        for (String id : ids) {
            Folder f = store.folders.get(id);
            if (f != null && store.canRead(u, f)) return true;
        }
        return false;
    }

    /** KeyResponseBody's shape; data stays the JSON text the app sent. */
    private Map<String, Object> keyJson(Req r, Key k) {
        List<Object> files = new ArrayList<>();
        k.files.forEach((property, a) -> files.add(Map.of("fileName", a.fileName, "propertyName", property)));
        return Http.map("id", k.id, "uri", k.uri == null ? "" : k.uri,
                "createdAt", String.valueOf(k.createdAt / 1000), "updatedAt", String.valueOf(k.updatedAt / 1000),
                "data", k.data, "encryptionEnabled", k.encryptionEnabled, "favorite", k.favorite,
                "fileName", k.files.isEmpty() ? "" : k.files.values().iterator().next().fileName,
                "folders", k.folders, "logo", k.logo == null ? "" : k.logo, "mainFolderId", k.mainFolderId,
                "title", k.title, "_links", Map.of("logs", r.prefix + "key/" + k.id + "/logs"),
                "template", k.template, "keyFiles", files);
    }

    private Res folderKeys(Req r, User u, String folderId) {
        Folder f = visibleFolder(u, folderId);
        if (f == null) return Http.notFound("Folder not found.");
        if (!store.canRead(u, f)) return Http.forbidden("You have no access to the folder " + f.title + ".");
        return Http.json(200, store.keysIn(f.id).stream().map(k -> keyJson(r, k)).collect(Collectors.toList()));
    }

    private Res getKey(Req r, User u, String keyId, String folderId) {
        Key k = store.keys.get(keyId);
        Folder f = visibleFolder(u, folderId);
        if (k == null || f == null || !k.in(folderId)) return Http.notFound("Key not found.");
        return store.canRead(u, f) ? Http.json(200, keyJson(r, k)) : Http.forbidden("You have no access to the folder " + f.title + ".");
    }

    /** Checks the text parts that are present; null when they are fine. */
    private Res keyPartsError(User u, Map<String, Part> parts, Folder folder, Key self) {
        Part title = parts.get("title");
        if (title != null && title.text().trim().isEmpty()) return Http.apiError(400, "validation_error", "title", BLANK);
        for (Key k : title == null ? List.<Key>of() : store.keysIn(folder.id)) {
            if (k != self && k.title.equalsIgnoreCase(title.text().trim())) return Http.apiError(400, "validation_error", "title", TITLE_IN_USE);
        }
        if (parts.containsKey("template") && !templates(u).stream().anyMatch(t -> Http.str(t.getAsJsonObject(), "title", "").equals(parts.get("template").text().trim()))) {
            return Http.apiError(400, "validation_error", "messages", "Unknown template " + parts.get("template").text() + ".");
        }
        if (parts.containsKey("data")) {
            JsonElement data;
            try {
                data = JsonParser.parseString(parts.get("data").text());
            } catch (RuntimeException e) {
                data = null;
            }
            if (data == null || !data.isJsonObject()) return Http.apiError(400, "validation_error", "messages", "data must be a JSON object.");
        }
        for (String id : parts.containsKey("folders") ? ids(parts.get("folders").text()) : List.<String>of()) {
            Folder f = visibleFolder(u, id);
            if (f == null || !writable(u, f)) return Http.forbidden("You have no write access to the folder " + id + ".");
        }
        return null;
    }

    /** A folders part: a JSON array or a comma-separated list of ids. */
    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        String t = text.trim();
        if (t.startsWith("[")) {
            JsonParser.parseString(t).getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        } else if (!t.isEmpty() && !t.equals("null")) {
            for (String s : t.split(",")) {
                ids.add(s.trim());
            }
        }
        return ids;
    }

    /** Applies the parts present: texts, file parts (kept per field name), "0" parts (removal). */
    private static void apply(Key k, Map<String, Part> parts) {
        for (Part p : parts.values()) {
            String v = p.text();
            boolean on = v.trim().equals("1") || v.trim().equalsIgnoreCase("true");
            if (p.fileName != null) {
                Store.Attachment a = new Store.Attachment();
                a.fileName = p.fileName;
                a.contentType = p.contentType == null ? "application/octet-stream" : p.contentType;
                a.data = p.data;
                k.files.put(p.name, a);
                continue;
            }
            switch (KEY_TEXT_PARTS.contains(p.name) ? p.name : "attachment") {
                case "attachment" -> {
                    if (v.trim().equals("0")) k.files.remove(p.name);
                }
                case "title" -> k.title = v.trim();
                case "uri" -> k.uri = v;
                case "logo" -> k.logo = v;
                case "template" -> k.template = v.trim();
                case "data" -> k.data = v;
                case "encryptionEnabled" -> k.encryptionEnabled = on;
                case "favorite" -> k.favorite = on;
                default -> {
                    k.folders.clear();
                    ids(v).stream().filter(id -> !id.equals(k.mainFolderId)).distinct().forEach(k.folders::add);
                }
            }
        }
    }

    private static Map<String, Part> byName(List<Part> parts) {
        Map<String, Part> m = new LinkedHashMap<>();
        parts.forEach(p -> m.put(p.name, p));
        return m;
    }

    /**
     * POST {base}folder/{id}/key, multipart: encryptionEnabled, title, template, data (JSON text
     * of field -> encrypted value), optional uri, folders, logo, and a file part named after its
     * template field (file, photo, qr_barcode, certificate).
     */
    private Res createKey(Req r, User u, String folderId) {
        Folder f = visibleFolder(u, folderId);
        if (f == null) return Http.notFound("Folder not found.");
        if (!writable(u, f)) return Http.forbidden("You have no write access to the folder " + f.title + ".");
        Map<String, Part> parts = byName(r.parts());
        for (String required : List.of("title", "template", "data")) {
            if (!parts.containsKey(required)) return Http.apiError(400, "validation_error", "messages", "The part " + required + " is missing.");
        }
        Res error = keyPartsError(u, parts, f, null);
        if (error != null) return error;
        long max = store.limit(u, "keys");
        if (max >= 0 && f.type.equals(Store.PERSONAL) && store.personalKeyCount(u) >= max) {
            return Http.apiError(402, "abo_limits", "messages", "The " + u.rate + " plan allows " + max + " keys.");
        }
        Key k = new Key();
        k.id = UUID.randomUUID().toString();
        k.mainFolderId = f.id;
        k.createdAt = System.currentTimeMillis();
        apply(k, parts);
        store.keys.put(k.id, k);
        store.touch(k, u, "created");
        return Http.json(201, keyJson(r, k));
    }

    /**
     * POST (or PUT) {base}key/{id}/folder/{fid}: changes the parts present. When the key is not in
     * fid it moves there (ApiFactory.move sends the target folder), which needs write access to
     * both folders.
     */
    private Res updateKey(Req r, User u, String keyId, String folderId) {
        Key k = store.keys.get(keyId);
        Folder target = visibleFolder(u, folderId);
        if (k == null || target == null || !visible(u, k)) return Http.notFound("Key not found.");
        boolean move = !k.in(folderId);
        if (!writable(u, target) || (move && !writable(u, store.folders.get(k.mainFolderId)))) return Http.forbidden("You have no write access to the folder.");
        Map<String, Part> parts = byName(r.parts());
        if (move && !parts.containsKey("title")) {
            Part t = new Part();
            t.name = "title";
            t.data = k.title.getBytes(StandardCharsets.UTF_8);
            parts.put("title", t);
        }
        Res error = keyPartsError(u, parts, target, k);
        if (error != null) return error;
        if (move) {
            store.touchContent(k.mainFolderId);
            k.mainFolderId = target.id;
            k.folders.remove(target.id);
        }
        apply(k, parts);
        store.touch(k, u, move ? "moved" : "updated");
        return Http.json(200, keyJson(r, k));
    }

    /** DELETE {base}key/{id}/folder/{fid}: the key from its main folder, else only its link to fid. */
    private Res deleteKey(User u, String keyId, String folderId) {
        Key k = store.keys.get(keyId);
        Folder f = visibleFolder(u, folderId);
        if (k == null || f == null || !k.in(folderId)) return Http.notFound("Key not found.");
        if (!writable(u, f)) return Http.forbidden("You have no write access to the folder " + f.title + ".");
        store.touch(k, u, "deleted");
        if (k.mainFolderId.equals(folderId)) {
            store.keys.remove(k.id);
        } else {
            k.folders.remove(folderId);
        }
        return Http.noContent();
    }

    /** GET {base}key/{id}/attached/{property}: the raw bytes of the file kept under that field. */
    private Res attachment(User u, String keyId, String property) {
        Key k = store.keys.get(keyId);
        Store.Attachment a = k == null || !visible(u, k) ? null : k.files.get(property);
        if (a == null) return Http.notFound("Attachment not found.");
        String ascii = a.fileName.replaceAll("[^\\x20-\\x7e]|\"", "_");
        return new Res(200, a.contentType, a.data).header("Content-Disposition", "attachment; filename=\"" + ascii
                + "\"; filename*=UTF-8''" + URLEncoder.encode(a.fileName, StandardCharsets.UTF_8).replace("+", "%20"));
    }
}
