/*
 * Holds a success flag and a ResultBean whose single day value is a string, so callers parse it
 * themselves.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * leave/getDay 接口的返回
 */
public class LeaveSumTimebean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String day;

        public String getDay() {
            return day;
        }
    }
}
