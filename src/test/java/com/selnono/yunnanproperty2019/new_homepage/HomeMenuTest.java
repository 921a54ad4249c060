/*
 * Tests the home page's menu grids for two users with different rights: which all-apps entries
 * open which screens, the two entries that open web pages, and editing the favourites. openHome
 * logs in, grants storage permissions and waits until the all-apps grid has one child per row of
 * the menus table. Taps go through tapItem, which finds a child by its title and idles the main
 * looper. openMenu then reads the intent Robolectric recorded, which is null when a tap only
 * toasts.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.MySettingActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.about_login.AboutDepartActivity;
import com.selnono.yunnanproperty2019.about_web.NomalWebViewActivity;
import com.selnono.yunnanproperty2019.contractCenter.MyContractListActivity;
import com.selnono.yunnanproperty2019.new_homepage.entity.MenuItem;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateLeaveActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home's menus by right, editing the favourites, and the H5 work pages. */
public class HomeMenuTest extends TestSupport {

    public static MainActivity openHome(String phone, String password) throws Exception {
        loginAndRestart(phone, password);
        // The permissions are granted before MainActivity is built, so it starts with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView all = main.findViewById(R.id.homepage_recycleview3);
        // The grid counts as ready when its laid-out children match the menus table's row count,
        // because titles reads children, not adapter items.
        waitUntil(() -> all.getAdapter() != null && all.getChildCount() == backend.store().table("menus").size());
        return main;
    }

    /** The titles a menu grid shows, in order. */
    private static List<String> titles(RecyclerView grid) {
        // Only laid-out children are read, so an entry not yet bound or laid out is missing from
        // the result.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.homepage_center_menu_title)).getText().toString());
        }
        return shown;
    }

    private static void tapItem(RecyclerView grid, String title) {
        int i = titles(grid).indexOf(title);
        // An unknown title fails with the titles shown instead of clicking at index -1.
        if (i < 0) {
            throw new AssertionError("no menu " + title + " in " + titles(grid));
        }
        grid.getChildAt(i).performClick();
        // Runs the click's posted work so any started intent or toast is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a title in the all-apps grid; returns the screen it starts, or null. */
    public static Intent openMenu(MainActivity main, String title) {
        tapItem(main.findViewById(R.id.homepage_recycleview3), title);
        // getNextStartedActivity takes the recorded intent off the queue, so each tap is read
        // once.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String type, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A null type skips the extra check for screens opened without one.
        if (type != null) {
            assertEquals(type, started.getExtras().getCharSequence("type").toString());
        }
    }

    @Test
    public void menusWithRightOpenTheirScreensOthersAreRefused() throws Exception {
        MainActivity main = openHome("13800000001", "123456");
        assertOpens(InitiateLeaveActivity.class, "1", openMenu(main, "请假"));
        assertOpens(MySettingActivity.class, null, openMenu(main, "设置"));
        assertOpens(AboutDepartActivity.class, "1", openMenu(main, "切换部门"));
        assertOpens(MyContractListActivity.class, "2", openMenu(main, "收到的合同"));
        assertOpens(ApprovelMainActivity.class, null, openMenu(main, "公文流转")); // a title the app does not know

        assertNull(openMenu(main, "维修任务")); // for repair engineers and the manager only
        // The refused entry starts nothing and only toasts.
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairTasksAndWorkOrdersOpenTheirWebPages() throws Exception {
        // This user has the rights the first one lacked.
        MainActivity main = openHome("13800000002", "123456");
        String[][] pages = {{"维修任务", "http://owner-h5.example/oa/repair/todo/list"}, {"任务工单", "http://owner-h5.example/oa/todo/list"}};
        for (String[] page : pages) {
            Intent started = openMenu(main, page[0]);
            assertEquals(NomalWebViewActivity.class.getName(), started.getComponent().getClassName());
            // Each web screen is built from its recorded intent. It must load the listed page and
            // show the menu title exactly once in its action bar.
            Activity web = Robolectric.buildActivity(NomalWebViewActivity.class, started).setup().get();
            WebView view = web.findViewById(R.id.message_webview);
            assertEquals(page[1], shadowOf(view).getLastLoadedUrl());
            ArrayList<View> title = new ArrayList<>();
            web.findViewById(R.id.xh_actionbar).findViewsWithText(title, page[0], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, title.size());
        }
    }

    @Test
    public void favouritesAreEditedAndTheHomeRedraws() throws Exception {
        MainActivity main = openHome("13800000002", "123456");
        RecyclerView home = main.findViewById(R.id.homepage_recycleview1);
        // The favourites grid ends with an add tile after the user's favourites.
        assertEquals("[打卡, 请假, 加班, 报销, 出差, 我的审批, 添加]", titles(home).toString());

        main.findViewById(R.id.home_menu_edit).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // Tapping in the other grid appends to the favourites, and tapping a favourite removes it.
        tapItem(editor.findViewById(R.id.edit_other_recycleview), "我的出勤");
        tapItem(editor.findViewById(R.id.edit_favorite_recycleview), "加班");
        assertEquals("[打卡, 请假, 报销, 出差, 我的审批, 我的出勤]", titles(editor.findViewById(R.id.edit_favorite_recycleview)).toString());

        // the broadcast redrew the home's grid and its top icons
        home.measure(View.MeasureSpec.makeMeasureSpec(home.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Measured and laid out by hand so the grid's children reflect the new data; titles reads
        // children, which would otherwise still be the old ones.
        home.layout(home.getLeft(), home.getTop(), home.getRight(), home.getTop() + home.getMeasuredHeight());
        assertEquals("[打卡, 请假, 报销, 出差, 我的审批, 我的出勤, 添加]", titles(home).toString());
        // The top row follows the favourites, so its third slot now shows the entry after the
        // removed one.
        assertEquals("报销", ((TextView) main.findViewById(R.id.top_menu_item3_text)).getText().toString());
        tapItem(home, "我的出勤");
        // The added entry now opens its own screen from the home grid, named here by its class
        // name.
        assertEquals("com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // kept: the editor opened again shows them
        Activity again = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
        // A new editor from the same intent shows the edited favourites, so the edit was kept and
        // not only held by the first editor.
        assertEquals("[打卡, 请假, 报销, 出差, 我的审批, 我的出勤]", titles(again.findViewById(R.id.edit_favorite_recycleview)).toString());
        List<MenuItem> others = MenuHelper.getPreferColdWeaponList();
        assertEquals("打卡规则", titles(again.findViewById(R.id.edit_other_recycleview)).get(0));
        // The removed entry is appended to the end of the others, while the first entry shown
        // there is unchanged.
        assertEquals("加班", others.get(others.size() - 1).getName());
    }
}
