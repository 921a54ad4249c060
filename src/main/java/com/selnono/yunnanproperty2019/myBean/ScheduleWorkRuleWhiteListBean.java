/*
 * Mutable person holder with id, label and avatar strings, each with a getter and setter. One type
 * serves every person role listed above, and any field that is not set stays null.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 人员：考勤规则白名单、加班人员、日报接收人（字段同人员选择：id、label、avatar）
 */
public class ScheduleWorkRuleWhiteListBean {
    private String id;
    private String label;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
