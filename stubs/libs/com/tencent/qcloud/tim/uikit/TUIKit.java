// Stand-in for Tencent TUIKit, which no registry here serves, on the in-process IM that stands in for the IM SDK
// (com.tencent.imsdk.v2.V2TIMManager). It keeps the settings and the application context, and login keeps the user
// for the IM (the user signature is not checked: there is no IM server to check it).
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();
    private static Context sAppContext;

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        if (userid == null || userid.isEmpty()) {
            callback.onError("TUIKit", 6017, "userID is empty");
            return;
        }
        V2TIMManager.login(userid);
        callback.onSuccess(null);
    }
}
