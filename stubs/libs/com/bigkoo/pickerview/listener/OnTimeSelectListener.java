// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: called with the chosen
// date when the time picker is confirmed; v is the view its show(View) was given.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
