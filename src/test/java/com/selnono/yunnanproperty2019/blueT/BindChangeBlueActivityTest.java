/*
 * Walks the door-binding flow. From Home, the menu first requests permissions; after they are
 * granted it opens the door and binding screens. Two controllers are placed in PlacedDevices, and
 * one is picked from the nearby list, connected, bound and told to open. The test plays the
 * controller by calling notifyApp with reply bytes and reads what the app wrote, waiting each time
 * for the write count to grow before sending the next reply. emptyTheRoom clears the placed
 * devices before each test so none are left from earlier tests.
 */
package com.selnono.yunnanproperty2019.blueT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.inuker.bluetooth.library.PlacedDevices;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.new_homepage.HomeMenuTest;

import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** From Home "门禁绑定": a door controller nearby, connected, bound (its replies set and verify the password) and told to open. */
public class BindChangeBlueActivityTest extends FormTestSupport {
    /**
     * The controller notifies on this service and characteristic. The open command is expected on
     * a different characteristic, checked at the end of the test.
     */
    static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");

    @Before
    public void emptyTheRoom() {
        PlacedDevices.removeAll();
    }

    static String lastWritten(PlacedDevices.Device device) {
        // Returns only the newest write as hex; callers first wait for the write count, so this
        // reads the write they expect.
        return MyXHViewHelper.bytesToHexString(device.getWritten().get(device.getWritten().size() - 1).value);
    }

    @Test
    public void connectBindAndOpenANewController() throws Exception {
        MainActivity main = HomeMenuTest.openHome("13800000002", "123456"); // 李娜, a repair engineer
        // the door menus ask for location and Bluetooth first and open no screen until they are granted
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, HomeMenuTest.openMenu(main, "门禁绑定").getAction());
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.BLUETOOTH));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        Intent doors = HomeMenuTest.openMenu(main, "蓝牙开门");
        assertEquals(BlueDemoActivity.class.getName(), doors.getComponent().getClassName());
        assertEquals("no", doors.getExtras().getCharSequence("qrCodeStr").toString());
        // Opening the menu again after the grants yields the binding screen's Intent, used to
        // build the activity below.
        Intent bind = HomeMenuTest.openMenu(main, "门禁绑定");

        PlacedDevices.place("YNMJ_0001", "C4:7F:51:00:00:01");
        PlacedDevices.Device controller = PlacedDevices.place("YXXFFF_FFFF-F-FF", "C4:7F:51:00:00:09");
        BindChangeBlueActivity activity = Robolectric.buildActivity(BindChangeBlueActivity.class, bind).setup().get();
        ListView nearby = activity.findViewById(R.id.bluet_list);
        // Both placed devices show in placement order, so row 1 is the second controller placed.
        waitUntil(() -> nearby.getAdapter().getCount() == 2);
        View row = nearby.getAdapter().getView(1, null, nearby);
        assertEquals("名称：YXXFFF_FFFF-F-FF", text(row, R.id.bluet_list_item_name));
        assertEquals("地址：C4:7F:51:00:00:09", text(row, R.id.bluet_list_item_adress));

        nearby.performItemClick(row, 1, 0);
        // Clicking the row connects to the controller and reveals the bind layout; the info text
        // shows the chosen address.
        waitUntil(() -> activity.findViewById(R.id.bind_blue_lyt).getVisibility() == View.VISIBLE);
        assertTrue(controller.isConnected());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.bluet_info_t).contains("蓝牙地址：C4:7F:51:00:00:09"));

        tap(activity.findViewById(R.id.bind_blue_bind_t));
        // the controller asks for the version check, then reports the connection; the app sets the password
        waitUntil(() -> controller.notifyApp(SERVICE, NOTIFY, MyXHViewHelper.hexStringToBytes("edde")));
        // Each of the first two replies triggers exactly one write; the second also raises the
        // connected toast. Values are compared as hex strings.
        waitUntil(() -> controller.getWritten().size() == 1);
        assertEquals("a902deed", lastWritten(controller));
        assertTrue(controller.notifyApp(SERVICE, NOTIFY, MyXHViewHelper.hexStringToBytes("adda")));
        waitUntil(() -> controller.getWritten().size() == 2);
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
        assertEquals("a006010203040506", lastWritten(controller));
        assertTrue(controller.notifyApp(SERVICE, NOTIFY, MyXHViewHelper.hexStringToBytes("a00d")));
        // The third reply causes no write but a toast saying the password was changed.
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));

        tap(activity.findViewById(R.id.bind_blue_open));
        waitUntil(() -> controller.getWritten().size() == 3);
        assertEquals("a70701020304050603", lastWritten(controller));
        // The open command is the third write and goes to the ffb1 characteristic, not the notify
        // one.
        assertEquals(UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"), controller.getWritten().get(2).character);

        // the title bar's right action opens the door screen
        ((ViewGroup) activity.findViewById(R.id.xh_actionbar)).getChildAt(2).performClick();
        // Starting the door screen passes "no" as qrCodeStr, as the Home menu does, and also
        // finishes the binding screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlueDemoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("no", started.getExtras().getCharSequence("qrCodeStr").toString());
        assertTrue(activity.isFinishing());
    }
}
