/*
 * Parses a page of borrowing history: a success flag plus result.records. Each record carries the
 * amount text, the payback date, the borrow type text, the use remark, the approval state and an
 * id.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper)、borrow/history 接口的返回
 */
public class ApprovelBorrowHistoryBean {
    /**
     * A primitive boolean, so a reply without this key reads as false, the same as an explicit
     * failure.
     */
    private boolean success;
    private ApprovelBorrowHistoryBean.ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ApprovelBorrowHistoryBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ApprovelBorrowHistoryBean.ResultBean.RecordsBean> records;

        public List<ApprovelBorrowHistoryBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String amountText;
            private String payBackDate;
            private String borrowType_dictText;
            private String useRemark;
            private String approvalState;
            /**
             * The only identifier in each record; every other field here is a plain string with no
             * identifying role.
             */
            private String id;

            public String getAmountText() {
                return amountText;
            }

            public String getPayBackDate() {
                return payBackDate;
            }

            public String getBorrowType_dictText() {
                return borrowType_dictText;
            }

            public String getUseRemark() {
                return useRemark;
            }

            public String getApprovalState() {
                return approvalState;
            }

            public String getId() {
                return id;
            }
        }
    }
}
