// Stand-in for ListCheckBox (com.caveman.listcheckbox), which no registry here serves: called when a node's check box
// is checked or unchecked, with the node's id, its parent's id and its position in the list.
package com.caveman.listcheckbox.listener;

public interface OnTreeNodeCheckedChangeListener {
    void onCheckChange(String id, String pId, int position, boolean isChecked);
}
