/*
 * Checks the incident list screen for a logged-in worker. A pager holds two tabs, open and done
 * incidents, and a row click opens the detail screen. Handling an open incident with a remark and
 * a photo moves it to done, both in the store and on a freshly opened list. Helpers open the list,
 * reach a tab's ListView through the pager's children, and build the detail from the Intent the
 * row click recorded. The counts, two open and one done, follow from the incidents seeded for this
 * account.
 */
package com.selnono.yunnanproperty2019.accident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The incidents assigned to me, in progress and done; handling one with a remark and a photo. */
public class AccidentListActivityTest extends FormTestSupport {

    static Activity openList() {
        return Robolectric.buildActivity(AccidentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccidentListActivity.class)).setup().get();
    }

    /** The list of a tab: 0 "进行中", 1 "已完成". */
    static ListView tab(Activity list, int page) {
        ViewGroup pager = list.findViewById(R.id.repair_list_viewPager);
        // Both tabs must be attached as pager children; each page holds its own view with the same
        // task_list_view id.
        return pager.getChildAt(page).findViewById(R.id.task_list_view);
    }

    /** Opens the detail of a row as the list does. */
    static Activity openDetail(Activity list, ListView tab, int row) throws Exception {
        // Robolectric records the started Intent instead of launching it, so the detail is built
        // from that Intent. The wait on the order-number prefix makes sure its data has loaded
        // before any assertion.
        tab.performItemClick(null, row, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(AccidentDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(detail, R.id.accident_nb).startsWith("维修单号:BS"));
        return detail;
    }

    @Test
    public void handlingAnIncidentWithARemarkAndAPhotoMovesItToDone() throws Exception {
        loginAndRestart("13800000002", "123456");
        Activity list = openList();
        ListView open = tab(list, 0), done = tab(list, 1);
        // Waits on both tabs together because they load separately.
        waitUntil(() -> count(open) == 2 && count(done) == 1);
        assertEquals("报修单号:BS202405080001", text(open.getAdapter().getView(0, null, open), R.id.repari_item_content2));
        assertEquals("报修说明:卫生间水管漏水", text(open.getAdapter().getView(0, null, open), R.id.repari_item_content3));

        Activity detail = openDetail(list, open, 0);
        assertEquals("维修单号:BS202405080001", text(detail, R.id.accident_nb));
        assertEquals("3栋2单元501", text(detail, R.id.accident_item_content3));
        assertEquals("李娜", text(detail, R.id.accident_worker_name));
        assertEquals("处理完成", text(detail, R.id.accept_bt));
        ((EditText) detail.findViewById(R.id.accident_remark)).setText("已更换水管接头");

        RecyclerView photos = detail.findViewById(R.id.accident_remark_annex_list);
        // The photo list starts with a single add tile.
        waitUntil(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        // Takes the second chooser entry, the one that ends in an ACTION_PICK answered with the
        // picture written below.
        choose(1);
        File photo = new File(detail.getCacheDir(), "pipe.jpg");
        writePicture(photo, Color.BLUE);
        answerPicker(detail, Intent.ACTION_PICK, photo);
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        tap(detail.findViewById(R.id.accept_bt));
        // The handle button asks for confirmation, and entry 1 confirms it.
        choose(1);
        waitUntil(detail::isFinishing);
        JsonObject incident = backend.store().find("incidents", "serialNumber", "BS202405080001");
        // After handling, the store holds orderStatus "5", the typed remark and exactly one file
        // entry whose relative_path resolves to a stored file.
        assertEquals("5", incident.get("orderStatus").getAsString());
        assertEquals("已更换水管接头", incident.get("completionRemark").getAsString());
        assertEquals(1, incident.getAsJsonArray("fileDtos").size());
        String path = incident.getAsJsonArray("fileDtos").get(0).getAsJsonObject().get("relative_path").getAsString();
        assertTrue(backend.store().file(path) != null);

        // A new list instance reloads from the store: one open and two done, with the handled
        // incident first among the done ones.
        Activity again = openList();
        ListView openNow = tab(again, 0), doneNow = tab(again, 1);
        waitUntil(() -> count(openNow) == 1 && count(doneNow) == 2);
        assertEquals("报修单号:BS202405080001", text(doneNow.getAdapter().getView(0, null, doneNow), R.id.repari_item_content2));
    }

    @Test
    public void aDoneIncidentOpensReadOnlyWithItsCompletion() throws Exception {
        loginAndRestart("13800000002", "123456");
        Activity list = openList();
        ListView done = tab(list, 1);
        waitUntil(() -> count(done) >= 1);
        int row = -1;
        // Finds the done row by order-number suffix. The last match wins, and row stays -1 if
        // nothing matches.
        for (int i = 0; i < count(done); i++) {
            if (text(done.getAdapter().getView(i, null, done), R.id.repari_item_content2).endsWith("BS202405020003")) row = i;
        }
        Activity detail = openDetail(list, done, row);
        // A done incident hides the footer holding the handle button and shows its completion
        // remark in a disabled field.
        assertEquals(View.GONE, detail.findViewById(R.id.foot_accept_lyt).getVisibility());
        EditText remark = detail.findViewById(R.id.accident_remark);
        assertFalse(remark.isEnabled());
        assertEquals("已疏通排水沟", remark.getText().toString());
    }
}
