/*
 * Process-wide startup for the app. onCreate installs the crash handler and title bar style, then
 * creates the Baidu location service and vibrator and starts the map SDK and JPush. It next loads
 * the saved login into the static token and user info, then builds the shared Retrofit service,
 * and finally initializes the Tencent IM UI kit. The order matters because the Authorization
 * header is built from myToken when the service is built. The static fields let other classes
 * reach the context, token, user info and service without an Application reference.
 */
package com.selnono.yunnanproperty2019;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.mapapi.SDKInitializer;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.view_help.BasicUseService;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.CrashHandler;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.hjq.bar.style.TitleBarLightStyle;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.logging.HttpLoggingInterceptor;

public class MyApplication extends Application {
    // Tencent IM SDKAppID
    private static final int IM_SDK_APP_ID = 0;

    private static Context context;
    /**
     * Remains "" until setTMytoken finds a saved login, in which case the header sent is just
     * "Bearer ".
     */
    public static String myToken = "";
    private static String appVision = "";

    /**
     * Set from the saved login by setTMytoken and also copied into UserbeanUtils.
     */
    public static MyLoginInfo.ResultBean userInfo;

    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();
    public static boolean isLivenessRandom = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored so the static getContext can hand out the application context.
        context = getApplicationContext();
        //全局捕获异常
        CrashHandler.getInstance().init(this);
        //设置标签栏全局样式
        TitleBar.initStyle(new TitleBarLightStyle(this));
        locationService = new BDLocationService(getApplicationContext());
        mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        SDKInitializer.initialize(getApplicationContext());
        //JPush
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // The registration id is only logged here.
        String rId = JPushInterface.getRegistrationID(getApplicationContext());
        Log.d("getRegistrationID", rId);

        //获取token
        setTMytoken();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("114lalala", message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // The header value is concatenated at this moment, so a token that changes later is not
        // picked up by this service instance.
        basicUseService = YcRetrofitUtils.getInstance()
                .init(this)
                .setLog(true)
                .addParameter("Authorization","Bearer " + myToken)
                .setLogTag("xhLog")
                .setBaseUrl("http://203.0.113.10:9898/")
                .build().create().create(BasicUseService.class);

        // 初始化im
        TUIKitConfigs configs = TUIKit.getConfigs();
        // Each IM config is a fresh default object before it is passed to TUIKit.init below.
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());

        TUIKit.init(this, IM_SDK_APP_ID, configs);
    }

    //定位服务
    public BDLocationService locationService;
    public Vibrator mVibrator;

    public static BasicUseService basicUseService;//得放在 myToken之后初始化，因为里面用到了myToken

    /**
     * Reads the login JSON written under "loginBean". If none is stored, myToken and userInfo keep
     * their current values and UserbeanUtils is not updated.
     */
    public void setTMytoken() {
        SharedPreferences sp = getSharedPreferences("loginBean", MODE_PRIVATE);
        final Gson gson = new Gson();
        if (sp != null) {
            sp = getSharedPreferences("loginBean", MODE_PRIVATE);
            if (sp.getString("loginBean", null) != null) {
                MyLoginInfo mList = gson.fromJson(sp.getString("loginBean", null), MyLoginInfo.class);
                // The token and the result bean both come from the same parsed record.
                myToken = mList.getResult().getToken();
                userInfo = mList.getResult();
                UserbeanUtils.getInstance().setUserInfo(userInfo);
            }
        }
    }

    /**
     * Returns null if it is called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
