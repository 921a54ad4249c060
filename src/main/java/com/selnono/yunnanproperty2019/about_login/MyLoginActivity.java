/*
 * Login screen offering password login, SMS code login and face login, each ending in the same
 * setup chain before it opens MainActivity. If onCreate finds a saved login response, it skips the
 * screen entirely; otherwise it wires the buttons. Password and code logins post through
 * networkThing. Face login runs judgeIsRegisted, then faceAction, then onActivityResult, which
 * uploads the capture, and finally detectFaceAction. Every successful login saves the response,
 * fills lgoinBean, resets the network header with the new token and calls bindJpushId, which
 * always continues into bindDepart. The fields isPasswordLogin, time, inputName and fileUrl are
 * shared between the click handlers and these network callbacks.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MainActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.mine_approvel.Config;
import com.selnono.yunnanproperty2019.mine_approvel.MyFaceDetectExpActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.FaceDetectResultBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.OssTokenBean;
import com.selnono.yunnanproperty2019.myBean.RegistPhoneUsedbean;
import com.selnono.yunnanproperty2019.myBean.UpdateMySelectDepartBean;
import com.selnono.yunnanproperty2019.view_help.MyPermissionsUtils;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.OSS.OSSUpdHelper;
import com.selnono.yunnanproperty2019.xh_helper.Xh_NetWorkCallBackListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登录 与注册的界面
 */
public class MyLoginActivity extends BaseActivity {
    /**
     * Parsed response of the latest successful login. bindDepart reads its departs list and
     * username, so both login paths assign it before calling bindJpushId.
     */
    private MyLoginInfo lgoinBean;

    /**
     * True means password mode and false means SMS code mode. onCreate sets it to true, the mode
     * button flips it and the device-check chooser forces it to false. It selects the endpoint and
     * fields used by networkThing and what the action button does.
     */
    private boolean isPasswordLogin;//判断是否登录的类型

    /**
     * Seconds left before another code may be requested. It starts at 60, is updated on each timer
     * tick while in code mode, and is set to 0 when a timer finishes. The mode switches treat only
     * 0 < time < 60 as a running countdown.
     */
    private int time;//验证码重发的时间
    /**
     * Assigned in onCreate after the listeners are attached. The listeners read it only when
     * clicked, which happens after the assignment.
     */
    private Context context;
    FaceDetectResultBean faceBean;

    /**
     * Rebuilt on every networkThing call and holds the request fields of the current login mode.
     */
    HashMap mMap;
    /**
     * Incremented on every return from the face capture screen, including cancelled captures.
     */
    int faceTime = 0;
    /**
     * Base64 image string of the last successful face capture; onActivityResult decodes it into a
     * bitmap.
     */
    String faceBpmString = "";
    //加载动画
    private BasePopupView loadView;
    //文件的地址
    String fileUrl = "";
    //输入的名字（手机号）
    private String inputName = "";

