/*
 * Holds a success flag and two daily report counts, reportedNum and noReportedNum, under result.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * dailyReport/dailyReportStatistics 接口的返回
 */
public class ReportStatistInfoBean {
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
         * Both counts are ints that default to 0, so a missing key reads as a count of zero.
         */
        private int noReportedNum;
        private int reportedNum;

        public int getNoReportedNum() {
            return noReportedNum;
        }

        public int getReportedNum() {
            return reportedNum;
        }
    }
}
