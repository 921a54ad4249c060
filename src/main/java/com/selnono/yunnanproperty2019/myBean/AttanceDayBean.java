/*
 * Holds a daily attendance statistics response: a success flag and message at the top, and a
 * ResultBean with headcounts, two person lists and per-status counts. Every field is private and
 * has only a getter, so nothing in this code sets it. Values must be filled from outside by
 * reflection, and anything left unfilled keeps the Java default of false, 0 or null.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * attendStatistics/countDaily 接口的返回
 */
public class AttanceDayBean {
    /**
     * Defaults to false when not filled, so a response without the flag reads as failure.
     */
    private boolean success;
    /**
     * Null if not filled; check it before calling any ResultBean getter.
     */
    private AttanceDayBean.ResultBean result;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public AttanceDayBean.ResultBean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultBean {
        /**
         * These int counts default to 0 when absent, so a missing count looks the same as a real
         * zero.
         */
        private int totalPostNum;
        private int offWorkPostNum;
        /**
         * Both person lists are null, not empty, when absent, so guard before iterating.
         */
        private List<UserNomalBean> outPersonList;
        private List<UserNomalBean> noCardLogPersonList;
        private List<StatusStatisticsListBean> statusStatisticsList;
        private int totalNumber;
        private int departmentNumber;

        public int getTotalPostNum() {
            return totalPostNum;
        }

        public int getOffWorkPostNum() {
            return offWorkPostNum;
        }

        public List<UserNomalBean> getOutPersonList() {
            return outPersonList;
        }

        public List<UserNomalBean> getNoCardLogPersonList() {
            return noCardLogPersonList;
        }

        public List<StatusStatisticsListBean> getStatusStatisticsList() {
            return statusStatisticsList;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public int getDepartmentNumber() {
            return departmentNumber;
        }

        /**
         * Pairs a status string and a title with its count; one entry per element of
         * statusStatisticsList.
         */
        public static class StatusStatisticsListBean {
            private String status;
            private String title;
            private int count;

            public String getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
