// Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the list popup of asCenterList, asBottomList
// and asAttachList. It shows an optional title and one TextView per item in a vertical list (in the middle, at the
// bottom, or under the view it is attached to); a click on an item calls onSelect(position, text) and dismisses,
// a click beside the list dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class ListPopupView extends BasePopupView {
    public static final int CENTER = 0;
    public static final int BOTTOM = 1;
    public static final int ATTACH = 2;

    private final int position;
    private final String title;
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener listener;
    private boolean darkTheme;
    private boolean autoDismiss = true;
    private View atView;

    public ListPopupView(Context context, int position, String title, String[] data, int[] iconIds,
                         OnSelectListener listener) {
        super(context);
        this.position = position;
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.listener = listener;
        setBackgroundColor(position == ATTACH ? Color.TRANSPARENT : 0x80000000);
        // 点击列表外面关闭
        setOnClickListener(v -> dismiss());
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setAtView(View atView) {
        this.atView = atView;
    }

    @Override
    protected void onCreate() {
        int textColor = darkTheme ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33);
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(darkTheme ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE);
        list.setClickable(true);
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setTextColor(textColor);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(padding, padding, padding, padding);
            list.addView(titleView);
        }
        for (int i = 0; i < data.length; i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setTextColor(textColor);
            item.setTextSize(16);
            item.setGravity(position == ATTACH ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                item.setCompoundDrawablePadding(padding / 2);
            }
            item.setOnClickListener(v -> {
                if (autoDismiss) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onSelect(index, data[index]);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        FrameLayout.LayoutParams params;
        if (position == CENTER) {
            params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        } else if (position == BOTTOM) {
            params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.START);
            // The list always opens below atView, with no check that it fits; XPopup's attach
            // popups open above the view when there is too little room below it.
            if (atView != null) {
                // 显示在依附的控件下方
                int[] location = new int[2];
                atView.getLocationInWindow(location);
                params.leftMargin = location[0];
                params.topMargin = location[1] + atView.getHeight();
            }
        }
        addView(scroll, params);
    }
}
