/*
 * Holds one department record as public string fields with no accessors, plus a linked
 * LoginRolesInfoBean.
 */
package com.selnono.yunnanproperty2019.myBean;

public class LoginDepartInfoBean {

    public String departid;
    public String departName;
    public String departNameAbbr;
    public String departNameEn;
    public String parentId;
    public String orgCode;
    public String orgType;
    public String mobile;
    public String fax;
    public String address;
    public String memo;
    public String status;
    public String delFlag;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    /**
     * departOrder is a string, so sorting by it is textual: "10" comes before "9" unless it is
     * parsed to a number first.
     */
    public String departOrder;
    public String description;
    public String officeType;

    public LoginRolesInfoBean loginRolesInfoBean;//额外增加的对象
}
