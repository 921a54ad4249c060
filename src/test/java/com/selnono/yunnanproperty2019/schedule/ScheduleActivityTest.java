/*
 * Exercises the attendance rule screens against the backend store. keepSeedRules snapshots the
 * seeded workRules table once, and openRules restores it, logs in, stores a departId preference
 * and builds ScheduleActivity, so each test starts from the same list whatever ran before. Helpers
 * render the list adapter's rows to text, pass a picker's result back to the form, tick items in a
 * multiple-choice dialog and find picker rows by title. The tests create a rule through every
 * picker, edit and then delete the seeded rule, check that special days add up over two edits, and
 * open the special day list directly. After a form finishes, the list is reloaded by pausing and
 * resuming the kept controller.
 */
package com.selnono.yunnanproperty2019.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

public class ScheduleActivityTest extends FormTestSupport {
    /**
     * A deep copy taken before any test runs; every restore copies it again, so no test can change
     * the snapshot itself.
     */
    private static JsonArray seedRules;
    /**
     * The controller is kept rather than only the activity, so tests can call pause().resume() to
     * make the list reload.
     */
    private ActivityController<ScheduleActivity> rules;

    @BeforeClass
    public static void keepSeedRules() {
        // @BeforeClass runs once, before the first @Before, so the copy holds the table exactly as
        // seeded.
        seedRules = backend.store().table("workRules").deepCopy();
    }

    @Before
    public void openRules() throws Exception {
        synchronized (backend.store()) {   // each test starts from the seed's rules, whatever the one before changed
            // The table is emptied and refilled in place, so the JsonArray that table("workRules")
            // returned keeps its identity.
            JsonArray workRules = backend.store().table("workRules");
            while (workRules.size() > 0) workRules.remove(0);
            // Copied again so that edits made by the next test never reach seedRules.
            workRules.addAll(seedRules.deepCopy());
        }
        loginAndRestart("13800000003", "abc12345");
        // the department chosen at login, as the login screen stores it
        InfoSharedPreferences.setMyKeyAndValue("departId", "870674eaa71d485098ebffb63ed38610", RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, which starts the rule list
        // loading.
        rules = Robolectric.buildActivity(ScheduleActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)).setup();
    }

    private ListView list() {
        return rules.get().findViewById(R.id.schedule_list);
    }

