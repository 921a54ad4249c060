/*
 * Covers Bluetooth door opening on BlueDemoActivity with controllers placed in PlacedDevices. The
 * cases are: choosing a door through the popup picker, opening by a code scanned on the screen or
 * at Home, searching again after nothing was found, reporting a failed reply, refusing codes the
 * stored keys do not allow, and closing the screen mid-search. Most tests first store the door
 * keys the way MainActivity does, because the screen reads them from shared preferences under
 * BlueTypeAndAction. The answer helper plays the door, so every successful path checks the same
 * hello, open command and reply order.
 */
package com.selnono.yunnanproperty2019.blueT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.PlacedDevices;
import com.lxj.xpopup.core.BasePopupView;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.myBean.BlueActionBean;
import com.selnono.yunnanproperty2019.xh_helper.BluePWD.EntranceEncryptUtil;
import com.selnono.yunnanproperty2019.xh_helper.BluePWD.model.EntranceEncryptedModel;
import com.selnono.yunnanproperty2019.xh_helper.QECodeXHUnit;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Bluetooth door opening on the door controllers placed in the BLE stand-in. The seed's model YNMJ:
 * the door says hello (a5010001) on fff4, the app writes the open command (a5020155aa) on fff1, the door answers
 * a5030100 when it has opened.
 */
public class BlueDemoActivityTest extends TestSupport {
    /**
     * The YNMJ model's door notifies on fff4 and receives writes on fff1, both under the fff0
     * service.
     */
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    @Before
    public void emptyTheRoom() {
        PlacedDevices.removeAll();
    }

