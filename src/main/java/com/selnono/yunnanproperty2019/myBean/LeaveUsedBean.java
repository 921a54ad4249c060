/*
 * Models a leave count response: success flag, message and a ResultBean wrapping one
 * LeaveCountBean with already, count, surplus and memo.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * leave/getLeaveCountByTypeId 接口的返回
 */
public class LeaveUsedBean {
    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private LeaveCountBean leaveCount;

        public LeaveCountBean getLeaveCount() {
            return leaveCount;
        }

        public static class LeaveCountBean {
            /**
             * already is a double, while count and surplus are ints, so only already can hold a
             * fractional value such as 1.5; the three are stored as given and none is derived from
             * the others.
             */
            private double already;
            private int count;
            private int surplus;
            private String memo;

            public double getAlready() {
                return already;
            }

            public int getCount() {
                return count;
            }

            public int getSurplus() {
                return surplus;
            }

            public String getMemo() {
                return memo;
            }
        }
    }
}
