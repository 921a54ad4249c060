/*
 * Mutable holder for one repayment record: five string fields and a list of strings, each with a
 * plain getter and setter and no validation. The amount and date stay strings, so any arithmetic
 * or date handling must parse them at the caller.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * 借款的一次还款记录
 */
public class BorrowRepayBean {
    private String repayAmount;
    private String repayDate;
    private String repayRealname;
    private String remark;
    private String repayWay;
    private List<String> repayReceipt;

    public String getRepayAmount() {
        return repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getRepayRealname() {
        return repayRealname;
    }

    public void setRepayRealname(String repayRealname) {
        this.repayRealname = repayRealname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRepayWay() {
        return repayWay;
    }

    public void setRepayWay(String repayWay) {
        this.repayWay = repayWay;
    }

    public List<String> getRepayReceipt() {
        return repayReceipt;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getRepayReceipt().
     */
    public void setRepayReceipt(List<String> repayReceipt) {
        this.repayReceipt = repayReceipt;
    }
}
