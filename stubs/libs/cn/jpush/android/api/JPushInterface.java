// Stand-in for the JPush Android SDK, which no registry here serves. There is no push service to register with,
// so the device gets no registration id: getRegistrationID answers "" as the SDK does before registering.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
