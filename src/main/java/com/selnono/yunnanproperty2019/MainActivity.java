/*
 * Runs the app's main screen: three fragments in a swipe pager, kept in step with an animated
 * bottom tab bar, with the status bar colour set by the selected page. On create it also fetches
 * Bluetooth entrance data, decrypts each device code in getPwdCode and saves the bean as JSON
 * under the BlueTypeAndAction preference key. It then posts the installed version name to ask
 * whether an update is needed. A connectivity-change receiver is registered in onResume and
 * unregistered in onPause, and permission results are passed on to MyPermissionsUtils.
 */
package com.selnono.yunnanproperty2019;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.BlueActionBean;
import com.selnono.yunnanproperty2019.myBean.UpdateApkBean;
import com.selnono.yunnanproperty2019.new_homepage.MenuHelper;
import com.selnono.yunnanproperty2019.new_homepage.NewHomePageFragment;
import com.selnono.yunnanproperty2019.view_help.JsonMapHelper;
import com.selnono.yunnanproperty2019.view_help.MyPermissionsUtils;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.BluePWD.EntranceEncryptUtil;
import com.selnono.yunnanproperty2019.xh_helper.BluePWD.model.EntranceEncryptedModel;
import com.selnono.yunnanproperty2019.xh_helper.NetWorkStateReceiver;
import com.selnono.yunnanproperty2019.xh_helper.XhUpdateManager;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.BluetoothContext;
import com.jem.liquidswipe.LiquidSwipeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.joery.animatedbottombar.AnimatedBottomBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements PersonnelMatterFragment.OnFragmentInteractionListener, MyAttenceInfoFragment.OnFragmentInteractionListener, MineCenterFragment.OnFragmentInteractionListener, HomePageFragment.OnFragmentInteractionListener, MyMessageCenterFragment.OnFragmentInteractionListener, ContractCenterFragment.OnFragmentInteractionListener, MyChatFragment.OnFragmentInteractionListener, NewHomePageFragment.OnFragmentInteractionListener {

    public static final String KEY_EXTRAS = "";

    /**
     * Page order here is both the pager order and the bottom tab order; the last entry also
     * decides which page gets the distinct status bar colour.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private LiquidSwipeViewPager liquidSwipeViewPager;
    private AnimatedBottomBar animatedBottomBar;

    //创建广播接收器
    private NetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the Bluetooth library a context before anything else in onCreate can use it.
        BluetoothContext.set(this);
        //判断要不要去获取信息
        String blueInfo = InfoSharedPreferences.getMyvalueWithKey("BlueTypeAndAction", MainActivity.this);
        // All three branches call getBlueInfo, so the fetch runs on every create whatever is
        // stored. A missing value reads back through getMyvalueWithKey as the key name, not null.
        if (blueInfo != null) {
            if (blueInfo.equals("no")) {
                getBlueInfo();
            } else {
                getBlueInfo();
            }
        } else {
            getBlueInfo();
        }

        liquidSwipeViewPager = findViewById(R.id.mine_viewpage);
        fragmentList.add(0, new NewHomePageFragment());
        fragmentList.add(1, new MyMessageCenterFragment());// 消息 文书

        fragmentList.add(2, new MineCenterFragment());
        // A limit of three with three pages keeps every fragment attached instead of destroying
        // pages away from the current one.
        liquidSwipeViewPager.setOffscreenPageLimit(3);
        animatedBottomBar = findViewById(R.id.bottom_bar);
        // Tab taps move the pager, and onPageSelected in setViewpage moves the tab in the other
        // direction, so both stay on the same index.
        animatedBottomBar.setOnTabSelectListener(new AnimatedBottomBar.OnTabSelectListener() {
            @Override
            public void onTabSelected(int lastIndex, AnimatedBottomBar.Tab lastTab, int newIndex, AnimatedBottomBar.Tab newTab) {
                if (liquidSwipeViewPager != null) {
                    liquidSwipeViewPager.setCurrentItem(newIndex);
                }
            }

            @Override
            public void onTabReselected(int index, AnimatedBottomBar.Tab tab) {

            }
        });
        // Starts on tab 0 without animation, matching the pager's initial page.
        animatedBottomBar.selectTabAt(0, false);
        setViewpage();
        canUpdat();
        // MenuHelper is initialised only if it has not been already, so recreating the activity
        // does not repeat it.
        if (!MenuHelper.hasEverInit()) {
            MenuHelper.init();
        }

    }


    // 从服务器获取蓝牙固定信息
    private void getBlueInfo() {
        MyXHViewHelper.isParamABeforeParemB(MyXHViewHelper.getDateYYYYMMDD(), "2020-12-20");
        Log.d("Get_Blue_Dat", "http://203.0.113.10:9898/jeecg-boot/gunsApi/entrance/getAuOa");
        // Success is checked twice before parsing: first as the raw success flag from a map parse,
        // then through BaseNetWorkBean. Only then is the body parsed as BlueActionBean and passed
        // to getPwdCode. A false flag shows the server's message as a toast. onFailed is empty, so
        // a failed request leaves the stored value as it was.
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/entrance/getAuOa", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                String json = response.toString();
                Log.d("Get_Blue_Dat", json);
                Gson gson = new Gson();
                HashMap<String, Object> hashMap = JsonMapHelper.parseJSONString(json);
                if ((boolean) hashMap.get("success")) {
                    BaseNetWorkBean baseNetWorkBean = gson.fromJson(json, BaseNetWorkBean.class);
                    if (baseNetWorkBean.isSuccess()) {
                        BlueActionBean blueActionBean = gson.fromJson(json, BlueActionBean.class);
                        // Any decryption error lands here and is only printed. Because getPwdCode
                        // saves after both loops finish, a failure part way through stores nothing
                        // and the earlier value stays.
                        try {
                            getPwdCode(blueActionBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, (String) hashMap.get("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg, String detail) {
            }
        });
    }

    @Override
    protected void onPause() {
        // Pairs with the registerReceiver in onResume; each pause undoes exactly the registration
        // made by the preceding resume.
        super.onPause();
        //销毁广播
        unregisterReceiver(netWorkStateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once and reused, so the instance unregistered in onPause is the same one
        // registered here.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        //在activity的onResume时注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);

    }

    /**
     * Walks every api entry of every model in the result, replacing each with a copy whose
     * deviceCode is decrypted, then stores the whole bean. For example, two models with three and
     * two entries give five decryptions and one write.
     */
    private void getPwdCode(BlueActionBean blueActionBean) throws Exception {
        for (int i = 0; i < blueActionBean.getResult().getModelList().size(); i++) {
            BlueActionBean.ResultBean.ModelListBean modelListBean = blueActionBean.getResult().getModelList().get(i);
            for (int j = 0; j < modelListBean.getApiList().size(); j++) {
                // A fresh bean is filled instead of editing the server entry. encryptStr keeps the
                // original encrypted deviceCode, the listed fields are copied, and deviceCode is
                // set to the decrypted value below.
                BlueActionBean.ResultBean.ModelListBean.ApiListBean apiListBean = new BlueActionBean.ResultBean.ModelListBean.ApiListBean();
                BlueActionBean.ResultBean.ModelListBean.ApiListBean apiListBeans;
                apiListBeans = modelListBean.getApiList().get(j);
                apiListBean.setEncryptStr(apiListBeans.getDeviceCode());
                apiListBean.setCodeOrder(apiListBeans.getCodeOrder());
                apiListBean.setCodeType(apiListBeans.getCodeType());
                apiListBean.setDeviceIv(apiListBeans.getDeviceIv());
                apiListBean.setOperType(apiListBeans.getOperType());
                //蓝牙解密部分
                EntranceEncryptedModel entranceEncryptedModel = new EntranceEncryptedModel();
                entranceEncryptedModel.setDeviceCode(apiListBeans.getDeviceCode());
                entranceEncryptedModel.setDeviceIv(apiListBeans.getDeviceIv());
                // Decryption needs both the encrypted deviceCode and its deviceIv from the same
                // entry.
                String blueCode = EntranceEncryptUtil.decryptBlueKey(entranceEncryptedModel);
                System.out.println("鉴权通过, 解密后的蓝牙信息");
                apiListBean.setDeviceCode(blueCode);
                // Replacing at index j keeps the list size, so the loop bounds stay valid while
                // the list is changed.
                blueActionBean.getResult().getModelList().get(i).getApiList().set(j, apiListBean);
            }
        }
        // Saved under the same key onCreate reads, so later reads get the decrypted codes, with
        // encryptStr holding the encrypted form.
        InfoSharedPreferences.setMyKeyAndValue("BlueTypeAndAction", new Gson().toJson(blueActionBean), MainActivity.this);
    }

    //判断此用户是否还活动有蓝牙访问权限
    @SuppressLint("LongLogTag")
    private void getBlueTypeAndAction() {
        Log.d("Get_Blue_Type_Action", "http://203.0.113.10:9898/jeecg-boot/gunsApi/entrance/getUserModelApi");
        // Reads result.auVOList from the response. Only a success flag with a non-empty list
        // changes the stored BlueTypeAndAction value; an empty list leaves it alone.
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/entrance/getUserModelApi", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                String json = response.toString();
                Log.d("Get_Blue_Type_Action", json);
                Gson gson = new Gson();
                HashMap<String, Object> hashMap = JsonMapHelper.parseJSONString(json);
                if ((boolean) hashMap.get("success")) {
                    //判断 当前用户是否还有权限
                    HashMap<String, Object> resultMap = (HashMap<String, Object>) hashMap.get("result");
                    List<HashMap<String, Object>> auVOList = (List<HashMap<String, Object>>) resultMap.get("auVOList");
                    if (auVOList.size() > 0) {
                        String blueInfo = InfoSharedPreferences.getMyvalueWithKey("BlueTypeAndAction", MainActivity.this);
                        if (blueInfo != null) {
                            // The stored value alternates: "no" is replaced by the raw response
                            // JSON, and anything else, including the key-name fallback, is
                            // replaced by "no".
                            if (blueInfo.equals("no")) {
                                InfoSharedPreferences.setMyKeyAndValue("BlueTypeAndAction", json, MainActivity.this);
                            } else {
                                InfoSharedPreferences.setMyKeyAndValue("BlueTypeAndAction", "no", MainActivity.this);
                            }
                        } else {
                            InfoSharedPreferences.setMyKeyAndValue("BlueTypeAndAction", "no", MainActivity.this);
                        }
                    }

                } else {
                    Toast.makeText(MainActivity.this, (String) hashMap.get("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String msg, String detail) {
            }
        });

    }

    /**
     * Animates the bottom bar to the given index; its tab listener then moves the pager to the
     * same page.
     */
    public void selectTabbarAt(int index) {
        animatedBottomBar.selectTabAt(index, true);
    }

    private void setViewpage() {
        // Pages come straight from fragmentList, so the count and order there fix the pages shown.
        liquidSwipeViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        liquidSwipeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (animatedBottomBar != null) {
                    animatedBottomBar.selectTabAt(position, true);
                    // With three fragments the last page is index 2. It gets one status bar colour
                    // and every other page gets the other.
                    if (position == fragmentList.size() - 1) {
                        StatusBarCompat.setStatusBarColor(MainActivity.this, Color.parseColor("#FF000000"));
                    } else {
                        StatusBarCompat.setStatusBarColor(MainActivity.this, Color.parseColor("#FF6652E9"));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Returning true accepts every drag event on the pager.
        liquidSwipeViewPager.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return true;
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    /**
     * The only interaction callback overridden here; it does nothing with the Uri.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private XhUpdateManager mUpdateManager;

    /**
     * Builds a JSON body with the installed versionName and fromPlat set to android, and posts it.
     * The reply, parsed as UpdateApkBean, decides through needUpdate whether the update manager is
     * started. If the package lookup fails, version is left out of the map.
     */
    private void canUpdat() {
        Map<String, Object> paymap = new HashMap<>();
        // 获取packagemanager的实例
        PackageManager packageManager = getApplication().getPackageManager();
        // 获取当前应用的版本信息
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getApplication().getPackageName(), 0);
            paymap.put("version", packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        paymap.put("fromPlat", "android");
        Log.d("Get_can_upload_apk===*", packInfo.versionName + "");
        final String json = new JSONObject(paymap).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);

        Log.d("Get_Face_login", json);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/login/getVersion", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(final Object response, String msg) {
                String json = response.toString();
                Log.d("Get_Face_login---", json);
                final UpdateApkBean baseBean = new Gson().fromJson(response.toString(), UpdateApkBean.class);
                if (baseBean.getResult().isNeedUpdate()) {
                    Log.d("Get_Face_login===*", json);
                    // Posted to the main looper so XhUpdateManager is created and run on the UI
                    // thread, whichever thread delivers the callback. It is given the activity
                    // that ActivityManager reports as last, which need not be this one.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            mUpdateManager = new XhUpdateManager(ActivityManager.getInstance().getLastActivity(), baseBean.getResult().getUpdateMsg());
                            mUpdateManager.checkUpdateInfo();
                        }
                    });
                } else {
                    Log.d("Get_Face_login*****", json);
                }
            }

            @Override
            public void onFailed(String msg, String detail) {
                Log.d("Get_vacation_history", msg);
            }

        });
    }

    //获取权限
    private void getPermissionsAction() {
        // Camera and external storage read and write are checked together through
        // MyPermissionsUtils, with permissionsResult as the callback.
        final String[] permissions = new String[]{
                Manifest.permission.CAMERA,//相机
                Manifest.permission.READ_EXTERNAL_STORAGE,//SD读
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//SD写

        };

        MyPermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }

    /**
     * Granted permissions need no further action; a denial only shows a toast, using the
     * application context.
     */
    MyPermissionsUtils.IPermissionsResult permissionsResult = new MyPermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(getApplication(), "权限不通过!", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system's answer is handed to MyPermissionsUtils, the same helper that started the
        // check in getPermissionsAction.
        MyPermissionsUtils.getInstance().onRequestPermissionsResult(MainActivity.this, requestCode, permissions, grantResults);
    }

}
