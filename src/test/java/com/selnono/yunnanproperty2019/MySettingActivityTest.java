/*
 * Covers the settings screen: logout, the version check and package download, the cache size and
 * clearing, the privacy text, and recreation. The helpers open Settings or MainActivity with the
 * extras and permissions they need. They also look for visible text, and set the android version
 * row in the backend store. That row persists across tests in the class, so each version test sets
 * the value it needs before it logs in.
 */
package com.selnono.yunnanproperty2019;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.selnono.yunnanproperty2019.about_login.MyLoginActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Logging out, the update check and download, and the settings' cache, version and privacy text. */
public class MySettingActivityTest extends TestSupport {

    /** Settings as the Mine tab's list opens it. */
    private static Activity openSettings() {
        // The "we" extra carries "设置", matching how the Mine tab opens this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingActivity.class).putExtra("we", "设置");
        return Robolectric.buildActivity(MySettingActivity.class, intent).setup().get();
    }

    private static MainActivity openMain() {
        // The storage permissions are granted up front, so MainActivity starts with them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static boolean shows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // True when any view in the window has text containing the given string.
        return !found.isEmpty();
    }

    /** The platform's latest version at the backend, as getVersion compares it. */
    private static void latestVersion(String version) {
        synchronized (backend.store()) {
            // The row is changed in place under the store's lock, because the backend thread reads
            // it while handling getVersion.
            backend.store().find("appVersions", "fromPlat", "android").addProperty("version", version);
        }
    }

    @Test
    public void logoutEndsTheTokenAndOpensLogin() throws Exception {
        String token = loginAndRestart("13800000001", "123456").getAsJsonObject("result").get("token").getAsString();
        // MainActivity is opened first so the test can see that logout finishes it too.
        MainActivity main = openMain();
        Activity settings = openSettings();

        tap(settings.findViewById(R.id.outLoginBt));
        waitUntil(settings::isFinishing);

        // Logout closes the main screen as well as settings, and the next screen it starts is the
        // login screen.
        assertTrue(main.isFinishing());
        assertEquals(MyLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The saved login under "loginBean" is cleared, and the backend no longer knows the token.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("loginBean", Context.MODE_PRIVATE).getString("loginBean", null));
        assertNull(backend.store().userByToken(token));
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateWhichCanWait() throws Exception {
        // "2.2.0" is above the version the app reports (2.1.0), so opening the main screen offers
        // the update.
        latestVersion("2.2.0");
        loginAndRestart("13800000002", "123456");
        openMain();
        // The offer is a dialog shown after an asynchronous version request, so the test polls for
        // it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增蓝牙开门和人脸登录", shadowOf(offer).getMessage().toString());

        // The negative button puts the update off. Idling the looper lets the dismissal run before
        // isShowing is checked.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
    }

    @Test
    public void theCurrentVersionIsTheLatest() throws Exception {
        latestVersion("2.1.0"); // the backend's, as another test of this class may have raised it
        loginAndRestart("13800000002", "123456");
        Activity settings = openSettings();
        assertEquals("2.1.0", ((Button) settings.findViewById(R.id.my_setting_vison)).getText().toString());

        tap(settings.findViewById(R.id.my_setting_update));
        waitUntil(() -> shows(settings, "已经是最新版"));
        // With no newer version, the new-version marker textView188 stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.textView188).getVisibility());
    }

    @Test
    public void theUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // "2.1.1" is one patch above the app's 2.1.0. That is enough for the marker to show and
        // for the update to be offered.
        latestVersion("2.1.1");
        loginAndRestart("13800000002", "123456");
        Activity settings = openSettings();
        waitUntil(() -> settings.findViewById(R.id.textView188).getVisibility() == View.VISIBLE);

        tap(settings.findViewById(R.id.my_setting_update));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The installer starts only after the download finishes, so the wait covers the whole
        // transfer.
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);

        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is exposed through the app's FileProvider under its "external" root, at
        // updatedemo/UpdateYncceOARelease.apk.
        assertEquals("content://com.selnono.yunnanproperty2019.fileprovider/external/updatedemo/UpdateYncceOARelease.apk",
                install.getData().toString());
        File saved = new File(Environment.getExternalStorageDirectory(), "updatedemo/UpdateYncceOARelease.apk");
        // The saved file must match, byte for byte, the package the backend serves.
        assertArrayEquals(backend.store().file("files/androidapk/app-release.apk"), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void cacheIsShownAndCleared() throws Exception {
        loginAndRestart("13800000002", "123456");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img_1.jpg");
        Files.write(cached.toPath(), new byte[2048]);
        Activity settings = openSettings();
        Button cache = settings.findViewById(R.id.my_setting_cach_bt);
        // 2048 bytes in the cache directory is 2048 / 1024 = 2.00 KB, shown with two decimals.
        assertEquals("2.00KB", cache.getText().toString());

        tap(cache);
        assertTrue(shows(settings, "是否要清除缓存"));
        clickText(settings, "确认");
        // After confirming, the label reads "0MB" and the cached file is gone.
        assertEquals("0MB", cache.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void privacyTextOpensAndCloses() throws Exception {
        loginAndRestart("13800000002", "123456");
        Activity settings = openSettings();
        settings.findViewById(R.id.app_sec_t).performClick();
        assertTrue(shows(settings, "用户协议与隐私政策"));

        clickText(settings, "同意");
        // Idling the main looper processes the dismissal before the text is looked for again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shows(settings, "用户协议与隐私政策"));
    }

    @Test
    public void rotatingTheScreenDoesNotCloseIt() throws Exception {
        loginAndRestart("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySettingActivity.class).putExtra("we", "设置");
        ActivityController<MySettingActivity> controller = Robolectric.buildActivity(MySettingActivity.class, intent).setup();
        Activity before = controller.get();
        controller.recreate(); // a rotation: the old instance is destroyed (and popped from the stack) and a new one made
        // Recreation destroys the old instance without calling finish, so isFinishing stays false.
        assertFalse(before.isFinishing());
    }
}
