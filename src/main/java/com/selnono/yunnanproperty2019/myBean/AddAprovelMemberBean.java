/*
 * Holds one chosen approver's id, name and image. img has no setter, so a bean built in code keeps
 * it null unless it is filled by reflection.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 报销时自选的审批人
 */
public class AddAprovelMemberBean {
    private String userId;
    private String realName;
    private String img;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImg() {
        return img;
    }
}
