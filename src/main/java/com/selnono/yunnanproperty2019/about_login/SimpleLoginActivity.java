/*
 * Handles account login. On creation it checks the "loginBean" preferences. If a saved login
 * response is there, it jumps to SimpleLoginMainActivity; otherwise it connects the login button
 * to simpleLoginAction. That method posts the typed username and password with the device's
 * ANDROID_ID as JSON. A successful reply stores the raw response and the typed name, refreshes the
 * application's token, passes a Bearer token to the YcRetrofitUtils builder and opens the main
 * screen. A failed request or an unsuccessful reply shows its message in a long toast.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SimpleLoginActivity extends BaseActivity {


    @Override
    protected int initLayout() {
        return R.layout.activity_simple_login;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any non-null string stored under "loginBean" counts as a previous login; its content is
        // not parsed or checked here.
        SharedPreferences pref= getSharedPreferences("loginBean", MODE_PRIVATE);
        String a_info=pref.getString("loginBean",null);
        if(a_info!=null){
            // 已登录过，直接进入主界面
            Intent intent = new Intent(getApplication(), SimpleLoginMainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a main-screen instance already in the task instead
            // of stacking a second one, and finish() takes this screen off the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        Button simple_login_name_login_bt=findViewById(R.id.simple_login_name_login_bt);
        simple_login_name_login_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                simpleLoginAction();
            }
        });

    }

    private void simpleLoginAction() {
        HashMap<String,String> map=new HashMap<>();
        EditText nameEt= findViewById(R.id.simple_login_name_tf);
        EditText pwdEt= findViewById(R.id.simple_login_pwd_tf);

        map.put("username",nameEt.getText().toString());
        map.put("password",pwdEt.getText().toString());
        // ANDROID_ID is a per-device identifier, sent under "deviceToken" so the server can tell
        // which device logged in.
        map.put("deviceToken", Settings.System.getString(getApplication().getContentResolver(),Settings.System.ANDROID_ID));//传唯一值
        // JSONObject turns the three map entries into one JSON object, for example
        // {"username":"u","password":"p","deviceToken":"..."}. Key order is not fixed because the
        // source is a HashMap.
        String resstr=new JSONObject(map).toString();
        RequestBody bodyJson=RequestBody.create(MediaType.parse("application/json"), resstr);
        String url="http://203.0.113.25:9898/jeecg-boot/gunsApi/login/mpwd";
        YcRetrofitUtils.postJson(url, bodyJson, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object info, String msg) {
                Gson gson = new Gson();
                // The reply is first read into the generic envelope only to check isSuccess and
                // getMessage; the full MyLoginInfo parse happens only on success.
                BaseNetWorkBean reslutBaseNetWorkBean = gson.fromJson(info.toString(), BaseNetWorkBean.class);

                if(reslutBaseNetWorkBean.isSuccess()){
                    MyLoginInfo loginBean= gson.fromJson(info.toString(), MyLoginInfo.class);

                    // The raw response is written through InfoSharedPreferences and also directly
                    // into the "loginBean" file that onCreate checks. commit() writes
                    // synchronously, so the entry is on disk before the main screen opens.
                    InfoSharedPreferences.setMyKeyAndValue("loginBean",info.toString(),getApplication());
                    InfoSharedPreferences.setMyKeyAndValue("userphone",nameEt.getText().toString(),getApplication());
                    //采用shared_preferences方式进行存储
                    SharedPreferences.Editor editor =getSharedPreferences("loginBean",MODE_PRIVATE).edit();
                    editor.putString("loginBean",info.toString());
                    editor.commit();
                    ((MyApplication)getApplication()).setTMytoken();
                    MyLoginInfo.ResultBean.DepartsBean departsBean= loginBean.getResult().getDeparts().get(0);
                    // The header value is "Bearer " followed by the token, e.g. token abc123
                    // becomes "Bearer abc123".
                    setMyTokenToNetHeader("Bearer "+loginBean.getResult().getToken());
                    toMainActivity();

                }else {
                    Toast.makeText(getApplication(),reslutBaseNetWorkBean.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
            @Override
            public void onFailed(String errorMsg, String msg) {
                Toast.makeText(getApplication(),errorMsg,Toast.LENGTH_LONG).show();
            }
        });
    }

    private void toMainActivity() {
        Intent intent = new Intent(SimpleLoginActivity.this,SimpleLoginMainActivity.class);
        startActivity(intent);
    }
    /**
     * Sets up the YcRetrofitUtils instance with the application context, request logging under the
     * tag "xhLog", the server base URL and an "Authorization" entry holding the token. It then
     * calls build().create() on that builder.
     */
    private void setMyTokenToNetHeader(String token) {
        final YcRetrofitUtils.Builder builder = YcRetrofitUtils.getInstance()
                .init(getApplication())
                .setLog(true)//显示请求日志
                .addParameter("Authorization",token)
                .setLogTag("xhLog")
                .setBaseUrl("http://203.0.113.25:9898/");
        builder.build().create();
    }
}
