/*
 * Wraps a BluetoothClient for low energy scans. scanLeDevice(true) starts one timed search and
 * pushes each device it finds to the listener as a single string, and scanLeDevice(false) stops
 * the search. The listener may be set before or after a scan starts, but devices found while it is
 * null are dropped.
 */
package com.selnono.yunnanproperty2019.blueT;

import android.app.Activity;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

/**
 * 蓝牙门禁的低功耗蓝牙扫描：每发现一个设备回调"名称,MAC"
 */
public class BlueScanHelper {
    //每次扫描的时长
    private static final int SCAN_PERIOD = 5000;

    private final BluetoothClient mClient;
    private ScanBlueListener mLeScanCallback;

    public BlueScanHelper(Activity activity) {
        mClient = new BluetoothClient(activity);
    }

    public void setmLeScanCallback(ScanBlueListener mLeScanCallback) {
        this.mLeScanCallback = mLeScanCallback;
    }

    //true开始扫描，false停止
    public void scanLeDevice(boolean enable) {
        if (!enable) {
            mClient.stopSearch();
            return;
        }
        // Each call builds a fresh request, and the search ends by itself after SCAN_PERIOD
        // milliseconds, which is 5 seconds here.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(SCAN_PERIOD).build();
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (mLeScanCallback != null) {
                    // A device named Gate gives "Gate," followed by its address; a null name
                    // becomes the text null through string concatenation.
                    mLeScanCallback.sendResult(device.getName() + "," + device.getAddress());
                }
            }

            @Override
            public void onSearchStopped() {
            }

            @Override
            public void onSearchCanceled() {
            }
        });
    }

    public interface ScanBlueListener {
        void sendResult(String result);
    }
}
