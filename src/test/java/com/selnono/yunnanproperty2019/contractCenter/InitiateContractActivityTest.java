/*
 * Robolectric tests that drive the contract form end to end against the stub backend. They fill
 * and save a draft, choose dictionary values, dates, parties, files and approvers, submit, and
 * then read back what the backend stored through rounds(). Each static helper performs one user
 * gesture and then waits for the UI to settle, so tests chain them in the order a user would. A
 * rejected contract is seeded straight into the store by rejectedContract() and reopened from the
 * approval detail to test resubmission as a new round. Every store read here synchronizes on
 * backend.store(), the same monitor the seeding helper takes.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caveman.listcheckbox.adapter.ListViewAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Applications;
import stub.backend.Store;

public class InitiateContractActivityTest extends FormTestSupport {

    /** The contract form as the home menu opens it ("type" 4). */
    static Activity openForm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InitiateContractActivity.class).putExtra("type", "4");
        Activity activity = Robolectric.buildActivity(InitiateContractActivity.class, intent).setup().get();
        // Returning only once this name is listed means the approver load has come back, so every
        // caller can act on the form straight away.
        waitUntil(() -> approverNames(activity).contains("王强")); // 部门的固定审批人
        return activity;
    }

    /**
     * Builds each approver row through the adapter's getView with no convertView instead of
     * reading on-screen children, so rows outside the visible area count too. A missing list or
     * adapter yields an empty list instead of failing, which lets this be polled before the form
     * has loaded.
     */
    static List<String> approverNames(Activity activity) {
        List<String> names = new ArrayList<>();
        ListView list = activity.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.ccs_at_list_item_name)).getText().toString());
        }
        return names;
    }

    /**
     * Sets the text directly with no focus or keyboard, so only text watchers on the field react
     * to it.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Advances the paused main looper's clock by the given time and runs whatever becomes due.
     * idle(0) only flushes pending posts, while idle(1000) lets a second click on the same button
     * through its one-second guard.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); // 同一按钮一秒内只响应一次
    }

    /** Opens a dictionary picker by its field, waits for the items, chooses one and confirms. */
    static void choose(Activity activity, int fieldId, String item) throws Exception {
        activity.findViewById(fieldId).performClick();
        pick(activity, item);
    }

    /**
     * Months are passed as shown on the calendar: picking 2024, 6, 3 makes the field read
     * 2024-06-03, as the first test asserts.
     */
    static void pickDate(Activity activity, int fieldId, int year, int month, int day) {
        activity.findViewById(fieldId).performClick();
        pickTime(year, month, day, 0, 0);
    }

    /** Adds a file through the grid's "添加" cell and the "文件" choice, answering the file chooser as the host would. */
    static void addFile(Activity activity, int gridId, String name) throws Exception {
        RecyclerView grid = activity.findViewById(gridId);
        int before = grid.getAdapter().getItemCount();
        // The add cell is taken to be the last position, so with n cells the click goes to n-1,
        // and the wait below expects n+1 once the file is attached.
        grid.getLayoutManager().findViewByPosition(before - 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog();
        // Item index 2 of the chooser dialog is the file choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        File file = new File(activity.getCacheDir(), name);
        // The file body is "%PDF " followed by its name, so a later read of the uploaded bytes
        // shows which local file was sent.
        Files.write(file.toPath(), ("%PDF " + name).getBytes());
        // answerPicker replies to the ACTION_GET_CONTENT request the form started, in place of a
        // system file chooser.
        answerPicker(activity, Intent.ACTION_GET_CONTENT, file);
        waitUntil(() -> grid.getAdapter().getItemCount() == before + 1);
        // Flushes posts queued by the grid update before the next gesture.
        idle(0);
    }

    /** Adds an approval node and picks its person by name search in the organisation picker the form opens. */
    static void addApprover(Activity activity, String realname) throws Exception {
        // Clicking add inserts a new empty node; the checks below rely on it landing at position
        // 0, ahead of the fixed approver.
        activity.findViewById(R.id.init_contract_ccs_lyt_add).performClick();
        ListView list = activity.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        // Lets the list lay out so that getChildAt(0) returns a view.
        idle(0);
        list.getChildAt(0).findViewById(R.id.ccs_at_list_item_headimg).performClick();
        // The form starts the organisation picker for a result, and Robolectric only records that
        // intent. The picker is therefore built here from it, and its result is handed back to the
        // form by receiveResult.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectFromAllDepartActivity.class, pick).setup().get();
        waitUntil(() -> ((ListView) picker.findViewById(R.id.select_all_depart_list)).getAdapter() != null);
        EditText search = picker.findViewById(R.id.list_search_et);
        search.setText(realname);
        // The search runs on the IME search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView hits = picker.findViewById(R.id.select_search_list);
        waitUntil(() -> hits.getAdapter() != null && hits.getAdapter().getCount() > 0);
        // Takes the first hit, so realname must match the intended person first.
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Success means the first node now shows the chosen name.
        waitUntil(() -> approverNames(activity).get(0).equals(realname));
    }

    /** The rounds of the contract with this number, oldest first. */
    static List<JsonObject> rounds(String codeName) {
        synchronized (backend.store()) {
            // Matches only on itemCode and the business codeName, so rounds("") finds any contract
            // saved with an empty number.
            return backend.store().rows("applications", a -> Store.s(a, "itemCode").equals("ContractApproval")
                    && Store.s(a.getAsJsonObject("business"), "codeName").equals(codeName));
        }
    }

    /** A contract of 张伟's office, chosen approver 李娜 (审核) then the fixed 王强, as contract/add keeps it; 李娜 rejects it. */
    static JsonObject rejectedContract(String codeName, String opinion, String files) {
        synchronized (backend.store()) {
            Store st = backend.store();
            // The JSON uses single quotes, which Gson's lenient parser accepts. It carries one
            // chosen check node for LI_NA; the fixed approver is added as the second node when the
            // application is created.
            JsonObject business = JsonParser.parseString("{'id':'" + Store.newId() + "','orgId':'5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e01','ifNew':true,"
                    + "'contractType':'服务合同','contractTypeId':'1','identity':'1','codeName':'" + codeName + "','projectName':'绿化养护',"
                    + "'remark':'小区绿化','introduction':'小区绿化','signedDate':'2024-05-01','startDate':'2024-05-02','endDate':'2025-05-01',"
                    + "'totalPrice':'5000','partyList':[{'partyName':'云南示例物业服务有限公司'},{'partyName':'昆明绿源园林有限公司'}],"
                    + "'contractCopies':[{'fileName':'body.pdf','url':'files/body.pdf'}],'contractFiles':[{'fileName':'quote.pdf','url':'files/quote.pdf'}],"
                    + "'auditorList':[{'nodeKind':'check','level':1,'overHandleHour':0,'type':'','ways':'2','insiderUserId':'',"
                    + "'spPerson':{'userId':'" + LI_NA + "','realname':'李娜','avatar':''},'copyList':[]}]}").getAsJsonObject();
            // Creates the application as ZHANG_WEI with nodes LI_NA then WANG_QIANG, no ccs, and
            // node kinds check then approvel, one kind per node.
            JsonObject app = Applications.create(st, st.userById(ZHANG_WEI), "ContractApproval", "5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e01", business,
                    List.of(LI_NA, WANG_QIANG), List.of(), List.of("check", "approvel"));
            // Node 0 is LI_NA's pending task, and completing it with "notfit" is the rejection.
            // The returned object's id later serves as applyId for the detail screen.
            String taskId = app.getAsJsonArray("nodes").get(0).getAsJsonObject().get("taskId").getAsString();
            return Applications.complete(st, st.userById(LI_NA), taskId, "notfit", opinion, files);
        }
    }

    /**
     * Keeps the stored order; tests compare the result with an exact list, so an extra saved party
     * makes them fail.
     */
    static List<String> partyNames(JsonObject business) {
        List<String> names = new ArrayList<>();
        business.getAsJsonArray("partyList").forEach(p -> names.add(Store.s(p.getAsJsonObject(), "partyName")));
        return names;
    }

    @Test
    public void newContractWithDraftPartiesFilesAndApproverShowsInBothTabs() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity form = openForm();
        View party1 = form.findViewById(R.id.initate_contract_party_a);
        type(form.getWindow().getDecorView(), R.id.initate_contract_lyt1_contract_name, "电梯维保");
        type(form.getWindow().getDecorView(), R.id.initate_contract_lyt1_contract_code, "HT-2024-002");
        type(form.getWindow().getDecorView(), R.id.initate_contract_lyt1_contract_remark, "三号楼电梯年度维保");
        // The field with id ..._project_name holds the amount: the stored totalPrice is read back
        // from it, and emptying it gives "请填写合同金额". The contract name field is what ends up in
        // projectName.
        type(form.getWindow().getDecorView(), R.id.initate_contract_lyt1_contract_project_name, "36000");
        type(party1, R.id.contract_party_item_a_name, "云南示例物业服务有限公司");
        type(party1, R.id.contract_party_item_contract_a_connect_person, "张伟");
        form.findViewById(R.id.initate_contract_lyt1_save).performClick();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Finishing and reopening shows the draft outlives the activity, because the second
        // openForm builds a fresh instance.
        form.finish();

        // 下次打开时草稿回填
        form = openForm();
        View root = form.getWindow().getDecorView();
        party1 = form.findViewById(R.id.initate_contract_party_a);
        assertEquals("电梯维保", text(root, R.id.initate_contract_lyt1_contract_name));
        assertEquals("HT-2024-002", text(root, R.id.initate_contract_lyt1_contract_code));
        assertEquals("36000", text(root, R.id.initate_contract_lyt1_contract_project_name));
        assertEquals("云南示例物业服务有限公司", text(party1, R.id.contract_party_item_a_name));

        choose(form, R.id.initate_contract_lyt1_type, "采购合同");
        choose(form, R.id.initate_contract_lyt1_contract_party_type, "甲方");
        pickDate(form, R.id.initate_contract_lyt4_time, 2024, 6, 1);
        pickDate(form, R.id.initate_contract_lyt4_start, 2024, 6, 3);
        pickDate(form, R.id.initate_contract_lyt4_end, 2025, 6, 2);
        // Only the start date is read back: 2024, 6, 3 renders as 2024-06-03.
        assertEquals("2024-06-03", text(root, R.id.initate_contract_lyt4_start));

        form.findViewById(R.id.initate_contract_lyt1_save).performClick(); // 保存后乙方才选：提交的是表单上现在的当事人
        // 乙方从以前用过的当事人里按名称选
        form.findViewById(R.id.initate_contract_select_party2).performClick();
        EditText search = form.findViewById(R.id.history_search_view_edit);
        // The keyword matches exactly one earlier party, as asserted below. That party's legal
        // person, and later its address, come from the record, not from typing.
        search.setText("洁净");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lambdas need an effectively final variable, and form is reassigned in this test, so a
        // final alias is taken before each wait.
        Activity shown = form;
        waitUntil(() -> ((ListView) shown.findViewById(R.id.custom_fullscreen_popu_list)).getAdapter() != null);
        ListView parties = form.findViewById(R.id.custom_fullscreen_popu_list);
        assertEquals(1, parties.getAdapter().getCount());
        parties.performItemClick(parties.getAdapter().getView(0, null, parties), 0, 0);
        View party2 = form.findViewById(R.id.initate_contract_party_b);
        assertEquals("昆明洁净保洁有限公司", text(party2, R.id.contract_party_item_a_name));
        assertEquals("陈静", text(party2, R.id.contract_party_item_contract_a_connect_legalperson));

        addFile(form, R.id.initate_contract_lyt1_contract_annex_view, "contract.pdf");
        addFile(form, R.id.initate_contract_lyt4_recycleview, "quote.pdf");
        addApprover(form, "李娜");
        assertEquals(List.of("李娜", "王强"), approverNames(form));

        form.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
        Activity submitted = form;
        // Submission counts as done once the form finishes itself.
        waitUntil(submitted::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> mine = rounds("HT-2024-002");
        // Only the submit creates an application; the two draft saves must not add a round for
        // this number.
        assertEquals(1, mine.size());
        JsonObject app = mine.get(0);
        JsonObject business = app.getAsJsonObject("business");
        assertEquals("电梯维保", business.get("projectName").getAsString());
        assertEquals("采购合同", business.get("contractType").getAsString());
        assertEquals("36000", business.get("totalPrice").getAsString());
        assertEquals("2025-06-02", business.get("endDate").getAsString());
        JsonArray partyList = business.getAsJsonArray("partyList");
        // Party A's operator is the contact person typed into the party A view, while party B's
        // address was never typed and comes only from the history record.
        assertEquals("张伟", partyList.get(0).getAsJsonObject().get("operator").getAsString());
        assertEquals("昆明市盘龙区", partyList.get(1).getAsJsonObject().get("address").getAsString());
        String copy = business.getAsJsonArray("contractCopies").get(0).getAsJsonObject().get("url").getAsString();
        // The uploaded body holds the "%PDF contract.pdf" bytes written by addFile, which ties the
        // stored copy to the annex grid and not the quote grid.
        assertTrue(new String(backend.store().file(copy)).contains("contract.pdf"));
        JsonArray nodes = app.getAsJsonArray("nodes");
        // Node order follows the approver list: the chosen person first, the fixed approver
        // second.
        assertEquals(LI_NA, nodes.get(0).getAsJsonObject().get("userId").getAsString());
        assertEquals(WANG_QIANG, nodes.get(1).getAsJsonObject().get("userId").getAsString());

        // 再打开：历史合同和我参与的都有这份合同
        form = openForm();
        ListView history = form.findViewById(R.id.contract_history_listview);
        Activity reopened = form;
        waitUntil(() -> ((ListView) reopened.findViewById(R.id.contract_history_listview)).getAdapter() != null);
        // Row 0 must be this contract.
        View row = history.getAdapter().getView(0, null, history);
        assertEquals("合同编号：HT-2024-002", text(row, R.id.contract_list_item_contract_nb));
        assertEquals("乙方：昆明洁净保洁有限公司", text(row, R.id.contract_list_item_partyname_b));
        textView(form.findViewById(R.id.initivate_contract_tablay), "我参与的").performClick();
        idle(0);
        // The involved tab's list is found as the third page of the view pager. The same list id
        // is also used by the history page, so a plain findViewById would return that one.
        ListView involved = (ListView) ((ViewGroup) form.findViewById(R.id.initivate_contract_viewpager)).getChildAt(2).findViewById(R.id.contract_history_listview);
        waitUntil(() -> involved.getAdapter() != null);
        View involvedRow = involved.getAdapter().getView(0, null, involved);
        assertEquals("采购合同", text(involvedRow, R.id.my_approvel_second_content));
    }

    @Test
    public void rejectedContractIsEditedAgainFromItsDetailAndResubmittedAsANewRound() throws Exception {
        loginAndRestart("13800000001", "123456");
        JsonObject rejected = rejectedContract("HT-2024-101", "金额偏高", "");
        // The detail is opened as a viewer, not an approver, with an empty task id. The re-edit
        // button is waited for because it shows only after the detail has loaded.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApprovelCenterDetailActivity.class)
                .putExtra("applyId", rejected.get("id").getAsString()).putExtra("taskId", "")
                .putExtra("isApproveler", "no").putExtra("isNeedApprovel", "no");
        Activity detail = Robolectric.buildActivity(ApprovelCenterDetailActivity.class, open).setup().get();
        TextView again = detail.findViewById(R.id.approvel_detail_contract_replay);
        waitUntil(() -> again.getVisibility() == View.VISIBLE);
        // The detail embeds the contract layout, so the amount appears under the same field id the
        // form uses.
        assertEquals("5000", text(detail.findViewById(R.id.approve_detail_contract_lyt), R.id.initate_contract_lyt1_contract_project_name));
        again.performClick();

        // The detail starts the form with the contract to edit, and building the form from that
        // intent is the re-edit path under test.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(InitiateContractActivity.class, edit).setup().get();
        // Both nodes of the rejected round come back in order before the fields are checked.
        waitUntil(() -> approverNames(form).equals(List.of("李娜", "王强")));
        View root = form.getWindow().getDecorView();
        assertEquals("绿化养护", text(root, R.id.initate_contract_lyt1_contract_name));
        assertEquals("5000", text(root, R.id.initate_contract_lyt1_contract_project_name));
        assertEquals("服务合同", text(root, R.id.initate_contract_lyt1_type));
        assertEquals("昆明绿源园林有限公司", text(form.findViewById(R.id.initate_contract_party_b), R.id.contract_party_item_a_name));
        assertEquals("重新提交", text(root, R.id.init_contract_autor_ccs_lyt_submit));

        // An empty amount must be refused before any request; the count of two rounds below also
        // confirms that nothing extra was stored.
        type(root, R.id.initate_contract_lyt1_contract_project_name, "");
        form.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
        assertEquals("请填写合同金额", ShadowToast.getTextOfLatestToast());
        // Waits out the one-second click guard so that the next submit click is handled.
        idle(1000);
        type(root, R.id.initate_contract_lyt1_contract_project_name, "4200");
        pickDate(form, R.id.initate_contract_lyt4_time, 2024, 5, 8);
        form.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
        waitUntil(form::isFinishing);
        assertEquals("重新提交成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> rounds = rounds("HT-2024-101");
        assertEquals(2, rounds.size());
        JsonObject second = rounds.get(1).getAsJsonObject("business");
        // Both rounds share one business id, so resubmission adds a new application for the same
        // contract instead of a new contract.
        assertEquals(rounds.get(0).getAsJsonObject("business").get("id").getAsString(), second.get("id").getAsString());
        assertEquals("new", rounds.get(1).get("approvalState").getAsString());
        assertEquals("4200", second.get("totalPrice").getAsString());
        assertEquals(List.of("云南示例物业服务有限公司", "昆明绿源园林有限公司"), partyNames(second)); // 被拒的那次不多存一份当事人
        // The copy url is still the seeded one, so files left untouched while editing are reused
        // as stored.
        assertEquals("files/body.pdf", second.getAsJsonArray("contractCopies").get(0).getAsJsonObject().get("url").getAsString());
        assertEquals(LI_NA, rounds.get(1).getAsJsonArray("nodes").get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void emptyNameIsRefusedBeforeSendingAndAContractUnderApprovalIsNotResubmitted() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity form = openForm();
        // Submitting the untouched form fails on the name first.
        form.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
        assertEquals("请填写合同名称", ShadowToast.getTextOfLatestToast());
        // No contract with an empty number reached the backend.
        assertTrue(rounds("").isEmpty());
        // 补全后再提交：存的是现在表单上的甲乙方，不是被拒那次的空当事人
        View root = form.getWindow().getDecorView();
        type(root, R.id.initate_contract_lyt1_contract_name, "草坪养护");
        type(root, R.id.initate_contract_lyt1_contract_code, "HT-2024-003");
        type(root, R.id.initate_contract_lyt1_contract_remark, "中心花园草坪");
        type(root, R.id.initate_contract_lyt1_contract_project_name, "12000");
        choose(form, R.id.initate_contract_lyt1_type, "工程合同");
        choose(form, R.id.initate_contract_lyt1_contract_party_type, "甲方");
        pickDate(form, R.id.initate_contract_lyt4_time, 2024, 7, 1);
        pickDate(form, R.id.initate_contract_lyt4_start, 2024, 7, 2);
        pickDate(form, R.id.initate_contract_lyt4_end, 2025, 7, 1);
        addFile(form, R.id.initate_contract_lyt1_contract_annex_view, "lawn.pdf");
        addFile(form, R.id.initate_contract_lyt4_recycleview, "lawn-quote.pdf");
        type(form.findViewById(R.id.initate_contract_party_a), R.id.contract_party_item_a_name, "云南示例物业服务有限公司");
        type(form.findViewById(R.id.initate_contract_party_b), R.id.contract_party_item_a_name, "昆明春城园艺有限公司");
        addApprover(form, "张伟");
        // Advances past the one-second guard before clicking submit again.
        idle(1000);
        form.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
        Activity sent = form;
        waitUntil(sent::isFinishing);
        assertEquals(List.of("云南示例物业服务有限公司", "昆明春城园艺有限公司"), partyNames(rounds("HT-2024-003").get(0).getAsJsonObject("business")));

        // 旧一轮的详情里再次“重新编辑”：新一轮还在审批中，后台不收
        JsonObject rejected = rejectedContract("HT-2024-102", "请补充报价", "");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ApprovelCenterDetailActivity.class)
                .putExtra("applyId", rejected.get("id").getAsString()).putExtra("taskId", "")
                .putExtra("isApproveler", "no").putExtra("isNeedApprovel", "no");
        // Each pass builds a fresh detail from the same intent for the same rejected round. The
        // first pass expects the resubmission to succeed and create a new round. The second
        // expects the refusal toast, so the count stays at two.
        for (String expected : new String[]{"重新提交成功", "合同正在审批中"}) {
            Activity detail = Robolectric.buildActivity(ApprovelCenterDetailActivity.class, open).setup().get();
            TextView again = detail.findViewById(R.id.approvel_detail_contract_replay);
            waitUntil(() -> again.getVisibility() == View.VISIBLE);
            again.performClick();
            Activity edit = Robolectric.buildActivity(InitiateContractActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            waitUntil(() -> approverNames(edit).size() == 2);
            type(edit.getWindow().getDecorView(), R.id.initate_contract_lyt1_contract_project_name, "5000");
            edit.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
            // Waits on the toast, which is the one signal both passes give.
            waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(2, rounds("HT-2024-102").size());
    }

    @Test
    public void partiesChosenByCompanyAreThoseOfContractsMadeInItOrBelow() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity form = openForm();
        form.findViewById(R.id.initate_contract_select_party1).performClick();
        form.findViewById(R.id.history_search_view_title).performClick(); // 切换到按部门查
        ListView list = form.findViewById(R.id.custom_fullscreen_popu_list);
        // The adapter is a ListViewAdapter while the organisation tree is shown and a different
        // adapter once a unit's parties are listed, so the waits switch on its type.
        waitUntil(() -> list.getAdapter() instanceof ListViewAdapter);
        // Row 2 of the tree is a department: child 2 of the row holds its name, and child 1 is the
        // control that selects it.
        ViewGroup works = (ViewGroup) list.getAdapter().getView(2, null, list);
        assertEquals("工程维修部", ((TextView) works.getChildAt(2)).getText().toString());
        works.getChildAt(1).performClick();
        waitUntil(() -> !(list.getAdapter() instanceof ListViewAdapter));
        assertEquals(0, list.getAdapter().getCount()); // 工程维修部没有签过合同

        // Two more title clicks bring the tree back, and the wait confirms it.
        form.findViewById(R.id.history_search_view_title).performClick();
        form.findViewById(R.id.history_search_view_title).performClick();
        waitUntil(() -> list.getAdapter() instanceof ListViewAdapter);
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick(); // 公司：含下属部门的合同
        waitUntil(() -> !(list.getAdapter() instanceof ListViewAdapter));
        // At least two parties are expected, because the company's search includes contracts of
        // the units under it; the exact count depends on the other rows in the store.
        assertTrue(list.getAdapter().getCount() >= 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("云南示例物业服务有限公司", text(form.findViewById(R.id.initate_contract_party_a), R.id.contract_party_item_a_name));
    }
}
