/*
 * Opens a door controller over Bluetooth LE, starting either from a scanned QR code or from a door
 * picked in a popup list. Both paths choose a command model (actionban) from the cached
 * BlueActionBean by device-name prefix, set scanType and canStartScan, then start a search. A
 * device whose name matches is connected, notifications are subscribed on the first command's
 * service, and each reply drives blueAction to write the next command. The door counts as open
 * once a reply equals the last command's expected value. A 5-second timer offers a rescan or the
 * door list if nothing connects, and a command list that runs out without that reply posts the
 * model to an error-report endpoint.
 */
package com.selnono.yunnanproperty2019.blueT;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.BlueActionBean;
import com.selnono.yunnanproperty2019.myBean.XQDoorListBean;
import com.selnono.yunnanproperty2019.myBean.XQListBean;
import com.selnono.yunnanproperty2019.view_help.JsonMapHelper;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.ChooseDoorView;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is shared between UI clicks, Timer threads (posted back to the main looper) and
 * Bluetooth callbacks, so most fields below are read by code far from where they are set.
 */
public class BlueDemoActivity extends BaseActivity {
    private BluetoothClient mClient;  //蓝牙连接类

    private TextView to_choose_door;
    private TextView bluet_error_submit;

    private BlueActionBean blueActionBean;

    private List<XQListBean.ResultBean> xqList;

    /**
     * Index into the current command list; the notify callback increments it and blueAction reads
     * and advances it.
     */
    private int blueActionTag;
    /**
     * Address of the last device a write succeeded on; the blue_name click writes to it and
     * onDestroy disconnects it.
     */
    private String macSS;

    /**
     * Holds only the most recent 5-second fallback task, which connectAction cancels on a
     * successful connect.
     */
    private TimerTask delayTask;
    private Timer timer = new Timer();
    /**
     * Becomes true on the first notification from a connected device and gates the manual write on
     * the blue_name click.
     */
    private boolean isCanAction = false;
    /**
     * onDeviceFounded ignores every device until one of the two open paths sets this.
     */
    private boolean canStartScan = false;

    private BasePopupView loadView;

    //扫码开门的动作bean
    private BlueActionBean.ResultBean.ModelListBean actionban;
    //扫码开门回复数组
    private String[] ewCodelist;

    private XQDoorListBean.ResultBean.GuardListBean doorBean;
    /**
     * Holds "ewCode" (match devices against ewCodelist[1]) or "chooseDoor" (match against
     * doorBean's device name).
     */
    private String scanType; //统一扫码和选择的楼层开门 搜搜蓝牙动作方法

    /**
     * Full device name of the target door; zdUpdateError copies it into the reported model.
     */
    private String blueName;

