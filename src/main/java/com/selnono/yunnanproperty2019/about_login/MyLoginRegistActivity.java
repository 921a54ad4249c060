/*
 * Runs the registration screen: it collects name, phone, password, sex and department, verifies
 * the phone is unregistered, requests an SMS code, validates the form, runs face liveness
 * detection, uploads the captured face, and only then posts the registration. The code button goes
 * through judgeIsRegisted to getRegistCode, which sets gettedCode and starts a 60-second
 * countdown. The submit button goes through verificatUserInfo to setFaceConfig, which opens
 * detection under request 501. Its result is decoded, saved, and passed to uploadImg, whose
 * success stores the server URL in fileUrl and calls submitAction. Department choice returns under
 * request 101 and fills orgCode and departName.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.mine_approvel.Config;
import com.selnono.yunnanproperty2019.mine_approvel.MyFaceDetectExpActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.RegistPhoneUsedbean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 注册页面
 */
public class MyLoginRegistActivity extends BaseActivity {
        /**
         * Base64 face image from the last detection result that carried one.
         */
        private String faceBpmString;
        private TitleBar xh_actionbar;
        private String departName,orgCode;
        /**
         * Becomes true only after the server confirms an SMS was sent, and nothing resets it.
         * verificatUserInfo refuses to continue while it is false.
         */
        private boolean gettedCode;
        /**
         * sex is sent to the server as 1 for man or 2 for woman. time mirrors the countdown's
         * remaining seconds.
         */
        private int sex,time;
        /**
         * Remote URL of the uploaded face image. It stays empty until an upload succeeds, and
         * submitAction will not send while it is empty.
         */
        private String fileUrl = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_my_login_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time = 60;
        gettedCode = false;
        // A registration sent without touching the radio group therefore reports sex 1.
        sex = 1;
        xh_actionbar = findViewById(R.id.xh_actionbar);
        xh_actionbar.setTitle("注册");
        xh_actionbar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        Button depatBt = findViewById(R.id.choose_depart_bt);
        depatBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Type "2" is passed to the department picker. Request code 101 is matched in
                // onActivityResult, which also requires result code 101.
                Intent intent = new Intent(getApplication(), AboutDepartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type","2");
                intent.putExtras(bundle);
                startActivityForResult(intent,101);
            }
        });
        final Button actionBt = findViewById(R.id.regist_code_bt);
        actionBt.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Checks whether the number is already registered. The SMS code is
                        // requested only if it is not.
                        judgeIsRegisted(actionBt);
                    }
        });
        Button submitBt = findViewById(R.id.regist_submit_bt);
        submitBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Face detection starts only after every form check passes. The actual submission
                // happens later, after the face upload succeeds.
                if (verificatUserInfo()) {
                    setFaceConfig();
                }
            }
        });

        final RadioGroup radioGroup = findViewById(R.id.regist_sex_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.regist_sex_group_man:
                        sex = 1;//男
                        break;
                    case R.id.regist_sex_group_woman:
                        sex = 2;//女
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Button depatBt = findViewById(R.id.choose_depart_bt);
        Log.d("Regist_submit_URL","requestCode" + requestCode +"resultCode" + resultCode);
        switch (requestCode) {
            case 101:{
                // Only result code 101 delivers orgCode and departName. Any other result, such as
                // a cancel, keeps the previous choice.
                if (resultCode == 101) {
                    orgCode = data.getStringExtra("orgCode");
                    departName = data.getStringExtra("departName");
                    depatBt.setText(departName);
                }

            }break;
            case 501:{
                // Detection may return no intent, so data is null-checked before reading
                // faceBmpStr.
                String bmpStr = data == null ? null : data.getStringExtra("faceBmpStr");
                if (bmpStr != null) {
                    faceBpmString = bmpStr;
                    Bitmap bmp = base64ToBitmap(bmpStr);
                    // This local path shadows the fileUrl field. The field later receives the
                    // server URL, not this device path.
                    String fileUrl = MyXHViewHelper.saveBitmap(bmp);
                    uploadImg(fileUrl);
                }
            }break;
            default:{}
            break;
        }
    }
