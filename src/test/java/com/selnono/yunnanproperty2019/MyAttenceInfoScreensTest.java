/*
 * Opens each attendance screen and checks that its layout and first data appear. The approval and
 * attendance-centre lists must be non-empty, and the schedule list's first title is checked. The
 * field-clock tab must be present, and adding a GPS rule must add one row. The department picker
 * is checked last, after logging in as the third user and storing a department id and name. That
 * screen builds its list from those preferences.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.attence_rule.AttenceRuleDetailSettingActivity;
import com.selnono.yunnanproperty2019.schedule.SelectDepartCurrentActivity;
import com.selnono.yunnanproperty2019.schedule_zb.SchedulePBListActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The attendance screens only the unmounted MyAttenceInfoFragment (or nothing) starts: they open with their layouts. */
public class MyAttenceInfoScreensTest extends TestSupport {
    private static <T extends Activity> T open(Class<T> screen) {
        // setup() runs the activity through create, start, resume and visible, so the views and
        // adapters exist on return.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static String rowText(ListView list, int position, int id) {
        // Each call inflates a fresh row (convertView is null) and reads the text of the TextView
        // with the given id in it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void theUnmountedAttendanceScreensOpen() throws Exception {
        ListView approvals = open(ApprovalListActivity.class).findViewById(R.id.approve_list);
        assertTrue(approvals.getAdapter().getCount() > 0);
        ListView people = open(AttenceCenterInfoListActivity.class).findViewById(R.id.attenceinfo_center_list);
        assertTrue(people.getAdapter().getCount() > 0);
        ListView tables = open(SchedulePBListActivity.class).findViewById(R.id.schedule_pb_list);
        assertEquals("星河测试排班表", rowText(tables, 0, R.id.schedule_item_title));

        ArrayList<View> fieldTab = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, so the tab is
        // found wherever it sits in the window.
        open(MyOnClockActivity.class).getWindow().getDecorView().findViewsWithText(fieldTab, "外勤打卡", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!fieldTab.isEmpty());

        AttenceRuleDetailSettingActivity rule = open(AttenceRuleDetailSettingActivity.class);
        rule.findViewById(R.id.add_gpsrule_bt).performClick();
        // The rule container starts with no rows, so one click gives exactly one child.
        assertEquals(1, ((ViewGroup) rule.findViewById(R.id.rule_detail_linear_layout)).getChildCount());

        loginAndRestart("13800000003", "abc12345");
        // The department picker reads "departId" and "myDepartName" from preferences, so both are
        // set before it opens.
        InfoSharedPreferences.setMyKeyAndValue("departId", "870674eaa71d485098ebffb63ed38610", RuntimeEnvironment.getApplication());
        InfoSharedPreferences.setMyKeyAndValue("myDepartName", "云南示例物业服务有限公司", RuntimeEnvironment.getApplication());
        ListView departs = open(SelectDepartCurrentActivity.class).findViewById(R.id.select_depart_list_view);
        // The adapter is attached only after the department request answers, so the test waits for
        // it.
        waitUntil(() -> departs.getAdapter() != null);
        assertEquals(3, departs.getAdapter().getCount());   // the login department, then the two below it
        assertEquals("云南示例物业服务有限公司", rowText(departs, 0, R.id.depart_item_name));
        assertEquals("综合办公室", rowText(departs, 1, R.id.depart_item_name));
    }
}
