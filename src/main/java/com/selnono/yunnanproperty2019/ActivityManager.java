/*
 * Keeps one process-wide, ordered list of live activities. Code without a Context can use it to
 * reach the current screen or the main screen, or to close everything. The single instance is
 * created eagerly. Activities are appended when registered, and the last element counts as the
 * current one. Closing goes through popOneActivity, which removes an entry before finishing it, so
 * the later onDestroy removal from BaseActivity finds nothing left to remove.
 */
package com.selnono.yunnanproperty2019;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Activity栈：BaseActivity创建时入栈、销毁时出栈，
 * 没有Context的地方通过getLastActivity()拿到当前界面
 */
public class ActivityManager {
    private static final ActivityManager sInstance = new ActivityManager();
    /**
     * Order matters here, because the tail of the list is treated as the current screen.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        // Removing first keeps each activity in the list at most once and moves a re-added
        // activity to the top.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    //当前（最后入栈）的Activity
    public Activity getLastActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    //主界面，没有打开时为null
    public MainActivity getMainActivity() {
        // If more than one MainActivity is registered, the earliest-registered one is returned.
        for (Activity activity : activityStack) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }

    //移除并关闭指定的Activity
    public void popOneActivity(Activity activity) {
        // Only an activity that was actually in the list is finished. One that is already
        // finishing or is being recreated for a configuration change is just dropped, so a call
        // from onDestroy during a rotation does not finish it.
        if (activityStack.remove(activity) && !activity.isFinishing()
                && !activity.isChangingConfigurations()) {
            activity.finish();
        }
    }

    //关闭所有Activity（退出登录）
    public void finishAllActivity() {
        // This loops over a copy because popOneActivity removes from the live list, which would
        // otherwise throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            popOneActivity(activity);
        }
    }
}
