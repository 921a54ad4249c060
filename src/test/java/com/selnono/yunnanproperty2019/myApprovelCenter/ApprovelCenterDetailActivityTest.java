/*
 * Exercises the approval detail screen on the stub backend's seeded applications, and also serves
 * as the helper set other approval tests import statically. app and node read the backend rows
 * when called, so a test can fetch a task id before opening the screen and inspect the stored
 * result after acting. open builds the screen with the extras the inbox passes, and openLoaded
 * adds a wait for the title. handle and clickText play the footer's sequence: type an opinion,
 * press the button, confirm. Each test logs in before opening and, when it acts, waits for the
 * screen to finish (or for a toast) before reading the store.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The approval detail on the seeded applications: opened as the inbox opens it for an approver
 * (the task's id, isApproveler "yes") and as the "submitted" list opens it for the applicant; an opinion may carry photos.
 */
public class ApprovelCenterDetailActivityTest extends TestSupport {
    /**
     * Ids of seeded applications. Other approval tests import these, so changing a value changes
     * which row those tests open.
     */
    static final String LEAVE_DONE = "5eed0000000000000000000000000001";
    static final String LEAVE_NEW = "5eed0000000000000000000000000002";
    static final String OVERTIME_ING = "5eed0000000000000000000000000003";
    static final String TRIP_DENIED = "5eed0000000000000000000000000004";
    static final String BORROW_NEW = "5eed0000000000000000000000000006";

    /**
     * Looks the row up in the backend store each time it is called, so a call made after an action
     * sees that action's effect.
     */
    public static JsonObject app(String id) {
        return backend.store().byId("applications", id);
    }

    /**
     * Nodes are the application's approval steps in order, with index 0 as the first approver. A
     * missing application, a missing nodes array or an index out of range ends in an exception.
     */
    public static JsonObject node(String applyId, int index) {
        return app(applyId).getAsJsonArray("nodes").get(index).getAsJsonObject();
    }

