/*
 * Mutable holder for ten String fields with a plain getter and setter for each. There is no
 * constructor logic and no validation, so every field stays null until its setter is called.
 */
package com.selnono.yunnanproperty2019.myBean;

public class ReceivercePushBean {

    private String detailId;
    /**
     * Flag-like values such as this one and isCsAction are kept as text, not boolean, so callers
     * must compare strings and also handle null.
     */
    private String isCanHandle;
    private String isCsAction;
    private String messageExtras;
    /**
     * The underscore names carry through to the accessors, giving getMsg_action, getMsg_show and
     * getMsg_type rather than camel-case names.
     */
    private String msg_action;
    private String msg_show;
    private String msg_type;
    private String realname;
    private String taskId;
    private String taskName;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getIsCanHandle() {
        return isCanHandle;
    }

    public void setIsCanHandle(String isCanHandle) {
        this.isCanHandle = isCanHandle;
    }

    public String getIsCsAction() {
        return isCsAction;
    }

    public void setIsCsAction(String isCsAction) {
        this.isCsAction = isCsAction;
    }

    public String getMessageExtras() {
        return messageExtras;
    }

    public void setMessageExtras(String messageExtras) {
        this.messageExtras = messageExtras;
    }

    public String getMsg_action() {
        return msg_action;
    }

    public void setMsg_action(String msg_action) {
        this.msg_action = msg_action;
    }

    public String getMsg_show() {
        return msg_show;
    }

    public void setMsg_show(String msg_show) {
        this.msg_show = msg_show;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
