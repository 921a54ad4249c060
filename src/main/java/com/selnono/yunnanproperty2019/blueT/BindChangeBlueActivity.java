/*
 * Finds nearby Bluetooth devices, lets the user pick one, connects to it, and then exchanges hex
 * commands with it. onCreate starts a scan, and each result is added to blueList once, keyed by
 * address. Tapping a row stops the search, stores it in connectBlue and calls connectAction, which
 * keeps the address for disconnecting in onDestroy. Commands are written to characteristic ffb1
 * and replies arrive as notifications on ffb2. Some reply codes trigger a further write. Server
 * calls load the community list and the device config, and submit the binding. They read shared
 * fields (connectBlue, doorBean, connectblueType), which must be set before these methods run.
 */
package com.selnono.yunnanproperty2019.blueT;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.BindBlueTypeListBean;
import com.selnono.yunnanproperty2019.myBean.BlueTChangeBean;
import com.selnono.yunnanproperty2019.myBean.NameIDBean;
import com.selnono.yunnanproperty2019.myBean.XQDoorListBean;
import com.selnono.yunnanproperty2019.myBean.XQListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.BindBlueTDoorView;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;

public class BindChangeBlueActivity extends BaseActivity {

    private ListView blueListView;
    private BluetoothClient mClient;
    /**
     * Backs the list adapter; onDeviceFounded appends to it and setBlueListView reads it by
     * position.
     */
    private List<NameIDBean> blueList ;

    /**
     * Kept so scan callbacks can call notifyDataSetChanged after adding a device.
     */
    private BaseAdapter listAdapter;

    private BasePopupView loadView;
    private TextView bluet_info_t;
    private TextView bindT;
    private TextView bind_blue_open;

    /**
     * Sent as deviceModel both in the config query and in the final submit.
     */
    private String connectblueType;
    /**
     * Filled by getBlueChangeInfo; changeBlueName reads its pwd value, so that request must have
     * succeeded first.
     */
    private BlueTChangeBean changeBean;

    /**
     * Replaced by getProjectInfo on success; toChooseDoorAction returns early while it is empty.
     */
    private List<XQListBean.ResultBean> xqList;//小区列表
    /**
     * Set from the door picker; getBlueChangeInfo and toSubmitChangeAction call getGuardId on it,
     * so they need a door chosen first.
     */
    private XQDoorListBean.ResultBean.GuardListBean doorBean;//当前选中门禁

    private boolean isCanAction =false;

    /**
     * Null until a list row is tapped; every write and notify call uses its id as the device
     * address.
     */
    private NameIDBean connectBlue;
    /**
     * Remembered by connectAction so onDestroy can disconnect the device.
     */
    private String macSS;

    private TimerTask delayTask;

    private List<BindBlueTypeListBean.ResultBean> typeList;

