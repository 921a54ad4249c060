/*
 * Covers the three ways into the app from the login screen, against the test backend: password,
 * SMS code after the backend flags an unfamiliar device, and face comparison behind a face screen
 * whose licence check is refused in tests. boundToAnotherDevice and enrolFace seed backend state
 * before the login screen is opened. The face tests capture the for-result intent the screen
 * starts, then feed a picture back with receiveResult as the face screen would. Outcomes are read
 * from the next started activity, the saved preferences, the backend's user record and the latest
 * toast.
 */
package com.selnono.yunnanproperty2019.about_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.mine_approvel.MyFaceDetectExpActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in by password, by SMS code after the device check, and by face. */
public class MyLoginActivityTest extends TestSupport {

    /** The login screen as the welcome screen starts it. */
    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class);
        return Robolectric.buildActivity(MyLoginActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * In password mode the code field takes the password.
     */
    private static void passwordLogin(Activity login, String phone, String password) {
        type(login, R.id.login_name_tf, phone);
        type(login, R.id.login_code_tf, password);
        tap(login.findViewById(R.id.login_submit_bt));
    }

    /**
     * Robolectric removes the intent it returns, so a second call gives the activity started after
     * it.
     */
    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static String pref(String key) {
        return InfoSharedPreferences.getMyvalueWithKey(key, RuntimeEnvironment.getApplication());
    }

    /**
     * Finds views anywhere under the activity's decor view by their displayed text; an empty list
     * means the text is not shown.
     */
    private static ArrayList<View> views(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The phone logged in from another device first, which the backend bound; this device is another. */
    private static void boundToAnotherDevice(String phone) throws Exception {
        // Logging in straight on the backend with device token phone-A binds the phone to that
        // device; setting ANDROID_ID to phone-B makes this device differ from the bound one.
        JsonObject body = new JsonObject();
        body.addProperty("username", phone);
        body.addProperty("password", "123456");
        body.addProperty("deviceToken", "phone-A");
        postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/mpwd", body);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, "phone-B");
    }

    @Test
    public void passwordLoginOpensMainAndIsRememberedForTheNextStart() throws Exception {
        Activity login = open();
        passwordLogin(login, "13800000002", "123456");
        waitUntil(login::isFinishing);

        // The intent is kept so the main screen can be started from exactly what login sent.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Login saves the user's department name, org code, post name and department id into
        // preferences.
        assertEquals("工程维修部", pref("myDepartName"));
        assertEquals("A01A02", pref("myOrgCode"));
        assertEquals("维修工程师", pref("myPostName"));
        assertEquals("5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e02", pref("departId"));
        assertEquals("A01A02", backend.store().user("13800000002").get("orgCode").getAsString());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The main screen opens on its first page and fills the home message once its request
        // returns.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.mine_viewpage)).getCurrentItem());
        waitUntil(() -> ((TextView) home.findViewById(R.id.homepage_yz_message1)).getText().length() > 0);
        // the door keys came encrypted and are stored decrypted, as the door screens read them
        waitUntil(() -> pref("BlueTypeAndAction").contains("a5020155aa"));

        // A fresh login screen finishes at once and goes to main, so the session was saved.
        Activity again = open();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void smsLoginAfterTheDeviceCheck() throws Exception {
        boundToAnotherDevice("13800000001");
        Activity login = open();
        passwordLogin(login, "13800000001", "123456");
        // The backend rejects the unfamiliar device, and the app shows a prompt offering
        // verification.
        waitUntil(() -> !views(login, "设备异常，请验证").isEmpty());

        // Choosing code verification sends an SMS and switches the screen into code-login mode, as
        // the mode button's label shows.
        views(login, "验证码验证").get(0).performClick();
        waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前:验证码登陆", ((Button) login.findViewById(R.id.change_login_type_bt)).getText().toString());
        // The code is read from the backend store after the send toast and goes into the field
        // that held the password.
        type(login, R.id.login_code_tf, backend.store().smsCode("13800000001"));
        tap(login.findViewById(R.id.login_submit_bt));
        waitUntil(login::isFinishing);

        assertEquals(MainActivity.class.getName(), nextStarted(login));
        // After the SMS login the backend binds the phone to this device's id.
        assertEquals("phone-B", backend.store().user("13800000001").get("deviceToken").getAsString());
        assertEquals("综合办公室", pref("myDepartName"));
    }

    /** Face icon, the phone number, the face screen (its licence refused); returns the face screen's intent. */
    private static Intent startFaceLogin(Activity login, String phone) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(login.findViewById(R.id.login_face_img));
        AlertDialog phoneDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) phoneDialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(phone);
        // The phone prompt's EditText is the first child of its custom frame; confirming starts
        // the face screen for a result.
        phoneDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Peeking waits without consuming; the get below removes the entry, so the intent returned
        // here is the one the caller answers.
        waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent faceScreen = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(MyFaceDetectExpActivity.class.getName(), faceScreen.getComponent().getClassName());
        // The face screen is built from that intent only to check that it shows the
        // licence-refused message; the caller then answers the login screen itself.
        Activity detect = Robolectric.buildActivity(MyFaceDetectExpActivity.class, faceScreen).setup().get();
        assertFalse(views(detect, "人脸识别授权失败，无法检测").isEmpty());
        return faceScreen;
    }

    /** A camera picture of size×size as the face screen returns it: Base64 of a JPEG. */
    private static String faceBmpStr(int size) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The bitmap is blank, so pictures from this helper differ only by size, and 8 and 16 give
        // different images to compare.
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
    }

    /** The user enrolled this picture before, kept as the JPEG the app makes of it. */
    private static void enrolFace(String phone, String faceBmpStr) {
        byte[] picture = Base64.decode(faceBmpStr, Base64.NO_WRAP);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        BitmapFactory.decodeByteArray(picture, 0, picture.length).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The file and the user's faceImage path are written together, so the backend can find the
        // enrolled picture for the phone.
        backend.store().putFile("files/face/" + phone + ".jpg", jpeg.toByteArray());
        backend.store().user(phone).addProperty("faceImage", "files/face/" + phone + ".jpg");
    }

    @Test
    public void faceLoginBehindTheRefusedLicence() throws Exception {
        // The same picture is enrolled and later returned, so the comparison passes.
        String photo = faceBmpStr(8);
        enrolFace("13800000002", photo);
        Activity login = open();
        Intent faceScreen = startFaceLogin(login, "13800000002");

        // The face screen's answer comes back with result code 501 and the Base64 picture in
        // faceBmpStr.
        shadowOf(login).receiveResult(faceScreen, 501, new Intent().putExtra("faceBmpStr", photo));
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login));
        assertEquals("工程维修部", pref("myDepartName"));
    }

    @Test
    public void refusedLoginsShowTheServersMessage() throws Exception {
        Activity login = open();
        passwordLogin(login, "13800000002", "654321");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Switching to code login and tapping the action button sends an SMS to the typed phone.
        tap(login.findViewById(R.id.change_login_type_bt));
        type(login, R.id.login_name_tf, "13800000002");
        tap(login.findViewById(R.id.login_action_type_bt));
        waitUntil(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The typed code always differs from the stored one: a stored 000000 gives 111111, and any
        // other code gives 000000.
        String wrongCode = "000000".equals(backend.store().smsCode("13800000002")) ? "111111" : "000000";
        type(login, R.id.login_code_tf, wrongCode);
        tap(login.findViewById(R.id.login_submit_bt));
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // An 8×8 picture is enrolled and a 16×16 one is returned, so the comparison fails and the
        // login screen stays open with the refusal toast.
        enrolFace("13800000002", faceBmpStr(8));
        Intent faceScreen = startFaceLogin(login, "13800000002");
        shadowOf(login).receiveResult(faceScreen, 501, new Intent().putExtra("faceBmpStr", faceBmpStr(16)));
        waitUntil(() -> "人脸比对未通过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }
}
