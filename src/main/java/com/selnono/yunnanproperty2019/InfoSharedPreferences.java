/*
 * Static helpers that read and write string values in one SharedPreferences file, named "date",
 * through share. Every getter returns null when its key is missing, except getMyvalueWithKey. Only
 * setName writes synchronously.
 */
package com.selnono.yunnanproperty2019;

import android.content.Context;
import android.content.SharedPreferences;

public class InfoSharedPreferences {

    public static SharedPreferences share(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so the file belongs to this app.
        return context.getSharedPreferences("date", 0);
    }

    public static Object getName(Context context) {
        return share(context).getString("name", null);
    }

    public static boolean setName(String name, Context context) {
        SharedPreferences.Editor edit = share(context).edit();
        edit.putString("name", name);
        // commit writes before returning and reports success. The other setters use apply, which
        // writes in the background and returns nothing.
        return edit.commit();// 马上提示
    }

    public static String getPswd(Context context) {
        return share(context).getString("pswd", null);
    }

    public static void setPswd(String pswd, Context context) {
        SharedPreferences.Editor edit = share(context).edit();
        edit.putString("pswd", pswd);
        edit.apply();// 不马上提示
    }

    public static String getSex(Context context) {
        return share(context).getString("sex", null);
    }

    public static void setSex(String sex, Context context) {
        SharedPreferences.Editor edit = share(context).edit();
        edit.putString("sex", sex);
        edit.apply();// 不马上提示
    }

    public static String getAge(Context context) {
        return share(context).getString("age", null);
    }

    //初始化蓝牙使用
    public static void setMyKeyAndValue(String Key, String Value, Context context) {
        SharedPreferences.Editor edit = share(context).edit();
        edit.putString(Key, Value);
        edit.apply();// 不马上提示
    }

    //初始化蓝牙使用
    public static String getMyvalueWithKey(String Key, Context context) {
        // A missing key yields the key itself as the default. For example, asking for
        // "BlueTypeAndAction" before anything is stored returns "BlueTypeAndAction".
        return share(context).getString(Key, Key);
    }

    public static void setAge(String age, Context context) {
        SharedPreferences.Editor edit = share(context).edit();
        edit.putString("age", age);
        edit.apply();// 不马上提示
    }
}
