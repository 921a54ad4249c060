/*
 * Splash screen that requests the boot-page data from the server and only logs the reply. On
 * either success or failure, it opens MyLoginActivity after an 800 ms delay and finishes itself,
 * so the login screen is reached even when the server cannot be reached.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;

import java.util.Timer;
import java.util.TimerTask;

//欢迎页面

public class MyWelcomeActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_my_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
         //获得启动页图片
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/app/bootpage", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Log.d("Get_luanch_img", data.toString());
                // Either outcome leads to the same navigation, so a network error never leaves the
                // user stuck here.
                startMainActivity();
            }

            @Override
            public void onFailed(String statusCode, String error) {
                Log.d("Get_luanch_img", statusCode + " " + error);
                startMainActivity();
            }
        });
    }
    /**
     * 延迟800毫秒
     * 跳转登陆页面
     */
    private void startMainActivity() {

        // Timer runs the task on its own background thread. Cancelling inside the task ends that
        // thread after the single run.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(MyWelcomeActivity.this, MyLoginActivity.class);
                startActivity(intent);
                finish();
                timer.cancel();
            }
        };
        // The task fires once, 800 ms after scheduling.
        timer.schedule(timerTask,800);

    }
}
