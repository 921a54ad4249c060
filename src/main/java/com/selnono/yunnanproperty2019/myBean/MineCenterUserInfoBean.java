/*
 * Holds a user profile response as a ResultBean of six strings and one int, sex, all exposed
 * through getters with no setters.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * person/getUserInfo 接口的返回
 */
public class MineCenterUserInfoBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String realname;
        private String avatar;
        private String nickname;
        /**
         * sex is an int, so an absent value reads 0 and can't be told apart from an explicit 0;
         * the meaning of each number is not defined in this class.
         */
        private int sex;
        private String workSignature;
        private String phone;
        private String email;

        public String getRealname() {
            return realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSex() {
            return sex;
        }

        public String getWorkSignature() {
            return workSignature;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }
    }
}
