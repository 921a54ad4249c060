/*
 * Robolectric tests of the leave form, logged in as the LI_NA account with the 工程维修部 department
 * chosen. A full request is submitted and checked in the store, in the approver's pending tasks,
 * in the history and in the detail. Two more tests check that a refused end time and a leave
 * longer than the balance stop submission with nothing stored. Each test opens a fresh form
 * through open() and reads results back with lastApplication().
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;

import java.util.Collections;

import org.junit.Test;
import stub.backend.Applications;

public class InitiateLeaveActivityTest extends FormTestSupport {

    /** As Home and Mine start it ("请假", type "1"), logged in as 李娜, who chooses one of her two departments. */
    private Activity open() throws Exception {
        Activity activity = open(InitiateLeaveActivity.class, "13800000002", "123456", "1");
        pick(activity, "工程维修部");
        return activity;
    }

    @Test
    public void leaveRequestGoesToTheApproverAndShowsInTheHistoryAndDetail() throws Exception {
        Activity activity = open();
        // Both the approver and the cc names being present mark the department's people as loaded.
        waitUntil(() -> !withText(decor(activity), "张伟").isEmpty() && !withText(decor(activity), "王强").isEmpty());

        activity.findViewById(R.id.initivate_leave_type_bt).performClick();
        pick(activity, "年假");
        // Choosing 年假 loads the remaining balance of 4 days, which the third test goes beyond.
        waitUntil(() -> text(activity, R.id.initivate_leave_pro_miss).equals("剩余:4"));

        activity.findViewById(R.id.initivate_date1_bt).performClick();
        pickTime(2030, 6, 3, 9, 0);
        activity.findViewById(R.id.initivate_date2_bt).performClick();
        pickTime(2030, 6, 2, 9, 0);
        // An end before the start is refused at once with a toast.
        assertEquals("结束时间不得早于开始时间", toast());
        tap(activity.findViewById(R.id.initivate_date2_bt));
        pickTime(2030, 6, 4, 18, 0);
        // From 3 June 09:00 to 4 June 18:00 counts as 2.0天 and is stored as longTime "2".
        waitUntil(() -> text(activity, R.id.leave_sum_time_ed).equals("2.0天"));
        assertEquals("2030-06-04 18:00", text(activity, R.id.initivate_date2_bt));

        ((EditText) activity.findViewById(R.id.initivati_leave_reson_ef)).setText("回老家办理证件");
        RecyclerView annex = activity.findViewById(R.id.initivate_leave_annex_recyclerview);
        // Position 0 is the add cell. choose(0) takes the dialog's first item, which takePhoto
        // then answers; two cells afterwards mean one photo plus the add cell, matching the single
        // stored filePath.
        annex.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose(0);
        takePhoto(activity);
        waitUntil(() -> annex.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject app = lastApplication(LI_NA, "leave");
        JsonObject business = app.getAsJsonObject("business");
        assertEquals("5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e02", app.get("orgId").getAsString());
        assertEquals("年假", business.get("attendLeaveText").getAsString());
        assertEquals("2030-06-03 09:00", business.get("beginTime").getAsString());
        assertEquals("2", business.get("longTime").getAsString());
        assertEquals(1, business.getAsJsonArray("filePath").size());
        assertEquals(Collections.singletonList(ZHANG_WEI), people(app, "nodes"));
        assertEquals(Collections.singletonList(WANG_QIANG), people(app, "ccs"));
        synchronized (backend.store()) {
            // Under the store's lock, the approver's pending tasks must include one for this
            // application.
            assertTrue(Applications.tasks(backend.store(), ZHANG_WEI, Applications.PENDING).stream()
                    .anyMatch(t -> t.get("applyId").getAsString().equals(app.get("id").getAsString())));
        }

        Activity again = open();
        ListView history = again.findViewById(R.id.leave_history_list);
        // Three rows: this request plus earlier leaves already in the store, with row 0 being the
        // newest.
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 3);
        assertEquals("回老家办理证件", text(history.getAdapter().getView(0, null, history), R.id.leave_history_item_reson));
        history.performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the intent queued so that openDetail can still consume
        // it.
        Intent started = shadowOf(again).peekNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(app.get("id").getAsString(), started.getStringExtra("applyId"));
        Activity detail = openDetail(again);
        waitUntil(() -> text(detail, R.id.approvel_detail_third_content).equals("年假"));
        // The detail joins the start and end times with 至.
        assertEquals("2030-06-03 09:00至2030-06-04 18:00", text(detail, R.id.approvel_detail_forth_content));
        assertEquals("回老家办理证件", text(detail, R.id.approvel_detail_fifth_content));
    }

    @Test
    public void aRefusedEndDateAndTheRemarkOfAnotherTypeAreNotKept() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.initivate_leave_type_bt).performClick();
        pick(activity, "丧假");
        tap(activity.findViewById(R.id.initivate_leave_mark));
        pick(activity, "配偶");
        tap(activity.findViewById(R.id.initivate_leave_type_bt));
        pick(activity, "计划生育假");
        // Changing the type clears the remark chosen for the previous type, back to 请选择.
        assertEquals("请选择", text(activity, R.id.initivate_leave_mark));

        activity.findViewById(R.id.initivate_date1_bt).performClick();
        pickTime(2030, 6, 3, 9, 0);
        activity.findViewById(R.id.initivate_date2_bt).performClick();
        pickTime(2030, 6, 2, 9, 0);
        assertEquals("结束时间不得早于开始时间", toast());
        RecyclerView auditors = activity.findViewById(R.id.mine_approvel_auditor_list);
        waitUntil(() -> auditors.getAdapter() != null && auditors.getAdapter().getItemCount() > 0);
        ((EditText) activity.findViewById(R.id.initivati_leave_reson_ef)).setText("术后休养");
        activity.findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        // The refused end date was not kept, so submission stops on the missing end date.
        assertEquals("请选择结束日期", toast());

        assertFalse(activity.isFinishing());
        // No leave with this reason was stored.
        assertFalse(lastApplication(LI_NA, "leave").getAsJsonObject("business").get("reason").getAsString().equals("术后休养"));
    }

    @Test
    public void leaveLongerThanTheBalanceIsRefused() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.initivate_leave_type_bt).performClick();
        pick(activity, "年假");
        activity.findViewById(R.id.initivate_date1_bt).performClick();
        pickTime(2030, 7, 1, 9, 0);
        activity.findViewById(R.id.initivate_date2_bt).performClick();
        pickTime(2030, 7, 5, 13, 30);
        // From 1 July 09:00 to 5 July 13:30 counts as 5.0 days, more than the 4 remaining.
        waitUntil(() -> text(activity, R.id.leave_sum_time_ed).equals("5.0天"));
        RecyclerView auditors = activity.findViewById(R.id.mine_approvel_auditor_list);
        waitUntil(() -> auditors.getAdapter() != null && auditors.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.initivati_leave_reson_ef)).setText("探亲");
        activity.findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        // The refusal toast names the remaining 4 days, and it is waited for because it does not
        // appear synchronously with the click.
        waitUntil(() -> "年假余额不足，剩余4天".equals(toast()));

        assertFalse(activity.isFinishing());
        // No leave starting in July 2030 was stored.
        assertFalse(lastApplication(LI_NA, "leave").getAsJsonObject("business").get("beginTime").getAsString().startsWith("2030-07"));
    }
}
