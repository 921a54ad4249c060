/*
 * Robolectric tests of the business trip form, logged in as the LI_NA account. One test fills in
 * times, place, fellow traveller, costs and a bank card, submits, and then checks both the stored
 * application and the detail screen. The other adds, rejects, deletes and chooses bank cards
 * through the form's card popup. The open() helper picks the department and waits for the
 * approvers, so each test starts on a loaded form.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.util.Collections;

import org.junit.Test;

public class InitiateBusinessTravelActivityTest extends FormTestSupport {

    /** As Home and Mine start it ("出差", type "4"), logged in as 李娜, who chooses 工程维修部. */
    private Activity open() throws Exception {
        Activity activity = open(InitiateBusinessTravelActivity.class, "13800000002", "123456", "4");
        pick(activity, "工程维修部");
        RecyclerView auditors = activity.findViewById(R.id.mine_approvel_auditor_list);
        // The auditor adapter and the fixed approver's name both being present mark the
        // department's approver load as done.
        waitUntil(() -> auditors.getAdapter() != null && !withText(decor(activity), "王强").isEmpty());
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 李娜's first card in the backend (the other test here changes her cards). */
    private static String firstCard() {
        // Takes the first matching row in store order; get(0) throws if LI_NA has no card.
        return backend.store().rows("bankCards", c -> c.get("userId").getAsString().equals(LI_NA)).get(0).get("bankAccount").getAsString();
    }

    /** The bank card popup opened from the form's "历史", its list once loaded. */
    private static ListView cards(Activity activity, int rows) throws Exception {
        activity.findViewById(R.id.add_bank_card_root_bank_history).performClick();
        // The popup's list only exists once the popup is shown, so its lookup is polled before it
        // is read.
        waitUntil(() -> activity.findViewById(R.id.custom_fullscreen_popu_list) != null);
        ListView list = activity.findViewById(R.id.custom_fullscreen_popu_list);
        // rows is the exact count to wait for, which also waits out a reload after an add or
        // delete.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == rows);
        return list;
    }

    @Test
    public void tripWithCostsAndABankCardGoesToTheApproverAndShowsInTheDetail() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.initivate_business_begin_time).performClick();
        pickTime(2030, 6, 3, 8, 0);
        activity.findViewById(R.id.initivate_business_end_time).performClick();
        pickTime(2030, 6, 5, 18, 0);
        // From 3 June 08:00 to 5 June 18:00 reads 3天, and the value is stored later as longTime
        // "3".
        assertEquals("3天", text(activity, R.id.initivate_business_usetime));
        type(activity, R.id.initivate_business_adress, "大理");
        type(activity, R.id.initivate_business_travel_reson_et, "项目巡检");
        activity.findViewById(R.id.initivate_business_add_person).performClick();
        choosePeople(activity, "王强");
        assertEquals("王强", text(activity, R.id.initivate_business_add_person));
        activity.findViewById(R.id.choose_ccs_t).performClick();
        choosePeople(activity, "张伟");

        activity.findViewById(R.id.need_fee_t).performClick();
        type(activity, R.id.travel_fee_et1, "300");
        type(activity, R.id.travel_fee_et2, "600.5");
        type(activity, R.id.travel_fee_et3, "200");
        type(activity, R.id.travel_fee_et4, "0");
        // The total is 300 + 600.5 + 200 + 0 = 1100.5, kept with its decimal and stored as
        // predictAmount.
        assertEquals("总计: 1100.5元 (此费用为预估费用)", text(activity, R.id.travel_fee_sum));
        activity.findViewById(R.id.select_go_type).performClick();
        pick(activity, "火车");
        activity.findViewById(R.id.select_come_type).performClick();
        pick(activity, "飞机");
        activity.findViewById(R.id.pay_type_borrow).performClick();
        type(activity, R.id.travel_yz_money_et, "500");
        activity.findViewById(R.id.select_pay_lyt).performClick();
        pick(activity, "银行卡");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dd_bank_card_infoview).getVisibility());
        String card = firstCard();
        // Choosing 银行卡 fills the card number with LI_NA's first stored card.
        waitUntil(() -> text(activity, R.id.add_bank_card_nb).equals(card));

        // The submit button is reached through the trip footer view.
        activity.findViewById(R.id.initivate_business_footview).findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject app = lastApplication(LI_NA, "trip");
        JsonObject business = app.getAsJsonObject("business");
        assertEquals("大理", business.get("placeTrip").getAsString());
        assertEquals("3", business.get("longTime").getAsString());
        assertEquals("1100.5", business.get("predictAmount").getAsString());
        assertEquals("500", business.get("advanceAmount").getAsString());
        // Index 1 of detailList carries the return leg's mode.
        assertEquals("飞机", business.getAsJsonArray("detailList").get(1).getAsJsonObject().get("detailValue_dictText").getAsString());
        assertEquals(card, business.getAsJsonObject("receiveInfo").get("bankAccount").getAsString());
        assertEquals(WANG_QIANG, business.getAsJsonArray("joinUsers").get(0).getAsJsonObject().get("id").getAsString());
        // The chosen fellow traveller is also the only approval node here, and the cc list holds
        // just the one person chosen.
        assertEquals(Collections.singletonList(WANG_QIANG), people(app, "nodes"));
        assertEquals(Collections.singletonList(ZHANG_WEI), people(app, "ccs"));

        Activity again = open();
        ListView history = again.findViewById(R.id.business_travel_history_list);
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        // The item click passes a null view, so the list's handler has to work from the position
        // alone.
        history.performItemClick(null, 0, 0);
        Activity detail = openDetail(again);
        waitUntil(() -> text(detail, R.id.approvel_detail_forth_content).equals("大理"));
        assertEquals("火车", text(detail, R.id.select_go_type));
        assertEquals("王强", text(detail, R.id.initivate_business_add_person));
        assertEquals("总计: 1100.5元 (此费用为预估费用)", text(detail, R.id.travel_fee_sum));
        // The card number must not appear in what logged() checks.
        assertFalse(logged(card));
    }

    @Test
    public void bankCardsAreAddedDeletedAndTheChosenOneFillsTheForm() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.need_fee_t).performClick();
        activity.findViewById(R.id.pay_type_borrow).performClick();
        // The popup starts with two rows.
        ListView list = cards(activity, 2);
        assertEquals("中国银行", text(list.getAdapter().getView(0, null, list), R.id.add_bank_card_history_item_name));

        // The add control on row 1 opens the add form inside the same popup.
        list.getAdapter().getView(1, null, list).findViewById(R.id.add_bank_card_history_item_add).performClick();
        View add = activity.findViewById(R.id.custom_fullscreen_popu_add_bank_lyt);
        ((EditText) add.findViewById(R.id.add_bank_card_root_bank)).setText("农业银行");
        ((EditText) add.findViewById(R.id.add_bank_card_branch_bank)).setText("大理分行");
        ((EditText) add.findViewById(R.id.add_bank_card_nb)).setText("12345");
        // Five digits are rejected with a format toast, and nothing is added.
        activity.findViewById(R.id.custom_fullscreen_popu_add_bank_bt).performClick();
        // the popup reloads its list after every answer; the next step waits for that reload
        waitUntil(() -> "银行卡号格式不正确".equals(toast()) && list.getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.add_bank_card_nb)).setText("6228480000000000011");
        activity.findViewById(R.id.custom_fullscreen_popu_add_bank_bt).performClick();
        // A 19-digit number is accepted, and the list grows to three rows.
        waitUntil(() -> "提交成功".equals(toast()) && list.getAdapter().getCount() == 3);

        list.getAdapter().getView(0, null, list).findViewById(R.id.add_bank_card_history_item_delete).performClick();
        // Deleting row 0 brings the list back to two, after which the new card is first.
        waitUntil(() -> "成功".equals(toast()) && list.getAdapter().getCount() == 2);
        assertEquals("农业银行", text(list.getAdapter().getView(0, null, list), R.id.add_bank_card_history_item_name));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Choosing a card closes the popup, so its list is gone from the activity.
        assertNull(activity.findViewById(R.id.custom_fullscreen_popu_list));
        waitUntil(() -> text(activity, R.id.add_bank_card_nb).equals("6228480000000000011"));
        assertEquals("大理分行", text(activity, R.id.add_bank_card_branch_bank));

        assertEquals("6228480000000000011", firstCard());
        // After the add and the delete, LI_NA owns exactly one card, the one added here.
        assertEquals(1, backend.store().rows("bankCards", c -> c.get("userId").getAsString().equals(LI_NA)).size());
        assertFalse(logged("6228480000000000011"));
    }
}
