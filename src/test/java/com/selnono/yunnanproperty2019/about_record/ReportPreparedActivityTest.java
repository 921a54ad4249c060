/*
 * Drives the filing screen through Robolectric against the backend store inherited from
 * ReportsTestSupport. One test fills and submits the form page, then checks the stored row, its
 * uploaded file and the messages sent to receivers. The other tests read the history page row by
 * row. Helpers build the screen, reach a pager page by child index, seed filings straight into the
 * store's preparedReports table and find list rows by title. Each test logs in first and seeds its
 * rows before opening the screen, so the first history load already contains them.
 */
package com.selnono.yunnanproperty2019.about_record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.ReportsTestSupport;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** Submitting a filing with its costs and receivers; its history, mine and naming me, and deleting one. */
public class ReportPreparedActivityTest extends ReportsTestSupport {

    /**
     * Builds the screen and runs it through create, start and resume with an explicit Intent. Each
     * call yields a new instance, so a test that needs fresh store data opens it again.
     */
    static Activity openFilings() {
        return Robolectric.buildActivity(ReportPreparedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportPreparedActivity.class)).setup().get();
    }

    /** The page of the pager: 0 "报备申请", 1 "报备历史". */
    static View page(Activity filings, int page) {
        // Indexes the pager's children directly, so this works only while both pages are attached
        // as child views at the same time.
        return ((ViewGroup) filings.findViewById(R.id.initivate_reportprepared_viewpager)).getChildAt(page);
    }

    /** A filing the user made earlier, naming these receivers. */
    static JsonObject filing(String writer, String title, String... receivers) {
        // Locks on the store object while adding, so the row is not appended while other code that
        // synchronizes on the same store is reading or writing the table.
        synchronized (backend.store()) {
            JsonObject f = new JsonObject();
            f.addProperty("id", Store.newId());
            f.addProperty("userId", writer);
            f.addProperty("title", title);
            f.addProperty("thing", title + "的说明");
            // Seeded filings carry no cost: happenCost "no" with an empty amount. The form test
            // expects the opposite, "yes" with an amount.
            f.addProperty("happenCost", "no");
            f.addProperty("amount", "");
            f.addProperty("occurrenceTime", "2024-05-15");
            JsonArray ids = new JsonArray();
            // Each receiver id becomes one array entry, in the given order; with no receivers the
            // array is empty.
            for (String id : receivers) ids.add(id);
            f.add("receiverIds", ids);
            f.add("files", new JsonArray());
            f.addProperty("createTime", Store.now());
            backend.store().table("preparedReports").add(f);
            return f;
        }
    }

    static int row(ListView list, String title) {
        // Scans the adapter linearly, inflating each row with a null convertView and comparing its
        // title text. It returns the first matching position or -1, which callers use both to find
        // a row and to wait for one to vanish.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.reportprepared_history_item_title).equals(title)) return i;
        }
        return -1;
    }

    @Test
    public void submitAFilingWithCostsReceiversAndAFile() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity filings = openFilings();
        View form = page(filings, 0);
        ((EditText) form.findViewById(R.id.build_reportprepared_title_et)).setText("采购消防水带");
        // With only a title filled, the submit is refused and the first missing field reported is
        // the occurrence time. So validation checks the time before the amount.
        tap(form.findViewById(R.id.build_reportprepared_submit_bt));
        assertEquals("请选择发生时间", toast());
        // Clicking the cost toggle must reveal the amount layout; from then on the form demands an
        // amount.
        form.findViewById(R.id.build_reportprepared_is_money).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.build_reportprepared_is_money_lyt).getVisibility());
        form.findViewById(R.id.build_reportprepared_time).performClick();
        pickTime(2024, 5, 20, 0, 0);
        assertEquals("2024-05-20", text(form, R.id.build_reportprepared_time));
        tap(form.findViewById(R.id.build_reportprepared_select_person));
        choosePeople(filings, "王强", "李娜");
        // Choosing people a second time replaces the first choice instead of adding to it: only
        // one name stays shown, and later only that receiver is stored and messaged.
        tap(form.findViewById(R.id.build_reportprepared_select_person));
        choosePeople(filings, "李娜");
        assertEquals("李娜", text(form, R.id.build_reportprepared_select_person));
        ((EditText) form.findViewById(R.id.build_reportprepared_reson)).setText("3号楼消防水带老化，需更换10条");

        // Time, receiver and reason are now filled, but the cost toggle is on, so the amount is
        // the field reported as missing.
        tap(form.findViewById(R.id.build_reportprepared_submit_bt));
        assertEquals("请填写金额", toast());
        ((EditText) form.findViewById(R.id.build_reportprepared_money_et)).setText("560");

        RecyclerView annex = form.findViewById(R.id.build_reportprepared_annex_listview);
        // The annex list starts with one child, the add tile, before any file; after a picture is
        // picked its adapter holds two items.
        waitUntil(() -> annex.getChildCount() == 1);
        annex.getChildAt(0).performClick();
        // Takes the third entry of the chooser, the one that leads to a GET_CONTENT request; the
        // request is answered with the picture written below.
        choose(2);
        File quote = new File(filings.getCacheDir(), "quote.png");
        writePicture(quote, 0xFFCC3333);
        answerPicker(filings, Intent.ACTION_GET_CONTENT, quote);
        waitUntil(() -> annex.getAdapter().getItemCount() == 2);

        tap(form.findViewById(R.id.build_reportprepared_submit_bt));
        // Waits for the screen to finish before reading the toast and the store, because the
        // submit completes asynchronously.
        waitUntil(filings::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject sent = backend.store().find("preparedReports", "title", "采购消防水带");
        assertEquals("yes", sent.get("happenCost").getAsString());
        assertEquals("560", sent.get("amount").getAsString());
        assertEquals("2024-05-20", sent.get("occurrenceTime").getAsString());
        assertEquals("3号楼消防水带老化，需更换10条", sent.get("thing").getAsString());
        // Compared as a set so the order of receiverIds does not matter. The replaced receiver
        // must not appear.
        assertEquals(Set.of(LI_NA), new HashSet<>(strings(sent.getAsJsonArray("receiverIds"))));
        assertTrue(backend.store().file(sent.getAsJsonArray("files").get(0).getAsString()) != null);
        // Only the receiver that was kept gets a message of kind "17" about this filing's id.
        assertTrue(!messaged(WANG_QIANG, "17", sent.get("id").getAsString()));
        assertTrue(messaged(LI_NA, "17", sent.get("id").getAsString()));
    }

    @Test
    public void historyMineAndNamingMeAndDeletingOne() throws Exception {
        loginAndRestart("13800000001", "123456");
        // Seeds three filings by the same writer naming one other user. The one that gets a
        // comment below must show its comment count and hide its delete control.
        filing(ZHANG_WEI, "电梯年检费用", WANG_QIANG);
        JsonObject drop = filing(ZHANG_WEI, "绿化补种", WANG_QIANG);
        JsonObject discussed = filing(ZHANG_WEI, "门禁卡补办", WANG_QIANG);
        commented("preparedReplies", discussed.get("id").getAsString(), WANG_QIANG, "同意");
        Activity filings = openFilings();
        ListView list = page(filings, 1).findViewById(R.id.reportprepared_history_list_view);
        // The history loads asynchronously, so the wait checks both that an adapter exists and
        // that a seeded title has appeared.
        waitUntil(() -> list.getAdapter() != null && row(list, "绿化补种") >= 0);
        View dropRow = list.getAdapter().getView(row(list, "绿化补种"), null, list);
        assertEquals("报备人:张伟", text(dropRow, R.id.reportprepared_history_item_username));
        // A filing without comments shows the delete control to its writer.
        assertEquals(View.VISIBLE, dropRow.findViewById(R.id.reportprepared_history_item_delete).getVisibility());
        View discussedRow = list.getAdapter().getView(row(list, "门禁卡补办"), null, list);
        assertEquals("评论:1", text(discussedRow, R.id.reportprepared_history_item_commond));
        // A filing with one comment shows "评论:1" and hides the delete control.
        assertEquals(View.GONE, discussedRow.findViewById(R.id.reportprepared_history_item_delete).getVisibility());
        tap(dropRow.findViewById(R.id.reportprepared_history_item_delete));
        // The delete asks for confirmation in a dialog, found by its confirm text in the decor
        // view.
        textView(decor(filings), "确认").performClick();
        waitUntil(() -> row(list, "绿化补种") < 0);
        assertTrue(row(list, "电梯年检费用") >= 0);
        // After deletion the row is gone from both the list and the store, while another filing by
        // the same writer stays.
        assertNull(backend.store().byId("preparedReports", drop.get("id").getAsString()));

        // This filter switches the same list to filings that name the logged-in user. The wait
        // needs such a row to appear and the user's own filing to disappear, so it ends only once
        // the list has been reloaded.
        tap(page(filings, 1).findViewById(R.id.reportprepared_not_mine));
        waitUntil(() -> row(list, "电梯维保费用报备") >= 0 && row(list, "电梯年检费用") < 0);
        View named = list.getAdapter().getView(row(list, "电梯维保费用报备"), null, list);
        assertEquals("报备人:李娜", text(named, R.id.reportprepared_history_item_username));
        assertEquals(View.GONE, named.findViewById(R.id.reportprepared_history_item_delete).getVisibility());
        // Clicking a row starts the detail screen and passes the filing id in the reportPreparedId
        // extra, read here as a CharSequence.
        list.performItemClick(named, row(list, "电梯维保费用报备"), 0);
        Intent opened = shadowOf(filings).getNextStartedActivity();
        assertEquals(ReportPreparedDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9e9a0000000000000000000000000001", opened.getExtras().getCharSequence("reportPreparedId").toString());
    }

    @Test
    public void namingMeOpensWithNoFilingsOfMyOwn() throws Exception {
        // Uses an account with no filings of its own; the naming-me filter must still load.
        loginAndRestart("13800000003", "abc12345");
        filing(ZHANG_WEI, "消防通道清理", WANG_QIANG);
        Activity filings = openFilings();
        ListView list = page(filings, 1).findViewById(R.id.reportprepared_history_list_view);
        View namingMe = page(filings, 1).findViewById(R.id.reportprepared_not_mine);
        // Waits until the filter control has a click listener, because a tap made before the
        // listener is set would do nothing.
        waitUntil(namingMe::hasOnClickListeners);
        tap(namingMe);
        waitUntil(() -> row(list, "消防通道清理") >= 0);
        assertEquals("报备人:张伟", text(list.getAdapter().getView(row(list, "消防通道清理"), null, list), R.id.reportprepared_history_item_username));
    }
}
