/*
 * Shows one delegation record, fetched by the id passed in the launching intent, and lets the
 * delegate scan a person's QR code to file a seal-use log entry for it. onCreate loads the
 * logged-in user id and the views, then getDetailInfo fetches the record and setViewInfo fills the
 * screen from it. The scanner result comes back through onActivityResult and is handed to
 * QECodeXHUnit, with this activity as its MyScanCallBack. sacnNotice then posts the log through
 * addSealLog, and a successful post ends the activity with result code 444 so the list screen
 * reloads.
 */
package com.selnono.yunnanproperty2019.AboutTaskToPerson;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.PersonScanBean;
import com.selnono.yunnanproperty2019.myBean.TaskDetailBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.MyScanCallBack;
import com.selnono.yunnanproperty2019.xh_helper.QECodeXHUnit;
import com.google.gson.Gson;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity  implements MyScanCallBack {

    private TextView titleT;
    private TextView contentT;
    private TextView toDetailT;
    private TextView actionTip;
    private Button actionT;
    private ImageView headImg;
    private ImageView task_finished_img;

    /**
     * Id of the logged-in user. setViewInfo compares it with the record's toUser to decide whether
     * to offer the scan action.
     */
    private String userId = "";
    private String detailId = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_task_detail;
    }

    /**
     * Stays true until the first response has been shown, so onResume fetches again only on later
     * resumes and not on the resume that follows onCreate.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects a login record saved as JSON under the key "loginBean". Its result id becomes
        // the current user id.
        SharedPreferences sharedPreferences = ActivityManager.getInstance().getLastActivity().getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        String loginBeanJson = sharedPreferences.getString("loginBean", null);
        MyLoginInfo myLoginInfo = new Gson().fromJson(loginBeanJson, MyLoginInfo.class);
        this.userId = myLoginInfo.getResult().getId();

        setActionbarInfo("委托详情");
        // The list screen stores this id with putString, and getCharSequence can read it back
        // because a String is a CharSequence.
        this.detailId = getIntent().getExtras().getCharSequence("detailId").toString();
        setMyView();
        // The views must be looked up before the fetch, because the response callback writes into
        // them through setViewInfo.
        getDetailInfo();
    }



    private void setMyView(){
        headImg = findViewById(R.id.task_person_head_img);
        titleT = findViewById(R.id.task_detail_reason);
        contentT = findViewById(R.id.task_detail_content_t);
        toDetailT = findViewById(R.id.task_detail_to_detail_t);
        actionTip = (TextView) findViewById(R.id.task_detail_action_title);
        actionT = (Button) findViewById(R.id.task_detail_action_bt);
        task_finished_img = (ImageView)findViewById(R.id.task_finished_img);
    }

    /**
     * Fills the screen from taskDetailBean and wires the click handlers. It runs on every
     * successful fetch, so each refresh replaces the listeners set by the previous run.
     */
    private void setViewInfo(){
        titleT.setText(taskDetailBean.getDescrib());
        contentT.setText("委托人备注:" + taskDetailBean.getContent());
        String headImgUrl = taskDetailBean.getFromUser().getAvatar();
       // A null avatar would turn into the text "null" when concatenated into the URL, so a fixed
       // segment is used instead. If the image fails to load, Glide shows wy_img_dl.
       if(headImgUrl==null){
           headImgUrl = "sss";
       }
        Glide.with(this).load("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+headImgUrl)
                .error(R.drawable.wy_img_dl)
                .into(headImg);
        // Only business type "0" gets a link to the approval detail. It passes the record's
        // bussinessKey as applyId, an empty taskId, and "no" for both approver flags.
        if(taskDetailBean.getBussinessType().equals("0")){
            toDetailT.setText("点击查看:章申请的审批详情");
            findViewById(R.id.task_detail_to_detail_lyt).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Intent intent = new Intent(getApplication(), ApprovelCenterDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("applyId",taskDetailBean.getBussinessKey());
                    bundle.putCharSequence("taskId","");
                    bundle.putCharSequence("isApproveler","no");
                    bundle.putCharSequence("isNeedApprovel","no");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        // The scan button is made visible only when all three hold: status is "0", the current
        // user is the record's toUser, and the business type is "0". In every other case with
        // status "0", the button keeps whatever visibility the layout gives it.
        if(taskDetailBean.getStatus().equals("0")){
             actionTip.setText("委托进行中");
             if(userId.equals(taskDetailBean.getToUser().getUserId())){
                 if(taskDetailBean.getBussinessType().equals("0")){
                     actionT.setVisibility(View.VISIBLE);
                     actionT.setText("扫码借/用章");
                 }
             }
        }else{
           // For any status other than "0", the whole action area is hidden.
           findViewById(R.id.task_detail_to_detail_action_lyt).setVisibility(View.GONE);
        }
        // Request code 666 opens the scanner. onActivityResult matches this same code.
        actionT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(getApplication(), CaptureActivity.class);
                startActivityForResult(intent, 666);
            }
        });
        isFirst = false;
    }

    /**
     * Stays null until the first successful fetch. addSealLog reads bussinessKey, itemId and
     * operatType from it.
     */
    private TaskDetailBean.ResultBean taskDetailBean;
    /**
     * Loads one record by detailId. The screen changes only when the envelope reports success, and
     * a failure leaves the current contents as they are.
     */
    private void getDetailInfo(){
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/delegate/queryById?id="+detailId;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String tag) {
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(object.toString(), BaseNetWorkBean.class);
                if(baseNetWorkBean.isSuccess()){
                    Log.d("Get_Task_Detail---",object.toString());
                    TaskDetailBean taskDetailBean = gson.fromJson(object.toString(), TaskDetailBean.class);
                    TaskDetailActivity.this.taskDetailBean = taskDetailBean.getResult();
                    setViewInfo();
                }

            }

            @Override
            public void onFailed(String err, String tag) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 666) && (data != null)) {
            String stringExtra = data.getStringExtra("codedContent");
            // This activity is passed in as the MyScanCallBack, and the scanned text is parsed by
            // QECodeXHUnit.
            QECodeXHUnit qeCodeXHUnit = new QECodeXHUnit(this,stringExtra);
            qeCodeXHUnit.parsQRCode(stringExtra);
        }
    }

    @Override
    public void sacnNotice(String content) {
        Log.e("sacnNotice",content);
        Gson gson = new Gson();
        BaseNetWorkBean baseNetWorkBean = gson.fromJson(content, BaseNetWorkBean.class);
        if(baseNetWorkBean.isSuccess()){
            PersonScanBean personScanBean = gson.fromJson(content, PersonScanBean.class);
            Toast.makeText(getApplication(),personScanBean.getResult().getRealname(),Toast.LENGTH_SHORT).show();
            addSealLog(personScanBean.getResult());
        }
    }


    /**
     * Posts one seal log entry as JSON. applyId, itemId and operatorType come from the delegation
     * record. orgCode and operatorId come from the scanned person. ifDelegate is always "1".
     */
    private void addSealLog(PersonScanBean.ResultBean person){
        //保存log
        Map myMap = new HashMap();
        myMap.put("applyId",taskDetailBean.getBussinessKey());
        myMap.put("orgCode", person.getOrgCode());
        myMap.put("itemId",taskDetailBean.getItemId());
        myMap.put("operatorType",taskDetailBean.getOperatType());
        myMap.put("operatorId",person.getId());
        myMap.put("ifDelegate","1");


        JSONObject myParams = new JSONObject(myMap);
        String url = "http://203.0.113.10:9898/jeecg-boot//gunsApi/seal/saveSealLog";
        YcRetrofitUtils.postJson(url, RequestBody.create(MediaType.parse("application/json"), myParams.toString()), new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String tag) {
                String baseInfo = object.toString();
                Log.d("Complete_Task_url",baseInfo);
                BaseNetWorkBean baseNetWorkBean = new Gson().fromJson(baseInfo, BaseNetWorkBean.class);
                // Result code 444 with needfresh "yes" matches the check in
                // TaskToMeActivity.onActivityResult, which then reloads both lists. On a
                // server-side failure the server's message is shown and the screen stays open.
                if(baseNetWorkBean.isSuccess()){
                    Intent intent = new Intent();
                    intent.putExtra("needfresh","yes");
                    setResult(444,intent);
                    finish();
                }else{
                    Toast.makeText(getApplication(),baseNetWorkBean.getMessage(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String err, String tag) {
                Log.e("Complete_Task_url", String.valueOf(err));
                Toast.makeText(getApplication(),err,Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirst){
            getDetailInfo();
        }
    }
}
