/*
 * Tests the personal attendance calendar and provides helpers the other attendance tests reuse. at
 * fixes the backend's clock at a time today in the system zone. punch moves that clock and then
 * posts a punch body shaped like the clock-in screen's through postAs, which takes the token from
 * a login answer. row lays a ListView out so that getChildAt returns real row views, and text
 * reads a TextView nested in a part of a row. The cases punch as one user and open the calendar as
 * Home or Mine would. They then check the day's row, follow a late arrival's supplementary-punch
 * form to the approver's inbox, and carry a missed punch's patch request through approval until
 * the calendar shows it as supplemented.
 */
package com.selnono.yunnanproperty2019.aboutAttance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateSupplyClockActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelMainActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MineOnClockNoteActivityTest extends TestSupport {
    /**
     * Every punch names this shift, and the 09:20 arrivals here are judged late against it.
     */
    static final String SHIFT = "5f1f0000000000000000000000000001";   // 白班 09:00-18:00

    /** Sets the backend's clock to today at hh:mm. */
    static void at(int hour, int minute) {
        // The date still comes from the real system clock, and only the time of day is fixed. For
        // example, at(12, 0) yields today at 12:00 local time, so today() and the backend agree on
        // the day.
        ZoneId zone = ZoneId.systemDefault();
        // Clock.fixed carries the zone along, so the backend reads the same instant in the same
        // zone.
        backend.store().setClock(Clock.fixed(LocalDate.now().atTime(LocalTime.of(hour, minute)).atZone(zone).toInstant(), zone));
    }

    /**
     * A punch at headquarters ("in") or a field punch ("out"), sent as the clock-in screen sends it
     * (InitiateOnClockActivityTest drives the screen itself).
     */
    static JsonObject punch(JsonObject login, String clockType, String clockFlag, int hour, int minute) throws Exception {
        // The clock stays at hh:mm after the post. Callers that need a later time call at again.
        at(hour, minute);
        JsonObject body = new JsonObject();
        body.addProperty("clockType", clockType);
        body.addProperty("clockFlag", clockFlag);
        // Field punches carry a remark, and headquarters punches carry an empty one.
        body.addProperty("remark", clockFlag.equals("out") ? "小区巡检" : "");
        body.addProperty("shiftId", SHIFT);
        body.addProperty("latitude", 25.0407);
        body.addProperty("longitude", 102.7123);
        // The calendar row later shows this address after "打卡地点:".
        body.addProperty("punchAddress", "昆明市五华区公司总部");
        return postAs(login, "punch/submitNew", body);
    }

    /** POSTs JSON to gunsApi/<path> with the user's token, as the app's requests carry it. */
    static JsonObject postAs(JsonObject login, String path, JsonObject body) throws Exception {
        // The login must be a successful login answer, because the token is read from
        // result.token.
        return call(login.getAsJsonObject("result").get("token").getAsString(), path, body.toString());
    }

    static String today() {
        LocalDate d = LocalDate.now();
        // Parts are not zero-padded, so month 3 day 5 gives <year>-3-5. This matches the calendar
        // cells' tags and the date extra checked elsewhere.
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** The list's row as laid out on the screen. */
    static View row(ListView list, int position) {
        // The width is exactly 1080 and the height is at most 1920. The ListView creates only the
        // rows that fit, and getChildAt counts visible rows, so it matches the adapter position
        // only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    /**
     * First finds the included part by partId, then the inner id within that part.
     */
    static String text(View row, int partId, int id) {
        return ((TextView) row.findViewById(partId).findViewById(id)).getText().toString();
    }

    @Test
    public void myCalendarShowsTheRecordedPunches() throws Exception {
        JsonObject login = loginAndRestart("13800000001", "123456");
        // The punch answer's success flag must be true before the calendar is opened.
        assertTrue(punch(login, "onwork", "in", 9, 20).get("success").getAsBoolean());
        at(12, 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOnClockNoteActivity.class);
        // The "workstatus" extra with value "2222" is the form in which this caller starts the
        // screen.
        intent.putExtra("workstatus", "2222");   // as Home's 我的出勤 starts it
        Activity activity = Robolectric.buildActivity(MineOnClockNoteActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.mine_onclock_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The day cell is found by a tag equal to today().
        View day = activity.findViewById(R.id.my_calendarView).findViewWithTag(today());
        // The cell gains its status text separately from the list, so the test waits for it after
        // the list is already filled.
        waitUntil(() -> ((TextView) day).getText().toString().contains("迟到"));

        View row = row(list, 0);
        // Checked with endsWith because the shown time carries more before the 09:20:00.
        assertTrue(text(row, R.id.min_clock_foot_list_item_foot1, R.id.colock_start_time).endsWith("09:20:00"));
        assertEquals("状态：迟到 点击补卡", text(row, R.id.min_clock_foot_list_item_foot1, R.id.colock_start_tx));
        assertEquals("暂无", text(row, R.id.min_clock_foot_list_item_foot1, R.id.colock_end_tx));   // the off-duty punch is still open at noon
        assertEquals("打卡地点:  昆明市五华区公司总部", ((TextView) row.findViewById(R.id.colock_start_clock_adress)).getText().toString());
    }

    private static MineOnClockNoteActivity openMine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineOnClockNoteActivity.class);
        // Mine's list starts the screen with a "we" extra instead of "workstatus".
        intent.putExtra("we", "我的出勤");   // as Mine's list starts it
        return Robolectric.buildActivity(MineOnClockNoteActivity.class, intent).setup().get();
    }

    /**
     * Waits for exactly one row, today's, then lays the list out and returns that row.
     */
    private static View todaysPunches(Activity calendar) throws Exception {
        ListView list = calendar.findViewById(R.id.mine_onclock_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        return row(list, 0);
    }

    @Test
    public void supplementaryPunchForALateArrival() throws Exception {
        JsonObject login = loginAndRestart("13800000002", "123456");   // 李娜
        punch(login, "onwork", "in", 9, 20);
        at(12, 0);
        MineOnClockNoteActivity calendar = openMine();
        // Clicking the start part's action text on a late punch opens the supplementary-punch
        // form.
        todaysPunches(calendar).findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_start_action_tx).performClick();
        waitUntil(() -> shadowOf(calendar).peekNextStartedActivity() != null);
        InitiateSupplyClockActivity form = follow(calendar, InitiateSupplyClockActivity.class);
        RecyclerView approvers = form.findViewById(R.id.mine_approvel_auditor_list);
        // The approver list is filled asynchronously, so the test waits for its single entry.
        waitUntil(() -> approvers.getAdapter() != null && approvers.getAdapter().getItemCount() == 1);   // 张伟, by the punchcard rule
        // The form names the error type with its time in brackets, for example "迟到(...".
        assertTrue(((TextView) form.findViewById(R.id.supply_clock_error_time)).getText().toString().startsWith("迟到("));

        ((EditText) form.findViewById(R.id.supply_clock_reson_ed)).setText("地铁故障，有站内广播为证");
        RecyclerView photos = form.findViewById(R.id.supply_clock_annex_recycleview);
        // Measuring and laying out the RecyclerView is needed before a view holder can be fetched.
        // Position 0 is the add tile.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();   // "添加"
        // Item 1 of the source dialog is the album, which starts an ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);    // 相册
        File photo = File.createTempFile("notice", ".png");
        // An 8x8 RGB PNG written to a temp file serves as the picked image.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "png", photo);
        FormTestSupport.answerPicker(form, Intent.ACTION_PICK, photo);
        // The adapter grows from one item to two once the photo sits beside the add tile.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        form.findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        waitUntil(form::isFinishing);
        // The form finishes itself on a successful submit, and the toast is read afterwards.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Logs in again as the approver so that the inbox loads his pending tasks.
        loginAndRestart("13800000001", "123456");   // 张伟 finds it in his inbox
        Activity inbox = Robolectric.buildActivity(ApprovelMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovelMainActivity.class)).setup().get();
        ListView pending = inbox.findViewById(R.id.my_pending_list);
        waitUntil(() -> {
            // The null check is repeated on each pass, so the condition stays false until the
            // adapter exists. Each row is built through getView to read its title.
            for (int i = 0; pending.getAdapter() != null && i < pending.getAdapter().getCount(); i++) {
                View task = pending.getAdapter().getView(i, null, pending);
                if (((TextView) task.findViewById(R.id.my_approvel_list_item_title)).getText().toString().equals("李娜的补卡申请")) return true;
            }
            return false;
        });
    }

    @Test
    public void aMissedPunchOffersThePatchAndShowsSupplementedOnceItPasses() throws Exception {
        // Only an off-duty punch is recorded, at 18:30. The on-duty slot therefore shows as
        // missing and the off-duty slot as normal.
        JsonObject login = loginAndRestart("13800000003", "abc12345");   // 王强 never came on duty
        punch(login, "offwork", "in", 18, 30);
        MineOnClockNoteActivity calendar = openMine();
        View punches = todaysPunches(calendar);
        assertEquals("状态：缺卡 点击补卡", text(punches, R.id.min_clock_foot_list_item_foot1, R.id.colock_start_tx));
        // trim drops the trailing space the normal status carries.
        assertEquals("状态：正常", text(punches, R.id.min_clock_foot_list_item_foot1, R.id.colock_end_tx).trim());
        punches.findViewById(R.id.min_clock_foot_list_item_foot1).findViewById(R.id.colock_end_action_tx).performClick();
        // Running the main looper ensures that any activity the click would start has been
        // recorded before checking that none was.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(calendar).getNextStartedActivity());   // a normal punch needs no patch

        JsonObject day = new JsonObject();   // the day's detail, where the calendar takes the missed punch's id from
        day.addProperty("searchDate", today());
        // The missed on-duty punch's id is read from
        // result.workRule[0].punchCardInfoList[0].startClockId.
        JsonObject pair = postAs(login, "attendStatistics/getDateInfoByUserId", day).getAsJsonObject("result").getAsJsonArray("workRule")
                .get(0).getAsJsonObject().getAsJsonArray("punchCardInfoList").get(0).getAsJsonObject();
        JsonObject patch = new JsonObject();
        patch.addProperty("punchId", pair.get("startClockId").getAsString());
        patch.addProperty("remark", "外出开会");
        // The patch is sent with an empty file URL, meaning no attachment.
        patch.addProperty("fileUrl", "");
        assertTrue(postAs(login, "patchcard/add", patch).get("success").getAsBoolean());
        // Sending the same punchId again is refused with this message while the first request is
        // under approval.
        assertEquals("该打卡已在补卡审批中", postAs(login, "patchcard/add", patch).get("message").getAsString());
        JsonObject zhangWei = loginRequest("13800000001", "123456");
        JsonObject agree = new JsonObject();
        // The task id is copied from whichever pending task carries this title.
        for (JsonElement task : postAs(zhangWei, "apply/myTasks", pendingQuery()).getAsJsonObject("result").getAsJsonArray("records")) {
            if (task.getAsJsonObject().get("approvalItem").getAsString().equals("王强的补卡申请")) agree.add("taskId", task.getAsJsonObject().get("taskId"));
        }
        agree.addProperty("taskStatus", "agree");
        agree.addProperty("message", "同意");
        // Agreeing completes the approval, after which the punch counts as supplemented.
        assertTrue(postAs(zhangWei, "apply/completeTask", agree).get("success").getAsBoolean());

        // A freshly opened calendar reloads the day and shows the supplemented status.
        View again = todaysPunches(openMine());
        assertEquals("状态：补卡", text(again, R.id.min_clock_foot_list_item_foot1, R.id.colock_start_tx).trim());
    }

    /**
     * Builds the query for pending tasks: searchType "1" with the punchcard item code.
     */
    private static JsonObject pendingQuery() {
        JsonObject query = new JsonObject();
        query.addProperty("searchType", "1");
        query.addProperty("itemCode", "punchcard");
        return query;
    }
}
