/*
 * Holds a bare result list of ScheduleWorkRuleWhiteListBean, the element type that
 * ScheduleDetailBean also uses.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * dailyReport/queryReportByDeptId 接口的返回
 */
public class ReportPersonBean {
    private List<ScheduleWorkRuleWhiteListBean> result;

    public List<ScheduleWorkRuleWhiteListBean> getResult() {
        return result;
    }
}