    @Override
    protected int initLayout() {
        return R.layout.activity_bind_change_blue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading popup is built once against the most recent activity from ActivityManager
        // and reused for each scan.
        loadView= MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        blueList=new ArrayList<>();
        blueListView=(ListView)findViewById(R.id.bluet_list);
        bluet_info_t=(TextView)findViewById(R.id.bluet_info_t);
        bindT=(TextView)findViewById(R.id.bind_blue_bind_t);
        bind_blue_open=(TextView)findViewById(R.id.bind_blue_open);//开门

        mClient = new BluetoothClient(getApplication());
        xqList=new ArrayList<>();

        //开始扫描
        canStartScan=true;
        // Set before the scan so onDeviceFounded accepts results. The field initializer (false)
        // has already run by now, so this assignment wins.
        starNewScanAction();
        // listAdapter, which the scan callbacks use, is assigned inside setBlueListView.
        setBlueListView();
        setSomeAction();

        //标题actionbar
        TitleBar mTitle=(TitleBar)findViewById(R.id.xh_actionbar);
        mTitle.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // Opens BlueDemoActivity with qrCodeStr set to "no" and finishes this screen
                // before starting it.
                Intent intent = new Intent(getApplication(), BlueDemoActivity.class);
                Bundle bundle=new Bundle();
                bundle.putCharSequence("qrCodeStr","no");
                intent.putExtras(bundle);
                finish();
                startActivity(intent);
            }
        });

        //开门
        bind_blue_open.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openDoorACtion();
            }
        });
    }

    //开门
    private void openDoorACtion() {
        // Converts the hex text into raw bytes and writes them to service ffb0, characteristic
        // ffb1 of the connected device. Success is only logged and a failure code is silently
        // ignored.
        mClient.write(connectBlue.getId(), UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"), MyXHViewHelper.hex2byte("A70701020304050603".getBytes()), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == REQUEST_SUCCESS) {
                    Log.e("openDoorACtion", code+"");

                }
            }
        });
    }

    private void setSomeAction(){
        bindT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the bind text subscribes to notifications on the connected device.
                setBlueNotif();
            }
        });

    }

    //获取项目
    private void getProjectInfo(){
        HashMap<String,Object> map=new HashMap<>();
        // An empty map serialises to "{}", so the request body carries no filters.
        String jsonStr=new JSONObject(map).toString();

        final Gson g=new Gson();
        RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d( "Get_XQ_list",jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/hc/queryXqs", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String timestamp) {
                Log.d("Get_XQ_list", result.toString());
                // The reply is parsed twice: once as the base bean to read the success flag, then
                // as XQListBean to read the list. An unsuccessful reply leaves xqList unchanged.
                BaseNetWorkBean baseBean=g.fromJson(result.toString(),BaseNetWorkBean.class);
                if (baseBean.isSuccess()) {
                    XQListBean xqListBean=g.fromJson(result.toString(),XQListBean.class);
                    xqList=xqListBean.getResult();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                Toast.makeText(getApplication(), "获取门禁列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //启用通知
    private void setBlueNotif(){
        // Uppercase UUID text is fine here because UUID.fromString is case-insensitive, so this is
        // the same ffb0 service used by the writes, with ffb2 as the notify characteristic.
        mClient.notify(connectBlue.getId(), UUID.fromString("0000FFB0-0000-1000-8000-00805F9B34FB"), UUID.fromString("0000FFB2-0000-1000-8000-00805F9B34FB"), new BleNotifyResponse() {
            @Override
            public void onResponse(int code) {
            }
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Each notification is turned into hex text and matched against lowercase
                // literals.
                String blueValue=""+ MyXHViewHelper.bytesToHexString(value);
                Log.e("code-value",blueValue);
                // The checks are independent, but the literals are distinct, so at most one branch
                // runs per notification.
                if (blueValue.equals("a70d")) {
                    Toast.makeText(getApplication(), "密码设置成功", Toast.LENGTH_SHORT).show();
                }
                if (blueValue.equals("adda")) {
                    //连接成功
                    Toast.makeText(BindChangeBlueActivity.this, "连接成功", Toast.LENGTH_LONG).show();
                    // An "adda" reply immediately sends the password-change command to the device.
                    changeBluePwd();
                }
                if (blueValue.equals("a00d")) {
                    Toast.makeText(BindChangeBlueActivity.this, "密码修改成功", Toast.LENGTH_LONG).show();
                }
                if (blueValue.equals("edde")) {
                    // An "edde" reply triggers the version-check write.
                    connectVer();
                }
                // An "afdd" reply is matched but does nothing.
                if(blueValue.equals("afdd")){
                }

            }
        });
    }

    //最终提交修改
    private void toSubmitChangeAction(){
        Log.e("toSubmitChangeAction","resultCode");
        HashMap<String,Object> map=new HashMap<>();
        // Builds the binding record from the connected device's address and name, an empty UUID,
        // and the chosen door's guardId.
        map.put("deviceMacAddress",connectBlue.getId());
        map.put("deviceModel",connectblueType);
        map.put("deviceName",connectBlue.getName());
        map.put("deviceUuid","");
        map.put("guardId",doorBean.getGuardId());

        String jsonStr=new JSONObject(map).toString();
        RequestBody body= RequestBody.create(MediaType.parse("application/json"), jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/entranceDevice/add", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String timestamp) {
                String resultStr=result.toString();
                Log.d("Change_blue_submit",resultStr);
                Gson g=new Gson();
                BaseNetWorkBean baseBean=g.fromJson(resultStr,BaseNetWorkBean.class);
                // Only an unsuccessful reply shows its message. Success and network failure give
                // the user no feedback.
                if (!baseBean.isSuccess()) {
                    Toast.makeText(getApplication(), baseBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }

    private void changeName(){
        // The payload is the "FE10" prefix followed by the fixed device name text encoded as hex,
        // then converted to bytes.
        mClient.write(connectBlue.getId(), UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"), MyXHViewHelper.hex2byte(("FE10"+MyXHViewHelper.stringToHexString("YXXFFF_FFFF-F-FF")).getBytes()), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == REQUEST_SUCCESS) {
                    Log.e("changeName", code+"");
                }
            }
        });
    }

    //版本认证
    private void connectVer(){
        mClient.write(connectBlue.getId(), UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"), MyXHViewHelper.hex2byte("A902DEED".getBytes()), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == REQUEST_SUCCESS) {
                    Log.e("connectVer", code+"");

                }
            }
        });

    }

    //改变蓝牙名
    private void changeBlueName(){

        // Writes the server-supplied pwd string as hex bytes. This needs changeBean from
        // getBlueChangeInfo, or it throws.
        mClient.write(connectBlue.getId(), UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"), MyXHViewHelper.hex2byte(changeBean.getResult().getPwd().getBytes()), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == REQUEST_SUCCESS) {
                    Log.e("changeBlueName", code+"");

                }
            }
        });
    }

    //修改密码
    private void changeBluePwd(){

        mClient.write(connectBlue.getId(), UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb"), MyXHViewHelper.hex2byte("A006010203040506".getBytes()), new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == REQUEST_SUCCESS) {
                    Log.e("changeBluePwd", code+"");

                }
            }
        });
    }

    //蓝牙配置信息改变
    private void getBlueChangeInfo(){
        // deviceModel and guardId are concatenated into the query string as they are, with no
        // encoding.
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/entranceDevice/getNewDeviceName"+"?deviceModel="+connectblueType+"&guardId="+doorBean.getGuardId(), new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String timestamp) {
                String resultStr=result.toString();
                Log.d("Get_bind_blue_type_list",resultStr);
                Gson g=new Gson();
                // Stores the config for later writes, then subscribes again so device replies keep
                // arriving.
                changeBean=g.fromJson(resultStr,BlueTChangeBean.class);
                setBlueNotif();
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });

    }

    private void setBlueListView(){
        // The adapter inflates a fresh row on every getView call and never reuses convertView.
        // getItem and getItemId return placeholders because only the position is used.
        BaseAdapter adapter=new BaseAdapter() {
            @Override
            public int getCount() {
                return blueList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=getLayoutInflater().inflate(R.layout.bind_blue_list_item,null);
                TextView nameT=(TextView)view.findViewById(R.id.bluet_list_item_name);
                TextView addT=(TextView)view.findViewById(R.id.bluet_list_item_adress);
                nameT.setText("名称："+blueList.get(position).getName());
                addT.setText("地址："+blueList.get(position).getId());

                return view;
            }

        };
        listAdapter=adapter;
        blueListView.setAdapter(adapter);
        blueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The search is stopped before connecting, so scanning does not run alongside the
                // connection attempt.
                mClient.stopSearch();
                // connectBlue must be set before connectAction, because setBlueNotif inside it
                // reads connectBlue.
                connectBlue=blueList.get(position);
                connectAction(blueList.get(position).getId(),blueList.get(position).getName());
            }
        });
    }


