/*
 * Unpacks the rule list as result → records, where each record is four plain strings: the rule's
 * name, its day scope, its shift text and its id. There are only getters, so nothing in this class
 * changes the values after they are filled.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * workRule/list 接口的返回
 */
public class ScheduleListBean {
    /**
     * Stays null when the response carries no result, so check it before calling getRecords.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String ruleName;
            private String dayScope;
            private String shiftText;
            private String workRuleId;

            public String getRuleName() {
                return ruleName;
            }

            public String getDayScope() {
                return dayScope;
            }

            public String getShiftText() {
                return shiftText;
            }

            public String getWorkRuleId() {
                return workRuleId;
            }
        }
    }
}
