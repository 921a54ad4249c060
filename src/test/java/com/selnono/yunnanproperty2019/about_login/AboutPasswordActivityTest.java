/*
 * Exercises the password screen's two forms against the test backend: resetting a forgotten
 * password with an SMS code, changing it while logged in, and refusing a reset whose two new
 * passwords differ. Each test opens the screen, taps the button that reveals a form, types into it
 * and submits. It then checks the latest toast and the password that the backend store keeps for
 * the user.
 */
package com.selnono.yunnanproperty2019.about_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AboutPasswordActivityTest extends TestSupport {
    private static final String PHONE = "13800000002";

    private Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutPasswordActivity.class);
        return Robolectric.buildActivity(AboutPasswordActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the password the backend store holds for PHONE, as left by the last successful reset
     * or change.
     */
    private static String password() {
        return backend.store().user(PHONE).get("password").getAsString();
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.get_pwd_bt).performClick();
        type(activity, R.id.get_pwd_phone_ed, PHONE);
        activity.findViewById(R.id.forget_code_bt).performClick();
        waitUntil(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));

        // The code is read from the backend store after the send toast has appeared, so it is the
        // one just sent to the phone.
        type(activity, R.id.forget_code_et, backend.store().smsCode(PHONE));
        type(activity, R.id.forget_password_et, "newpass1");
        type(activity, R.id.forget_password_u_et, "newpass1");
        activity.findViewById(R.id.forget_submit_bt).performClick();
        waitUntil(activity::isFinishing);

        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        // The new password now logs in and the old 123456 no longer does.
        assertTrue(loginRequest(PHONE, "newpass1").get("success").getAsBoolean());
        assertFalse(loginRequest(PHONE, "123456").get("success").getAsBoolean());
    }

    @Test
    public void changePasswordWhenLoggedIn() throws Exception {
        // Changing needs a session, so a different seeded user logs in and the app restarts before
        // the screen opens.
        loginAndRestart("13800000001", "123456");
        Activity activity = open();
        activity.findViewById(R.id.change_pwd_bt).performClick();
        type(activity, R.id.change_password_old_et, "123456");
        type(activity, R.id.change_password_n_et, "changed9");
        type(activity, R.id.change_password_n_u_et, "changed9");
        activity.findViewById(R.id.change_submit_bt).performClick();
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("changed9", backend.store().user("13800000001").get("password").getAsString());
    }

    @Test
    public void refusesNewPasswordsThatDoNotMatch() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.get_pwd_bt).performClick();
        type(activity, R.id.get_pwd_phone_ed, PHONE);
        // No code is requested here; the refusal comes from the mismatched passwords.
        type(activity, R.id.forget_code_et, "000000");
        type(activity, R.id.forget_password_et, "first111");
        type(activity, R.id.forget_password_u_et, "second22");
        activity.findViewById(R.id.forget_submit_bt).performClick();
        // Any toast ends the wait; the next line checks which one it was.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The stored password did not become the first of the two typed passwords.
        assertNotEquals("first111", password());
    }
}