    /**
     * Layout id handed to BaseActivity; the findViewById calls in onCreate expect the views of
     * this layout.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_my_login;
    }

    /**
     * Either forwards a user who is already logged in straight to MainActivity, or sets up the
     * login and registration controls and the initial password mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is MODE_PRIVATE. Key "loginBean" holds the raw login response that both login
        // paths commit after success.
        SharedPreferences sp = getSharedPreferences("loginBean", 0);
        //如果本地拿到有上次登录的数据则无需加载登录界面
        if (sp.getString("loginBean", null) != null) {
            // CLEAR_TOP | SINGLE_TOP reuses an existing MainActivity. The return skips all view
            // wiring because this activity is already finishing.
            Intent intent = new Intent(getApplication(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            MyLoginActivity.this.finish();
            return;
        }
        // A remembered phone number is filled in and the field is locked, so password and code
        // logins use that number.
        if (sp.getString("userphone", null) != null) {

            EditText nameET = findViewById(R.id.login_name_tf);
            nameET.setText(sp.getString("userphone", null));
            nameET.setEnabled(false);
        }
        ImageView faceImg = findViewById(R.id.login_face_img);
        //人脸登陆
        Glide.with(this).load(R.drawable.face_text).into(faceImg);

        // Face login first asks for a phone number in a dialog. That number goes to inputName and
        // later to the face login request as the username.
        faceImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                final EditText et = new EditText(context);
                et.setFocusable(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("请输入手机号").setView(et);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputName = et.getText().toString();

                        // Without file permission this only asks for it, and the user has to tap
                        // the face image again once it is granted.
                        if (MyXHViewHelper.hasFilePermission()) {
                            judgeIsRegisted();
                        } else {
                            MyXHViewHelper.filePermission();
                        }
                    }
                });
                builder.show();
            }
        });
        // Created once and reused. onActivityResult shows it before the upload, and
        // detectFaceAction dismisses it whether the login succeeds or fails.
        loadView = MyXHViewHelper.getPopLoadingView(this, "加载中");
        context = this;
        isPasswordLogin = true;
        // 60 means no countdown has run yet, so the mode switch shows "获取验证码" instead of a
        // remaining-seconds label.
        time = 60;
        final Button loginBt = findViewById(R.id.login_submit_bt);
        loginBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sends the credentials of whichever mode is active.
                networkThing(loginBt);
            }
        });


        //点击获取验证码或者忘记密码
        final Button actionBt = findViewById(R.id.login_action_type_bt);
        actionBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //密码登录的时候
                if (isPasswordLogin) {

                    Intent intent = new Intent(context, AboutPasswordActivity.class);
                    context.startActivity(intent);
                } else {
                    // Total of 60000 ms, ticking every 1000 ms. For example, with 45300 ms left,
                    // time becomes 45 and the label reads "还剩45秒".
                    new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Ticks touch the button and time only in code mode, so the "忘记密码"
                            // label of password mode is never overwritten. The timer keeps running
                            // in the background either way.
                            if (isPasswordLogin == false) {
                                actionBt.setEnabled(false);
                                time = (int) (millisUntilFinished / 1000);
                                actionBt.setText("还剩" + (millisUntilFinished / 1000) + "秒");
                            }

                        }

                        @Override
                        public void onFinish() {
                            // Reset unconditionally, so that after a finished countdown the switch
                            // to code mode shows an enabled button.
                            time = 0;
                            if (isPasswordLogin == false) {
                                actionBt.setEnabled(true);
                                actionBt.setText("获取验证码");
                            }

                        }
                    }.start();
                    // The code is requested right after the timer starts and does not wait for it,
                    // so the countdown runs even if the request fails.
                    getMyCode();

                }
            }
        });


        //变换登录的方式
        final Button changeBt = findViewById(R.id.change_login_type_bt);
        // The branch reads the old mode and the flip happens last, so the true branch configures
        // code mode.
        changeBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                //密码登录
                if (isPasswordLogin) {
                    EditText et = findViewById(R.id.login_code_tf);
                    et.setHint("验证码");
                    et.setTypeface(Typeface.DEFAULT);
                    et.setTransformationMethod(new PasswordTransformationMethod());
                    // This replaces the masking set just above, so the code is shown as plain
                    // text.
                    et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Restores the countdown state. For example, time = 30 disables the button and
                    // shows "还剩30秒", while time = 60 (never started) or time = 0 (finished)
                    // enables it again.
                    if (time < 60 && time > 0) {
                        actionBt.setEnabled(false);
                        actionBt.setText("还剩" + time + "秒");
                    } else {
                        actionBt.setEnabled(true);
                        actionBt.setText("获取验证码");
                    }

                    changeBt.setText("当前:验证码登陆");
                } else {
                    EditText et = findViewById(R.id.login_code_tf);
                    et.setHint("密码");
                    et.setTypeface(Typeface.DEFAULT);
                    et.setTransformationMethod(new PasswordTransformationMethod());
                    // The last call wins here as well: the password is masked.
                    et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    actionBt.setEnabled(true);
                    actionBt.setText("忘记密码");

                    changeBt.setText("当前:密码登陆");
                }
                // The toggle comes after both branches, which therefore saw the previous mode.
                isPasswordLogin = !isPasswordLogin;
            }
        });

        Button toRegistBt = findViewById(R.id.login_to_regist_bt);
        toRegistBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(context, MyLoginRegistActivity.class);

                // Registration opens only once file permission is granted; otherwise the
                // permission request is made and the user must tap again.
                if (MyXHViewHelper.hasFilePermission()) {
                    context.startActivity(intent);
                } else {
                    MyXHViewHelper.filePermission();
                }

            }
        });


    }


    //判断是否更改过手机号是否已经注册
    private void judgeIsRegisted() {
        // Only the length is checked: exactly 11 characters, whatever they are. Anything else
        // stops here with a toast.
        if (inputName.length() != 11) {
            Toast.makeText(getApplication(), "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }

        HashMap<String, String> map = new HashMap();
        map.put("mobile", inputName);
        JSONObject jsonObject = null;

        jsonObject = new JSONObject(map);
        final String jsonstr = jsonObject.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("Regist_phone_Used_URL", jsonstr);
        // The mobile map is passed to the GET helper. The server answer decides whether face login
        // may continue.
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/reg/check/mobile", map, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {

                Gson gson = new Gson();
                Log.d("regist_get_code", response.toString());
                RegistPhoneUsedbean mBean = gson.fromJson(response.toString(), RegistPhoneUsedbean.class);
                // Face login goes on only for a registered number; otherwise nothing further
                // happens.
                if (mBean.getResult().isIsReg()) {

                    // Posting to the main looper runs faceAction, which starts an activity, on the
                    // UI thread whatever thread delivers this callback.
                    android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //进行人脸验证
                            faceAction();
                        }
                    });


                }
            }

            // Check failures are ignored, so the user sees no message.
            @Override
            public void onFailed(String error, String msg) {

            }
        });
    }

    //人脸识别的结果
    private static Bitmap base64ToBitmap(String base64Data) {
        // Decodes the Base64 text into bytes and then into a Bitmap. BitmapFactory returns null
        // when the bytes are not a decodable image.
        byte[] bytes = Base64Utils.decode(base64Data, 2);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Handles only the face capture result started by faceAction under request code 501.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501) {
            faceTime++;
            // A missing extra or the "noFace" marker both count as a cancelled capture.
            if (data.getStringExtra("faceBmpStr") == null
                    || data.getStringExtra("faceBmpStr").equals("noFace")) {
                Toast.makeText(getApplication(), "您已取消人脸采集", Toast.LENGTH_LONG).show();
            } else {

                Log.i("requestCodeee", data.getStringExtra("faceBmpStr"));

                faceBpmString = data.getStringExtra("faceBmpStr");
                Bitmap faceBmp = base64ToBitmap(faceBpmString);
                // The bitmap is written to a local file, and its path is what the OSS upload
                // sends.
                final String path = MyXHViewHelper.saveBitmap(faceBmp);

                    MyXHViewHelper.showLoadingView(loadView);
                // Two nested steps: fetch an OSS token, then build the uploader from it and upload
                // the saved file under "login_face". The upload callback receives the location of
                // the uploaded image, stores it in fileUrl and only then calls detectFaceAction,
                // which reads fileUrl.
                OSSUpdHelper.getOssToken(new Xh_NetWorkCallBackListener() {
                    @Override
                    public void resultCallBack(String data) {
                        Gson gson = new Gson();
                        OSSUpdHelper.getInstance(gson.fromJson(data, OssTokenBean.class)).updatFile(path, "login_face",
                                new Xh_NetWorkCallBackListener() {
                                    @Override
                                    public void resultCallBack(String data) {
                                        ImgActionBean mBean = new ImgActionBean();
                                        mBean.url = data;
                                        mBean.name = " ";
                                        mBean.serverPathString = data;

                                        fileUrl = data;
                                        Log.d("fileUrlfileUrlfileUrl", fileUrl);
                                        detectFaceAction();
                                    }
                                });
                    }
                });
            }

        }
    }

    /**
     * Uploads a local image as multipart form field "file" with the stored bearer token. On a
     * success flag it builds fileUrl as the fixed base plus the returned file path and starts face
     * login. For example, filePath "a/b.jpg" is appended directly after "gunsApi/". The loading
     * popup is dismissed on failure and on every response.
     */
    private void uploadImg(String path) {
        File file = new File(path);

        OkHttpClient mOkHttpClient = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("http://203.0.113.25:9898/jeecg-boot/gunsApi/upload")
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(requestBody)
                .build();

        okhttp3.Call call = mOkHttpClient.newCall(request);

        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                // The body can be read as a string only once, so later steps use jsonStr.
                String jsonStr = response.body().string();
                Log.d("uploadImg", "<<<<d=" + jsonStr);
                Gson gson = new Gson();
                Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                UploadImgBean mBean = gson.fromJson(jsonStr, UploadImgBean.class);
                // An unsuccessful upload leaves fileUrl untouched and does not call
                // detectFaceAction.
                if (mBean.isSuccess()) {
                    ImgActionBean mBean1 = new ImgActionBean();
                    mBean1.url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + mBean.getResult().getFilePath();
                    mBean1.name = " ";
                    mBean1.serverPathString = mBean.getResult().getFilePath();

                    fileUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + mBean.getResult().getFilePath();
                    Log.d("fileUrlfileUrlfileUrl", fileUrl);

                    //调用面部比对的设置
                    detectFaceAction();
                }
                MyXHViewHelper.dismissPopupView(loadView);

            }
        });
    }

    //面部比对的设置
    private void detectFaceAction() {
        // Sends the uploaded face image URL, the phone number from inputName and the device
        // identifier to the face login endpoint.
        HashMap<String, String> map = new HashMap();
        map.put("faceImg", fileUrl);
        map.put("username", inputName);
        // The same ANDROID_ID source networkThing uses, so both login paths report the same
        // deviceToken.
        map.put("deviceToken", Settings.System.getString(getApplication().getContentResolver(), Settings.System.ANDROID_ID));
        JSONObject jsonObject = null;
        jsonObject = new JSONObject(map);
        final String jsonstr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("Get_Face_login", jsonstr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/faceLogin", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                Gson gson = new Gson();
                MyLoginInfo mBean = gson.fromJson(response.toString(), MyLoginInfo.class);
                // A successful face login repeats the password-login bookkeeping. The response is
                // committed under "loginBean", which makes onCreate skip this screen next time.
                if (mBean.isSuccess()) {
                    // Must be set before bindJpushId, because bindDepart reads departs and
                    // username from it.
                    lgoinBean = gson.fromJson(response.toString(), MyLoginInfo.class);
                    InfoSharedPreferences.setMyKeyAndValue("userphone", inputName, context);
                    SharedPreferences sp = getSharedPreferences("loginBean", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("loginBean", response.toString());
                    editor.commit();
                    ((MyApplication) getApplication()).setTMytoken();

                    // get(0) expects at least one department; an empty list throws
                    // IndexOutOfBoundsException here.
                    MyLoginInfo.ResultBean.DepartsBean departsBean = mBean.getResult().getDeparts().get(0);

                    // The header is rebuilt with the new token before bindJpushId sends its
                    // request.
                    setMyTokenToNetHeader("Bearer " + mBean.getResult().getToken());
                    bindJpushId();

                } else {
                    // On a rejected face login the server message is shown and the user stays on
                    // this screen.
                    Toast.makeText(getApplication(), mBean.getMessage(), Toast.LENGTH_SHORT).show();
                }

                // Reached after both outcomes, so the popup shown in onActivityResult always
                // closes here.
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.d("Get_vacation_history", error);
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    //人脸识别的带入参数
    private void faceAction() {

        //人脸识别配置
        FaceSDKManager.getInstance().initialize(ActivityManager.getInstance().getLastActivity(), Config.licenseID, Config.licenseFileName);
        // 设置相关配置
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），您也根据实际需求进行数值调整

        // 设置活体动作
        config.setLivenessTypeList(MyApplication.livenessList);
        // 设置活体动作是否随机
        config.setLivenessRandom(MyApplication.isLivenessRandom);
        // The SDK is initialized just above with the activity returned by ActivityManager and the
        // license from Config. Liveness actions come from MyApplication, and these threshold
        // values are set on the SDK's default config as they stand.
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        // 设置是否进行人脸图片的质量检测
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(10);
        // The adjusted config is written back before the capture screen starts, so the capture
        // uses these values.
        FaceSDKManager.getInstance().setFaceConfig(config);

        Intent i1 = new Intent(getApplicationContext(), MyFaceDetectExpActivity.class);
        // Request code 501 is the value onActivityResult checks.
        MyLoginActivity.this.startActivityForResult(i1, 501);

    }

    //请求权限
    private void getPermissionsAction() {

        String[] premissions = new String[]{Manifest.permission.READ_PHONE_STATE};

        // Asks for READ_PHONE_STATE; MyPermissionsUtils reports the outcome to permissionsResult.
        MyPermissionsUtils.getInstance().chekPermissions(this, premissions, permissionsResult);
    }

    /**
     * Callback pair that MyPermissionsUtils invokes after the permission request.
     */
    MyPermissionsUtils.IPermissionsResult permissionsResult = new MyPermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
            EditText nameET = findViewById(R.id.login_name_tf);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
            if (checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            }
        }

        @Override
        public void forbitPermissons() {
            // Denial only shows a toast.
            Toast.makeText(getApplication(), "权限不通过!", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to MyPermissionsUtils so that it can invoke the
        // IPermissionsResult passed to chekPermissions.
        MyPermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    //获取验证码
    private void getMyCode() {
        // Requests an SMS code of type "AUTH" for whatever the phone field currently holds; no
        // format check is made here.
        EditText nameET = findViewById(R.id.login_name_tf);
        HashMap<String, String> map = new HashMap();
        map.put("mobile", nameET.getText().toString());
        map.put("smsType", "AUTH");

        JSONObject jsonObject = null;
        jsonObject = new JSONObject(map);
        final String jsonstr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("jsonstrjsonstrjsonstr", jsonstr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/smVerify/getSmsVerify", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                Gson gson = new Gson();
                BaseNetWorkBean mBean = gson.fromJson(response.toString(), BaseNetWorkBean.class);
                // The server message is shown whether or not the request succeeded.
                Toast.makeText(getApplication(), mBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Transport failures are ignored, and the countdown started by the caller keeps
            // running.
            @Override
            public void onFailed(String error, String msg) {

            }
        });
    }


    /**
     * Builds the login request for the active mode and posts it. The same text field carries
     * either the password or the SMS code.
     */
    private void networkThing(final Button btn) {

        mMap = new HashMap();
        EditText nameET = findViewById(R.id.login_name_tf);
        EditText passwordET = findViewById(R.id.login_code_tf);
        final String jsonstr;
        final String urlStr;
        if (isPasswordLogin) {
            mMap.put("username", nameET.getText().toString());
            mMap.put("password", passwordET.getText().toString());
            // Android ID from system settings, sent so the server can tie the login to this
            // device.
            mMap.put("deviceToken", Settings.System.getString(getApplication().getContentResolver(), Settings.System.ANDROID_ID));
            // Password mode sends username and password to "login/mpwd". Code mode sends mobile
            // and captcha to "login/captcha".
            urlStr = "http://203.0.113.25:9898/jeecg-boot/gunsApi/login/mpwd";
        } else {
            mMap.put("mobile", nameET.getText().toString());
            mMap.put("captcha", passwordET.getText().toString());
            mMap.put("deviceToken", Settings.System.getString(getApplication().getContentResolver(), Settings.System.ANDROID_ID));

            urlStr = "http://203.0.113.25:9898/jeecg-boot/gunsApi/login/captcha";
        }
        JSONObject jsonObject = null;
        jsonObject = new JSONObject(mMap);

        jsonstr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        YcRetrofitUtils.postJson(urlStr, requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                Gson gson = new Gson();
                // Parsed first as the base bean to read the success flag and code, then parsed
                // again as MyLoginInfo only on success.
                BaseNetWorkBean baseBean = gson.fromJson(response.toString(), BaseNetWorkBean.class);
                if (baseBean.isSuccess()) {
                    MyLoginInfo mBean = gson.fromJson(response.toString(), MyLoginInfo.class);
                    lgoinBean = gson.fromJson(response.toString(), MyLoginInfo.class);
                    // Saved both through InfoSharedPreferences and in the "loginBean" file.
                    // onCreate checks the second one to skip login.
                    InfoSharedPreferences.setMyKeyAndValue("loginBean", response.toString(), context);
                    InfoSharedPreferences.setMyKeyAndValue("userphone", nameET.getText().toString(), context);
                    SharedPreferences sp = getSharedPreferences("loginBean", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("loginBean", response.toString());
                    editor.commit();
                    ((MyApplication) getApplication()).setTMytoken();
                    // get(0) expects at least one department; an empty list throws here.
                    MyLoginInfo.ResultBean.DepartsBean departsBean = mBean.getResult().getDeparts().get(0);
                    // Header update, then JPush binding, which always continues into bindDepart
                    // and finishes the login.
                    setMyTokenToNetHeader("Bearer " + mBean.getResult().getToken());
                    bindJpushId();
                } else {
                    // Code 401 opens the device verification chooser for the typed phone number.
                    // Any other failure shows the server message.
                    if (baseBean.getCode() == 401) {
                        final String phone = nameET.getText().toString();
                        viDevoice(phone);
                    } else {
                        Toast.makeText(getApplication(), baseBean.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailed(String error, String msg) {
                // Network-level failure; nothing is saved and the screen stays as it is.
                Toast.makeText(getApplication(), "登录失败，请检查网络后重试", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Chooser shown on a 401 answer. Item 0 starts face verification for the given phone number.
     * Item 1 switches to SMS code mode, starts a new 60-second countdown and requests a code at
     * once.
     */
    private void viDevoice(final String phone) {

        new XPopup.Builder(MyLoginActivity.this)
                .isDarkTheme(true).isDestroyOnDismiss(true)//对于只使用一次的弹窗，推荐设置这个
                .asCenterList("设备异常，请验证", new String[]{"人脸验证", "验证码验证"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (position == 0) {

                                    // inputName must be set first because judgeIsRegisted and
                                    // detectFaceAction both read it.
                                    inputName = phone;
                                    if (MyXHViewHelper.hasFilePermission()) {
                                        judgeIsRegisted();
                                    } else {
                                        MyXHViewHelper.filePermission();
                                    }
                                } else {
                                    //验证码


                                    isPasswordLogin = false;

                                    final Button changeBt = findViewById(R.id.change_login_type_bt);
                                    final Button actionBt = findViewById(R.id.login_action_type_bt);
                                    EditText et = findViewById(R.id.login_code_tf);
                                    et.setText("");
                                    et.setHint("填写验证码");
                                    // Shows the state left by any earlier countdown until the new
                                    // timer's ticks take over.
                                    if (time < 60 && time > 0) {
                                        actionBt.setEnabled(false);
                                        actionBt.setText("还剩" + time + "秒");
                                    } else {
                                        actionBt.setEnabled(true);
                                        actionBt.setText("获取验证码");
                                    }

                                    changeBt.setText("当前:验证码登陆");

                                    // Same countdown as the action button's: 60000 ms total and
                                    // 1000 ms ticks. For example, 12000 ms left shows "还剩12秒".
                                    new CountDownTimer(60000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            if (isPasswordLogin == false) {
                                                actionBt.setEnabled(false);
                                                time = (int) (millisUntilFinished / 1000);
                                                actionBt.setText("还剩" + (millisUntilFinished / 1000) + "秒");
                                            }

                                        }

                                        @Override
                                        public void onFinish() {
                                            time = 0;
                                            if (isPasswordLogin == false) {
                                                actionBt.setEnabled(true);
                                                actionBt.setText("获取验证码");
                                            }

                                        }
                                    }.start();
                                    // The code goes to the number in the phone field, not the
                                    // phone argument; both normally hold the same text.
                                    getMyCode();
                                }
                            }
                        })
                .show();

    }


    //绑定极光ID
    private void bindJpushId() {

        // Sends this device's JPush registration id.
        HashMap<String, String> map = new HashMap();
        map.put("jpushId", JPushInterface.getRegistrationID(this));
        JSONObject jsonObject = null;

        jsonObject = new JSONObject(map);
        final String jsonstr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("jsonstrjsonstrjsonstr", jsonstr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/person/bindJpushId", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                Gson mGson = new Gson();
                BaseNetWorkBean base = mGson.fromJson(response.toString(), BaseNetWorkBean.class);
                if (!base.isSuccess()) {
                    Log.d("bindJpushId", String.valueOf(base.getMessage()));
                }
                // bindDepart runs after both success and failure, so a failed JPush binding does
                // not block login.
                bindDepart();
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.d("bindJpushId", String.valueOf(error));
                bindDepart();
            }
        });


    }

    //绑定角色
    private void bindDepart() {
        // Reads lgoinBean, which the login callbacks set before bindJpushId, and uses the first
        // department only.
        final List<MyLoginInfo.ResultBean.DepartsBean> bodyArr = lgoinBean.getResult().getDeparts();
        final String username = lgoinBean.getResult().getUsername();
        HashMap<String, String> map = new HashMap<>();
        map.put("orgCode", bodyArr.get(0).getOrgCode());
        map.put("username", username);
        JSONObject jsonObject = null;
        jsonObject = new JSONObject(map);
        final String jsonstr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("", jsonstr);

        OkHttpClient mOkHttpClient = new OkHttpClient();

        RequestBody requestBody1 = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        // Posted directly with OkHttp, using the bearer token read from MyApplication.myToken.
        Request request = new Request.Builder()
                .url("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/selectDepart")
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .post(requestBody1)
                .build();

        okhttp3.Call call = mOkHttpClient.newCall(request);

        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // On failure the error is only logged, and the login screen stays open.
                Log.d("onFailure", "<<<<e=" + e);

            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                // Only 2xx responses are parsed; others are closed and the screen stays open.
                if (response.isSuccessful()) {
                    String jsonStr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonStr);
                    Gson gson = new Gson();
                    String jsonstr = jsonStr;
                    Log.d("----", jsonstr);
                    UpdateMySelectDepartBean bean = gson.fromJson(jsonstr, UpdateMySelectDepartBean.class);
                    // On success the first department's name, org code and id, plus the returned
                    // post id and name, are saved before MainActivity opens.
                    if (bean.isSuccess()) {

                        InfoSharedPreferences.setMyKeyAndValue("myDepartName",
                                bodyArr.get(0).getDepartName(), getApplication());
                        InfoSharedPreferences.setMyKeyAndValue("myOrgCode",
                                bodyArr.get(0).getOrgCode(), getApplication());
                        InfoSharedPreferences.setMyKeyAndValue("myPostId",
                                bean.getResult().getPostId(), getApplication());
                        InfoSharedPreferences.setMyKeyAndValue("myPostName",
                                bean.getResult().getPostName(), getApplication());
                        InfoSharedPreferences.setMyKeyAndValue("departId",
                                bodyArr.get(0).getId(), getApplication());

                        // CLEAR_TOP | SINGLE_TOP, followed by finish(), takes this login screen
                        // out of the back stack.
                        Intent intent = new Intent(getApplication(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    response.close();
                }

            }
        });

    }

    //设置请求头
    private void setMyTokenToNetHeader(String token) {
        // Rebuilds the YcRetrofitUtils setup with the given value as the Authorization parameter.
        // Both login paths call it right before bindJpushId.
        YcRetrofitUtils.getInstance().init(getApplication())
                .setLog(true).addParameter("Authorization", token)
                .setLogTag("xhLog").setBaseUrl("http://203.0.113.25:9898/")
                .build().create();
    }


    /**
     * Cast an object to a specific class type. If the object cannot be cast to the
     * class type, a null object is returned.
     */
    public static <T> T get(Class<T> toType, Object o) {
        // isInstance is false for null, so a null object also yields null. For example,
        // get(String.class, 5) returns null, while get(Number.class, 5) returns the boxed Integer.
        if (toType.isInstance(o)) {
            return toType.cast(o);
        }
        return null;
    }

}
