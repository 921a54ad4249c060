/*
 * Plain holder for a row name; age can be set but is never read back here.
 */
package com.selnono.yunnanproperty2019;

/**
 * 设置、消息菜单等列表的一行（名称）
 */
public class User {
    private String name;
    private String age;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
