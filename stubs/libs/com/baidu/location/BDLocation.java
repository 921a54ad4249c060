// Stand-in for the Baidu location SDK, which no registry here serves: one reported location. It holds the position
// that was set on the device (latitude, longitude, address); what the set position does not say (country, city,
// speed, satellites, nearby points of interest) is left empty.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final int locType;
    private final String time;

    // 设备位置
    BDLocation(double latitude, double longitude, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.locType = TypeGpsLocation;
        // The stored device position gets an empty time; only the copies built by the second
        // constructor and reported to listeners are stamped, whereas the SDK gives each location
        // the time of its fix.
        this.time = "";
    }

    // 按选项报告设备位置：打开GPS时为GPS定位，否则为网络定位；需要地址时才带地址
    BDLocation(BDLocation position, LocationClientOption option) {
        this.latitude = position.latitude;
        this.longitude = position.longitude;
        this.addrStr = option.isNeedAddress() ? position.addrStr : null;
        this.locType = option.isOpenGps() ? TypeGpsLocation : TypeNetWorkLocation;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locType == TypeGpsLocation ? "GPS location successful" : "NetWork location successful";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 0 in this stub, whereas the SDK reports the accuracy radius of the fix in metres
     * here.
     */
    public float getRadius() {
        return 0f;
    }

    public String getCountryCode() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getUserIndoorState() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<>();
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0;
    }

    public boolean hasAltitude() {
        return false;
    }

    public int getGpsAccuracyStatus() {
        return 0;
    }

    public int getOperators() {
        return 0;
    }
}
