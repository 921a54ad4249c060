// Stand-in for the TitleBar library (com.hjq.bar), which no registry here serves: a bar with a back text on the left,
// the title in the middle and a right text (set in code or by the layout's app:rightTitle), drawn in the global style,
// calling its OnTitleBarListener on clicks.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hjq.bar.style.TitleBarLightStyle;

public class TitleBar extends FrameLayout {
    private static TitleBarLightStyle sStyle;

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public static void initStyle(TitleBarLightStyle style) {
        sStyle = style;
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TitleBarLightStyle style = sStyle != null ? sStyle : new TitleBarLightStyle(context);
        setBackgroundColor(style.getBackgroundColor());
        mLeftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, style.getTextColor());
        mTitleView = addText(Gravity.CENTER, style.getTextColor());
        mRightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, style.getTextColor());
        mLeftView.setText("返回");
        // Only app:rightTitle is read from the layout in this stub, unlike the library, which also
        // reads attributes such as app:title and app:leftTitle.
        int rightTitle = getResources().getIdentifier("rightTitle", "attr", context.getPackageName());
        if (attrs != null && rightTitle != 0) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{rightTitle});
            mRightView.setText(array.getText(0));
            array.recycle();
        }
        mLeftView.setOnClickListener(v -> {
            if (mListener != null) mListener.onLeftClick(v);
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) mListener.onRightClick(v);
        });
    }

    private TextView addText(int gravity, int color) {
        TextView view = new TextView(getContext());
        view.setTextColor(color);
        view.setTextSize(16);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public TitleBar setRightTitle(CharSequence title) {
        mRightView.setText(title);
        return this;
    }

    public CharSequence getRightTitle() {
        return mRightView.getText();
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }
}
