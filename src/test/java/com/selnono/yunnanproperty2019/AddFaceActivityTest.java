/*
 * Robolectric tests for face enrolment in AddFaceActivity. In the first, a photo picked from the
 * gallery is shown, submitted and stored, and the user's faceImage then refers to the same bytes.
 * In the second, a file that is not a usable face image is refused with a toast, and submitting
 * without an accepted image is blocked.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddFaceActivityTest extends FormTestSupport {

    /**
     * Logs in and restarts before building the activity, so it starts with that user's session;
     * setup() carries it through to resumed.
     */
    static AddFaceActivity open(String username, String password) throws Exception {
        loginAndRestart(username, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFaceActivity.class);
        return Robolectric.buildActivity(AddFaceActivity.class, intent).setup().get();
    }

    @Test
    public void aPhotoFromTheGalleryIsCheckedAndEnrolled() throws Exception {
        AddFaceActivity activity = open("13800000001", "123456");
        tap(activity.findViewById(R.id.add_face_collection));
        // Picks option 1 after tapping the collection button; the picker it opens is answered
        // below with an ACTION_PICK result.
        choose(1);
        File photo = new File(activity.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 16×16 JPEG, so the image decodes and the view can end up holding a
            // BitmapDrawable.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        answerPicker(activity, Intent.ACTION_PICK, photo);
        ImageView shown = activity.findViewById(R.id.add_face_img);
        waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        // No toast means the picked image was accepted without a warning.
        assertEquals(0, ShadowToast.shownToastCount());

        tap(activity.findViewById(R.id.add_face_submit));
        waitUntil(activity::isFinishing);
        assertEquals("人脸录入成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = backend.store().user("13800000001");
        // The file stored under the user's faceImage has exactly the chosen photo's bytes, so the
        // upload sent the file unchanged.
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), backend.store().file(user.get("faceImage").getAsString())));
    }

    @Test
    public void anImageWithoutAFaceIsRefusedAndCannotBeSubmitted() throws Exception {
        AddFaceActivity activity = open("13800000002", "123456");
        tap(activity.findViewById(R.id.add_face_collection));
        choose(1);
        File notAFace = new File(activity.getCacheDir(), "notes.jpg");
        // Text bytes saved under a .jpg name give a file that looks like an image but cannot be
        // decoded as one.
        Files.write(notAFace.toPath(), "会议记录".getBytes(StandardCharsets.UTF_8));
        answerPicker(activity, Intent.ACTION_PICK, notAFace);
        waitUntil(() -> "图片不符合，请重选".equals(ShadowToast.getTextOfLatestToast()));

        tap(activity.findViewById(R.id.add_face_submit));
        // Submitting without an accepted image only shows this toast, and the backend user gets no
        // faceImage field.
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.store().user("13800000002").has("faceImage"));
    }
}
