/*
 * Walks registration from the login screen's register button through the form, the SMS code, the
 * department picker and the face capture, against the test backend. openRegistration takes the
 * intent the login screen starts and builds the registration screen from it. chooseDepartment and
 * submitWithFace each capture a for-result intent, run or answer the started screen, and feed the
 * result back with receiveResult. They therefore come after the form is filled and before the
 * outcome is checked. The tests then read the new user from the backend store and log in with it,
 * or check that a registered phone is refused, first when asking for a code and then at submit.
 */
package com.selnono.yunnanproperty2019.about_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.mine_approvel.MyFaceDetectExpActivity;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Registering from the login screen, with the organisation picker and the face capture. */
public class MyLoginRegistActivityTest extends TestSupport {

    private static Activity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class);
        return Robolectric.buildActivity(MyLoginActivity.class, intent).setup().get();
    }

    /** The registration screen as the login screen's "注册" opens it. */
    private static Activity openRegistration() {
        Activity login = openLogin();
        tap(login.findViewById(R.id.login_to_regist_bt));
        // The register button's intent is used as it is, so the registration screen gets whatever
        // extras login passes.
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MyLoginRegistActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Name, phone, the SMS code asked for and received, and the password twice. */
    private static void fillIn(Activity regist, String name, String phone) throws Exception {
        type(regist, R.id.regist_name_nb_et, name);
        type(regist, R.id.regist_phone_nb_et, phone);
        // The code request has to succeed before its code can be read from the backend store.
        tap(regist.findViewById(R.id.regist_code_bt));
        waitUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(regist, R.id.regist_code_et, backend.store().smsCode(phone));
        type(regist, R.id.regist_password_et, "pass99");
        type(regist, R.id.regist_password_u_et, "pass99");
    }

    /**
     * Builds each row with getView and compares its name label; the first match wins, and a
     * missing name fails the test with an AssertionError.
     */
    private static int row(ListView list, String departName) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.depart_item_name);
            if (name.getText().toString().equals(departName)) {
                return i;
            }
        }
        throw new AssertionError("no department " + departName);
    }

    /** Picks the department in the organisation picker: a tap on the company drills down, a long press chooses. */
    private static void chooseDepartment(Activity regist, String departName) throws Exception {
        tap(regist.findViewById(R.id.choose_depart_bt));
        ShadowActivity.IntentForResult picker = shadowOf(regist).getNextStartedActivityForResult();
        // The picker must be started with type 2; other values fail the test here.
        assertEquals("2", picker.intent.getExtras().getCharSequence("type").toString());
        Activity depart = Robolectric.buildActivity(AboutDepartActivity.class, picker.intent).setup().get();
        ListView list = depart.findViewById(R.id.about_depart_list);
        // At first the picker lists a single top-level row, the company.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        int company = row(list, "云南示例物业服务有限公司");
        // A plain click drills into the company, and the list grows to its departments.
        list.performItemClick(list.getAdapter().getView(company, null, list), company, 0);
        waitUntil(() -> list.getAdapter().getCount() > 1);
        int chosen = row(list, departName);
        // The long-click listener is called directly; choosing finishes the picker, and its result
        // code and intent are handed to the registration screen as if it had returned.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(chosen, null, list), chosen, 0);
        assertTrue(depart.isFinishing());
        shadowOf(regist).receiveResult(picker.intent, shadowOf(depart).getResultCode(), shadowOf(depart).getResultIntent());
    }

    /** Submits; the face screen (its licence refused) is answered as the host would, with a captured picture. */
    private static void submitWithFace(Activity regist) {
        tap(regist.findViewById(R.id.regist_submit_bt));
        ShadowActivity.IntentForResult face = shadowOf(regist).getNextStartedActivityForResult();
        assertEquals(MyFaceDetectExpActivity.class.getName(), face.intent.getComponent().getClassName());
        // The face screen is requested with code 501, and 501 is also sent back as the result
        // code.
        assertEquals(501, face.requestCode);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 8×8 bitmap, compressed to JPEG and Base64-encoded without line breaks, is
        // returned as faceBmpStr.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(regist).receiveResult(face.intent, 501,
                new Intent().putExtra("faceBmpStr", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
    }

    @Test
    public void registerInADepartmentThenLogIn() throws Exception {
        Activity regist = openRegistration();
        fillIn(regist, "赵敏", "13900000009");
        // Choosing woman is stored as sex 2 on the new user.
        regist.findViewById(R.id.regist_sex_group_woman).performClick();
        chooseDepartment(regist, "工程维修部");
        assertEquals("工程维修部", ((Button) regist.findViewById(R.id.choose_depart_bt)).getText().toString());

        // backing out of the face screen first, with no picture, leaves the form as it was
        tap(regist.findViewById(R.id.regist_submit_bt));
        // A cancelled result with no data leaves the form open and unchanged.
        shadowOf(regist).receiveResult(shadowOf(regist).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse(regist.isFinishing());
        submitWithFace(regist);
        waitUntil(regist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = backend.store().user("13900000009");
        assertEquals("赵敏", user.get("realname").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        // The department picked by name is stored as its id in departIds.
        assertEquals("5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e02", user.getAsJsonArray("departIds").get(0).getAsString());
        assertTrue(backend.store().file(user.get("faceImage").getAsString()).length > 0);

        // The new account logs in with the registered password and gets the chosen department in
        // preferences.
        Activity login = openLogin();
        type(login, R.id.login_name_tf, "13900000009");
        type(login, R.id.login_code_tf, "pass99");
        tap(login.findViewById(R.id.login_submit_bt));
        waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("工程维修部", InfoSharedPreferences.getMyvalueWithKey("myDepartName", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aRegisteredPhoneIsRefused() throws Exception {
        Activity regist = openRegistration();
        type(regist, R.id.regist_phone_nb_et, "13800000001");
        tap(regist.findViewById(R.id.regist_code_bt));
        waitUntil(() -> "该号码注册过了".equals(ShadowToast.getTextOfLatestToast()));
        // The refused phone was sent no code, so the store holds none for it.
        assertEquals(null, backend.store().smsCode("13800000001"));

        // the code came, then someone registered the phone first
        fillIn(regist, "钱多", "13900000010");
        chooseDepartment(regist, "综合办公室");
        // A user with the same phone is inserted under the store lock after the code was sent, so
        // the clash can only show at submit.
        JsonObject first = new JsonObject();
        first.addProperty("id", "f1r5700000000000000000000000000a");
        first.addProperty("username", "13900000010");
        first.addProperty("phone", "13900000010");
        synchronized (backend.store()) {
            backend.store().table("users").add(first);
        }
        submitWithFace(regist);
        // Submit is refused with a phone-taken toast, and the form stays open.
        waitUntil(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(regist.isFinishing());
    }
}
