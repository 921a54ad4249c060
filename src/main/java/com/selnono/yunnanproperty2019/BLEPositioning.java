/*
 * Runs legacy BLE LE scans that report to a caller-supplied callback, and parses iBeacon fields
 * out of raw advertisement bytes. startScan starts a scan only when an enabled adapter exists and
 * no scan is running. requestServer then schedules a stop on the main looper after SCAN_PERIOD.
 * The shared scanning flag keeps these two from starting twice or stopping an idle scan.
 * fromScanData does not depend on scan state and fills a record owned by the caller.
 */
package com.selnono.yunnanproperty2019;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * iBeacon 扫描：用调用方的LeScanCallback扫描低功耗蓝牙广播，fromScanData把广播解析成IBeaconRecord
 */
public class BLEPositioning {
    private static final long SCAN_PERIOD = 10000; // 一次扫描的时长（毫秒）

    private final BluetoothAdapter.LeScanCallback callback;
    private final BluetoothAdapter adapter;
    /**
     * True only while a scan started by this object is running; it takes startLeScan's return
     * value, so a refused start leaves it false.
     */
    private boolean scanning = false;

    public BLEPositioning(Context context, BluetoothAdapter.LeScanCallback callback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager == null ? null : manager.getAdapter();
        this.callback = callback;
    }

    //开始扫描，没有蓝牙或蓝牙未开时不扫描
    public void startScan() {
        if (adapter == null || !adapter.isEnabled() || scanning) {
            return;
        }
        scanning = adapter.startLeScan(callback);
    }

    //向蓝牙服务约定扫描时长：到时停止扫描，已扫到的信标已经交给回调
    public void requestServer() {
        // Meant to follow startScan; if scanning is already false when the delay ends, nothing
        // happens. Each call posts its own delayed check, so repeated calls only add extra checks.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanning) {
                    adapter.stopLeScan(callback);
                    scanning = false;
                }
            }
        }, SCAN_PERIOD);
    }

    /**
     * 解析广播数据：找到苹果厂商数据（0x4C 0x00）后的iBeacon标识（0x02 0x15），
     * 其后是16字节UUID、2字节major、2字节minor
     */
    public boolean fromScanData(byte[] scanData, IBeaconRecord record) {
        if (scanData == null) {
            return false;
        }
        // The bound i + 23 < length keeps the four marker bytes plus 16 + 2 + 2 payload bytes
        // inside the array; for a 30-byte array, the last start position tried is 6.
        for (int i = 0; i + 23 < scanData.length; i++) {
            if ((scanData[i] & 0xff) == 0x4c && scanData[i + 1] == 0x00
                    && (scanData[i + 2] & 0xff) == 0x02 && (scanData[i + 3] & 0xff) == 0x15) {
                StringBuilder uuid = new StringBuilder();
                for (int j = 0; j < 16; j++) {
                    // Dashes before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 grouping of hex
                    // digits used in UUID strings.
                    if (j == 4 || j == 6 || j == 8 || j == 10) {
                        uuid.append('-');
                    }
                    uuid.append(String.format("%02x", scanData[i + 4 + j] & 0xff));
                }
                record.uuid = uuid.toString();
                // Major and minor are big-endian unsigned 16-bit values, masked with 0xff so that
                // negative bytes don't sign-extend; bytes 0x01 0x02 give 258.
                record.major = ((scanData[i + 20] & 0xff) << 8) | (scanData[i + 21] & 0xff);
                record.minor = ((scanData[i + 22] & 0xff) << 8) | (scanData[i + 23] & 0xff);
                // Only the first match is used; when false is returned, the record is left
                // untouched.
                return true;
            }
        }
        return false;
    }
}
