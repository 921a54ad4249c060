// Stand-in for the Baidu face SDK, which no registry here serves: its face detect screen, the base of the app's
// MyFaceDetectExpActivity. The SDK's licence is refused (see FaceSDKManager), so the screen says so and no detection
// ever completes: onDetectCompletion is not called. The app's result (code 501 with faceBmpStr) is returned by the host.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceDetectActivity extends Activity {
    // 检测是否已完成
    protected boolean mIsCompletion = false;
    // 检测到的人脸图片（Base64）
    protected String faceBmpStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setText("人脸识别授权失败，无法检测");
        setContentView(tipView);
    }

    /**
     * 检测结束时的回调：成功时保存人脸图片
     */
    public void onDetectCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageCropMap) {
        if (status == FaceStatusEnum.OK && base64ImageCropMap != null && !base64ImageCropMap.isEmpty()) {
            faceBmpStr = base64ImageCropMap.values().iterator().next();
            mIsCompletion = true;
        }
    }
}
