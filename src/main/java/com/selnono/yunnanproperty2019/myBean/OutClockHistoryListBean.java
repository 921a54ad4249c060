/*
 * Holds one page of clock records from the per-type history response, nested as result, then
 * records, then one RecordsBean per entry. Nothing in these classes assigns the fields, so any key
 * the response leaves out stays null.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper) 接口的返回
 */
public class OutClockHistoryListBean {
    private OutClockHistoryListBean.ResultBean result;

    public OutClockHistoryListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<OutClockHistoryListBean.ResultBean.RecordsBean> records;

        /**
         * Returns the stored list itself, not a copy, so a caller that edits it changes what every
         * later caller sees; it is null, not empty, when records was never filled.
         */
        public List<OutClockHistoryListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String clockTime;
            private String clockDate;
            private String clockType_dictText;
            private String remark;
            private String punchAddress;
            private String approvalState;

            public String getClockTime() {
                return clockTime;
            }

            public String getClockDate() {
                return clockDate;
            }

            public String getClockType_dictText() {
                return clockType_dictText;
            }

            public String getRemark() {
                return remark;
            }

            public String getPunchAddress() {
                return punchAddress;
            }

            public String getApprovalState() {
                return approvalState;
            }
        }
    }
}
