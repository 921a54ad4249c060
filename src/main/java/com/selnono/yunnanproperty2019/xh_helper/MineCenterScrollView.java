/*
 * A ScrollView that reports its vertical offset to an OnScrollListener. When the content is at the
 * top, a further downward drag zooms the header view mImageView. The drag start is stored in
 * pullStartY on the first move at the top and cleared on release, when the header animates back to
 * scale 1.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 个人中心的滚动视图：回调滚动距离；在顶部继续下拉时放大头部图片，松手后复原
 */
public class MineCenterScrollView extends ScrollView {
    //下拉放大的头部，由使用者赋值
    public RelativeLayout mImageView;
    private OnScrollListener onScrollListener;
    //开始下拉时手指的位置，-1表示没有在下拉
    private float pullStartY = -1;

    public MineCenterScrollView(Context context) {
        super(context);
    }

    public MineCenterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.myOnScroll(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no header, or before the header has been laid out, touches are handled as a normal
        // scroll; the height check also keeps the scale division from dividing by zero.
        if (mImageView != null && mImageView.getHeight() > 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0) {
                        // Only the first move at the top sets the start point, so the pull is
                        // measured from where the finger was when the top was reached, not from
                        // ACTION_DOWN.
                        if (pullStartY < 0) {
                            pullStartY = ev.getY();
                        }
                        float pull = ev.getY() - pullStartY;
                        // Dragging back above the start point falls through to normal scrolling.
                        if (pull > 0) {
                            // The zoom is half the pull distance relative to the header height: a
                            // 200 px pull on a 400 px header gives 1 + 200 / 2 / 400 = 1.25.
                            float scale = 1 + pull / 2 / mImageView.getHeight();
                            mImageView.setScaleX(scale);
                            mImageView.setScaleY(scale);
                            // Consuming the event here stops the ScrollView from scrolling while
                            // the header is zooming.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    pullStartY = -1;
                    // Animates both axes back to 1 over 200 ms, whether or not a zoom took place.
                    mImageView.animate().scaleX(1).scaleY(1).setDuration(200);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void myOnScroll(int scrollY);
    }
}
