/*
 * Exercises the seal request form: find a seal by name or by company, fill the reason, dates and
 * documents to stamp, adjust the approver chain, submit, then read the stored application and the
 * history and detail screens. The private helpers each do one step in the order the form needs:
 * choosing a seal loads the approver chain, and a document row must exist before its file is
 * picked. Store checks read the requesting employee's last seal application. Each picked file is
 * written into the app's files dir and returned as the answer to the GET_CONTENT picker.
 */
package com.selnono.yunnanproperty2019.about_seal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitiateSealActivityTest extends FormTestSupport {

    /** As Home ("章申请") and Mine (用章申请) start it, type "0". */
    private Activity open() throws Exception {
        // Logs in with this account and opens the form with type "0", which reappears as the
        // submitted applyType. The borrow case switches inside the screen instead of passing
        // another type.
        return open(InitiateSealActivity.class, "13800000002", "123456", "0");
    }

    /** The file picker the form started returns a file of the phone. */
    private static void pickFile(Activity activity, String name, byte[] content) throws Exception {
        // Writes the bytes under the given name. The name's extension is what the stored
        // fileExtend later shows: contract.docx yields "docx".
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), content);
        answerPicker(activity, Intent.ACTION_GET_CONTENT, file);
    }

    /** Searches the seals by name (the seal field's first choice) and waits until the search finds exactly one. */
    private static ListView searchSeal(Activity activity, String name) throws Exception {
        // The seal field opens a chooser: entry 0 leads to this name search, entry 1 to the
        // company list used by the borrow test.
        tap(activity.findViewById(R.id.initivate_use_seal_lcompany));
        choose(0);
        EditText search = activity.findViewById(R.id.seal_search_view_edit);
        search.setText(name);
        // Typing alone does not search; the search runs on the IME search action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView seals = activity.findViewById(R.id.seal_search_view_list);
        // Waits for exactly one match, so a name that matches several seals would time out here.
        waitUntil(() -> seals.getAdapter() != null && seals.getAdapter().getCount() == 1);
        return seals;
    }

    /** One document to stamp: its name and copies, and its file. */
    private static void document(Activity activity, String name, String copies) throws Exception {
        // Clicking this layout adds a document row. The helper then fills row 0 only, so it
        // expects the document list to be empty beforehand.
        activity.findViewById(R.id.initivate_use_seal_lyt3).performClick();
        ListView documents = activity.findViewById(R.id.initivate_use_seal_annexlist);
        // The text typed into this freshly inflated row must reach the submitted document, as the
        // stored num "3" later confirms.
        View row = documents.getAdapter().getView(0, null, documents);
        ((EditText) row.findViewById(R.id.seal_file_name)).setText(name);
        ((EditText) row.findViewById(R.id.seal_file_sum)).setText(copies);
        row.findViewById(R.id.seal_file_add_img).performClick();
        pickFile(activity, "contract.pdf", "%PDF-1.4 contract".getBytes(StandardCharsets.US_ASCII));
        // The row's change control becomes visible once a file is attached, which signals that the
        // pick has finished.
        waitUntil(() -> documents.getAdapter().getView(0, null, documents).findViewById(R.id.seal_file_change_t).getVisibility() == View.VISIBLE);
    }

    private static void submit(Activity activity) {
        // The submit button lives inside the footer view, so it is looked up through the footer.
        activity.findViewById(R.id.init_use_seal_footview).findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
    }

    @Test
    public void sealUseFoundByNameWithADocumentAndAnAddedApproverShowsInTheHistoryAndDetail() throws Exception {
        Activity activity = open();
        ListView seals = searchSeal(activity, "公章");
        // Picking the only result fills the seal and company names and loads a chain that starts
        // with one fixed approver.
        seals.performItemClick(null, 0, 0);
        assertEquals("公司公章", text(activity, R.id.initivate_use_seal_seal_name));
        assertEquals("云南示例物业服务有限公司", text(activity, R.id.initivate_use_seal_company_name));
        ListView chain = activity.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        waitUntil(() -> chain.getAdapter() != null && chain.getAdapter().getCount() == 1);

        ((EditText) activity.findViewById(R.id.initivate_use_seal_reason)).setText("物业服务合同盖章");
        activity.findViewById(R.id.use_seal_begin_time).performClick();
        pickTime(2030, 6, 12, 0, 0);
        document(activity, "物业服务合同", "3");
        RecyclerView others = activity.findViewById(R.id.initivate_use_seal_other_annexlist);
        // Position 0 of the other-annex list is the add tile.
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "site.png");
        writePicture(photo, Color.GREEN);
        pickFile(activity, "site.png", Files.readAllBytes(photo.toPath()));
        waitUntil(() -> others.getAdapter().getItemCount() == 2);
        // the document's file is changed after the annex: the new file replaces the document's, the annexes stay
        ListView documents = activity.findViewById(R.id.initivate_use_seal_annexlist);
        // Keeps the current adapter so a rebuild can be detected. The wait ends when the documents
        // adapter is replaced or when the new file lands among the annexes. The assertion then
        // requires that the annex count stayed at 2.
        Object shown = documents.getAdapter();
        documents.getAdapter().getView(0, null, documents).findViewById(R.id.seal_file_change_t).performClick();
        pickFile(activity, "contract.docx", "docx contract".getBytes(StandardCharsets.US_ASCII));
        waitUntil(() -> documents.getAdapter() != shown || others.getAdapter().getItemCount() == 3);
        assertEquals(2, others.getAdapter().getItemCount());

        // Add inserts an empty approver at position 0, ahead of the fixed one. Tapping its head
        // image picks a person, so the stored nodes list the added person first and the fixed
        // approver second.
        activity.findViewById(R.id.init_contract_ccs_lyt_add).performClick();
        chain.getAdapter().getView(0, null, chain).findViewById(R.id.ccs_at_list_item_headimg).performClick();
        choosePeople(activity, "张伟");
        waitUntil(() -> text(chain.getAdapter().getView(0, null, chain), R.id.ccs_at_list_item_name).equals("张伟"));
        submit(activity);
        waitUntil(activity::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject app = lastApplication(LI_NA, "seal");
        JsonObject business = app.getAsJsonObject("business");
        assertEquals("870674eaa71d485098ebffb63ed38610", app.get("orgId").getAsString());
        assertEquals("0", business.get("applyType").getAsString());
        assertEquals("公司公章", business.getAsJsonObject("itemVo").get("name").getAsString());
        assertEquals("2030-06-12", business.get("expectTime").getAsString());
        JsonObject document = business.getAsJsonArray("sealFileList").get(0).getAsJsonObject();
        assertEquals("3", document.get("num").getAsString());
        // Only the replacing file remains in the document's fileVoList, and its extension comes
        // from the second picked name.
        assertEquals("docx", document.getAsJsonArray("fileVoList").get(0).getAsJsonObject().get("fileExtend").getAsString());
        assertTrue(business.getAsJsonArray("otherFileVoList").get(0).getAsJsonObject().get("url").getAsString().endsWith(".png"));
        assertEquals(Arrays.asList(ZHANG_WEI, WANG_QIANG), people(app, "nodes"));

        Activity again = open();
        ListView history = again.findViewById(R.id.seal_init_history_listview);
        // Counts this employee's seal applications directly in the store, including the one just
        // submitted, so the history wait hard-codes no count of seeded rows.
        int mine = backend.store().rows("applications", a -> a.get("empId").getAsString().equals(LI_NA)
                && a.get("itemCode").getAsString().equals("seal")).size();
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == mine);
        // Row 0 must be the newest application, still pending approval.
        View item = history.getAdapter().getView(0, null, history);
        assertEquals("用章类型：用章", text(item, R.id.seal_histtory_item_seal_type));
        assertEquals("审批中", text(item, R.id.seal_histtory_item_tip));
        history.performItemClick(null, 0, 0);
        Activity detail = openDetail(again);
        // The detail loads asynchronously, so the wait keys on the company line before the reason
        // line is checked.
        waitUntil(() -> text(detail, R.id.approvel_detail_third_content).equals("所属公司:云南示例物业服务有限公司"));
        assertEquals("物业服务合同盖章", text(detail, R.id.approvel_detail_fifth_content));
    }

    @Test
    public void sealBorrowFoundByCompanyNeedsAReturnDateNotBeforeTheBorrowDate() throws Exception {
        Activity activity = open();
        // The borrow switch is a text item in the decor view. Switching shows layout lyt7, which
        // holds the return date.
        textView(decor(activity), "切换借章").performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.initivate_use_seal_lyt7).getVisibility());
        activity.findViewById(R.id.initivate_use_seal_lcompany).performClick();
        // Entry 1 of the seal chooser opens the company list instead of the name search.
        choose(1);
        ListView list = activity.findViewById(R.id.seal_search_view_list);
        waitUntil(() -> list.getAdapter() != null && !withText(list, "工程维修部").isEmpty());
        // A company row's second child expands it to show that company's seals; the loop stops at
        // the first row containing the company text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            if (!withText(row, "工程维修部").isEmpty()) {
                row.getChildAt(1).performClick();
                break;
            }
        }
        // Accepts either the seal appearing among the expanded rows or the list being replaced by
        // a single seal row; either way, position 0 is clicked next.
        waitUntil(() -> !withText(list, "工程维修部章").isEmpty() || list.getAdapter().getCount() == 1
                && text(list.getAdapter().getView(0, null, list), R.id.seal_search_listitme_content1).equals("工程维修部章"));
        list.performItemClick(null, 0, 0);
        assertEquals("工程维修部", text(activity, R.id.initivate_use_seal_company_name));
        ListView chain = activity.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        waitUntil(() -> chain.getAdapter() != null && chain.getAdapter().getCount() == 1);
        tap(activity.findViewById(R.id.init_contract_ccs_lyt_add));   // 张伟 added, then another seal: its fixed 王强 replaces the first's
        chain.getAdapter().getView(0, null, chain).findViewById(R.id.ccs_at_list_item_headimg).performClick();
        choosePeople(activity, "张伟");
        waitUntil(() -> text(chain.getAdapter().getView(0, null, chain), R.id.ccs_at_list_item_name).equals("张伟"));
        ListView seals = searchSeal(activity, "合同专用章");
        // Choosing another seal rebuilds the chain adapter, so the wait compares adapter identity.
        // The added person survives, giving two entries.
        Object firstChain = chain.getAdapter();
        seals.performItemClick(null, 0, 0);
        waitUntil(() -> chain.getAdapter() != firstChain);
        assertEquals(Arrays.asList("张伟", "王强"), column(chain, R.id.ccs_at_list_item_name));

        ((EditText) activity.findViewById(R.id.initivate_use_seal_reason)).setText("外出签约");
        activity.findViewById(R.id.use_seal_begin_time).performClick();
        pickTime(2030, 6, 12, 0, 0);
        // The return date is set before the borrow date, so the submit below is refused with a
        // toast and the screen stays open.
        activity.findViewById(R.id.use_seal_end_time).performClick();
        pickTime(2030, 6, 10, 0, 0);
        document(activity, "租赁合同", "2");
        submit(activity);
        waitUntil(() -> "还章日期不得早于借章日期".equals(toast()));
        assertFalse(activity.isFinishing());

        // A return date after the borrow date is accepted and stored as returnTime.
        tap(activity.findViewById(R.id.use_seal_end_time));
        pickTime(2030, 6, 15, 0, 0);
        submit(activity);
        waitUntil(activity::isFinishing);
        JsonObject business = lastApplication(LI_NA, "seal").getAsJsonObject("business");
        // applyType "1" marks the borrow the screen was switched to.
        assertEquals("1", business.get("applyType").getAsString());
        assertEquals("2030-06-15", business.get("returnTime").getAsString());
        assertEquals(Arrays.asList(ZHANG_WEI, WANG_QIANG), people(lastApplication(LI_NA, "seal"), "nodes"));
    }
}
