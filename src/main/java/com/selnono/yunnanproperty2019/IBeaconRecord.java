/*
 * Plain mutable holder for one iBeacon reading, with public fields and no behaviour.
 */
package com.selnono.yunnanproperty2019;

/*
 * 记录 iBeacon 的信息
 */
public class IBeaconRecord {
    public String address;
    public String uuid;
    public int major;
    public int minor;
    public int rssi;
}
