/*
 * Holds overtime history grouped by month: result holds records, and each RecordsBean names a
 * workMonth and lists the WorkOverVosBean entries for that month. Every date, time and hour value
 * is kept as text, so sorting or summing them needs parsing by the caller.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * {kind}/history (per-type history, via helper)、workOvertime/history 接口的返回
 */
public class OverworkHistoryBean {
    private OverworkHistoryBean.ResultBean result;

    public OverworkHistoryBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<OverworkHistoryBean.ResultBean.RecordsBean> records;

        public List<OverworkHistoryBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String workMonth;
            /**
             * The entries for one month; the getter hands back this list itself, so sorting it in
             * place reorders it for every holder.
             */
            private List<OverworkHistoryBean.ResultBean.RecordsBean.WorkOverVosBean> workOverVos;

            public String getWorkMonth() {
                return workMonth;
            }

            public List<OverworkHistoryBean.ResultBean.RecordsBean.WorkOverVosBean> getWorkOverVos() {
                return workOverVos;
            }

            public static class WorkOverVosBean {
                private String workDate;
                private String startTime;
                private String endTime;
                /**
                 * An hour count held as a String, unlike the int hours in OverWorkSumTimebean, so
                 * it must be parsed before it can be added to other values.
                 */
                private String howHour;
                private String approvalState;
                private String id;

                public String getWorkDate() {
                    return workDate;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getHowHour() {
                    return howHour;
                }

                public String getApprovalState() {
                    return approvalState;
                }

                public String getId() {
                    return id;
                }
            }
        }
    }
}
