/*
 * Holds a page of past reimbursement requests as result, then records, then one RecordsBean per
 * request with submitTime, reasons, totalAmount, totalAmountText, approvalState and
 * reimbursementId.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper)、reimbursement/history 接口的返回
 */
public class ReimbursementHistoryBean {
    private ReimbursementHistoryBean.ResultBean result;

    public ReimbursementHistoryBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ReimbursementHistoryBean.ResultBean.RecordsBean> records;

        public List<ReimbursementHistoryBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String submitTime;
            private String reasons;
            /**
             * totalAmount and totalAmountText are separate strings, and neither is computed from
             * the other here, so they show whatever the response sends even if the two differ.
             */
            private String totalAmount;
            private String totalAmountText;
            private String approvalState;
            /**
             * Named reimbursementId rather than id, so a caller that reads ids from several
             * history beans calls getReimbursementId here and getId in the others.
             */
            private String reimbursementId;

            public String getSubmitTime() {
                return submitTime;
            }

            public String getReasons() {
                return reasons;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public String getTotalAmountText() {
                return totalAmountText;
            }

            public String getApprovalState() {
                return approvalState;
            }

            public String getReimbursementId() {
                return reimbursementId;
            }
        }
    }
}
