// Stand-in for BluetoothKit, which no registry here serves: the context the library is given at start (the
// stand-in has no system service to reach with it).
package com.inuker.bluetooth.library;

import android.content.Context;

public class BluetoothContext {
    public static void set(Context context) {
    }
}
