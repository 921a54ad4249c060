/*
 * Describes one approval step: its approver, copied users and settings, stored through get and set
 * pairs. Fields start with fixed defaults, so a new instance already carries values before any
 * setter runs.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.ArrayList;
import java.util.List;

public class ContractApprvelPersonBean {

    /**
     * insiderUserId starts empty, nodeKind starts as "check", type as "type" and ways as "2";
     * level and overHandleHour start at 0. A new bean that is sent unchanged sends these values.
     */
    private String insiderUserId = "";
    private int level;
    private String nodeKind = "check";
    private int overHandleHour;
    private String type = "type";
    private String ways = "2";


    /**
     * Both start as empty objects, so their getters return non-null until a setter passes null.
     * setCopyList replaces the list rather than copying into it.
     */
    private List<UserNomalBean> copyList = new ArrayList<>();
    private UserNomalBean spPerson = new UserNomalBean();


    public void setSpPerson(UserNomalBean spPerson) {
        this.spPerson = spPerson;
    }

    public UserNomalBean getSpPerson() {
        return this.spPerson;
    }

    public List<UserNomalBean> getCopyList() {
        return copyList;
    }

    public void setCopyList(List<UserNomalBean> copyList) {
        this.copyList = copyList;
    }

    public String getInsiderUserId() {
        return insiderUserId;
    }

    public void setInsiderUserId(String insiderUserId) {
        this.insiderUserId = insiderUserId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNodeKind() {
        return nodeKind;
    }

    public void setNodeKind(String nodeKind) {
        this.nodeKind = nodeKind;
    }

    public int getOverHandleHour() {
        return overHandleHour;
    }

    public void setOverHandleHour(int overHandleHour) {
        this.overHandleHour = overHandleHour;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWays() {
        return ways;
    }

    public void setWays(String ways) {
        this.ways = ways;
    }
}
