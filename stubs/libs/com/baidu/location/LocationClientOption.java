// Stand-in for the Baidu location SDK, which no registry here serves: the options the app sets on the client.
package com.baidu.location;

public class LocationClientOption {
    private boolean isNeedAddress = false;
    private boolean openGps = false;
    private String coorType = "gcj02";
    private int scanSpan = 0;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    // 坐标系：设置的位置按所请求的坐标系给出
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    boolean isNeedAddress() {
        return isNeedAddress;
    }

    boolean isOpenGps() {
        return openGps;
    }

    int getScanSpan() {
        return scanSpan;
    }
}
