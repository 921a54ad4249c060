/*
 * Holds the user returned for a scanned code, with realname, orgCode and id under result; these
 * are read-only strings that stay null when absent.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * login/scanCode 接口的返回
 */
public class PersonScanBean {
    private PersonScanBean.ResultBean result;

    public PersonScanBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String realname;
        private String orgCode;
        private String id;

        public String getRealname() {
            return realname;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getId() {
            return id;
        }
    }
}
