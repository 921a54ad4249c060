/*
 * Parses a scanned QR string and dispatches on its leading comma-separated field. An identity
 * secret is posted as JSON, and on a successful reply the raw reply text is handed to the caller's
 * MyScanCallBack. A visitor code is fetched and shown in a VistorCodePopView popup, a detail code
 * opens ApprovelCenterDetailActivity, and a GTST code opens BlueDemoActivity when a stored
 * preference allows it. Every screen and toast is started from the activity that ActivityManager
 * reports as last. Network replies arrive through OnRequestCallBackListener, and failures are only
 * logged or ignored.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.blueT.BlueDemoActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.RepariDetailBean;
import com.selnono.yunnanproperty2019.myBean.VistorCodeBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 扫描解析二维码类
 */
public class QECodeXHUnit {
    /**
     * Receives the reply of a successful secret scan; it is set once in the constructor and read
     * only in verifyIdentity.
     */
    private MyScanCallBack scanCallBack;

    /**
     * Only stores the callback; parsQRCode must then be called with the scanned text to act on it.
     */
    public QECodeXHUnit(MyScanCallBack callBack,String scannedCode){
        scanCallBack=callBack;
    }
    /**
     * Routes a scanned string by its first comma-separated field. "secrect" and "vistorCode" read
     * the second field and "showDetail" reads the third; a string with fewer fields is treated as
     * unsupported. Any other type shows an unsupported-business toast.
     */
    public void parsQRCode(String qrCodeStr) {
        // split drops trailing empty strings, so "secrect," gives length 1 and falls through to
        // the unsupported toast; an empty input still yields one element, so reading index 0
        // cannot fail.
        String[] qrCodeList = qrCodeStr.split(",");
        String interType=qrCodeList[0];
        Log.d("qrCodeStr",qrCodeStr);
        // The length checks guard the field reads, e.g. "secrect,abc" splits to ["secrect","abc"]
        // and posts "abc".
        if (interType.equals("secrect") && qrCodeList.length > 1){
            verifyIdentity(qrCodeList[1]);
        }else if (interType.equals("showDetail") && qrCodeList.length > 2){
            // The apply id is the third field, e.g. "showDetail,x,42" opens detail 42 and ignores
            // the second field; an empty taskId and two "no" flags go along with it.
            Intent it = new Intent(ActivityManager.getInstance().getLastActivity(), ApprovelCenterDetailActivity.class);
            Bundle bl = new Bundle();
            bl.putCharSequence("applyId",qrCodeList[2]);
            bl.putCharSequence("taskId","");
            bl.putCharSequence("isApproveler","no");
            bl.putCharSequence("isNeedApprovel","no");
            it.putExtras(bl);
            ActivityManager.getInstance().getLastActivity().startActivity(it);
        }else if (interType.equals("vistorCode") && qrCodeList.length > 1){
            getVistor_info(qrCodeList[1]);
        } else if (interType.equals("GTST")) {
            // Null or "no" shows a no-permission toast, the literal value "BlueTypeAndAction" does
            // nothing at all, and any other stored value opens the Bluetooth screen.
            String BlueTypeAndAction = InfoSharedPreferences.getMyvalueWithKey("BlueTypeAndAction", ActivityManager.getInstance().getLastActivity());
            if (BlueTypeAndAction!=null){
                if (BlueTypeAndAction.equals("no")){
                    Toast.makeText(ActivityManager.getInstance().getLastActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
                }else if (!BlueTypeAndAction.equals("BlueTypeAndAction")){
                    Intent it = new Intent(ActivityManager.getInstance().getLastActivity(), BlueDemoActivity.class);
                    Bundle bl = new Bundle();
                    bl.putCharSequence("qrCodeStr",qrCodeStr);
                    it.putExtras(bl);
                    ActivityManager.getInstance().getLastActivity().startActivity(it);
                }
            }else {
                Toast.makeText(ActivityManager.getInstance().getLastActivity(), "暂无权限", Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(ActivityManager.getInstance().getLastActivity(), "暂不支持此业务", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * GETs the visitor record by code; if the parsed VistorCodeBean reports success its result is
     * shown in a popup whose click listener only logs, otherwise nothing is shown.
     */
    private void getVistor_info(String vistor_id) {
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/visitor/queryById?vistorCode=" + vistor_id, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String msg) {
                VistorCodeBean resquetBean = new Gson().fromJson(o.toString(), VistorCodeBean.class);
                if (resquetBean.isSuccess()) {
                    VistorCodePopView.VistorCodePopViewOnClcokListener onSubmitClockListener = new VistorCodePopView.VistorCodePopViewOnClcokListener() {

                        @Override
                        public void clockAt(RepariDetailBean.ResultBean.RepairMaterialsVosBean bean, String type, int index) {
                            Log.d("VistorCodePopView",bean+"");
                        }
                    };
                    VistorCodePopView popView = new VistorCodePopView(resquetBean.getResult());
                    popView.setOnClockListener(onSubmitClockListener);
                    new XPopup.Builder(ActivityManager.getInstance().getLastActivity()).atView(null).asCustom(popView)
                            .show();
                }
            }
            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    /**
     * Wraps the secret as a one-key JSON object under "secrect" and posts it as application/json.
     */
    private void verifyIdentity(String secret) {
        HashMap<String, Object> paramsHp = new HashMap<>();
        paramsHp.put("secrect", secret);
        JSONObject json = new JSONObject(paramsHp);
        String jsonStr = json.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Submit_collection_face", jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/scanCode", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object obj, String msg) {
                String repariList = obj.toString();
                Log.d("Get_UserInfo_ByQRCode", repariList);
                // Parsed only to read the success flag; the caller receives the unparsed reply
                // string, and a reply whose flag is false is dropped without notice.
                BaseNetWorkBean resquetBean = new Gson().fromJson(repariList, BaseNetWorkBean.class);
                if (resquetBean.isSuccess()) {
                    scanCallBack.sacnNotice(repariList);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("Get_vacation_history", code);
            }
        });
    }


}
