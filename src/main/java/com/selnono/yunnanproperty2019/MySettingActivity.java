/*
 * Settings screen with logout, a link to password recovery, cache size display and clearing, the
 * installed version, an update check and a privacy popup. Logout and the update check go through
 * YcRetrofitUtils, and the replies are parsed with Gson. The update check runs in two forms.
 * canUpdatInfo runs when the screen opens and only reveals the update row when the server reports
 * a newer build. canUpdat runs when that row is tapped and either starts XhUpdateManager or
 * reports that the app is already current.
 */
package com.selnono.yunnanproperty2019;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.about_login.AboutPasswordActivity;
import com.selnono.yunnanproperty2019.about_login.FirstComePermissionPopView;
import com.selnono.yunnanproperty2019.about_login.MyLoginActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.UpdateApkBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.XhUpdateManager;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MySettingActivity extends BaseActivity {


    /**
     * Created only when the server reports an update; null otherwise.
     */
    private XhUpdateManager mUpdateManager;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button outLoginBt = findViewById(R.id.outLoginBt);
        toPasswardPage();
        setActionbarInfo("设置");
//        退出登录
        outLoginBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
//                请求注销
                String loginUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/login/logout";
                // Local state is cleared only when the reply parses and reports success, so a
                // failed or rejected logout leaves the user signed in.
                YcRetrofitUtils.get(loginUrl, new OnRequestCallBackListener<Object>() {
                    @Override
                    public void onSuccess(Object response, String message) {


                        Gson gson = new Gson();
                        BaseNetWorkBean mode = gson.fromJson(response.toString(), BaseNetWorkBean.class);

                        if (mode.isSuccess()) {
//                            退出登录 清空 loginInfo  信息存储
                            SharedPreferences settings = getSharedPreferences("loginBean", 0);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.clear();
                            editor.commit();
//                            然后打开登录  activity

                            Intent intent = new Intent(getApplication(), MyLoginActivity.class);
                            startActivity(intent);
//                            关闭
                            ActivityManager.getInstance().finishAllActivity();
                        }

                    }

                    @Override
                    public void onFailed(String code, String message) {

                    }
                });

            }
        });

        final Button cache = findViewById(R.id.my_setting_cach_bt);
        // The button text shows the current cache size as MyXHViewHelper formats it.
        String cacheStr = MyXHViewHelper.getCacheSize(MySettingActivity.this);
        cache.setText(cacheStr);
        cache.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                new XPopup.Builder(MySettingActivity.this)
                        .asCenterList("是否要清除缓存", new String[]{"取消", "确认"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Position 1 is "确认"; choosing "取消" at position 0 does
                                        // nothing.
                                        if (position == 1) {
                                            MyXHViewHelper.cleanCache(MySettingActivity.this);
                                            String cacheStr = MyXHViewHelper.getCacheSize(MySettingActivity.this);
                                            // A size string of "0.0Byte" is displayed as "0MB"
                                            // instead.
                                            if (cacheStr.equals("0.0Byte")) {
                                                cacheStr = "0MB";
                                            }
                                            cache.setText(cacheStr);
                                        }
                                    }
                                })
                        .show();
            }
        });

        Button vBt = findViewById(R.id.my_setting_vison);
        PackageManager pm = this.getPackageManager();
        try {
            // This package's versionName becomes the version button's label; if the lookup fails,
            // the stack trace is printed and the label keeps its layout text.
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            String version = pi.versionName;
            vBt.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Button upDataBt = findViewById(R.id.my_setting_update);
        // Tapping the update row runs the interactive check.
        upDataBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                canUpdat();
            }
        });
        // A silent check when the screen opens decides whether the update row appears.
        canUpdatInfo();

        final TextView sContent = findViewById(R.id.app_sec_t);
        sContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FirstComePermissionPopView.FirstComePermissionPopViewOnClcokListener onClcokListener = new FirstComePermissionPopView.FirstComePermissionPopViewOnClcokListener() {
                    @Override
                    public void clockAt(int i) {
                        Log.d("LoginPopupView", i + "");
                    }
                };

                // Custom popup anchored to the privacy text; its callback only logs the clicked
                // index.
                final FirstComePermissionPopView loginPopupView = new FirstComePermissionPopView(MySettingActivity.this);

                loginPopupView.setOnClockListener(onClcokListener);

                new XPopup.Builder(MySettingActivity.this)
                        .atView(sContent)  // 如果是Drawer或拖拽弹窗，传This
                        .asCustom(loginPopupView)
                        .show();

            }
        });
    }


    /**
     * Posts a JSON body with "version" set to the installed versionName and "fromPlat" set to
     * "android" to the getVersion endpoint, then acts on the reply.
     */
    private void canUpdat() {
        Map<String, Object> map = new HashMap<>();
        //获取package manager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo info = null;
        //获取当前应用的版本信息
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
            // The version key is added only when the package lookup succeeds.
            map.put("version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("fromPlat", "android");

        Log.d("Get_can_upload_apk===*", "" + info.versionName);

        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("application/json"),
                jsonStr);
        Log.d("canUpdat", jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/getVersion", requestBody, new OnRequestCallBackListener<Object>() {
            @Override
            public void onSuccess(Object response, String message) {
                String data = response.toString();
                Log.d("canUpdat---", data);
                // needUpdate in the result picks the branch: true starts the update flow, false
                // shows a one-button notice.
                final UpdateApkBean baseBean = new Gson().fromJson(response.toString(), UpdateApkBean.class);

//                如果可以更新
                if (baseBean.getResult().isNeedUpdate()) {
                    Log.d("canUpdat===*", data);
                    // The update manager is created inside a post to the main looper, so its UI
                    // work runs on the main thread whatever thread delivers the callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The manager is bound to the topmost activity from ActivityManager
                            // and to the server's update message, and checkUpdateInfo then starts
                            // it.
                            mUpdateManager = new XhUpdateManager(ActivityManager.getInstance().getLastActivity(), baseBean.getResult().getUpdateMsg());
                            // 检测软件更新
                            mUpdateManager.checkUpdateInfo();
                        }
                    });

                } else {
                    // "确定" only dismisses the notice; nothing runs on select.
                    new XPopup.Builder(MySettingActivity.this)
                            .asCenterList("已经是最新版", new String[]{"确定"},
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                        }
                                    })
                            .show();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                // Failures are only logged with their code.
                Log.d("Get_vacation_history", code);
            }
        });
    }

