// Stand-in for CalendarView (com.haibin.calendarview), which no registry here serves: the layout that holds the
// CalendarView. The stand-in's calendar always shows the whole month, so it is always expanded.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 展开到整月：这里的日历总是整月显示 */
    public void expand() {
    }
}
