// Stand-in for BluetoothKit, which no registry here serves: told when a device's bond state changes.
package com.inuker.bluetooth.library.receiver.listener;

public abstract class BluetoothBondListener {
    public abstract void onBondStateChanged(String mac, int bondState);
}
