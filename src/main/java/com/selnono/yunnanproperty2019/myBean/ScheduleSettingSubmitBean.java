/*
 * Collects the settings of a work rule as Strings and lists, each with a plain getter and setter
 * and no validation. Scalars and lists stay null until set, and setters keep the caller's list
 * reference rather than copying it. The element types ClockSbBean, ScheduleOrgCodeBean,
 * ScheduleWorkRuleWhiteListBean and ScheduleWorkRuleLocationListBean are separate beans stored
 * here as given.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

public class ScheduleSettingSubmitBean {

    /**
     * Yes/no style value kept as text, so callers compare strings and must allow for null.
     */
    private String mustPhoto;
    private String ruleName;
    /**
     * Day entries are plain Strings, and no format or range is enforced here.
     */
    private List<String> dayScope;
    private String ruleType;
    private String shiftId;
    private String shiftName;
    private String workRuleId;
    /**
     * Rest entries and workRuleSpecials are both List of String. Their getters differ in declared
     * return type.
     */
    private List<String> workRuleRests;
    private List<ScheduleWorkRuleWhiteListBean> workRuleWhiteList;
    /**
     * Holds ClockSbBean elements despite the field name, so a caller reading this list gets that
     * type back.
     */
    private List<ClockSbBean> workRuleWifiBlueList;
    private List<String> workRuleSpecials;
    private List<ScheduleOrgCodeBean> orgCode;
    private List<ScheduleWorkRuleLocationListBean> workRuleLocationList;

    public String getMustPhoto() {
        return mustPhoto;
    }

    public void setMustPhoto(String mustPhoto) {
        this.mustPhoto = mustPhoto;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getShiftName() {
        return shiftName;
    }

    public void setShiftName(String shiftName) {
        this.shiftName = shiftName;
    }

    public String getWorkRuleId() {
        return workRuleId;
    }

    public void setWorkRuleId(String workRuleId) {
        this.workRuleId = workRuleId;
    }

    public List<String> getDayScope() {
        return dayScope;
    }

    public void setDayScope(List<String> dayScope) {
        this.dayScope = dayScope;
    }

    public List<ScheduleOrgCodeBean> getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(List<ScheduleOrgCodeBean> orgCode) {
        this.orgCode = orgCode;
    }

    public List<ScheduleWorkRuleLocationListBean> getWorkRuleLocationList() {
        return workRuleLocationList;
    }

    public void setWorkRuleLocationList(List<ScheduleWorkRuleLocationListBean> workRuleLocationList) {
        this.workRuleLocationList = workRuleLocationList;
    }

    /**
     * Declared to return List<?>, although the field is List of String. Elements read through this
     * getter come back as Object and need a cast, while setWorkRuleRests still requires a List of
     * String.
     */
    public List<?> getWorkRuleRests() {
        return workRuleRests;
    }

    public void setWorkRuleRests(List<String> workRuleRests) {
        this.workRuleRests = workRuleRests;
    }

    public List<String> getWorkRuleSpecials() {
        return workRuleSpecials;
    }

    public void setWorkRuleSpecials(List<String> workRuleSpecials) {
        this.workRuleSpecials = workRuleSpecials;
    }

    public List<ScheduleWorkRuleWhiteListBean> getWorkRuleWhiteList() {
        return workRuleWhiteList;
    }

    public void setWorkRuleWhiteList(List<ScheduleWorkRuleWhiteListBean> workRuleWhiteList) {
        this.workRuleWhiteList = workRuleWhiteList;
    }

    public List<ClockSbBean> getWorkRuleWifiBlueList() {
        return workRuleWifiBlueList;
    }

    public void setWorkRuleWifiBlueList(List<ClockSbBean> workRuleWifiBlueList) {
        this.workRuleWifiBlueList = workRuleWifiBlueList;
    }
}
