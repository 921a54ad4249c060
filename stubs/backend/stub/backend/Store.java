// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// The in-memory store: the tables of seed.json (departs, users, menus, ... as JSON arrays; dicts by dictCode),
// plus tokens, SMS codes and uploaded files. Synchronized on itself; the Backend runs each handler inside that lock too.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public final class Store {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject db;
    private final Map<String, String> tokens = new HashMap<>();   // token -> user id
    private final Map<String, String> sms = new HashMap<>();      // mobile + "|" + smsType -> code
    private final Map<String, String> lastSms = new HashMap<>();  // mobile -> last code sent
    private final Map<String, byte[]> files = new HashMap<>();    // relative path ("files/...") -> bytes
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private Clock clock = Clock.systemDefaultZone();                // the attendance's "now" (a test may fix it)

    Store() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the classpath next to stub.backend.Backend");
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                db = JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- tables ----

    /** The live rows of a table (created empty when missing); change them only while holding this store's lock. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> rows(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) if (where.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) if (s(e.getAsJsonObject(), field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    public synchronized JsonObject byId(String table, String id) { return find(table, "id", id); }

    // ---- users, departments, menus, dictionaries ----

    /** The user whose username or phone is given, or null. */
    public synchronized JsonObject user(String usernameOrPhone) {
        if (usernameOrPhone == null || usernameOrPhone.isEmpty()) return null;
        JsonObject u = find("users", "username", usernameOrPhone);
        return u != null ? u : find("users", "phone", usernameOrPhone);
    }

    public synchronized JsonObject userById(String id) { return byId("users", id); }

    public synchronized JsonObject depart(String id) { return byId("departs", id); }

    /** The items [{value, text}] of a dictionary of the seed's "dicts", or null. */
    public synchronized JsonArray dict(String dictCode) {
        JsonElement items = db.getAsJsonObject("dicts").get(dictCode);
        return items == null || !items.isJsonArray() ? null : items.getAsJsonArray();
    }

    // ---- tokens ----

    public synchronized String issueToken(JsonObject user) {
        String t = newId();
        tokens.put(t, s(user, "id"));
        return t;
    }

    /** Ends a token: it names nobody any more. */
    public synchronized void endToken(String token) { tokens.remove(token); }

    public synchronized JsonObject userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    // ---- SMS codes (kept instead of sent) ----

    public synchronized String newSmsCode(String mobile, String smsType) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sms.put(mobile + "|" + smsType, code);
        lastSms.put(mobile, code);
        return code;
    }

    /** The last code "sent" to this mobile, of any type, or null. */
    public synchronized String smsCode(String mobile) { return lastSms.get(mobile); }

    /** True when the code is the one kept for this mobile and type; the code is then used up. */
    public synchronized boolean takeSmsCode(String mobile, String smsType, String code) {
        String k = mobile + "|" + smsType;
        if (code == null || code.isEmpty() || !code.equals(sms.get(k))) return false;
        sms.remove(k);
        return true;
    }

    // ---- files (uploads, and the seed's avatars and menu icons), served back by their path ----

    public synchronized void putFile(String path, byte[] bytes) { files.put(path, bytes); }

    /** The bytes stored under a relative path such as "files/20240501/x.png", or null. */
    public synchronized byte[] file(String path) { return files.get(path); }

    // ---- the attendance clock ----

    /** The time punches are recorded at and judged by; the system clock unless a test sets another. */
    public synchronized LocalDateTime clockNow() { return LocalDateTime.now(clock); }

    public synchronized void setClock(Clock clock) { this.clock = clock; }

    // ---- helpers ----

    /** The server's time format, "yyyy-MM-dd HH:mm:ss". */
    public static String now() { return LocalDateTime.now().format(TIME); }

    public static String newId() { return UUID.randomUUID().toString().replace("-", ""); }

    /** The string at o.k, "" when absent or null (the app calls .equals() on what it reads). */
    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The array at o.k, an empty one when absent or not an array. */
    public static JsonArray array(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }
}
