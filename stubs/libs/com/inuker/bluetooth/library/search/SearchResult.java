// Stand-in for BluetoothKit, which no registry here serves: a device found by a search, with its advertisement
// (here the one record a placed device advertises: its complete local name).
package com.inuker.bluetooth.library.search;

import java.nio.charset.StandardCharsets;

public class SearchResult {
    public final byte[] scanRecord;
    private final String name;
    private final String address;

    public SearchResult(String name, String address) {
        this.name = name;
        this.address = address;
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        scanRecord = new byte[nameBytes.length + 2];
        scanRecord[0] = (byte) (nameBytes.length + 1);
        scanRecord[1] = 0x09;
        System.arraycopy(nameBytes, 0, scanRecord, 2, nameBytes.length);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
