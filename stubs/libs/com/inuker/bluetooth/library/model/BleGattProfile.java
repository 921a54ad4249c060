// Stand-in for BluetoothKit, which no registry here serves: the services of a connected device (the app reads none).
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