//    获取蓝牙列表
    private void getBlueTypeList(){

        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/entranceDevice/list", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String timestamp) {
                String resultStr=result.toString();
                Log.d("Get_bind_blue_type_list",resultStr);
                Gson g=new Gson();
                BindBlueTypeListBean typeListBean=g.fromJson(resultStr,BindBlueTypeListBean.class);
                // Stores the type list, then chooseBlueTTYpe just restarts the scan.
                typeList=typeListBean.getResult();
                chooseBlueTTYpe();
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }

    private void chooseBlueTTYpe(){
        starNewScanAction();
    }

    private boolean canStartScan=false;

    //开始扫描
    private void starNewScanAction(){
        // Shows the loading popup. It is dismissed on the first new device, or when the search
        // stops or is cancelled.
        MyXHViewHelper.showLoadingView(loadView);
        scanAction();
    }

    private void scanAction(){
        Log.d("scanAction","start");
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 10)      // 先扫BLE设备10次，每次3s
                .searchBluetoothClassicDevice(5000) // 再扫经典蓝牙5s
                .searchBluetoothLeDevice(2000)      // 再扫BLE设备2s
                .build();

        // By the inline comments, the full search lasts about 10×3000 + 5000 + 2000 = 37000 ms
        // unless it is stopped early by a tap.
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // The parsed beacon is used only for the log line.
                Beacon beacon = new Beacon(device.scanRecord);
                BluetoothLog.v(String.format("beacon for %s\n%s", device.getAddress(), beacon
                        .toString()));
                //根据广播来显示合适的蓝牙设备
                if (canStartScan) {
                    String blueTName=connectblueType;
                    NameIDBean nameIDBean=new NameIDBean();
                    nameIDBean.setName(device.getName());
                    nameIDBean.setId(device.getAddress());
                    //查看是否含有 device.name
                    Boolean alreadyListed=false;
                    for (int i=0;i<blueList.size();i++){
                        NameIDBean listed=blueList.get(i);
                        if (listed.getId().equals(nameIDBean.getId())){
                            alreadyListed=true;
                        }
                    }
                    if (!alreadyListed){
                        blueList.add(nameIDBean);
                        listAdapter.notifyDataSetChanged();
                        // Dismissed on the first new device, so the spinner goes away as soon as
                        // anything appears.
                        MyXHViewHelper.dismissPopupView(loadView);
                    }
                }
            }

            @Override
            public void onSearchStopped() {
                // Dismissing on stop and cancel keeps the spinner from staying up when no device
                // is found.
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onSearchCanceled() {
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
        // The state listener is registered and immediately unregistered. The bond listener stays
        // registered until onDestroy removes it.
        mClient.registerBluetoothStateListener(mBluetoothStateListener);
        mClient.unregisterBluetoothStateListener(mBluetoothStateListener);
        mClient.registerBluetoothBondListener(mBluetoothBondListener);
    }
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {

        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
        }
    };

    private final BluetoothBondListener mBluetoothBondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(String mac, int bondState) {

            // bondState = Constants.BOND_NONE, BOND_BONDING, BOND_BONDED
        }
    };

    //蓝牙连接方法
    private void connectAction(final String macStr, final String name){
        Log.e("blue-connect_success",macStr+"--??---"+name);
        // The address is stored before connecting, so onDestroy disconnects even when the
        // connection did not succeed.
        macSS=macStr;
        // The notification subscription is requested before the connect call is made.
        setBlueNotif();
        //连接
        mClient.connect(macStr, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == REQUEST_SUCCESS) {
                    //连接成功
                    mClient.stopSearch();
                    Log.e("blue-connect_success",code+"");
                    bluet_info_t.setText("    蓝牙名称："+name+"\n"+"    蓝牙地址："+macStr+"\n");
                    findViewById(R.id.bind_blue_lyt).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void toChooseDoorAction(){
        // With no community list loaded, the door picker is never shown.
        if(xqList.size()==0){
            return;
        }
        BindBlueTDoorView.OnClcokListener clockListener=new BindBlueTDoorView.OnClcokListener() {
            @Override
            public void clockAt(XQDoorListBean.ResultBean.GuardListBean bean) {
                //点击选择门后 同步服务器门号  获取蓝牙数据   set上当前门禁信息
                doorBean=bean;
                getBlueChangeInfo();
            }
        };
        BindBlueTDoorView bottomView=new BindBlueTDoorView(xqList);
        bottomView.setOnClockListener(clockListener);

        // The picker popup is anchored to the bind text view.
        XPopup.Builder builder=new XPopup.Builder(getApplication()).atView(bindT);
        builder.asCustom(bottomView).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running search and removes the bond listener. A disconnect is sent only when a
        // device address was recorded.
        if (mClient!=null) {
            mClient.stopSearch();
            mClient.unregisterBluetoothBondListener(mBluetoothBondListener);
        }
        if (mClient!=null&&macSS!=null) {
            mClient.disconnect(macSS);
        }
    }
}
