/*
 * Stores each menu group as a Gson JSON array of MenuItem under its own SharedPreferences key, and
 * reads it back into a fresh list on each call. hasEverInit checks only the favorite key, and init
 * writes empty arrays for both groups so that later checks see the store as set up.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.new_homepage.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页菜单的本地保存：常用应用（favorite）和其余应用（cold_weapon）各存一份列表，
 * 键为"HomePageMenu"加分组名，首页取菜单后也写入这两个键
 */
public class MenuHelper {
    public static final String GROUP_FAVORITE = "favorite";
    public static final String GROUP_COLD_WEAPON = "cold_weapon";
    private static final String PREFER_KEY = "HomePageMenu";

    private static SharedPreferences share() {
        return InfoSharedPreferences.share(MyApplication.getContext());
    }

    //是否已经初始化过菜单列表
    public static boolean hasEverInit() {
        return share().contains(PREFER_KEY + GROUP_FAVORITE);
    }

    //初始化为空列表，首页从服务器取到菜单后填入
    public static void init() {
        savePreferList(GROUP_FAVORITE, new ArrayList<MenuItem>());
        savePreferList(GROUP_COLD_WEAPON, new ArrayList<MenuItem>());
    }

    public static List<MenuItem> getPreferFavoriteList() {
        return getPreferList(GROUP_FAVORITE);
    }

    public static List<MenuItem> getPreferColdWeaponList() {
        return getPreferList(GROUP_COLD_WEAPON);
    }

    private static List<MenuItem> getPreferList(String group) {
        String json = share().getString(PREFER_KEY + group, null);
        // A missing key gives null json, and Gson parses a stored "null" to null. Both cases end
        // as an empty ArrayList, so callers never get null.
        List<MenuItem> list = json == null ? null : new Gson().<List<MenuItem>>fromJson(json, new TypeToken<List<MenuItem>>() {
        }.getType());
        return list == null ? new ArrayList<MenuItem>() : list;
    }

    public static void savePreferList(String group, List<MenuItem> list) {
        // commit writes synchronously and blocks until the data is stored, so a read right after
        // it sees the new list.
        share().edit().putString(PREFER_KEY + group, new Gson().toJson(list)).commit();
    }
}
