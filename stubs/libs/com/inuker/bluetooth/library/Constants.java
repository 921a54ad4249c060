// Stand-in for BluetoothKit, which no registry here serves: the result codes of its requests.
package com.inuker.bluetooth.library;

public class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
}
