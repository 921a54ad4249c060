// Stand-in for the Baidu location SDK, which no registry here serves: the listener the client reports to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    // 连接热点的信息：没有热点，不会调用
    public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
    }
}
