// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// One request as a handler sees it: method, query, JSON body or form, the user named by the token.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Call {
    private final Backend backend;
    private final HttpExchange ex;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final JsonObject body;
    String message = "操作成功";

    Call(Backend backend, HttpExchange ex) throws IOException {
        this.backend = backend;
        this.ex = ex;
        this.query = parseQuery(ex.getRequestURI().getRawQuery());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String type = header("Content-Type").toLowerCase();
        Map<String, String> f = Collections.emptyMap();
        JsonElement j = null;
        if (type.contains("x-www-form-urlencoded")) {
            f = parseQuery(text);
        } else if (!text.isEmpty() && (type.contains("json") || text.startsWith("{") || text.startsWith("["))) {
            try {
                j = JsonParser.parseString(text);
            } catch (JsonParseException e) {
                throw new Biz("请求体不是合法的JSON", 400);
            }
        }
        this.form = f;
        this.body = j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
    }

    public String method() { return ex.getRequestMethod(); }

    public Map<String, String> query() { return query; }

    public Map<String, String> form() { return form; }

    /** The JSON body when it is an object, else an empty object. */
    public JsonObject body() { return body; }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    public Store store() { return backend.store(); }

    /** Sets the envelope's message for a successful answer (default "操作成功"). */
    public void message(String message) { this.message = message; }

    /** A parameter from the JSON body, else the form, else the query; "" when absent or null. */
    public String str(String name) {
        JsonElement e = body.get(name);
        if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (form.containsKey(name)) return form.get(name);
        return query.getOrDefault(name, "");
    }

    /** The user named by the token in the Authorization header ("Bearer <t>" or "Bearer<t>"), or null. */
    public JsonObject user() {
        String t = header("Authorization").trim();
        if (t.startsWith("Bearer")) t = t.substring(6).trim();
        return t.isEmpty() ? null : store().userByToken(t);
    }

    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) throw new Biz("登录已过期", 401);
        return u;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%' in a hand-built query string
            return s;
        }
    }
}
