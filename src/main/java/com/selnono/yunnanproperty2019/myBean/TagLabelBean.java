/*
 * Holds a title and a type. type has a setter but no getter, so only title can be read back.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 视频标签和范围的一项
 */
public class TagLabelBean {
    private String title;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