//注册提交
    private void submitAction() {
        // Field values are read at send time, after the upload round trip, so they reflect
        // whatever is in the form then.
        EditText nameT = findViewById(R.id.regist_name_nb_et);
        EditText phoneT = findViewById(R.id.regist_phone_nb_et);
        EditText passwordT = findViewById(R.id.regist_password_et);
        EditText codeT = findViewById(R.id.regist_code_et);

        Map<String,Object> params = new HashMap<>();
        params.put("captcha", codeT.getText().toString());
        params.put("fromSource", "android");
        params.put("mobile", phoneT.getText().toString());
        params.put("name", nameT.getText().toString());
        params.put("password", passwordT.getText().toString());
        params.put("sex", sex);
        params.put("orgCode", orgCode);
        // The request is refused without a face URL. In the normal flow this method runs only
        // after uploadImg has set it.
        if (!fileUrl.equals("")) {
            params.put("faceUrl", fileUrl);
        } else {
            Toast toast = Toast.makeText(this, "未收集到人脸信息，请重新提交", Toast.LENGTH_LONG);
            toast.show();
            return;
        }

        // The body is a flat JSON object built from the map. Key order follows HashMap iteration,
        // for example {"mobile":"13800000000","sex":1,...}.
        String jsString = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsString);

        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/reg/register", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Gson gson = new Gson();
                Log.d("Regist_submit_URL",data.toString());
                BaseNetWorkBean resultBean = gson.fromJson(data.toString(), BaseNetWorkBean.class);
                // Both outcomes show the server's message. Only success closes the screen;
                // onFailed does nothing, so the form stays open.
                if (resultBean.isSuccess()) {
                    Toast.makeText(getApplication(), resultBean.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplication(), resultBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

          @Override
            public void onFailed(String statusCode, String error) {

            }
        });
    }
