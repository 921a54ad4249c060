// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: called whenever a column
// of the time picker is turned to another value.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