    /** The rule list's rows, as "name|content". */
    private String shown() {
        ListView list = list();
        StringBuilder rows = new StringBuilder();
        // The adapter is null until the first load, so shown() returns "" and waitUntil keeps
        // polling. Each row is built with getView(i, null, list), with no view to reuse, so rows
        // count whether or not they are on screen. One rule gives one line such as "总部考勤|周一,…,周日
        // 白班 09:00-18:00\n".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.schedule_item_title)).getText()).append('|')
                    .append(((TextView) row.findViewById(R.id.schedule_item_contents)).getText()).append('\n');
        }
        return rows.toString();
    }

    /** Hands a picker screen's result back to the screen that started it. */
    private static void returnResult(Activity caller, Activity picker) {
        // This takes, and consumes, the intent the caller started for a result. receiveResult then
        // delivers the picker's code and data to it, so the picker must already have set its
        // result, here by its submit button.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Ticks the named items of the latest multiple-choice dialog and confirms it. */
    private static void choose(String... items) throws Exception {
        // Waits until the latest dialog is showing, since the dialog appears only after its data
        // has loaded.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] all = shadowOf(dialog).getItems();
        for (String item : items) {
            // Items are matched by label; a name that is not in the dialog is passed over without
            // failing the test.
            for (int i = 0; i < all.length; i++) if (all[i].toString().equals(item)) shadowOf(dialog).clickOnItem(i);
        }
        // The positive button confirms the ticked items.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the "下级" button of the row titled name in a picker's list. */
    private static void openLevel(ListView list, String name) throws Exception {
        rowTitled(list, name).findViewById(R.id.select_children_list_bt).performClick();
    }

    private static View rowTitled(ListView list, String name) throws Exception {
        // A one-element array lets the polling lambda hand out the row, since a captured local
        // must be effectively final.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                // If several rows carry the same title, the last one wins; the loop repeats until
                // the picker's adapter has loaded the row.
                if (((TextView) row.findViewById(R.id.entry_item_title)).getText().toString().equals(name)) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void createARule() throws Exception {
        // Waits for the single seeded rule before opening the form, so the list is known to be
        // loaded.
        waitUntil(() -> shown().equals("总部考勤|周一,周二,周三,周四,周五,周六,周日 白班 09:00-18:00\n"));
        rules.get().findViewById(R.id.schedule_foot_bt).performClick();
        ScheduleSettingActivity form = follow(rules.get(), ScheduleSettingActivity.class);
        ((EditText) form.findViewById(R.id.schedule_name_et)).setText("工程部考勤");

        form.findViewById(R.id.schedule_setting_flowlayout_bt).performClick();   // scope
        SelectListActivity departs = follow(form, SelectListActivity.class);
        ListView departList = departs.findViewById(R.id.select_list_view);
        // The department sits one level below the company, so the company's children are opened
        // first.
        openLevel(departList, "云南示例物业服务有限公司");
        rowTitled(departList, "工程维修部").findViewById(R.id.checkBox).performClick();
        departs.findViewById(R.id.select_list_submit_bt).performClick();
        returnResult(form, departs);

        form.findViewById(R.id.schedule_setting_flowlayout2_bt).performClick();   // workdays
        choose("周一", "周三", "周五");
        form.findViewById(R.id.schedule_settting_work_time).performClick();       // shift
        ListView shifts = form.findViewById(R.id.schedule_setting_shifts_list);
        waitUntil(() -> shifts.getVisibility() == View.VISIBLE && shifts.getAdapter() != null);
        // Position 1 is the early shift; the saved shiftId and the later list text 早班 07:00-15:00
        // both confirm that choice.
        shifts.performItemClick(null, 1, 0);   // 早班
        form.findViewById(R.id.to_specialwork_list).performClick();
        // The month argument 5 comes back as "-05-" in the stored day string, so pickTime takes
        // months counted from 1.
        pickTime(2030, 5, 4, 0, 0);
        form.findViewById(R.id.to_specialrest_list).performClick();
        pickTime(2030, 5, 1, 0, 0);
        form.findViewById(R.id.schedule_settting_clock_rule_bt).performClick();   // location
        choose("北辰项目部");
        form.findViewById(R.id.schedule_settting_clock_sb).performClick();        // device
        choose("YNWY-BEACON-01");

        form.findViewById(R.id.schedule_settting_clock_white_p_bt).performClick(); // whitelist
        SelectEmpListActivity people = follow(form, SelectEmpListActivity.class);
        ListView peopleList = people.findViewById(R.id.select_emp_list_view);
        openLevel(peopleList, "工程维修部");   // the list starts in the login department
        rowTitled(peopleList, "李娜").findViewById(R.id.checkBox).performClick();
        people.findViewById(R.id.select_emp_list_submit_bt).performClick();
        returnResult(form, people);
        // The whitelist field shows each picked name followed by a space.
        assertEquals("李娜 ", ((TextView) form.findViewById(R.id.schedule_settting_clock_white_p)).getText().toString());

        form.findViewById(R.id.schedule_setting_submit_bt).performClick();
        // The form finishes only after the backend accepts the rule, so the toast and the store
        // can be read straight after.
        waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject rule = backend.store().find("workRules", "ruleName", "工程部考勤");
        assertEquals("5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e02", Store.s(rule.getAsJsonArray("orgCode").get(0).getAsJsonObject(), "departId"));
        // The three picked weekdays 周一, 周三 and 周五 are stored as "1", "3" and "5", so Monday counts
        // as 1.
        assertEquals("[\"1\",\"3\",\"5\"]", rule.get("dayScope").toString());
        assertEquals("5f1f0000000000000000000000000002", Store.s(rule, "shiftId"));
        assertEquals("[\"2030-05-04\"]", rule.get("workRuleSpecials").toString());
        assertEquals("[\"2030-05-01\"]", rule.get("workRuleRests").toString());
        assertEquals("北辰项目部", Store.s(rule.getAsJsonArray("workRuleLocationList").get(0).getAsJsonObject(), "locationName"));
        assertEquals("YNWY-BEACON-01", Store.s(rule.getAsJsonArray("workRuleWifiBlueList").get(0).getAsJsonObject(), "bssName"));
        assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f02", Store.s(rule.getAsJsonArray("workRuleWhiteList").get(0).getAsJsonObject(), "id"));

        // The list is fetched again on resume, which is how the new rule reaches the screen.
        rules.pause().resume();
        waitUntil(() -> shown().contains("工程部考勤|周一,周三,周五 早班 07:00-15:00\n"));
    }

    @Test
    public void editAndDeleteARule() throws Exception {
        waitUntil(() -> shown().startsWith("总部考勤|"));
        // Tapping row 0 opens the form filled with that rule, which loads asynchronously; hence
        // the wait on the name field.
        list().performItemClick(null, 0, 0);
        ScheduleSettingActivity form = follow(rules.get(), ScheduleSettingActivity.class);
        EditText name = form.findViewById(R.id.schedule_name_et);
        waitUntil(() -> name.getText().toString().equals("总部考勤"));
        // The location loaded for the seeded rule shows as its name followed by a space.
        assertEquals("公司总部 ", ((TextView) form.findViewById(R.id.schedule_settting_clock_rule)).getText().toString());
        name.setText("总部考勤（夏令）");
        form.findViewById(R.id.schedule_setting_submit_bt).performClick();
        waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        rules.pause().resume();
        waitUntil(() -> shown().startsWith("总部考勤（夏令）|周一,"));

        list().performItemClick(null, 0, 0);
        ScheduleSettingActivity again = follow(rules.get(), ScheduleSettingActivity.class);
        waitUntil(() -> ((EditText) again.findViewById(R.id.schedule_name_et)).getText().length() > 0);
        again.findViewById(R.id.schedule_setting_delete_bt).performClick();
        waitUntil(again::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deletion is checked in the store as well as on screen.
        assertNull(backend.store().find("workRules", "workRuleId", "3a1e0000000000000000000000000001"));
        rules.pause().resume();   // the list without it, or "暂无数据" when it was the last rule
        // Either outcome passes: an empty list shows the 暂无数据 toast, and a list with other rules
        // simply lacks the deleted one.
        waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) || !shown().contains("总部考勤"));
    }

    @Test
    public void addingSpecialDaysToARuleKeepsTheSavedOnes() throws Exception {
        // The first pass adds day 4 as a work day and day 5 as a rest day, the second adds days 11
        // and 12. The asserts below expect both pairs, so saving an edit must keep the days stored
        // before.
        for (int day : new int[]{4, 11}) {   // the first edit saves a special work day and rest day, the second adds one of each
            waitUntil(() -> shown().startsWith("总部考勤|"));
            list().performItemClick(null, 0, 0);
            ScheduleSettingActivity form = follow(rules.get(), ScheduleSettingActivity.class);
            waitUntil(() -> ((EditText) form.findViewById(R.id.schedule_name_et)).getText().length() > 0);
            form.findViewById(R.id.to_specialwork_list).performClick();
            pickTime(2030, 5, day, 0, 0);
            form.findViewById(R.id.to_specialrest_list).performClick();
            pickTime(2030, 5, day + 1, 0, 0);
            form.findViewById(R.id.schedule_setting_submit_bt).performClick();
            waitUntil(form::isFinishing);
            assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
            rules.pause().resume();
        }
        // This is the same seeded rule the delete test removes; openRules restores it, so test
        // order does not matter.
        JsonObject rule = backend.store().find("workRules", "workRuleId", "3a1e0000000000000000000000000001");
        assertEquals("[\"2030-05-04\",\"2030-05-11\"]", rule.get("workRuleSpecials").toString());
        assertEquals("[\"2030-05-05\",\"2030-05-12\"]", rule.get("workRuleRests").toString());
    }

    @Test
    public void specialDaysShowTheirSampleDates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialDayActivity.class);
        // The "type" extra is passed as the string "1".
        intent.putExtra("type", "1");   // as the rule form's 特殊工作日 sends it
        SpecialDayActivity days = Robolectric.buildActivity(SpecialDayActivity.class, intent).setup().get();
        ListView list = days.findViewById(R.id.specialday_list);
        // This test seeds nothing, so the five rows and their text come from the screen itself,
        // not from workRules.
        assertEquals(5, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        // Each row shows a day followed by its weekday in parentheses.
        assertEquals("2019-12-13(周四)", ((TextView) second.findViewById(R.id.specialday_content)).getText().toString());

        // Tapping row 1 opens the setting screen, which must show the same text as the row.
        list.performItemClick(second, 1, 0);
        SpecialDaySettingActivity day = follow(days, SpecialDaySettingActivity.class);
        assertEquals("2019-12-13(周四)", ((TextView) day.findViewById(R.id.special_contentinfo_bt)).getText().toString());
    }
}
