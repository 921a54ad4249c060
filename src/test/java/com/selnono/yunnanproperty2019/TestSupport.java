package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.backend.Backend;

/**
 * Base of the tests: one stand-in backend per test class, reached through the JVM proxy setting,
 * and what the tests do in the host's place: wait for the backend's answer on the main looper,
 * and log in as the login screen does, storing its answer where the app keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    /** FileProvider keeps the storage roots it saw first; each test has storage of its own (the camera tests need it). */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Each test is a fresh start of the app: its activity stack (a static list) forgets the last test's screens. */
    @After
    public void forgetScreens() {
        ActivityManager.getInstance().finishAllActivity();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds; the backend answers on other threads. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000; // a machine loaded by parallel builds answers slowly
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    /** POSTs JSON to one of the app's fixed addresses; the JVM proxy setting takes it to the stand-in backend. */
    public static JsonObject postJson(String url, JsonObject body) throws Exception {
        return request(url, null, body.toString());
    }

    /** A call to gunsApi/<path> as the app makes it with the user's token: GET, or POST of a JSON body. */
    public static JsonObject call(String token, String path, String json) throws Exception {
        return request("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + path, token, json);
    }

    /** GET (json null) or POST of JSON, with the token (if any) in the header the app's requests carry. */
    private static JsonObject request(String url, String token, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static JsonObject loginRequest(String username, String password) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        return postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/mpwd", body);
    }

    /** The token the backend gives the user at login. */
    public static String token(String phone, String password) throws Exception {
        return loginRequest(phone, password).getAsJsonObject("result").get("token").getAsString();
    }

    /**
     * Logs in at the backend and stores the answer as the login screen does (SharedPreferences "loginBean"),
     * then starts the application again, as the next cold start would, so that it reads the stored login back.
     */
    public static JsonObject loginAndRestart(String username, String password) throws Exception {
        JsonObject login = loginRequest(username, password);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginBean", Context.MODE_PRIVATE).edit()
                .putString("loginBean", login.toString()).commit();
        app.onCreate();
        return login;
    }

    /** Whether a line the app wrote to the system log holds the text. */
    public static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(line -> line.msg != null && line.msg.contains(text));
    }

    /** A user's tap, a moment after the last one (the app's OnSingleClickListener ignores taps closer than a second). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Opens the screen the last one started, after checking it is this one. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The text of one view in each row of a list, as its adapter shows them (none while it has no adapter). */
    public static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The rows a list shows, or -1 while it has no adapter. */
    public static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Chooses an item of the list dialog (platform or appcompat AlertDialog) shown last. */
    public static void choose(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        items.performItemClick(null, which, which);
    }

    /** Clicks the topmost view of the activity's window that shows exactly this text (a list popup's item, a tab, a button). */
    public static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (int i = found.size() - 1; i >= 0; i--) { // the last one drawn is on top (a popup over the screen)
            if (((TextView) found.get(i)).getText().toString().equals(text)) {
                found.get(i).performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }
}
