/*
 * Holds an attendance record list response: a success flag and a ResultBean whose records list has
 * one RecordsBean per entry. Each entry carries user id, name, avatar, org text, a show text and
 * its own nested person list. Unlike the daily bean it has no message field, and it has no
 * setters, so unfilled fields stay false or null.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * attendStatistics/getData 接口的返回
 */
public class AttanceDebuffListBean {
    private boolean success;
    private AttanceDebuffListBean.ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public AttanceDebuffListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Null rather than empty when the response has no records.
         */
        private List<AttanceDebuffListBean.ResultBean.RecordsBean> records;

        public List<AttanceDebuffListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String avatar;
            private String realname;
            private String orgIdText;
            private String showText;
            /**
             * Nested per-record list of UserNomalBean, independent of the other records' lists;
             * may be null.
             */
            private List<UserNomalBean> personList;
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public String getRealname() {
                return realname;
            }

            public String getOrgIdText() {
                return orgIdText;
            }

            public String getShowText() {
                return showText;
            }

            public List<UserNomalBean> getPersonList() {
                return personList;
            }

            public String getUserId() {
                return userId;
            }
        }
    }
}
