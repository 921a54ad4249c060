/*
 * Starts two approval screens directly, with no login and no extras, and checks that each comes
 * up. The search list must have inflated some content, and the file viewer's WebView must have
 * loaded one exact preview address.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The approval screens nothing starts open with their layouts. */
public class UnreachedApprovelScreensTest extends TestSupport {

    @Test
    public void searchListAndFileViewerOpen() {
        Activity search = Robolectric.buildActivity(ApprovelSearchListActivity.class).setup().get();
        // Any child under the content frame shows a layout was set; no rows of the list are
        // checked.
        assertTrue(((ViewGroup) search.findViewById(android.R.id.content)).getChildCount() > 0);

        Activity viewer = Robolectric.buildActivity(FilleWebViewActivity.class).setup().get();
        WebView webView = viewer.findViewById(R.id.fille_activity_webview);
        // The viewer got no extras, yet it must load this exact address, so the file it previews
        // comes from the activity itself and not from its intent.
        assertEquals("http://view.officeapps.live.com/op/view.aspx?src=http://203.0.113.25:9898/jeecg-boot/gunsApi/files/20200825/1598350139465.pdf",
                shadowOf(webView).getLastLoadedUrl());
    }
}
