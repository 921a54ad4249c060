/*
 * Response wrapper with a success flag, false unless set, and a possibly null list of ClockSbBean
 * entries.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * workRule/equipmentList 接口的返回
 */
public class ClockSBListBean {
    private boolean success;
    private List<ClockSbBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ClockSbBean> getResult() {
        return result;
    }
}
