// Stand-in for BluetoothKit, which no registry here serves, on a machine with no radio. The devices in range are
// those placed in PlacedDevices: a search reports each of them once (and any placed while it runs) and stops after
// the request's time; connect, notify and write succeed for a placed device (notify and write once connected) and
// are recorded on it; any other address fails. Responses come on the main thread, as from the library.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BluetoothClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Search search;

    /**
     * The context is ignored in this stub, while the library builds its client from it.
     */
    public BluetoothClient(Context context) {
    }

    /**
     * 一次搜索：报告范围内的设备，每个设备一次；到时间（run）结束
     */
    class Search implements Runnable {
        private final SearchResponse response;
        private final Set<String> reported = new HashSet<>();

        Search(SearchResponse response) {
            this.response = response;
        }

        void report(PlacedDevices.Device device) {
            handler.post(() -> {
                if (PlacedDevices.runningSearches.contains(this) && reported.add(device.getAddress())) {
                    response.onDeviceFounded(new SearchResult(device.getName(), device.getAddress()));
                }
            });
        }

        @Override
        public void run() {
            PlacedDevices.runningSearches.remove(this);
            if (search == this) {
                search = null;
            }
            response.onSearchStopped();
        }
    }

    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        Search newSearch = new Search(response);
        search = newSearch;
        PlacedDevices.runningSearches.add(newSearch);
        handler.post(response::onSearchStarted);
        for (PlacedDevices.Device device : PlacedDevices.all()) {
            newSearch.report(device);
        }
        handler.postDelayed(newSearch, request.getDuration());
    }

    public void stopSearch() {
        Search running = search;
        if (running == null) {
            return;
        }
        search = null;
        handler.removeCallbacks(running);
        PlacedDevices.runningSearches.remove(running);
        handler.post(running.response::onSearchCanceled);
    }

    // 蓝牙一直开着、没有配对变化：状态和配对监听不会被调用
    public void registerBluetoothStateListener(BluetoothStateListener listener) {
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
    }

    public void unregisterBluetoothBondListener(BluetoothBondListener listener) {
    }

    /**
     * A placed device counts as connected at once, before the response is posted, and the profile
     * passed back holds no services, unlike the library, which reports the services it discovers
     * on the device.
     */
    public void connect(String mac, BleConnectResponse response) {
        PlacedDevices.Device device = PlacedDevices.get(mac);
        if (device != null) {
            device.connected = true;
        }
        handler.post(() -> {
            if (device != null) {
                response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile());
            } else {
                response.onResponse(Constants.REQUEST_FAILED, null);
            }
        });
    }

    public void disconnect(String mac) {
        PlacedDevices.Device device = PlacedDevices.get(mac);
        if (device != null) {
            device.connected = false;
            device.notifications.clear();
        }
    }

    /**
     * Only the callback is recorded on the placed device; unlike the library, nothing enables the
     * notification on the remote characteristic.
     */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        PlacedDevices.Device device = connectedDevice(mac);
        if (device != null) {
            device.notifications.put(PlacedDevices.Device.key(service, character), response);
        }
        handler.post(() -> response.onResponse(device != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED));
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        PlacedDevices.Device device = connectedDevice(mac);
        if (device != null) {
            device.written.add(new PlacedDevices.Written(service, character, value.clone()));
        }
        handler.post(() -> response.onResponse(device != null ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED));
    }

    private PlacedDevices.Device connectedDevice(String mac) {
        PlacedDevices.Device device = PlacedDevices.get(mac);
        return device != null && device.connected ? device : null;
    }
}
