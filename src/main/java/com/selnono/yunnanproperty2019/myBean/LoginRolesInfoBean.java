/*
 * Holds one role record as public string fields with no accessors. Flags such as isSys are text,
 * so compare them with equals.
 */
package com.selnono.yunnanproperty2019.myBean;

public class LoginRolesInfoBean {

    public String roleId;
    public String roleName;
    public String roleCode;
    public String description;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public String roleType;
    public String bizScope;
    public String dataScope;
    public String isSys;
    public String orgCode;
}
