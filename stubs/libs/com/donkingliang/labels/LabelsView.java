// Stand-in for LabelsView (com.donkingliang.labels), which no registry here serves: shows one TextView label per
// item of setLabels, laid out in wrapping rows by the FlowLayout stand-in. A click on a label selects it or takes
// its selection away (any number can be selected; selected labels are drawn in white on blue) and then calls the
// OnLabelClickListener.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends FlowLayout {
    private final List<Object> labels = new ArrayList<>();
    private final List<Integer> selects = new ArrayList<>();
    private OnLabelClickListener labelClickListener;

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        this.labels.clear();
        selects.clear();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setPadding(padding, padding / 2, padding, padding / 2);
            // Every click toggles the label, as the library's multi-select mode does. The
            // library's default select type, NONE, selects nothing on click.
            label.setOnClickListener(v -> {
                if (selects.contains(position)) {
                    selects.remove(Integer.valueOf(position));
                } else {
                    selects.add(position);
                }
                showSelects();
                if (labelClickListener != null) {
                    labelClickListener.onLabelClick(label, this.labels.get(position), position);
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
            addView(label, params);
            this.labels.add(labels.get(i));
        }
        showSelects();
    }

    private void showSelects() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            boolean selected = selects.contains(i);
            label.setSelected(selected);
            // Fixed colours stand in for the label text colour and background, which LabelsView
            // takes from its attributes.
            label.setTextColor(selected ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
            label.setBackgroundColor(selected ? Color.rgb(0x3F, 0x7F, 0xE0) : Color.rgb(0xEE, 0xEE, 0xEE));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        labelClickListener = listener;
    }

    /** 选中这些位置的标签（已选中的保持选中） */
    public void setSelects(int... positions) {
        List<Integer> list = new ArrayList<>();
        for (int position : positions) {
            list.add(position);
        }
        setSelects(list);
    }

    public void setSelects(List<Integer> positions) {
        for (Integer position : positions) {
            // This selects whatever the select type, whereas the library ignores setSelects in its
            // NONE mode.
            if (position >= 0 && position < labels.size() && !selects.contains(position)) {
                selects.add(position);
            }
        }
        showSelects();
    }

    public void clearAllSelect() {
        selects.clear();
        showSelects();
    }

    /** 选中标签的位置，按选中的先后 */
    public List<Integer> getSelectLabels() {
        return new ArrayList<>(selects);
    }

    /** 选中标签的数据，按选中的先后 */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (Integer position : selects) {
            datas.add((T) labels.get(position));
        }
        return datas;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getLabels() {
        return (List<T>) new ArrayList<>(labels);
    }
}
