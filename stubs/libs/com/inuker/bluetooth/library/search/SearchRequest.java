// Stand-in for BluetoothKit, which no registry here serves: a search plan of BLE and classic scans, one after another.
package com.inuker.bluetooth.library.search;

public class SearchRequest {
    private final int duration;

    SearchRequest(int duration) {
        this.duration = duration;
    }

    /**
     * 整个搜索的时长（毫秒）
     */
    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration = 0;

        public Builder searchBluetoothLeDevice(int duration, int times) {
            this.duration += duration * times;
            return this;
        }

        public Builder searchBluetoothLeDevice(int duration) {
            return searchBluetoothLeDevice(duration, 1);
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            this.duration += duration;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
