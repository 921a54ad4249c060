/*
 * Tests the comment area of a contract approval. openDiscussion logs in as the applicant, loads
 * the approval detail for CONTRACT_APPLY, taps its comment button and waits until the title counts
 * the one seeded topic. topics() reads the conProjectSigns rows of CONTRACT from the store under
 * its lock, so each test checks the stored data as well as the screen. One test attaches a picked
 * photo, sends a comment, checks what was stored and deletes it again. The other replies to the
 * seeded topic and then removes that reply, so both tests start from a discussion with one entry.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivityTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Store;

/** The discussion of the seeded contract, opened from its approval detail by the applicant 王强. */
public class ContractCommondPopViewTest extends FormTestSupport {
    /**
     * CONTRACT_APPLY identifies the approval that is opened, and CONTRACT is the contractId that
     * the topic rows carry.
     */
    static final String CONTRACT_APPLY = "5eed0000000000000000000000000007", CONTRACT = "c0ec0000000000000000000000000001";

    static List<JsonObject> topics() {
        synchronized (backend.store()) {
            // Rows come back in the store's order, so after one comment is added the new topic is
            // at index 1.
            return backend.store().rows("conProjectSigns", t -> Store.s(t, "contractId").equals(CONTRACT));
        }
    }

    /** 王强 opens the contract's discussion from its approval detail and waits for its one seeded topic. */
    static Activity openDiscussion() throws Exception {
        loginAndRestart("13800000003", "abc12345");
        Activity detail = ApprovelCenterDetailActivityTest.openLoaded(CONTRACT_APPLY, "", "no");
        detail.findViewById(R.id.initivate_contract_to_commond).performClick();
        TextView title = detail.findViewById(R.id.commond_popview_title);
        // The title's count changes only once the discussion has loaded, which makes it a signal
        // that the list is ready.
        waitUntil(() -> title.getText().toString().equals("评论区（1）"));
        return detail;
    }

    @Test
    public void listAddACommentWithAFileAndDeleteIt() throws Exception {
        Activity detail = openDiscussion();
        TextView title = detail.findViewById(R.id.commond_popview_title);
        ListView list = detail.findViewById(R.id.commond_popview_list);
        View seeded = list.getAdapter().getView(0, null, list);
        assertEquals("付款节点请再确认", text(seeded, R.id.contract_commond_item_content));
        // Someone else's comment shows no delete button.
        assertEquals(View.GONE, seeded.findViewById(R.id.contract_commond_item_delete).getVisibility()); // 别人的评论

        // 附件：相册选一张图，上传后加到评论的附件里
        RecyclerView annex = detail.findViewById(R.id.commond_popview_annexlist);
        // Position 0 of the attachment list opens the source dialog; its item 1 leads to an
        // ACTION_PICK request, which answerPicker answers with the file written below.
        annex.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File photo = new File(detail.getCacheDir(), "site.jpg");
        // Five bytes, so the stored upload can be checked by length later.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        answerPicker(detail, Intent.ACTION_PICK, photo);
        // Two items: the tile at position 0 plus the uploaded photo.
        waitUntil(() -> annex.getAdapter().getItemCount() == 2);

        EditText input = detail.findViewById(R.id.commond_popview_sendbt);
        input.setText("已按意见修改付款节点");
        // The comment is sent through the keyboard's send action; no button is clicked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> title.getText().toString().equals("评论区（2）"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject added = topics().get(1);
        assertEquals("王强", Store.s(added, "fromRealName"));
        String path = Store.s(added.getAsJsonArray("files").get(0).getAsJsonObject(), "url");
        // A length of 5 shows that the bytes written above reached the store under the URL kept in
        // the comment.
        assertEquals(5, backend.store().file(path).length);
        View mine = list.getAdapter().getView(1, null, list);
        assertEquals("已按意见修改付款节点", text(mine, R.id.contract_commond_item_content));
        // contract_commond_item_time_recycleview is visible on this comment, which has a file
        // attached.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.contract_commond_item_time_recycleview).getVisibility());

        mine.findViewById(R.id.contract_commond_item_delete).performClick();
        // Item 0 of the dialog confirms the deletion.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> title.getText().toString().equals("评论区（1）"));
        assertEquals(1, topics().size());
    }

    @Test
    public void tappingAnotherUsersTopicRepliesToIt() throws Exception {
        Activity detail = openDiscussion();
        TextView title = detail.findViewById(R.id.commond_popview_title);
        ListView list = detail.findViewById(R.id.commond_popview_list);
        // Tapping another user's topic makes the next message a reply to it rather than a new
        // topic.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        EditText input = detail.findViewById(R.id.commond_popview_sendbt);
        input.setText("付款节点已确认");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil(() -> title.getText().toString().equals("评论区（2）"));
        // The title read 2 while the store still has one topic, so the title counts replies as
        // well as topics.
        assertEquals(1, topics().size());
        JsonArray replies = topics().get(0).getAsJsonArray("children");
        assertEquals("付款节点已确认", Store.s(replies.get(0).getAsJsonObject(), "content"));
        synchronized (backend.store()) {
            // Done under the store's lock, like every other edit of the shared store here.
            replies.remove(0); // the other case counts the seeded discussion
        }
    }
}
