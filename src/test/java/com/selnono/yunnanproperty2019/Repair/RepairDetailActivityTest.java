/*
 * Drives the repair order detail screen through two scenarios against the shared backend store,
 * reusing RepairListActivityTest's helpers to find rows and open orders. The first takes an
 * in-progress order through start, material entry, completion with a labour fee, and the payment
 * code. The second has another staff member take a waiting order just before the current user
 * accepts it. Each step taps views, then polls with waitUntil because backend answers arrive on
 * other threads. It checks both the toasts shown and the records in backend.store().
 */
package com.selnono.yunnanproperty2019.Repair;

import static com.selnono.yunnanproperty2019.Repair.RepairListActivityTest.openList;
import static com.selnono.yunnanproperty2019.Repair.RepairListActivityTest.row;
import static com.selnono.yunnanproperty2019.Repair.RepairListActivityTest.serials;
import static com.selnono.yunnanproperty2019.Repair.RepairListActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.MineQRCodeActivityTest;
import com.selnono.yunnanproperty2019.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RepairDetailActivityTest extends FormTestSupport {

    /**
     * Replaces the text of an EditText found by id; the cast throws ClassCastException if the id
     * names another kind of view.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the three material fields and clicks repair_add_goods_qr directly, without tap's
     * one-second idle; an empty argument is entered as is, which is how the test provokes the
     * empty-field toast.
     */
    static void material(Activity activity, String name, String price, String number) {
        type(activity, R.id.repair_add_goods_name_et, name);
        type(activity, R.id.repair_add_goods_price_et, price);
        type(activity, R.id.repair_add_goods_nb_et, number);
        activity.findViewById(R.id.repair_add_goods_qr).performClick();
    }

    /** Opens the order from a list of the repair list screen, as a tap on its row does. */
    static RepairDetailActivity open(RepairListActivity list, ListView from, String serialNumber) {
        // indexOf gives -1 when the serial is not shown, so callers first wait until the serial
        // appears.
        int position = serials(from).indexOf(serialNumber);
        from.performItemClick(row(from, position), position, 0);
        // The list starts the detail for a result, and the detail screen is built from that same
        // intent, extras included.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        return Robolectric.buildActivity(RepairDetailActivity.class, started.intent).setup().get();
    }

    /**
     * The action button's label is what the test reads as the order's current stage.
     */
    static String button(Activity activity) {
        return ((Button) activity.findViewById(R.id.accept_bt)).getText().toString().trim();
    }

    @Test
    public void startAddEditAndDeleteMaterialsBillAndShowThePaymentCode() throws Exception {
        RepairListActivity list = openList();
        ListView inProgress = tab(list, "wwcListView");
        ListView done = tab(list, "ywcListView");
        waitUntil(() -> serials(inProgress).contains("BX20240428001"));
        RepairDetailActivity detail = open(list, inProgress, "BX20240428001");
        // The label only changes once the order has loaded, so this wait also covers the backend
        // round trip.
        waitUntil(() -> button(detail).equals("开始维修"));
        assertEquals("维修单号:BX20240428001", text(detail.getWindow().getDecorView(), R.id.repari_nb));

        tap(detail.findViewById(R.id.accept_bt));
        // choose picks item 1 of the list dialog that the start button opens.
        choose(1);
        waitUntil(() -> button(detail).equals("完成维修"));
        assertEquals("已开始维修", ShadowToast.getTextOfLatestToast());

        ListView goods = detail.findViewById(R.id.repair_order_goods_list);
        tap(detail.findViewById(R.id.repair_order_add_good_t));
        // With the number left empty, the toast asks to check for empty fields and no row is
        // added.
        material(detail, "水龙头", "35.5", "");
        assertEquals("请检查信息是否空置", ShadowToast.getTextOfLatestToast());
        material(detail, "水龙头", "35.5", "2");
        waitUntil(() -> goods.getAdapter().getCount() == 1);
        tap(detail.findViewById(R.id.repair_order_add_good_t));
        material(detail, "生料带", "3", "1");
        waitUntil(() -> goods.getAdapter().getCount() == 2);
        // A row's total is price times number, shown with two decimals: 35.5 × 2 = 71.00.
        assertEquals("总计:71.00元", text(row(goods, 0), R.id.repari_add_goods_item_sum));

        // Edit fills the form with the row's values; confirming with number 3 replaces that row,
        // 35.5 × 3 = 106.50.
        row(goods, 0).findViewById(R.id.repari_add_goods_item_edit).performClick();
        assertEquals("水龙头", ((EditText) detail.findViewById(R.id.repair_add_goods_name_et)).getText().toString());
        material(detail, "水龙头", "35.5", "3");
        waitUntil(() -> text(row(goods, 0), R.id.repari_add_goods_item_sum).equals("总计:106.50元"));
        // Deleting the second row (3 × 1) leaves only the first material.
        row(goods, 1).findViewById(R.id.repari_add_goods_item_delete).performClick();
        waitUntil(() -> goods.getAdapter().getCount() == 1);

        type(detail, R.id.repari_remark, "更换水龙头");
        tap(detail.findViewById(R.id.accept_bt));
        choose(1);
        // Completing without a labour fee is refused with a toast, and the screen stays open.
        assertEquals("请输入人工费用!", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.repari_person_fee_et, "50");
        tap(detail.findViewById(R.id.accept_bt));
        choose(1);
        // Completion finishes the screen with result code 1. The stored total is materials plus
        // labour, 106.50 + 50 = 156.50, and the status becomes "5".
        waitUntil(detail::isFinishing);
        assertEquals(1, shadowOf(detail).getResultCode());
        JsonObject order = backend.store().find("repairOrders", "serialNumber", "BX20240428001");
        assertEquals("5", order.get("orderStatus").getAsString());
        assertEquals("156.50", order.getAsJsonObject("orderCompletionInfo").get("totalChargesIncome").getAsString());

        // Hands the detail's result to the list under the intent it started; the next wait expects
        // the order to leave the in-progress tab and show in the done tab.
        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivity(), 1, shadowOf(detail).getResultIntent());
        waitUntil(() -> serials(done).contains("BX20240428001") && !serials(inProgress).contains("BX20240428001"));
        RepairDetailActivity billed = open(list, done, "BX20240428001");
        // For a completed order, the same button offers the payment code instead.
        waitUntil(() -> button(billed).equals("生成支付二维码"));
        assertEquals("总计:156.50元", text(billed.getWindow().getDecorView(), R.id.repari_remark_total_t));
        tap(billed.findViewById(R.id.accept_bt));
        choose(1);
        // The image view is checked for existence before its drawable, since it may not be in the
        // layout yet.
        waitUntil(() -> billed.findViewById(R.id.ew_code_img) != null
                && ((ImageView) billed.findViewById(R.id.ew_code_img)).getDrawable() instanceof BitmapDrawable);

        // The payment record uses the serial number as its out trade number, and the scanned code
        // carries the record's id after a fixed prefix.
        JsonObject payment = backend.store().find("payments", "outTradeNo", "BX20240428001");
        assertEquals("wx", payment.get("platform").getAsString());
        assertEquals("156.50", payment.get("amount").getAsString());
        assertEquals("NOTPAY", payment.get("state").getAsString());
        assertEquals("wxpay://stand-in/" + payment.get("id").getAsString(),
                MineQRCodeActivityTest.decode(billed.findViewById(R.id.ew_code_img)));
    }

    @Test
    public void anOrderSomeoneElseGrabbedFirstCannotBeGrabbedAgain() throws Exception {
        // Logs in with a different account than openList uses, so the waiting tab holds the orders
        // that account sees.
        loginAndRestart("13800000001", "123456");
        RepairListActivity list = Robolectric.buildActivity(RepairListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairListActivity.class)).setup().get();
        ListView waiting = tab(list, "djdListView");
        waitUntil(() -> serials(waiting).contains("BX20240502001"));
        int position = serials(waiting).indexOf("BX20240502001");
        waiting.performItemClick(row(waiting, position), position, 0);
        AcceptRepairOrderActivity accept = Robolectric.buildActivity(AcceptRepairOrderActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        JsonObject order = backend.store().find("repairOrders", "serialNumber", "BX20240502001");
        // Changes the stored order under the store's lock, since backend threads may read it at
        // the same time; the order is already taken when accept is pressed.
        synchronized (backend.store()) { // 李娜 grabs it first
            order.addProperty("staffId", LI_NA);
            order.addProperty("orderStatus", "2");
        }

        tap(accept.findViewById(R.id.accept_bt));
        // The refusal shows only as a toast: the accept screen does not finish and the stored
        // staff id stays LI_NA.
        waitUntil(() -> "该维修单已被接走".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(accept.isFinishing());
        assertEquals(LI_NA, order.get("staffId").getAsString());
    }
}
