/*
 * Holds one prepared report in full: a success flag and a result with the author's details in
 * UserInfoBean, text fields for title, time, content, happenCost, amount and receiver, and the
 * attached files as FileListBean entries. The money values happenCost and amount are strings, so
 * any sum or comparison must parse them first. Every field is exposed through a getter only, and
 * keys the response leaves out stay null.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * preparedReport/queryById 接口的返回
 */
public class PreparedReportDetailBean {
    private boolean success;
    private PreparedReportDetailBean.ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public PreparedReportDetailBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null when the response has no userInfo object; in that case calling getLabel or any
         * other getter on it throws NullPointerException.
         */
        private UserInfoBean userInfo;
        private String createTime;
        private String reportprepared_title;
        private String happenCost;
        private String amount;
        private String reportprepared_time;
        private String reportprepared_content;
        private String receiver;
        /**
         * Returned as the stored list itself; it is null when the response omits fileList, and
         * empty only when the response sends an empty list.
         */
        private List<PreparedReportDetailBean.ResultBean.FileListBean> fileList;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReportprepared_title() {
            return reportprepared_title;
        }

        public String getHappenCost() {
            return happenCost;
        }

        public String getAmount() {
            return amount;
        }

        public String getReportprepared_time() {
            return reportprepared_time;
        }

        public String getReportprepared_content() {
            return reportprepared_content;
        }

        public String getReceiver() {
            return receiver;
        }

        public List<PreparedReportDetailBean.ResultBean.FileListBean> getFileList() {
            return fileList;
        }

        public static class UserInfoBean {
            private String id;
            private String label;
            private String avatar;
            private String deptName;
            private String postName;

            public String getId() {
                return id;
            }

            public String getLabel() {
                return label;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getDeptName() {
                return deptName;
            }

            public String getPostName() {
                return postName;
            }
        }

        public static class FileListBean {
            private String fileName;
            /**
             * The url is kept as plain text; nothing in this class checks or resolves it.
             */
            private String url;

            public String getFileName() {
                return fileName;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
