/*
 * Holds a success flag and a list of comments on a prepared report, each ResultBean carrying the
 * sender's fromId, fromRealName and fromAvatar, the toIdRealName, the content and createTime.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * preparedReport/replyList 接口的返回
 */
public class PrepareReportCommentListBean {
    private boolean success;
    /**
     * Unlike the paged beans in this package, result here is the list itself, with no records
     * wrapper.
     */
    private List<PrepareReportCommentListBean.ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<PrepareReportCommentListBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String fromAvatar;
        /**
         * A boolean defaulting to false, so a comment whose hasSelf key is missing reads the same
         * as one marked false.
         */
        private boolean hasSelf;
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
