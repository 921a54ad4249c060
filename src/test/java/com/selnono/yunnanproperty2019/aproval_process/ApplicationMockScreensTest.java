/*
 * Opens screens of the application group and checks that each shows a label or view from its
 * layout. The process list must offer six kinds; each click records an Intent naming a screen
 * class, which is loaded by reflection and built from that same Intent.
 */
package com.selnono.yunnanproperty2019.aproval_process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selnono.yunnanproperty2019.ApplayVacationActivity;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.mine_approvel.InitiateLeaveOutActivity;
import com.selnono.yunnanproperty2019.schedule_zb.SchedulePBSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The mock screens of the application group that no other test reaches open with their layouts. */
public class ApplicationMockScreensTest extends FormTestSupport {

    /**
     * Adds the type extra only when one is given, so screens that need no type get a bare Intent.
     */
    private static Activity start(Class<? extends Activity> screen, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void mockScreensOpenWithTheirLayouts() throws Exception {
        Activity list = start(AprovalProcessListActivity.class, null);
        ListView kinds = list.findViewById(R.id.approval_process_list);
        assertEquals(6, kinds.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            kinds.performItemClick(null, i, i);
            Intent started = shadowOf(list).getNextStartedActivity();
            // The cast is unchecked because Class.forName returns Class<?>; the class name comes
            // from an Intent aimed at an activity.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity process = Robolectric.buildActivity(screen, started).setup().get();
            // Uses the simple class name as the assertion message, so a failure names the screen
            // that lacked the label.
            assertFalse(screen.getSimpleName(), withText(decor(process), "申请表单").isEmpty());
        }

        // The vacation screen opens with type "1"; the other two screens need no extra.
        assertFalse(withText(decor(start(ApplayVacationActivity.class, "1")), "假期余额").isEmpty());
        assertFalse(withText(decor(start(InitiateLeaveOutActivity.class, null)), "外出历史").isEmpty());
        assertNotNull(start(SchedulePBSettingActivity.class, null).findViewById(R.id.schedule_pb_setting_flowlayout1));
    }
}
