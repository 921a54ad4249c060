// Stand-in for StatusBarCompat (com.githang.statusbar), which no registry here serves: sets the colour of the
// activity window's status bar.
package com.githang.statusbar;

import android.app.Activity;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
