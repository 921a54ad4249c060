// Stand-in for the radio side of BluetoothKit (no registry here serves the library, and there is no radio): the BLE
// devices within this device's range, placed by a test or host (none by default, as in a room with no door).
// A test plays a device, such as a door controller: place(name, mac) puts it in range, where a search finds it and
// the app can connect to it; getWritten() lists what the app wrote to it; notifyApp(...) sends a notification as
// the device would, to the app's notify response for that characteristic. removeAll() empties the room and forgets the
// searches running in it (a test's leftovers).
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlacedDevices {
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    // 正在进行的搜索：放入的设备也报告给它们
    static final List<BluetoothClient.Search> runningSearches = new ArrayList<>();

    /**
     * 把设备放到范围内（名称、MAC地址）
     */
    public static Device place(String name, String mac) {
        Device device = new Device(name, mac);
        devices.put(mac, device);
        for (BluetoothClient.Search search : new ArrayList<>(runningSearches)) {
            search.report(device);
        }
        return device;
    }

    public static Device get(String mac) {
        return devices.get(mac);
    }

    public static void removeAll() {
        devices.clear();
        runningSearches.clear();
    }

    static List<Device> all() {
        return new ArrayList<>(devices.values());
    }

    /**
     * 写给设备的一条数据
     */
    public static class Written {
        public final UUID service;
        public final UUID character;
        public final byte[] value;

        Written(UUID service, UUID character, byte[] value) {
            this.service = service;
            this.character = character;
            this.value = value;
        }
    }

    public static class Device {
        private final String name;
        private final String address;
        boolean connected = false;
        final List<Written> written = new ArrayList<>();
        // 应用开启的通知：特征 -> 回调
        final Map<String, BleNotifyResponse> notifications = new HashMap<>();

        Device(String name, String address) {
            this.name = name;
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public boolean isConnected() {
            return connected;
        }

        /**
         * 应用写给设备的数据，按写入顺序
         */
        public List<Written> getWritten() {
            return Collections.unmodifiableList(new ArrayList<>(written));
        }

        /**
         * 设备发出通知；应用已连接且开启了该特征的通知时在主线程送达，返回是否送达
         */
        public boolean notifyApp(UUID service, UUID character, byte[] value) {
            BleNotifyResponse response = notifications.get(key(service, character));
            if (!connected || response == null) {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(() -> response.onNotify(service, character, value.clone()));
            return true;
        }

        static String key(UUID service, UUID character) {
            return service + "/" + character;
        }
    }
}
