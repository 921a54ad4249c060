/*
 * Models an approval list: ResultBean holds a records list and an int total, and each RecordsBean
 * is one wide flat row whose fields span several kinds of request at once, such as leave,
 * reimbursement, trip, patch, overtime, borrowing, contract and seal fields. Every string and
 * object field reads null until set and readed reads false, so callers must expect nulls in any
 * group they read. Seal data nests deeper, through BizSealApplyPageVoBean, ItemVoBean and
 * ResItemOrgVoBean, down to one subOrgIdText string.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * apply/myTasks、apply/meSubmitted、contract/meInvolved 接口的返回
 */
public class MyApprovelListBean {
    private MyApprovelListBean.ResultBean result;

    public MyApprovelListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MyApprovelListBean.ResultBean.RecordsBean> records;
        /**
         * total is an int separate from records, so it can differ from records.size(), for example
         * total 45 with 10 records; nothing here ties the two.
         */
        private int total;

        public List<MyApprovelListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public static class RecordsBean {
            private String approvalItem;
            private String submitTime;
            /**
             * itemCode and itemCode_dictText are two independent strings; the class never derives
             * one from the other, so each is null unless set on its own.
             */
            private String itemCode;
            private String contractType;
            private String tripEndDate;
            private String contractIntroduction;
            /**
             * approvalState_dictText and approvalState are likewise stored side by side with no
             * link in code.
             */
            private String approvalState_dictText;
            private String approvalState;
            private String applyId;
            private String taskId;
            /**
             * The leave fields start here; leaveBeginTime and leaveEndTime are strings, so any
             * ordering or duration check needs parsing outside this class.
             */
            private String leaveAttendLeaveId_dictText;
            private String leaveBeginTime;
            private String leaveEndTime;
            private String leaveReasons;
            private String reimbursementCategory_dictText;
            private String reimbursementReasons;
            /**
             * tripPlace, tripBeginDate and tripOriginIncident sit apart from tripEndDate, which is
             * declared earlier, so all four must be read together for one trip.
             */
            private String tripPlace;
            private String tripBeginDate;
            private String tripOriginIncident;
            private String exceptionStatus_dictText;
            private String patchTime;
            private String itemCode_dictText;
            private String patchReason;
            /**
             * The overtime fields are all strings, including overHowHour, so a value such as 2.5
             * has to be parsed before any arithmetic; overUserNames is one string, not a list.
             */
            private String overUserNames;
            private String overWorkDate;
            private String overStartTime;
            private String overEndTime;
            private String overHowHour;
            private String punchClockType_dictText;
            /**
             * Seal details sit in this nested object, which reads null until set; callers must
             * check it, then itemVo and resItemOrgVo, before reaching subOrgIdText.
             */
            private BizSealApplyPageVoBean bizSealApplyPageVo;
            /**
             * borrowAmount is a string, so an amount such as 1500.00 needs parsing before use as a
             * number.
             */
            private String borrowAmount;
            private String borrowPayBackDate;
            private String borrowUseRemark;
            /**
             * readed is the only boolean in a record and reads false until set, the same as an
             * explicit false.
             */
            private boolean readed;
            private String punchAddress;

            public String getApprovalItem() {
                return approvalItem;
            }

            public String getSubmitTime() {
                return submitTime;
            }

            public String getItemCode() {
                return itemCode;
            }

            public String getContractType() {
                return contractType;
            }

            public String getTripEndDate() {
                return tripEndDate;
            }

            public String getContractIntroduction() {
                return contractIntroduction;
            }

            public String getApprovalState_dictText() {
                return approvalState_dictText;
            }

            public String getApprovalState() {
                return approvalState;
            }

            public String getApplyId() {
                return applyId;
            }

            public String getTaskId() {
                return taskId;
            }

            public String getLeaveAttendLeaveId_dictText() {
                return leaveAttendLeaveId_dictText;
            }

            public String getLeaveBeginTime() {
                return leaveBeginTime;
            }

            public String getLeaveEndTime() {
                return leaveEndTime;
            }

            public String getLeaveReasons() {
                return leaveReasons;
            }

            public String getReimbursementCategory_dictText() {
                return reimbursementCategory_dictText;
            }

            public String getReimbursementReasons() {
                return reimbursementReasons;
            }

            public String getTripPlace() {
                return tripPlace;
            }

            public String getTripBeginDate() {
                return tripBeginDate;
            }

            public String getTripOriginIncident() {
                return tripOriginIncident;
            }

            public String getExceptionStatus_dictText() {
                return exceptionStatus_dictText;
            }

            public String getPatchTime() {
                return patchTime;
            }

            public String getItemCode_dictText() {
                return itemCode_dictText;
            }

            public String getPatchReason() {
                return patchReason;
            }

            public String getOverUserNames() {
                return overUserNames;
            }

            public String getOverWorkDate() {
                return overWorkDate;
            }

            public String getOverStartTime() {
                return overStartTime;
            }

            public String getOverEndTime() {
                return overEndTime;
            }

            public String getOverHowHour() {
                return overHowHour;
            }

            public String getPunchClockType_dictText() {
                return punchClockType_dictText;
            }

            public BizSealApplyPageVoBean getBizSealApplyPageVo() {
                return bizSealApplyPageVo;
            }

            public String getBorrowAmount() {
                return borrowAmount;
            }

            public String getBorrowPayBackDate() {
                return borrowPayBackDate;
            }

            public String getBorrowUseRemark() {
                return borrowUseRemark;
            }

            public boolean isReaded() {
                return readed;
            }

            public String getPunchAddress() {
                return punchAddress;
            }

            /**
             * Three nested levels wrap the seal data; each level's getter returns null until its
             * object is set, so a chain like getBizSealApplyPageVo().getItemVo().getName() throws
             * NullPointerException at the first missing level.
             */
            public static class BizSealApplyPageVoBean {
                private ItemVoBean itemVo;

                public ItemVoBean getItemVo() {
                    return itemVo;
                }

                public static class ItemVoBean {
                    private String name;
                    private String statusText;
                    private ResItemOrgVoBean resItemOrgVo;

                    public String getName() {
                        return name;
                    }

                    public String getStatusText() {
                        return statusText;
                    }

                    public ResItemOrgVoBean getResItemOrgVo() {
                        return resItemOrgVo;
                    }

                    public static class ResItemOrgVoBean {
                        private String subOrgIdText;

                        public String getSubOrgIdText() {
                            return subOrgIdText;
                        }
                    }
                }
            }
        }
    }
}
