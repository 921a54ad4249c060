/*
 * Lets the user request a make-up punch for one missed clock-in or clock-out. onCreate reads the
 * day's punch details, the chosen punch record and its indexes from the Intent extras. It shows
 * the punch status and scheduled time, then asks the server for the auditors and CCs of that
 * punch's organisation; a successful reply sets isHasRule and fills the footer lists. Camera or
 * gallery images are uploaded one at a time as multipart and inserted into imgList ahead of the
 * trailing "add" tile. Submitting needs a non-empty reason and isHasRule, posts the punch id,
 * reason and attachment paths as JSON, and closes the screen on success.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.AuditorAndCcAdapter;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ClockDayDetailbean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InitiateSupplyClockActivity extends BaseActivity {

    /**
     * Set only by a successful auditor/CC reply, so setAuditorList and setCCsList are called only
     * from that reply.
     */
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;

    /**
     * Backing list for annexView, whose last entry is the "添加" tile added in setAennexList;
     * uploads insert before it, so images sit at indexes 0 to size-2.
     */
    private ArrayList<ImgActionBean> imgList;
    private AennexListAdapter annexViewmyAdapter;
    private RecyclerView annexView;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose
     * between uploading the camera file path and resolving a gallery Uri.
     */
    private final int IMAGE_RESULT_CODE = 2; //相册返回
    private final int PICK = 1; //拍摄返回
    private BasePopupView loadView;       //loading视图

    private Uri imageUri;     //拍照输出uri
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the camera
     * writes to EXTRA_OUTPUT and returns no image data.
     */
    private String mTempPhotoPath;  //照片的路径

    private String detailStr;
    ClockDayDetailbean detailbean;
    /**
     * Parsed from the "logStr" extra; only its start or end work time is read, for the error-time
     * label.
     */
    ClockDayDetailbean.ResultBean.WorkRuleBean.PunchCardInfoListBean firstbean;

    private String debuffStr;
    /**
     * "1" selects the start time and the 上班卡 title; any other value selects the end time and 下班卡.
     */
    private String mType;//上班还是下班
    private String currentDay;
    /**
     * Index into the work-rule list of detailbean, used with smallIndex to find the punch.
     */
    private int bigIndex;
    /**
     * 0 and 1 pick the start and end punch of the first PunchCardInfoList entry, 2 and 3 those of
     * the second; both the orgId lookup and the submitted punchId follow this mapping.
     */
    private int smallIndex;

    private EditText resonEd;
    /**
     * Endpoint that uploadImg posts each attachment to.
     */
    private String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/upload";
    private String orgId;

    private MediaPlayer mMediaPlayer;
    private MediaRecorder mMediaRecorder;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private SeekBar seekbar;
    private String departId = "";
    private boolean isConinueSubmit = false;
    /**
     * Gate for submitAction; set true only when the auditor/CC request reports success.
     */
    private boolean isHasRule = false;
    private boolean isRecording = false;
    private boolean isChanging = false;
    private boolean ifplay = false;
    private boolean iffirst = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_supply_clock;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=this.getIntent().getExtras();
        imgList=new ArrayList<ImgActionBean>();
        // Each extra is read with getCharSequence(...).toString(), so every key must be present;
        // bigIndex and smallIndex arrive as text and must parse as integers.
        detailStr=bundle.getCharSequence("detailStr").toString();
        String logStr=bundle.getCharSequence("logStr").toString();
        mType=bundle.getCharSequence("type").toString();
        currentDay=bundle.getCharSequence("currdenDay").toString();
        String big=bundle.getCharSequence("bigIndex").toString();
        bigIndex=Integer.parseInt(big);
        String small=bundle.getCharSequence("smallIndex").toString();
        smallIndex=Integer.parseInt(small);
        debuffStr=bundle.getCharSequence("debuffStr").toString();
        // Shared loading popup: uploadImg shows it and both upload callbacks dismiss it.
        loadView= MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        Gson gson = new Gson();
        detailbean = gson.fromJson(detailStr,ClockDayDetailbean.class);
        setActionbarInfo("补卡"+currentDay+(mType.equals("1")?"上班卡":"下班卡"));
        firstbean=gson.fromJson(logStr, ClockDayDetailbean.ResultBean.WorkRuleBean.PunchCardInfoListBean.class);

        // Needs imgList to exist already, since it appends the add tile to it.
        setAennexList();//设置相关附件列表
        // Needs detailbean, bigIndex and smallIndex already set, since it reads the punch's orgId
        // from them.
        get_Approver_Copy_person_list();//获取审批人和抄送人人员列表
        resonEd=(EditText)this.findViewById(R.id.supply_clock_reson_ed);


        TextView errorTimetv=(TextView)this.findViewById(R.id.supply_clock_error_time);
        String timeStr;
        if(mType.equals("1")){
            timeStr=firstbean.getStartWorkTIme();
        }else{
            timeStr=firstbean.getEndWorkTIme();
        }
        String string1=MyXHViewHelper.getClockStatus(debuffStr);
        // An empty time shows the status text alone; otherwise the time follows the status in
        // parentheses.
        if(!timeStr.equals("")){
            errorTimetv.setText(string1+"("+timeStr+")");
        }else{
            errorTimetv.setText(string1);
        }


        View footView=(View) this.findViewById(R.id.supply_clock_footview);
        Button submitBtn=(Button) footView.findViewById(R.id.mine_approvel_footview_submin_bt);
        submitBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only the length is checked, so a reason of spaces passes, while an empty one
                // stops here with a toast.
                if(resonEd.getText().toString().length()==0){
                    Toast.makeText(getApplication(),"请填写补卡原因",Toast.LENGTH_LONG).show();
                }else {
                    submitAction();
                }
            }
        });
    }

    /**
     * Sends the request only after auditors are configured, so no request goes out while the rules
     * are missing.
     */
    private void submitAction() {
        if(!isHasRule){
            Toast.makeText(getApplicationContext(),"请联系管理员配置规则",Toast.LENGTH_SHORT).show();
        }else {
            HashMap<String, Object> params = new HashMap<>();

            // A smallIndex outside 0 to 3 puts no punchId in the map, and the request is sent
            // without it.
            if (smallIndex==0){
                //(上班)
                params.put("punchId",detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(0).getStartClockId());
            }else if(smallIndex==1){
                //(下班)
                params.put("punchId",detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(0).getEndClockId());

            }else if(smallIndex==2){
                params.put("punchId",detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(1).getStartClockId());
            }else if(smallIndex==3){
                params.put("punchId",detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(1).getEndClockId());
            }
            params.put("remark",resonEd.getText().toString());
            // Built by MyXHViewHelper from imgList, including the trailing add tile, and sent as
            // one string field.
            String fileUrl = MyXHViewHelper.getSumImgString(imgList);
            params.put("fileUrl",fileUrl);



            // The map becomes a JSON object and is posted as an application/json body.
            JSONObject jsonObject = new JSONObject(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonObject.toString());
            Log.d("Add_topic_info",jsonObject.toString());
            Log.d("Add_topic_info","http://203.0.113.10:9898/jeecg-boot/gunsApi/patchcard/add");
            YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/patchcard/add",body, new OnRequestCallBackListener() {
                @Override
                public void onSuccess(Object obj, String message) {
                    Gson gson1 = new Gson();
                    Log.d("Regist_submit_URL",obj.toString());
                    BaseNetWorkBean bean1 = gson1.fromJson(obj.toString(),BaseNetWorkBean.class);
                    // On success the screen closes; otherwise the server's message is shown and
                    // the form stays open so it can be sent again.
                    if(bean1.isSuccess()){
                        Toast.makeText(InitiateSupplyClockActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(InitiateSupplyClockActivity.this,bean1.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    // A transport failure only shows a toast and keeps the entered reason and
                    // attachments.
                    Toast.makeText(InitiateSupplyClockActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Shows the auditors in one row: the grid has one column per auditor, with at least 1, so 3
     * auditors give 3 columns and an empty list still gets a valid span.
     */
    private void setAuditorList() {
        View footView=(View) this.findViewById(R.id.supply_clock_footview);
        RecyclerView topicListview=(RecyclerView)footView.findViewById(R.id.mine_approvel_auditor_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());// 创建一个线性布局管理器
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);// 设置布局管理器的展示方向
        topicListview.setLayoutManager(new GridLayoutManager(getApplicationContext(),Math.max(1,auditorsAndCcsList.getAuditors().size())));                                    // 设置网格布局管理器

        AuditorAndCcAdapter listAdapter;
        listAdapter = new AuditorAndCcAdapter(getApplicationContext(),auditorsAndCcsList,"1",6);

        topicListview.setAdapter(listAdapter);
    }
    /**
     * Seeds imgList with the add tile and shows it in a 3-column grid. Tapping the last cell opens
     * the picker, and tapping any other cell only logs its url. Each delete button removes its
     * entry and resizes the grid.
     */
    private void setAennexList() {


        ImgActionBean topicBean              = new ImgActionBean();
        topicBean.name = "添加";
        topicBean.url = "";
        imgList.add(topicBean);

        annexView=(RecyclerView)this.findViewById(R.id.supply_clock_annex_recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());// 创建一个线性布局管理器
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);// 设置布局管理器的展示方向
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        // 设置网格布局管理器
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(),imgList,"3",3);
        annexView.setAdapter(annexViewmyAdapter);
        // Keeps no recycled holders of view type 0 in the pool, so those item views are never
        // reused from it.
        annexView.getRecycledViewPool().setMaxRecycledViews(0,0);
        //item点击事件
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // The last position is the add tile, because uploads always insert before it.
                if(pos==(imgList.size()-1)){
                    showAlertDialog();
                }else {
                    Log.d("imgList_url",imgList.get(pos).url);
                }
            }
        });
        //删除按钮集合事件
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int pos) {
                Log.d("btclick_url",imgList.get(pos).url);
                // Removes by adapter position, then nexviewHeightChange refreshes the adapter and
                // the grid height.
                imgList.remove(pos);
                nexviewHeightChange();
            }
        });
    }
    /**
     * The grid is sized to fit its content: the row count for imgList.size() items at 3 per row
     * comes from getRowWithNub, and each row is 110dp in pixels, so 2 rows give a height of 220dp.
     */
    private void nexviewHeightChange() {
        int row=MyXHViewHelper.getRowWithNub(imgList.size(),3);
        int xdp=MyXHViewHelper.dpToPx(getApplication(),110);
        int ydp=xdp*row;
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height=ydp;
    }
    /**
     * Sends one image as form field "file" with the bearer token from MyApplication.myToken; the
     * OkHttp callbacks run on a background thread.
     */
    private void uploadImg(String imgPath){
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(imgPath);

        OkHttpClient mClient = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));

        //创建Request
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization","Bearer "+ MyApplication.myToken)
                .addHeader("Content-Type","multipart/form-data")
                .post(builder.build()).build();

        //创建/Call
        Call call = mClient.newCall(request);


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure only logs and hides the loading view; the user gets no message
                // and nothing is added.
                Log.d("onFailure","<<<<e="+e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response.isSuccessful()){

                    String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr","<<<<d="+jsonstr);


                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean uploadImgBean = gson.fromJson(jsonstr, UploadImgBean.class);
                    // On success the tile's url joins the server base with the returned filePath
                    // for display, and serverPathString keeps the raw filePath.
                    if(uploadImgBean.isSuccess()){
                        final ImgActionBean topicBean              = new ImgActionBean();
                        topicBean.url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/"+uploadImgBean.getResult().getFilePath();
                        topicBean.name = " ";
                        topicBean.serverPathString = uploadImgBean.getResult().getFilePath();


                        // The list change and adapter refresh are posted to the main looper
                        // because this callback runs off the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Inserting at size-1 keeps the add tile last: with only the tile
                                // present (size 1) the image goes to index 0, giving [image,
                                // tile].
                                imgList.add(imgList.size()-1,topicBean);
                                nexviewHeightChange();
                            }
                        });

                    }

                }
                // Reached for successful and unsuccessful HTTP codes alike, so the response is
                // closed and the loading view hidden either way.
                response.close();
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }
    /**
     * Option 0 launches the camera with a FileProvider output file, and option 1 opens the gallery
     * picker.
     */
    private void showAlertDialog(){
        //创建一个下拉列表的项目
        final String[] chooses = {"拍照","相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传的方式");
        //添加下拉列表
        builder.setItems(chooses,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface
                                        dialog, int which){
                if (which == 0){
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //如果没有SD卡,准备文件夹就会失败
                    File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    //没有文件夹,穿件一个文件夹
                    if (!dir.exists()){
                        dir.mkdirs();
                    }
                    // Fixed file name, so each capture overwrites the previous one; it is uploaded
                    // as soon as the camera returns.
                    File imgFile = new File(dir,"my_upload_img.jpeg");

                    //记录照片的绝对路径，拍摄返回后用于上传
                    mTempPhotoPath = imgFile.getAbsolutePath();
                    // The authority is the package name plus ".fileprovider" and has to match the
                    // provider declared for this app.
                    imageUri = FileProvider.getUriForFile(getApplication(),getPackageName()+".fileprovider",imgFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                    startActivityForResult(intent,PICK);

                }else if(which == 1){
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }
            }
        });
        builder.show();
    }
    //onActivityResult方法 返回到该activity的事件方法，在这里上传拍摄或选中的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case PICK://拍摄返回
                // A cancelled capture or pick does nothing, so no upload starts and the loading
                // view is never shown.
                if (resultCode == Activity.RESULT_OK){
                    uploadImg(mTempPhotoPath);
                }
                break;
            case IMAGE_RESULT_CODE://相册
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // A gallery result is a content Uri, so it is turned into a file path before
                    // uploadImg builds a File from it.
                    String imgPath = MyXHViewHelper.getRealPathFromUri(this,uri);
                    uploadImg(imgPath);
                }
                break;
        }
    }

    /**
     * Called only when the CC list is non-empty; the grid has one column per CC, so all CCs share
     * one row.
     */
    private void setCCsList() {
        View footView=(View) this.findViewById(R.id.supply_clock_footview);
        RecyclerView ccListview=(RecyclerView)footView.findViewById(R.id.mine_approvel_ccr_list);
        LinearLayoutManager ccLinearLayoutManager = new LinearLayoutManager(getApplicationContext());// 创建一个线性布局管理器
        ccLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);// 设置布局管理器的展示方向
        ccListview.setLayoutManager(new GridLayoutManager(getApplicationContext(),auditorsAndCcsList.getCcs().size()));// 设置网格布局管理器
        AuditorAndCcAdapter ccAdapter;
        ccAdapter = new AuditorAndCcAdapter(getApplicationContext(),auditorsAndCcsList,"2",6);
        ccListview.setAdapter(ccAdapter);
    }
    //获取审核人和抄送人列表
    private void get_Approver_Copy_person_list() {
        Gson gson = new Gson();
        // Follows the same smallIndex mapping as submitAction; an index outside 0 to 3 sends an
        // empty orgId.
        String orgId = smallIndex==0?detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(0).getStartOrgId():(
                 smallIndex==1?detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(0).getEndOrgId():(
                         smallIndex==2?detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(1).getStartOrgId():(
                                 smallIndex==3?detailbean.getResult().getWorkRule().get(bigIndex).getPunchCardInfoList().get(1).getEndOrgId():""
                         )
                 )
        );
        Log.d("Copy_person_list",smallIndex+"");
        HashMap<String, Object> params = new HashMap<>();
        params.put("orgId",orgId);
        // Fixed item code sent with the orgId to look up the approval flow.
        params.put("itemCode","punchcard");
        JSONObject jsonObject = new JSONObject(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonObject.toString());

        Log.d("Copy_person_list",jsonObject.toString());

        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/apply/getAuditorAndCc",body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object obj, String message) {
                Gson gson = new Gson();
                String jsonstr = obj.toString();
                Log.d("Copy_person_list",jsonstr);
                AuditorAndCcBean bean = gson.fromJson(jsonstr,AuditorAndCcBean.class);
                // Success enables submitting and fills the auditor list, plus the CC list when
                // there are CCs. A failed result keeps submitting blocked and shows a toast. A
                // network failure only shows a toast and leaves isHasRule as it was.
                if(bean.isSuccess()){
                    isHasRule = true;
                    auditorsAndCcsList = bean.getResult();
                    setAuditorList();
                    if(auditorsAndCcsList.getCcs().size()>0){
                        setCCsList();
                    }
                }else{
                    isHasRule = false;
                    Toast.makeText(getApplication(),"请联系管理员配置规则",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Toast.makeText(getApplication(),"获取审批人失败",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