    @Override
    protected int initLayout() {
        return R.layout.activity_blue_demo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature only takes effect before content is set, so these window settings come
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        super.onCreate(savedInstanceState);

        mClient = new BluetoothClient(getApplication());

        loadView = MyXHViewHelper.getPopLoadingView(BlueDemoActivity.this,"连接中");

        to_choose_door = findViewById(R.id.to_choose_door);
        bluet_error_submit = findViewById(R.id.bluet_error_submit);

        xqList = new ArrayList<>();

        // Loads the cached command models before the QR path below, because scanEWCodeActioon
        // checks permissions against blueActionBean.
        getBlueAciton();

        ImageView readNfc = findViewById(R.id.sacn_bt);
        readNfc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplication(), CaptureActivity.class);
                // Request code 666 is the one onActivityResult checks to read the scanned text.
                startActivityForResult(intent, 666);

            }
        });

        TextView blue_name = findViewById(R.id.blue_name);
        blue_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a device has sent a notification, so the fixed command is
                // only written after a session exists.
                if(isCanAction){
                    mClient.write(macSS, UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"),
                            MyXHViewHelper.hexStringToBytes("A006010203040506"), new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                }
                            });
                }
            }
        });
        // Asynchronous; until it succeeds xqList stays empty and the choose-door button shows
        // nothing.
        getProjectInfo();
        to_choose_door.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toChooseDoorAction();

            }
        });
        bluet_error_submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getApplication(), SubmitBlueTErrotActivity.class);
                startActivity(intent);
            }
        });

        Bundle mIntent = getIntent().getExtras();
        // The caller passes "no" when the screen is opened without a scanned code; any other value
        // is treated as QR content and processed at once.
        String qrCodeStr = mIntent.getCharSequence("qrCodeStr").toString();

        if (!qrCodeStr.equals("no")){  //扫描二维码进入
            MyXHViewHelper.showLoadingView(loadView);

            scanEWCodeActioon(qrCodeStr);
        }
    }

    /**
     * A missing value or the "no" marker leaves blueActionBean null, which makes the QR path
     * report no permission and the door list find no model.
     */
    private void getBlueAciton(){
        String typeStr = InfoSharedPreferences.getMyvalueWithKey("BlueTypeAndAction",BlueDemoActivity.this);
        if(typeStr != null && !typeStr.equals("no")){
             blueActionBean = new Gson().fromJson(typeStr, BlueActionBean.class);
        }
    }

    /**
     * Starts a search and arms a 5-second task that, unless connectAction cancels it first, posts
     * the fallback dialog to the main thread.
     */
    private void starNewScanAction() {
        scanAction();
        delayTask = new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showOpenDoorType();
                    }
                });
            }
        };

        // The search itself is not stopped here, so it can still find and connect the device while
        // the dialog is showing.
        timer.schedule(delayTask, 5000);
    }

    /**
     * Choosing "continue" restarts the search with a new 5-second fallback; the other choice stops
     * searching and opens the door list.
     */
    private void showOpenDoorType() {
        final String[] openDoorType = {"继续扫描", "视图开门"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //指定下拉列表的显示数据
        builder.setTitle("未扫描到设备！");
        builder.setItems(openDoorType, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    starNewScanAction();
                } else {
                    mClient.stopSearch();
                    toChooseDoorAction();
                }
            }
        });
        builder.show();
    }

    /**
     * Searches and hands every matching device name to connectAction; a device found again can be
     * connected again.
     */
    private void scanAction() {
        Log.d("scanAction", "start");

        // The library runs these stages in order: three 3000 ms LE scans, one 5000 ms classic
        // scan, then one 2000 ms LE scan.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 3).searchBluetoothClassicDevice(5000)
                .searchBluetoothLeDevice(2000).build();

        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {


            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                Beacon beacon = new Beacon(device.scanRecord);
                BluetoothLog.v(String.format("beacon for %s\n%s", device.getAddress(), beacon.toString()));

                // Matching is by exact device name, taken from the QR code or from the chosen door
                // depending on scanType.
                if (canStartScan) {

                    if(scanType.equals("ewCode")){
                        Log.e("device.getName",device.getName() +"-----"+ ewCodelist[1]);
                        if(device.getName().equals(ewCodelist[1])){
                            connectAction(device.getAddress());
                        }
                    }else{
                        Log.e("choos_door",doorBean.getDeviceName() );
                        if (device.getName().equals(doorBean.getDeviceName())) {
                            connectAction(device.getAddress());
                        }
                    }
                }
            }

            @Override
            public void onSearchStopped() {
            }

            @Override
            public void onSearchCanceled() {
            }
        });

        mClient.registerBluetoothStateListener(mBluetoothStateListener);

        mClient.unregisterBluetoothStateListener(mBluetoothStateListener);

        mClient.registerBluetoothBondListener(mBluetoothBondListener);
    }

    /**
     * Connects to the matched device; only a success code stops the search, cancels the fallback
     * dialog and starts the command exchange.
     */
    private void connectAction(final String mac) {
        mClient.connect(mac, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Code 0 is the library's success code; other codes are ignored here, so the
                // fallback dialog still appears after 5 seconds.
                if (code == 0) {
                    mClient.stopSearch();
                    // Cancels only the latest fallback task held in the field; an earlier task
                    // that was replaced has already run or is still scheduled.
                    delayTask.cancel();

                    Log.e("blue-connect_success", "" + code);
                    //发送密码
                    try {
                        Log.e("sendPwd:" ,"==");
                        sendPwd(mac);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
        }
    };
    private final BluetoothBondListener mBluetoothBondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(String mac, int bondState) {
        }
    };

    /**
     * Steps through the command list from blueActionTag, with b the hex text of the latest device
     * reply; each entry holds service UUID, characteristic UUID and data at indexes 0 to 2.
     */
    private void blueAction(final String mac, final ArrayList<List> serviceList, String b) {
        // An index past the end ends the chain; sendPwd's notify handler decides success or the
        // error report.
        if (blueActionTag < serviceList.size()) {
            //判断此次动作是读取还是写入动作
            BlueActionBean.ResultBean.ModelListBean.ApiListBean apiBean = actionban.getApiList().get(blueActionTag);
            // The operation type comes from the model's API list, which sendPwd builds in the same
            // order as serviceList.
            if (apiBean.getOperType().equals("write")) {
                String servi = (String) serviceList.get(blueActionTag).get(0);
                String character = (String) serviceList.get(blueActionTag).get(1);
                String data = (String) serviceList.get(blueActionTag).get(2);


                Log.e("blueActionTag", "" + b + "/n" + servi + "/n" + character + "/n" + data);

                // Requires blueActionTag to be at least 1; the notify handler increments it before
                // calling, so index tag-1 is the entry before the current one.
                String writeIsTag = (String) serviceList.get(blueActionTag - 1).get(2);
                // A write is sent only when the previous entry's data, lowercased, equals the
                // reply b; otherwise nothing is written and the chain waits for the next
                // notification.
                if (writeIsTag.toLowerCase().equals("" + b)) {
                    mClient.write(mac, UUID.fromString(servi),
                            UUID.fromString(character),
                            MyXHViewHelper.hex2byte(data.getBytes()), new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    if (code == 0) {
                                        macSS = mac;
                                        Log.e("blue-send_success", "" + code);

                                        // After a successful write the chain continues with the
                                        // same index and b set to the write code "0", not a device
                                        // reply.
                                        blueAction(mac, serviceList, "" + code);
                                    }
                                }
                            });
                }
            } else {
                // Non-write entries are skipped by advancing the index and retrying with the same
                // reply text.
                blueActionTag++;
                blueAction(mac, serviceList, "" + b);
            }
            // Disconnects once the index reaches the last API entry, whichever branch ran above.
            if (blueActionTag == actionban.getApiList().size() - 1) {
                mClient.disconnect(mac);
            }
        }
    }
    //发送密码
    private void sendPwd(final String mac) throws Exception{
        // Parses each API entry's deviceCode JSON array into a list of service, characteristic and
        // data, in API-list order; a malformed array throws to connectAction, which only logs it.
        ArrayList<List> blueBeanList = new ArrayList<>();
        for (int i = 0; i < actionban.getApiList().size(); i++) {
            JSONArray js = new JSONArray(actionban.getApiList().get(i).getDeviceCode());
            blueBeanList.add(JsonMapHelper.parseJSONArray(js));
        }
        // Reset here so each connection starts at the first command; the notify handler below
        // shares this field with blueAction.
        blueActionTag = 0;
        final ArrayList<List> blueActionList = blueBeanList;

        // Subscribes on the first entry's service and characteristic (blueActionTag is 0 at this
        // point); all replies arrive through onNotify.
        mClient.notify(mac, UUID.fromString((String) blueActionList.get(0).get(0)),
                UUID.fromString((String) blueActionList.get(blueActionTag).get(1)), new BleNotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                    }

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        isCanAction = true;
                        Log.e("blue-notify_success", "" + MyXHViewHelper.bytesToHexString(value));
                        // The index is advanced before blueAction so that blueAction can read the
                        // previous entry at tag-1 as the expected reply.
                        blueActionTag = blueActionTag + 1;
                        blueAction(mac, blueActionList, "" + MyXHViewHelper.bytesToHexString(value));
                        //判断返回字符数组和判定字符是否相同，相同判断是否为指定数组
                        List<String> target =  blueActionList.get(blueActionList.size()-1);
                        String judgeStr = target.get(2);
                       // A match closes the loading popup, shows success and vibrates for 1000 ms;
                       // with no match, once the index reaches the list size (for example 3 for 3
                       // entries) the model is reported as an error.
                       if((""+MyXHViewHelper.bytesToHexString(value)).equals(judgeStr.toLowerCase())){
                           MyXHViewHelper.dismissPopupView(loadView);
                           Toast.makeText(BlueDemoActivity.this,"开门成功",Toast.LENGTH_SHORT).show();

                           Vibrator Vibrator_door = (Vibrator) BlueDemoActivity.this.getApplication().getSystemService(Service.VIBRATOR_SERVICE);
                           Vibrator_door.vibrate(1000);
                       }else if (blueActionTag >= blueActionList.size()) {
                           //指令走完仍不是判定回复：上传自动更新错误动作
                           zdUpdateError();
                       }
                    }
                });
    }

    /**
     * Writes one fixed hex command to the ffb0 service's ffb1 characteristic and records the
     * address on success.
     */
    private void setBluePassWord(final String mac) {
        String pwd = "A70706050403020101";

        mClient.write(mac, UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"),
                MyXHViewHelper.hex2byte(pwd.getBytes()), new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            macSS = mac;
                            Log.e("blue-send_successsss", "" + code);
                        }
                    }
                });
    }

    /**
     * Same pattern as setBluePassWord with a different fixed command.
     */
    private void setDDAction(final String mac) {
        String dd = "A70701020304050601";
        mClient.write(mac, UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"),
                MyXHViewHelper.hex2byte(dd.getBytes()), new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code == 0) {
                            macSS = mac;
                            Log.e("blue-send_successsss", "" + code);
                        }
                    }
                });
    }

    /**
     * Shows the door list popup anchored to the button; a chosen door waits 2 seconds, then
     * selects its model and starts scanning on the main thread.
     */
    private void toChooseDoorAction() {

        // xqList is empty until getProjectInfo succeeds, so the popup does not open before that.
        if (xqList.size() != 0) {
            ChooseDoorView.OnClcokListener listener = new ChooseDoorView.OnClcokListener() {
                @Override
                public void clockAt(final XQDoorListBean.ResultBean.GuardListBean bean) {
                    MyXHViewHelper.showLoadingView(loadView);

                    TextView tip = findViewById(R.id.wave_progress_tip);
                    tip.setVisibility(View.VISIBLE);

                    // This local task shadows the delayTask field, so connectAction's cancel never
                    // reaches it; it has always run before the search starts anyway.
                    TimerTask delayTask = new TimerTask() {
                        @Override
                        public void run() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    canStartScan = true;
                                    scanType = "chooseDoor";
                                    doorBean = bean;
                                    //按门禁设备名的型号前缀取开门指令
                                    blueName = bean.getDeviceName();
                                    // Cleared first so that a door whose name fits no model leaves
                                    // actionban null.
                                    actionban = null;
                                    if (blueActionBean != null) {
                                        for (BlueActionBean.ResultBean.ModelListBean model : blueActionBean.getResult().getModelList()) {
                                            // Matches on the model prefix plus "_", so a name such
                                            // as "X1_0003" fits model "X1"; when several models
                                            // fit, the last one in the list wins.
                                            if (blueName.startsWith(model.getDeviceModel() + "_")) {
                                                actionban = model;
                                            }
                                        }
                                    }
                                    starNewScanAction();
                                }
                            });
                        }
                    };
                    // The 2-second delay runs on the Timer thread; every field above is set on the
                    // main thread by the posted Runnable.
                    timer.schedule(delayTask, 2000);
                }
            };
            ChooseDoorView chooseView = new ChooseDoorView(xqList);
            chooseView.setOnClockListener(listener);

            new XPopup.Builder(getApplication())
                    .atView(to_choose_door)
                    .asCustom(chooseView)
                    .show();
        }
    }

    /**
     * Requests the list of residential areas with doors and stores it for the popup; failure
     * leaves the previous list and shows a toast.
     */
    private void getProjectInfo() {
        HashMap<String, Object> roomHashMap = new HashMap<>();

        // The map is empty, so the request body is the JSON text "{}".
        JSONObject jsonObject = new JSONObject(roomHashMap);
        String roomRequest = jsonObject.toString();
        final Gson gson = new Gson();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), roomRequest);
        Log.d("Get_XQ_list", roomRequest);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/hc/queryXqs", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String url) {
                Log.d("Get_XQ_list", response.toString());
                BaseNetWorkBean baseBean = gson.fromJson(response.toString(), BaseNetWorkBean.class);
                if (baseBean.isSuccess()) {
                    XQListBean listBean = gson.fromJson(response.toString(), XQListBean.class);
                    // Replaces the whole list only when the base response reports success.
                    xqList = listBean.getResult();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(getApplication(), "获取门禁列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the shared Timer drops any pending fallback or delayed-scan task so none run
        // after the screen closes.
        timer.cancel();
        if(mClient != null && macSS != null){
            mClient.disconnect(macSS);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example when the scan is cancelled, skips the open attempt.
        if (requestCode == 666 && data != null) {
            String result = data.getStringExtra("codedContent");
            Log.e("CODED_CONTENT", result);
            //扫码开门逻辑
            scanEWCodeActioon(result);
        }
    }


    /**
     * Splits the scanned text into fields: index 1 is the device name, 3 the guard group, 4 a hex
     * permission code; access is granted only if some oaResult entry shares a permission bit and
     * has the same group.
     */
    private void scanEWCodeActioon(String result) {
        scanType = "ewCode";

        ewCodelist = MyXHViewHelper.getStringListWithString(result);
        // Needs at least five fields, because index 4 is read below.
        if (ewCodelist.length > 4) {
            Log.e("CODED_CONTENT", ewCodelist[0] + "-" + ewCodelist[1] + "-" + ewCodelist[2] + "-" + ewCodelist[3] + "-" + ewCodelist[4]);
            //判断安防权限
            //根据guardHexCode 和 guardGroup  用oaResult来判断是否有开门权限
            if (blueActionBean != null && blueActionBean.getResult().getOaResult().size() > 0) {
                // Set only when a permitted entry also has a matching command model; it decides
                // the "no permission" outcome after the loop.
                boolean isOnDecode = false;
                for (int i = 0; i < blueActionBean.getResult().getOaResult().size(); i++) {
                    String ringCode = ewCodelist[4];
                    String guardCode = "" + blueActionBean.getResult().getOaResult().get(i).getGuardHexCode();

                    Log.e("getGuardHexCode", guardCode);

                    Long guardLong;
                    Long ringLong;
                    try {
                        // Both codes are read as base 16; a code that fails to parse only skips
                        // this oaResult entry.
                        guardLong = Long.valueOf(guardCode, 16);
                        ringLong = Long.valueOf(ringCode, 16);
                    } catch (NumberFormatException e) {
                        continue; //非十六进制的码不给权限
                    }

                    // Bitwise AND tests for a shared permission bit, for example guard 0C (12) and
                    // ring 04 (4) give 4, which passes, while guard 08 and ring 04 give 0, which
                    // fails.
                    Long resultLong = guardLong & ringLong;

                    String group = "" + blueActionBean.getResult().getOaResult().get(i).getGuardGroup();
                    // The group is compared as text, after the getter's value has been turned into
                    // a string.
                    boolean isRightGroup = ewCodelist[3].equals(group);

                    if (resultLong >= 1 && isRightGroup) {
                        blueName = ewCodelist[1];
                        //根据解码动作开门
                        if (blueName.contains("_")) {
                            // The model key is the text before the first "_", so "X1_0003" gives
                            // "X1"; a name without "_" never opens.
                            String key = blueName.substring(0, blueName.indexOf("_"));

                            actionban = null;
                            // No break, so if several models share the key the last one is used.
                            for (int j = 0; j < blueActionBean.getResult().getModelList().size(); j++) {
                                BlueActionBean.ResultBean.ModelListBean bean = blueActionBean.getResult().getModelList().get(j);
                                if (bean.getDeviceModel().equals(key)) {
                                    actionban = bean;
                                }
                            }
                            if (actionban != null) {
                                //视为有开门权限
                                isOnDecode = true;

                                MyXHViewHelper.showLoadingView(loadView);

                                // Must be set before the search starts, since onDeviceFounded
                                // ignores devices while it is false.
                                canStartScan = true;

                                starNewScanAction();

                                // The first permitted entry with a model starts the search; later
                                // entries are not checked.
                                break;
                            }
                        }
                    }
                }

                // Reached when no entry passed both checks or no model matched, so the loading
                // popup is closed and any search stopped.
                if(!isOnDecode){
                    Toast.makeText(getApplication(), "无权限", Toast.LENGTH_SHORT).show();

                    MyXHViewHelper.dismissPopupView(loadView);
                    mClient.stopSearch();
                }
            } else {
                // With no cached models or an empty permission list every code is refused.
                MyXHViewHelper.dismissPopupView(loadView);
                Toast.makeText(BlueDemoActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                mClient.stopSearch();
            }
        }else{
            // Fewer than five fields means the text is not a door code, so only the loading popup
            // is closed.
            MyXHViewHelper.dismissPopupView(loadView);
            Toast.makeText(BlueDemoActivity.this, "二维码识别失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the model whose commands ran out without the success reply, with the target device
     * name attached; a successful response closes the screen.
     */
    private void zdUpdateError(){
        final Gson gson = new Gson();
        // Writes into the shared actionban object itself, so the name stays on it afterwards.
        actionban.setDeviceName(blueName);

        String  blueTtr = gson.toJson(actionban);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), blueTtr);
        Log.d("Upde_bluet_code_error", "http://203.0.113.25:9898/jeecg-boot/gunsApi/entracenReport/saveFrontReport");
        Log.d("Upde_bluet_code_error", blueTtr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/entracenReport/saveFrontReport", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String url) {
                Log.d("Upde_bluet_code_error", response.toString());

                BaseNetWorkBean baseBean = gson.fromJson(response.toString(), BaseNetWorkBean.class);
                // Only a success response shows the server message and finishes; failure callbacks
                // leave the screen open and silent.
                if (baseBean.isSuccess()) {
                    Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_SHORT).show();
                    BlueDemoActivity.this.finish();
                }
            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

}
