/*
 * Response wrapper pairing a success flag, false by default, with a list of
 * ScheduleWorkRuleLocationListBean entries that may be null.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * workRule/locationList 接口的返回
 */
public class ClockAdressListBean {
    private boolean success;
    private List<ScheduleWorkRuleLocationListBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ScheduleWorkRuleLocationListBean> getResult() {
        return result;
    }
}
