/*
 * Read-only shape of a paged contract list: result holds records, and each record is a contract
 * summary. A summary has a number, both party names, type, amount, description, submitter and org,
 * status, and two ids. No setters exist, so all fields stay null unless filled by reflection, and
 * callers must null-check result and records.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper)、contract/list 接口的返回
 */
public class ContractListBean {
    private ContractListBean.ResultBean result;

    public ContractListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ContractListBean.ResultBean.RecordsBean> records;

        public List<ContractListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String contractNum;
            private String partynameA;
            private String partynameB;
            private String contractType;
            /**
             * contractSumMoney is a string, so totals or sorting need the caller to parse it.
             */
            private String contractSumMoney;
            private String contractContextDesc;
            private String submitPersonName;
            private String submitPersonOrgText;
            /**
             * contractStatus and approvalState are separate string fields, and nothing here
             * relates their values.
             */
            private String contractStatus;
            /**
             * applyId and contractId are separate ids held side by side. Mixing them up passes the
             * wrong identifier to whichever call receives it.
             */
            private String applyId;
            private String contractId;
            private String approvalState;

            public String getContractNum() {
                return contractNum;
            }

            public String getPartynameA() {
                return partynameA;
            }

            public String getPartynameB() {
                return partynameB;
            }

            public String getContractType() {
                return contractType;
            }

            public String getContractSumMoney() {
                return contractSumMoney;
            }

            public String getContractContextDesc() {
                return contractContextDesc;
            }

            public String getSubmitPersonName() {
                return submitPersonName;
            }

            public String getSubmitPersonOrgText() {
                return submitPersonOrgText;
            }

            public String getContractStatus() {
                return contractStatus;
            }

            public String getApplyId() {
                return applyId;
            }

            public String getContractId() {
                return contractId;
            }

            public String getApprovalState() {
                return approvalState;
            }
        }
    }
}
