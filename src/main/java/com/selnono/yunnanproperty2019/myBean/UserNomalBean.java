package com.selnono.yunnanproperty2019.myBean;

/**
 * 人员：头像、姓名和id
 */
public class UserNomalBean {
    private String userId;
    private String realname;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }
}
