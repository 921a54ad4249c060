// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves: the options picker. Its
// column is a vertical list of TextViews, one per item of setPicker; a click on an item chooses it (the first is
// chosen at first), and "确定" calls onOptionsSelect(chosen index, 0, 0, the view show was given, or null).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final LinearLayout column;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context, false, true, null);
        this.listener = listener;
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setTag("options1");
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column);
        addContent(scroll);
    }

    public void setPicker(List<T> items) {
        column.removeAllViews();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(String.valueOf(items.get(i)));
            item.setTextSize(16);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> select(index));
            column.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        select(0);
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < column.getChildCount(); i++) {
            TextView item = (TextView) column.getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(i == index ? Color.BLACK : Color.GRAY);
            item.setBackgroundColor(i == index ? Color.rgb(0xEE, 0xEE, 0xEE) : Color.TRANSPARENT);
        }
    }

    @Override
    protected void onSubmit(View clickView) {
        if (listener != null && column.getChildCount() > 0) {
            listener.onOptionsSelect(selected, 0, 0, clickView);
        }
    }
}
