// Stand-in replacement of the app's server, written from the app's own calls (core/network,
// refactoring/feature/**/data/remote, securium.sdk.account). This file: request/response plumbing
// on the JDK's HTTP server, JSON/form/multipart body parsing.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** One parsed request; seg holds the decoded segments after the API prefix. */
    static final class Req {
        final String method;
        /** Raw (still percent-encoded) path with repeated slashes collapsed. */
        final String path;
        final String host;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        /** Set by the router: the API prefix matched ("/backpass/api/v2/") and the rest split. */
        String prefix = "";
        String[] seg = new String[0];
        private Map<String, String> params;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // A request line "//en/api/..." (ApiInterceptor's registration URL) parses as authority "en".
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            path = raw.replaceAll("/{2,}", "/");
            headers = ex.getRequestHeaders();
            String h = headers.getFirst("Host");
            h = h == null ? "" : h.toLowerCase(Locale.ROOT);
            host = h.startsWith("[") ? h : h.replaceFirst(":\\d+$", "");
            query = form(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String contentType() {
            String ct = header("Content-Type");
            return ct == null ? "" : ct;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Body fields, whether sent as a JSON object or form-encoded; JSON values as text. */
        Map<String, String> params() {
            if (params == null) {
                params = new LinkedHashMap<>();
                String t = text().trim();
                if (contentType().contains("json") || t.startsWith("{")) {
                    JsonElement e;
                    try {
                        e = JsonParser.parseString(t);
                    } catch (RuntimeException ex) {
                        e = null;
                    }
                    if (e != null && e.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                            JsonElement v = f.getValue();
                            params.put(f.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                } else if (!contentType().startsWith("multipart/")) {
                    params.putAll(form(t));
                }
            }
            return params;
        }

        /** First non-empty value among the given field names. */
        String param(String... names) {
            for (String n : names) {
                String v = params().get(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        List<Part> parts() {
            return multipart(body, contentType());
        }
    }

    /** One response, written by send(). */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** An ordered, mutable map from alternating keys and values (values may be null). */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static Res json(int status, Object value) {
        return new Res(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static Res noContent() {
        return new Res(204, null, null);
    }

    static Res html(int status, String html) {
        return new Res(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** OAuth-style error: the shape TokenAuthenticator, LoginErrorBody and ScribeJava read. */
    static Res oauthError(int status, String error, String description) {
        return json(status, map("error", error, "error_description", description));
    }

    /** API error in ApiErrorBody's shape: {code, title, detail{field: [message]}}. */
    static Res apiError(int status, String title, String field, String message) {
        return json(status, map("code", status, "title", title, "detail", map(field, List.of(message))));
    }

    /** 403: error/error_description make RetrofitException's title "access_denied". */
    static Res forbidden(String message) {
        return json(403, map("code", 403, "title", "access_denied", "error", "access_denied",
                "error_description", message, "detail", Map.of("messages", List.of(message))));
    }

    static Res notFound(String message) {
        return apiError(404, "not_found", "messages", message);
    }

    static void send(HttpExchange ex, Res r) throws IOException {
        Headers h = ex.getResponseHeaders();
        if (r.type != null) h.set("Content-Type", r.type);
        r.headers.forEach(h::set);
        if (r.body == null) {
            ex.sendResponseHeaders(r.status, -1);
        } else {
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        }
        ex.close();
    }

    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(formDecode(k), formDecode(v));
        }
        return m;
    }

    /** Form decoding that keeps a malformed %-sequence as it is (ApiInterceptor escapes only '+'). */
    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s.replace('+', ' ');
        }
    }

    static JsonObject obj(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    static String str(JsonObject o, String name, String def) {
        return o != null && o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : def;
    }

    static long num(JsonObject o, String name, long def) {
        return o != null && o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsLong() : def;
    }

    /** One multipart part: a text field or a file (fileName non-null). */
    static final class Part {
        String name, fileName, contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern DISPOSITION = Pattern.compile("(?i)(?:^|;)\\s*(name|filename)\\s*=\\s*\"([^\"]*)\"");

    /** Parses multipart/form-data; the boundary is taken from the body when the header lacks it. */
    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        String boundary;
        if (bm.find()) {
            boundary = bm.group(1);
        } else {
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (body.length < 2 || body[0] != '-' || body[1] != '-' || eol < 0) return parts;
            boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int end = indexOf(body, next, headerEnd + 4);
            if (end < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-disposition")) {
                    Matcher m = DISPOSITION.matcher(value);
                    while (m.find()) {
                        if (m.group(1).equalsIgnoreCase("name")) {
                            p.name = m.group(2);
                        } else {
                            p.fileName = m.group(2);
                        }
                    }
                } else if (name.equals("content-type")) {
                    p.contentType = value;
                }
            }
            p.data = Arrays.copyOfRange(body, headerEnd + 4, end);
            if (p.name != null) parts.add(p);
            pos = end + 2;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
