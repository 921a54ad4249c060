/*
 * Unpacks the history as a success flag plus result → records. Each record describes one leave by
 * its begin and end time, length, reason, approval state, leaveId and orgCode_dictText. Every
 * value is a string, including the times and the length, so any parsing or arithmetic is left to
 * the caller.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper)、leave/history 接口的返回
 */
public class VacationHistoryBean {
    /**
     * False when absent, whether or not result is filled.
     */
    private boolean success;
    private VacationHistoryBean.ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public VacationHistoryBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<VacationHistoryBean.ResultBean.RecordsBean> records;

        public List<VacationHistoryBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String beginTime;
            private String endTime;
            /**
             * A string, not a number; for example, comparing "10" and "9" as text puts "10" first.
             */
            private String longTime;
            private String reason;
            private String approvalState;
            private String leaveId;
            private String orgCode_dictText;

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getLongTime() {
                return longTime;
            }

            public String getReason() {
                return reason;
            }

            public String getApprovalState() {
                return approvalState;
            }

            public String getLeaveId() {
                return leaveId;
            }

            public String getOrgCode_dictText() {
                return orgCode_dictText;
            }
        }
    }
}
