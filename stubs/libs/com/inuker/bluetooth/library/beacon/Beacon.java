// Stand-in for BluetoothKit, which no registry here serves: an advertisement split into its records (length, type, data).
package com.inuker.bluetooth.library.beacon;

public class Beacon {
    private final byte[] scanRecord;

    public Beacon(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (scanRecord != null && i < scanRecord.length && scanRecord[i] > 0) {
            int length = scanRecord[i];
            sb.append(String.format("@Len = %02X, @Type = 0x%02X -> ", length, scanRecord[i + 1]));
            for (int j = i + 2; j <= i + length && j < scanRecord.length; j++) {
                sb.append(String.format("%02X", scanRecord[j]));
            }
            sb.append('\n');
            i += length + 1;
        }
        return sb.toString();
    }
}
