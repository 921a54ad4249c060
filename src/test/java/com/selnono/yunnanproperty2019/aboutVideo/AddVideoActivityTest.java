/*
 * Publishes a video from the my-videos screen's action bar. The test fills in the title, brief,
 * one tag and one of two projects, picks a clip and a cover through simulated gallery answers,
 * submits, and checks the stored record and the uploaded bytes in the backend. The clip file holds
 * only text, so its duration and size come from ShadowMediaMetadataRetriever entries keyed by its
 * path. The screen shows 15000 ms as 00:15, and the record keeps "15000". Each pick is followed by
 * a wait on a private field that the upload answer sets, so the submit runs only after both
 * uploads have returned.
 */
package com.selnono.yunnanproperty2019.aboutVideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Publishing a video with title, brief, a tag, a project, the video and its cover from the gallery. */
public class AddVideoActivityTest extends FormTestSupport {

    /** Answers the gallery pick the screen asked for with this file, as the gallery app would. */
    static void pick(Activity activity, View tile, File file) {
        // The click comes first because it is what starts the pick request that answerPicker then
        // answers.
        tile.performClick();
        answerPicker(activity, Intent.ACTION_PICK, file);
    }

    @Test
    public void publishAVideoWithItsCover() throws Exception {
        loginAndRestart("13800000001", "123456");
        Activity videos = Robolectric.buildActivity(MyVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class)).setup().get();
        ((ViewGroup) videos.findViewById(R.id.xh_actionbar)).getChildAt(2).performClick();
        // The third child of the action bar starts the add screen.
        Activity activity = follow(videos, AddVideoActivity.class);
        ViewGroup projects = activity.findViewById(R.id.range_labels_view);
        // The two project choices arrive from the server, so the test waits for both before
        // choosing one.
        waitUntil(() -> projects.getChildCount() == 2);

        ((EditText) activity.findViewById(R.id.add_video_title_et)).setText("消防通道巡查");
        ((EditText) activity.findViewById(R.id.add_video_remark_et)).setText("每周一次的消防通道巡查记录");
        ((EditText) activity.findViewById(R.id.add_video_label_et)).setText("消防");
        // Confirming the typed tag turns it into a single label chip.
        activity.findViewById(R.id.add_video_label_qr).performClick();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.labels_view)).getChildCount());
        // This project's id is checked against the stored record at the end.
        textView(projects, "滇池苑").performClick();

        File dir = Files.createTempDirectory("gallery").toFile();
        File clip = new File(dir, "patrol.mp4");
        // These bytes are compared later with what the backend stored for the uploaded play URL.
        byte[] clipBytes = "a recorded clip".getBytes("UTF-8");
        Files.write(clip.toPath(), clipBytes);
        // what the device's media framework reads from the clip
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        pick(activity, activity.findViewById(R.id.add_video_add_back_lyt), clip);
        // 15000 ms is shown as minutes and seconds: 00:15.
        assertEquals("00:15", ((TextView) activity.findViewById(R.id.add_video_time)).getText().toString());
        // the upload's answer reaches the screen
        waitUntil(() -> ReflectionHelpers.getField(activity, "minioFileBean") != null);

        File cover = new File(dir, "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A 4x4 bitmap compressed to PNG serves as the cover image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(activity, activity.findViewById(R.id.add_video_add_img_lyt), cover);
        waitUntil(() -> ReflectionHelpers.getField(activity, "imgFileBean") != null);

        // Submitting is only valid once both upload fields are set.
        tap(activity.findViewById(R.id.add_video_submit_t));
        waitUntil(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject video = backend.store().find("videos", "title", "消防通道巡查");
        assertEquals("每周一次的消防通道巡查记录", video.get("brief").getAsString());
        assertEquals("消防", video.get("tags").getAsString());
        assertEquals("p0000000000000000000000000000002", video.get("projectId").getAsString());
        assertEquals("15000", video.getAsJsonObject("fileInfo").get("videoSecond").getAsString());
        String playUrl = video.get("playUrl").getAsString();
        // The play URL must be the storage base followed by yncce-oss/video/ and a numeric .mp4
        // name.
        assertTrue(playUrl, playUrl.matches("http://203\\.0\\.113\\.1:9898/yncce-oss/video/\\d+\\.mp4"));
        // The part after the host is the key under which the backend stored the upload.
        assertArrayEquals(clipBytes, backend.store().file(playUrl.substring("http://203.0.113.1:9898/".length())));
        assertTrue(video.get("img").getAsString().endsWith(".png"));
    }
}
