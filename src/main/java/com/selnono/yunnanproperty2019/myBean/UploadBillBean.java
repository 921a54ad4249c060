/*
 * result reuses the bill-entry type from ReimbursementSubmitBean, so the parsed bill has the same
 * shape as a submission entry.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * ai/ocr 接口的返回
 */
public class UploadBillBean {
    private ReimbursementSubmitBean.ZzFpBillListBean result;

    public ReimbursementSubmitBean.ZzFpBillListBean getResult() {
        return result;
    }
}
