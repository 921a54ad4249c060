/*
 * Carries a success flag and an overtime hour total nested under result.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * workOvertime/getHour 接口的返回
 */
public class OverWorkSumTimebean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * hours is an int, so a missing value reads as 0, the same as a real zero total.
         */
        private int hours;

        public int getHours() {
            return hours;
        }
    }
}
