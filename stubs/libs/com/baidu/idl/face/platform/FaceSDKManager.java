// Stand-in for the Baidu face SDK, which no registry here serves: the SDK entry point. Its licence check stays in
// force: a licence is issued by Baidu for one app and signed by it, and nothing here can pass that check (no key is
// made), so initialize refuses every licence, as the SDK does for a wrong one, and the detect screen detects no face.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static final FaceSDKManager instance = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return instance;
    }

    /**
     * 授权初始化：授权校验不通过（没有能通过校验的授权），SDK保持未授权状态
     */
    public void initialize(Context context, String licenseID, String licenseFileName) {
        Log.e("FaceSDKManager", "授权校验失败，人脸识别不可用: " + licenseID + " / " + licenseFileName);
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }
}
