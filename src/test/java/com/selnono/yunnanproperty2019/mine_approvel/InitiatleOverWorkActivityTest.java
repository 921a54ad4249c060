/*
 * Robolectric tests fill in and submit the overtime form against the stub backend. open logs in as
 * the applicant and picks the department. times picks a fixed day and then the start and end
 * hours, after which the screen shows the hour count. One test submits and follows the request
 * into the month-grouped history and the detail screen. The other checks the hour count across
 * midnight and the refusal of equal start and end times.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class InitiatleOverWorkActivityTest extends FormTestSupport {

    /** As Home starts it ("加班", type "2"), logged in as 李娜, who chooses 工程维修部. */
    private Activity open() throws Exception {
        Activity activity = open(InitiatleOverWorkActivity.class, "13800000002", "123456", "2");
        pick(activity, "工程维修部");
        return activity;
    }

    private static void times(Activity activity, int from, int to) {
        // The day is picked once; the time pickers get zeros for the date parts, and minutes are
        // always zero.
        activity.findViewById(R.id.overwork_select_begin_date).performClick();
        pickTime(2030, 6, 10, 0, 0);
        activity.findViewById(R.id.overwork_select_begin_time).performClick();
        pickTime(0, 0, 0, from, 0);
        activity.findViewById(R.id.overwork_select_end_time).performClick();
        pickTime(0, 0, 0, to, 0);
    }

    @Test
    public void overtimeRequestGoesToTheApproverAndShowsInTheHistoryAndDetail() throws Exception {
        Activity activity = open();
        RecyclerView auditors = activity.findViewById(R.id.mine_approvel_auditor_list);
        waitUntil(() -> auditors.getAdapter() != null && !withText(decor(activity), "张伟").isEmpty());

        activity.findViewById(R.id.overwork_select_person).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog people = ShadowAlertDialog.getLatestAlertDialog();
        // The person dialog lists the logged-in applicant first.
        assertEquals("李娜", shadowOf(people).getItems()[0].toString());
        shadowOf(people).clickOnItem(0);
        // The positive button confirms the checked item.
        people.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's choice reach the button text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("李娜", text(activity, R.id.overwork_select_person));

        times(activity, 9, 18);
        // 9 to 18 gives 18 - 9 = 9 hours.
        waitUntil(() -> text(activity, R.id.overwork_work_sum_time).equals("9小时"));
        ((EditText) activity.findViewById(R.id.overwork_reson_ed)).setText("水泵房夜间抢修");
        activity.findViewById(R.id.overwork_footview).findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject app = lastApplication(LI_NA, "workover");
        JsonObject business = app.getAsJsonObject("business");
        assertEquals("2030-06-10", business.get("workDate").getAsString());
        // Stored times are zero-padded, as 09:00.
        assertEquals("09:00", business.get("startTime").getAsString());
        assertEquals(9, business.get("howHour").getAsInt());
        assertEquals(Collections.singletonList(ZHANG_WEI), people(app, "nodes"));

        Activity again = open();
        ListView months = again.findViewById(R.id.overwork_history_list);
        // The history is a list of months, and two are expected for this fixture.
        waitUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() == 2);
        View june = months.getAdapter().getView(0, null, months);
        // The title carries four leading spaces before the year and month.
        assertEquals("    2030-06月", text(june, R.id.report_note_list_title));
        ListView days = june.findViewById(R.id.report_note_list_listview);
        assertEquals("2030-06-10", text(days.getAdapter().getView(0, null, days), R.id.overwork_detail_item_date));
        // Clicking the day row opens the detail, whose applyId must match the stored application's
        // id.
        days.performItemClick(null, 0, 0);
        Activity detail = openDetail(again);
        waitUntil(() -> text(detail, R.id.approvel_detail_third_content).equals("2030-06-10"));
        assertEquals("09:00至18:00", text(detail, R.id.approvel_detail_forth_content));
        assertEquals(app.get("id").getAsString(), detail.getIntent().getStringExtra("applyId"));
    }

    @Test
    public void overtimeRunsPastMidnightButMayNotEndWhenItStarts() throws Exception {
        Activity activity = open();
        // 22 to 2 crosses midnight: (24 - 22) + 2 = 4 hours.
        times(activity, 22, 2);
        waitUntil(() -> text(activity, R.id.overwork_work_sum_time).equals("4小时"));

        Activity same = open();
        // Equal start and end, 20 to 20, which the submit must refuse.
        times(same, 20, 20);
        ((EditText) same.findViewById(R.id.overwork_reson_ed)).setText("值班");
        RecyclerView auditors = same.findViewById(R.id.mine_approvel_auditor_list);
        // Waits for the auditor list so the form has loaded before the submit.
        waitUntil(() -> auditors.getAdapter() != null);
        same.findViewById(R.id.overwork_footview).findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        // Refused by toast, and the screen stays open.
        waitUntil(() -> "结束时间不能与开始时间相同".equals(toast()));
        assertFalse(same.isFinishing());
    }
}
