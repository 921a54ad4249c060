/*
 * Holds the response as one list of ScheduleWorkRuleWhiteListBean items, read through getResult.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * depart/getOrgEmp 接口的返回
 */
public class DepartPersonBean {
    private List<ScheduleWorkRuleWhiteListBean> result;

    public List<ScheduleWorkRuleWhiteListBean> getResult() {
        return result;
    }
}
