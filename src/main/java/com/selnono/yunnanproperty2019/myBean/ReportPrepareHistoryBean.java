/*
 * Holds a page of prepared reports as result, then records, then one RecordsBean per report with
 * title, time, content, author realname, id, and counts of files and comments.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * preparedReport/list 接口的返回
 */
public class ReportPrepareHistoryBean {
    private ReportPrepareHistoryBean.ResultBean result;

    public ReportPrepareHistoryBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ReportPrepareHistoryBean.ResultBean.RecordsBean> records;

        /**
         * Null when the page has no records key; it is an empty list only when the response sends
         * an empty one.
         */
        public List<ReportPrepareHistoryBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String reportpreparedTitle;
            private String reportpreparedTime;
            private String reportpreparedContent;
            /**
             * The file count is a String while the comment count below is an int, so when both are
             * absent the file count stays null and the comment count reads as 0.
             */
            private String reportprepared_file_sum;
            /**
             * A missing key gives 0, the same value as a report that has no comments.
             */
            private int reportpreparedComment_sum;
            private String reportpreparedRealname;
            private String reportpreparedId;

            public String getReportpreparedTitle() {
                return reportpreparedTitle;
            }

            public String getReportpreparedTime() {
                return reportpreparedTime;
            }

            public String getReportpreparedContent() {
                return reportpreparedContent;
            }

            public String getReportprepared_file_sum() {
                return reportprepared_file_sum;
            }

            public int getReportpreparedComment_sum() {
                return reportpreparedComment_sum;
            }

            public String getReportpreparedRealname() {
                return reportpreparedRealname;
            }

            public String getReportpreparedId() {
                return reportpreparedId;
            }
        }
    }
}
