// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the time picker. One
// NumberPicker column each for year, month (1-12), day, hour, minute and second, as setType shows them, tagged
// "year", "month", "day", "hour", "minute" and "second". It starts at now, kept inside setRangDate's range;
// "确定" calls onTimeSelect with the date the columns show (hidden columns keep the starting value), kept inside
// the range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};

    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;
    private final Calendar start;
    private final Calendar end;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] columns = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, Calendar start, Calendar end, boolean isDialog, boolean outSideCancelable,
                          View.OnClickListener cancelListener) {
        super(context, isDialog, outSideCancelable, cancelListener);
        this.listener = listener;
        this.changeListener = changeListener;
        this.start = start;
        this.end = end;
        clamp(current);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < 6; i++) {
            if (type != null && !type[i]) {
                continue;
            }
            NumberPicker column = new NumberPicker(context);
            column.setTag(TAGS[i]);
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            int min = current.getActualMinimum(FIELDS[i]) + offset;
            int max = current.getActualMaximum(FIELDS[i]) + offset;
            if (FIELDS[i] == Calendar.YEAR) {
                min = start != null ? start.get(Calendar.YEAR) : 1900;
                max = end != null ? end.get(Calendar.YEAR) : 2100;
            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                // The day column always runs to 31, and the date is cut back only when getDate
                // reads it. The library's time picker instead shrinks its day wheel to the days of
                // the chosen month, leap years included.
                max = 31;
            }
            column.setMinValue(min);
            column.setMaxValue(max);
            column.setValue(current.get(FIELDS[i]) + offset);
            column.setOnValueChangedListener((picker, oldValue, newValue) -> {
                if (this.changeListener != null) {
                    this.changeListener.onTimeSelectChanged(getDate());
                }
            });
            columns[i] = column;
            row.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        addContent(row);
    }

    /** 各列当前显示的时间，日超过当月天数时取当月最后一天，超出范围时取范围的边界 */
    private Date getDate() {
        Calendar calendar = (Calendar) current.clone();
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (columns[i] != null) {
                int value = columns[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    value = Math.min(value, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
                calendar.set(FIELDS[i], value);
            }
        }
        // Out-of-range values are pulled back to the edge of setRangDate's range only here. The
        // library instead limits the month, day and time wheels in the range's first and last
        // year, so such values cannot be picked.
        clamp(calendar);
        return calendar.getTime();
    }

    private void clamp(Calendar calendar) {
        if (start != null && calendar.before(start)) {
            calendar.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && calendar.after(end)) {
            calendar.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    protected void onSubmit(View clickView) {
        if (listener != null) {
            listener.onTimeSelect(getDate(), clickView);
        }
    }
}
