/*
 * Models a shift list response: a success flag and a list of ResultBean shifts, each with a name,
 * an id and start and end times.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * punch/shiftList 接口的返回
 */
public class OnClockShiftBean {
    private List<OnClockShiftBean.ResultBean> result;
    private boolean success;

    public List<OnClockShiftBean.ResultBean> getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        private String shiftName;
        private String shiftId;
        /**
         * startTime and endTime are strings, so any comparison between them needs parsing outside
         * this class.
         */
        private String startTime;
        private String endTime;

        public String getShiftName() {
            return shiftName;
        }

        public String getShiftId() {
            return shiftId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
