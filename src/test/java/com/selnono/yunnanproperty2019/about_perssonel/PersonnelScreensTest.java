/*
 * Opens several personnel screens with plain explicit intents. It checks that the first two stay
 * open after setup and that the others show their fixture data: the collection screen's title,
 * four items in the notify list, and five employees in the employee list with the expected first
 * name.
 */
package com.selnono.yunnanproperty2019.about_perssonel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.EmployListActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.SetPersonnelRemarkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The personnel screens only the unmounted personnel page reaches open with their layouts. */
public class PersonnelScreensTest extends TestSupport {

    /**
     * Builds the screen from an intent naming it and runs it through setup, that is create, start
     * and resume.
     */
    static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void personnelScreensOpen() {
        assertFalse(open(HandleEntryActivity.class).isFinishing());
        assertFalse(open(SetPersonnelRemarkActivity.class).isFinishing());

        Activity collect = open(CollectEmployInfoActivity.class);
        // The title is read as child 1 of the action bar layout, so reordering that layout breaks
        // this check.
        TextView title = (TextView) ((android.view.ViewGroup) collect.findViewById(R.id.xh_actionbar)).getChildAt(1);
        assertEquals("员工信息采集", title.getText().toString());

        RecyclerView notify = open(AddNotifyEmployActivity.class).findViewById(R.id.add_notify_employ_recycleview);
        assertEquals(4, notify.getAdapter().getItemCount());

        ListView employs = open(EmployListActivity.class).findViewById(R.id.employ_list);
        // Five rows are expected, and row 0's name label shows the first employee of the fixture
        // data.
        assertEquals(5, employs.getAdapter().getCount());
        TextView name = employs.getAdapter().getView(0, null, employs).findViewById(R.id.attenceinfo_centerlist_item_name);
        assertEquals("宇文化及", name.getText().toString());
    }
}