//注册前的检查
    private boolean verificatUserInfo() {
        EditText phoneNb = findViewById(R.id.regist_phone_nb_et);
        // Only the length is tested, not the digits. A 10-character entry is rejected, while any
        // 11 characters pass.
        if (phoneNb.getText().toString().length() != 11){
            Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_LONG).show();
            return false;
        }

        EditText userNameNb = findViewById(R.id.regist_name_nb_et);
        if (userNameNb.getText().toString().length() == 0){
            Toast.makeText(getApplication(), "请填写姓名", Toast.LENGTH_LONG).show();
            return false;
        }


        // This only proves a code was requested; the code field's content is not checked here.
        if (!gettedCode) {
            Toast.makeText(getApplication(), "请获取短信验证码", Toast.LENGTH_LONG).show();
            return false;
        }

        EditText passwordNb = findViewById(R.id.regist_password_et);
        EditText passwordNb1 = findViewById(R.id.regist_password_u_et);
        // The check fails only when both entries are shorter than 5. Combined with the equality
        // check below, any accepted pair has both at least 5 characters: "abc" against "abcdef"
        // passes here but fails the next check.
        if (passwordNb.getText().length() < 5 && passwordNb1.getText().length() < 5) {
            Toast.makeText(getApplication(), "密码不得小于5位", Toast.LENGTH_LONG).show();
            return false;
        }
        if (!passwordNb.getText().toString().equals(passwordNb1.getText().toString())) {
            Toast.makeText(getApplication(), "两次输入的密码不同", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
//判断用户是否已经注册了
    private void judgeIsRegisted(final Button actionBt) {

        EditText phoneNbT = findViewById(R.id.regist_phone_nb_et);
        String phoneNb = phoneNbT.getText().toString();
        // Same 11-character rule as verificatUserInfo, applied before any network call.
        if (phoneNb.length() != 11) {
            Toast.makeText(getApplication(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String,Object> params = new HashMap<>();
        params.put("mobile",phoneNb);
        String jsString = new JSONObject(params).toString();

        RequestBody.create(MediaType.parse("application/json"), jsString);
        Log.d("Regist_phone_Used_URL",jsString);

        // The mobile number is sent as a GET parameter from params.
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/reg/check/mobile", params,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Gson gson = new Gson();
                Log.d("regist_get_code",data.toString());
                RegistPhoneUsedbean bean = gson.fromJson(data.toString(), RegistPhoneUsedbean.class);
                // A registered number only shows a toast. An unregistered one immediately triggers
                // the SMS request with the same button.
                if (bean.getResult().isIsReg()) {
                    Toast.makeText(getApplication(), "该号码注册过了", Toast.LENGTH_LONG).show();
                } else {
                    getRegistCode(actionBt);
                }
            }

            @Override
            public void onFailed(String statusCode, String error) {

            }
        });
    }

        // 获取注册验证码，成功后开始倒计时
    private void getRegistCode(final Button actionBt) {

        EditText phoneNbT = findViewById(R.id.regist_phone_nb_et);
        String phoneNb = phoneNbT.getText().toString();
        // The number is re-read and re-checked, because the field may have changed while the
        // registration check was in flight.
        if (phoneNb.length() != 11) {
            Toast.makeText(getApplication(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        Map<String,Object> params = new HashMap<>();
        params.put("mobile",phoneNb);
        // "REG" is sent as smsType to the SMS endpoint.
        params.put("smsType","REG");
        String jsString = new JSONObject(params).toString();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsString);
        Log.d("Get_SMS_code",jsString);

        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/smVerify/getSmsVerify", body,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Gson gson = new Gson();
                Log.d("Submit_day_report",data.toString());
                BaseNetWorkBean resultBean = gson.fromJson(data.toString(), BaseNetWorkBean.class);
                // On success, gettedCode is set and the countdown starts. On failure, the server's
                // message is shown and the button stays usable.
                if (resultBean.isSuccess() == true) {

                    Toast.makeText(getApplication(), "短信已发送", Toast.LENGTH_LONG).show();
                    gettedCode = true;
                    // Runs 60000 ms with 1000 ms ticks. Each tick shows whole seconds by integer
                    // division, for example 59850 ms gives "还剩59秒". onFinish restores the button.
                    new CountDownTimer(60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // CountDownTimer calls onTick right after start, so the button is
                            // disabled almost at once and stays disabled until onFinish.
                            actionBt.setEnabled(false);
                            time = (int) (millisUntilFinished / 1000);
                            actionBt.setText("还剩" + millisUntilFinished / 1000 + "秒");
                        }

                        @Override
                        public void onFinish() {
                            actionBt.setEnabled(true);
                            actionBt.setText("获取验证码");
                        }

                    }.start();
                } else {
                    // A failed send leaves gettedCode unchanged, so submission stays blocked until
                    // a later send succeeds.
                    Toast.makeText(getApplication(), resultBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String statusCode, String error) {

            }
        });
    }
//设置人脸识别的条件
    private void setFaceConfig() {
        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名
        FaceSDKManager.getInstance().initialize(ActivityManager.getInstance().getLastActivity(), Config.licenseID, Config.licenseFileName);

        // The SDK must be initialized with the license first. The config fetched here is changed
        // below and written back before detection starts.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 设置活体动作
        config.setLivenessTypeList(MyApplication.livenessList);
        // 设置活体动作是否随机
        config.setLivenessRandom(MyApplication.isLivenessRandom);
        // 遮挡阈值
        config.setOcclusionValue(0.5F);
        // 亮度阈值
        config.setBrightnessValue(40.0F);
        // 模糊度阈值
        config.setBlurnessValue(0.5F);
        // 欧拉角
        config.setHeadPitchValue(10);
        // Yaw and roll get the same limit of 10 as pitch.
        config.setHeadYawValue(10);
        config.setHeadRollValue(10);
        // 最小检测人脸
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.6F);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸检测使用线程数
        config.setFaceDecodeNumberOfThreads(10);
        config.setCheckFaceQuality(true);

        // Written back before the detection screen opens, so that screen runs with these
        // thresholds.
        FaceSDKManager.getInstance().setFaceConfig(config);
      //  弹出人脸识别页面
        Intent intent = new Intent(getApplicationContext(), MyFaceDetectExpActivity.class);
        // Request code 501 is matched in onActivityResult, which reads the "faceBmpStr" extra.
        startActivityForResult(intent,501);
    }
    // 将图片格式转换成Bitmap格式
    private static Bitmap base64ToBitmap(String base64) {
        // 2: NO_WRAP
        byte[] decode = Base64Utils.decode(base64, 2);
        // BitmapFactory returns null when the bytes are not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        return bitmap;
    }
//上传人脸图片
    private void uploadImg(String fileUrl) {
        // Wraps the saved image path returned by MyXHViewHelper.saveBitmap.
        File file = new File(fileUrl);
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // The request carries a bearer token from MyApplication.myToken and the image as the
        // multipart form part "file".
        Request request = new Request.Builder().url("http://203.0.113.10:9898/jeecg-boot/gunsApi/upload")
                .addHeader("Authorization","Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();
        // enqueue is asynchronous, so both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e="+e);
            }
            @Override public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the response body, so the parse below works from str rather
                // than re-reading the body.
                String str = response.body().string();
                Log.d("uploadImg","<<<<d="+str);
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr",response.body().toString());
                    UploadImgBean fileUrl = gson.fromJson(str, UploadImgBean.class);
                    // If the upload is not successful, nothing further happens and the
                    // registration is not sent. On success, filePath is appended to the API base,
                    // for example "upload/a.jpg" becomes ".../gunsApi/upload/a.jpg".
                    if (fileUrl.isSuccess()) {
                        ImgActionBean imgModel = new ImgActionBean();
                        imgModel.url =  "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + fileUrl.getResult().getFilePath();
                        imgModel.name = " ";
                        imgModel.serverPathString = fileUrl.getResult().getFilePath();
                        // Storing the URL before calling submitAction lets its faceUrl check pass.
                        MyLoginRegistActivity.this.fileUrl = "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + fileUrl.getResult().getFilePath();
                        submitAction();
                    }
                }
            }
        });
    }

}
