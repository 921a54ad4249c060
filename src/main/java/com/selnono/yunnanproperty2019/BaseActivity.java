/*
 * Base class for screens. It registers each activity with ActivityManager in onCreate and removes
 * it in onDestroy, and it sets the content view from the layout id the subclass returns. It also
 * provides a title bar whose left button finishes the screen, and a centered text overlay, added
 * lazily, for empty or failed loads. A click listener in it drops repeated clicks that come within
 * one second.
 */
package com.selnono.yunnanproperty2019;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 所有界面的基类：布局由initLayout()给出，统一标题栏、空数据/加载失败提示和防重复点击
 */
public abstract class BaseActivity extends AppCompatActivity {
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering puts this screen at the top of ActivityManager's list, which the permission,
        // settings, download and shortcut helpers in MyXHViewHelper use as their Context.
        ActivityManager.getInstance().addActivity(this);
        setContentView(initLayout());
    }

    @Override
    protected void onDestroy() {
        // When the activity is already finishing or changing configuration, popOneActivity only
        // removes the entry and does not call finish again.
        ActivityManager.getInstance().popOneActivity(this);
        super.onDestroy();
    }

    protected abstract int initLayout();

    //设置标题栏标题，左侧返回关闭当前界面
    public void setActionbarInfo(String title) {
        // The layout must contain a TitleBar with id xh_actionbar; otherwise titleBar is null and
        // the next line throws.
        TitleBar titleBar = findViewById(R.id.xh_actionbar);
        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    //"success"隐藏提示，"empty"显示暂无数据，"error"显示加载失败
    public void setErrorEmptyLyt(String state) {
        // The overlay is created once per activity and added to android.R.id.content, so it sits
        // on top of the inflated layout; later calls only change its text and visibility.
        if (stateView == null) {
            stateView = new TextView(this);
            stateView.setGravity(Gravity.CENTER);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if ("empty".equals(state)) {
            stateView.setText("暂无数据");
            stateView.setVisibility(View.VISIBLE);
        } else if ("error".equals(state)) {
            stateView.setText("加载失败");
            stateView.setVisibility(View.VISIBLE);
        } else {
            // Every other state, including null and "success", hides the overlay.
            stateView.setVisibility(View.GONE);
        }
    }

    /**
     * 防止重复点击：间隔内的再次点击不响应
     */
    public static abstract class OnSingleClickListener implements View.OnClickListener {
        /**
         * Each listener instance keeps its own lastClickTime, so the one-second throttle applies
         * per listener, not across the app.
         */
        private static final long MIN_CLICK_DELAY_TIME = 1000;
        /**
         * Starting at minus the delay lets the very first click through even when elapsedRealtime
         * is still under one second.
         */
        private long lastClickTime = -MIN_CLICK_DELAY_TIME;

        @Override
        public void onClick(View v) {
            // elapsedRealtime is monotonic, so changing the wall clock does not affect the
            // throttle. For clicks at 5000 and 5600 ms only the first runs; a click at 6000 ms
            // runs again.
            long now = SystemClock.elapsedRealtime();
            if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = now;
                onSingleClick(v);
            }
        }

        public abstract void onSingleClick(View v);
    }
}
