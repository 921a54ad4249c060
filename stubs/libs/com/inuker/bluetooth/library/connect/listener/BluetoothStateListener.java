// Stand-in for BluetoothKit, which no registry here serves: told when Bluetooth is switched on or off.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}
