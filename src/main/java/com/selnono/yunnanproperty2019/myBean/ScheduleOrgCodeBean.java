/*
 * Mutable holder for one department, with three strings that each have a getter and setter and
 * stay null until set, so a bean can be built by hand, for example copied from a department-tree
 * node.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 考勤规则的适用部门（字段同部门树：departId、departName、orgCode）
 */
public class ScheduleOrgCodeBean {
    private String departId;
    private String departName;
    private String orgCode;

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
