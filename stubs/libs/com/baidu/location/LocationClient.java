// Stand-in for the Baidu location SDK, which no registry here serves. There is no positioning engine: the client
// reports the device's position that a test or host has set with setDevicePosition (none by default, as a device
// without a fix: then nothing is reported). Reports go to the listeners on the main thread when started and then
// every scan span (a span under 1000 ms means once), with the address when the option asks for it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    // 设备当前位置（测试或宿主设置），没有定位时为 null
    private static BDLocation devicePosition;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (devicePosition != null) {
                BDLocation location = new BDLocation(devicePosition, option);
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    /**
     * 设置设备的位置（测试或宿主调用）
     */
    public static void setDevicePosition(double latitude, double longitude, String address) {
        devicePosition = new BDLocation(latitude, longitude, address);
    }

    /**
     * 设备失去定位
     */
    public static void clearDevicePosition() {
        devicePosition = null;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(reportRunnable);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(reportRunnable);
    }
}
