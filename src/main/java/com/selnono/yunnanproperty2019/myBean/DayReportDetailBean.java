/*
 * Read-only shape of one daily report's detail. result holds the author's name, avatar, department
 * and post, today's work, tomorrow's plan, other notes, the leader, attached files and a list of
 * comments. Each comment gives sender and recipient names, content, time, ids and a hasSelf flag.
 * No setters exist, so fields stay null, or false for hasSelf, unless filled by reflection.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * dailyReport/queryById 接口的返回
 */
public class DayReportDetailBean {
    private DayReportDetailBean.ResultBean result;

    public DayReportDetailBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String fromName;
        private String fromAvatar;
        private String todayFinish;
        private String tomorrowPlan;
        private String others;
        /**
         * reportLeader is a single string rather than a list.
         */
        private String reportLeader;
        private List<FileListBean> fileList;
        private String fromDeptName;
        private String fromPostName;
        /**
         * reportCommentVoList may be null or empty when there are no comments; the getter returns
         * the stored list itself.
         */
        private List<DayReportDetailBean.ResultBean.ReportCommentVoListBean> reportCommentVoList;

        public String getFromName() {
            return fromName;
        }

        public String getFromAvatar() {
            return fromAvatar;
        }

        public String getTodayFinish() {
            return todayFinish;
        }

        public String getTomorrowPlan() {
            return tomorrowPlan;
        }

        public String getOthers() {
            return others;
        }

        public String getReportLeader() {
            return reportLeader;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public String getFromDeptName() {
            return fromDeptName;
        }

        public String getFromPostName() {
            return fromPostName;
        }

        public List<DayReportDetailBean.ResultBean.ReportCommentVoListBean> getReportCommentVoList() {
            return reportCommentVoList;
        }

        public static class ReportCommentVoListBean {
            private String fromAvatar;
            /**
             * hasSelf is a primitive boolean, so a missing value reads as false.
             */
            private boolean hasSelf;
            /**
             * commentId identifies the comment and fromId its author; they are separate values.
             */
            private String commentId;
            private String toIdRealName;
            private String fromRealName;
            private String content;
            private String createTime;
            private String fromId;

            public String getFromAvatar() {
                return fromAvatar;
            }

            public boolean isHasSelf() {
                return hasSelf;
            }

            public String getCommentId() {
                return commentId;
            }

            public String getToIdRealName() {
                return toIdRealName;
            }

            public String getFromRealName() {
                return fromRealName;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFromId() {
                return fromId;
            }
        }
    }
}
