/*
 * Holds one work rule in detail: a success flag and a result with ruleName, ruleType, workRuleId,
 * shiftId, shiftName and mustPhoto, plus the lists dayScope, orgCode, workRuleLocationList,
 * workRuleWhiteList, workRuleWifiBlueList, workRuleRests and workRuleSpecials. Each list getter
 * returns the stored list itself, which is null when its key is absent.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * workRule/queryById 接口的返回
 */
public class ScheduleDetailBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * dayScope, workRuleRests and workRuleSpecials are plain string lists, so each date or day
         * value keeps whatever format the response sends; nothing parses them here.
         */
        private List<String> dayScope;
        /**
         * A String rather than a boolean, so a check on it compares text rather than true and
         * false.
         */
        private String mustPhoto;
        /**
         * orgCode is a list of ScheduleOrgCodeBean here, while other beans in this package hold
         * orgCode as a single String.
         */
        private List<ScheduleOrgCodeBean> orgCode;
        private String ruleName;
        private String ruleType;
        private String shiftId;
        private String shiftName;
        private String workRuleId;
        private List<ScheduleWorkRuleLocationListBean> workRuleLocationList;
        private List<String> workRuleRests;
        private List<String> workRuleSpecials;
        private List<ScheduleWorkRuleWhiteListBean> workRuleWhiteList;
        private List<ClockSbBean> workRuleWifiBlueList;

        public List<String> getDayScope() {
            return dayScope;
        }

        public String getMustPhoto() {
            return mustPhoto;
        }

        public List<ScheduleOrgCodeBean> getOrgCode() {
            return orgCode;
        }

        public String getRuleName() {
            return ruleName;
        }

        public String getRuleType() {
            return ruleType;
        }

        public String getShiftId() {
            return shiftId;
        }

        public String getShiftName() {
            return shiftName;
        }

        public String getWorkRuleId() {
            return workRuleId;
        }

        public List<ScheduleWorkRuleLocationListBean> getWorkRuleLocationList() {
            return workRuleLocationList;
        }

        public List<String> getWorkRuleRests() {
            return workRuleRests;
        }

        public List<String> getWorkRuleSpecials() {
            return workRuleSpecials;
        }

        public List<ScheduleWorkRuleWhiteListBean> getWorkRuleWhiteList() {
            return workRuleWhiteList;
        }

        public List<ClockSbBean> getWorkRuleWifiBlueList() {
            return workRuleWifiBlueList;
        }
    }
}
