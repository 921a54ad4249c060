// Stand-in for BluetoothKit, which no registry here serves: the answer to a write request.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
