// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// One request as a handler sees it: method, query, JSON body, form or multipart parts, the user named by the token.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {
    private final Backend backend;
    private final HttpExchange ex;
    private final Map<String, String> query;
    private final Map<String, String> form;
    private final JsonObject body;
    private final byte[] raw;
    String message = "操作成功";
    int status = 200;

    Call(Backend backend, HttpExchange ex) throws IOException {
        this.backend = backend;
        this.ex = ex;
        this.query = parseQuery(ex.getRequestURI().getRawQuery());
        this.raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        String type = header("Content-Type").toLowerCase();
        Map<String, String> f = Collections.emptyMap();
        JsonElement j = null;
        if (type.contains("x-www-form-urlencoded")) {
            f = parseQuery(text);
        } else if (!type.contains("multipart") && !text.isEmpty() && (type.contains("json") || text.startsWith("{") || text.startsWith("["))) {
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

    /** The route key of this request (the path after /jeecg-boot/, or the whole path outside it). */
    public String key() { return Backend.routeKey(ex.getRequestURI()); }

    /** The request body as sent. */
    public byte[] raw() { return raw; }

    /** For a raw (byte[]) answer: its HTTP status and a response header. */
    public void status(int status) { this.status = status; }

    public void header(String name, String value) { ex.getResponseHeaders().set(name, value); }

    public Map<String, String> query() { return query; }

    public Map<String, String> form() { return form; }

    /** The JSON body when it is an object, else an empty object. */
    public JsonObject body() { return body; }

    /** A multipart part: its file name (or "") and bytes. */
    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The multipart/form-data part of this name, or null. */
    public Part part(String name) {
        String type = header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(raw, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF
            int next = indexOf(raw, delimiter, start);
            if (next < 0 || start >= raw.length) return null;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains(" name=\"" + name + "\"")) { // not filename="..."
                int f = head.indexOf("filename=\"");
                String fileName = f < 0 ? "" : head.substring(f + 10, head.indexOf('"', f + 10));
                return new Part(fileName, Arrays.copyOfRange(raw, headEnd + 4, next - 2)); // the CRLF before the next delimiter
            }
            at = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * One page of rows in the jeecg IPage shape {records, total, size, current, pages}, by pageNo/pageSize
     * (or page/size), from 1 and 10 when absent.
     */
    public JsonObject page(List<? extends JsonElement> rows) {
        int current = Math.max(1, intParam(str("pageNo").isEmpty() ? "page" : "pageNo", 1));
        int size = Math.max(1, intParam(str("pageSize").isEmpty() ? "size" : "pageSize", 10));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) records.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", rows.size());
        o.addProperty("size", size);
        o.addProperty("current", current);
        o.addProperty("pages", (rows.size() + size - 1) / size);
        return o;
    }

    /** An integer parameter, or the default when absent or not a number. */
    public int intParam(String name, int otherwise) {
        try {
            return (int) Double.parseDouble(str(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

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
        String t = token();
        return t.isEmpty() ? null : store().userByToken(t);
    }

    /** The token of the Authorization header ("Bearer <t>" or "Bearer<t>"), "" when none. */
    public String token() {
        String t = header("Authorization").trim();
        return t.startsWith("Bearer") ? t.substring(6).trim() : t;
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
