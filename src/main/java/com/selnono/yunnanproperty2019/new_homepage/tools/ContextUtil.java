/*
 * Returns the application-wide Context held by MyApplication, for helpers that have no Context of
 * their own.
 */
package com.selnono.yunnanproperty2019.new_homepage.tools;

import android.content.Context;

import com.selnono.yunnanproperty2019.MyApplication;

/**
 * 给没有Context的工具类取应用的Context
 */
public class ContextUtil {

    public static Context getContext() {
        return MyApplication.getContext();
    }
}