    /**
     * Every extra is put as a CharSequence, matching how the tests read extras back.
     * isNeedApprovel is always "yes" here, whatever isApproveler is passed.
     */
    public static Activity open(String applyId, String taskId, String isApproveler) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApprovelCenterDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("applyId", applyId);
        bundle.putCharSequence("taskId", taskId);
        bundle.putCharSequence("isApproveler", isApproveler);
        bundle.putCharSequence("isNeedApprovel", "yes");
        intent.putExtras(bundle);
        // Robolectric's setup() takes the activity through create, start and resume before it is
        // returned.
        return Robolectric.buildActivity(ApprovelCenterDetailActivity.class, intent).setup().get();
    }

    /** Opens the detail and waits until the backend's answer is shown. */
    public static Activity openLoaded(String applyId, String taskId, String isApproveler) throws Exception {
        Activity activity = open(applyId, taskId, isApproveler);
        // A non-empty title is taken as the sign that the backend's answer has been shown.
        waitUntil(() -> text(activity, R.id.approvel_detail_title_tx).length() > 0);
        return activity;
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // the activity has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the rows a ListView shows. */
    public static List<String> rows(Activity activity, int listId, int textId) {
        return column(activity.findViewById(listId), textId);
    }

    /** Clicks the visible TextView showing the text (a popup's item) somewhere in the activity's window. */
    public static void clickText(Activity activity, String text) {
        // The search starts at the window's decor view, so it covers everything attached under it,
        // not just the content layout.
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
    }

    /**
     * Depth-first search. The view itself is checked first, then its children in index order, and
     * the first match is returned. isShown is false when the view or any ancestor is not visible,
     * so hidden copies of the same text are skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null means nothing in this subtree shows the exact text. clickText turns that into a
        // test failure.
        return null;
    }

    /** Types the opinion, presses the footer button and confirms in the popup. */
    private static void handle(Activity activity, int buttonId, String opinion) {
        ((EditText) activity.findViewById(R.id.approvel_detail_foot_view_et)).setText(opinion);
        // Order matters here. The opinion must be in the field before the button is pressed, and
        // the confirm item only appears after the press.
        activity.findViewById(buttonId).performClick();
        // clickText fails with an AssertionError if no visible view shows "确认", for instance when
        // the popup did not open.
        clickText(activity, "确认");
    }

    @Test
    public void approverSeesTheApplicationItsNodesAndOpinions() throws Exception {
        // Logs in as the approver of OVERTIME_ING's second step and opens the screen with that
        // step's task id.
        loginAndRestart("13800000003", "abc12345");
        Activity activity = openLoaded(OVERTIME_ING, node(OVERTIME_ING, 1).get("taskId").getAsString(), "yes");

        assertEquals("李娜的加班申请", text(activity, R.id.approvel_detail_title_tx));
        assertEquals("审批中", text(activity, R.id.approvel_detail_status_tx));
        assertEquals("2024-05-11", text(activity, R.id.approvel_detail_third_content));
        assertEquals("09:00至17:00", text(activity, R.id.approvel_detail_forth_content));
        assertEquals("水泵房检修", text(activity, R.id.approvel_detail_fifth_content));
        // Each foot row shows name.status for one node. Two nodes give two rows: the first is
        // approved and the second pending.
        assertEquals(List.of("张伟.已同意", "王强.审批中"),
                rows(activity, R.id.approvel_detail_foot_list, R.id.approvel_detail_foot_item_title));
        // Only the first row's node has been handled, so only it carries an opinion.
        assertEquals("同意加班", rows(activity, R.id.approvel_detail_foot_list, R.id.approvel_remark_text).get(0));
        // The opinion field and the agree button show because the viewer holds the open task.
        assertTrue(activity.findViewById(R.id.approvel_detail_foot_view_et).isShown());
        assertEquals("同意", text(activity, R.id.approvel_detail_foot_view_agree_bt));
    }

    @Test
    public void applicantSeesTheFinishedApplicationAndWhoWasCopied() throws Exception {
        loginAndRestart("13800000002", "123456");
        Activity activity = openLoaded(LEAVE_DONE, "", "no");

        assertEquals("已通过", text(activity, R.id.approvel_detail_status_tx));
        // The leave shows a date and time at both ends, unlike the overtime's single date followed
        // by a time range.
        assertEquals("2024-04-01 09:00至2024-04-01 18:00", text(activity, R.id.approvel_detail_forth_content));
        assertEquals(List.of("张伟.已同意"), rows(activity, R.id.approvel_detail_foot_list, R.id.approvel_detail_foot_item_title));
        assertEquals(List.of("王强"), rows(activity, R.id.approvel_detail_ccs_listview, R.id.approvel_detail_ccs_item_namepart));
        // The applicant holds no task on a finished application, so the footer stays hidden.
        assertFalse(activity.findViewById(R.id.approvel_detail_foot_view).isShown());
    }

    @Test
    public void approvingWithAnOpinionMovesTheApplicationToTheNextApprover() throws Exception {
        loginAndRestart("13800000001", "123456");
        // A second screen on the same task is opened first and kept open. Later it tries a
        // duplicate approval after the first approval lands.
        Activity again = openLoaded(LEAVE_NEW, node(LEAVE_NEW, 0).get("taskId").getAsString(), "yes"); // the same task in a second screen
        Activity activity = openLoaded(LEAVE_NEW, node(LEAVE_NEW, 0).get("taskId").getAsString(), "yes");
        View balance = activity.findViewById(R.id.leave_progress);
        waitUntil(() -> balance.getVisibility() == View.VISIBLE); // 申请人李娜已批的年假
        // The balance loads separately from the detail, hence its own wait before this read.
        assertEquals("已用1.0天", ((TextView) balance.findViewById(R.id.process_has_used)).getText().toString());
        // 意见附一张相册里的照片：先上传，审批时随意见提交
        RecyclerView photos = activity.findViewById(R.id.approvel_detail_foot_view_recycleview);
        // Clicking position 0 of the photo grid opens a choice dialog. Item 1 of that dialog is
        // answered below as an ACTION_PICK.
        photos.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = new File(activity.getCacheDir(), "sick-note.jpg");
        // Writes four bytes that begin with the JPEG start marker. That length of 4 is what the
        // stored file is checked against later.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        FormTestSupport.answerPicker(activity, Intent.ACTION_PICK, photo);
        // A count of 2 means the picked photo has joined the tile at position 0.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);
        handle(activity, R.id.approvel_detail_foot_view_agree_bt, "同意请假");
        waitUntil(activity::isFinishing);

        assertEquals("agree", node(LEAVE_NEW, 0).get("doResult").getAsString());
        assertEquals("同意请假", node(LEAVE_NEW, 0).get("doMsg").getAsString());
        // The node's first filePath entry names the stored upload. Its 4-byte length shows the
        // photo went up with the opinion.
        assertEquals(4, backend.store().file(node(LEAVE_NEW, 0).getAsJsonArray("filePath").get(0).getAsString()).length);
        // After the first node agrees, the second node becomes "ing" and the application stays
        // "ing" instead of finishing.
        assertEquals("ing", node(LEAVE_NEW, 1).get("doResult").getAsString());
        assertEquals("ing", app(LEAVE_NEW).get("approvalState").getAsString());

        // approving it again from the second screen is refused: the screen says so and stays open
        int toasts = ShadowToast.shownToastCount();
        handle(again, R.id.approvel_detail_foot_view_agree_bt, "同意");
        // Waits for either outcome, so an unwanted finish fails the assertions below instead of
        // hanging the wait.
        waitUntil(() -> again.isFinishing() || ShadowToast.shownToastCount() > toasts);
        assertEquals("此任务已处理", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The stored opinion is unchanged, which shows the refused second approval wrote nothing.
        assertEquals("同意请假", node(LEAVE_NEW, 0).get("doMsg").getAsString());
    }

    @Test
    public void aCopiedPersonMarksTheApplicationRead() throws Exception {
        loginAndRestart("13800000003", "abc12345");   // 王强, copied on 李娜's leave; opened as his cc message opens it
        JsonObject cc = app(LEAVE_DONE).getAsJsonArray("ccs").get(0).getAsJsonObject();
        // Opening with the cc entry's own taskId gives the copied person's footer: no opinion
        // field, and a button marked 已阅.
        Activity activity = openLoaded(LEAVE_DONE, cc.get("taskId").getAsString(), "yes");
        assertFalse(activity.findViewById(R.id.approvel_detail_foot_view_et).isShown());
        assertEquals("已阅", text(activity, R.id.approvel_detail_foot_view_agree_bt));
        activity.findViewById(R.id.approvel_detail_foot_view_agree_bt).performClick();
        // No opinion is typed. Marking as read goes through with the confirm alone.
        clickText(activity, "确认");
        waitUntil(activity::isFinishing);

        // cc was fetched before the click, so this assertion relies on the store updating that
        // same JsonObject in place.
        assertTrue(cc.get("read").getAsBoolean());
    }

    @Test
    public void rejectingACheckEndsTheApplication() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        // A new BORROW_NEW is opened with its first node's task, which this approver holds.
        Activity activity = openLoaded(BORROW_NEW, node(BORROW_NEW, 0).get("taskId").getAsString(), "yes");
        assertEquals("驳回", text(activity, R.id.approvel_detail_foot_view_deny_bt));
        handle(activity, R.id.approvel_detail_foot_view_deny_bt, "金额过大");
        waitUntil(activity::isFinishing);

        // A rejection stores "nofit" on the node and "deny" on the application, ending it at the
        // first step.
        assertEquals("nofit", node(BORROW_NEW, 0).get("doResult").getAsString());
        assertEquals("deny", app(BORROW_NEW).get("approvalState").getAsString());
    }

    @Test
    public void anEmptyOpinionIsRefused() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        Activity activity = openLoaded(OVERTIME_ING, node(OVERTIME_ING, 1).get("taskId").getAsString(), "yes");
        // An empty opinion still goes through the confirm popup, and the refusal comes after
        // confirming.
        handle(activity, R.id.approvel_detail_foot_view_agree_bt, "");
        // Stays null until a toast is shown during this test.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请填写审批意见", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The waiting node is still "ing", so no approval was stored and the screen stayed open.
        assertEquals("ing", node(OVERTIME_ING, 1).get("doResult").getAsString());
    }

    @Test
    public void theRejectingApproverWithdrawsTheRejection() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        // TRIP_DENIED's first node holds the rejection, and its approver reopens the application
        // with that node's task id.
        Activity activity = openLoaded(TRIP_DENIED, node(TRIP_DENIED, 0).get("taskId").getAsString(), "yes");
        ((EditText) activity.findViewById(R.id.approvel_detail_foot_view_et)).setText("行程已调整");
        // change_deny_bt withdraws the rejection, and the text typed just before becomes the new
        // opinion.
        activity.findViewById(R.id.change_deny_bt).performClick();
        clickText(activity, "确认");
        waitUntil(activity::isFinishing);

        assertEquals("agree", node(TRIP_DENIED, 0).get("doResult").getAsString());
        // The withdrawal turns the node to "agree" and the application to "success".
        assertEquals("success", app(TRIP_DENIED).get("approvalState").getAsString());
    }
}
