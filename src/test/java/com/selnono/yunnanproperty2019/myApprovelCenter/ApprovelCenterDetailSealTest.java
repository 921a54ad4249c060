/*
 * Covers the seal applications' extra flow on the approval detail: borrowing and returning a seal
 * by scanning a keeper's code, and handing the seal task to a colleague with a reason.
 * openAsApplicant opens the detail with the applicant's extras and waits for the seal task list.
 * scan presses the scan button and feeds the scanner's answer back as the result of the activity
 * the detail started. business snapshots the application's business section from the store. After
 * each step the detail is reopened, so its footer and operator rows are checked as freshly loaded.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.backend.Store;

public class ApprovelCenterDetailSealTest extends FormTestSupport {
    /**
     * Ids of two seeded seal applications: one for using a seal and one for borrowing one.
     */
    public static final String USE_SEAL = "5eed0000000000000000000000000008", BORROW_SEAL = "5eed0000000000000000000000000009";
    /**
     * Codes the scanner hands back for two keepers. The tests pass them through unchanged as
     * opaque values.
     */
    public static final String LI_CODE = "secrect,e52f9b1c3d8a4076", WANG_CODE = "secrect,9a0c6e4b2f1d7385";

    /** The detail as the applicant's "submitted" list opens it, once the backend has answered. */
    public static Activity openAsApplicant(String applyId) throws Exception {
        // Unlike open in ApprovelCenterDetailActivityTest, this puts isNeedApprovel "no" and
        // passes the extras as Strings rather than CharSequences.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovelCenterDetailActivity.class)
                .putExtra("applyId", applyId).putExtra("taskId", "").putExtra("isApproveler", "no").putExtra("isNeedApprovel", "no");
        Activity detail = Robolectric.buildActivity(ApprovelCenterDetailActivity.class, intent).setup().get();
        // The seal task list turning visible is taken as the sign that the seal data has loaded.
        waitUntil(() -> detail.findViewById(R.id.approvel_detail_seal_task_list).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The scan button opens the scanner; the host hands back the keeper's code. */
    public static void scan(Activity detail, String code) throws Exception {
        detail.findViewById(R.id.approvel_foot_scancode_bt).performClick();
        // The scanner is started for a result, so this returns the request that the answer is
        // matched against.
        Intent scanner = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // receiveResult delivers RESULT_OK with the code in "codedContent", as if the scanner had
        // returned it.
        shadowOf(detail).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", code));
        // The detail finishes once the scan is handled, so callers can read the store right after
        // this.
        waitUntil(detail::isFinishing);
    }

    public static JsonObject business(String applyId) {
        // Locks the store object while reading. Gson's deepCopy returns a detached tree, so later
        // store changes do not alter a value being asserted.
        synchronized (backend.store()) {
            return backend.store().byId("applications", applyId).getAsJsonObject("business").deepCopy();
        }
    }

    @Test
    public void borrowAndReturnTheSealByScanningTheKeepersCode() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity detail = openAsApplicant(BORROW_SEAL);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approvel_foot_scancode_lyt).getVisibility());
        assertEquals("扫码借章", text(detail, R.id.approvel_foot_scancode_bt));
        // The first scan borrows the seal, and the business status becomes "taken".
        scan(detail, LI_CODE);
        assertEquals("taken", Store.s(business(BORROW_SEAL), "applyStatus"));

        // Reopened so the screen shows the state after borrowing: the borrower row, and the scan
        // button now offering to return.
        detail = openAsApplicant(BORROW_SEAL);
        View borrower = detail.findViewById(R.id.seal_borrow_operator);
        assertEquals(View.VISIBLE, borrower.getVisibility());
        assertEquals("借章经办人:李娜", text(borrower, R.id.approvel_detail_ccs_item_namepart));
        assertEquals("工程维修部", text(borrower, R.id.approvel_detail_ccs_item_post));
        assertEquals("扫码还章", text(detail, R.id.approvel_foot_scancode_bt));
        // The second keeper's code returns the seal.
        scan(detail, WANG_CODE);

        detail = openAsApplicant(BORROW_SEAL);
        View returner = detail.findViewById(R.id.seal_return_operator);
        assertEquals(View.VISIBLE, returner.getVisibility());
        assertEquals("还章经办人王强", text(returner, R.id.approvel_detail_ccs_item_namepart));
        assertEquals("借章经办人:李娜", text(detail.findViewById(R.id.seal_borrow_operator), R.id.approvel_detail_ccs_item_namepart));
        // Once the seal is returned, the scan footer is gone while the borrower row remains.
        assertEquals(View.GONE, detail.findViewById(R.id.approvel_foot_scancode_lyt).getVisibility());
        JsonObject log = business(BORROW_SEAL).getAsJsonObject("sealApplyLog");
        // The return log records the returning user's id, and the status ends at "over".
        assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f03", Store.s(log.getAsJsonObject("returnLog"), "userId"));
        assertEquals("over", Store.s(business(BORROW_SEAL), "applyStatus"));
    }

    @Test
    public void handTheSealUseOverToAColleagueWithAReason() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity detail = openAsApplicant(USE_SEAL);
        assertEquals("扫码用章", text(detail, R.id.approvel_foot_scancode_bt));
        // The help button starts the handover: pick a person, then give a reason in a dialog.
        detail.findViewById(R.id.approvel_foot_help_bt).performClick();
        choosePeople(detail, "李娜");

        AlertDialog reason = ShadowAlertDialog.getLatestAlertDialog();
        // The reason dialog's title names the person chosen in the previous step.
        assertEquals("填写委托<李娜>帮助办理此业务的原因", shadowOf(reason).getTitle().toString());
        ((EditText) shadowOf(reason).getView()).setText("我在外地出差，请代为用章");
        // The positive button submits the handover, after which the detail finishes.
        reason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(detail::isFinishing);

        List<JsonObject> delegates;
        synchronized (backend.store()) {
            // Delegate rows are matched on bussinessKey, spelled as the store spells it. Exactly
            // one row must exist, addressed to the chosen person, with operatType and status both
            // "0".
            delegates = backend.store().rows("delegates", d -> Store.s(d, "bussinessKey").equals(USE_SEAL));
        }
        assertEquals(1, delegates.size());
        assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f02", Store.s(delegates.get(0), "toId"));
        assertEquals("0", Store.s(delegates.get(0), "operatType"));
        assertEquals("0", Store.s(delegates.get(0), "status"));

        detail = openAsApplicant(USE_SEAL);
        ListView tasks = detail.findViewById(R.id.approvel_detail_seal_task_list);
        // The first seal task row is built from the adapter. It names the delegate and the kind of
        // task, and repeats the reason.
        View task = tasks.getAdapter().getView(0, null, tasks);
        assertEquals("已委托给:李娜(用章)", text(task, R.id.approvel_seal_task_title_t));
        assertEquals("委托备注:我在外地出差，请代为用章", text(task, R.id.approvel_seal_task_contente_t));
        // The scan footer stays visible after the handover.
        assertTrue(detail.findViewById(R.id.approvel_foot_scancode_lyt).getVisibility() == View.VISIBLE);
    }
}
