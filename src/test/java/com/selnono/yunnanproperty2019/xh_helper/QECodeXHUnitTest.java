/*
 * Checks how the app acts on scanned codes. scanAtHome logs in, builds MainActivity, taps the scan
 * icon, checks that CaptureActivity was started for a result and hands back RESULT_OK with the
 * text in the "codedContent" extra. The codes are comma-separated, and the first field names their
 * kind: an application code opens that application's detail, a visitor code shows the visitor, and
 * an unknown kind or a code without fields gives the same refusal toast. The personal-code test
 * uses the seal test's helpers instead, since that code is read from a seal use's detail.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailSealTest;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/**
 * Scanned codes: the home's scan icon opens the scanner, the host hands back its result (extra
 * "codedContent") and QECodeXHUnit parses it. A personal code is read where something follows from it: the
 * applicant's "扫码用章" on an approved seal use, which identifies the keeper and records the use.
 */
public class QECodeXHUnitTest extends FormTestSupport {
    private static Activity scanAtHome(String code) throws Exception {
        loginAndRestart("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        main.findViewById(R.id.actionbar_right_t).performClick();
        // The intent started for a result is consumed here, and receiveResult needs that exact
        // intent to route the answer back.
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        return main;
    }

    @Test
    public void anApplicationCodeOpensItsDetail() throws Exception {
        // The third field of "showDetail,leave,<id>" becomes the applyId extra of the detail
        // screen.
        Activity home = scanAtHome("showDetail,leave,5eed0000000000000000000000000006");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5eed0000000000000000000000000006", opened.getExtras().getCharSequence("applyId").toString());
    }

    @Test
    public void aVisitorCodeShowsTheVisitor() throws Exception {
        Activity home = scanAtHome("vistorCode,V20240501001");
        // The visitor view appears only after loading, so the test waits until it exists in the
        // activity.
        waitUntil(() -> home.findViewById(R.id.vistor_pop_view_content) != null);
        assertEquals("赵敏", ((TextView) home.findViewById(R.id.vistor_pop_view_content)).getText().toString());
        assertEquals("3栋2单元501", ((TextView) home.findViewById(R.id.vistor_pop_view_content2)).getText().toString());
    }

    @Test
    public void aPersonalCodeIdentifiesTheKeeperWhoseUseOfTheSealIsRecorded() throws Exception {
        // The login comes first, since openAsApplicant opens the detail as whoever is logged in.
        loginAndRestart("13800000001", "123456");
        Activity detail = ApprovelCenterDetailSealTest.openAsApplicant(ApprovelCenterDetailSealTest.USE_SEAL);
        ApprovelCenterDetailSealTest.scan(detail, ApprovelCenterDetailSealTest.LI_CODE);
        // The toast shows the name of the keeper that the scanned code identifies.
        assertEquals("李娜", ShadowToast.getTextOfLatestToast());
        // Recording the use sets the business row's applyStatus to "over".
        assertEquals("over", Store.s(ApprovelCenterDetailSealTest.business(ApprovelCenterDetailSealTest.USE_SEAL), "applyStatus"));

        // The detail is opened again to see the saved state: the keeper is listed and the scan
        // footer is gone.
        detail = ApprovelCenterDetailSealTest.openAsApplicant(ApprovelCenterDetailSealTest.USE_SEAL);
        assertEquals("用章经办人:李娜", text(detail.findViewById(R.id.seal_borrow_operator),
                R.id.approvel_detail_ccs_item_namepart));
        assertEquals(View.GONE, detail.findViewById(R.id.approvel_foot_scancode_lyt).getVisibility());
    }

    @Test
    public void anyOtherCodeIsRefused() throws Exception {
        // A code with several fields but an unknown kind gets the same refusal.
        scanAtHome("wxPay,123");
        assertEquals("暂不支持此业务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeMissingItsFieldsIsRefused() throws Exception {
        // A single field with no comma is refused in the same way.
        scanAtHome("secrect");
        assertEquals("暂不支持此业务", ShadowToast.getTextOfLatestToast());
    }
}
