/*
 * Runs face detection and, once detection succeeds, hands the captured face image back to the
 * caller. onDetectCompletion first lets the parent activity handle the status. When the status is
 * OK and mIsCompletion is set, it puts faceBmpStr under "faceBmpStr", sets result code 501 and
 * finishes. Timeout statuses fall through with no action here. showMessageDialog's confirm button
 * returns the same result.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;

import java.util.HashMap;

public class MyFaceDetectExpActivity extends FaceDetectActivity {

    private FaceDefaultDialog mDefaultDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 检测结果返回接口，返回人脸检测过程中的状态值
     *
     * @param status
     * @param message
     * @param base64ImageCropMap
     */
    @Override
    public void onDetectCompletion(FaceStatusEnum status, String message,
                                   HashMap<String, String> base64ImageCropMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap);

        // mIsCompletion and faceBmpStr are not declared here, so they come from FaceDetectActivity
        // and hold whatever state its own handling, run just above, left.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            //将人脸图片返回给调用方
            Intent intent=new Intent();
            intent.putExtra("faceBmpStr",faceBmpStr);
            setResult(501,intent);
            finish();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
        }
    }

    private void showMessageDialog(String title, String message) {

        // The dialog is built only once, so later calls reuse the first title and message and
        // ignore the new arguments.
        if (null == mDefaultDialog) {
            FaceDefaultDialog.Builder mFaceDefaultBuilder = new FaceDefaultDialog.Builder(this);
            mFaceDefaultBuilder.setTitle(title).setMessage(message).
                    setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDefaultDialog.dismiss();
                            Intent intent=new Intent();
                            intent.putExtra("faceBmpStr",faceBmpStr);
                            setResult(501,intent);
                            finish();
                        }
                    });
            mDefaultDialog = mFaceDefaultBuilder.create();
            mDefaultDialog.setCancelable(true);
        }
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
