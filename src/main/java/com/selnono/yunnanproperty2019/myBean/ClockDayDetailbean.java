/*
 * Models a day's clock-in detail response in three nested levels. The outer level is an envelope
 * with code, message, success and timestamp; ResultBean holds a list of WorkRuleBean; and each
 * rule holds a list of PunchCardInfoListBean punch records. Each level only stores values through
 * get and set pairs, and no field is initialised. A caller therefore walks result, then workRule,
 * then punchCardInfoList, checking each for null. Times, ids and statuses are kept as strings, and
 * no class here does any parsing or validation.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

public class ClockDayDetailbean {

    /**
     * code : 0
     * message : 成功
     * result : {"workRule":[{"endTIme":"18:30","maxPunchNum":1,"punchCardInfoList":[{"endOrgId":"2","endPunchAddress":"云南省昆明市西山区中国移动","startClockId":"402881e4656c88ea01656c89f06f0007","startOrgId":"2","endClockId":"402881e4656c88ea01656c8a21300008","endClockRemark":"","endClockStatus":"102","endWorkPic":"","endWorkTIme":"2020-08-14 00:48:52","startClockRemark":"","startClockStatus":"101","startPunchAddress":"云南省昆明市西山区中国移动","startWorkPic":"","startWorkTIme":"2020-08-14 00:47:51"}],"ruleDesc":"不更正规则","ruleId":"ff8080817410806201742b4271ee0062","ruleName":"不更正","shiftId":"402881197420a63f017420bb00880008","starTIme":"09:00","timeLength":"8-0"}]}
     * success : true
     * timestamp : 1600312385625
     */

    private int code;
    /**
     * code and success are stored separately and nothing here keeps them consistent, so a caller
     * must decide which one to test.
     */
    private String message;
    private ResultBean result;
    private boolean success;
    /**
     * A long is needed because millisecond values such as 1600312385625 exceed the int maximum of
     * 2147483647.
     */
    private long timestamp;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null when no result was set, so callers reach workRule only after a null check.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Returns false when never set, since boolean fields default to false.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested type, so instances are made without a ClockDayDetailbean; it wraps only the
     * list of rules for the day.
     */
    public static class ResultBean {
        /**
         * Null until set. An empty list and a missing list are different cases for a caller that
         * tests size.
         */
        private List<WorkRuleBean> workRule;

        public List<WorkRuleBean> getWorkRule() {
            return workRule;
        }

        public void setWorkRule(List<WorkRuleBean> workRule) {
            this.workRule = workRule;
        }

        /**
         * One work rule with its shift times and the punch records made under it. starTIme and
         * endTIme are clock times such as 09:00, while each record's times carry a full date, so
         * comparing them needs two different formats.
         */
        public static class WorkRuleBean {
            /**
             * endTIme : 18:30
             * maxPunchNum : 1
             * punchCardInfoList : [{"endOrgId":"2","endPunchAddress":"云南省昆明市西山区中国移动","startClockId":"402881e4656c88ea01656c89f06f0007","startOrgId":"2","endClockId":"402881e4656c88ea01656c8a21300008","endClockRemark":"","endClockStatus":"102","endWorkPic":"","endWorkTIme":"2020-08-14 00:48:52","startClockRemark":"","startClockStatus":"101","startPunchAddress":"云南省昆明市西山区中国移动","startWorkPic":"","startWorkTIme":"2020-08-14 00:47:51"}]
             * ruleDesc : 不更正规则
             * ruleId : ff8080817410806201742b4271ee0062
             * ruleName : 不更正
             * shiftId : 402881197420a63f017420bb00880008
             * starTIme : 09:00
             * timeLength : 8-0
             */

            private String endTIme;
            /**
             * maxPunchNum is an int and reads 0 when unset. Nothing here limits punchCardInfoList
             * to that many records.
             */
            private int maxPunchNum;
            private String ruleDesc;
            private String ruleId;
            private String ruleName;
            private String shiftId;
            private String starTIme;
            /**
             * timeLength is kept as an opaque string and is neither split nor parsed here.
             */
            private String timeLength;
            private List<PunchCardInfoListBean> punchCardInfoList;

            /**
             * Callers must use getEndTIme and getStarTIme exactly as spelled, so renaming these
             * fields means renaming their accessors too.
             */
            public String getEndTIme() {
                return endTIme;
            }

            public void setEndTIme(String endTIme) {
                this.endTIme = endTIme;
            }

            public int getMaxPunchNum() {
                return maxPunchNum;
            }

            public void setMaxPunchNum(int maxPunchNum) {
                this.maxPunchNum = maxPunchNum;
            }

            public String getRuleDesc() {
                return ruleDesc;
            }

            public void setRuleDesc(String ruleDesc) {
                this.ruleDesc = ruleDesc;
            }

            public String getRuleId() {
                return ruleId;
            }

            public void setRuleId(String ruleId) {
                this.ruleId = ruleId;
            }

            public String getRuleName() {
                return ruleName;
            }

            public void setRuleName(String ruleName) {
                this.ruleName = ruleName;
            }

            public String getShiftId() {
                return shiftId;
            }

            public void setShiftId(String shiftId) {
                this.shiftId = shiftId;
            }

            public String getStarTIme() {
                return starTIme;
            }

            public void setStarTIme(String starTIme) {
                this.starTIme = starTIme;
            }

            public String getTimeLength() {
                return timeLength;
            }

            public void setTimeLength(String timeLength) {
                this.timeLength = timeLength;
            }

            /**
             * Returns the stored list reference, so changes the caller makes to it show up in this
             * rule.
             */
            public List<PunchCardInfoListBean> getPunchCardInfoList() {
                return punchCardInfoList;
            }

            public void setPunchCardInfoList(List<PunchCardInfoListBean> punchCardInfoList) {
                this.punchCardInfoList = punchCardInfoList;
            }

            /**
             * One punch record pairing a start punch with an end punch. Each side has its own org
             * id, address, clock id, remark, status, picture and time, so a record without an end
             * side simply has those fields null or empty.
             */
            public static class PunchCardInfoListBean {
                /**
                 * endOrgId : 2
                 * endPunchAddress : 云南省昆明市西山区中国移动
                 * startClockId : 402881e4656c88ea01656c89f06f0007
                 * startOrgId : 2
                 * endClockId : 402881e4656c88ea01656c8a21300008
                 * endClockRemark :
                 * endClockStatus : 102
                 * endWorkPic :
                 * endWorkTIme : 2020-08-14 00:48:52
                 * startClockRemark :
                 * startClockStatus : 101
                 * startPunchAddress : 云南省昆明市西山区中国移动
                 * startWorkPic :
                 * startWorkTIme : 2020-08-14 00:47:51
                 */

                private String endOrgId;
                private String endPunchAddress;
                private String startClockId;
                private String startOrgId;
                private String endClockId;
                private String endClockRemark;
                /**
                 * Statuses are strings, so compare them with equals, as in
                 * "102".equals(getEndClockStatus()), not with == or as numbers.
                 */
                private String endClockStatus;
                /**
                 * The sample carries empty strings for pictures and remarks, so a null check alone
                 * does not show whether a value is present; test isEmpty as well.
                 */
                private String endWorkPic;
                /**
                 * Holds full date-time text in the sample's yyyy-MM-dd HH:mm:ss form. Parse it
                 * with a matching SimpleDateFormat before doing any time arithmetic.
                 */
                private String endWorkTIme;
                private String startClockRemark;

                private String startPunchAddress;

                public String getStartPunchAddress() {
                    return startPunchAddress;
                }

                public void setStartPunchAddress(String startPunchAddress) {
                    this.startPunchAddress = startPunchAddress;
                }

                public String getEndPunchAddress() {
                    return endPunchAddress;
                }

                public void setEndPunchAddress(String endPunchAddress) {
                    this.endPunchAddress = endPunchAddress;
                }

                public String getEndOrgId() {
                    return endOrgId;
                }

                public void setEndOrgId(String endOrgId) {
                    this.endOrgId = endOrgId;
                }

                public void setEndClockId(String endClockId) {
                    this.endClockId = endClockId;
                }

                public String getEndClockId() {
                    return endClockId;
                }

                public String getStartOrgId() {
                    return startOrgId;
                }

                public void setStartOrgId(String startOrgId) {
                    this.startOrgId = startOrgId;
                }

                public String getStartClockId() {
                    return startClockId;
                }

                public void setStartClockId(String startClockId) {
                    this.startClockId = startClockId;
                }

                public String getEndClockRemark() {
                    return endClockRemark;
                }

                public void setEndClockRemark(String endClockRemark) {
                    this.endClockRemark = endClockRemark;
                }

                public String getEndClockStatus() {
                    return endClockStatus;
                }

                public void setEndClockStatus(String endClockStatus) {
                    this.endClockStatus = endClockStatus;
                }

                public String getEndWorkPic() {
                    return endWorkPic;
                }

                public void setEndWorkPic(String endWorkPic) {
                    this.endWorkPic = endWorkPic;
                }

                public String getEndWorkTIme() {
                    return endWorkTIme;
                }

                public void setEndWorkTIme(String endWorkTIme) {
                    this.endWorkTIme = endWorkTIme;
                }

                public String getStartClockRemark() {
                    return startClockRemark;
                }

                public void setStartClockRemark(String startClockRemark) {
                    this.startClockRemark = startClockRemark;
                }

                public String getStartClockStatus() {
                    return startClockStatus;
                }

                public void setStartClockStatus(String startClockStatus) {
                    this.startClockStatus = startClockStatus;
                }

                public String getStartWorkPic() {
                    return startWorkPic;
                }

                public void setStartWorkPic(String startWorkPic) {
                    this.startWorkPic = startWorkPic;
                }

                public String getStartWorkTIme() {
                    return startWorkTIme;
                }

                public void setStartWorkTIme(String startWorkTIme) {
                    this.startWorkTIme = startWorkTIme;
                }

                /**
                 * These three fields are declared after the accessors that use them. Field order
                 * within a Java class does not matter, so they behave like the fields above.
                 */
                private String startClockStatus;
                private String startWorkPic;
                private String startWorkTIme;

            }
        }
    }
}
