/*
 * Drives the approval inbox, whose four tabs sit in a ViewPager, plus the separate submitted list,
 * against the seeded backend. openInbox builds the inbox with no extras. page switches tabs by
 * clicking a title and finds the page now on screen by its left edge, and titles reads the row
 * titles of that page's list. Tests check the rows in each tab, the type, text and department
 * filters, the department picker round trip, the extras a tapped row passes to the detail, and
 * that the lists reload after an approval made in the detail.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class ApprovelMainActivityTest extends TestSupport {

    /** The inbox as Home's "我审批的" opens it: no extras. */
    static Activity openInbox() {
        return Robolectric.buildActivity(ApprovelMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApprovelMainActivity.class)).setup().get();
    }

    /**
     * Tab titles by pager position. page clicks the title at the given index, so this order must
     * match the inbox's tabs.
     */
    private static final String[] TABS = {"待处理", "已处理", "抄送我", "已完成"};

    /** Turns the inbox to a tab by its title and gives that page (the one the pager now shows). */
    static View page(Activity activity, int position) {
        clickText(activity, TABS[position]);
        // Idling the main looper for 500 ms lets the pager finish scrolling before child positions
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pager lays its pages out side by side
        ViewPager pager = activity.findViewById(R.id.approvel_f_main_viewpager);
        // Page n sits at n times the pager's width. With a width of 1080, position 2 is the child
        // whose left edge is 2160. A width of 0 means no layout has run yet, so no child is
        // matched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        // Fails when no child sits at the tab's offset, for instance when that page has not been
        // created.
        throw new AssertionError("no page shown");
    }

    static List<String> titles(Activity activity, int position) {
        // Every tab page uses the same list and title ids, so one lookup serves all four tabs.
        return column(page(activity, position).findViewById(R.id.my_pending_list), R.id.my_approvel_list_item_title);
    }

    @Test
    public void inboxListsTheTasksFiltersThemAndRefreshesAfterAnApproval() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity inbox = openInbox();
        // Logged in as an approver, the pending tab fills with two rows once its data arrives.
        waitUntil(() -> titles(inbox, 0).size() == 2);
        ListView pending = page(inbox, 0).findViewById(R.id.my_pending_list);
        assertEquals(List.of("王强的合同申请", "李娜的请假申请"), column(pending, R.id.my_approvel_list_item_title));
        assertEquals(List.of("待审批", "待审批"), column(pending, R.id.approvel_stuts_lb));
        assertEquals("回老家探亲", column(pending, R.id.my_approvel_forth_content).get(1));
        // Each titles call switches tabs, so these reads also exercise switching between all four.
        assertEquals(List.of("王强的合同申请", "李娜的加班申请", "李娜的请假申请"), titles(inbox, 1));
        assertEquals(List.of(), titles(inbox, 2));
        assertEquals(List.of("王强的合同申请", "李娜的请假申请"), titles(inbox, 3));

        // the search box shows the type filter; "请假" narrows the pending list
        View pendingPage = page(inbox, 0);
        // Focusing the search box reveals the panel of type filters.
        pendingPage.findViewById(R.id.my_pending_list_search_et).requestFocus();
        assertEquals(View.VISIBLE, pendingPage.findViewById(R.id.my_pending_list_search_lyt).getVisibility());
        pendingPage.findViewById(R.id.my_pending_list_search_leave).performClick();
        // Choosing leave narrows the pending rows to one, and the type label shows the choice.
        waitUntil(() -> titles(inbox, 0).size() == 1);
        assertEquals("请假", ((TextView) pendingPage.findViewById(R.id.my_pending_list_search_type)).getText().toString());

        // a tap opens the detail as approver
        shadowOf(pending).performItemClick(0);
        Intent detail = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5eed0000000000000000000000000002", detail.getCharSequenceExtra("applyId").toString());
        assertEquals("yes", detail.getCharSequenceExtra("isApproveler").toString());
        // The inbox opens rows as the approver, with both flags set to "yes".
        assertEquals("yes", detail.getCharSequenceExtra("isNeedApprovel").toString());

        // approving there moves the application on, and the inbox lists follow
        Activity approval = Robolectric.buildActivity(ApprovelCenterDetailActivity.class, detail).setup().get();
        // Waits for the agree button before typing, since the footer shows only after the detail
        // loads.
        waitUntil(() -> approval.findViewById(R.id.approvel_detail_foot_view_agree_bt).isShown());
        View foot = approval.findViewById(R.id.approvel_detail_foot_view);
        ((TextView) foot.findViewById(R.id.approvel_detail_foot_view_et)).setText("同意休假");
        foot.findViewById(R.id.approvel_detail_foot_view_agree_bt).performClick();
        clickText(approval, "确认");
        waitUntil(approval::isFinishing);
        // The inbox is not touched here. Its pending tab emptying and its handled tab changing
        // count show that it reloaded after the approval.
        waitUntil(() -> titles(inbox, 0).isEmpty() && titles(inbox, 1).size() == 2);
        JsonObject node = backend.store().byId("applications", "5eed0000000000000000000000000002")
                .getAsJsonArray("nodes").get(0).getAsJsonObject();
        assertEquals("agree", node.get("doResult").getAsString());
        assertEquals("同意休假", node.get("doMsg").getAsString());
    }

    @Test
    public void submittedTabListsMyApplicationsAndOpensThemAsApplicant() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity inbox = openInbox();
        // The submitted list lives outside the pager, so it is looked up by its own id and may be
        // null until this tab is chosen.
        clickText(inbox, "已提交");
        waitUntil(() -> inbox.findViewById(R.id.approvel_sumited_list) != null
                && column(inbox.findViewById(R.id.approvel_sumited_list), R.id.my_approvel_list_item_title).size() == 4);
        ListView list = inbox.findViewById(R.id.approvel_sumited_list);
        assertEquals(List.of("张伟的用章申请", "张伟的用章申请", "张伟的报销申请", "张伟的出差申请"),
                column(list, R.id.my_approvel_list_item_title));
        // Statuses follow the same row order as the titles. The fourth row is the rejected trip.
        assertEquals(List.of("已通过", "已通过", "已通过", "已驳回"), column(list, R.id.approvel_stuts_lb));
        assertEquals(List.of("合同专用章", "公司公章", "办公用品", "昆明"), column(list, R.id.my_approvel_second_content));

        // Tapping row 3, the rejected trip, opens it with isApproveler "no".
        shadowOf(list).performItemClick(3);
        Intent detail = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5eed0000000000000000000000000004", detail.getCharSequenceExtra("applyId").toString());
        assertEquals("no", detail.getCharSequenceExtra("isApproveler").toString());
    }

    @Test
    public void contractRowsShowTheSubmitTimeAlone() throws Exception {
        // Both createTime values are read from the store first, so the rows can be compared with
        // the stored submit times.
        String pendingTime = backend.store().byId("applications", "5eed0000000000000000000000000007").get("createTime").getAsString();
        String doneTime = backend.store().byId("applications", "5eed0000000000000000000000000010").get("createTime").getAsString();
        loginAndRestart("13800000001", "123456"); // 张伟 approves 王强's pending contract
        Activity inbox = openInbox();
        waitUntil(() -> titles(inbox, 0).contains("王强的合同申请"));
        ListView pending = page(inbox, 0).findViewById(R.id.my_pending_list);
        // Finds the contract's row through the index of its title, then checks that its third
        // column is exactly createTime with nothing appended.
        assertEquals(pendingTime, column(pending, R.id.my_approvel_third_content)
                .get(column(pending, R.id.my_approvel_list_item_title).indexOf("王强的合同申请")));

        // Logs in again as the contract's applicant, whose submitted list holds both contracts.
        loginAndRestart("13800000003", "abc12345"); // 王强, the applicant
        Activity mine = openInbox();
        clickText(mine, "已提交");
        waitUntil(() -> mine.findViewById(R.id.approvel_sumited_list) != null
                && column(mine.findViewById(R.id.approvel_sumited_list), R.id.my_approvel_list_item_title).size() == 2);
        ListView submitted = mine.findViewById(R.id.approvel_sumited_list);
        assertEquals(List.of("王强的合同申请", "王强的合同申请"), column(submitted, R.id.my_approvel_list_item_title));
        // The finished contract is listed first, then the pending one, each showing only its
        // createTime.
        assertEquals(List.of(doneTime, pendingTime), column(submitted, R.id.my_approvel_third_content));
    }

    @Test
    public void searchTextAndDepartmentNarrowTheFinishedList() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity inbox = openInbox();
        // The finished tab starts with two rows before any filter is applied.
        waitUntil(() -> titles(inbox, 3).size() == 2);
        EditText search = page(inbox, 3).findViewById(R.id.my_pending_list_search_et);
        search.setText("保洁");
        // The text search is started through the editor's search action, not by setting the text
        // alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> titles(inbox, 3).size() == 1);
        assertEquals(List.of("王强的合同申请"), titles(inbox, 3));
        // Clearing the text and searching again brings back both rows.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> titles(inbox, 3).size() == 2);

        // the title's right action picks a department from the organisation tree
        clickText(inbox, "部门");
        Intent toPicker = shadowOf(inbox).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(SelectFromAllDepartActivity.class, toPicker).setup().get();
        ListView tree = picker.findViewById(R.id.select_all_depart_list);
        // The tree has three rows, and row 2 is the department this test filters by.
        waitUntil(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 3);
        ViewGroup row = (ViewGroup) tree.getAdapter().getView(2, null, tree);
        // Child 2 of the row holds the department name, and child 1 is the control clicked next to
        // select that row.
        assertEquals("工程维修部", ((TextView) row.getChildAt(2)).getText().toString());
        row.getChildAt(1).performClick();
        clickText(picker, "确认");
        // The picker's result code and intent are handed back to the inbox, as the return from the
        // picker would deliver them.
        shadowOf(inbox).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> titles(inbox, 3).size() == 1);
        assertEquals(List.of("李娜的请假申请"), titles(inbox, 3));
        // The chosen department also replaces the right-hand text of the title bar.
        assertEquals("工程维修部", ((TitleBar) page(inbox, 3).getRootView().findViewById(R.id.xh_actionbar)).getRightTitle().toString());
    }
}
