/*
 * Browses the two video lists, plays another user's video full screen until it ends, closes the
 * player, and deletes the user's own video with a long press. list collects the ListView inside
 * each pager child in child order, so the page index relies on that order. playUntil runs the main
 * looper in 100 ms steps and sleeps briefly between steps, so ExoPlayer's own threads make
 * progress, and it gives up after 60 seconds. Deletion is checked in the backend store: the user's
 * own video is gone and the other user's video remains.
 */
package com.selnono.yunnanproperty2019.aboutVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My videos and others' videos, playing one full screen, deleting mine by a long press. */
public class MyVideoActivityTest extends FormTestSupport {

    /** The list on the pager's page: 0 "我发布的视频", 1 "其他人的视频". */
    static ListView list(Activity activity, int page) {
        ViewGroup pager = activity.findViewById(R.id.my_video_viewPager);
        List<View> lists = new ArrayList<>();
        // Each pager page has its own ListView with the same id, so the lookup runs inside each
        // child.
        for (int i = 0; i < pager.getChildCount(); i++) lists.add(pager.getChildAt(i).findViewById(R.id.repair_list_view));
        return (ListView) lists.get(page);
    }

    /** Lets the player's own threads work on, moving the clock on, until the condition holds. */
    static void playUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("the player did not get there");
            // idleFor advances Robolectric's clock and runs due main-thread work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets the player's background threads run between steps.
            Thread.sleep(20);
        }
    }

    @Test
    public void browsePlayAndDeleteMine() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity activity = Robolectric.buildActivity(MyVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class)).setup().get();
        ListView mine = list(activity, 0), others = list(activity, 1);
        waitUntil(() -> mine.getAdapter() != null && others.getAdapter() != null);
        assertEquals(1, mine.getAdapter().getCount());
        // getView with no recycled view builds a standalone row, which is enough for reading
        // texts.
        View lift = mine.getAdapter().getView(0, null, mine);
        assertEquals("张伟", text(lift, R.id.my_video_user_name));
        assertEquals("巡检,电梯", text(lift, R.id.my_video_user_tip));
        // The row shows the video's length as minutes and seconds.
        assertEquals("01:35", text(lift, R.id.my_video_content_time));
        assertEquals(1, others.getAdapter().getCount());
        View pump = others.getAdapter().getView(0, null, others);
        assertEquals("李娜", text(pump, R.id.my_video_user_name));
        assertEquals("更换水泵密封圈", text(pump, R.id.my_video_content));

        others.performItemClick(pump, 0, 0);
        PlayerView playerView = activity.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, playerView.getVisibility());
        // The player view is moved into a container directly under the decor view, which is how it
        // covers the whole window.
        assertEquals(activity.getWindow().getDecorView(), ((View) playerView.getParent()).getParent());
        Player player = playerView.getPlayer();
        // The media item takes its URI from the video's play URL.
        assertEquals("http://203.0.113.1:9898/yncce-oss/video/pump.wav", player.getCurrentMediaItem().playbackProperties.uri.toString());
        playUntil(() -> player.getPlaybackState() == Player.STATE_READY);
        // ExoPlayer's play button turns on playWhenReady.
        playerView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_play).performClick();
        assertTrue(player.getPlayWhenReady());
        playUntil(() -> player.getPlaybackState() == Player.STATE_ENDED);
        ArrayList<View> close = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT);
        // The close control is found by its text rather than by an id.
        close.get(0).performClick();
        // Closing detaches the player view's container from the window.
        assertNull(playerView.getParent());

        // The long-press listener is called directly, and choose(0) then takes the first option
        // offered.
        mine.getOnItemLongClickListener().onItemLongClick(mine, lift, 0, 0);
        choose(0);
        waitUntil(() -> mine.getAdapter().getCount() == 0);
        // Only the user's own video is removed. The other user's record stays in the store.
        assertNull(backend.store().byId("videos", "v0000000000000000000000000000001"));
        assertFalse(backend.store().byId("videos", "v0000000000000000000000000000002") == null);
    }
}
