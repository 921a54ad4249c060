/*
 * Checks that the personal QR code screen draws a code carrying the logged-in user's text, and
 * shows the user's name and department. The test logs in, stores the first department's name in
 * preferences, opens the screen and waits for the image to load. It then reads the bitmap back
 * through zxing and compares the decoded text and both labels.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MineQRCodeActivityTest extends TestSupport {

    /**
     * Reads the QR code the screen drew back into its text with zxing core, as the pure code it is (no photo): zxing's
     * finder search misses a corner of about one code in twenty (a false finder in the data), which random contents hit.
     */
    public static String decode(ImageView view) throws Exception {
        // The cast holds only once the image has loaded, which is why the test waits for a
        // BitmapDrawable before calling this.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the array row by row, using the bitmap width as the stride, so it
        // matches the width-by-height layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader that the image holds only the code and its margin, so it
        // reads the module grid from the code's own bounds.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void showsMyCodeForMyFirstDepartmentWithNameAndDepartment() throws Exception {
        JsonObject login = loginAndRestart("13800000002", "123456");
        JsonObject depart = login.getAsJsonObject("result").getAsJsonArray("departs").get(0).getAsJsonObject();
        // The screen's department line is filled from the "myDepartName" preference, so it is set
        // before the screen is built.
        InfoSharedPreferences.setMyKeyAndValue("myDepartName", depart.get("departName").getAsString(), RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineQRCodeActivity.class);
        Activity activity = Robolectric.buildActivity(MineQRCodeActivity.class, intent).setup().get();
        ImageView code = activity.findViewById(R.id.mine_qrcode_qrcode_img);
        // The code image is set asynchronously. Polling until it is a BitmapDrawable keeps decode
        // from failing on an empty view.
        waitUntil(() -> code.getDrawable() instanceof BitmapDrawable);

        assertEquals("secrect,e52f9b1c3d8a4076", decode(code));
        assertEquals("李娜", ((TextView) activity.findViewById(R.id.mine_qrcode_name)).getText().toString());
        assertEquals("工程维修部", ((TextView) activity.findViewById(R.id.mine_qrcode_poistion)).getText().toString());
    }
}
