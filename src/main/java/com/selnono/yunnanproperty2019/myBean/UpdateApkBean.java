/*
 * result carries needUpdate and updateMsg. needUpdate defaults to false, so a missing flag reads
 * as no update.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * login/getVersion 接口的返回
 */
public class UpdateApkBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean needUpdate;
        private String updateMsg;

        public boolean isNeedUpdate() {
            return needUpdate;
        }

        public String getUpdateMsg() {
            return updateMsg;
        }
    }
}
