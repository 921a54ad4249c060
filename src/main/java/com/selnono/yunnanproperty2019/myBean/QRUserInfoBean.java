/*
 * Reads only realname under result from the scan-code response; PersonScanBean also reads orgCode
 * and id.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * login/scanCode 接口的返回
 */
public class QRUserInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String realname;

        public String getRealname() {
            return realname;
        }
    }
}
