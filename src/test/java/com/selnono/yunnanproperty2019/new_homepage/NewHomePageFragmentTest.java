/*
 * Drives the home dashboard against the backend store. It seeds a delegation, a message and two
 * incident assignments for ZHANG_WEI, logs in, builds MainActivity and waits until the card
 * ViewPager holds all four cards. Each card's rows are then compared with values read back from
 * the same store. Clicks are checked to start the approval center, the task list or the notice
 * list, or to switch the main pager. The row helper finds a card by its item_tip text, so the
 * assertions do not depend on the order of the cards.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.AboutTaskToPerson.TaskToMeActivity;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.MessageSecondListActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Applications;
import stub.backend.Messages;

/** The home dashboard's four cards. */
public class NewHomePageFragmentTest extends FormTestSupport {

    /** The row of the card whose tip reads tip (待办, 任务, 消息, 公告). */
    private static TextView row(ViewPager cards, String tip, int rowId) {
        // Walks the pager's attached child views rather than adapter positions, which works only
        // because the test first waits until all four cards are attached.
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // The tip text is trimmed before comparing, so a tip with surrounding whitespace still
            // matches.
            if (((TextView) card.findViewById(R.id.item_tip)).getText().toString().trim().equals(tip)) {
                return card.findViewById(rowId);
            }
        }
        // A missing card fails with the tip named, instead of a NullPointerException further on.
        throw new AssertionError("no card " + tip);
    }

    @Test
    public void cardsShowMyCountsAndOpenTheirScreens() throws Exception {
        // 李娜 handed a seal step over to 张伟, as delegate/add keeps it
        JsonObject delegation = new JsonObject();
        delegation.addProperty("id", "de1e0000000000000000000000000001");
        delegation.addProperty("fromId", "a1b2c3d4e5f60718293a4b5c6d7e8f02");
        delegation.addProperty("toId", ZHANG_WEI);
        delegation.addProperty("title", "李娜委托您办理借章");
        delegation.addProperty("status", "0");
        backend.store().table("delegates").add(delegation);
        // Holding the store's monitor keeps other code that locks the same store object from
        // seeing the message and incident edits half done.
        synchronized (backend.store()) {
            // a new message for him; two owners' incidents handed to him too, one in progress, one closed (not shown)
            Messages.send(backend.store(), ZHANG_WEI, "16", "物业费收缴通知", "", "");
            // Incidents 0 and 2 of the seeded table get ZHANG_WEI added to staffIds; only one of
            // them is expected on the home page, and the second row reads 暂无消息.
            for (int incident : new int[]{0, 2}) {
                backend.store().table("incidents").get(incident).getAsJsonObject().getAsJsonArray("staffIds").add(ZHANG_WEI);
            }
        }
        // The login comes before the activity is built, so the dashboard loads its data with this
        // account.
        loginAndRestart("13800000001", "123456");
        // The permissions are granted before setup(), so they are already held when MainActivity
        // is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager cards = main.findViewById(R.id.message_viewpage);
        // The cards fill in after loading, so the test polls until four children are attached
        // before reading any row.
        waitUntil(() -> cards.getChildCount() == 4);

        int pending = Applications.count(backend.store(), ZHANG_WEI, Applications.PENDING);
        // A count above zero keeps the next assertion from passing on an empty pending list.
        assertTrue(pending > 0);
        // The expected texts are built from the store's own counts, so they follow any change to
        // the seeded applications.
        assertEquals("待处理的：" + pending, row(cards, "待办", R.id.titleTextView).getText().toString());
        assertEquals("抄送我的：" + Applications.count(backend.store(), ZHANG_WEI, Applications.CC),
                row(cards, "待办", R.id.contentTextView).getText().toString());
        assertEquals("已处理的：" + Applications.count(backend.store(), ZHANG_WEI, Applications.DONE),
                row(cards, "待办", R.id.contentTextView1).getText().toString());
        // The 1 is the number of tasks, here the single delegation added above.
        assertEquals("任务1：李娜委托您办理借章", row(cards, "任务", R.id.titleTextView).getText().toString());
        assertEquals("公告1：五一假期值班安排", row(cards, "公告", R.id.titleTextView).getText().toString());
        assertEquals("消息1：物业费收缴通知", row(cards, "消息", R.id.titleTextView).getText().toString());
        assertEquals("消息1：3栋2单元501：卫生间水管漏水", ((TextView) main.findViewById(R.id.homepage_yz_message1)).getText().toString());
        assertEquals("暂无消息", ((TextView) main.findViewById(R.id.homepage_yz_message2)).getText().toString());

        // getNextStartedActivity consumes the intent it returns, so each check after a click sees
        // only the activity that this click started.
        row(cards, "待办", R.id.titleTextView).performClick();
        assertEquals(ApprovelMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(cards, "任务", R.id.contentTextView).performClick();
        assertEquals(TaskToMeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(cards, "公告", R.id.titleTextView).performClick();
        Intent notices = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageSecondListActivity.class.getName(), notices.getComponent().getClassName());
        // The notice list is told what to show through the "type" extra, read as a CharSequence.
        assertEquals("5", notices.getExtras().getCharSequence("type").toString());
        row(cards, "消息", R.id.titleTextView).performClick();
        // The message card starts no activity; it moves the main mine_viewpage pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mine_viewpage)).getCurrentItem());
    }
}
