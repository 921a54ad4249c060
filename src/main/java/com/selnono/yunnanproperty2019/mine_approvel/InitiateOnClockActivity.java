/*
 * Runs the attendance punch screen, with a first page for normal on-duty and off-duty punches
 * beside a map and a second page for field punches with a remark and photo attachments. Each fix
 * from the Baidu location client updates the coordinates and address and, while no shift is
 * chosen, opens shift selection. Choosing a shift fetches punch eligibility into trybean, starts a
 * BLE beacon scan and may start face capture. A captured face, camera photo or gallery image goes
 * through uploadImg; face images go on to server detection or registration, and a passed or
 * exhausted face check leads to clockAction, which posts the punch and closes the screen. Shared
 * fields such as clockType, selectShiftB, trybean, faceBean, submitFielUrl and blueCode carry
 * state between these asynchronous callbacks, so each step depends on earlier callbacks having
 * filled them.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapBaseIndoorMapInfo;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BLEPositioning;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.IBeaconRecord;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutAttance.MineOnClockNoteActivity;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.FaceDetectResultBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MinioUploadBean;
import com.selnono.yunnanproperty2019.myBean.OnClockShiftBean;
import com.selnono.yunnanproperty2019.myBean.OnClockTryBean;
import com.selnono.yunnanproperty2019.view_help.MyPermissionsUtils;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
 * Hosts both punch pages in one ViewPager and owns all punch state, which its network, location,
 * scan and activity-result callbacks read and update.
 */
public class InitiateOnClockActivity extends BaseActivity {

    /**
     * Kept between shift-list refreshes, so the same builder is given the latest items and
     * listeners each time instead of a new one being made.
     */
    private AlertDialog.Builder shiftBuilder;
    private Intent photoIntent;
    /**
     * Request code for picking an image from the gallery; onActivityResult switches on it, so it
     * must stay distinct from PICK, 501 and 102.
     */
    private final int IMAGE_RESULT_CODE = 2;
    /**
     * Request code for the camera capture started in showOutClockAlertDialog; the photo is read
     * from mTempPhotoPath, not from the result Intent.
     */
    private final  int PICK = 1;
    private Uri imageUri;
    /**
     * Latest street address from the location listener; it stays empty until a fix arrives, and
     * startItemActivity reads that to tell whether locating is still under way.
     */
    private String  adressStr = "";
    private TextView LocationResult;
    private RecyclerView annexView;
    private AennexListAdapter annexViewmyAdapter;
    /**
     * Attachment items for the field page; setAennexList puts the add placeholder in first and
     * uploads are inserted before the last entry, so the placeholder stays at the end.
     */
    private ArrayList<ImgActionBean> imgList;
    private String mTempPhotoPath;
    /**
     * Created in bdMapSetting and stopped when a punch is built, after the third fix without a
     * chosen shift, or in onDestroy.
     */
    public LocationClient mLocationClient = null;
    MapBaseIndoorMapInfo mMapBaseIndoorMapInfo = null;
    /**
     * Cleared on the first fix so the map camera is moved to the user only once.
     */
    boolean isFirstLoc = true;
    private MapView mMapView = null;
    BaiduMap mBaiduMap;
    private boolean canClock = false;
    /**
     * Coordinates from the latest valid fix; they stay 0 until one arrives and are sent with both
     * the eligibility query and the punch.
     */
    private double myLatitude = 0;
    private double myLongitude =0;
    /**
     * Copied from the eligibility response; while true, the next uploaded face is registered
     * through collectionFaceAction instead of compared, and uploadImg clears it right after that
     * single use.
     */
    private boolean needCollectionFace = false;
    /**
     * Incremented once for each capture result that comes back and compared with the server's
     * maximum compare count, so a punch can go ahead after repeated failed matches.
     */
    private int faceTime = 0 ;  // 人脸比对次数
    /**
     * Created anew in getClodkInfo for each eligibility response; bltScanCallback uses it to parse
     * scan records.
     */
    private BLEPositioning blePositioning;
    /**
     * Name of a scanned beacon that equals a bssCode in the eligibility beacon list; while empty
     * and no photo URL is set, clockAction takes its out-of-range path.
     */
    private String blueCode = "";
    private String bssidCode = "";
    /**
     * Clock type sent with the shift-list request and the punch; it starts from the launching
     * Intent and the two buttons replace it with onwork or offwork.
     */
    private String workStatus;
    /**
     * Holds in for the normal page and out for the field page; it decides where uploads and face
     * results go and which punch payload is built.
     */
    private String clockType = "";
    /**
     * Set by a punch button press, so getClodkInfo goes on into face capture or submission instead
     * of only refreshing the status icons.
     */
    boolean isContinueClock = false;
    /**
     * Set by detectFaceAction from the server's pass flag; startItemActivity skips a fresh capture
     * only when this is true and faceBean exists.
     */
    boolean isFacePass = false;
    private String filePath;
    private String fileName;
    private String fileUrl;
    /**
     * Server path of the uploaded face image, sent as photoUrl in every punch payload.
     */
    private String submitFielUrl;
    private String faceBpmString;
    /**
     * Latest face detection response; clockAction copies its pass flag, reference picture and
     * score into faceResult, so a punch can only be built once it is set.
     */
    FaceDetectResultBean faceBean;
    private String clockFlag;
    /**
     * Eligibility response from getClodkInfo: which punches are enabled with their messages, the
     * in-range flag, the face requirements and the beacon list.
     */
    OnClockTryBean trybean;
    /**
     * Shift list from the server; the field submit button fetches it first when it is still null.
     */
    OnClockShiftBean shiftBean;
    /**
     * Chosen shift; null until the user picks one or the list has exactly one entry, and
     * getClodkInfo and the punch flow wait on it.
     */
    OnClockShiftBean.ResultBean selectShiftB;
    /**
     * Brightness read at start and written back in onActivityResult after setFaceConfig forced
     * full brightness for capture.
     */
    int scanBrightness =  0;
    /**
     * For field punches, tells uploadImg whether the uploaded file is the face capture, which goes
     * on to face checks, or an attachment, which goes into the grid.
     */
    private boolean isOutClockFace = false;
    /**
     * Gate that keeps only one shift dialog open while repeated location fixes keep calling
     * showAlertDialog; choosing an item or cancelling sets it back to true.
     */
    private boolean needShowSelect = true;




