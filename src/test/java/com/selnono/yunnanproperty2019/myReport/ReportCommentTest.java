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

import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.about_record.ReportPreparedDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ReportCommentTest extends FormTestSupport {

    static String name(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.day_report_commond_list_item_name))
                .getText().toString();
    }

    @Test
    public void aReceiverReadsADailyReportCommentsAndDeletesTheComment() throws Exception {
        loginAndRestart("13800000001", "123456");
        // as the message list opens it after reading the report
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayReportActivity.class);
        intent.putExtra("type", (CharSequence) "1");
        intent.putExtra("reportId", "da170000000000000000000000000001");
        intent.putExtra("reportName", "李娜");
        intent.putExtra("reportAvatar", "files/avatar/lina.png");
        Activity report = Robolectric.buildActivity(DayReportActivity.class, intent).setup().get();
        ListView comments = report.findViewById(R.id.day_report_commond_list_View);
        waitUntil(() -> count(comments) == 0);
        assertEquals("完成3号楼水泵房检修", text(report, R.id.day_report_day_workcontent));
        assertEquals("巡检消防设施", text(report, R.id.day_report_tommorow_workcontent));
        assertEquals("暂无", text(report, R.id.day_report_other_workcontent));
        assertEquals("张伟", text(report, R.id.day_report_person));
        assertEquals("李娜", ((TextView) report.findViewById(R.id.report_person_info).findViewById(R.id.suggestion_person_name)).getText().toString());
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) report.findViewById(R.id.day_report_recycleView)).getAdapter().getItemCount());

        EditText send = report.findViewById(R.id.day_report_sendbt);
        send.setText("水泵房的记录表也请拍照上传");
        send.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> count(comments) == 1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张伟", name(comments, 0));
        assertNotNull(backend.store().find("messages", "messageTitle", "张伟评论了您的日报"));
        assertEquals(LI_NA, backend.store().find("messages", "messageTitle", "张伟评论了您的日报").get("userId").getAsString());

        View delete = comments.getAdapter().getView(0, null, comments).findViewById(R.id.day_report_commond_list_item_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        choose(0);
        waitUntil(() -> count(comments) == 0);
        assertEquals(0, backend.store().table("reportComments").size());
    }

    @Test
    public void aReceiverReadsAFilingAndRepliesToItsAuthor() throws Exception {
        loginAndRestart("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportPreparedDetailActivity.class);
        intent.putExtra("reportPreparedId", (CharSequence) "9e9a0000000000000000000000000001");
        Activity filing = Robolectric.buildActivity(ReportPreparedDetailActivity.class, intent).setup().get();
        ListView comments = filing.findViewById(R.id.reportprepared_detail_commond_list);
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
        assertEquals("张伟 回复 李娜", name(comments, 0));
        assertEquals(LI_NA, backend.store().find("messages", "messageTitle", "张伟回复了您").get("userId").getAsString());

        comments.getAdapter().getView(0, null, comments).findViewById(R.id.day_report_commond_list_item_delete).performClick();
        choose(0);
        waitUntil(() -> count(comments) == 0);
        assertEquals(0, backend.store().table("preparedReplies").size());
    }
}
