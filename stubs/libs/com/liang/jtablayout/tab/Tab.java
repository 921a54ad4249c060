// Stand-in for JTabLayout (com.liang), which no registry here serves: one tab of a JTabLayout, the text it shows.
package com.liang.jtablayout.tab;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class Tab extends TextView {

    public Tab(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(15);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public Tab setTitle(CharSequence title) {
        setText(title);
        return this;
    }
}
