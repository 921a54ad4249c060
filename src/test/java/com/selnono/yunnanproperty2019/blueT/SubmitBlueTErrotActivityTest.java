/*
 * Robolectric tests of the door fault report screen. openReport logs in, stores door keys, opens
 * the door list and taps its error-report button to reach the report screen, and pickPhoto then
 * attaches a temporary file through the gallery picker. One test sends every upload to a backend
 * route that answers 503 and expects a failure toast with no photo added. The other walks the
 * submit checks in order (description, then door), chooses a door, attaches a photo and checks the
 * report the backend stored.
 */
package com.selnono.yunnanproperty2019.blueT;

import static com.selnono.yunnanproperty2019.blueT.BlueDemoActivityTest.chooseDoor;
import static com.selnono.yunnanproperty2019.blueT.BlueDemoActivityTest.click;
import static com.selnono.yunnanproperty2019.blueT.BlueDemoActivityTest.open;
import static com.selnono.yunnanproperty2019.blueT.BlueDemoActivityTest.storeKeys;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.FormTestSupport;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A faulty door reported from the door screen, with its description and a photo from the gallery. */
public class SubmitBlueTErrotActivityTest extends TestSupport {

    /**
     * Shared setup for both tests: login, key storage and the door list are run in that order, and
     * the screen started by the error-submit button is returned.
     */
    private static SubmitBlueTErrotActivity openReport() throws Exception {
        loginAndRestart("13800000001", "123456");
        storeKeys();
        BlueDemoActivity doors = open("no");
        tap(doors.findViewById(R.id.bluet_error_submit));
        return follow(doors, SubmitBlueTErrotActivity.class);
    }

    /** The gallery's photo, uploaded to the object store. */
    private static File pickPhoto(SubmitBlueTErrotActivity activity) throws Exception {
        // Before any upload the attachment list holds one item, as the failure test asserts, so
        // position 0 is the cell that starts picking; choose(1) takes the second dialog option,
        // which the ACTION_PICK answer below then satisfies.
        RecyclerView photos = activity.findViewById(R.id.annex_recyclerview);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        choose(1);
        // The bytes only need to be fixed and non-empty, since the success test compares them byte
        // for byte with what the store saved.
        File photo = File.createTempFile("door", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3});
        FormTestSupport.answerPicker(activity, Intent.ACTION_PICK, photo);
        return photo;
    }

    @Test
    public void aPhotoTheServerFailsToTakeSaysSoAndIsNotAdded() throws Exception {
        SubmitBlueTErrotActivity activity = openReport();
        // The route override stays in force until the backend is restarted in the finally block.
        backend.route("gunsApi/minioUpload", c -> {   // the object store is down
            c.status(503);
            return new byte[0];
        });
        try {
            pickPhoto(activity);
            // The upload runs asynchronously, so the test polls until the "upload failed" toast
            // appears.
            waitUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
            // One item means only the starting cell is left and the rejected photo was not
            // appended.
            assertEquals(1, ((RecyclerView) activity.findViewById(R.id.annex_recyclerview)).getAdapter().getItemCount());
        } finally {   // the other case gets the server back
            stopBackend();
            startBackend();
        }
    }

    @Test
    public void reportAFaultyDoorWithAPhoto() throws Exception {
        SubmitBlueTErrotActivity activity = openReport();

        // An empty form is checked for the description first; only once it is filled does the
        // missing door get reported.
        activity.findViewById(R.id.submit_t).performClick();
        assertEquals("请填写异常描述", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.submit_content_et)).setText("门禁刷码无反应");
        activity.findViewById(R.id.submit_t).performClick();
        assertEquals("请选择异常门禁", ShadowToast.getTextOfLatestToast());

        TextView door = activity.findViewById(R.id.to_choose_door);
        // The door is picked in two steps, the community and door through chooseDoor and then the
        // door row in the detail list, after which its name appears in the TextView.
        chooseDoor(activity, door, "翠湖花园", "翠湖花园南大门");
        click(activity.findViewById(R.id.choose_door_detail_list), "翠湖花园南大门");
        assertEquals("翠湖花园南大门", door.getText().toString());

        RecyclerView photos = activity.findViewById(R.id.annex_recyclerview);
        File photo = pickPhoto(activity);
        // Two items are the starting cell plus the uploaded photo.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.submit_t).performClick();
        waitUntil(activity::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        // The stored report must carry the typed description and the expected guard and reporter
        // ids, and its first file entry must keep the temp file's name and point at stored bytes
        // equal to the file's, which checks the upload end to end.
        JsonObject report = backend.store().find("doorReports", "kind", "fault");
        assertEquals("g0000000000000000000000000000001", report.get("guardId").getAsString());
        assertEquals("门禁刷码无反应", report.get("content").getAsString());
        assertEquals("a1b2c3d4e5f60718293a4b5c6d7e8f01", report.get("reporterId").getAsString());
        JsonObject file = report.getAsJsonArray("fileVo").get(0).getAsJsonObject();
        assertEquals(photo.getName(), file.get("original_name").getAsString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), backend.store().file(file.get("relative_path").getAsString()));
    }
}
