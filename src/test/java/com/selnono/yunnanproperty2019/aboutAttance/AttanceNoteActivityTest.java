/*
 * Drives the attendance statistics screen against the test backend, using punches recorded once
 * for the whole class: one user clocks in at headquarters at 09:20, another clocks in the field,
 * and then the backend clock is moved to noon. The punch, clock and row helpers come from
 * MineOnClockNoteActivityTest. Each case logs in as the company-wide user and opens the screen
 * through openStatistics. It then checks the daily counters, the field list and the not-clocked
 * list, or drills down into a person list, a posts list or a calendar. The failing-server case
 * rebuilds the backend and its punches in finally, so the other cases still find today's records.
 */
package com.selnono.yunnanproperty2019.aboutAttance;

import static com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivityTest.at;
import static com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivityTest.punch;
import static com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivityTest.row;
import static com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivityTest.today;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AttanceNoteActivityTest extends FormTestSupport {
    /** Today at noon: 张伟 came at 09:20 (late), 李娜 clocked in the field, 王强 has not clocked. */
    @BeforeClass
    public static void recordedPunches() throws Exception {
        // punch moves the backend clock to the given time before posting, so the server stamps
        // this record 09:20. The login answer supplies the token the post carries.
        punch(loginRequest("13800000001", "123456"), "onwork", "in", 9, 20);
        punch(loginRequest("13800000002", "123456"), "onwork", "out", 9, 5);
        // The statistics are then answered as of noon rather than as of the last punch's 09:05.
        at(12, 0);
    }

    /**
     * Logs in as the company-wide user and opens the screen with no extras. It returns only after
     * the counters row has its three children, so callers always read filled counters.
     */
    private static Activity openStatistics() throws Exception {
        loginAndRestart("13800000003", "abc12345");   // 王强, of the whole company
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttanceNoteActivity.class);
        Activity activity = Robolectric.buildActivity(AttanceNoteActivity.class, intent).setup().get();
        LinearLayout counters = activity.findViewById(R.id.attence_note_list1);
        // The counters are added once the statistics answer arrives. Reading them earlier would
        // find an empty row.
        waitUntil(() -> counters.getChildCount() == 3);
        return activity;
    }

    @Test
    public void aFetchTheServerFailsSaysSoAndClosesTheScreen() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        // Replaces the countDaily answer with a 503 and an empty body, so the screen's first fetch
        // fails.
        backend.route("gunsApi/attendStatistics/countDaily", c -> {   // the server is down for the statistics
            c.status(503);
            return new byte[0];
        });
        try {
            Activity activity = Robolectric.buildActivity(AttanceNoteActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AttanceNoteActivity.class)).setup().get();
            // On the failed fetch the screen finishes itself, and the toast is checked after that.
            waitUntil(activity::isFinishing);
            assertEquals("获取考勤数据失败", toast());
        } finally {   // the other cases get the server back, with today's punches
            // Restarting yields a backend without the 503 route. recordedPunches runs again so
            // that today's punches exist there too.
            stopBackend();
            startBackend();
            recordedPunches();
        }
    }

    @Test
    public void departmentDailyStatistics() throws Exception {
        Activity activity = openStatistics();
        LinearLayout counters = activity.findViewById(R.id.attence_note_list1);
        // Each counter reads label, newline, count. The one late user is the 09:20 arrival.
        assertEquals("迟到\n1", ((TextView) counters.getChildAt(0)).getText().toString());
        assertEquals("早退\n0", ((TextView) counters.getChildAt(1)).getText().toString());
        assertEquals("缺卡\n0", ((TextView) counters.getChildAt(2)).getText().toString());
        // The total equals normal plus abnormal: 3 = 2 + 1.
        assertEquals("总计:3", text(activity, R.id.attence_note_miss_card_sum));   // three departments clock today
        assertEquals("正常:2", text(activity, R.id.attence_note_miss_card_use));
        assertEquals("异常:1", text(activity, R.id.attence_note_miss_card_miss));   // nobody of the company's own office clocked

        // A RecyclerView makes no view holders until it is measured and laid out. The 1080x400
        // layout below is what lets findViewHolderForAdapterPosition return a row instead of null.
        RecyclerView field = activity.findViewById(R.id.out_clock_recycle);
        // A hidden placeholder means the field list has entries.
        assertEquals(View.GONE, activity.findViewById(R.id.out_clock_placeholder_text).getVisibility());
        field.measure(0, 0);
        field.layout(0, 0, 1080, 400);
        View liNa = field.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("李娜", ((TextView) liNa.findViewById(R.id.personnel_matter_recycleview_item1_title)).getText().toString());
        RecyclerView none = activity.findViewById(R.id.no_clock_recycle);   // 王强 has not clocked
        assertEquals(View.GONE, activity.findViewById(R.id.no_clock_placeholder_text).getVisibility());
        none.measure(0, 0);
        none.layout(0, 0, 1080, 400);
        assertEquals("王强", ((TextView) none.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.personnel_matter_recycleview_item1_title)).getText().toString());
        // Clicking the field row opens that person's calendar, and follow yields the activity the
        // click started.
        liNa.performClick();
        Activity calendar = follow(activity, MineOnClockNoteActivity.class);
        // The action bar title is checked only after the calendar's list adapter is set, by
        // searching the bar for the text "<name>的考勤统计".
        waitUntil(() -> ((ListView) calendar.findViewById(R.id.mine_onclock_list)).getAdapter() != null);
        ArrayList<View> title = new ArrayList<>();
        calendar.findViewById(R.id.xh_actionbar).findViewsWithText(title, "李娜的考勤统计", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }

    @Test
    public void drillIntoTheLateAndOpenTheirCalendar() throws Exception {
        Activity activity = openStatistics();
        ((LinearLayout) activity.findViewById(R.id.attence_note_list1)).getChildAt(0).performClick();   // 迟到
        // The late counter opens the person list screen.
        Activity late = follow(activity, AttanceDebuffListActivity.class);
        ListView people = late.findViewById(R.id.attance_debuff_list_view);
        waitUntil(() -> people.getAdapter() != null);
        // Only one person is late, which matches the single 09:20 arrival.
        assertEquals(1, people.getAdapter().getCount());
        View zhangWei = row(people, 0);
        assertEquals("张伟", ((TextView) zhangWei.findViewById(R.id.attance_debuff_list_person_item_name)).getText().toString());
        assertEquals("综合办公室", ((TextView) zhangWei.findViewById(R.id.attance_debuff_list_person_item_depart)).getText().toString());
        assertEquals("迟到", ((TextView) zhangWei.findViewById(R.id.attance_debuff_list_person_item_status)).getText().toString());

        // Clicking position 0 opens that person's calendar for today.
        people.performItemClick(zhangWei, 0, 0);
        Activity calendar = follow(late, MineOnClockNoteActivity.class);
        ListView day = calendar.findViewById(R.id.mine_onclock_list);
        // The calendar shows one row for today's punches, and the wait lasts until that row is
        // present.
        waitUntil(() -> day.getAdapter() != null && day.getAdapter().getCount() == 1);
        View punches = row(day, 0);
        // On one's own calendar the same status reads "状态：迟到 点击补卡". Here the suffix is absent.
        assertEquals("状态：迟到", MineOnClockNoteActivityTest.text(punches, R.id.min_clock_foot_list_item_foot1, R.id.colock_start_tx));   // no 补卡 on another's calendar
        // The date extra uses today()'s unpadded year-month-day form.
        assertEquals(today(), calendar.getIntent().getStringExtra("date"));
    }

    @Test
    public void postsOnDutyFilteredByStatus() throws Exception {
        Activity activity = openStatistics();
        // This menu opens the posts list on the same person-list screen class.
        activity.findViewById(R.id.attence_note_miss_card_menu).performClick();
        Activity posts = follow(activity, AttanceDebuffListActivity.class);
        ListView list = posts.findViewById(R.id.attance_debuff_list_view);
        // Three rows, matching the total of three departments.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View office = row(list, 0);
        assertEquals("综合办公室", ((TextView) office.findViewById(R.id.attance_position_debuff_name)).getText().toString());
        assertEquals("在岗", ((TextView) office.findViewById(R.id.attance_position_debuff_status_text)).getText().toString());

        // The top-right control opens a single-choice dialog of statuses.
        posts.findViewById(R.id.attance_debuff_list_top_right).performClick();   // filter by status
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the dialog is 缺岗.
        assertEquals("缺岗", shadowOf(filter).getItems()[1].toString());
        // Choosing an item alone does not reload the list. The positive button applies the filter,
        // and the list shrinks to one row.
        shadowOf(filter).clickOnItem(1);
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View empty = row(list, 0);
        // The only absent post is the company's own office.
        assertEquals("云南示例物业服务有限公司", ((TextView) empty.findViewById(R.id.attance_position_debuff_name)).getText().toString());
        assertEquals("缺岗", ((TextView) empty.findViewById(R.id.attance_position_debuff_status_text)).getText().toString());
    }
}
