// Stand-in for BluetoothKit, which no registry here serves: its log.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

public class BluetoothLog {
    public static void v(String msg) {
        Log.v("BluetoothLog", msg);
    }
}
