// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: called when an item of a list popup is picked.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
