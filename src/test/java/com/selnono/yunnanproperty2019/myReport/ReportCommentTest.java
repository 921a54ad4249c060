/*
 * Exercises comments on daily reports and on filings, from both the receiver's and the author's
 * side. It checks the rows the screens show and the comment and message rows the backend stores.
 * Before each test both comment tables are emptied, so a test sees only what it seeds with
 * commented or sends itself. A send goes through the edit field's IME send action. Tapping a
 * comment row makes the next send a reply to that row's writer, and the send after that addresses
 * the report or filing again. Deletion goes through a row's delete button and a choice.
 */
package com.selnono.yunnanproperty2019.myReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.ReportsTestSupport;
import com.selnono.yunnanproperty2019.about_record.ReportPreparedDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


public class ReportCommentTest extends ReportsTestSupport {

    /**
     * Inflates the row at position fresh from the adapter with no convert view and reads its name
     * label, so it works whether or not the ListView has laid that row out.
     */
    static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.day_report_commond_list_item_name))
                .getText().toString();
    }

    @Before
    public void noComments() {   // each test starts with no comments, whatever the one before left
        // Emptied under the store's lock. The removals only clear the table if table returns the
        // store's own array, and the later size checks on these tables rely on that.
        synchronized (backend.store()) {
            for (String table : new String[]{"reportComments", "preparedReplies"}) {
                JsonArray rows = backend.store().table(table);
                while (rows.size() > 0) rows.remove(0);
            }
        }
    }

    /** The seeded filing 李娜 made and named 张伟 on, opened as its message opens it. */
    private static Activity openSeededFiling() {
        // Opens the filing by id alone, the way a message about it opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportPreparedDetailActivity.class);
        intent.putExtra("reportPreparedId", (CharSequence) "9e9a0000000000000000000000000001");
        return Robolectric.buildActivity(ReportPreparedDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aReceiverReadsADailyReportCommentsAndDeletesTheComment() throws Exception {
        // Logs in as the report's receiver; the writer is another seeded user.
        loginAndRestart("13800000001", "123456");
        // as the message list opens it after reading the report
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayReportActivity.class);
        // Type "1" is the read mode, the same extra history passes when it opens a report; "0" is
        // used for a new report.
        intent.putExtra("type", (CharSequence) "1");
        intent.putExtra("reportId", "da170000000000000000000000000001");
        intent.putExtra("reportName", "李娜");
        intent.putExtra("reportAvatar", "files/avatar/lina.png");
        Activity report = Robolectric.buildActivity(DayReportActivity.class, intent).setup().get();
        ListView comments = report.findViewById(R.id.day_report_commond_list_View);
        // No comments are expected, since the setup emptied the comment tables.
        waitUntil(() -> count(comments) == 0);
        assertEquals("完成3号楼水泵房检修", text(report, R.id.day_report_day_workcontent));
        assertEquals("巡检消防设施", text(report, R.id.day_report_tommorow_workcontent));
        assertEquals("暂无", text(report, R.id.day_report_other_workcontent));
        assertEquals("张伟", text(report, R.id.day_report_person));
        assertEquals("李娜", ((TextView) report.findViewById(R.id.report_person_info).findViewById(R.id.suggestion_person_name)).getText().toString());
        // The seeded report carries one attachment.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) report.findViewById(R.id.day_report_recycleView)).getAdapter().getItemCount());

        EditText send = report.findViewById(R.id.day_report_sendbt);
        send.setText("水泵房的记录表也请拍照上传");
        // Sends through the keyboard's send action; the screen has no separate send button
        // involved here.
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> count(comments) == 1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A first send on a daily report is a plain comment, so the row shows only the commenter's
        // name.
        assertEquals("张伟", name(comments, 0));
        assertNotNull(backend.store().find("messages", "messageTitle", "张伟评论了您的日报"));
        // The comment raises a message for the report's writer, not for the commenter.
        assertEquals(LI_NA, backend.store().find("messages", "messageTitle", "张伟评论了您的日报").get("userId").getAsString());

        // The delete button is taken from a freshly inflated row and must be visible on the user's
        // own comment.
        View delete = comments.getAdapter().getView(0, null, comments).findViewById(R.id.day_report_commond_list_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Picks the first entry of the choice that delete opens.
        choose(0);
        waitUntil(() -> count(comments) == 0);
        // Deleting removes the stored row, not only the list entry.
        assertEquals(0, backend.store().table("reportComments").size());
    }

    @Test
    public void aReceiverRepliesToTheWriterThenCommentsOnTheReport() throws Exception {
        // The writer's comment is seeded before login so the list loads it on open.
        commented("reportComments", "da170000000000000000000000000001", LI_NA, "记录表已拍照上传");
        loginAndRestart("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayReportActivity.class);
        intent.putExtra("type", (CharSequence) "1");
        intent.putExtra("reportId", "da170000000000000000000000000001");
        Activity report = Robolectric.buildActivity(DayReportActivity.class, intent).setup().get();
        ListView comments = report.findViewById(R.id.day_report_commond_list_View);
        waitUntil(() -> count(comments) == 1);
        // Tapping a comment sets the reply target, and the tip above the field names its writer.
        comments.performItemClick(null, 0, 0);
        assertEquals("回复李娜", text(report, R.id.day_report_sendbt_tip));

        EditText send = report.findViewById(R.id.day_report_sendbt);
        send.setText("收到");
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> count(comments) == 2);
        // A reply row shows the replier and the person replied to.
        assertEquals("张伟 回复 李娜", name(comments, 1));
        send.setText("明天复查水泵房");
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> count(comments) == 3);
        assertEquals("张伟", name(comments, 2));   // a comment on the report, no longer a reply to 李娜
        // A plain comment is stored with an empty toId.
        assertEquals("", backend.store().find("reportComments", "content", "明天复查水泵房").get("toId").getAsString());
    }

    @Test
    public void aReceiverReadsAFilingAndRepliesToItsAuthor() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity filing = openSeededFiling();
        ListView comments = filing.findViewById(R.id.reportprepared_detail_commond_list);
        // The title is also waited for, because an empty comment list is also the state before the
        // detail has loaded.
        waitUntil(() -> count(comments) == 0 && text(filing, R.id.reportprepared_detail_title).length() > 0);
        assertEquals("电梯维保费用报备", text(filing, R.id.reportprepared_detail_title));
        assertEquals("3500", text(filing, R.id.reportprepared_detail_money_t));
        assertEquals("3号楼电梯更换曳引钢丝绳", text(filing, R.id.reportprepared_detail_reson).trim());
        assertEquals("张伟", text(filing, R.id.reportprepared_detail_select_person));
        assertEquals("报备发起人-李娜", ((TextView) filing.findViewById(R.id.reportprepared_detail_person_info)
                .findViewById(R.id.suggestion_person_name)).getText().toString());

        EditText send = filing.findViewById(R.id.reportprepared_detail_sendbt);
        send.setText("费用已核实");
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> count(comments) == 1);
        // On a filing even a first send, with no row tapped, is stored as a reply to the author,
        // unlike the plain comment on a daily report.
        assertEquals("张伟 回复 李娜", name(comments, 0));
        // The author gets a reply message under a different title from the daily-report comment
        // message.
        assertEquals(LI_NA, backend.store().find("messages", "messageTitle", "张伟回复了您").get("userId").getAsString());

        comments.getAdapter().getView(0, null, comments).findViewById(R.id.day_report_commond_list_item_delete).performClick();
        choose(0);
        waitUntil(() -> count(comments) == 0);
        // The reply row is gone from the store once deleted.
        assertEquals(0, backend.store().table("preparedReplies").size());
    }

    @Test
    public void theAuthorSeesTheFilingsTimeAndRepliesThenComments() throws Exception {
        // A receiver's reply is seeded so the author has a row to reply to.
        commented("preparedReplies", "9e9a0000000000000000000000000001", ZHANG_WEI, "费用已核实");
        loginAndRestart("13800000002", "123456");   // 李娜, who made the filing
        Activity filing = openSeededFiling();
        ListView comments = filing.findViewById(R.id.reportprepared_detail_commond_list);
        // Waits for the seeded reply and the loaded title together, for the same reason as in the
        // receiver's test.
        waitUntil(() -> count(comments) == 1 && text(filing, R.id.reportprepared_detail_title).length() > 0);
        assertEquals("2024-05-12 10:00", text(filing, R.id.reportprepared_detail_time));   // 报备时间, the occurrence time

        // The tap targets the seeded reply's writer for the next send only.
        comments.performItemClick(null, 0, 0);
        EditText send = filing.findViewById(R.id.reportprepared_detail_sendbt);
        send.setText("请补充报价单");
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> count(comments) == 2);
        assertEquals("李娜 回复 张伟", name(comments, 1));
        send.setText("已归档");
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> count(comments) == 3);
        assertEquals("李娜", name(comments, 2));   // addressed to the filing's author again, as before the reply
        // After the reply, a plain send on a filing stores the author's own id as toId rather than
        // the empty toId a daily-report comment gets.
        assertEquals(LI_NA, backend.store().find("preparedReplies", "content", "已归档").get("toId").getAsString());
    }
}
