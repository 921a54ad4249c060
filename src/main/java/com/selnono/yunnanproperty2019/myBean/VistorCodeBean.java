/*
 * A success flag, false by default, sits beside a result that gives the visitor's real name,
 * mobile phone and vistorHouse. All three are strings and are null when omitted, so guard result
 * before reading them.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * visitor/queryById 接口的返回
 */
public class VistorCodeBean {
    private boolean success;
    private VistorCodeBean.ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public VistorCodeBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String realName;
        private String mobilePhone;
        private String vistorHouse;

        public String getRealName() {
            return realName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getVistorHouse() {
            return vistorHouse;
        }
    }
}
