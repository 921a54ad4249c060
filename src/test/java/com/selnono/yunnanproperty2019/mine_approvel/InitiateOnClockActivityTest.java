/*
 * Robolectric tests drive the on-duty clock screen against an in-memory stub backend and check the
 * punch rows it writes. Each test logs a user in, opens the screen and waits for the shift and
 * pre-check to show. It then clicks the clock button, answers the face screen through giveFace,
 * and reads the stored punch back with onlyPunchOf. Before each test the setup empties the punches
 * table, removes every user's faceImage, fixes the backend clock at 8:50 today and places the
 * device at headquarters. Tests change the clock, the position or the enrolment before opening the
 * screen, and the position is cleared after each test.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

public class InitiateOnClockActivityTest extends FormTestSupport {

    @Before
    public void atHeadquartersBeforeNine() {
        JsonArray punches = backend.store().table("punches");   // each test starts with no punches and no faces
        while (punches.size() > 0) punches.remove(0);
        // Every user loses the faceImage property, so a test that needs an enrolled face must call
        // enrolled after this setup; workplaceClockIn relies on there being none.
        for (JsonObject u : backend.store().rows("users", u -> true)) u.remove("faceImage");
        // A fixed clock at 8:50 today gives the on-time status 0 asserted in workplaceClockIn;
        // lateArrivalNextToTheRuleBeacon replaces it with 9:20 and expects status 1.
        backend.store().setClock(Clock.fixed(LocalDate.now().atTime(LocalTime.of(8, 50)).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        // This is the in-range position: workplaceClockIn expects inScope true and this address as
        // punchAddress.
        LocationClient.setDevicePosition(25.040700, 102.712300, "昆明市五华区公司总部");
    }

    @After
    public void noPosition() {
        // The position setter is static, so clearing it keeps one test's position from reaching
        // the next.
        LocationClient.clearDevicePosition();
    }

    /** A face as the face screen returns it: a small image, Base64. */
    static String face(int colour) throws Exception {
        // An 8 by 8 image filled with one colour; tests tell faces apart only by colour, so
        // 0x000000 given against an enrolled 0x336699 is the mismatch case.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        // NO_WRAP gives one unbroken Base64 line, and enrolled decodes with the same flag.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    static Activity open() {
        // Permissions are granted before the activity is built, so any check made during setup
        // sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitiateOnClockActivity.class);
        // The onwork extra matches the clockType onwork that workplaceClockIn asserts on the
        // stored punch.
        intent.putExtra("workstatus", "onwork");
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(InitiateOnClockActivity.class, intent).setup().get();
    }

    /** Waits for the face screen to be started, then returns its result as the host would. */
    static void giveFace(Activity activity, String face) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // A one-element array lets the lambda hand the polled intent out, since a captured local
        // must be effectively final; polling until it is non-null allows the face screen to start
        // after an asynchronous step.
        waitUntil(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        // Fails the test if anything other than the face screen was started.
        assertEquals(MyFaceDetectExpActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // The face goes back under the faceBmpStr extra; outOfRangeAsksWhetherToClockAnyway shows
        // that RESULT_CANCELED instead leads to the 操作已取消 toast.
        shadow.receiveResult(started[0].intent, 501, new Intent().putExtra("faceBmpStr", face));
    }

    private static JsonObject onlyPunchOf(String userId) {
        // The assertion demands exactly one punch for the user, so a duplicate punch fails the
        // test as surely as a missing one.
        List<JsonObject> punches = backend.store().rows("punches", p -> Store.s(p, "userId").equals(userId));
        assertEquals(1, punches.size());
        return punches.get(0);
    }

    /** Waits for the shift and the answer of the pre-check: 上班打卡 shows it is open. */
    private static void waitForShift(Activity activity) throws Exception {
        TextView shift = activity.findViewById(R.id.onclock_to_clock_rule);
        ImageView onDuty = activity.findViewById(R.id.onclock_clock_on_img);
        // Both must hold: the shift name and the on-duty image, which is checked by the drawable
        // resource it was created from.
        waitUntil(() -> shift.getText().toString().equals("白班")
                && shadowOf(onDuty.getDrawable()).getCreatedFromResId() == R.drawable.onclock_yes);
    }

    /** The dialog with this title the screen has shown, or null. */
    private static AlertDialog shown(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null title into the text "null", so a dialog without a title
            // is skipped instead of throwing.
            if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) return (AlertDialog) dialog;
        }
        return null;
    }

    /** The user enrolled this face earlier: the image the screen uploads for it is kept as the user's face. */
    private static void enrolled(String userId, String face) throws Exception {
        byte[] bytes = Base64.decode(face, Base64.NO_WRAP);
        // The path saveBitmap returns is read back below, so the stored face holds the bytes of
        // the saved image, not the Base64 input.
        String path = MyXHViewHelper.saveBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        backend.store().putFile("files/face/" + userId + ".jpg", Files.readAllBytes(new File(path).toPath()));
        // faceImage points at the same key the file was put under, so the two must change
        // together.
        backend.store().userById(userId).addProperty("faceImage", "files/face/" + userId + ".jpg");
    }

    @Test
    public void workplaceClockIn() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity activity = open();
        waitForShift(activity);
        giveFace(activity, face(0x336699));   // no face enrolled yet: the screen collects it first
        // Waits until the collected face is stored for the user before the first clock-in.
        waitUntil(() -> !Store.s(backend.store().userById(ZHANG_WEI), "faceImage").isEmpty());

        activity.findViewById(R.id.onclock_clock_on).performClick();
        giveFace(activity, face(0x336699));
        // Success is recognised by the dialog's title.
        waitUntil(() -> shown("提示:打卡成功") != null);

        JsonObject punch = onlyPunchOf(ZHANG_WEI);
        assertEquals("onwork", Store.s(punch, "clockType"));
        assertEquals("in", Store.s(punch, "clockFlag"));
        // Status 0 here, against 1 in the late test and 3 in the field test.
        assertEquals("0", Store.s(punch, "status"));
        assertEquals("true", Store.s(punch, "inScope"));
        assertEquals("true", Store.s(punch, "facePass"));
        assertEquals("昆明市五华区公司总部", Store.s(punch, "punchAddress"));
    }

    @Test
    public void outOfRangeAsksWhetherToClockAnyway() throws Exception {
        enrolled(WANG_QIANG, face(0x996633));
        loginAndRestart("13800000003", "abc12345");
        Activity activity = open();
        waitForShift(activity);
        activity.findViewById(R.id.onclock_clock_on).performClick();
        // Taken without waiting, so this test expects the click to start the face screen at once;
        // it is answered with a cancel instead of a face.
        ShadowActivity.IntentForResult faceScreen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(faceScreen.intent, Activity.RESULT_CANCELED, null);   // the user backs out of the face screen
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());

        // Moves the device out of range; the screen only sees it after the position report that
        // the looper idle below lets through.
        LocationClient.setDevicePosition(25.085101, 102.742039, "昆明市盘龙区北辰项目部");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the next position report
        activity.findViewById(R.id.onclock_to_clock_rule).performClick();   // the shift again: the range is checked anew
        giveFace(activity, face(0x996633));
        waitUntil(() -> shown("不在范围内，是否继续打卡") != null);
        // Item 0 continues the punch, as the success dialog that follows shows.
        shadowOf(shown("不在范围内，是否继续打卡")).clickOnItem(0);
        waitUntil(() -> shown("提示:打卡成功") != null);

        JsonObject punch = onlyPunchOf(WANG_QIANG);
        // The punch is stored although out of range, with inScope false and the new address.
        assertEquals("false", Store.s(punch, "inScope"));
        assertEquals("昆明市盘龙区北辰项目部", Store.s(punch, "punchAddress"));
    }

    @Test
    public void fieldClockIn() throws Exception {
        // This address lies outside the range, as onDutyOutOfRangeSuggestsTheFieldClock also shows
        // with the same coordinates.
        LocationClient.setDevicePosition(24.880000, 102.830000, "昆明市官渡区春城小区");
        enrolled(LI_NA, face(0x669933));
        loginAndRestart("13800000002", "123456");
        Activity activity = open();
        waitForShift(activity);
        // tab matches any view whose text contains the title; the first match is clicked.
        tab(activity, "外勤打卡").get(0).performClick();

        tap(activity.findViewById(R.id.out_clock_submit_bt));
        // With no remark the submit is refused by toast before any face check.
        assertEquals("请输入外勤事由", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.out_clock_remark)).setText("春城小区水管抢修");
        RecyclerView photos = activity.findViewById(R.id.out_clock_recycleview);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();   // "添加"
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);      // 相册
        // The picked photo is a temporary file holding the PNG bytes that face() produces.
        File photo = File.createTempFile("site", ".jpg");
        Files.write(photo.toPath(), Base64.decode(face(0x123456), Base64.NO_WRAP));
        answerPicker(activity, Intent.ACTION_PICK, photo);
        // Two items: the add cell at position 0 plus the one picked photo.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        tap(activity.findViewById(R.id.out_clock_submit_bt));
        giveFace(activity, face(0x669933));
        // The field clock ends by finishing the screen, and success is then reported by toast
        // instead of a dialog.
        waitUntil(activity::isFinishing);

        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
        JsonObject punch = onlyPunchOf(LI_NA);
        assertEquals("out", Store.s(punch, "clockFlag"));
        // clockFlag out with status 3 marks the field punch, against in and 0 on site.
        assertEquals("3", Store.s(punch, "status"));
        assertEquals("春城小区水管抢修", Store.s(punch, "remark"));
        String sitePhoto = Store.s(punch, "fileUrl");   // the photo's address, as minioUpload answered it
        // 12 is the length of the prefix searched for, so the substring is the store key after it;
        // the photo must have been uploaded under that key, and the full address is the failure
        // message.
        assertTrue(sitePhoto, backend.store().file(sitePhoto.substring(sitePhoto.indexOf("/jeecg-boot/") + 12)) != null);
    }

    /** The clock screen for 张伟, who enrolled this face earlier. */
    private static Activity openEnrolled(String face) throws Exception {
        enrolled(ZHANG_WEI, face);
        loginAndRestart("13800000001", "123456");
        Activity activity = open();
        waitForShift(activity);
        return activity;
    }

    @Test
    public void aFaceThatDoesNotMatchIsRetriedThenClockedAsFailed() throws Exception {
        Activity activity = openEnrolled(face(0x336699));
        // First of three tries, each with a face of another colour; the first two only show a
        // dialog.
        tap(activity.findViewById(R.id.onclock_clock_on));
        giveFace(activity, face(0x000000));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "人脸比对未通过".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        tap(activity.findViewById(R.id.onclock_clock_on));
        giveFace(activity, face(0x000000));
        // After the second try two dialogs have been shown and still no punch exists.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertTrue(backend.store().rows("punches", p -> true).isEmpty());

        tap(activity.findViewById(R.id.onclock_clock_on));
        giveFace(activity, face(0x000000));   // the third of the three tries: clocked, with the failed comparison
        waitUntil(() -> shown("提示:打卡成功") != null);
        // The third try stores the punch anyway, with facePass false.
        assertEquals("false", Store.s(onlyPunchOf(ZHANG_WEI), "facePass"));
    }

    @Test
    public void onDutyOutOfRangeSuggestsTheFieldClock() throws Exception {
        // Moved out of range before the screen opens.
        LocationClient.setDevicePosition(24.880000, 102.830000, "昆明市官渡区春城小区");
        Activity activity = openEnrolled(face(0x336699));
        tap(activity.findViewById(R.id.onclock_clock_on));
        // Here the click starts no face check; the screen shows a suggestion text, found through
        // tab.
        waitUntil(() -> !tab(activity, "不在打卡范围内，建议打外勤卡").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());   // no face check, no punch
        assertTrue(backend.store().rows("punches", p -> true).isEmpty());
    }

    @Test
    public void lateArrivalNextToTheRuleBeacon() throws Exception {
        // 9:20 replaces the setup's 8:50, so this punch is late.
        backend.store().setClock(Clock.fixed(LocalDate.now().atTime(LocalTime.of(9, 20)).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        BluetoothAdapter radio = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The radio is enabled before the screen opens, so a scan can start.
        shadowOf(radio).setEnabled(true);
        Activity activity = openEnrolled(face(0x336699));
        BluetoothDevice beacon = radio.getRemoteDevice("D0:2B:20:00:00:01");
        // The device name is what the punch later stores as bssCode.
        shadowOf(beacon).setName("YNWY-BEACON-01");
        byte[] advertisement = new byte[30];   // flags, then Apple's iBeacon data: 4C 00 02 15, UUID, major 1, minor 7, power
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, advertisement, 0, head.length);
        advertisement[26] = 1;
        advertisement[28] = 7;
        // Waits for the screen to register its scan callback, then feeds it one advertisement with
        // an RSSI of -58.
        waitUntil(() -> !shadowOf(radio).getLeScanCallbacks().isEmpty());
        shadowOf(radio).getSingleLeScanCallback().onLeScan(beacon, -58, advertisement);

        tap(activity.findViewById(R.id.onclock_clock_on));
        giveFace(activity, face(0x336699));
        // The late title differs from the on-time one by its 您已迟到 suffix.
        waitUntil(() -> shown("提示:打卡成功，您已迟到") != null);
        JsonObject punch = onlyPunchOf(ZHANG_WEI);
        // Status 1 marks the late punch, and the beacon's name is recorded.
        assertEquals("1", Store.s(punch, "status"));
        assertEquals("YNWY-BEACON-01", Store.s(punch, "bssCode"));
    }

    /**
     * Collects every view under the decor view whose text contains title; used for tabs and plain
     * messages alike, and empty when nothing matches.
     */
    private static ArrayList<View> tab(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