    /** The door keys as MainActivity stores them on start: entrance/getAuOa, each command decrypted with EntranceEncryptUtil. */
    static void storeKeys() throws Exception {
        // Calls the keys endpoint directly, using the token that the login stored in
        // MyApplication.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://203.0.113.10:9898/jeecg-boot/gunsApi/entrance/getAuOa").openConnection();
        connection.setRequestProperty("Authorization", "Bearer" + MyApplication.myToken);
        BlueActionBean keys = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), BlueActionBean.class);
        // Each api entry's deviceCode arrives encrypted together with its IV and is replaced in
        // place by the decrypted text. The stored JSON therefore holds plain command lists, as the
        // preload test reads back.
        for (BlueActionBean.ResultBean.ModelListBean model : keys.getResult().getModelList()) {
            for (BlueActionBean.ResultBean.ModelListBean.ApiListBean api : model.getApiList()) {
                EntranceEncryptedModel encrypted = new EntranceEncryptedModel();
                encrypted.setDeviceCode(api.getDeviceCode());
                encrypted.setDeviceIv(api.getDeviceIv());
                api.setDeviceCode(EntranceEncryptUtil.decryptBlueKey(encrypted));
            }
        }
        // Stored as one JSON string under BlueTypeAndAction; other tests store "no" there to stand
        // for no keys.
        InfoSharedPreferences.setMyKeyAndValue("BlueTypeAndAction", new Gson().toJson(keys), RuntimeEnvironment.getApplication());
    }

    /** The door screen as Home "蓝牙开门" opens it (or, with a scanned code, QECodeXHUnit). */
    static BlueDemoActivity open(String qrCodeStr) {
        Context app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(BlueDemoActivity.class,
                new Intent(app, BlueDemoActivity.class).putExtra("qrCodeStr", qrCodeStr)).setup().get();
    }

    /** The door screen's own scanner reads code. */
    static void scan(BlueDemoActivity activity, String code) {
        activity.findViewById(R.id.sacn_bt).performClick();
        // The scanner is started for a result, and the code comes back in the codedContent extra.
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
    }

    static List<String> titles(ListView list) {
        List<String> titles = new java.util.ArrayList<>();
        // The null check lets callers pass a list whose popup has closed; the result is then empty
        // rather than an exception.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.choose_title)).getText().toString());
        }
        return titles;
    }

    static void click(ListView list, String title) {
        int position = titles(list).indexOf(title);
        // Fails with the list of present titles when the title is missing, instead of clicking
        // position -1.
        assertTrue(title + " in " + titles(list), position >= 0);
        list.performItemClick(null, position, 0);
    }

    /**
     * Opens the door picker with its opener (again while the communities have not come yet) and walks the path:
     * community, the areas below it, then the door.
     */
    static void chooseDoor(Activity activity, View opener, String... path) throws InterruptedException {
        // Retries until the community list contains the first path element. If the popup is open
        // without it, the popup found by walking up the parents to the BasePopupView is dismissed
        // and the opener tapped again. This covers communities that load only after the popup
        // opened.
        waitUntil(() -> {
            ListView areas = activity.findViewById(R.id.choose_house_detail_list);
            if (areas != null && titles(areas).contains(path[0])) return true;
            if (areas != null) {
                ViewParent popup = areas.getParent();
                while (!(popup instanceof BasePopupView)) popup = popup.getParent();
                ((BasePopupView) popup).dismiss();
            }
            tap(opener);
            return false;
        });
        // Clicks every element except the last, each time waiting for the next one to appear among
        // either the areas or the doors. The door itself is left for the caller to click.
        for (int i = 0; i < path.length - 1; i++) {
            click(activity.findViewById(R.id.choose_house_detail_list), path[i]);
            String next = path[i + 1];
            waitUntil(() -> titles(activity.findViewById(R.id.choose_house_detail_list)).contains(next)
                    || titles(activity.findViewById(R.id.choose_door_detail_list)).contains(next));
        }
    }

    static String hex(PlacedDevices.Written written) {
        return MyXHViewHelper.bytesToHexString(written.value);
    }

    /** Plays the door: says hello once the app listens, waits for the open command, then answers with reply. */
    static void answer(PlacedDevices.Device door, String reply) throws InterruptedException {
        // notifyApp fails until the app has subscribed, so the hello is retried until it is
        // delivered.
        waitUntil(() -> door.notifyApp(SERVICE, NOTIFY, MyXHViewHelper.hexStringToBytes("a5010001")));
        // Exactly one write must follow the hello: the open command, on the write characteristic.
        waitUntil(() -> door.getWritten().size() == 1);
        assertEquals(WRITE, door.getWritten().get(0).character);
        assertEquals("a5020155aa", hex(door.getWritten().get(0)));
        // The reply must be delivered at once, since the app keeps listening after its write.
        assertTrue(door.notifyApp(SERVICE, NOTIFY, MyXHViewHelper.hexStringToBytes(reply)));
    }

    @Test
    public void openTheChosenDoor() throws Exception {
        loginAndRestart("13800000001", "123456");
        storeKeys();
        // Places two doors so the test can show that only the chosen one is connected.
        PlacedDevices.Device door = PlacedDevices.place("YNMJ_0001", "C4:7F:51:00:00:01");
        PlacedDevices.place("YNMJ_0002", "C4:7F:51:00:00:02");
        BlueDemoActivity activity = open("no");
        chooseDoor(activity, activity.findViewById(R.id.to_choose_door), "翠湖花园", "翠湖花园南大门");
        // 2栋 holds only a door this user may not open
        assertEquals(List.of("1栋"), titles(activity.findViewById(R.id.choose_house_detail_list)));
        // Clicking a door closes the picker, so its door list is no longer found.
        click(activity.findViewById(R.id.choose_door_detail_list), "翠湖花园南大门");
        assertNull(activity.findViewById(R.id.choose_door_detail_list));

        answer(door, "a5030100");
        waitUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // The other placed door was never connected.
        assertFalse(PlacedDevices.get("C4:7F:51:00:00:02").isConnected());
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // A successful opening vibrates for 1000 ms and files no door report.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        assertNull(backend.store().find("doorReports", "deviceName", "YNMJ_0001"));
    }

    @Test
    public void aDoorNotFoundIsSearchedAgainAndAWrongReplyIsReported() throws Exception {
        loginAndRestart("13800000001", "123456");
        storeKeys();
        BlueDemoActivity activity = open("no");
        // This door is not placed yet, so the search fails and a dialog reports that no device was
        // found.
        chooseDoor(activity, activity.findViewById(R.id.to_choose_door), "翠湖花园", "1栋", "翠湖花园1栋单元门");
        click(activity.findViewById(R.id.choose_door_detail_list), "翠湖花园1栋单元门");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未扫描到设备！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // the first search runs out; the door comes within range; search again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        PlacedDevices.Device door = PlacedDevices.place("YNMJ_0002", "C4:7F:51:00:00:02");
        // Takes the dialog's first action, which searches again now that the door is placed.
        choose(0);
        // Any reply other than the success reply finishes the screen with a failure toast. It also
        // files a report naming the device, its model, the door's guard id and the reporting user.
        answer(door, "a50301ff");
        waitUntil(activity::isFinishing);
        assertEquals("开门失败，已上报", ShadowToast.getTextOfLatestToast());
        JsonObject report = backend.store().find("doorReports", "deviceName", "YNMJ_0002");
        assertEquals("opening", report.get("kind").getAsString());
        assertEquals("YNMJ", report.get("deviceModel").getAsString());
        assertEquals("g0000000000000000000000000000002", report.get("guardId").getAsString());
        assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f01", report.get("reporterId").getAsString());
    }

    @Test
    public void openADoorByScanningItsCode() throws Exception {
        loginAndRestart("13800000001", "123456");
        storeKeys();
        PlacedDevices.Device south = PlacedDevices.place("YNMJ_0001", "C4:7F:51:00:00:01");
        BlueDemoActivity activity = open("no");
        // The scanned text is a comma-separated code. Its second field names the device, whose
        // part before the underscore is the model; the refused cases below vary the model, the
        // guard group in the fourth field and the ring code in the fifth.
        activity.findViewById(R.id.sacn_bt).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "GTST,YNMJ_0001,g0000000000000000000000000000001,1,0001"));
        answer(south, "a5030100");
        waitUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theKeysArePreloadedOnStartAndTheHomeScannerOpensADoor() throws Exception {
        loginAndRestart("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // MainActivity fetches the keys in the background on start. The stored value begins with a
        // brace once the JSON is saved, unlike "no".
        waitUntil(() -> InfoSharedPreferences.getMyvalueWithKey("BlueTypeAndAction", app).startsWith("{"));
        BlueActionBean keys = new Gson().fromJson(InfoSharedPreferences.getMyvalueWithKey("BlueTypeAndAction", app), BlueActionBean.class);
        assertEquals("YNMJ", keys.getResult().getModelList().get(0).getDeviceModel());
        // After decryption, entry 1 of the first model's api list is a JSON array of the service
        // UUID, the write UUID and the open command.
        assertEquals("[\"0000fff0-0000-1000-8000-00805f9b34fb\",\"0000fff1-0000-1000-8000-00805f9b34fb\",\"a5020155aa\"]",
                keys.getResult().getModelList().get(0).getApiList().get(1).getDeviceCode());
        // The user's guard code. A scanned ring code must share a bit with it: 0003 shares one
        // with 0001 and with 0002, but none with 0004, which is refused below.
        assertEquals("0003", keys.getResult().getOaResult().get(0).getGuardHexCode());

        // the home scanner reads the code of 1栋's door: QECodeXHUnit opens the door screen with it
        PlacedDevices.Device building = PlacedDevices.place("YNMJ_0002", "C4:7F:51:00:00:02");
        // The right action of Home's bar starts the scanner for a result.
        main.findViewById(R.id.actionbar_right_t).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        String code = "GTST,YNMJ_0002,g0000000000000000000000000000002,1,0002";
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        // For a permitted code, QECodeXHUnit starts the door screen with the code as qrCodeStr;
        // that Intent is built into a screen here, which then searches at once.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(code, started.getExtras().getCharSequence("qrCodeStr").toString());
        Robolectric.buildActivity(BlueDemoActivity.class, started).setup();
        answer(building, "a5030100");
        waitUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedCodesThatOpenNothing() throws Exception {
        loginAndRestart("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        storeKeys();
        BlueDemoActivity home = open("no");
        String code = "GTST,YNMJ_0003,g0000000000000000000000000000003,1,0004";
        // the home scanner opens nothing while no keys are stored, or "no"
        InfoSharedPreferences.share(app).edit().remove("BlueTypeAndAction").commit();
        // The callback is empty; only toasts and started activities are observed.
        new QECodeXHUnit(result -> { }, code).parsQRCode(code);
        assertNull(shadowOf(home).getNextStartedActivity());
        // With "no" stored, the unit shows a no-permission toast and still starts nothing.
        InfoSharedPreferences.setMyKeyAndValue("BlueTypeAndAction", "no", app);
        new QECodeXHUnit(result -> { }, code).parsQRCode(code);
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Home opens the door screen all the same; a code scanned there is refused
        scan(open("no"), code);
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());

        // Stores real keys again, so the refusals below come from the codes themselves.
        storeKeys();
        PlacedDevices.Device other = PlacedDevices.place("YNMJ_0003", "C4:7F:51:00:00:03");
        String[] refused = {
            code, // the ring code shares no bit with the user's guard code 0003
            "GTST,YNMJ_0001,g0000000000000000000000000000001,2,0001", // another guard group
            "GTST,ABCD_0001,g0000000000000000000000000000001,1,0001", // a model the keys do not hold
            "GTST,YNMJ_0001,g0000000000000000000000000000001,1,0x0001", // a ring code that is not plain hex
        };
        for (String scanned : refused) {
            // Reset so each case sees only its own toast.
            ShadowToast.reset();
            open(scanned);
            // Uses the code as the assertion message, to tell which refused case failed.
            assertEquals(scanned, "无权限", ShadowToast.getTextOfLatestToast());
        }
        // A code with too few fields is reported as unreadable rather than refused.
        open("GTST,YNMJ_0001,1");
        assertEquals("二维码识别失败", ShadowToast.getTextOfLatestToast());
        // Idling the main looper runs any queued connect; the placed controller must still be
        // disconnected after all the refusals.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(other.isConnected());
    }

    @Test
    public void aModelTheKeysDoNotHoldGetsNoCommandsAfterAnOpenedDoor() throws Exception {
        loginAndRestart("13800000001", "123456");
        storeKeys();
        String south = "GTST,YNMJ_0001,g0000000000000000000000000000001,1,0001";
        // Placed before the screen opens; its model is not among the stored keys.
        PlacedDevices.Device other = PlacedDevices.place("ABCD_0002", "C4:7F:51:00:00:0A");
        BlueDemoActivity activity = open("no");
        PlacedDevices.Device door = PlacedDevices.place("YNMJ_0001", "C4:7F:51:00:00:01");
        scan(activity, south);
        answer(door, "a5030100");
        waitUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        // then a code of a controller model the keys do not hold
        scan(activity, "GTST,ABCD_0002,g0000000000000000000000000000002,1,0002");
        assertEquals("无权限", ShadowToast.getTextOfLatestToast());
        // Runs queued work, then checks that the refused code connected to nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(other.isConnected());

        // 1栋's door now has a controller of that model: choosing it after an opened door sends it nothing
        backend.store().find("doors", "guardId", "g0000000000000000000000000000002").addProperty("deviceName", "ABCD_0002");
        // Opens a new screen and places the door again before repeating a successful opening, so
        // the choice below follows an opened door.
        activity = open("no");
        door = PlacedDevices.place("YNMJ_0001", "C4:7F:51:00:00:01");
        scan(activity, south);
        answer(door, "a5030100");
        waitUntil(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
        chooseDoor(activity, activity.findViewById(R.id.to_choose_door), "翠湖花园", "1栋", "翠湖花园1栋单元门");
        click(activity.findViewById(R.id.choose_door_detail_list), "翠湖花园1栋单元门");
        // The app connects to the chosen controller but neither subscribes nor writes: the hello
        // is not delivered and nothing is written, since the keys hold no commands for its model.
        waitUntil(other::isConnected);
        assertFalse(other.notifyApp(SERVICE, NOTIFY, MyXHViewHelper.hexStringToBytes("a5010001")));
        assertTrue(other.getWritten().isEmpty());
        backend.store().find("doors", "guardId", "g0000000000000000000000000000002").addProperty("deviceName", "YNMJ_0002");
    }

    @Test
    public void withoutKeysAChosenDoorIsSearchedForWithoutCrashing() throws Exception {
        loginAndRestart("13800000001", "123456");
        // Stores "no" instead of keys, so the screen works without any key data.
        InfoSharedPreferences.setMyKeyAndValue("BlueTypeAndAction", "no", RuntimeEnvironment.getApplication());
        BlueDemoActivity activity = open("no");
        chooseDoor(activity, activity.findViewById(R.id.to_choose_door), "翠湖花园", "翠湖花园南大门");
        click(activity.findViewById(R.id.choose_door_detail_list), "翠湖花园南大门");
        // the door is not in range: the search runs out as with keys
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未扫描到设备！", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void aSearchStillRunningWhenTheScreenIsClosedShowsNothing() throws Exception {
        loginAndRestart("13800000001", "123456");
        storeKeys();
        Context app = RuntimeEnvironment.getApplication();
        // the scanned door is not in range; the user leaves before the search gives up (5 s)
        ActivityController<BlueDemoActivity> screen = Robolectric.buildActivity(BlueDemoActivity.class, new Intent(app, BlueDemoActivity.class)
                .putExtra("qrCodeStr", "GTST,YNMJ_0001,g0000000000000000000000000000001,1,0001")).setup();
        // Takes the screen through pause, stop and destroy before its search gives up.
        screen.pause().stop().destroy();
        // Sleeps 6 s in real time, one more than the 5 s limit, then runs queued main-thread work;
        // the destroyed screen must not show the alert dialog.
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
