/*
 * Robolectric test of the delegated-task flow against the test backend. One user delegates a
 * seal-use application to another. The test then checks the sender's and receiver's task lists,
 * the task detail screen, and the QR scan that completes the seal use. It also checks the stored
 * result in the backend and the list refresh after the detail screen returns.
 */
package com.selnono.yunnanproperty2019.AboutTaskToPerson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class TaskToMeActivityTest extends TestSupport {
    /**
     * Id of the seal-use application the delegation points at; the detail screen's link later
     * passes it on as applyId.
     */
    private static final String SEAL_USE = "5eed0000000000000000000000000008";

    /** The seal's applicant (张伟) hands the use of the seal over to 李娜, as the detail's help button does. */
    static void delegateSealUse() throws Exception {
        // Logs in as the applicant for a token and posts the delegation straight to delegate/add,
        // so it exists before either user's task list is opened; toId names the receiving user.
        call(token("13800000001", "123456"), "delegate/add", "{\"bussinessKey\":\"" + SEAL_USE + "\",\"bussinessType\":\"0\",\"content\":\"我出差了，请帮忙盖章\","
                + "\"itemId\":\"5ea10000000000000000000000000001\",\"operatType\":\"0\",\"toId\":\"a1b2c3d4e5f60718293a4b5c6d7e8f02\"}");
    }

    /**
     * setup() runs create, start and resume, so the activity's first requests have already been
     * sent when it returns.
     */
    static Activity openTasks() {
        return Robolectric.buildActivity(TaskToMeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskToMeActivity.class)).setup().get();
    }

    /** The page of a tab ("发出的委托" 0, "收到的委托" 1), turned to by its title. */
    static View page(Activity activity, int position) {
        // Tabs are switched by clicking their title text. The main looper then runs 500 ms of
        // simulated time so the page change can settle.
        clickText(activity, position == 0 ? "发出的委托" : "收到的委托");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ViewPager pager = activity.findViewById(R.id.task_to_me_viewPager);
        // The ViewPager can keep several pages as children. The one shown is found by its left
        // edge, which equals position times the pager width, so page 1 starts one width in.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A zero width means no layout has happened yet, so no page matches and the method
            // throws.
            if (pager.getWidth() > 0 && pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    static List<String> titles(Activity activity, int position) {
        return column(page(activity, position).findViewById(R.id.task_list_view), R.id.task_list_item_title);
    }

    @Test
    public void theDelegateSeesTheTaskAndScansTheSealKeeperToFinishIt() throws Exception {
        delegateSealUse();
        loginAndRestart("13800000001", "123456");
        Activity sender = openTasks();
        // The applicant's tab 0 shows exactly one entry once the list has loaded.
        waitUntil(() -> titles(sender, 0).size() == 1);
        assertEquals(List.of("张伟委托您办理用章"), titles(sender, 0));

        // As the receiving user, the delegation appears under tab 1, and tab 0 stays empty.
        loginAndRestart("13800000002", "123456");
        Activity tasks = openTasks();
        waitUntil(() -> titles(tasks, 1).size() == 1);
        assertEquals(List.of(), titles(tasks, 0));
        ListView received = page(tasks, 1).findViewById(R.id.task_list_view);
        // getView builds a row straight from the adapter, so the delegation's note can be read
        // without scrolling.
        assertEquals("我出差了，请帮忙盖章", ((TextView) received.getAdapter().getView(0, null, received)
                .findViewById(R.id.task_list_item_content)).getText().toString());
        // The row click is captured as an intent rather than launched, then the detail activity is
        // built by hand from that same intent.
        shadowOf(received).performItemClick(0);
        Intent open = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), open.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(TaskDetailActivity.class, open).setup().get();
        TextView action = detail.findViewById(R.id.task_detail_action_bt);
        // The action button only becomes visible after the detail screen has loaded its data.
        waitUntil(() -> action.getVisibility() == View.VISIBLE);
        assertEquals("张伟委托您办理张伟的用章申请的用章", ((TextView) detail.findViewById(R.id.task_detail_reason)).getText().toString());
        assertEquals("委托人备注:我出差了，请帮忙盖章", ((TextView) detail.findViewById(R.id.task_detail_content_t)).getText().toString());
        assertEquals("委托进行中", ((TextView) detail.findViewById(R.id.task_detail_action_title)).getText().toString());
        // The link row opens the underlying seal application and passes its id as applyId.
        detail.findViewById(R.id.task_detail_to_detail_lyt).performClick();
        Intent seal = shadowOf(detail).getNextStartedActivity();
        assertEquals(ApprovelCenterDetailActivity.class.getName(), seal.getComponent().getClassName());
        assertEquals(SEAL_USE, seal.getCharSequenceExtra("applyId").toString());
        // The action button opens the QR scanner.
        action.performClick();
        Intent scan = shadowOf(detail).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the seal keeper 王强 shows his personal code
        shadowOf(detail).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "secrect,9a0c6e4b2f1d7385"));
        waitUntil(detail::isFinishing);
        // The detail screen finishes with result code 444. The same code, with needfresh=yes, is
        // replayed to the task list further down.
        assertEquals(444, shadowOf(detail).getResultCode());

        // In the backend, the application now reads "over", its borrow log names the user whose
        // code was scanned, and the delegation's status has become "1".
        JsonObject business = backend.store().byId("applications", SEAL_USE).getAsJsonObject("business");
        assertEquals("over", business.get("applyStatus").getAsString());
        assertEquals("王强", business.getAsJsonObject("sealApplyLog").getAsJsonObject("borrowLog").get("realname").getAsString());
        assertEquals("1", backend.store().table("delegates").get(0).getAsJsonObject().get("status").getAsString());

        // Replaying the detail screen's result to the task list makes it reload, and the finished
        // delegation drops out of the received list.
        shadowOf(tasks).receiveResult(open, 444, new Intent().putExtra("needfresh", "yes"));
        waitUntil(() -> titles(tasks, 1).isEmpty());
        // Clicking the page's task_list_end_t view brings the finished delegation back into the
        // list.
        page(tasks, 1).findViewById(R.id.task_list_end_t).performClick();
        waitUntil(() -> titles(tasks, 1).size() == 1);
    }
}
