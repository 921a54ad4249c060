/*
 * Unlike the other beans here, it has setters as well as getters, so code can build and change
 * instances directly, not only read them.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 名称和id，选择器的一项（小区、门禁、人员等）
 */
public class NameIDBean {
    private String name;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
