package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.selnono.yunnanproperty2019.about_login.SimpleLoginActivity;
import com.selnono.yunnanproperty2019.about_login.SimpleLoginMainActivity;
import com.selnono.yunnanproperty2019.mine_approvel.MyFaceLivenessActivity;
import com.selnono.yunnanproperty2019.mine_approvel.ReimbBillChangeSaveActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The manifest's screens that no other test reaches open with the extras their callers send. */
public class UnvisitedScreensTest extends TestSupport {

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void screensOpenWithTheirCallersExtras() throws Exception {
        // the demo login (nothing starts it): a phone with the password typed, one that is not the seed's usual one, then its main page
        Activity simpleLogin = Robolectric.buildActivity(SimpleLoginActivity.class, intent(SimpleLoginActivity.class)).setup().get();
        ((EditText) simpleLogin.findViewById(R.id.simple_login_name_tf)).setText("13800000003");
        ((EditText) simpleLogin.findViewById(R.id.simple_login_pwd_tf)).setText("abc12345");
        tap(simpleLogin.findViewById(R.id.simple_login_name_login_bt));
        waitUntil(() -> shadowOf(simpleLogin).peekNextStartedActivity() != null);
        Activity simpleMain = follow(simpleLogin, SimpleLoginMainActivity.class);
        assertTrue(shows(simpleMain, "示例物业管理端"));

        // the liveness screen, named by the clock-in screen: the face licence is refused there too
        Activity liveness = Robolectric.buildActivity(MyFaceLivenessActivity.class, intent(MyFaceLivenessActivity.class)).setup().get();
        assertTrue(shows(liveness, "人脸识别授权失败，无法检测"));

        // the scanner, started by the home's scan icon: no camera here, it closes with no result
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, intent(CaptureActivity.class)).setup().get();
        assertTrue(scanner.isFinishing());

        // an invoice's details, opened from a reimbursement's bill with the bill and its position; saving returns them
        String bill = "{\"invoiceData\":{\"sellerName\":\"昆明文具商行\",\"amountInFiguers\":\"106.00\",\"totalAmount\":\"100.00\","
                + "\"totalTax\":\"6.00\"},\"commodity\":[{\"commodityName\":\"打印纸\",\"commodityNum\":\"2\"}]}";
        Intent billIntent = intent(ReimbBillChangeSaveActivity.class).putExtra("billDetail", bill).putExtra("index", "1");
        Activity billScreen = Robolectric.buildActivity(ReimbBillChangeSaveActivity.class, billIntent).setup().get();
        assertEquals("打印纸", ShadowToast.getTextOfLatestToast());
        EditText seller = billScreen.findViewById(R.id.bill_seller_name);
        assertEquals("昆明文具商行", seller.getText().toString());
        seller.setText("昆明文具商行二店");
        clickText(billScreen, "保存");
        assertTrue(billScreen.isFinishing());
        assertEquals(555, shadowOf(billScreen).getResultCode());
        Intent result = shadowOf(billScreen).getResultIntent();
        assertEquals("1", result.getStringExtra("indexx"));
        assertEquals("昆明文具商行二店", JsonParser.parseString(result.getStringExtra("billDetailResult")).getAsJsonObject()
                .getAsJsonObject("invoiceData").get("sellerName").getAsString());
    }
}
