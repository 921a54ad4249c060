/*
 * Holds three strings, bssId, bssName and bssType, through plain get and set pairs. Values are
 * stored as given with no checks, and unset fields read as null.
 */
package com.selnono.yunnanproperty2019.myBean;

public class ClockSbBean {

    private String bssId;
    private String bssName;
    private String bssType;

    public String getBssId() {
        return bssId;
    }

    public void setBssId(String bssId) {
        this.bssId = bssId;
    }

    public String getBssName() {
        return bssName;
    }

    public void setBssName(String bssName) {
        this.bssName = bssName;
    }

    public String getBssType() {
        return bssType;
    }

    public void setBssType(String bssType) {
        this.bssType = bssType;
    }
}
