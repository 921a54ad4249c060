/*
 * Holds a success flag and a list of report entries, each with avatar, realname, reportTime and
 * reportId, wrapped as result, then records.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * dailyReport/dailyReportStatisticMx 接口的返回
 */
public class ReportStatistListBean {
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
         * Types here are written by their simple names, and RecordsBean means this class's own
         * nested RecordsBean, not the one of the same name in another bean.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String avatar;
            private String realname;
            private String reportTime;
            private String reportId;

            public String getAvatar() {
                return avatar;
            }

            public String getRealname() {
                return realname;
            }

            public String getReportTime() {
                return reportTime;
            }

            public String getReportId() {
                return reportId;
            }
        }
    }
}
