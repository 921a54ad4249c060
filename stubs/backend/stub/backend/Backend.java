// Stand-in for the app's jeecg-boot backend, used by the tests and the start example; not part of the app.
// An HTTP server on 127.0.0.1 that the JVM proxy setting points the app's fixed hosts at
// (http://203.0.113.1:9898/, .10, .25: one path space). Routes are keyed by the path after /jeecg-boot/,
// e.g. "gunsApi/login/mpwd". Stored files are served by their path under both "gunsApi/<path>" and "<path>", with no auth.
// Every answer is the jeecg-boot envelope {success, message, code, result, timestamp}.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    private Backend() {
        AccountApi.register(this);
        PeopleApi.register(this);
        FileApi.register(this);
        ApplyApi.register(this);
        ContractApi.register(this);
        SealApi.register(this);
        InboxApi.register(this);
        MessageApi.register(this);
        DelegateTaskApi.register(this);
        ContractCenterApi.register(this);
        ReportDetailApi.register(this);
        ReportApi.register(this);
        MailboxApi.register(this);
        IncidentApi.register(this);
        FeeApi.register(this);
        ImApi.register(this);
        VideoApi.register(this);
        RepairApi.register(this);
        LoginApi.register(this);
        HomeApi.register(this);
        EntranceApi.register(this);
        DoorApi.register(this);
        AttendApi.register(this);
        RuleApi.register(this);
        FaceApi.register(this);
        AuditorApi.register(this);
        LeaveApi.register(this);
        ExpenseApi.register(this);
        SealApplyApi.register(this);
        RegisterApi.register(this);
    }

    /** Starts a fresh backend (fresh store from seed.json) on a free port and points the JVM's HTTP proxy at it. */
    public static Backend start() {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(b.port()));
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Registers (or replaces) the handler for a route key such as "gunsApi/pwd/forget"; a key ending in "/*" takes
     * every key below it that no exact route answers (a GET of a stored file is served first).
     */
    public void route(String key, Handler h) { routes.put(key, h); }

    static JsonObject envelope(boolean success, String message, int code, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.addProperty("code", code);
        o.add("result", result);
        o.addProperty("timestamp", System.currentTimeMillis());
        return o;
    }

    /** The route key of a request URI, proxy-form (http://host:9898/...) or origin-form, with "//" folded. */
    static String routeKey(URI uri) {
        String p = uri.getScheme() != null ? uri.getRawPath() : uri.getRawSchemeSpecificPart(); // "//x/..." has no authority here
        if (p == null) p = "";
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        p = Call.decode(p.replaceAll("/{2,}", "/").replace("+", "%2B")); // a path keeps its '+'
        if (p.startsWith("/jeecg-boot/")) return p.substring("/jeecg-boot/".length());
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String json;
        try {
            String key = routeKey(ex.getRequestURI());
            Handler h = routes.get(key);
            byte[] file = h != null || !ex.getRequestMethod().equals("GET") ? null : store.file(key.startsWith("gunsApi/") ? key.substring(8) : key);
            for (int i = key.lastIndexOf('/'); h == null && file == null && i > 0; i = key.lastIndexOf('/', i - 1)) {
                h = routes.get(key.substring(0, i) + "/*");
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(key);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            if (h == null) {
                status = 404;
                json = GSON.toJson(envelope(false, "接口不存在: " + key, 404, null));
            } else {
                Call c = new Call(this, ex);
                synchronized (store) { // one handler at a time: the store's JSON is never seen half-changed
                    Object r = h.handle(c);
                    if (r instanceof byte[]) { // a raw answer (the storage's), with the handler's status and headers
                        ex.sendResponseHeaders(c.status, ((byte[]) r).length == 0 ? -1 : ((byte[]) r).length);
                        try (OutputStream os = ex.getResponseBody()) {
                            os.write((byte[]) r);
                        }
                        return;
                    }
                    json = GSON.toJson(envelope(true, c.message, 200, GSON.toJsonTree(r)));
                }
            }
        } catch (Biz e) {
            json = GSON.toJson(envelope(false, e.getMessage(), e.code, null));
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            json = GSON.toJson(envelope(false, String.valueOf(e), 500, null));
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
