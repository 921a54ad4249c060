/*
 * Holds a success flag, message and a ResultBean with two separate lists, auditors and ccs.
 * Auditor entries carry a user id along with name and avatar, while cc entries carry only name and
 * avatar. The auditors list and each auditor's fields have setters, so they can be replaced or
 * edited after being filled; the ccs list and its entries are read-only.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * apply/getAuditorAndCc 接口的返回
 */
public class AuditorAndCcBean {
    private AuditorAndCcBean.ResultBean result;
    private boolean success;
    private String message;

    public AuditorAndCcBean.ResultBean getResult() {
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public static class ResultBean {
        private List<AuditorAndCcBean.ResultBean.CcsBean> ccs;
        private List<AuditorAndCcBean.ResultBean.AuditorsBean> auditors;

        public List<AuditorAndCcBean.ResultBean.CcsBean> getCcs() {
            return ccs;
        }

        public List<AuditorAndCcBean.ResultBean.AuditorsBean> getAuditors() {
            return auditors;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through
         * getAuditors; passing null makes getAuditors return null.
         */
        public void setAuditors(List<AuditorAndCcBean.ResultBean.AuditorsBean> auditors) {
            this.auditors = auditors;
        }

        /**
         * Mutable entry: each field can be overwritten through its setter, for example to build an
         * auditor entry in code.
         */
        public static class AuditorsBean {
            private String realname;
            private String userId;
            private String avatar;

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * Has no userId and no setters, so cc entries can only be read.
         */
        public static class CcsBean {
            private String realname;
            private String avatar;

            public String getRealname() {
                return realname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
