package com.selnono.yunnanproperty2019.FinanStat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import java.util.ArrayList;

import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The finance day settlement of a date, for the projects and the fee type picked. */
public class DayFinanStatActivityTest extends FormTestSupport {

    /**
     * Picks a day on the platform calendar. Its month pages get no size under Robolectric, so this makes the call
     * a tap on a day makes: the date-change listener with the zero-based month.
     */
    static void pickDay(CalendarView calendar, int year, int month, int day) {
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(calendar, year, month - 1, day);
    }

    /** Whether the loading popup the screen shows while a request is out is still up. */
    static boolean loading(Activity activity) {
        ArrayList<View> shown = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(shown, "加载中", View.FIND_VIEWS_WITH_TEXT);
        return !shown.isEmpty();
    }

    @Test
    public void daySettlementForADateNarrowedToAProjectAndAFeeType() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity activity = Robolectric.buildActivity(DayFinanStatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DayFinanStatActivity.class)).setup().get();
        ViewGroup projects = activity.findViewById(R.id.labels_project_view);
        waitUntil(() -> projects.getChildCount() == 3 && !loading(activity));

        ((ViewGroup) activity.findViewById(R.id.xh_actionbar)).getChildAt(2).performClick();
        CalendarView calendar = activity.findViewById(R.id.day_finan_calendar);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        pickDay(calendar, 2024, 5, 8);
        assertEquals(View.GONE, calendar.getVisibility());
        waitUntil(() -> text(activity, R.id.day_finan_content9).equals("5.0"));
        assertEquals("2480.0", text(activity, R.id.day_finan_content1));
        assertEquals("14.88", text(activity, R.id.day_finan_content2));
        assertEquals("3.0", text(activity, R.id.day_finan_content3));
        assertEquals("1010.5", text(activity, R.id.day_finan_content4));
        assertEquals("3490.5", text(activity, R.id.day_finan_content7));
        assertEquals("20.94", text(activity, R.id.day_finan_content8));

        textView(activity.findViewById(R.id.labels_project_view), "翠湖花园").performClick();
        waitUntil(() -> !loading(activity)); // the user sees this selection's figures before the next tap
        textView(activity.findViewById(R.id.labels_project_view), "全部项目").performClick();
        waitUntil(() -> text(activity, R.id.day_finan_content9).equals("3.0"));
        textView(activity.findViewById(R.id.labels_fee_view), "物业缴费").performClick();
        waitUntil(() -> text(activity, R.id.day_finan_content9).equals("2.0"));
        assertEquals("1200.0", text(activity, R.id.day_finan_content1));
        assertEquals("860.5", text(activity, R.id.day_finan_content4));
        assertEquals("2060.5", text(activity, R.id.day_finan_content7));
        assertEquals("12.36", text(activity, R.id.day_finan_content8));
    }
}
