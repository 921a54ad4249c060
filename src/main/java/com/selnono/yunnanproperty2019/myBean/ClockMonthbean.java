/*
 * Read-only shape of a month's clock-in data: result wraps a list of per-day entries. Each entry
 * gives the date both whole and split into year, month and day strings, plus a status string.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * attendStatistics/searchMonth 接口的返回
 */
public class ClockMonthbean {
    private ClockMonthbean.ResultBean result;

    public ClockMonthbean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ClockMonthbean.ResultBean.DayClockInfoBean> dayClockInfo;

        public List<ClockMonthbean.ResultBean.DayClockInfoBean> getDayClockInfo() {
            return dayClockInfo;
        }

        public static class DayClockInfoBean {
            /**
             * clockDate and the separate year, month and day fields are filled independently, and
             * nothing here keeps them consistent.
             */
            private String clockDate;
            private String year;
            private String month;
            private String day;
            private String clockStatus;

            public String getClockDate() {
                return clockDate;
            }

            public String getYear() {
                return year;
            }

            public String getMonth() {
                return month;
            }

            public String getDay() {
                return day;
            }

            public String getClockStatus() {
                return clockStatus;
            }
        }
    }
}
