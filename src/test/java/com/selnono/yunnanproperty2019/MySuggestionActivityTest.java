/*
 * Exercises the suggestion mailbox: sending a suggestion with a picture to a colleague, and
 * reading one in the received list and its detail. A @Before hook empties the mailbox table, so
 * each test sees only what it sends or seeds. The first test fills the form on the pager's first
 * page, picks the receiver and a picture, and submits. It then reads the stored row. The second
 * test seeds a row directly, logs in as the receiver and follows the list row into the detail and
 * attachment screens.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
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
import com.selnono.yunnanproperty2019.contractCenter.ContractSignAnnexActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.backend.Store;

/** A suggestion sent to a colleague (a receiver is required), read in "收到的建议" and its detail. */
public class MySuggestionActivityTest extends ReportsTestSupport {

    @Before
    public void noSuggestions() {   // each test starts with an empty mailbox, whatever the one before sent
        synchronized (backend.store()) {
            // Rows are removed from the front until none remain, under the store's lock, because
            // the backend thread may read the table.
            JsonArray mailbox = backend.store().table("mailbox");
            while (mailbox.size() > 0) mailbox.remove(0);
        }
    }

    static Activity openMailbox() {
        return Robolectric.buildActivity(MySuggestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySuggestionActivity.class)).setup().get();
    }

    static View page(Activity mailbox, int page) {
        // Page 0 is the send form and page 1 the received list. This relies on the pager's
        // children being in page order.
        return ((ViewGroup) mailbox.findViewById(R.id.my_suggestions_viewpager)).getChildAt(page);
    }

    @Test
    public void sendASuggestionWithAFileToAColleague() throws Exception {
        // The first login is ZHANG_WEI, who must become the stored suggestion's sender.
        loginAndRestart("13800000001", "123456");
        Activity mailbox = openMailbox();
        View form = page(mailbox, 0);
        ((EditText) form.findViewById(R.id.submit_suggestion_title_ed)).setText("食堂就餐时间");
        ((EditText) form.findViewById(R.id.submit_suggestion_content)).setText("建议午餐延长到13:30");
        tap(form.findViewById(R.id.submit_suggestion_submit));
        // Submitting before a receiver is chosen is refused with a toast and sends nothing.
        assertEquals("请选择接收人", toast());

        tap(form.findViewById(R.id.submit_suggestion_to_select));
        choosePeople(mailbox, "李娜");
        assertEquals("李娜", text(form, R.id.submit_suggestion_name));
        RecyclerView annex = form.findViewById(R.id.submit_suggestion_recycleview);
        // The attachment list starts with a single cell. Clicking it opens the source chooser, and
        // choose(0) takes its first option.
        waitUntil(() -> annex.getChildCount() == 1);
        annex.getChildAt(0).performClick();
        choose(0);
        File menu = new File(mailbox.getCacheDir(), "menu.png");
        // The picture is a solid green image saved to the cache, which the picker answer then
        // returns.
        writePicture(menu, 0xFF22AA22);
        answerPicker(mailbox, Intent.ACTION_GET_CONTENT, menu);
        // The picked file adds one item to the attachment adapter.
        waitUntil(() -> annex.getAdapter().getItemCount() == 2);

        tap(form.findViewById(R.id.submit_suggestion_submit));
        waitUntil(mailbox::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject sent = backend.store().find("mailbox", "title", "食堂就餐时间");
        assertEquals(ZHANG_WEI, sent.get("fromId").getAsString());
        assertEquals(LI_NA, sent.get("toId").getAsString());
        assertEquals("建议午餐延长到13:30", sent.get("content").getAsString());
        // The row's "files" value must name a file that the backend store holds.
        assertTrue(backend.store().file(sent.get("files").getAsString()) != null);
    }

    @Test
    public void theColleagueReadsItInReceivedSuggestions() throws Exception {
        // The suggestion is written straight into the store, from ZHANG_WEI to LI_NA with one
        // file, so the test needs no sending step.
        synchronized (backend.store()) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Store.newId());
            m.addProperty("fromId", ZHANG_WEI);
            m.addProperty("toId", LI_NA);
            m.addProperty("title", "工具间整理");
            m.addProperty("content", "工具用完请放回原位");
            m.addProperty("files", "files/avatar/lina.png");
            m.addProperty("createTime", Store.now());
            backend.store().table("mailbox").add(m);
        }
        // The second login is LI_NA, the seeded row's receiver.
        loginAndRestart("13800000002", "123456");
        Activity mailbox = openMailbox();
        ListView received = page(mailbox, 1).findViewById(R.id.recive_suggestion_list_view);
        waitUntil(() -> received.getAdapter() != null && received.getAdapter().getCount() == 1);
        View row = received.getAdapter().getView(0, null, received);
        assertEquals("工具间整理", text(row, R.id.suggestion_list_title));
        // The list label uses a full-width colon ("附件：1"), and the detail label uses an ASCII one
        // ("附件:1").
        assertEquals("附件：1", text(row, R.id.suggestion_list_annex_sum));
        received.performItemClick(row, 0, 0);

        // The detail screen is built from the intent the row click started.
        Activity detail = Robolectric.buildActivity(SuggestionDetailActivity.class, shadowOf(mailbox).getNextStartedActivity()).setup().get();
        waitUntil(() -> text(detail, R.id.suggestion_detial_title).equals("工具间整理"));
        assertEquals("工具用完请放回原位", text(detail, R.id.suggestion_detial_content));
        View from = detail.findViewById(R.id.suggestion_detail_person);
        assertEquals("张伟", text(from, R.id.suggestion_person_name));
        // The sender's name, organisation and position come from the backend's data for ZHANG_WEI.
        assertEquals("综合办公室", text(from, R.id.suggestion_person_org));
        assertEquals("行政主管", text(from, R.id.suggestion_person_positiion));
        assertEquals("附件:1", text(detail, R.id.suggestion_detail_annex_sum));
        tap(detail.findViewById(R.id.suggestion_detail_to_annexlist_bt));
        Intent annex = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContractSignAnnexActivity.class.getName(), annex.getComponent().getClassName());
        // The attachment screen is started with type "suggestion".
        assertEquals("suggestion", annex.getExtras().getCharSequence("type").toString());
    }
}
