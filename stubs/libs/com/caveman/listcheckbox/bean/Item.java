// Stand-in for ListCheckBox (com.caveman.listcheckbox), which no registry here serves: one entry of the tree the app
// hands to ListViewAdapter, tied to its parent by pId.
package com.caveman.listcheckbox.bean;

public class Item {
    private final String id;
    private final String pId;
    private final String name;
    private final String type;

    public Item(String id, String pId, String name, String type) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getPId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
