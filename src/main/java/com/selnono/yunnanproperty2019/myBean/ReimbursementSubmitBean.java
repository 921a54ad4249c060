/*
 * Builds the body of a reimbursement request, which is also kept as a draft. At the top level it
 * has payWay, isCross, reasons, category, orgCode, the bank details and the chosen approvers, plus
 * two lists of invoices. Each DingErBillListBean holds a fixed-amount invoice with a fee type, a
 * numeric amount, an occurrence time, a remark and a file path. Each ZzFpBillListBean holds a VAT
 * invoice with a file path, a fee type, its invoiceData and its commodity lines. Most fields are
 * filled through setters, and the setters store the given objects without copying them. Every leaf
 * value except DingErBillListBean.amount is a String.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * 报销申请提交的内容（定额发票和增值税发票），也存为草稿
 */
public class ReimbursementSubmitBean {
    /**
     * isCross is a String rather than a boolean, so its value is sent as whatever text the caller
     * sets; nothing here limits it.
     */
    private String isCross;
    private String payWay;
    /**
     * The two bill lists start out null independently, so a request that uses only one kind of
     * invoice leaves the other null unless a caller sets it.
     */
    private List<ReimbursementSubmitBean.DingErBillListBean> dingErBillList;
    private List<ReimbursementSubmitBean.ZzFpBillListBean> zzFpBillList;
    private String reasons;
    /**
     * orgCode has only a setter; this class offers no way to read it back.
     */
    private String orgCode;
    /**
     * The setter stores the caller's list itself, so its order and any later edits to it carry
     * into the request.
     */
    private List<AddAprovelMemberBean> customSperList;
    private String category;
    /**
     * bankName, bankBranchName and bankAccount are plain strings, and no format check is made on
     * them here.
     */
    private String bankName;
    private String bankBranchName;
    private String bankAccount;

    public String getIsCross() {
        return isCross;
    }

