/*
 * Holds one borrow approval record as plain values, with a get and set pair for each field. Two
 * nested holders sit beside it: ReceiveInfoBean for the receiving bank account, and ReceiptBean
 * for a file entry with name, extension and URL. Nothing is computed or checked here. Amounts,
 * dates and states are stored as strings exactly as set, and lists are kept by reference.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

public class AprovelBorrowBean {

    /**
     * Money values such as amount, repayTotalAmount and unpayAmount are strings, so no rounding or
     * arithmetic happens here. A caller must parse them before adding or comparing, for example
     * with new BigDecimal("100.50").
     */
    private String amount;//借款金额
    private String amountText;//大写金额
    private String approvalItem;//审批项目
    private String approvalNo;//审批编号
    private String approvalState;//审批状态
    /**
     * Each _dictText field is an independent string beside its base field. Setting approvalState
     * does not update approvalState_dictText, so both must be filled when both are shown.
     */
    private String approvalState_dictText;
    private String borrowType;//借款类型
    private String borrowType_dictText;
    /**
     * completedNum is the only primitive field, so an unset value reads as 0 rather than null.
     */
    private int completedNum;
    private String createBy;
    private String empBankId;
    private String empId;
    private String empId_dictText;
    private String id;
    private String itemCode;//发票项目名称
    private String itemCode_dictText;
    private String orgId;//借款申请所属机构
    private String orgIdText;
    private String overTime;//逾期时间
    private String payBackDate;//还款时间
    private String payDate;//打款时间
    private String payRealname;//打款人
    private String payStatus;//打款状态
    private String payStatus_dictText;
    private String payWay;//报销类型
    /**
     * payRemar and payRemark are two separate fields. getRemark and setRemark use payRemar, while
     * getPayRemark and setPayRemark use payRemark, so a value written through one pair is not seen
     * through the other.
     */
    private String payRemar;//打款备注
    /**
     * Stays null until setReceiveInfo is called; nothing here creates a default ReceiveInfoBean.
     */
    private ReceiveInfoBean receiveInfo;
    private String repayDate;//还款日期
    private String repayTotalAmount;//已还金额
    private String submitTime;//提交日期
    /**
     * submitTime_begin and submitTime_end are separate strings beside submitTime, and no ordering
     * between them is enforced here.
     */
    private String submitTime_begin;//申请时间开始
    private String submitTime_end;//申请时间结束
    private String unpayAmount;//未还金额
    private String useRemark;//用途说明
    private String useTime;//使用时间
    /**
     * List fields start as null, and the setters store the given list object itself. A caller that
     * later changes that list also changes what this bean returns.
     */
    private List<String> filePath;//附件
    private List<String> receipt;//发票
    private List<BorrowRepayBean> repayList;
    private String payRemark;

    /**
     * Returns the string as stored, so a null or empty amount passes through unchanged.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getApprovalItem() {
        return approvalItem;
    }

    public void setApprovalItem(String approvalItem) {
        this.approvalItem = approvalItem;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public String getApprovalState() {
        return approvalState;
    }

    public void setApprovalState(String approvalState) {
        this.approvalState = approvalState;
    }

    public String getApprovalState_dictText() {
        return approvalState_dictText;
    }

    public void setApprovalState_dictText(String approvalState_dictText) {
        this.approvalState_dictText = approvalState_dictText;
    }

    public String getBorrowType() {
        return borrowType;
    }

    public void setBorrowType(String borrowType) {
        this.borrowType = borrowType;
    }

    public String getBorrowType_dictText() {
        return borrowType_dictText;
    }

    public void setBorrowType_dictText(String borrowType_dictText) {
        this.borrowType_dictText = borrowType_dictText;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getEmpBankId() {
        return empBankId;
    }

    public void setEmpBankId(String empBankId) {
        this.empBankId = empBankId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpId_dictText() {
        return this.empId_dictText;
    }

    public void setEmpId_dictText(String empId_dictText) {
        this.empId_dictText = empId_dictText;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemCode_dictText() {
        return itemCode_dictText;
    }

    public void setItemCode_dictText(String itemCode_dictText) {
        this.itemCode_dictText = itemCode_dictText;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgIdText() {
        return orgIdText;
    }

    public void setOrgIdText(String orgIdText) {
        this.orgIdText = orgIdText;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getPayBackDate() {
        return payBackDate;
    }

    public void setPayBackDate(String payBackDate) {
        this.payBackDate = payBackDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getPayRealname() {
        return payRealname;
    }

    public void setPayRealname(String payRealname) {
        this.payRealname = payRealname;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayStatus_dictText() {
        return payStatus_dictText;
    }

    public void setPayStatus_dictText(String payStatus_dictText) {
        this.payStatus_dictText = payStatus_dictText;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public ReceiveInfoBean getReceiveInfo() {
        return receiveInfo;
    }

    public void setReceiveInfo(ReceiveInfoBean receiveInfo) {
        this.receiveInfo = receiveInfo;
    }

    /**
     * Reads payRemar, not payRemark.
     */
    public String getRemark() {
        return this.payRemar;
    }

    public void setRemark(String remark) {
        this.payRemar = remark;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getRepayTotalAmount() {
        return repayTotalAmount;
    }

    public void setRepayTotalAmount(String repayTotalAmount) {
        this.repayTotalAmount = repayTotalAmount;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getSubmitTime_begin() {
        return submitTime_begin;
    }

    public void setSubmitTime_begin(String submitTime_begin) {
        this.submitTime_begin = submitTime_begin;
    }

    public String getSubmitTime_end() {
        return submitTime_end;
    }

    public void setSubmitTime_end(String submitTime_end) {
        this.submitTime_end = submitTime_end;
    }

    public String getUnpayAmount() {
        return unpayAmount;
    }

    public void setUnpayAmount(String unpayAmount) {
        this.unpayAmount = unpayAmount;
    }

    public String getUseRemark() {
        return useRemark;
    }

    public void setUseRemark(String useRemark) {
        this.useRemark = useRemark;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * The accessor name differs from the field: getFileList and setFileList read and write
     * filePath. Code that matches on field names sees filePath, while code that goes by getter
     * names sees fileList.
     */
    public List<String> getFileList() {
        return filePath;
    }

    public void setFileList(List<String> filePath) {
        this.filePath = filePath;
    }

    public List<String> getReceipt() {
        return receipt;
    }

    public void setReceipt(List<String> receipt) {
        this.receipt = receipt;
    }

    /**
     * Returns the stored list reference, not a copy, so adding a BorrowRepayBean to the result
     * changes this record.
     */
    public List<BorrowRepayBean> getRepayList() {
        return repayList;
    }

    public void setRepayList(List<BorrowRepayBean> repayList) {
        this.repayList = repayList;
    }

    /**
     * Reads payRemark, which is kept apart from the payRemar field used by getRemark.
     */
    public String getPayRemark() {
        return this.payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }


    /**
     * Static nested type, so it can be created without an outer AprovelBorrowBean. Its three
     * strings carry the account, branch and bank name with no format check.
     */
    public static class ReceiveInfoBean {

        private String bankAccount;
        private String bankBranchName;
        private String bankName;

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

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }

    /**
     * Static nested holder for one file entry. Unlike the receipt field, which is a list of plain
     * strings, it splits a file into extension, name and URL.
     */
    public static class ReceiptBean {
        /**
         * fileExtend : pdf
         * fileName : 2020-07-14 14_56_44.pdf
         * url : http://203.0.113.25:9898/jeecg-boot/gunsApi/files/20200723/1595492531813.pdf
         */

        private String fileExtend;
        /**
         * In the sample above, the extension has no leading dot and fileName already ends with it.
         * Joining fileName and fileExtend would therefore repeat the suffix.
         */
        private String fileName;
        private String url;

        public String getFileExtend() {
            return fileExtend;
        }

        public void setFileExtend(String fileExtend) {
            this.fileExtend = fileExtend;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
