/*
 * Drives the message screens against the test backend after each test logs in. The first test taps
 * the main screen's message tab, whose list holds five categories with unread badges counted from
 * the backend store; it marks one category read, opens another, then ends the session token and
 * pulls to refresh, which leaves the list empty under a placeholder. The other tests open the
 * second-level list for one kind number through openCategory and find rows with row. Each tapped
 * row starts its own screen with extras taken from the message, and the tests then check how the
 * store's message and application rows changed.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.selnono.yunnanproperty2019.about_record.ReportPreparedDetailActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myReport.DayReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class MessageCenterTest extends FormTestSupport {

    /**
     * The cast picks the CharSequence overload of putExtra, the same form the main screen's own
     * start uses, whose "type" the first test reads back with getCharSequenceExtra.
     */
    static Activity openCategory(String kindNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageSecondListActivity.class);
        intent.putExtra("type", (CharSequence) kindNum);
        return Robolectric.buildActivity(MessageSecondListActivity.class, intent).setup().get();
    }

    /** The row of the message list with this title (whose buttons still show, when asked), as the list shows it. */
    static View row(Activity activity, String title, boolean handleable) {
        ListView list = activity.findViewById(R.id.my_message_second_list);
        // The adapter is checked on every pass, so a list that has not loaded yet gives null,
        // which the waitUntil callers poll on. getView with a null convertView builds a new row
        // each call, so every call returns a fresh view rather than the one on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // With handleable set, only rows whose agree button is visible match. Once a task is
            // handled its row stops matching and this returns null, which is how the last test
            // sees the reload.
            if (((TextView) row.findViewById(R.id.my_message_center_item_title)).getText().toString().equals(title)
                    && (!handleable || row.findViewById(R.id.my_message_center_item_agree_bt).getVisibility() == View.VISIBLE)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Counts the unread messages (readFlag "0") of one kind for the ZHANG_WEI user in the backend
     * store. This is the number the category badge must show.
     */
    static long unread(String kindNum) {
        return backend.store().rows("messages", m -> m.get("userId").getAsString().equals(ZHANG_WEI)
                && m.get("kindNum").getAsString().equals(kindNum) && m.get("readFlag").getAsString().equals("0")).size();
    }

    /**
     * Reads a message straight from the store by its title, so a test can check the flags the
     * screen changed.
     */
    static JsonObject message(String title) {
        return backend.store().find("messages", "messageTitle", title);
    }

    @Test
    public void categoriesShowUnreadCountsAndOneIsMarkedRead() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity host = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // the main bottom bar's 消息 tab (drawn last, over the home's own card tabs), as the user taps it
        ArrayList<View> tab = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(tab, "消息", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText returns views in layout order, so the last match is the bottom bar's
        // tab, not a home card with the same text.
        View tapped = tab.get(tab.size() - 1);
        while (!tapped.isClickable()) tapped = (View) tapped.getParent();
        tapped.performClick();
        // Runs the work the tab click posted before the pager's page is read. Page 1 is the
        // message page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) host.findViewById(R.id.mine_viewpage)).getCurrentItem());
        ListView list = host.findViewById(R.id.my_message_center_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        View approvals = list.getAdapter().getView(0, null, list);
        assertEquals("审批消息", ((TextView) approvals.findViewById(R.id.message_menu_type_title)).getText().toString());
        assertTrue(unread("1") > 0);
        // The badge shows exactly the store's unread count, compared as text.
        assertEquals(String.valueOf(unread("1")), ((TextView) approvals.findViewById(R.id.message_menu_sum)).getText().toString());
        assertEquals("五一假期值班安排", ((TextView) list.getAdapter().getView(4, null, list)
                .findViewById(R.id.message_menu_type_content)).getText().toString());

        // The batch-read action followed by the approval category marks only that category read.
        // Its badge then becomes GONE rather than showing zero.
        clickText(host, "批量已读");
        clickText(host, "审批消息");
        waitUntil(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.message_menu_sum).getVisibility() == View.GONE);
        assertEquals(0, unread("1"));

        // Position 4 is the notice category, and it starts the second-level list with kind "5".
        shadowOf(list).performItemClick(4);
        Intent notices = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageSecondListActivity.class.getName(), notices.getComponent().getClassName());
        assertEquals("5", notices.getCharSequenceExtra("type").toString());

        // the session ends while the list is shown: a pull to refresh answers no categories, and the placeholder shows
        backend.store().endToken(MyApplication.myToken);
        ((RefreshLayout) host.findViewById(R.id.message_center_list_refreshLayout)).autoRefresh();
        // Advances the main looper's clock two seconds, so that work the refresh posted with a
        // delay runs. A plain idle would leave it waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> host.findViewById(R.id.my_message_place_img).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * A message about a finished application opens the detail as the applicant. A message awaiting
     * this user opens it as the approver, with the task to handle.
     */
    @Test
    public void approvalMessagesOpenTheDetailAsApproverOrApplicant() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity activity = openCategory("1");
        waitUntil(() -> row(activity, "您的报销申请已通过", false) != null);
        // The row is fetched again because the row the poll built is discarded.
        View passed = row(activity, "您的报销申请已通过", false);
        assertEquals(View.GONE, passed.findViewById(R.id.my_message_center_item_agree_bt).getVisibility());
        assertEquals("报销", ((TextView) passed.findViewById(R.id.my_message_center_item_content2)).getText().toString());
        passed.findViewById(R.id.my_message_center_action_bt).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent applicant = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), applicant.getComponent().getClassName());
        assertEquals("5eed0000000000000000000000000005", applicant.getCharSequenceExtra("applyId").toString());
        assertEquals("no", applicant.getCharSequenceExtra("isApproveler").toString());
        // Opening the message also sets its readFlag to "1" in the store.
        assertEquals("1", message("您的报销申请已通过").get("readFlag").getAsString());

        row(activity, "王强的合同申请待您审批", true).findViewById(R.id.my_message_center_action_bt).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent approver = shadowOf(activity).getNextStartedActivity();
        assertEquals("5eed0000000000000000000000000007", approver.getCharSequenceExtra("applyId").toString());
        assertEquals("yes", approver.getCharSequenceExtra("isApproveler").toString());
        assertEquals("yes", approver.getCharSequenceExtra("isNeedApprovel").toString());
        // The approver intent's taskId must equal the taskId of the application's first approval
        // node. That ties the detail screen to the task waiting on this user.
        JsonObject task = backend.store().byId("applications", "5eed0000000000000000000000000007").getAsJsonArray("nodes").get(0).getAsJsonObject();
        assertEquals(task.get("taskId").getAsString(), approver.getCharSequenceExtra("taskId").toString());
    }

    /**
     * Kind "2" opens the day report with a String report id and name, kind "3" opens the filing
     * detail, and kind "5" opens a web view that loads the notice page address from the backend.
     */
    @Test
    public void reportFilingAndNoticeMessagesOpenTheirScreens() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity reports = openCategory("2");
        waitUntil(() -> row(reports, "李娜的日报", false) != null);
        row(reports, "李娜的日报", false).findViewById(R.id.my_message_center_action_bt).performClick();
        waitUntil(() -> shadowOf(reports).peekNextStartedActivity() != null);
        Intent report = shadowOf(reports).getNextStartedActivity();
        assertEquals(DayReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getCharSequenceExtra("type").toString());
        assertEquals("da170000000000000000000000000001", report.getStringExtra("reportId"));
        assertEquals("李娜", report.getStringExtra("reportName"));

        Activity filings = openCategory("3");
        waitUntil(() -> row(filings, "李娜的报备", false) != null);
        assertEquals("电梯维保费用报备", ((TextView) row(filings, "李娜的报备", false).findViewById(R.id.my_message_center_item_content2)).getText().toString());
        row(filings, "李娜的报备", false).findViewById(R.id.my_message_center_action_bt).performClick();
        waitUntil(() -> shadowOf(filings).peekNextStartedActivity() != null);
        Intent filing = shadowOf(filings).getNextStartedActivity();
        assertEquals(ReportPreparedDetailActivity.class.getName(), filing.getComponent().getClassName());
        assertEquals("9e9a0000000000000000000000000001", filing.getCharSequenceExtra("reportPreparedId").toString());
        assertEquals("1", message("李娜的报备").get("readFlag").getAsString());

        Activity notices = openCategory("5");
        waitUntil(() -> row(notices, "五一假期值班安排", false) != null);
        row(notices, "五一假期值班安排", false).findViewById(R.id.my_message_center_action_bt).performClick();
        waitUntil(() -> shadowOf(notices).peekNextStartedActivity() != null);
        // follow builds the screen that the notice list started, so the page its WebView last
        // loaded can be read.
        Activity web = follow(notices, MessageWebViewActivity.class);
        assertEquals("http://203.0.113.10:9898/jeecg-boot/files/notice/20240501.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.message_webview)).getLastLoadedUrl());
    }

    @Test
    public void passingFromTheMessageHandlesTheTaskAndReloads() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity activity = openCategory("1");
        waitUntil(() -> row(activity, "李娜的请假申请待您审批", true) != null);
        View leave = row(activity, "李娜的请假申请待您审批", true);
        assertEquals("通过", ((TextView) leave.findViewById(R.id.my_message_center_item_agree_bt)).getText().toString());
        leave.findViewById(R.id.my_message_center_item_agree_bt).performClick();
        // Lets the dialog that the agree button opens appear before choose(0) picks its first
        // option.
        shadowOf(Looper.getMainLooper()).idle();
        choose(0);
        waitUntil(() -> row(activity, "李娜的请假申请待您审批", true) == null);

        JsonObject app = backend.store().byId("applications", "5eed0000000000000000000000000002");
        // The first approval node now holds "agree", but the application's approvalState stays
        // "ing". This user's message about it is marked read and can no longer be handled
        // (isCanHandle "0").
        assertEquals("agree", app.getAsJsonArray("nodes").get(0).getAsJsonObject().get("doResult").getAsString());
        assertEquals("ing", app.get("approvalState").getAsString());
        List<JsonObject> handled = backend.store().rows("messages", m -> m.get("detailId").getAsString().equals(app.get("id").getAsString())
                && m.get("userId").getAsString().equals(ZHANG_WEI));
        assertEquals("1", handled.get(0).get("readFlag").getAsString());
        assertEquals("0", handled.get(0).get("isCanHandle").getAsString());
    }
}