    public void setIsCross(String isCross) {
        this.isCross = isCross;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public List<ReimbursementSubmitBean.DingErBillListBean> getDingErBillList() {
        return dingErBillList;
    }

    /**
     * Stores the reference, not a copy, so clearing the caller's list afterwards also empties the
     * bill list in this object.
     */
    public void setDingErBillList(List<ReimbursementSubmitBean.DingErBillListBean> dingErBillList) {
        this.dingErBillList = dingErBillList;
    }

    /**
     * Returns the stored list itself, so items added through it become part of the request.
     */
    public List<ReimbursementSubmitBean.ZzFpBillListBean> getZzFpBillList() {
        return zzFpBillList;
    }

    public void setZzFpBillList(List<ReimbursementSubmitBean.ZzFpBillListBean> zzFpBillList) {
        this.zzFpBillList = zzFpBillList;
    }

    public String getReasons() {
        return reasons;
    }

    public void setReasons(String reasons) {
        this.reasons = reasons;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * Returns the same list that setCustomSperList received, or null if it was never set.
     */
    public List<AddAprovelMemberBean> getCustomSperList() {
        return customSperList;
    }

    public void setCustomSperList(List<AddAprovelMemberBean> customSperList) {
        this.customSperList = customSperList;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankBranchName() {
        return bankBranchName;
    }

    public void setBankBranchName(String bankBranchName) {
        this.bankBranchName = bankBranchName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * One fixed-amount invoice. amountText has a getter but no setter, so on a new instance it
     * stays null unless something other than these setters fills it.
     */
    public static class DingErBillListBean {
        private String feeType;
        /**
         * A double, so a decimal amount is held as the nearest binary fraction; adding 0.1 and 0.2
         * gives 0.30000000000000004 unless the result is rounded when shown.
         */
        private double amount;
        private String occurrenceTime;
        /**
         * Not derived from amount, so calling setAmount leaves amountText unchanged.
         */
        private String amountText;
        private String remark;
        /**
         * setFilePath stores the path, and no getter in this class reads it back.
         */
        private String filePath;

        public String getFeeType() {
            return feeType;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getOccurrenceTime() {
            return occurrenceTime;
        }

        public void setOccurrenceTime(String occurrenceTime) {
            this.occurrenceTime = occurrenceTime;
        }

        public String getAmountText() {
            return amountText;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    /**
     * One VAT invoice. commodity and invoiceData have getters but no setters, so both are null on
     * a new instance until something other than this class's setters fills them; after that,
     * callers change their contents through the returned objects.
     */
    public static class ZzFpBillListBean {
        private List<ReimbursementSubmitBean.ZzFpBillListBean.CommodityBean> commodity;
        /**
         * Null by default, so getInvoiceData().setSellerName(...) throws NullPointerException on a
         * new instance.
         */
        private InvoiceDataBean invoiceData;
        private String filePath;
        /**
         * feeType belongs to each invoice, as it does in DingErBillListBean, so every entry
         * carries its own type.
         */
        private String feeType;

        public List<ReimbursementSubmitBean.ZzFpBillListBean.CommodityBean> getCommodity() {
            return commodity;
        }

        public InvoiceDataBean getInvoiceData() {
            return invoiceData;
        }

        /**
         * Unlike the one in DingErBillListBean, this filePath can be read back.
         */
        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFeeType() {
            return feeType;
        }

        public void setFeeType(String feeType) {
            this.feeType = feeType;
        }

        /**
         * All of an invoice's values, amounts and tax included, are strings, and no field is
         * computed from another here.
         */
        public static class InvoiceDataBean {
            private String purchaserName;
            private String sellerName;
            private String amountInFiguers;
            private String amountInWords;
            private String invoiceCode;
            private String invoiceDate;
            private String invoiceNum;
            private String invoiceTypeOrg;
            private String purchaserAddress;
            private String purchaserBank;
            /**
             * The register numbers are text, so leading zeros survive exactly as they were set.
             */
            private String purchaserRegisterNum;
            /**
             * remarks has a getter but no setter, unlike every other field in InvoiceDataBean, so
             * on a new instance it stays null.
             */
            private String remarks;
            private String sellerAddress;
            private String sellerBank;
            private String sellerRegisterNum;
            private String totalAmount;
            private String totalTax;

            public String getPurchaserName() {
                return purchaserName;
            }

            public void setPurchaserName(String purchaserName) {
                this.purchaserName = purchaserName;
            }

            public String getSellerName() {
                return sellerName;
            }

            public void setSellerName(String sellerName) {
                this.sellerName = sellerName;
            }

            public String getAmountInFiguers() {
                return amountInFiguers;
            }

            public void setAmountInFiguers(String amountInFiguers) {
                this.amountInFiguers = amountInFiguers;
            }

            public String getAmountInWords() {
                return amountInWords;
            }

            public void setAmountInWords(String amountInWords) {
                this.amountInWords = amountInWords;
            }

            public String getInvoiceCode() {
                return invoiceCode;
            }

            public void setInvoiceCode(String invoiceCode) {
                this.invoiceCode = invoiceCode;
            }

            public String getInvoiceDate() {
                return invoiceDate;
            }

            public void setInvoiceDate(String invoiceDate) {
                this.invoiceDate = invoiceDate;
            }

            public String getInvoiceNum() {
                return invoiceNum;
            }

            public void setInvoiceNum(String invoiceNum) {
                this.invoiceNum = invoiceNum;
            }

            public String getInvoiceTypeOrg() {
                return invoiceTypeOrg;
            }

            public void setInvoiceTypeOrg(String invoiceTypeOrg) {
                this.invoiceTypeOrg = invoiceTypeOrg;
            }

            public String getPurchaserAddress() {
                return purchaserAddress;
            }

            public void setPurchaserAddress(String purchaserAddress) {
                this.purchaserAddress = purchaserAddress;
            }

            public String getPurchaserBank() {
                return purchaserBank;
            }

            public void setPurchaserBank(String purchaserBank) {
                this.purchaserBank = purchaserBank;
            }

            public String getPurchaserRegisterNum() {
                return purchaserRegisterNum;
            }

            public void setPurchaserRegisterNum(String purchaserRegisterNum) {
                this.purchaserRegisterNum = purchaserRegisterNum;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getSellerAddress() {
                return sellerAddress;
            }

            public void setSellerAddress(String sellerAddress) {
                this.sellerAddress = sellerAddress;
            }

            public String getSellerBank() {
                return sellerBank;
            }

            public void setSellerBank(String sellerBank) {
                this.sellerBank = sellerBank;
            }

            public String getSellerRegisterNum() {
                return sellerRegisterNum;
            }

            public void setSellerRegisterNum(String sellerRegisterNum) {
                this.sellerRegisterNum = sellerRegisterNum;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public String getTotalTax() {
                return totalTax;
            }

            public void setTotalTax(String totalTax) {
                this.totalTax = totalTax;
            }
        }

        /**
         * One commodity line of a VAT invoice. Every value is a string with a getter and a setter,
         * and amount, number, price, tax and rate are neither parsed nor checked against each
         * other here.
         */
        public static class CommodityBean {
            private String commodityAmount;
            private String commodityName;
            private String commodityNum;
            private String commodityPrice;
            private String commodityTax;
            /**
             * The rate is stored exactly as given, and nothing converts it to a number or to a
             * common form.
             */
            private String commodityTaxRate;
            private String commodityType;
            private String commodityUnit;

            public String getCommodityAmount() {
                return commodityAmount;
            }

            public void setCommodityAmount(String commodityAmount) {
                this.commodityAmount = commodityAmount;
            }

            public String getCommodityName() {
                return commodityName;
            }

            public void setCommodityName(String commodityName) {
                this.commodityName = commodityName;
            }

            public String getCommodityNum() {
                return commodityNum;
            }

            public void setCommodityNum(String commodityNum) {
                this.commodityNum = commodityNum;
            }

            public String getCommodityPrice() {
                return commodityPrice;
            }

            public void setCommodityPrice(String commodityPrice) {
                this.commodityPrice = commodityPrice;
            }

            public String getCommodityTax() {
                return commodityTax;
            }

            public void setCommodityTax(String commodityTax) {
                this.commodityTax = commodityTax;
            }

            public String getCommodityTaxRate() {
                return commodityTaxRate;
            }

            public void setCommodityTaxRate(String commodityTaxRate) {
                this.commodityTaxRate = commodityTaxRate;
            }

            public String getCommodityType() {
                return commodityType;
            }

            public void setCommodityType(String commodityType) {
                this.commodityType = commodityType;
            }

            public String getCommodityUnit() {
                return commodityUnit;
            }

            public void setCommodityUnit(String commodityUnit) {
                this.commodityUnit = commodityUnit;
            }
        }
    }
}
