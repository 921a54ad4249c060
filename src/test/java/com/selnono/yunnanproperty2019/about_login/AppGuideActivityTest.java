/*
 * Checks the start-up path: the launcher guide on first run, the welcome screen after it, and what
 * happens on the next start. The guide test accepts the permission popup, pages to the last guide
 * page and starts the app, then launches again to see the guide skip itself. The welcome tests
 * wait for the hand-over to login, once with the boot page in the backend store and once with it
 * removed.
 */
package com.selnono.yunnanproperty2019.about_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppGuideActivityTest extends TestSupport {

    /** The launcher activity as the host starts it. */
    private static Activity launch() {
        // The launch intent is resolved from the package manager and its target asserted, so a
        // manifest that launches another activity fails here.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppGuideActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppGuideActivity.class, intent).setup().get();
    }

    @Test
    public void firstRunGuideThenStraightOnAtTheNextStart() {
        Activity guide = launch();
        // Idling the main looper lets the posted permission popup appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View agree = guide.findViewById(R.id.permission_popview_foot_agree);
        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After consent the popup is no longer among the activity's views.
        assertNull(guide.findViewById(R.id.permission_popview_foot_agree));

        ViewPager pages = guide.findViewById(R.id.mViewPager);
        assertEquals(3, pages.getAdapter().getCount());
        // The pager holds three pages, so index 2 is the last one, where the start controls become
        // visible.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.begin_t).getVisibility());
        guide.findViewById(R.id.btn_start).performClick();

        assertTrue(guide.isFinishing());
        assertEquals(MyWelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The guide records the first run as isFirst = 1 in preferences; the second launch
        // finishes at once and goes to the welcome screen without showing the guide.
        assertEquals("1", InfoSharedPreferences.getMyvalueWithKey("isFirst", guide));

        Activity second = launch();
        assertTrue(second.isFinishing());
        assertEquals(MyWelcomeActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeOpensLoginAfterTheBootPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWelcomeActivity.class);
        Activity welcome = Robolectric.buildActivity(MyWelcomeActivity.class, intent).setup().get();
        // The welcome screen asks for the boot page asynchronously and finishes once it hands over
        // to login.
        waitUntil(welcome::isFinishing);
        assertEquals(MyLoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeOpensLoginWhenTheBootPageFails() throws Exception {
        JsonArray pages = backend.store().table("bootPages");
        JsonElement page;
        // Changes to the shared store are made under its lock, as the other tests do when they
        // edit tables.
        synchronized (backend.store()) {
            page = pages.remove(0); // no boot page: the backend answers 500
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWelcomeActivity.class);
            Activity welcome = Robolectric.buildActivity(MyWelcomeActivity.class, intent).setup().get();
            waitUntil(welcome::isFinishing);
            assertEquals(MyLoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            synchronized (backend.store()) {
                pages.add(page);
            }
        }
    }
}
