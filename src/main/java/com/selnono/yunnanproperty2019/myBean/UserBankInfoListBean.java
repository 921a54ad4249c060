/*
 * The result is a flat list of bank accounts, each with a bank name, account, branch name and
 * empBankId. The three display fields have setters, so an entry can be edited or built locally,
 * but empBankId has no setter.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * person/bankList 接口的返回
 */
public class UserBankInfoListBean {
    private List<UserBankInfoListBean.ResultBean> result;

    public List<UserBankInfoListBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String bankName;
        private String bankAccount;
        private String bankBranchName;
        /**
         * Null on an entry built by hand, since nothing here sets it.
         */
        private String empBankId;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getBankBranchName() {
            return bankBranchName;
        }

        public void setBankBranchName(String bankBranchName) {
            this.bankBranchName = bankBranchName;
        }

        public String getEmpBankId() {
            return empBankId;
        }
    }
}
