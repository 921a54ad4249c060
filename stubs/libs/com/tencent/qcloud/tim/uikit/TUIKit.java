// Stand-in for Tencent TUIKit, which no registry here serves, on an IM SDK whose native code can't load on the JVM.
// It hands out the settings object the app fills; there is no IM server to start.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
    }
}
