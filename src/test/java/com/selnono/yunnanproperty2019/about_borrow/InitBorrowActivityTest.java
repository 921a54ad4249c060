/*
 * Drives the loan-application screen against the test backend. travelLoan opens the screen as a
 * logged-in user, picks a department, waits for its approval chain and fills the amount, loan
 * type, repayment date and remark, then leaves the activity open for each test to go on. The first
 * test adds an attachment, a bank card and an extra approver, submits, reads the stored
 * application back from the backend store, and reopens the screen to check the history row and
 * detail view. The second clears the prefilled card number and checks that submission is refused
 * and nothing new is stored.
 */
package com.selnono.yunnanproperty2019.about_borrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class InitBorrowActivityTest extends FormTestSupport {

    /** 李娜's loan form for 工程维修部, its approval chain loaded, filled as a 差旅借款 paid back on the last of the month. */
    private static Activity travelLoan(String amount, int month, String remark) throws Exception {
        Activity activity = open(InitBorrowActivity.class, "13800000002", "123456", null);
        pick(activity, "工程维修部");
        ListView chain = activity.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        // Picking the department loads the chain asynchronously; waiting for exactly one node
        // keeps later steps off an empty list and lets callers read node 0 as the loaded approver.
        waitUntil(() -> chain.getAdapter() != null && chain.getAdapter().getCount() == 1);
        ((EditText) activity.findViewById(R.id.init_borrow_money)).setText(amount);
        activity.findViewById(R.id.init_borrow_type).performClick();
        pick(activity, "差旅借款");
        activity.findViewById(R.id.init_borrow_time).performClick();
        // The month is used as given: month 7 is stored as 2030-07-31, so day 31 has to exist in
        // every month a caller passes.
        pickTime(2030, month, 31, 0, 0);
        ((EditText) activity.findViewById(R.id.init_borrow_remark)).setText(remark);
        return activity;
    }

    @Test
    public void loanWithAnAddedApproverGoesThroughTheChainAndShowsInTheHistoryAndDetail() throws Exception {
        Activity activity = travelLoan("2000", 7, "大理项目差旅备用金");
        ListView chain = activity.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        assertEquals("王强", text(chain.getAdapter().getView(0, null, chain), R.id.ccs_at_list_item_name));

        RecyclerView annex = activity.findViewById(R.id.approvel_annex_recyclerview);
        // The attachment list starts with one item; tapping it, choosing option 0 and taking a
        // photo grows it to two, and the stored application later holds exactly one file.
        annex.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose(0);
        takePhoto(activity);
        waitUntil(() -> annex.getAdapter().getItemCount() == 2);

        // Choosing bank card as the payee type shows the card panel prefilled with the user's card
        // number, which must later appear in the detail view but not in the log.
        activity.findViewById(R.id.approvel_bankinfo_choose).performClick();
        pick(activity, "银行卡");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dd_bank_card_infoview).getVisibility());
        assertEquals("6217000000000002", text(activity, R.id.add_bank_card_nb));

        // The add button puts the new approver at position 0, ahead of the loaded one, so rows are
        // fetched again with getView after each change instead of reusing an old row view.
        activity.findViewById(R.id.init_contract_ccs_lyt_add).performClick();
        View added = chain.getAdapter().getView(0, null, chain);
        added.findViewById(R.id.ccs_at_list_item_headimg).performClick();
        choosePeople(activity, "张伟");
        waitUntil(() -> text(chain.getAdapter().getView(0, null, chain), R.id.ccs_at_list_item_name).equals("张伟"));
        View node = chain.getAdapter().getView(0, null, chain);
        node.findViewById(R.id.initate_contract_approvel_yes).performClick();
        node.findViewById(R.id.ccs_at_list_item_time).performClick();
        pick(activity, "1天");
        // Choosing one day as the timeout shows as 24 hours on the node.
        assertEquals("超时时间:24小时", text(chain.getAdapter().getView(0, null, chain), R.id.ccs_at_list_item_time));

        activity.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject app = lastApplication(LI_NA, "borrow");
        JsonObject business = app.getAsJsonObject("business");
        assertEquals("2000", business.get("amount").getAsString());
        // The amount is also stored in Chinese capital numerals, 2000 becoming 贰仟元整.
        assertEquals("贰仟元整", business.get("amountText").getAsString());
        assertEquals("差旅借款", business.get("borrowType_dictText").getAsString());
        assertEquals("2030-07-31", business.get("payBackDate").getAsString());
        assertEquals(1, business.getAsJsonArray("fileList").size());
        // The added approver comes first with task type approvel and the loaded one second with
        // check; no copy recipients were chosen, so ccs is empty.
        assertEquals(Arrays.asList(ZHANG_WEI, WANG_QIANG), people(app, "nodes"));
        assertEquals(Arrays.asList("approvel", "check"), Arrays.asList(
                app.getAsJsonArray("nodes").get(0).getAsJsonObject().get("taskType").getAsString(),
                app.getAsJsonArray("nodes").get(1).getAsJsonObject().get("taskType").getAsString()));
        assertEquals(Collections.emptyList(), people(app, "ccs"));

        Activity again = open(InitBorrowActivity.class, "13800000002", "123456", null);
        pick(again, "工程维修部");
        ListView history = again.findViewById(R.id.leave_history_list);
        // Reopening the screen for the same department shows the history list; the wait needs
        // exactly two rows, and row 0 is the loan just submitted.
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        assertEquals("借款金额：贰仟元整", text(history.getAdapter().getView(0, null, history), R.id.leave_history_item_begin));
        history.performItemClick(null, 0, 0);
        Activity detail = openDetail(again);
        waitUntil(() -> text(detail, R.id.approvel_detail_recive_info_tx3).equals("收款单位/个人银行卡号:6217000000000002"));
        assertFalse(logged("6217000000000002"));
    }

    @Test
    public void aClearedCardNumberIsNotSubmittedWithTheOldCard() throws Exception {
        Activity activity = travelLoan("1500", 8, "昆明项目差旅备用金");

        activity.findViewById(R.id.approvel_bankinfo_choose).performClick();
        pick(activity, "银行卡");
        assertEquals("6217000000000002", text(activity, R.id.add_bank_card_nb));
        ((EditText) activity.findViewById(R.id.add_bank_card_nb)).setText("");

        activity.findViewById(R.id.init_contract_autor_ccs_lyt_submit).performClick();
        // Waiting on either outcome keeps the wait from hanging if the screen submits anyway; the
        // asserts below tell the two apart.
        waitUntil(() -> "请填写收款银行卡信息".equals(toast()) || activity.isFinishing());
        assertEquals("请填写收款银行卡信息", toast());
        assertFalse(activity.isFinishing());
        // The newest stored loan does not carry this test's remark, so no application was created.
        assertNotEquals("昆明项目差旅备用金", lastApplication(LI_NA, "borrow").getAsJsonObject("business").get("useRemark").getAsString());
    }
}
