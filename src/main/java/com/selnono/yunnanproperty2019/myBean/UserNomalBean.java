/*
 * Read-only person holder for an id, a name and an avatar.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 人员：头像、姓名和id；还没选人时头像是"empty"（不加载）
 */
public class UserNomalBean {
    private String userId;
    private String realname;
    /**
     * Starts as the literal "empty" rather than null, and no setter here changes it.
     */
    private String avatar = "empty";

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
