package com.selnono.yunnanproperty2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * README's start command (mvn -B -q test -Dtest=StartApp), not part of the ordinary test run (its name matches
 * no test pattern). It does the host's part: the stand-in backend is started (TestSupport), Robolectric creates the
 * application from the manifest, the LAUNCHER activity is launched and the app's looper idles for a few seconds of
 * app time; every screen the app reaches on its own is printed with the texts it shows.
 */
public class StartApp extends TestSupport {
    private static final long APP_MILLIS = 5000, STEP_MILLIS = 100;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (long idled = 0; idled < APP_MILLIS; idled += STEP_MILLIS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            Thread.sleep(STEP_MILLIS); // the backend and the app's timers run on other threads
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                print(screen);
                screen = launch(next);
            }
        }
        print(screen);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
        System.out.println("  shows:" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
