/*
 * Plain data holder for one homepage menu entry: its name, icon path, permission flag and several
 * descriptive fields, set one by one through setters.
 */
package com.selnono.yunnanproperty2019.new_homepage.entity;

/**
 * 首页菜单的一项
 */
public class MenuItem {
    private boolean hasRight;
    private String name;
    /**
     * Holds either a path relative to the server's icon prefix or the marker "add", which
     * MenuRecyclerGridAdapter draws as a local plus image.
     */
    private String icon;
    private int itemId;
    private String desc;
    private String group;
    private boolean ifOcApply;
    private boolean ifOftenUse;
    private String gnType;

    public boolean isHasRight() {
        return hasRight;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setIfOcApply(boolean ifOcApply) {
        this.ifOcApply = ifOcApply;
    }

    public void setIfOftenUse(boolean ifOftenUse) {
        this.ifOftenUse = ifOftenUse;
    }

    public void setGnType(String gnType) {
        this.gnType = gnType;
    }
}
