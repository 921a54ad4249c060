// Stand-in for Tencent TUIKit, which no registry here serves: the title bar of its screens, built in code: a left
// group (icon and text), the middle title and a right group (icon and text).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * Lays the bar out horizontally, and the middle title takes all the width left between the two
 * groups (weight 1). setTitle sends text to the left or right title, and to the middle one for
 * MIDDLE or null. Click listeners go on the whole left or right group.
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final LinearLayout leftGroup;
    private final LinearLayout rightGroup;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final TextView rightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        leftIcon = new ImageView(context);
        leftTitle = new TextView(context);
        leftGroup = group(leftIcon, leftTitle);
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        middleTitle.setTextSize(17);
        rightIcon = new ImageView(context);
        rightTitle = new TextView(context);
        rightGroup = group(rightIcon, rightTitle);
        addView(leftGroup);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightGroup);
    }

    private LinearLayout group(ImageView icon, TextView title) {
        LinearLayout group = new LinearLayout(getContext());
        group.setGravity(Gravity.CENTER_VERTICAL);
        group.addView(icon);
        group.addView(title);
        return group;
    }

    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    public LinearLayout getRightGroup() {
        return rightGroup;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public void setTitle(String title, POSITION position) {
        if (position == POSITION.LEFT) {
            leftTitle.setText(title);
        } else if (position == POSITION.RIGHT) {
            rightTitle.setText(title);
        } else {
            middleTitle.setText(title);
        }
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftGroup.setOnClickListener(listener);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightGroup.setOnClickListener(listener);
    }
}
