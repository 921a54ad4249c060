// Stand-in for CalendarView (com.haibin.calendarview), which no registry here serves: a month grid, a row of weekday
// names and six rows of seven days. Each day of the month is a TextView tagged "year-month-day" (unpadded, e.g.
// "2024-5-9") showing the day and its mark (addSchemeDate: scheme text under the day in the scheme colour); the
// selected day has the theme colour behind it. Clicking a day within setRange selects it and calls
// onCalendarSelect(day, true), outside it onCalendarOutOfRange. scrollToPre/Next, scrollToCalendar and a swipe
// (when the month view is scrollable) turn the month and call onMonthChange. getCurYear/Month/Day are today.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final TextView[] cells = new TextView[42];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final GestureDetector gestureDetector;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private int minDate = 19000101;
    private int maxDate = 21001231;
    private int selectedThemeColor = Color.rgb(0xDC, 0xDC, 0xDC);
    private int schemeColor = Color.RED;
    private boolean monthViewScrollable = true;
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener calendarSelectListener;

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            week.addView(cell(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            ((TextView) week.getChildAt(week.getChildCount() - 1)).setText(name);
        }
        addView(week);
        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 7; column++) {
                TextView cell = cell();
                cells[row * 7 + column] = cell;
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!monthViewScrollable || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }
        });
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        render();
    }

    private TextView cell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        return cell;
    }

    private Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        Calendar scheme = schemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    private static int number(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            // Cells before the 1st and after the last day stay blank and unclickable. The
            // library's month view by default fills them with the neighbouring months' days.
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            final Calendar calendar = day(shownYear, shownMonth, dayOfMonth);
            boolean isSelected = calendar.toString().equals(selected.toString());
            String text = String.valueOf(dayOfMonth);
            if (calendar.getScheme() != null) {
                int color = calendar.getSchemeColor() != 0 ? calendar.getSchemeColor() : schemeColor;
                text += String.format("<br><small><font color='#%06X'>%s</font></small>", color & 0xFFFFFF,
                        calendar.getScheme());
            }
            cell.setText(Html.fromHtml(text));
            cell.setTag(shownYear + "-" + shownMonth + "-" + dayOfMonth);
            cell.setBackgroundColor(isSelected ? selectedThemeColor : Color.TRANSPARENT);
            cell.setOnClickListener(v -> {
                int number = number(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                if (number < minDate || number > maxDate) {
                    if (calendarSelectListener != null) {
                        calendarSelectListener.onCalendarOutOfRange(calendar);
                    }
                    return;
                }
                selected = calendar;
                render();
                if (calendarSelectListener != null) {
                    calendarSelectListener.onCalendarSelect(calendar, true);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = number(minYear, minMonth, minDay);
        maxDate = number(maxYear, maxMonth, maxDay);
    }

    /** 选中日期的背景色和日期标记的默认颜色 */
    public void setThemeColor(int selectedThemeColor, int schemeColor) {
        this.selectedThemeColor = selectedThemeColor;
        this.schemeColor = schemeColor;
        render();
    }

    /** 左右滑动是否翻月 */
    public void setMonthViewScrollable(boolean monthViewScrollable) {
        this.monthViewScrollable = monthViewScrollable;
    }

    /** 这里的日历没有年视图，此设置没有作用 */
    public void setYearViewScrollable(boolean yearViewScrollable) {
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    /** 以 Calendar.toString() 为键的日期标记 */
    public void addSchemeDate(Map<String, Calendar> schemeDates) {
        // The map's own keys are ignored and each mark is filed under its day's toString(). The
        // library keeps the map as given and looks marks up by that string, so there a mark stored
        // under any other key never shows.
        for (Calendar calendar : schemeDates.values()) {
            schemes.put(calendar.toString(), calendar);
        }
        render();
    }

    public void update() {
        render();
    }

    private void showMonth(int year, int month) {
        if (number(year, month, 31) < minDate || number(year, month, 1) > maxDate) {
            return;
        }
        // Turning the month leaves the selection where it was. In its default select mode the
        // library selects a day of the new month, the 1st or today, and reports it through
        // onCalendarSelect with isClick false.
        boolean changed = year != shownYear || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        render();
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    public void scrollToNext() {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    public void scrollToPre() {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    /** 翻到这一天所在的月并选中它（范围外的日期不理会） */
    public void scrollToCalendar(int year, int month, int day) {
        int number = number(year, month, day);
        if (number < minDate || number > maxDate) {
            return;
        }
        selected = day(year, month, day);
        showMonth(year, month);
        render();
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, false);
        }
    }
}
