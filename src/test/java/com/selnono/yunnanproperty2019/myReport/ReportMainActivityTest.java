/*
 * Covers the report home's new-report tiles, the history list with its time and people filters,
 * and the daily report editor's draft and receiver rules. Each test logs in first, then drives
 * screens through clicks, dialog picks and a picker answered with a generated file. It checks the
 * stored dailyReports rows and messages. A screen started from another is rebuilt from the intent
 * Robolectric recorded, so extras such as type are asserted before that screen runs.
 */
package com.selnono.yunnanproperty2019.myReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.ReportsTestSupport;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Writing a daily report from "新建", and the report history filtered by range and people. */
public class ReportMainActivityTest extends ReportsTestSupport {

    /**
     * Starts the report home with an explicit intent and no extras.
     */
    static Activity openReports() {
        return Robolectric.buildActivity(ReportMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportMainActivity.class)).setup().get();
    }

    @Test
    public void writeADailyReportToTheDefaultAndAPickedReceiverWithAnAttachment() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity reports = openReports();
        RecyclerView tiles = reports.findViewById(R.id.build_report_recyclerView);
        // The three tiles are read by position: the second only toasts that it is not yet open,
        // and the first starts the editor in new mode "0".
        waitUntil(() -> tiles.getChildCount() == 3);
        tiles.getChildAt(1).performClick();
        assertEquals("暂未开放", toast());
        tiles.getChildAt(0).performClick();
        Intent intent = shadowOf(reports).getNextStartedActivity();
        assertEquals("0", intent.getExtras().getCharSequence("type").toString());

        // Built from the recorded intent, so the editor gets exactly the extras the tile put.
        Activity report = Robolectric.buildActivity(DayReportActivity.class, intent).setup().get();
        TextView receivers = report.findViewById(R.id.day_report_person);
        // The default receiver fills in after loading. Picking another person adds to that
        // receiver, so both ids are sent later, default first.
        waitUntil(() -> receivers.getText().toString().contains("王强"));
        ((EditText) report.findViewById(R.id.day_report_day_workcontent)).setText("完成2号楼消防栓巡检");
        ((EditText) report.findViewById(R.id.day_report_tommorow_workcontent)).setText("检查地下车库照明");
        ((EditText) report.findViewById(R.id.day_report_other_workcontent)).setText("无");
        receivers.performClick();
        choosePeople(report, "李娜");
        assertTrue(receivers.getText().toString().contains("李娜"));

        // The annex grid starts with one item. Its first choice goes to the content picker,
        // answered here with a solid-colour PNG written to the cache directory, after which the
        // adapter counts two.
        RecyclerView annex = report.findViewById(R.id.day_report_recycleView);
        waitUntil(() -> annex.getChildCount() == 1);
        annex.getChildAt(0).performClick();
        choose(0);
        File file = new File(report.getCacheDir(), "check.png");
        writePicture(file, 0xFF336699);
        answerPicker(report, Intent.ACTION_GET_CONTENT, file);
        waitUntil(() -> annex.getAdapter().getItemCount() == 2);

        tap(report.findViewById(R.id.day_report_submit_bt));
        // The editor finishes once the submit is accepted.
        waitUntil(report::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject sent = backend.store().find("dailyReports", "todayFinish", "完成2号楼消防栓巡检");
        assertEquals("检查地下车库照明", sent.get("tomorrowPlan").getAsString());
        assertEquals(ZHANG_WEI, sent.get("userId").getAsString());
        assertEquals(List.of(WANG_QIANG, LI_NA), strings(sent.getAsJsonArray("receiverIds")));
        String path = sent.getAsJsonArray("files").get(0).getAsString();
        // The attachment path must resolve to a file the store holds.
        assertTrue(backend.store().file(path) != null);
        // Each receiver gets a message of the same type code pointing at the new report's id.
        assertTrue(messaged(WANG_QIANG, "12", sent.get("id").getAsString()));
        assertTrue(messaged(LI_NA, "12", sent.get("id").getAsString()));
    }

    @Test
    public void historyByRangeAndPeopleOpensAReport() throws Exception {
        loginAndRestart("13800000001", "123456");
        // One more report is seeded before the screen opens. The history starts with two entries,
        // and the new writer appears in the first.
        report(WANG_QIANG, "审批本月采购计划", ZHANG_WEI);
        Activity reports = openReports();
        textView(decor(reports), "历史").performClick();
        // Runs the work the tab switch posted before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView days = reports.findViewById(R.id.report_note_listview);
        waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 2);
        assertTrue(writers(days, 0).contains("王强"));
        assertEquals(List.of("李娜"), writers(days, 1));

        reports.findViewById(R.id.report_note_time).performClick();
        pick(reports, "上周");
        // None of the reports falls in the last week.
        waitUntil(() -> days.getAdapter().getCount() == 0);

        reports.findViewById(R.id.report_note_time).performClick();
        pick(reports, "自定义区间");
        // A custom range takes two time picks, start then end.
        pickTime(2024, 5, 1, 0, 0);
        pickTime(2024, 5, 31, 0, 0);
        waitUntil(() -> days.getAdapter().getCount() == 1);
        // The day title keeps four leading spaces in its text.
        assertEquals("    2024-05-10", ((TextView) days.getAdapter().getView(0, null, days)
                .findViewById(R.id.report_note_list_title)).getText().toString());

        reports.findViewById(R.id.report_note_range).performClick();
        choosePeople(reports, "王强");
        // The custom range stays applied while people are picked, so only the writer of its one
        // report brings the entry back.
        waitUntil(() -> days.getAdapter().getCount() == 0);
        reports.findViewById(R.id.report_note_range).performClick();
        choosePeople(reports, "李娜");
        waitUntil(() -> days.getAdapter().getCount() == 1);

        // Each day row holds a nested ListView of that day's reports. Clicking its first item
        // opens the report in read mode "1".
        ListView day = days.getAdapter().getView(0, null, days).findViewById(R.id.report_note_list_listview);
        day.performItemClick(null, 0, 0);
        Intent opened = shadowOf(reports).getNextStartedActivity();
        assertEquals(DayReportActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getExtras().getCharSequence("type").toString());
        assertEquals("da170000000000000000000000000001", opened.getStringExtra("reportId"));

        reports.findViewById(R.id.report_note_time).performClick();
        pick(reports, "上季度");
        waitUntil(() -> days.getAdapter().getCount() == 0);
    }

    @Test
    public void leavingWithoutSavingDropsTheDraft() throws Exception {
        loginAndRestart("13800000001", "123456");
        // One intent is shared so the second editor is built exactly like the first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayReportActivity.class).putExtra("type", (CharSequence) "0");
        Activity report = Robolectric.buildActivity(DayReportActivity.class, intent).setup().get();
        ((EditText) report.findViewById(R.id.day_report_day_workcontent)).setText("草稿A：巡查车库");
        textView(report.findViewById(R.id.xh_actionbar), "返回").performClick();
        // Leaving without saving must finish the screen and keep nothing, shown by an empty field
        // in a fresh editor.
        textView(decor(report), "不保存退出").performClick();
        assertTrue(report.isFinishing());
        Activity again = Robolectric.buildActivity(DayReportActivity.class, intent).setup().get();
        assertEquals("", text(again, R.id.day_report_day_workcontent));
    }

    @Test
    public void aReportWithNobodyToReceiveItIsRefusedThenGoesToTheReceiversShown() throws Exception {
        // This user gets no default receiver, so the field stays empty after loading.
        loginAndRestart("13800000003", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DayReportActivity.class).putExtra("type", (CharSequence) "0");
        Activity report = Robolectric.buildActivity(DayReportActivity.class, intent).setup().get();
        // Having a click listener is taken as the end of receiver loading, since the text alone
        // stays empty.
        waitUntil(() -> report.findViewById(R.id.day_report_person).hasOnClickListeners());
        assertEquals("", text(report, R.id.day_report_person));
        tap(report.findViewById(R.id.day_report_submit_bt));
        // Empty content is refused before receivers are checked.
        assertEquals("请输入今日工作内容", toast());
        ((EditText) report.findViewById(R.id.day_report_day_workcontent)).setText("主持周例会");
        tap(report.findViewById(R.id.day_report_submit_bt));
        // With content but no receiver the submit is refused, the editor stays open and no row is
        // stored.
        waitUntil(() -> "请选择汇报对象".equals(toast()));
        assertTrue(!report.isFinishing());
        assertTrue(backend.store().find("dailyReports", "todayFinish", "主持周例会") == null);
        tap(report.findViewById(R.id.day_report_person));
        choosePeople(report, "李娜");
        tap(report.findViewById(R.id.day_report_person));
        choosePeople(report, "张伟");
        // After two separate picks the field lists only the later person with a trailing space,
        // and only that id is sent.
        assertEquals("张伟 ", text(report, R.id.day_report_person));
        tap(report.findViewById(R.id.day_report_submit_bt));
        waitUntil(report::isFinishing);
        assertEquals(List.of(ZHANG_WEI), strings(backend.store().find("dailyReports", "todayFinish", "主持周例会").getAsJsonArray("receiverIds")));
    }
}
