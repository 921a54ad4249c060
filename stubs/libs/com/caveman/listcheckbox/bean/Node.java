// Stand-in for ListCheckBox (com.caveman.listcheckbox), which no registry here serves: a node of the tree that
// ListViewAdapter shows, with its children, whether it is expanded and whether it is checked.
package com.caveman.listcheckbox.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private final String id;
    private final String pid;
    private final String name;
    private final List<Node> children = new ArrayList<>();
    private int level;
    private boolean expand;
    private boolean checked;

    public Node(Item item) {
        id = item.getId();
        pid = item.getPId();
        name = item.getName();
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public List<Node> getChildren() {
        return children;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