    /**
     * Layout resource holding the tab bar, pager and title bar that onCreate looks up.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_on_clock;
    }

    private View view1 ;
    private View view2 ;
    private List<View> viewList ;
    ViewPager viewPager;
    MineTopApprovelAdapter adapter;
    /**
     * Loading popup shown by uploadImg and hidden by the upload and face-check callbacks.
     */
    private BasePopupView loadView;

    /**
     * Builds both pages, wires the buttons, then starts location, the locating timer and the
     * attachment grid; bdMapSetting and setAennexList look up views inside view1 and view2, so the
     * inflation below must come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout tabLayout = findViewById(R.id.initivate_onclock_tablay);
        viewPager = findViewById(R.id.initivate_onclock_viewpager);
        viewList = new ArrayList<>();
        imgList = new ArrayList<>();
        // Beacon scan records keyed by device name and address, filled by bltScanCallback.
        mapBltScanResult = new HashMap<>();


        TitleBar  actionBar =  findViewById(R.id.xh_actionbar);
        actionBar.setTitle("打卡");
        actionBar.setRightTitle("生成快捷方式");
        actionBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                MyXHViewHelper.creatDesketicon("clock");
            }
        });


         // Read before anything changes brightness, so the original level can be restored after
         // face capture.
         scanBrightness = MyXHViewHelper.getScreenBrightness();
        // 获取工作状态上下班
        workStatus  = getIntent().getExtras().getCharSequence("workstatus").toString();


        // Titles handed to the pager adapter; their order must match viewList, normal page first
        // and field page second.
        List<String> tabTitleArray = null;
        tabTitleArray = new ArrayList<>();
        Tab  tab = tabLayout.newTab();
        tab.setTitle("发起打卡");
        tabLayout.addTab(tab);
        Tab  tabs2 = tabLayout.newTab();
        tabs2.setTitle("外勤打卡");
        tabLayout.addTab(tabs2);
        tabLayout.newTab();
        tabTitleArray.add("发起打卡");
        tabTitleArray.add("外勤打卡");

        // Built once and hidden at once; uploadImg shows it again through showLoadingView.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        MyXHViewHelper.dismissPopupView(loadView);


        view1 = View.inflate(this,R.layout.my_onlcock_page,null);
        view2 = View.inflate(this,R.layout.out_on_clock_view,null);
        viewList.add(view1);
        viewList.add(view2);


        adapter = new MineTopApprovelAdapter(this, viewList, tabTitleArray);
        viewPager.setAdapter(adapter);
        //关联TabLayout和ViewPager
        tabLayout.setupWithViewPager(viewPager);


        // Camera, coarse location and phone state permissions are asked for before location
        // starts, since the location client and the camera-based capture need them.
        getPermissionsAction();



        // Starts location; every fix then refreshes the address labels and, while no shift is
        // chosen, asks for the shift list.
        bdMapSetting();
        // Maps focus changes to clockType: in when the focused view is view1, otherwise out.
        tabLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v == view1){
                    clockType = "in";
                }else{
                    clockType = "out";
                }

            }
        });
        // On-duty button: marks an on-work punch as pending and proceeds only when eligibility
        // enables the on punch; before trybean arrives, a tap just clears the pending flag.
        view1.findViewById(R.id.onclock_clock_on).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                clockType = "in";
                isContinueClock = true;
                clockFlag = "on";
                workStatus = "onwork";


                if(trybean != null && trybean.getResult().getUp().isEnable()){
                    startItemActivity(MyFaceLivenessActivity.class);
                }else{
                    isContinueClock = false;
                    if(trybean != null){
                        showTip(trybean.getResult().getUp().getMsg());
                    }
                }
            }
        });
        // Off-duty button: same flow using the down entry of the eligibility response, with its
        // message shown as a toast when the punch is not enabled.
        view1.findViewById(R.id.onclock_clock_off).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                clockType = "in";
                clockFlag = "off";
                isContinueClock = true;
                workStatus = "offwork";
                if(trybean != null &&trybean.getResult().getDown().isEnable()){
                    startItemActivity(MyFaceLivenessActivity.class);
                }else{
                    if(trybean != null){
                        Toast.makeText(getApplication(),trybean.getResult().getDown().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        Button bt = view2.findViewById(R.id.out_clock_submit_bt);

        // Field submit: fetches shifts first if none were loaded, then asks for face capture,
        // which itself refuses to start while the remark is empty.
        bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                clockType = "out";
                if(shiftBean == null)
                {
                    showAlertDialog();
                }
                setFaceConfig();
            }
        });

        // Starts the roughly two-second locating grace period that startItemActivity reads through
        // textnum.
        runCount();
        // Adds the placeholder and binds the attachment grid; it must run before any upload can
        // insert images.
        setAennexList();


        // A single bounce of the clock panel when the screen opens.
        YoYo.with(Techniques.Bounce).duration(2000).repeat(0).playOn(view1.findViewById(R.id.onclock_clock_view));

        TextView dateTv  = view1.findViewById(R.id.textView29);
        TextView weekTv  = view1.findViewById(R.id.onclock_week_t);
        String dateString = MyXHViewHelper.getDateString();
        dateTv.setText(dateString);
        String  weekString = MyXHViewHelper.getWeekString();
        weekTv.setText(weekString);


        // Opens the punch history screen with a fixed workstatus extra.
        view1.findViewById(R.id.onclock_to_clock_note_lyt).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent intent = new Intent(getApplication(), MineOnClockNoteActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putCharSequence("workstatus","2222");
                intent.putExtras(mBundle);
                startActivity(intent);

            }
        });

    }

    /**
     * Puts the server's reason in a dialog title; the single item only closes the dialog.
     */
    private void showTip(String msg){
        String[] items = {"确认"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提示："+msg);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
        builder.show();
    }


    /**
     * Seeds imgList with the add placeholder, which has an empty url, and binds the grid adapter;
     * tapping the last item opens the image source chooser, other items only log their url.
     */
    private void setAennexList() {
        ImgActionBean p = new ImgActionBean();
        p.name = "添加";
        p.url = "";
        imgList.add(p);
        annexView =  view2.findViewById(R.id.out_clock_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Three columns, matching the column count passed to the adapter and to the row-height
        // calculations.
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        Log.d("imgList_url",imgList.toString());
        annexViewmyAdapter   = new AennexListAdapter(getApplicationContext(), imgList,"3", 3);


        annexView.setAdapter(annexViewmyAdapter);
        // Zero pooled views for view type 0 means each bind gets a freshly created view instead of
        // a recycled one.
        annexView.getRecycledViewPool().setMaxRecycledViews(0,0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The placeholder is kept last, so size minus one identifies the add tile.
                if(position == imgList.size()-1){
                    showOutClockAlertDialog();
                }else{
                    Log.d("imgList_url",imgList.get(position).url);
                }
            }
        });
        // The item delete button removes the entry at that position and then resizes the grid to
        // the new count.
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url",imgList.get(position).url);
                imgList.remove(position);
                nexviewHeightChange();
            }
        });


    }

    /**
     * Sets the grid height to 110dp times the row count from getRowWithNub for three columns, so
     * every row shows without inner scrolling; two rows, for example, give 220dp in pixels. It
     * touches views directly, so it must run on the main thread.
     */
    private void nexviewHeightChange(){
        int  itemHeight = MyXHViewHelper.dpToPx(getApplication(),110);
        int annexrowWithNub = MyXHViewHelper.getRowWithNub(imgList.size(),3);
        int annexViewHe = itemHeight*annexrowWithNub;

        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height = annexViewHe;

    }
    /**
     * Offers camera or gallery for a field attachment; both results return to onActivityResult and
     * end in uploadImg.
     */
    private void showOutClockAlertDialog() {
        String[] items = {"拍照", "相册"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("请选择图片上传的方式");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Forces field mode so the chosen image is treated as an attachment, not a face.
                clockType = "out";

                if (which == 0) {
                    photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fixed file under photoTest on external storage, so each new photo
                    // overwrites the last; its path is kept because the camera result Intent
                    // carries no image when EXTRA_OUTPUT is set.
                    File photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!photoFile.exists()) {
                        photoFile.mkdirs();
                    }
                    File imgFile = new File(photoFile, "my_upload_img.jpeg");
                    mTempPhotoPath = imgFile.getAbsolutePath();
                    // The camera app writes through a FileProvider content URI whose authority is
                    // the package name plus .fileprovider; that authority has to match the
                    // declared provider or this call throws.
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider",imgFile);
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                    startActivityForResult(photoIntent,PICK);
                }else {
                    photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoIntent, IMAGE_RESULT_CODE);
                }
            }
        });
        builder.show();
    }

    /**
     * Every returning activity restores brightness first; results outside the accepted set count
     * as a cancel and clear isFacing so capture can start again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyXHViewHelper.saveScreenBrightness(scanBrightness);
        // Accepted: result code 501 from face capture, any request 102, result codes 1 and 2, and
        // RESULT_OK; a camera returning RESULT_CANCELED, for example, falls to the else branch and
        // shows the cancel toast.
        if(resultCode ==  501 || requestCode == 102 ||  resultCode ==  1 ||  resultCode ==  2 ||  resultCode == RESULT_OK ){

        }else {
            Toast.makeText(getApplication(), "操作已取消",   Toast.LENGTH_LONG).show();
            isFacing = false;
            return;
        }
        switch (requestCode) {
            case IMAGE_RESULT_CODE:  // 选择照片上传
                if(resultCode == RESULT_OK){
                    if(clockType.equals("out")){
                        isOutClockFace =  false;
                    }
                    // The gallery URI is turned into a file path first, since uploadImg sends a
                    // File.
                    String pickedPath = MyXHViewHelper.getRealPathFromUri(this, data.getData());
                    uploadImg(pickedPath);
                }

                break;
                case PICK: // 拍照上传照片
                    if(resultCode == RESULT_OK){
                        if(clockType.equals("out")){
                            isOutClockFace =  false;
                        }
                        // Reads the photo from the fixed path chosen before the camera was
                        // launched.
                        uploadImg(mTempPhotoPath);
                    }
                    break;
                case 501:  // 人脸采集
                    isFacing = false;
                    // Counted before the result is checked, so a capture returned without a face
                    // also uses up one attempt.
                    faceTime ++;
                    String base64String = data.getStringExtra("faceBmpStr");
                    // A missing extra or the value noFace means the capture screen came back
                    // without a face.
                    if(base64String == null || base64String.equals("noFace")){
                        Toast.makeText(getApplication(),"您已取消人脸采集",Toast.LENGTH_LONG).show();
                        return;
                    }
                    Log.i("requestCodeee",data.getStringExtra("faceBmpStr"));
                    faceBpmString = data.getStringExtra("faceBmpStr");
                    // Decoded and saved to a file so it can be sent as a multipart upload like any
                    // other image.
                    Bitmap  faceBmp = base64ToBitmap(faceBpmString);
                    String facePath = MyXHViewHelper.saveBitmap(faceBmp);
                    // Marks a field upload as the face image, so uploadImg sends it to face checks
                    // instead of the grid.
                    if(clockType.equals("out")){
                        isOutClockFace =  true;
                    }
                    uploadImg(facePath);
                    break;
                case 102: // 返回文件路径
                    // Only a 102 result code carries the filePath and fileName extras.
                    if(resultCode == 102){
                        filePath  = data.getStringExtra("filePath");
                        fileName = data.getStringExtra("fileName");
                        uploadImg(filePath);
                    }
                    break;
        }
    }
    /**
     * Stops a second capture from being launched while one is open; cleared whenever a result or
     * cancel comes back.
     */
    private boolean isFacing = false;
    /**
     * Starts face capture after the field remark check: it sets full brightness, initialises the
     * face SDK with the license from Config, applies quality and pose limits, and opens the
     * capture screen with request code 501.
     */
    private void setFaceConfig(){
        if(isFacing){
            return;
        }
        // Field punches need a remark before capture; an empty one returns here without setting
        // isFacing, so the button can be pressed again.
        if(clockType.equals("out") && ((EditText) view2.findViewById(R.id.out_clock_remark)).getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "请输入外勤事由",   Toast.LENGTH_SHORT).show();
            return;
        }

        // Full brightness lights the face; onActivityResult puts back the saved level.
        MyXHViewHelper.setBrightness(this,255);
        FaceSDKManager.getInstance().initialize(ActivityManager.getInstance().getLastActivity(), Config.licenseID, Config.licenseFileName);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        config.setLivenessTypeList(MyApplication.livenessList);
        config.setLivenessRandom(MyApplication.isLivenessRandom);
        // Quality, pose, size and occlusion limits handed to the face SDK for the capture screen
        // to enforce.
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(10);
        FaceSDKManager.getInstance().setFaceConfig(config);
        Intent it =new Intent(getApplication(), MyFaceDetectExpActivity.class);
        startActivityForResult(it,501);
        // Set after launch so repeated taps cannot open a second capture screen.
        isFacing = true;

    }

    /**
     * Decodes a NO_WRAP base64 string into a bitmap; BitmapFactory returns null when the bytes do
     * not form an image.
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }



    /**
     * 上传拍照图片
     * @param path
     */
    private void uploadImg(String path) {
        // Shows the loading popup and posts the file as the multipart field file with the session
        // token. On success the returned absolute path decides what happens next: field
        // attachments join the grid, while face images are registered or compared on the server.
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(path);
        // A new client per upload; its callback runs off the main thread, which is why grid
        // changes are posted to the main looper below.
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Log.d("onFailure","<<<<e=http://203.0.113.1:9898/jeecg-boot/gunsApi/minioUpload");
        Request request = new Request.Builder()
                .url("http://203.0.113.1:9898/jeecg-boot/gunsApi/minioUpload")
                .addHeader("Authorization","Bearer " + MyApplication.myToken)
                .addHeader("Content-Type","multipart/form-data")
                .post(multipartBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e=http://203.0.113.1:9898/jeecg-boot/gunsApi/minioUpload");
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so its text is kept in res for parsing.
                String res = response.body().string();
                Log.d("uploadImg","<<<<d="+res);
                Gson gson = new Gson();
                Log.d("jsonstrjsonstrjsonstr",response.body().toString());
                MinioUploadBean mBean = gson.fromJson(res,MinioUploadBean.class);

                // A failed upload only hides the popup; nothing is retried.
                if(mBean.isSuccess()){
                    ImgActionBean url = new ImgActionBean();
                    url.url = mBean.getResult().getAbsolute_path();
                    url.name = " ";
                    url.serverPathString = mBean.getResult().getAbsolute_path();
                    // Field mode: the face image moves on to face checks, any other image becomes
                    // an attachment.
                    if(clockType.equals("out")){
                        if(isOutClockFace){
                            fileUrl = mBean.getResult().getAbsolute_path();
                            Log.d("fileUrlfileUrlfileUrl",fileUrl);
                            submitFielUrl = fileUrl;

                            // Registration happens once, when eligibility asked for a face sample;
                            // later face uploads are compared.
                            if(needCollectionFace){
                                needCollectionFace  = false;
                                collectionFaceAction();
                            }else {
                                detectFaceAction();
                            }

                            return;

                        }
                        // The grid must change on the main thread; the new image goes just before
                        // the placeholder, so [A, add] becomes [A, B, add].
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                MyXHViewHelper.dismissPopupView(loadView);
                                imgList.add(imgList.size()-1,url);
                                annexViewUpdate();
                            }
                        });
                    }else {
                        // On the normal page every upload is a face image, so it always moves on
                        // to registration or comparison.
                        fileUrl = mBean.getResult().getAbsolute_path();
                        Log.d("fileUrlfileUrlfileUrl",fileUrl);
                        submitFielUrl = fileUrl;

                        if(needCollectionFace){
                            needCollectionFace  = false;
                            collectionFaceAction();
                        }else {
                            detectFaceAction();
                        }

                    }

                }else{
                    MyXHViewHelper.dismissPopupView(loadView);
                }

            }
        });
    }

    /**
     * Posts the grid refresh and the rows-times-110dp height change to the main thread, so it can
     * be called from the upload callback.
     */
    private void annexViewUpdate() {
        Handler mainThre = new Handler(Looper.getMainLooper());  //新建Handler对象并且将线程设为UI线程
        mainThre.post(new Runnable() {     // 在主线程更新附件列表
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {

                //更新UI
                int  itemHeight = MyXHViewHelper.dpToPx(getApplication(),110);
                int  annexrowWithNub = MyXHViewHelper.getRowWithNub(imgList.size(),3);
                int  annexViewHe = itemHeight*annexrowWithNub;
                annexViewmyAdapter.notifyDataSetChanged();
                annexView.getLayoutParams().height = annexViewHe;

            }
        });
    }

    /**
     * Asks the server to check the uploaded face URL. A pass, or a failure once attempts reach the
     * eligibility maximum, goes to the punch when a shift is chosen and to the shift dialog
     * otherwise; earlier failures show the server message and wait for another capture.
     */
    private void detectFaceAction(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("image",fileUrl);
        params.put("imageType","URL");
        String jsonStr = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Submit_collection_face",jsonStr);
        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/aipface/facedetect";
        YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String serverTime) {
                String jsonstr = object.toString();
                MyXHViewHelper.dismissPopupView(loadView);
                Log.d("Submit_collection_face",jsonstr);
                Gson gson = new Gson();
                FaceDetectResultBean resultBean = gson.fromJson(jsonstr, FaceDetectResultBean.class);
                faceBean = resultBean;
                if(resultBean.getResult().isPass()){
                    isFacePass = true;
                    if(selectShiftB != null){
                        clockAction(clockType);
                    }else{
                        showAlertDialog();
                    }

                }else{
                    isFacePass = false;
                    // With a maximum of 3, for example, the third failed capture still proceeds
                    // and the punch carries the failed result in faceResult; trybean must already
                    // be loaded for this parse.
                    if(faceTime  >= Integer.parseInt(trybean.getResult().getFace_max_compare_times())){
                        if(selectShiftB != null){
                            clockAction(clockType);
                        }else{
                            showAlertDialog();
                        }
                    }else{
                        MyXHViewHelper.showSingleWindowsView(InitiateOnClockActivity.this,resultBean.getMessage());
                    }
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("Get_vacation_history",code);
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }
    /**
     * Registers the uploaded face URL on the server; on success it reopens shift selection, which
     * leads through getClodkInfo back into the punch flow.
     */
    private  void  collectionFaceAction(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("image",fileUrl);
        params.put("imageType","URL");
        String jsonStr = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Submit_collection_face",jsonStr);
        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/aipface/add";
        YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String serverTime) {
                MyXHViewHelper.dismissPopupView(loadView);
                String jsonstr = object.toString();
                Log.d("Submit_collection_face",jsonstr);
                Gson gson = new Gson();
                BaseNetWorkBean  bean = gson.fromJson(jsonstr,BaseNetWorkBean.class);
                if(bean.isSuccess()){
                    showAlertDialog();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("Get_vacation_history",code);
                MyXHViewHelper.dismissPopupView(loadView);

            }
        });
    }

    /**
     * Fills the field page with the current local time and the latest address; logMsg calls it
     * after every fix so both stay current.
     */
    private void setOutClockInfo() {
      TextView clockTimeTv =   view2.findViewById(R.id.out_clock_time);
        String dateString = "yyyy年MM月dd日 HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateString);
        String dateStr2 = sdf.format(new Date(  System.currentTimeMillis()) );
        clockTimeTv.setText(dateStr2);
        TextView adressTv =   view2.findViewById(R.id.out_clock_adress);
        adressTv.setText(adressStr);
    }

    /**
     * Builds and posts the punch, stopping location first so the coordinates stop changing. With
     * no photo URL and no matched beacon, or when eligibility says out of range, a normal punch
     * asks for confirmation and a field punch is sent at once; otherwise the in-range payload is
     * sent. faceBean and trybean must be set.
     */
    private void clockAction(String  type){

        mLocationClient.stop();
        Log.d("filePathblueCode",submitFielUrl+ "  ===" + blueCode);
        // Example: both submitFielUrl and blueCode empty takes the out-of-range path even when
        // isScope is true, and isScope false takes it whatever the other two hold.
        if(("".equals(submitFielUrl) && "".equals(blueCode)) || !trybean.getResult().isScope()){
            // A normal punch out of range needs confirmation; only the first dialog item sends.
            if(type.equals("in")){
                Toast.makeText(getApplication(),"系统提示",Toast.LENGTH_LONG).show();
                String[] items = {"确认", "取消"};
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
                builder.setTitle("不在范围内，是否继续打卡");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0 ){
                            // The remark is read from the field page even for a normal punch; an
                            // empty one becomes a single space before it is sent.
                            EditText text =    view2.findViewById(R.id.out_clock_remark);
                            String remarkString = text.getText().toString();
                            if(remarkString.equals("")){
                                remarkString  = " ";
                            }
                            HashMap<String,Object> params = new HashMap<>();
                            params.put("phoneId", Settings.System.getString(getApplication().getContentResolver(),Settings.System.ANDROID_ID));
                            params.put("clockType",workStatus);
                            params.put("clockFlag",type);
                            params.put("latitude",myLatitude);
                            params.put("longitude",myLongitude);
                            params.put("phoneId",Settings.System.getString(getApplication().getContentResolver(),Settings.System.ANDROID_ID));
                            HashMap<String,Object > fR = new HashMap<>();
                            fR.put("pass",faceBean.getResult().isPass());
                            fR.put("referenceicture",faceBean.getResult().getReferenceicture());
                            fR.put("score",faceBean.getResult().getScore());
                            params.put("faceResult",fR);
                            if(selectShiftB != null){
                                params.put("shiftId",selectShiftB.getShiftId());
                            }

                            params.put("punchAddress",adressStr);
                            if(type.equals("out")){
                                if(remarkString.equals("")){
                                    Toast.makeText(getApplication(),"请输入外勤事由",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                params.put("remark",remarkString);
                            }
                            params.put("photoUrl",submitFielUrl);
                            params.put("bssid",blueCode);
                            String jsonStr = new JSONObject(params).toString();
                            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
                            Log.d("jsonstrjsonstrjsonstr",jsonStr);
                            String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/punch/submitNew";
                            YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
                                @Override
                                public void onSuccess(Object object, String serverTime) {
                                    String jsonstr = object.toString();
                                    Log.d("Get_vacation_history",jsonstr);
                                    Gson gson = new Gson();
                                    BaseNetWorkBean committeeBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                                    // Any parsed response, success or not, is shown in the closing
                                    // dialog.
                                    afterClockAction(committeeBean.getMessage());

                                }

                                @Override
                                public void onFailed(String code, String msg) {
                                    Log.d("Get_vacation_history",code);

                                }
                            });
                        }
                    }
                });
                builder.show();


                return;
            }else{
                // Field punch out of range: sent without a confirmation dialog.
                EditText text =    view2.findViewById(R.id.out_clock_remark);
                String remarkString = text.getText().toString();
                // Only warns; the empty-remark check further down is what stops the send.
                if(remarkString.equals("")){
                    Toast.makeText(getApplication(),"请输入外勤事由!",Toast.LENGTH_SHORT).show();
                }
                HashMap<String,Object> params = new HashMap<>();
                if(selectShiftB != null){
                    params.put("shiftId",selectShiftB.getShiftId());
                }

                String clockTypeString = "";
                // Field punches take the clock type from eligibility: onwork when the on punch is
                // enabled, else offwork when the off punch is, else an empty string.
                if(trybean.getResult().getUp().isEnable()){
                    clockTypeString = "onwork";
                }else if(trybean.getResult().getDown().isEnable()){
                    clockTypeString = "offwork";
                }

                params.put("clockType",clockTypeString);
                params.put("phoneId",Settings.System.getString(getApplication().getContentResolver(),Settings.System.ANDROID_ID));
                params.put("clockFlag",type);

                params.put("latitude",myLatitude);
                params.put("longitude",myLongitude);
                HashMap<String,Object > fR = new HashMap<>();
                fR.put("pass",faceBean.getResult().isPass());

                fR.put("referenceicture",faceBean.getResult().getReferenceicture());
                fR.put("score",faceBean.getResult().getScore());
                params.put("faceResult",fR);
                if(type.equals("in")){
                    if(selectShiftB != null){
                        params.put("shiftId",selectShiftB.getShiftId());
                    }
                }

                params.put("punchAddress",adressStr);
                if(type.equals("out")){
                    if(remarkString.equals("")){
                        Toast.makeText(getApplication(),"请输入外勤事由",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    params.put("remark",remarkString);
                }
                params.put("photoUrl",submitFielUrl);
                // Attachment URLs combined from imgList by MyXHViewHelper.getSumImgString.
                params.put("fileUrl", MyXHViewHelper.getSumImgString(imgList));
                params.put("bssid",blueCode);
                String jsonStr = new JSONObject(params).toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
                Log.d("jsonstrjsonstrjsonstr",jsonStr);
                String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/punch/submitNew";
                YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object object, String serverTime) {
                        String jsonstr = object.toString();
                        Log.d("Get_vacation_history",jsonstr);
                        Gson gson = new Gson();
                        BaseNetWorkBean committeeBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                        // Success and failure both close the screen after a toast.
                        if(committeeBean.isSuccess()){
                            Toast.makeText(getApplication(),"打卡成功",Toast.LENGTH_LONG).show();
                            finish();
                        }else{
                            Toast.makeText(getApplication(),committeeBean.getMessage(),Toast.LENGTH_LONG).show();
                            finish();
                        }


                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.d("Get_vacation_history",code);
                    }
                });
            }

            return;
        }

        // In-range punch: attachments, location, face result, shift, device id and address are
        // always sent; field punches then replace clockType from eligibility and need a remark.
        EditText editText =    view2.findViewById(R.id.out_clock_remark);
        String remarkStrings = editText.getText().toString();
        HashMap<String,Object> params = new HashMap<>();
        params.put("fileUrl", MyXHViewHelper.getSumImgString(imgList));
        params.put("clockType",workStatus);
        params.put("clockFlag",type);

        params.put("latitude",myLatitude);
        params.put("longitude",myLongitude);
        HashMap<String,Object > fR = new HashMap<>();
        fR.put("pass",faceBean.getResult().isPass());
        fR.put("referenceicture",faceBean.getResult().getReferenceicture());
        fR.put("score",faceBean.getResult().getScore());
        params.put("faceResult",fR);
        if(selectShiftB != null){
            params.put("shiftId",selectShiftB.getShiftId());
        }
        params.put("phoneId",Settings.System.getString(getApplication().getContentResolver(),Settings.System.ANDROID_ID));
        params.put("punchAddress",adressStr);
        if(type.equals("out")){
            String clockTypeString = "";
            if(trybean.getResult().getUp().isEnable()){
                clockTypeString = "onwork";
            }else if(trybean.getResult().getDown().isEnable()){
                clockTypeString = "offwork";
            }
            params.put("clockType",clockTypeString);
            if(remarkStrings.equals("")){
                Toast.makeText(getApplication(),"请输入外勤事由",Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("remark",remarkStrings);
        }
        params.put("photoUrl",submitFielUrl);
        params.put("bssCode",blueCode);
        String jsonStr = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("jsonstrjsonstrjsonstr",jsonStr);
        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/punch/submitNew";
        YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String serverTime) {
                String jsonstr = object.toString();
                Log.d("Get_vacation_history",jsonstr);
                Gson gson = new Gson();
                BaseNetWorkBean committeeBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                // The server message is shown in the closing dialog whatever the outcome.
                afterClockAction(committeeBean.getMessage());

            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("Get_vacation_history",code);
                // A failed request shows the error code as a toast and leaves the screen open for
                // another try.
                Toast.makeText(getApplication(),code,Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Non-cancellable dialog with the server message; its only item finishes the activity, so the
     * user has to acknowledge before leaving.
     */
    private void afterClockAction(String msg) {
        String[] items = {"确认"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("提示:" + msg);

        builder.setCancelable(false);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();

            }

        });
        builder.show();
    }


    /**
     * Queries punch eligibility for the current coordinates and the chosen shift, so selectShiftB
     * must be set. The response replaces trybean, may start capture for face registration, starts
     * a fresh beacon scan and refreshes the labels, then either continues a pending punch or only
     * updates the status icons.
     */
    private void getClodkInfo() {
        HashMap<String,Object> params = new HashMap<>();
        params.put("latitude",myLatitude);
        params.put("longitude",myLongitude);
        params.put("shiftId",selectShiftB.getShiftId());
        String jsonStr = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Get_new_clock_info",jsonStr);
        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/punch/hasCanPunchNew";
        YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String serverTime) {
                String jsonstr = object.toString();
                Log.d("getClodkInfo",jsonstr);
                Gson gson = new Gson();
                trybean = gson.fromJson(jsonstr, OnClockTryBean.class);

                // Runs first so a required face sample is asked for before anything else happens.
                setInfo();

                // A new BLEPositioning for each response; matching beacons reach blueCode through
                // bltScanCallback.
                blePositioning = new BLEPositioning(getApplication(), bltScanCallback) ;
                blePositioning.startScan();
                blePositioning.requestServer();
                TextView workRuleTv = view1.findViewById(R.id.onclock_to_clock_rule);
                workRuleTv.setText(selectShiftB.getShiftName());
                TextView workClockOnTv =  view1.findViewById(R.id.onclock_clock_on_text);
                TextView workClockOffTv =  view1.findViewById(R.id.onclock_clock_off_text);
                if (trybean != null){

                    View  on_view =   view1.findViewById(R.id.onclock_clock_on) ;
                    View  off_view =   view1.findViewById(R.id.onclock_clock_off) ;
                    // Highlights the on panel when the on punch is enabled, otherwise the off
                    // panel; messages are added to the labels only in the first case.
                    if(trybean.getResult().getUp().isEnable()){
                        on_view.setBackground(getResources().getDrawable(R.drawable.blue_board_shape));
                        workClockOnTv.setText("上班打卡     "+ selectShiftB.getStartTime() + "  "+ trybean.getResult().getUp().getMsg() );
                        workClockOffTv.setText("下班打卡    "+ selectShiftB.getEndTime() +trybean.getResult().getDown().getMsg());
                    }else{
                        off_view.setBackground(getResources().getDrawable(R.drawable.blue_board_shape));
                        workClockOnTv.setText("上班打卡     "+ selectShiftB.getStartTime());
                        workClockOffTv.setText("下班打卡    "+ selectShiftB.getEndTime());
                    }
                }

                // A button press is pending: capture a face if none was checked yet; punch when
                // the face passed or attempts equal the maximum; otherwise capture again. With a
                // maximum of 3, faceTime 3 and a failed result, for example, clockAction runs with
                // in.
                if(isContinueClock){

                    if (faceBean == null){
                        setFaceConfig();
                    }else{
                        int  faceTryNub = Integer.parseInt(   trybean.getResult().getFace_max_compare_times());
                        if(faceTime == faceTryNub || faceBean.getResult().isPass()){
                            clockAction("in");
                        }else {
                            setFaceConfig();
                        }

                    }
                }else{
                    // No punch pending, so only the enabled icons change.
                    setClockViewInfo();
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.d("Get_vacation_history",code);
               }
        });

    }

    /**
     * Shows a yes or no icon for each punch, taken from the eligibility flags.
     */
    private void setClockViewInfo() {
        ImageView  onImage = view1.findViewById(R.id.onclock_clock_on_img);
        ImageView  offImage = view1.findViewById(R.id.onclock_clock_off_img);

        if(trybean.getResult().getUp().isEnable()){
            onImage.setImageResource(R.drawable.onclock_yes);
        }else {
            onImage.setImageResource(R.drawable.onclock_no);
        }

        if(trybean.getResult().getDown().isEnable()){
            offImage.setImageResource(R.drawable.onclock_yes);
        }else{
            offImage.setImageResource(R.drawable.onclock_no);
        }

    }

    /**
     * Runs on each eligibility response and only delegates to the face-sample check.
     */
    private void setInfo() {
        judgeNeedCollectionFace();
    }


    // 判断是否需要采集人脸
    private void judgeNeedCollectionFace() {
        // Stored so uploadImg sends the next face to registration; a capture is started straight
        // away when a sample is required.
        needCollectionFace =  trybean.getResult().isIsNeedFace();
        if(trybean.getResult().isIsNeedFace()  == true){
            setFaceConfig();
        }
    }

    /**
     * Fetches the shifts for workStatus; a single shift is chosen silently, otherwise a
     * non-cancellable chooser lists the shift names. Choosing continues through setSelectSHiftView
     * into getClodkInfo. Location fixes, face registration, the field button and the shift label
     * all call this.
     */
    private void showAlertDialog() {


        String urlAll = "http://203.0.113.1:9898/jeecg-boot/gunsApi/punch/shiftList?clockType="+workStatus;
        Log.d("showAlertDialog",urlAll);
        YcRetrofitUtils.get(urlAll, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String serverTime) {
                String jsonstr = object.toString();
                Log.d("Get_clock_shiftlist",jsonstr);
                Gson gson = new Gson();
                shiftBean = gson.fromJson(jsonstr,OnClockShiftBean.class);

                List<String>  shiftListString = new ArrayList<>();
                for (OnClockShiftBean.ResultBean bean :shiftBean.getResult()){
                    shiftListString.add(bean.getShiftName());
                }

                // One shift returned means no dialog at all; two or more show the chooser.
                if (shiftBean.getResult().size() == 1){
                    selectShiftB = shiftBean.getResult().get(0);
                    setSelectSHiftView();
                    return;
                }
                // Items keep the list order, so the tapped index picks the same entry from
                // shiftBean.
                String[] items = (String[]) shiftListString.toArray(new String[0]);
                if(shiftBuilder == null){
                    shiftBuilder = new AlertDialog.Builder(InitiateOnClockActivity.this);
                }
                shiftBuilder.setTitle("请选择班次");
                shiftBuilder.setCancelable(false);
                shiftBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        needShowSelect = true;
                        selectShiftB = shiftBean.getResult().get(which);
                        setSelectSHiftView();
                    }

                });
                shiftBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        needShowSelect = true;
                    }
                });
                // needShowSelect blocks a second dialog while one is open; choosing an item sets
                // it back to true.
                if(needShowSelect){
                    shiftBuilder.show();
                    needShowSelect = false;
                }


            }

            @Override
            public void onFailed(String code, String msg) {

            }
        });


    }

    /**
     * Shows the chosen shift's name and times, adds the eligibility messages once trybean exists,
     * lets the shift label reopen the chooser, and fetches eligibility for the new shift.
     */
    private void setSelectSHiftView() {
        TextView workRuleTv = view1.findViewById(R.id.onclock_to_clock_rule);
        workRuleTv.setText(selectShiftB.getShiftName());
        TextView workClockOnTv =  view1.findViewById(R.id.onclock_clock_on_text);
        TextView workClockOffTv =  view1.findViewById(R.id.onclock_clock_off_text);
        if(trybean != null){
            workClockOnTv.setText("上班打卡     "+ selectShiftB.getStartTime() + trybean.getResult().getUp().getMsg() );
            workClockOffTv.setText("下班打卡    "+ selectShiftB.getEndTime() +trybean.getResult().getDown().getMsg());
        }else {
            workClockOnTv.setText("上班打卡     "+ selectShiftB.getStartTime() );
            workClockOffTv.setText("下班打卡    "+ selectShiftB.getEndTime() );
        }

        workRuleTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showAlertDialog();
            }
        });
        getClodkInfo();
    }

    /**
     * Gate for a normal punch after a button press: out of range suggests a field punch; during
     * the locating grace period with no address it asks the user to wait; then it fetches shifts
     * if none is chosen, captures a face unless a passed result exists, or punches.
     */
    private void startItemActivity(Class activityClass){
        Log.d("===============","-----------");
        if(!trybean.getResult().isScope()){
            new XPopup.Builder(this)
                    .enableDrag(true)
                    .asCenterList(trybean.getMessage() + "，建议打外勤卡", new String[]{"确认"}
                            ,new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {

                                }
                            })
                    .show();

            return;
        }
        Log.d("===============","-----------");

        // textnum reaches 3 about two seconds after onCreate; after that an empty address no
        // longer blocks the punch.
        if(textnum < 3 && adressStr.equals("" )){
            new XPopup.Builder(this)
                    .enableDrag(true)
                    .asCenterList("定位中，请稍后", new String[]{"确认"}
                            ,new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                }
                            })
                    .show();

            return;
        } Log.d("===============","-----------");
        if(selectShiftB == null){
            showAlertDialog();
        }else{
            if (faceBean == null || !isFacePass ){
                setFaceConfig();
            }else {
                clockAction("in");
            }

        }

    }
    /**
     * Asks for one permission on API 23 and later when it is not yet granted; null or empty names
     * do nothing and any exception is only printed. Results arrive in onRequestPermissionsResult.
     */
    public void requestPermissions(int requestCode,String permission)
    {

        if(permission==null||permission.length()<=0)
        {
            return;
        }
        try
        {

            if (Build.VERSION.SDK_INT>=23&&checkSelfPermission( permission)!= PackageManager.PERMISSION_GRANTED)
            {
                this.shouldShowRequestPermissionRationale(permission);

                this.requestPermissions(new String[]{permission},requestCode);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each parsed beacon packet is appended, so each device's list grows for as long as scanning
     * runs.
     */
    private Map<String,List<IBeaconRecord>> mapBltScanResult;

    /**
     * Locating-timer ticks counted by runCount; startItemActivity compares it with 3.
     */
    private int textnum = 0;
    /**
     * Increments textnum and schedules the handler one second later; the handler calls back in
     * while textnum is below 3. Trace: 1 at start, 2 after one second, 3 after two seconds, and
     * the message at three seconds ends the loop.
     */
    public void runCount() {
        Message msg = Message.obtain();// 获取消息
        textnum = textnum + 1;
        Log.i("textnum", String.valueOf(textnum));// 打印调试信息
        msg.obj = textnum;
        handler.sendMessageDelayed(msg, 1000);// 通知handler
    }

    // handler接收到消息后就会执行此方法
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread, whose looper the handler took when the activity was built.
        @Override
        public void handleMessage(Message msg) {
            if(textnum < 3){
                runCount();
            }

        }
    };

    /**
     * Parses each scan record as an iBeacon through blePositioning; valid records are stored per
     * device and, once eligibility is loaded, a device whose name equals a listed bssCode becomes
     * blueCode.
     */
    private android.bluetooth.BluetoothAdapter.LeScanCallback bltScanCallback = new android.bluetooth.BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] bytes) {

            IBeaconRecord rec = new IBeaconRecord();

            // Needs blePositioning, which getClodkInfo creates just before starting the scan.
            if (blePositioning.fromScanData(bytes, rec) ) {
                //设备名+"_"+物理地址做表键
                String devName = device.getAddress();
                String btNam =  device.getName();
                // Key is name plus address, so a device named B1 at address AA gives B1_AA and a
                // nameless device gives null_AA.
                String devKey = btNam + "_" + devName;
                //记录物理地址
                rec.address = devName;
                Log.i("mapBltScanResultaddress",devName);

                //记录BLT信号强度
                rec.rssi = rssi;
                //记录
                if (mapBltScanResult.containsKey(devKey))
                    mapBltScanResult.get(devKey).add(rec);
                else {
                    List<IBeaconRecord> lisRec = new ArrayList<IBeaconRecord>();
                    lisRec.add(rec);
                    mapBltScanResult.put(devKey, lisRec);
                }
                Log.i("InitmapBltScanResult",mapBltScanResult.toString());
                if(trybean != null ){
                    for(int i= 0; i< trybean.getResult().getBlueList().size(); i++){
                        // Matching uses the device name, not the address; a later match overwrites
                        // an earlier one.
                        if(device.getName() != null && btNam.equals(trybean.getResult().getBlueList().get(i).getBssCode())){
                            blueCode = btNam;
                        }
                    }
                }
            }
        }
    };




    /**
     * 权限成功or失败处理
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


    // 申请相机、定位和手机状态权限
    private  void getPermissionsAction() {
        // The three permissions are checked together by MyPermissionsUtils, which reports through
        // permissionsResult.
        String[] permissions = new String[3];
        permissions[0] = Manifest.permission.CAMERA;
        permissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
        permissions[2] = Manifest.permission.READ_PHONE_STATE;
        MyPermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so MyPermissionsUtils can call permissionsResult.
        MyPermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Finds the address label and map in the first page, turns on the my-location layer, and
     * starts the location client with the listener below.
     */
    private void bdMapSetting() {
        LocationResult = (TextView) view1.findViewById(R.id.onclock_clock_adress);
        mMapView = (MapView) view1.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        LocationResult.setMovementMethod(ScrollingMovementMethod.getInstance());
        //定位初始化
        mLocationClient = new LocationClient(this.getApplication());
        mLocationClient.registerLocationListener(mListener);
        LocationClientOption option = new LocationClientOption();
        // Address lookup feeds adressStr for startItemActivity and the punch; bd09ll sets the
        // coordinate system of the values sent to the server; the 10000 ms scan span asks for a
        // fix every ten seconds.
        option.setIsNeedAddress(true);
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll");
        option.setScanSpan(10000);
        mLocationClient.setLocOption(option);
        // 记录室内图信息
        mBaiduMap.setOnBaseIndoorMapListener(new BaiduMap.OnBaseIndoorMapListener() {
            @Override
            public void onBaseIndoorMapMode(boolean b, MapBaseIndoorMapInfo mapBaseIndoorMapInfo) {
                mMapBaseIndoorMapInfo = mapBaseIndoorMapInfo;
            }
        });
        mLocationClient.start();
    }

    // 定位监听
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        public void onReceivePoi(BDLocation arg0) {
        }

        // Each fix that is not a server error updates the coordinates and address, then logMsg
        // refreshes the labels and may reopen shift selection; the map marker update and the
        // first-fix camera move run for every callback.
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");
                sb.append(location.getLocType());// 定位类型
                sb.append("\nlocType description : ");
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                // These coordinates are what the eligibility query and every punch send.
                myLatitude = location.getLatitude();
                myLongitude = location.getLongitude();
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                // adressStr follows every valid fix, so the punch carries the latest address.
                adressStr = location.getAddrStr();
                sb.append("\nUserIndoorState: ");// 室内外判断
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null
                        && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// gps质量判断
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    if (location.hasAltitude()) {// 如果有海拔高度
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                logMsg(location.getAddrStr());
            }

            // Accuracy comes from the fix radius; the direction is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // 第一次定位时，将地图位置移动到当前位置
            if (isFirstLoc) {
                // Centers the map on the first fix at zoom 18; later fixes only move the marker.
                isFirstLoc = false;
                LatLng xy = new LatLng(location.getLatitude(),
                        location.getLongitude());

                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(xy).zoom(18f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * Shows the address and, while no shift is chosen, requests the shift list on the first two
     * fixes and stops location on the third; it also refreshes the field page time and address.
     * The work goes through LocationResult.post so the views change on the main thread.
     */
    public void logMsg(String str) {
        try {
            if (LocationResult != null) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        LocationResult.post(new Runnable() {

                            @Override
                            public void run() {
                                LocationResult.setText(str);
                                if(selectShiftB == null){
                                    // Example: fixes 1 and 2 call showAlertDialog; fix 3 brings
                                    // countSum to 3 and stops the client.
                                    countSum =  countSum +1;
                                    if(countSum < 3){
                                        Log.d("showAlertDialog","logMsg");
                                        showAlertDialog();
                                    }else{
                                        mLocationClient.stop();
                                    }

                                }
                                setOutClockInfo();
                            }});
                    }

                }).start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Number of fixes that arrived while no shift was chosen.
     */
    private int countSum = 0;
    @Override
    protected void onResume() {
        super.onResume();


    }
    @Override
    protected void onPause() {
        super.onPause();

    }
    @Override
    protected void onDestroy() {
        // Location is unregistered and stopped after the parent teardown so no fixes reach views
        // that are gone.
        super.onDestroy();
        if(mLocationClient != null){
            mLocationClient.unRegisterLocationListener(mListener);
            mLocationClient.stop();
        }

    }

    private void setOutAnnexList() {



    }

}
