package com.selnono.yunnanproperty2019.mine_approvel;

/**
 * 活体检测的人脸采集界面：与MyFaceDetectExpActivity相同，结果码501带回faceBmpStr
 */
public class MyFaceLivenessActivity extends MyFaceDetectExpActivity {
}
