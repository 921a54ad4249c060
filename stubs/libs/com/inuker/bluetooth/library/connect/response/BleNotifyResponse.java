// Stand-in for BluetoothKit, which no registry here serves: the answer to a notify request, then each notification.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onResponse(int code);

    void onNotify(UUID service, UUID character, byte[] value);
}
