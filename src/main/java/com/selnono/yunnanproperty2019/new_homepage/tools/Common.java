/*
 * Holds shared constants, such as the notification name for refreshing main list data.
 */
package com.selnono.yunnanproperty2019.new_homepage.tools;

public class Common {

    public static class Notification {
        public static final String NOTIFY_REFRESH_MAIN_LIST_DATA = "refreshMainListData";
    }
}