//    检查升级
    private void canUpdatInfo() {
        // Builds the same request body as canUpdat; only the handling of the reply differs.
        Map<String, Object> map = new HashMap<>();
        //获取package manager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo info = null;
        //获取当前应用的版本信息
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);
            map.put("version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("fromPlat", "android");

        Log.d("Get_can_upload_apk===*", "" + info.versionName);

        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("application/json"),
                jsonStr);
        Log.d("canUpdat", jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/login/getVersion", requestBody, new OnRequestCallBackListener<Object>() {
            @Override
            public void onSuccess(Object response, String message) {
                String data = response.toString();
                Log.d("canUpdat---", data);
                final UpdateApkBean baseBean = new Gson().fromJson(response.toString(), UpdateApkBean.class);

//                如果可以更新
                if (baseBean.getResult().isNeedUpdate()) {
                    Log.d("canUpdat===*", data);
                    // On the main thread, reveals the update button and its two companion views;
                    // when no update is needed they keep their layout visibility.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            MySettingActivity.this.findViewById(R.id.textView188).setVisibility(View.VISIBLE);
                            MySettingActivity.this.findViewById(R.id.update_icon).setVisibility(View.VISIBLE);
                            MySettingActivity.this.findViewById(R.id.my_setting_update).setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String code, String message) {
                // On failure the update row keeps its layout visibility.
                Log.d("Get_vacation_history", code);
            }
        });
    }


    private void toPasswardPage() {
//        去密码找回界面
        Button toPasswardpageBT = findViewById(R.id.button31);
        toPasswardpageBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the password screen without finishing settings, so going back returns
                // here.
                Intent intent = new Intent(getApplication(), AboutPasswordActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    protected int initLayout() {
        // Layout id this activity supplies through BaseActivity's initLayout hook.
        return R.layout.activity_my_setting;
    }

}
