/*
 * Robolectric tests fill in and submit the reimbursement form against the stub backend, then read
 * the stored application back. open logs in as the applicant, picks the department and waits for
 * the default approver to appear. photographInvoice drives the add-invoice flow and answers the
 * camera with a picture written to the camera file, which may carry a QR code. The main test adds
 * an expense line, an invoice and a finished trip with an advance, submits, and then checks the
 * history, search and detail on a second screen. The other tests cover failed invoice recognition
 * and the cross-department path.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.util.Collections;

import org.junit.Test;
import stub.backend.Applications;

public class InitiateReimbursementActivityTest extends FormTestSupport {
    /**
     * Invoice data as the QR picture carries it; its amountInFiguers of 1060.00 is what the bill
     * row and the totals show.
     */
    private static final String INVOICE = "{\"invoiceData\":{\"purchaserName\":\"云南示例物业服务有限公司\",\"sellerName\":\"大理洱海酒店有限公司\","
            + "\"amountInFiguers\":\"1060.00\",\"invoiceCode\":\"053002100111\",\"invoiceNum\":\"00012345\",\"totalAmount\":\"1000.00\","
            + "\"totalTax\":\"60.00\"},\"commodity\":[{\"commodityName\":\"住宿费\",\"commodityAmount\":\"1000.00\",\"commodityTax\":\"60.00\"}]}";

    /** As Home and Mine start it ("报销", type "5"), logged in as 李娜, who chooses 工程维修部. */
    private Activity open() throws Exception {
        Activity activity = open(InitiateReimbursementActivity.class, "13800000002", "123456", "5");
        pick(activity, "工程维修部");
        // Waits until the approver list shows the expected approver, so the form has loaded before
        // a test edits it.
        waitUntil(() -> !withText(decor(activity), "张伟").isEmpty());
        return activity;
    }

    /** A trip of 李娜's with 300 paid in advance, passed by 王强. */
    private static String finishedTrip() {
        // The trip is created and passed while the store's monitor is held, so code locking the
        // same store object cannot see it half-made.
        synchronized (backend.store()) {
            // Gson's parseString is lenient and accepts the single quotes; the advance of 300 is
            // later deducted from the reimbursement total.
            JsonObject business = JsonParser.parseString("{'beginDate':'2030-05-20 08:00','endDate':'2030-05-22 18:00','placeTrip':'大理',"
                    + "'originIncident':'项目巡检','longTime':'2','isTravelAdvance':'yes','advanceAmount':'300'}").getAsJsonObject();
            // The trip gets one approval node for WANG_QIANG and no copies.
            JsonObject trip = Applications.create(backend.store(), backend.store().userById(LI_NA), "trip",
                    "5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e02", business, Collections.singletonList(WANG_QIANG), Collections.emptyList(), "approvel");
            // Completing the first node's task with agree passes the trip, so it can be chosen in
            // a reimbursement.
            Applications.complete(backend.store(), backend.store().userById(WANG_QIANG),
                    trip.getAsJsonArray("nodes").get(0).getAsJsonObject().get("taskId").getAsString(), "agree", "同意", "");
            return trip.get("id").getAsString();
        }
    }

    /** "添加发票": the fee type, then the camera photographs the invoice. */
    private static void photographInvoice(Activity activity, String qrText) throws Exception {
        tap(activity.findViewById(R.id.initiate_reimabirsement_add_bill));
        pick(activity, "住宿费");
        choose(0);
        // The camera intent is taken before the picture is written, and the result below answers
        // it.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        if (qrText == null) {
            // Without QR text the picture is a plain colour, which the screen must reject.
            writePicture(cameraFile(), 0xff336699);
        } else {
            writeQrPicture(cameraFile(), qrText);
        }
        // No data intent is returned; the picture exists only in the camera file written above.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void reimbursementWithALineAnInvoiceAndAFinishedTripShowsItsTotalsInTheDetail() throws Exception {
        String tripId = finishedTrip();
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.initate_reimbursement_reson_et)).setText("大理项目巡检差旅");

        activity.findViewById(R.id.initiate_reimabirsement_add_log_bt).performClick();
        ListView lines = activity.findViewById(R.id.initiate_reimabirsement_log_list);
        View line = lines.getAdapter().getView(0, null, lines);
        line.findViewById(R.id.initate_reimbursement_log_item_select_typeBT).performClick();
        pick(activity, "交通费");
        line.findViewById(R.id.initate_reimbursement_log_item_select_timeBT).performClick();
        pickTime(2030, 5, 22, 0, 0);
        ((EditText) line.findViewById(R.id.reimbursment_log_sum_money_et)).setText("120.5");
        // 120.5 is written out in capital numerals as 120 yuan 5 jiao, and the running sum shows
        // two decimals.
        assertEquals("壹佰贰拾元伍角", text(line, R.id.reimbursment_log_sum_big_tx));
        assertEquals("120.50", text(activity, R.id.initate_reimbursement_sum_text));

        photographInvoice(activity, INVOICE);
        ListView bills = activity.findViewById(R.id.initiate_reimabirsement_bill_list);
        waitUntil(() -> bills.getAdapter().getCount() == 1);
        View bill = bills.getAdapter().getView(0, null, bills);
        assertEquals("大理洱海酒店有限公司", text(bill, R.id.bill_item_second_name));
        assertEquals("含税总金额:1060.00", text(bill, R.id.bill_item_bill_sum));
        // The invoice adds its tax-inclusive amount: 120.50 + 1060.00 = 1180.50.
        assertEquals("1180.50", text(activity, R.id.initate_reimbursement_sum_text));

        activity.findViewById(R.id.initiate_reimabirsement_add_travel_right).performClick();
        waitUntil(() -> activity.findViewById(R.id.revale_view_list) != null);
        ListView trips = activity.findViewById(R.id.revale_view_list);
        waitUntil(() -> trips.getAdapter() != null && trips.getAdapter().getCount() == 1);
        // Selecting the one finished trip and confirming deducts its 300 advance: 1180.50 - 300 =
        // 880.50.
        trips.performItemClick(null, 0, 0);
        activity.findViewById(R.id.revale_foot_qr).performClick();
        waitUntil(() -> text(activity, R.id.initate_reimbursement_sum_text).equals("880.50"));

        activity.findViewById(R.id.initate_reimbursement_payment_bt).performClick();
        // After 银行卡 is picked, the stored receiveInfo is expected to carry the applicant's bank
        // account.
        pick(activity, "银行卡");
        activity.findViewById(R.id.initate_reimbursement_footview).findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("提交成功", toast());

        JsonObject app = lastApplication(LI_NA, "reimbursement");
        JsonObject business = app.getAsJsonObject("business");
        assertEquals("880.50", business.get("totalAmount").getAsString());
        assertEquals("捌佰捌拾元伍角", business.get("totalAmountText").getAsString());
        assertEquals("交通费", business.getAsJsonArray("dingErBillList").get(0).getAsJsonObject().get("feeType").getAsString());
        assertEquals("1060.00", business.getAsJsonArray("zzFpBillList").get(0).getAsJsonObject()
                .getAsJsonObject("invoiceData").get("amountInFiguers").getAsString());
        assertEquals(tripId, business.getAsJsonArray("tripModelList").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("6217000000000002", business.getAsJsonObject("receiveInfo").get("bankAccount").getAsString());
        // One approval node and one copy, each a single user.
        assertEquals(Collections.singletonList(ZHANG_WEI), people(app, "nodes"));
        assertEquals(Collections.singletonList(WANG_QIANG), people(app, "ccs"));

        // A second screen for the same user is expected to list no trips once the finished trip
        // has been used.
        Activity again = open();
        again.findViewById(R.id.initiate_reimabirsement_add_travel_right).performClick();
        waitUntil(() -> again.findViewById(R.id.revale_view_list) != null);
        assertEquals(0, ((ListView) again.findViewById(R.id.revale_view_list)).getAdapter().getCount());
        again.onBackPressed();
        again.findViewById(R.id.initate_reimbursement_show_history).performClick();
        ListView history = again.findViewById(R.id.initate_reimbursement_history_list);
        // The expected history count comes from the store, so every reimbursement of this user
        // there is counted.
        int mine = backend.store().rows("applications", a -> a.get("empId").getAsString().equals(LI_NA)
                && a.get("itemCode").getAsString().equals("reimbursement")).size();
        waitUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == mine);
        EditText search = again.findViewById(R.id.initate_reimbursement_history_search_et);
        // Searching for part of the seller name narrows the history to the one reimbursement that
        // holds that invoice.
        search.setText("洱海酒店");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> history.getAdapter().getCount() == 1);
        assertEquals("报销事由：大理项目巡检差旅", text(history.getAdapter().getView(0, null, history), R.id.reimbursment_history_item_reson));
        history.performItemClick(null, 0, 0);
        Activity detail = openDetail(again);
        // The detail shows the total in capitals, matching totalAmountText.
        waitUntil(() -> text(detail, R.id.approvel_detail_forth_content).equals("捌佰捌拾元伍角"));
        assertEquals("2张", text(detail, R.id.approvel_detail_third_content));
        // The full bank account number must not appear in what logged checks.
        assertFalse(logged("6217000000000002"));
    }

    @Test
    public void aPhotoWithoutTheInvoiceDataIsNotRecognised() throws Exception {
        Activity activity = open();
        // A plain picture without QR data fails recognition.
        photographInvoice(activity, null);
        waitUntil(() -> "发票识别错误，请重试".equals(toast()));
        // QR data whose amount is not a number is rejected the same way.
        photographInvoice(activity, "{\"invoiceData\":{\"amountInFiguers\":\"一千\"}}");
        waitUntil(() -> "发票识别错误，请重试".equals(toast()));
        // After both failures no bill row exists and the form stays open.
        assertEquals(0, ((ListView) activity.findViewById(R.id.initiate_reimabirsement_bill_list)).getAdapter().getCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void crossDepartmentReimbursementGoesFirstToTheChosenLocalApprover() throws Exception {
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.initate_reimbursement_reson_et)).setText("综合办公室代购");
        // Ticking cross-department reveals the department and local approver selectors.
        activity.findViewById(R.id.reimbursement_log_is_depart).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reimbursement_select_depart_lyt).getVisibility());
        activity.findViewById(R.id.reimbursement_select_depart_bt).performClick();
        choosePeople(activity, "综合办公室");
        assertEquals("综合办公室", text(activity, R.id.reimbursement_select_depart_bt));
        activity.findViewById(R.id.reimbursement_select_aprovel_bt).performClick();
        choosePeople(activity, "王强");

        activity.findViewById(R.id.initiate_reimabirsement_add_log_bt).performClick();
        ListView lines = activity.findViewById(R.id.initiate_reimabirsement_log_list);
        View line = lines.getAdapter().getView(0, null, lines);
        line.findViewById(R.id.initate_reimbursement_log_item_select_typeBT).performClick();
        pick(activity, "办公用品");
        ((EditText) line.findViewById(R.id.reimbursment_log_sum_money_et)).setText("86");
        waitUntil(() -> !withText(decor(activity), "张伟").isEmpty() && !withText(decor(activity), "王强").isEmpty());
        activity.findViewById(R.id.initate_reimbursement_footview).findViewById(R.id.mine_approvel_footview_submin_bt).performClick();
        waitUntil(activity::isFinishing);

        JsonObject app = lastApplication(LI_NA, "reimbursement");
        assertEquals("5d0c2f1e8a7b4c3d9e6f1a2b3c4d5e01", app.get("orgId").getAsString());
        // isCross 2 marks the cross-department case, and the chosen local approver comes before
        // the usual approver in nodes.
        assertEquals("2", app.getAsJsonObject("business").get("isCross").getAsString());
        assertEquals(java.util.Arrays.asList(WANG_QIANG, ZHANG_WEI), people(app, "nodes"));
    }

    @Test
    public void anInvoiceAddedInACrossDepartmentReimbursementLeavesTheChosenDepartmentShown() throws Exception {
        Activity activity = open();
        activity.findViewById(R.id.reimbursement_log_is_depart).performClick();
        activity.findViewById(R.id.reimbursement_select_depart_bt).performClick();
        choosePeople(activity, "综合办公室");
        assertEquals("综合办公室", text(activity, R.id.reimbursement_select_depart_bt));

        photographInvoice(activity, INVOICE);
        ListView bills = activity.findViewById(R.id.initiate_reimabirsement_bill_list);
        waitUntil(() -> bills.getAdapter().getCount() == 1);
        // Adding an invoice must not reset the department button's text.
        assertEquals("综合办公室", text(activity, R.id.reimbursement_select_depart_bt));
    }
}
