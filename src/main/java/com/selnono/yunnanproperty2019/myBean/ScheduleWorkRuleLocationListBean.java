/*
 * Carries only the location name, which is null when absent.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 考勤规则的打卡地点
 */
public class ScheduleWorkRuleLocationListBean {
    private String locationName;

    public String getLocationName() {
        return locationName;
    }
}
