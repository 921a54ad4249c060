/*
 * Checks the statistics screen, which lists for one day the people who reported or those who did
 * not, optionally narrowed to picked people. The test seeds one report and reads the default list.
 * It then switches between the reported and missing tabs, changes the day, and narrows to one
 * person, checking the names each time. A report opens by tapping its writer. When a tab has no
 * one, the list empties and a separate empty-state view shows.
 */
package com.selnono.yunnanproperty2019.myReport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.ReportsTestSupport;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Who reported on a day and who did not, for everyone or the people picked; a report opens. */
public class ReportStatistActivityTest extends ReportsTestSupport {

    /**
     * Reads the name label of each row through the shared column helper.
     */
    static List<String> people(ListView list) {
        return column(list, R.id.person_simple_item_name);
    }

    @Test
    public void reportedAndMissingForADayAndThePeoplePicked() throws Exception {
        loginAndRestart("13800000001", "123456");
        JsonObject today = report(WANG_QIANG, "审批本月采购计划", ZHANG_WEI);
        Activity statistics = Robolectric.buildActivity(ReportStatistActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportStatistActivity.class)).setup().get();
        ListView list = statistics.findViewById(R.id.report_statist_note_list);
        // By default only the seeded report's writer shows as reported.
        waitUntil(() -> people(list).equals(List.of("王强")));
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(statistics).getNextStartedActivity();
        assertEquals(DayReportActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping a reported person opens that exact report by id.
        assertEquals(today.get("id").getAsString(), opened.getStringExtra("reportId"));

        tap(statistics.findViewById(R.id.report_statist_noreport));
        // The missing tab lists everyone else, in this order.
        waitUntil(() -> people(list).equals(List.of("张伟", "李娜")));

        tap(statistics.findViewById(R.id.report_note_range));
        pick(statistics, "选择日期");
        pickTime(2024, 5, 10, 0, 0);
        // On the other day the missing tab still shows, now with a different pair of names.
        waitUntil(() -> people(list).equals(List.of("张伟", "王强")));
        tap(statistics.findViewById(R.id.report_statist_hasreport));
        // On that day only the earlier report's writer shows as reported.
        waitUntil(() -> people(list).equals(List.of("李娜")));

        tap(statistics.findViewById(R.id.report_note_time));
        choosePeople(statistics, "张伟");
        // Narrowed to one person who did not report that day, the reported tab is empty and the
        // empty-state view shows.
        waitUntil(() -> people(list).isEmpty() && statistics.findViewById(R.id.report_statist_miss_t).getVisibility() == View.VISIBLE);
        tap(statistics.findViewById(R.id.report_statist_noreport));
        // The missing tab shows the list again with that one person.
        waitUntil(() -> people(list).equals(List.of("张伟")) && list.getVisibility() == View.VISIBLE);
    }
}
