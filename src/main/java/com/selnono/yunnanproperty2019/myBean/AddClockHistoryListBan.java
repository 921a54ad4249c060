/*
 * Parses a page of clock-in history: result wraps records, and each record holds the date, the
 * text for clock type, shift and exception status, the reason and the approval state, all as
 * strings.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper) 接口的返回
 */
public class AddClockHistoryListBan {
    private AddClockHistoryListBan.ResultBean result;

    public AddClockHistoryListBan.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A reply without a records key leaves this null rather than empty, so check it before
         * iterating.
         */
        private List<AddClockHistoryListBan.ResultBean.RecordsBean> records;

        public List<AddClockHistoryListBan.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String clockDate;
            private String clockType_dictText;
            private String shiftId_dictText;
            private String exceptionStatus_dictText;
            private String reason;
            /**
             * Kept as the raw string from the reply; this class does no mapping of its values.
             */
            private String approvalState;

            public String getClockDate() {
                return clockDate;
            }

            public String getClockType_dictText() {
                return clockType_dictText;
            }

            public String getShiftId_dictText() {
                return shiftId_dictText;
            }

            public String getExceptionStatus_dictText() {
                return exceptionStatus_dictText;
            }

            public String getReason() {
                return reason;
            }

            public String getApprovalState() {
                return approvalState;
            }
        }
    }
}
