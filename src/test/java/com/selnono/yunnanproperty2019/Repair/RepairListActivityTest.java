/*
 * Shared helpers and list-screen tests for repair orders. openList logs in and builds the list
 * screen, tab reaches a tab's private ListView by reflection, row renders one adapter row, and
 * serials reads the shown serial numbers; RepairDetailActivityTest reuses all of these. The tests
 * accept a dispatched order and grab an open one, then check that both move to the in-progress
 * tab. Another creates a quick repair through the house popup with a picked photo and finds it in
 * the waiting tab. The last checks that the popup's first title returns it to the community level.
 */
package com.selnono.yunnanproperty2019.Repair;

import static com.selnono.yunnanproperty2019.Repair.RepairDetailActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RepairListActivityTest extends FormTestSupport {

    /**
     * loginAndRestart stores the login and re-runs the application's onCreate before the activity
     * is built, so the list starts as that staff account.
     */
    static RepairListActivity openList() throws Exception {
        loginAndRestart("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairListActivity.class);
        return Robolectric.buildActivity(RepairListActivity.class, intent).setup().get();
    }

    /** The order list of one tab ("djdListView" 待接单, "wwcListView" 进行中, "ywcListView" 已完成). */
    static ListView tab(Activity activity, String field) throws Exception {
        // The tab lists are private fields of RepairListActivity; a renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        Field f = RepairListActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return (ListView) f.get(activity);
    }

    /**
     * Builds a fresh row through the adapter with no view to reuse, so any position can be read
     * whether or not the list has laid it out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The serial numbers of the orders a list shows, in order. */
    static List<String> serials(ListView list) {
        List<String> out = new ArrayList<>();
        // An adapter that is still null yields an empty list, so waitUntil can poll before the
        // backend has answered.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row shows the serial after a fixed prefix, which is stripped to leave only the
            // number.
            out.add(text(row(list, i), R.id.repari_item_content2).replace("报修单号:", ""));
        }
        return out;
    }

    /** Opens the order from the waiting list, accepts it and hands the result back to the list as the host does. */
    static String accept(RepairListActivity list, ListView waiting, String serialNumber) throws Exception {
        // The serial must already be shown; callers wait for it before calling.
        int position = serials(waiting).indexOf(serialNumber);
        waiting.performItemClick(row(waiting, position), position, 0);
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The accept screen is built from the very intent the list started, so it opens the same
        // order.
        ActivityController<AcceptRepairOrderActivity> controller = Robolectric.buildActivity(AcceptRepairOrderActivity.class, started.intent).setup();
        AcceptRepairOrderActivity accept = controller.get();
        accept.findViewById(R.id.accept_bt).performClick();
        // The accept screen finishes itself once the backend answers, so its result code and data
        // are read only after that.
        waitUntil(accept::isFinishing);
        // The result goes back to the list keyed by the intent it started, as the platform would
        // deliver it when the accept screen closes.
        shadowOf(list).receiveResult(started.intent, shadowOf(accept).getResultCode(), shadowOf(accept).getResultIntent());
        // Takes the finished accept screen through the rest of its lifecycle before the next one
        // is built.
        controller.pause().stop().destroy();
        // The address the list put in the intent shows which backend operation the accept screen
        // calls.
        return started.intent.getStringExtra("myUrl");
    }

    @Test
    public void acceptADispatchedOrderAndGrabAnOpenOneMovesThemToInProgress() throws Exception {
        RepairListActivity list = openList();
        ListView waiting = tab(list, "djdListView");
        ListView inProgress = tab(list, "wwcListView");
        ListView done = tab(list, "ywcListView");
        // All four seeded orders must have loaded before the order of the waiting tab can be
        // checked.
        waitUntil(() -> serials(waiting).containsAll(Arrays.asList("BX20240501001", "BX20240502001"))
                && serials(inProgress).contains("BX20240428001") && serials(done).contains("BX20240420001"));
        // The order dispatched to this user comes first with the assigned label; the open order
        // carries the label for orders one may take on oneself.
        assertEquals("BX20240501001", serials(waiting).get(0));
        assertEquals("分配给我的单子", text(row(waiting, 0), R.id.repari_type_big_t));
        assertEquals("可自主接纳的单子", text(row(waiting, serials(waiting).indexOf("BX20240502001")), R.id.repari_type_big_t));

        String url = accept(list, waiting, "BX20240501001");
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // An assigned order is accepted through repair/takingOrder and an open one through
        // repair/grabbingOrder, each with its own toast.
        assertTrue(url.endsWith("repair/takingOrder"));
        waitUntil(() -> !serials(waiting).contains("BX20240501001") && serials(inProgress).contains("BX20240501001"));

        url = accept(list, waiting, "BX20240502001");
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(url.endsWith("repair/grabbingOrder"));
        waitUntil(() -> !serials(waiting).contains("BX20240502001") && serials(inProgress).contains("BX20240502001"));

        // Grabbing writes staff id LI_NA and status "2" into the store, and the order must not
        // appear in the done tab.
        JsonObject grabbed = backend.store().find("repairOrders", "serialNumber", "BX20240502001");
        assertEquals(LI_NA, grabbed.get("staffId").getAsString());
        assertEquals("2", grabbed.get("orderStatus").getAsString());
        assertFalse(serials(done).contains("BX20240502001"));
    }

    /** In the house popup, taps the row of this name and waits for the next level (or the end of the choice). */
    static void pick(Activity activity, String name, String nextFirst) throws Exception {
        // Row names are read through the adapter; the click passes no row view, only the position
        // of the name.
        ListView rows = activity.findViewById(R.id.choose_house_detail_list);
        List<String> names = column(rows, R.id.choose_title);
        rows.performItemClick(null, names.indexOf(name), 0);
        // A null nextFirst means the choice is complete and the popup's list has left the window;
        // otherwise the list must show the next level, starting with nextFirst.
        waitUntil(() -> nextFirst == null ? activity.findViewById(R.id.choose_house_detail_list) == null
                : rows.getAdapter().getCount() > 0 && text(row(rows, 0), R.id.choose_title).equals(nextFirst));
    }

    @Test
    public void quickRepairWithHousePhotoAndContactAppearsInTheWaitingList() throws Exception {
        loginAndRestart("13800000002", "123456");
        // Kept as a controller so the list can be paused while the add screen is in front and
        // resumed afterwards.
        ActivityController<RepairListActivity> listController = Robolectric.buildActivity(RepairListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RepairListActivity.class)).setup();
        RepairListActivity list = listController.get();
        ArrayList<View> found = new ArrayList<>();
        // The quick-repair entry is found by its text inside the action bar.
        list.findViewById(R.id.xh_actionbar).findViewsWithText(found, "快速报修", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        listController.pause();
        ActivityController<AddRepairOrderActivity> controller = Robolectric.buildActivity(AddRepairOrderActivity.class, started).setup();
        AddRepairOrderActivity add = controller.get();

        type(add, R.id.add_repire_name, "周先生");
        type(add, R.id.add_repire_phone, "13900000015");
        type(add, R.id.add_repire_remark, "阳台推拉门卡住");
        // Submitting before a house is chosen is refused with a toast.
        tap(add.findViewById(R.id.add_repire_submit));
        assertEquals("请选择房号", ShadowToast.getTextOfLatestToast());

        TextView house = add.findViewById(R.id.add_repire_choose);
        // The tap repeats on every poll until the popup's list exists, and each tap first idles
        // the looper for one second.
        waitUntil(() -> {
            tap(house);
            return add.findViewById(R.id.choose_house_detail_list) != null;
        });
        // Each pick descends one level (community, building, unit, room); the last one closes the
        // popup and writes the joined names into the house field.
        pick(add, "翠湖花园", "1栋");
        pick(add, "1栋", "1单元");
        pick(add, "1单元", "101");
        pick(add, "101", null);
        assertEquals("翠湖花园1栋1单元101", house.getText().toString());

        RecyclerView photos = add.findViewById(R.id.repari_remark_annex_list);
        // The photo list starts with one item. Tapping it opens a list dialog, and choosing item 1
        // is followed by answering an ACTION_PICK request.
        waitUntil(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        choose(1);
        // An 8 × 8 JPEG written to the cache directory serves as the picked photo.
        File photo = new File(add.getCacheDir(), "door.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answerPicker(add, Intent.ACTION_PICK, photo);
        // The picked photo adds one item, so the count goes from 1 to 2.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        tap(add.findViewById(R.id.add_repire_submit));
        waitUntil(add::isFinishing);
        assertEquals("报修成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = backend.store().find("repairOrders", "realName", "周先生");
        assertEquals("h010101", order.get("houseId").getAsString());
        assertEquals("13900000015", order.get("mobilePhone").getAsString());
        assertEquals("阳台推拉门卡住", order.get("problemDescription").getAsString());
        // The first attachment's absolute_path holds the uploaded address; the part from
        // "yncce-oss/" onward is the key the store keeps the file under.
        String photoUrl = order.getAsJsonArray("fileDtos").get(0).getAsJsonObject().get("absolute_path").getAsString();
        assertTrue(photoUrl.contains("/yncce-oss/repaire/"));
        assertTrue(backend.store().file(photoUrl.substring(photoUrl.indexOf("yncce-oss/"))) != null);

        // Closing the add screen and resuming the list repeats the host's return. The new order
        // must then appear in the waiting tab with the label for orders one may take on oneself.
        controller.pause().stop().destroy();
        listController.resume();
        ListView waiting = tab(list, "djdListView");
        String serialNumber = order.get("serialNumber").getAsString();
        waitUntil(() -> serials(waiting).contains(serialNumber));
        assertEquals("可自主接纳的单子", text(row(waiting, serials(waiting).indexOf(serialNumber)), R.id.repari_type_big_t));
    }

    @Test
    public void theHousePopupsFirstTitleShowsTheCommunitiesAgain() throws Exception {
        RepairListActivity list = openList();
        // clickText and follow do what the explicit text search and started-intent lookup do in
        // the test above.
        clickText(list, "快速报修");
        AddRepairOrderActivity add = follow(list, AddRepairOrderActivity.class);
        TextView house = add.findViewById(R.id.add_repire_choose);
        waitUntil(() -> {
            tap(house);
            return add.findViewById(R.id.choose_house_detail_list) != null;
        });
        ListView rows = add.findViewById(R.id.choose_house_detail_list);
        // The community names are kept to compare against the rows after the reset.
        List<String> communities = column(rows, R.id.choose_title);
        pick(add, "翠湖花园", "1栋");

        // The first entry of the title strip is the prompt title; clicking it should bring the
        // list back to the first level.
        row(add.findViewById(R.id.choose_house_time_list), 0).findViewById(R.id.choose_title).performClick(); // "请选择"
        // Idles once so the click's queued work runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(communities, column(rows, R.id.choose_title));
        // No room was chosen, so the house field keeps its prompt text.
        assertEquals("选择报修房屋", house.getText().toString());
    }
}
