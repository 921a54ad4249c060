/*
 * Read-only shape of a paged daily report list grouped by date: result holds records, and each
 * record is a reportDate string with the reports filed under it. Each report entry gives the
 * author's name and avatar, today's work, tomorrow's plan and reportId.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * dailyReport/list 接口的返回
 */
public class DayReportListBean {
    private DayReportListBean.ResultBean result;

    public DayReportListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DayReportListBean.ResultBean.RecordsBean> records;

        public List<DayReportListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String reportDate;
            /**
             * Grouping is two levels deep, so a flat list of reports means iterating records and
             * then each dailReportVoList, either of which may be null.
             */
            private List<DailReportVoListBean> dailReportVoList;

            public String getReportDate() {
                return reportDate;
            }

            public List<DailReportVoListBean> getDailReportVoList() {
                return dailReportVoList;
            }

            public static class DailReportVoListBean {
                private String realName;
                private String todayFinish;
                private String tomorrowPlan;
                private String userAvatar;
                /**
                 * reportId is the only identifier per entry. The entry has no date of its own, so
                 * its date comes from the enclosing record.
                 */
                private String reportId;

                public String getRealName() {
                    return realName;
                }

                public String getTodayFinish() {
                    return todayFinish;
                }

                public String getTomorrowPlan() {
                    return tomorrowPlan;
                }

                public String getUserAvatar() {
                    return userAvatar;
                }

                public String getReportId() {
                    return reportId;
                }
            }
        }
    }
}
