package com.selnono.yunnanproperty2019.mine_approvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

public class InitiateOnClockActivityTest extends TestSupport {
    private static final String ZHANG_WEI = "a1b2c3d4e5f60718293a4b5c6d7e8f01";
    private static final String LI_NA = "a1b2c3d4e5f60718293a4b5c6d7e8f02";
    private static final String WANG_QIANG = "a1b2c3d4e5f60718293a4b5c6d7e8f03";

    @Before
    public void atHeadquartersBeforeNine() {
        backend.store().setClock(Clock.fixed(LocalDate.now().atTime(LocalTime.of(8, 50)).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        LocationClient.setDevicePosition(25.040700, 102.712300, "昆明市五华区公司总部");
    }

    @After
    public void noPosition() {
        LocationClient.clearDevicePosition();
    }

    /** A face as the face screen returns it: a small image, Base64. */
    static String face(int colour) throws Exception {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    static Activity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitiateOnClockActivity.class);
        intent.putExtra("workstatus", "onwork");
        return Robolectric.buildActivity(InitiateOnClockActivity.class, intent).setup().get();
    }

    /** Waits for the face screen to be started, then returns its result as the host would. */
    static void giveFace(Activity activity, String face) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(MyFaceDetectExpActivity.class.getName(), started[0].intent.getComponent().getClassName());
        shadow.receiveResult(started[0].intent, 501, new Intent().putExtra("faceBmpStr", face));
    }

    private static JsonObject onlyPunchOf(String userId) {
        List<JsonObject> punches = backend.store().rows("punches", p -> Store.s(p, "userId").equals(userId));
        assertEquals(1, punches.size());
        return punches.get(0);
    }

    private static void waitForShift(Activity activity) throws Exception {
        TextView shift = activity.findViewById(R.id.onclock_to_clock_rule);
        waitUntil(() -> shift.getText().toString().equals("白班"));
    }

    private static String latestDialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void workplaceClockIn() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity activity = open();
        waitForShift(activity);
        giveFace(activity, face(0x336699));   // no face enrolled yet: the screen collects it first
        waitUntil(() -> !Store.s(backend.store().userById(ZHANG_WEI), "faceImage").isEmpty());

        activity.findViewById(R.id.onclock_clock_on).performClick();
        giveFace(activity, face(0x336699));
        waitUntil(() -> latestDialogTitle().equals("提示:打卡成功"));

        JsonObject punch = onlyPunchOf(ZHANG_WEI);
        assertEquals("onwork", Store.s(punch, "clockType"));
        assertEquals("in", Store.s(punch, "clockFlag"));
        assertEquals("0", Store.s(punch, "status"));
        assertEquals("true", Store.s(punch, "inScope"));
        assertEquals("true", Store.s(punch, "facePass"));
        assertEquals("昆明市五华区公司总部", Store.s(punch, "punchAddress"));
    }

    @Test
    public void outOfRangeAsksWhetherToClockAnyway() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        Activity activity = open();
        waitForShift(activity);
        giveFace(activity, face(0x996633));
        waitUntil(() -> !Store.s(backend.store().userById(WANG_QIANG), "faceImage").isEmpty());
        activity.findViewById(R.id.onclock_clock_on).performClick();
        ShadowActivity.IntentForResult faceScreen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(faceScreen.intent, Activity.RESULT_CANCELED, null);   // the user backs out of the face screen
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());

        LocationClient.setDevicePosition(25.085101, 102.742039, "昆明市盘龙区北辰项目部");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the next position report
        activity.findViewById(R.id.onclock_to_clock_rule).performClick();   // the shift again: the range is checked anew
        giveFace(activity, face(0x996633));
        waitUntil(() -> latestDialogTitle().equals("不在范围内，是否继续打卡"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> latestDialogTitle().equals("提示:打卡成功"));

        JsonObject punch = onlyPunchOf(WANG_QIANG);
        assertEquals("false", Store.s(punch, "inScope"));
        assertEquals("昆明市盘龙区北辰项目部", Store.s(punch, "punchAddress"));
    }

    @Test
    public void fieldClockIn() throws Exception {
        LocationClient.setDevicePosition(24.880000, 102.830000, "昆明市官渡区春城小区");
        loginAndRestart("13800000002", "123456");
        Activity activity = open();
        waitForShift(activity);
        giveFace(activity, face(0x669933));
        waitUntil(() -> !Store.s(backend.store().userById(LI_NA), "faceImage").isEmpty());
        tab(activity, "外勤打卡").performClick();

        activity.findViewById(R.id.out_clock_submit_bt).performClick();
        assertEquals("请输入外勤事由", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.out_clock_remark)).setText("春城小区水管抢修");
        RecyclerView photos = activity.findViewById(R.id.out_clock_recycleview);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();   // "添加"
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);      // 相册
        File photo = File.createTempFile("site", ".jpg");
        Files.write(photo.toPath(), Base64.decode(face(0x123456), Base64.NO_WRAP));
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the button takes one tap a second
        activity.findViewById(R.id.out_clock_submit_bt).performClick();
        giveFace(activity, face(0x669933));
        waitUntil(activity::isFinishing);

        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        JsonObject punch = onlyPunchOf(LI_NA);
        assertEquals("out", Store.s(punch, "clockFlag"));
        assertEquals("3", Store.s(punch, "status"));
        assertEquals("春城小区水管抢修", Store.s(punch, "remark"));
    }

    private static View tab(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }
}
