/*
 * Logs in through the real login screen, which stores the login and its department, then opens the
 * main screen it started. The Mine tab (tabbar index 2) shows the user's name, department and an
 * avatar that replaces the layout's icon. Each list entry, found by its title through openEntry,
 * must start its screen with the expected "type" extra. Switching the department from Mine updates
 * the backend user's orgCode and the stored myOrgCode and departId, then restarts the main screen
 * with FLAG_ACTIVITY_CLEAR_TOP, which shows the new department.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivity;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.MyPersonnelInfoActivity;
import com.selnono.yunnanproperty2019.about_login.AboutDepartActivity;
import com.selnono.yunnanproperty2019.about_login.MyLoginActivity;
import com.selnono.yunnanproperty2019.about_record.ReportPreparedActivity;
import com.selnono.yunnanproperty2019.about_seal.InitiateSealActivity;
import com.selnono.yunnanproperty2019.contractCenter.InitiateContractActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelMainActivity;
import com.selnono.yunnanproperty2019.myReport.ReportMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The personal centre (Mine tab) and switching the current department from it. */
public class MineCenterFragmentTest extends FormTestSupport {

    /** Logs in on the login screen, which stores the login and its department, and opens the main screen it starts. */
    private static MainActivity logIn(String phone, String password) throws Exception {
        // The storage permissions are granted to the application before the login screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = Robolectric.buildActivity(MyLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_name_tf)).setText(phone);
        ((EditText) login.findViewById(R.id.login_code_tf)).setText(password);
        tap(login.findViewById(R.id.login_submit_bt));
        // The login screen finishes once it has started the main screen, so the intent it started
        // is the one the main screen is built from.
        waitUntil(login::isFinishing);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Taps the entry of a Mine list showing this title; returns the class of the screen it starts. */
    private static Intent openEntry(MainActivity main, int listId, String title) {
        // The rows are built with getView only to read their mine_center_title. The matching row
        // is clicked through performItemClick with position and id both set to its index, and the
        // intent the click started is returned. An unknown title fails with AssertionError.
        ListView list = main.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((TextView) adapter.getView(i, null, list).findViewById(R.id.mine_center_title)).getText().toString().equals(title)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no entry " + title);
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void personalCentreShowsMeAndOpensItsEntries() throws Exception {
        MainActivity main = logIn("13800000002", "123456");
        // Index 2 is the Mine tab. Its fields fill from the backend asynchronously, hence the
        // waits below.
        main.selectTabbarAt(2);
        waitUntil(() -> text(main, R.id.mine_center_name_tx).equals("李娜"));
        assertEquals("工程维修部", text(main, R.id.mine_center_depart_tx));
        assertEquals("部门:工程维修部", text(main, R.id.mine_center_depart_tx1));
        ImageView avatar = main.findViewById(R.id.mine_center_head_img);
        Bitmap layoutIcon = ((BitmapDrawable) main.getDrawable(R.drawable.nomal_person_icon)).getBitmap();
        // The identity test (!=) tells a loaded avatar bitmap apart from the bitmap of the
        // layout's default drawable.
        waitUntil(() -> avatar.getDrawable() instanceof BitmapDrawable // the avatar Glide loaded, in place of the layout's icon
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != layoutIcon);

        assertOpens(MineOnClockNoteActivity.class, openEntry(main, R.id.mine_center_listview, "我的出勤"));
        assertOpens(ApprovelMainActivity.class, openEntry(main, R.id.mine_center_listview, "我的审批"));
        assertOpens(MySuggestionActivity.class, openEntry(main, R.id.mine_center_listview, "意见箱"));
        assertOpens(ReportMainActivity.class, openEntry(main, R.id.mine_center_listview, "我的汇报"));
        assertOpens(ReportPreparedActivity.class, openEntry(main, R.id.mine_center_listview, "报备中心"));
        Intent contract = openEntry(main, R.id.mine_center_listview, "合同审批申请");
        assertOpens(InitiateContractActivity.class, contract);
        // The contract entry passes "type" "4" and the seal entry passes "0", both read as
        // CharSequence extras.
        assertEquals("4", contract.getExtras().getCharSequence("type").toString());
        Intent seal = openEntry(main, R.id.mine_center_listview, "用章申请");
        assertOpens(InitiateSealActivity.class, seal);
        assertEquals("0", seal.getExtras().getCharSequence("type").toString());
        assertOpens(MySettingActivity.class, openEntry(main, R.id.mine_center_listview2, "设置"));
        assertOpens(AddFaceActivity.class, openEntry(main, R.id.mine_center_listview2, "人脸自助采集"));
        assertOpens(MineQRCodeActivity.class, openEntry(main, R.id.mine_center_listview2, "我的二维码"));

        main.findViewById(R.id.to_perssone_info_bt).performClick();
        Intent mine = shadowOf(main).getNextStartedActivity();
        assertOpens(MyPersonnelInfoActivity.class, mine);
        Activity profile = Robolectric.buildActivity(MyPersonnelInfoActivity.class, mine).setup().get();
        ListView rows = profile.findViewById(R.id.my_personnel_info_list);
        waitUntil(() -> rows.getAdapter() != null);
        // Rows without a personnel_list_item_content view are skipped. Each remaining value is
        // followed by '|', so the expected string ends with one.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView content = rows.getAdapter().getView(i, null, rows).findViewById(R.id.personnel_list_item_content);
            if (content != null) {
                shown.append(content.getText()).append('|');
            }
        }
        assertEquals("李娜|娜娜|女|水电维修，随叫随到|工程维修部|13800000002|lina@example.com|维修工程师|", shown.toString());
    }

    @Test
    public void switchingTheDepartmentRestartsMainWithIt() throws Exception {
        MainActivity main = logIn("13800000002", "123456");
        main.selectTabbarAt(2);
        Intent switching = openEntry(main, R.id.mine_center_listview2, "切换部门");
        assertOpens(AboutDepartActivity.class, switching);
        // The department screen opened from Mine gets "type" "1".
        assertEquals("1", switching.getExtras().getCharSequence("type").toString());
        Activity depart = Robolectric.buildActivity(AboutDepartActivity.class, switching).setup().get();
        ListView list = depart.findViewById(R.id.about_depart_list);
        // This user belongs to two departments, and the second row is the target.
        assertEquals(2, list.getAdapter().getCount());
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.depart_item_name);
        assertEquals("综合办公室", second.getText().toString());

        list.performItemClick(second, 1, 1);
        waitUntil(depart::isFinishing);
        // After the tap the new orgCode is in both the backend's user row and the preferences,
        // together with the chosen department's id.
        assertEquals("A01A01", backend.store().user("13800000002").get("orgCode").getAsString());
        assertEquals("A01A01", InfoSharedPreferences.getMyvalueWithKey("myOrgCode", depart));
        assertEquals("5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e01", InfoSharedPreferences.getMyvalueWithKey("departId", depart));
        Intent restart = shadowOf(depart).getNextStartedActivity();
        assertOpens(MainActivity.class, restart);
        // The restart intent must carry FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        again.selectTabbarAt(2);
        // The rebuilt main screen reads the new department and shows it on the Mine tab.
        waitUntil(() -> text(again, R.id.mine_center_depart_tx).equals("综合办公室"));
    }
}
