package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.caveman.listcheckbox.adapter.ListViewAdapter;
import com.caveman.listcheckbox.bean.Node;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the application-form tests do in the user's and the host's place: choose in the pickers, set the date
 * pickers, take a photo (the camera writes the file the form named and answers RESULT_OK), and read the
 * applications the backend made.
 */
public abstract class FormTestSupport extends TestSupport {
    public static final String ZHANG_WEI = "a1b2c3d4e5f60718293a4b5c6d7e8f01";
    public static final String LI_NA = "a1b2c3d4e5f60718293a4b5c6d7e8f02";
    public static final String WANG_QIANG = "a1b2c3d4e5f60718293a4b5c6d7e8f03";

    /**
     * Logs in and keeps what the login screen stores after choosing the first department (its org code and id),
     * then starts the form as Home and Mine do, with the "type" extra.
     */
    public static <T extends Activity> T open(Class<T> form, String phone, String password, String type) throws Exception {
        JsonObject first = loginAndRestart(phone, password).getAsJsonObject("result").getAsJsonArray("departs").get(0).getAsJsonObject();
        InfoSharedPreferences.setMyKeyAndValue("myOrgCode", first.get("orgCode").getAsString(), RuntimeEnvironment.getApplication());
        InfoSharedPreferences.setMyKeyAndValue("departId", first.get("id").getAsString(), RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), form);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(form, intent).setup().get();
    }

    /** The views under root whose text is exactly this, in layout order. */
    public static List<View> withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v instanceof TextView) || !text.contentEquals(((TextView) v).getText()));
        return found;
    }

    /** The one view under root with exactly this text. */
    public static View textView(View root, String text) {
        List<View> found = withText(root, text);
        if (found.isEmpty()) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        return found.get(0);
    }

    public static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** In the options picker shown over the activity (once it shows: some wait for the backend's answer): the item, then "确定". */
    public static void pick(Activity activity, String item) throws InterruptedException {
        waitUntil(() -> decor(activity).findViewWithTag("pickerview") != null);
        View picker = decor(activity).findViewWithTag("pickerview");
        textView(picker, item).performClick();
        textView(picker, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(View root, String tag, int value) {
        NumberPicker column = root.findViewWithTag(tag);
        if (column != null) {
            column.setValue(value);
        }
    }

    /** In the latest date/time picker dialog: the date and time (columns the picker hides are left), then "确定". */
    public static void pickTime(int year, int month, int day, int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        set(root, "year", year);
        set(root, "month", month);
        set(root, "day", day);
        set(root, "hour", hour);
        set(root, "minute", minute);
        textView(root, "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture, as the camera would save it. */
    public static void writePicture(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The file the forms ask the camera to fill. */
    public static File cameraFile() {
        return new File(Environment.getExternalStorageDirectory(), "photoTest/my_upload_img.jpeg");
    }

    /** The camera the form started saves a picture and answers RESULT_OK. */
    public static void takePhoto(Activity activity) throws Exception {
        Intent capture = shadowOf(activity).getNextStartedActivity();
        writePicture(cameraFile(), Color.BLUE);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The gallery or file picker the screen started (with this action) answers RESULT_OK with this file of the phone. */
    public static void answerPicker(Activity activity, String action, File file) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A photographed paper carrying this text in a QR code, as invoices print their data. */
    public static void writeQrPicture(File file, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        int scale = 4, border = 16, size = matrix.getWidth() * scale + 2 * border;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = (x - border) / scale, my = (y - border) / scale;
                boolean dark = x >= border && y >= border && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                pixels[y * size + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return text(decor(activity), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The newest application of an applicant and type in the backend's store, or null. */
    public static JsonObject lastApplication(String empId, String itemCode) {
        synchronized (backend.store()) {
            JsonObject last = null;
            for (JsonObject app : backend.store().rows("applications",
                    a -> a.get("empId").getAsString().equals(empId) && a.get("itemCode").getAsString().equals(itemCode))) {
                last = app;
            }
            return last;
        }
    }

    /** The user ids of an application's approval nodes, or of its cc tasks, in order. */
    public static List<String> people(JsonObject app, String list) {
        List<String> ids = new ArrayList<>();
        app.getAsJsonArray(list).forEach(e -> ids.add(e.getAsJsonObject().get("userId").getAsString()));
        return ids;
    }

    /**
     * The person picker the form started (SelectFromAllDepartActivity): every department opened, the check boxes of
     * these names ticked, "确认"; its result goes back to the form.
     */
    public static void choosePeople(Activity form, String... names) throws Exception {
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        ActivityController<SelectFromAllDepartActivity> controller = Robolectric.buildActivity(SelectFromAllDepartActivity.class, started).setup();
        Activity picker = controller.get();
        ListView list = picker.findViewById(R.id.select_all_depart_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListViewAdapter<?> tree = (ListViewAdapter<?>) list.getAdapter();
        for (int i = 0; i < tree.getCount(); i++) {
            Node node = (Node) tree.getItem(i);
            if (!node.getChildren().isEmpty() && !node.isExpand()) {
                tree.expandOrCollapse(i);
            }
        }
        for (String name : names) {
            for (int i = 0; i < tree.getCount(); i++) {
                if (((Node) tree.getItem(i)).getName().equals(name)) {
                    ((ViewGroup) tree.getView(i, null, list)).getChildAt(1).performClick();
                }
            }
        }
        textView(decor(picker), "确认").performClick();
        controller.pause().stop().destroy();
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the approval detail as a history list does (the applicant's view). */
    public static Activity openDetail(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return org.robolectric.Robolectric.buildActivity(
                com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity.class, started).setup().get();
    }

    public static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
