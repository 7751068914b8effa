// Stand-in replacement of the app's server, written from the app's own calls (core/network,
// refactoring/feature/**/data/remote, securium.sdk.account). This file: the in-memory state
// (users from data/users.json and registration, folders with their tree and access, keys with
// their attachments, tokens, verification codes and OTP sessions) and the rules on it.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Store {

    static final String READ = "read";
    static final String WRITE = "write";
    static final String PERSONAL = "personal";
    static final String GROUP = "group";
    /** The format Folder.getUpdatedAtMilliseconds parses, in this machine's time zone. */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final Comparator<Folder> BY_TITLE = Comparator.comparing(f -> f.title.toLowerCase(Locale.ROOT));

    final JsonObject config;
    final JsonArray templates;
    final JsonArray settings;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Folder> folders = new LinkedHashMap<>();
    final Map<String, Key> keys = new LinkedHashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private final Map<String, String> verificationCodes = new HashMap<>();
    private final Map<String, Long> trustedDevices = new HashMap<>();
    private final Map<String, Long> otpSessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Read from data/users.json with snake_case names (full_name, otp_secret, two_factor, ...). */
    static final class User {
        String username, password, tenant, rate, role, email, fullName, salt, otpSecret;
        boolean twoFactor, blocked, offlineMode, microsoft;
        Boolean activated;
        transient String personalFolderId;

        String id() {
            return tenant + "/" + username.toLowerCase(Locale.ROOT);
        }

        boolean isManager() {
            return role != null && (role.contains("ADMINISTRATOR") || role.contains("MANAGER"));
        }
    }

    static final class Folder {
        /** owner: user id of a personal folder's owner; null for group folders. */
        String id, title, type, parentId, tenant, owner;
        int level = 1;
        final Map<String, String> access = new HashMap<>();
        long updatedAt, contentUpdatedAt;
    }

    static final class Attachment {
        String fileName, contentType;
        byte[] data;
    }

    static final class Key {
        String id, title, uri, logo, template, data, mainFolderId;
        boolean encryptionEnabled, favorite;
        long createdAt, updatedAt;
        final List<String> folders = new ArrayList<>();
        final Map<String, Attachment> files = new LinkedHashMap<>();
        final List<Map<String, Object>> logs = new ArrayList<>();

        boolean in(String folderId) {
            return mainFolderId.equals(folderId) || folders.contains(folderId);
        }
    }

    static final class Session {
        final User user;
        final long expiresAt;

        Session(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    /** Entry of data/folders.json: a group folder of a tenant, with per-user access and children. */
    static final class FolderSeed {
        String tenant, id, title;
        Integer levelSecurity;
        Map<String, String> access;
        List<FolderSeed> children;
    }

    Store(File dir) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        config = read(dir, "config.json").getAsJsonObject();
        templates = read(dir, "templates.json").getAsJsonArray();
        settings = read(dir, "global_settings.json").getAsJsonArray();
        read(dir, "users.json").getAsJsonArray().forEach(e -> addUser(gson.fromJson(e, User.class)));
        if (new File(dir, "folders.json").isFile()) {
            read(dir, "folders.json").getAsJsonArray().forEach(e -> seed(gson.fromJson(e, FolderSeed.class), null));
        }
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(dir, name).toPath(), StandardCharsets.UTF_8));
    }

    private void seed(FolderSeed s, Folder parent) {
        String tenant = parent == null ? s.tenant : parent.tenant;
        Folder f = newFolder(s.id, s.title, GROUP, parent == null ? null : parent.id, tenant, null, s.levelSecurity == null ? 1 : s.levelSecurity);
        if (s.access != null) f.access.putAll(s.access);
        if (s.children != null) s.children.forEach(c -> seed(c, f));
    }

    // ---- tenants ------------------------------------------------------------------------------

    /** Host to tenant: the hosts map, else the host's first label if it names a tenant, else default_tenant. */
    String tenantOf(String host) {
        JsonObject hosts = Http.obj(config, "hosts");
        if (hosts.has(host)) return hosts.get(host).getAsString();
        String label = host.contains(".") ? host.substring(0, host.indexOf('.')) : host;
        return Http.obj(config, "tenants").has(label) ? label : Http.str(config, "default_tenant", "private");
    }

    JsonObject tenant(String tenant) {
        return Http.obj(Http.obj(config, "tenants"), tenant);
    }

    /** Template product type (standard/corporate/enterprise) of a rate. */
    static String productType(String rate) {
        String r = String.valueOf(rate).toLowerCase(Locale.ROOT);
        return r.equals("free") || r.equals("standard") ? "standard" : r.equals("premium") || r.equals("corporate") ? "corporate" : "enterprise";
    }

    /** A limit of the user's rate from config.limits, or -1 for none. */
    long limit(User u, String name) {
        return Http.num(Http.obj(Http.obj(config, "limits"), u.rate), name, -1);
    }

    // ---- users --------------------------------------------------------------------------------

    User addUser(User u) {
        u.rate = u.rate != null ? u.rate : Http.str(tenant(u.tenant), "rate", "Free");
        u.role = u.role != null ? u.role : "ROLE_USER";
        u.activated = u.activated == null || u.activated;
        u.email = u.email == null && u.username.contains("@") ? u.username : u.email;
        if (u.salt == null) {
            byte[] b = new byte[24];
            random.nextBytes(b);
            u.salt = Base64.getEncoder().encodeToString(b);
        }
        users.put(u.id(), u);
        u.personalFolderId = newFolder(null, u.username, PERSONAL, null, u.tenant, u.id(), 1).id;
        return u;
    }

    User user(String tenant, String username) {
        return username == null ? null : users.get(tenant + "/" + username.toLowerCase(Locale.ROOT));
    }

    User userByEmail(String tenant, String email) {
        return users.values().stream().filter(u -> u.tenant.equals(tenant) && u.email != null && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    // ---- tokens -------------------------------------------------------------------------------

    String randomToken() {
        byte[] b = new byte[32];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** Issues an access/refresh pair in the shape TokenOauth, TokenCreateOauth and ScribeJava read. */
    Map<String, Object> issue(User u) {
        long now = System.currentTimeMillis();
        long ttl = Http.num(config, "access_token_seconds", 3600);
        long refreshTtl = Http.num(config, "refresh_token_seconds", 2592000);
        String access = randomToken();
        String refresh = randomToken();
        accessTokens.put(access, new Session(u, now + ttl * 1000));
        refreshTokens.put(refresh, new Session(u, now + refreshTtl * 1000));
        Map<String, Object> m = Http.map("access_token", access, "token_type", "bearer", "expires_in", ttl,
                "access_token_expires_at", now / 1000 + ttl, "refresh_token", refresh,
                "refresh_token_expires_at", now / 1000 + refreshTtl, "scope", "user", "username", u.username,
                "jabber_domain", Http.str(tenant(u.tenant), "jabber_domain", null));
        Long otp = otpSessions.get(u.id());
        if (u.otpSecret != null && otp != null) m.put("otp_token_expired", DATE.format(Instant.ofEpochMilli(otp)));
        return m;
    }

    Session session(String accessToken) {
        Session s = accessTokens.get(accessToken);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : s;
    }

    /** Takes a refresh token once (rotation); null when unknown or expired. */
    User useRefreshToken(String refreshToken) {
        Session s = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : s.user;
    }

    // ---- e-mail verification codes (2FA) and OTP ----------------------------------------------

    /** Makes a new 6-digit code; the stand-in "mails" it by printing it. */
    void sendVerificationCode(User u) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        verificationCodes.put(u.id(), code);
        System.out.println("[stub-server] verification code for " + u.username + ": " + code);
    }

    boolean takeVerificationCode(User u, String code) {
        return code.trim().equals(verificationCodes.get(u.id())) && verificationCodes.remove(u.id()) != null;
    }

    /** The code last "mailed" to a user, for tests that play the mail reader. */
    public synchronized String verificationCode(String tenant, String username) {
        User u = user(tenant, username);
        return u == null ? null : verificationCodes.get(u.id());
    }

    void trustDevice(User u, String deviceId) {
        trustedDevices.put(u.id() + "|" + deviceId, System.currentTimeMillis() + Http.num(config, "trusted_device_days", 30) * 86_400_000L);
    }

    boolean trusted(User u, String deviceId) {
        return trustedDevices.getOrDefault(u.id() + "|" + deviceId, 0L) > System.currentTimeMillis();
    }

    void startOtpSession(User u) {
        otpSessions.put(u.id(), System.currentTimeMillis() + Http.num(config, "otp_session_hours", 12) * 3_600_000L);
    }

    boolean otpSession(User u) {
        return otpSessions.getOrDefault(u.id(), 0L) > System.currentTimeMillis();
    }

    /** RFC 6238 check (SHA-1, 30 s steps, 6 digits) allowing one step of clock drift. */
    static boolean totpValid(String base32Secret, String code) {
        long step = System.currentTimeMillis() / 30_000;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(base32Secret, s).equals(code.trim())) return true;
        }
        return false;
    }

    /** The current one-time code of a secret, for tests that play the authenticator app. */
    public static String totpNow(String base32Secret) {
        return totp(base32Secret, System.currentTimeMillis() / 30_000);
    }

    static String totp(String base32Secret, long step) {
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buffer = 0;
        int bits = 0;
        for (char c : base32Secret.toUpperCase(Locale.ROOT).replaceAll("[= ]", "").toCharArray()) {
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            bits += 5;
            if (bits >= 8) {
                key.write((buffer >> (bits - 8)) & 0xff);
                bits -= 8;
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- folders ------------------------------------------------------------------------------

    Folder newFolder(String id, String title, String type, String parentId, String tenant, String owner, int level) {
        Folder f = new Folder();
        f.id = id != null ? id : UUID.randomUUID().toString();
        f.title = title;
        f.type = type;
        f.parentId = parentId;
        f.tenant = tenant;
        f.owner = owner;
        f.level = level;
        f.updatedAt = System.currentTimeMillis();
        f.contentUpdatedAt = f.updatedAt;
        folders.put(f.id, f);
        return f;
    }

    Folder parent(Folder f) {
        return f.parentId == null ? null : folders.get(f.parentId);
    }

    /**
     * The user's access to a folder: read, write or no_access; null when the folder is not theirs
     * to see (another user's personal folder, another tenant). Group access is the nearest
     * explicit entry up the tree, else write for managers and administrators, else the tenant's
     * default_access.
     */
    String access(User u, Folder f) {
        if (!f.tenant.equals(u.tenant)) return null;
        if (PERSONAL.equals(f.type)) return u.id().equals(f.owner) ? WRITE : null;
        for (Folder x = f; x != null; x = parent(x)) {
            if (x.access.containsKey(u.username)) return x.access.get(u.username);
        }
        return u.isManager() ? WRITE : Http.str(tenant(u.tenant), "default_access", READ);
    }

    boolean canRead(User u, Folder f) {
        String a = access(u, f);
        return READ.equals(a) || WRITE.equals(a);
    }

    List<Folder> children(Folder f) {
        return folders.values().stream().filter(c -> f.id.equals(c.parentId)).sorted(BY_TITLE).collect(Collectors.toList());
    }

    /** Top of the user's tree: the personal folder first, then the tenant's top-level group folders. */
    List<Folder> topLevel(User u) {
        List<Folder> list = new ArrayList<>(List.of(folders.get(u.personalFolderId)));
        folders.values().stream().filter(f -> f.parentId == null && GROUP.equals(f.type) && access(u, f) != null).sorted(BY_TITLE).forEach(list::add);
        return list;
    }

    /** Folders under parentId of the same type, tenant and owner (the scope of unique titles). */
    List<Folder> siblings(String parentId, String type, String tenant, String owner) {
        return folders.values().stream().filter(f -> Objects.equals(f.parentId, parentId) && f.type.equals(type)
                && f.tenant.equals(tenant) && Objects.equals(f.owner, owner)).collect(Collectors.toList());
    }

    boolean isWithin(Folder f, Folder ancestor) {
        for (Folder x = f; x != null; x = parent(x)) {
            if (x.id.equals(ancestor.id)) return true;
        }
        return false;
    }

    /** Removes a folder, its subfolders, the keys whose main folder is among them and links to them. */
    void deleteFolder(Folder f) {
        children(f).forEach(this::deleteFolder);
        keys.values().removeIf(k -> k.mainFolderId.equals(f.id));
        keys.values().forEach(k -> k.folders.remove(f.id));
        folders.remove(f.id);
    }

    // ---- keys ---------------------------------------------------------------------------------

    List<Key> keysIn(String folderId) {
        return keys.values().stream().filter(k -> k.in(folderId)).sorted(Comparator.comparing(k -> k.title.toLowerCase(Locale.ROOT))).collect(Collectors.toList());
    }

    /** Keys in the user's personal folder and below (the Free plan's limit counts these). */
    long personalKeyCount(User u) {
        Folder root = folders.get(u.personalFolderId);
        return keys.values().stream().filter(k -> folders.containsKey(k.mainFolderId) && isWithin(folders.get(k.mainFolderId), root)).count();
    }

    long personalFolderCount(User u) {
        Folder root = folders.get(u.personalFolderId);
        return folders.values().stream().filter(f -> f != root && isWithin(f, root)).count();
    }

    /** Marks a key changed: its time, a log entry, and the content time of its folders. */
    void touch(Key k, User u, String action) {
        k.updatedAt = System.currentTimeMillis();
        k.logs.add(Http.map("action", action, "user", u.username,
                "date", DATE.format(Instant.ofEpochMilli(k.updatedAt))));
        touchContent(k.mainFolderId);
        k.folders.forEach(this::touchContent);
    }

    void touchContent(String folderId) {
        Folder f = folders.get(folderId);
        if (f != null) f.contentUpdatedAt = System.currentTimeMillis();
    }
}
