package com.selnono.yunnanproperty2019.xh_helper;

import static com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest.openLoaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Scanned codes (job 16), delivered to the approval detail as the host returns the scanner's result
 * (request 666, extra "codedContent") and parsed by QECodeXHUnit.
 */
public class QECodeXHUnitTest extends TestSupport {
    private static final String LEAVE_DONE = "5eed0000000000000000000000000001";

    private static Activity scan(String code) throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity detail = openLoaded(LEAVE_DONE, "", "no");
        shadowOf(detail).callOnActivityResult(666, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        return detail;
    }

    @Test
    public void anApplicationCodeOpensItsDetail() throws Exception {
        Activity detail = scan("showDetail,leave,5eed0000000000000000000000000006");
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5eed0000000000000000000000000006", opened.getExtras().getCharSequence("applyId").toString());
    }

    @Test
    public void aVisitorCodeShowsTheVisitor() throws Exception {
        Activity detail = scan("vistorCode,V20240501001");
        waitUntil(() -> detail.findViewById(R.id.vistor_pop_view_content) != null);
        assertEquals("赵敏", ((TextView) detail.findViewById(R.id.vistor_pop_view_content)).getText().toString());
        assertEquals("3栋2单元501", ((TextView) detail.findViewById(R.id.vistor_pop_view_content2)).getText().toString());
    }

    @Test
    public void aPersonalCodeIdentifiesThePerson() throws Exception {
        scan("secrect,e52f9b1c3d8a4076");
        waitUntil(() -> "李娜".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anyOtherCodeIsRefused() throws Exception {
        scan("wxPay,123");
        assertEquals("暂不支持此业务", ShadowToast.getTextOfLatestToast());
    }
}
