/*
 * Screen for composing a leave request and browsing past requests, shown as two ViewPager pages
 * under a two-tab JTabLayout. The form page keeps the user's choices in fields: leave type id,
 * begin and end date-times, remark subtype, reason, day count, department and attachment list.
 * Picking a leave type fetches usage counters. Picking both dates asks the server for the day
 * count. Department, type and day-count changes each call approvelFootView.refreshInfo with the
 * current values. Submitting runs verificatUserInfo and then submintAction, which posts the fields
 * as JSON with OkHttp and finishes the activity on success. The history page loads records with
 * YcRetrofitUtils and opens a detail screen for a tapped record. OkHttp callbacks run off the main
 * thread, so their UI work is posted back with runOnUiThread or a main-looper Handler.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.LeaveTypeBean;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.about_borrow.ApprovelFootView;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.LeaveSumTimebean;
import com.selnono.yunnanproperty2019.myBean.LeaveUsedBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.VacationHistoryBean;
import com.selnono.yunnanproperty2019.schedule_zb.SchedulePBSettingActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InitiateLeaveActivity extends BaseActivity implements ApprovelFootView.SubmitListener {

    /**
     * Pager adapter built in onCreate from viewList and titlesList; page 0 is the form and page 1
     * is the history list.
     */
    MineTopApprovelAdapter adapter;
    ViewPager viewPager;
    /**
     * Binds imgList into the three-column attachment grid; its item and delete-button callbacks
     * are wired in setAennexList.
     */
    private AennexListAdapter annexViewmyAdapter;
    private ApprovelFootView approvelFootView;
    private View view1,view2;
    private Intent intent;
    private TitleBar myBar;
    private Button typeBt,remarkBt;
    /**
     * Set only by picker type 1 as a full "yyyy-MM-dd HH:mm" string; an empty value means no begin
     * date-time has been chosen yet.
     */
    private String beginDate="";
    /**
     * Holds only the "HH:mm" part chosen by picker type 2.
     */
    private String beginTime = "";
    /**
     * Set only by picker type 3, and only after the picked value passed the later-than-begin
     * check.
     */
    private String endDate="";
    private String endTime = "";
    /**
     * Value of the selected leave dictionary entry. It stays empty until selctLeaveTypeAction
     * runs, and both verificatUserInfo and the end-date picker test for that.
     */
    private String attendLeaveId = "";
    private EditText resonEt;
    private RecyclerView annexView;
    /**
     * Attachment entries for the grid. The "添加" placeholder from setAennexList is kept as the last
     * element, and uploads insert in front of it, so index size()-1 means the add tile.
     */
    private ArrayList<ImgActionBean> imgList;
    /**
     * Rebuilt by initTimePicker on every date or time button tap, so it always reflects the latest
     * type flags and target button.
     */
    TimePickerView pvTime = null;
    /**
     * Loading popup shown while an attachment uploads and dismissed in both OkHttp callbacks.
     */
    private BasePopupView loadView;
    /**
     * Replaced by each leave dictionary response; its order matches leaveTypeStringAry, so one
     * picker index addresses both lists.
     */
    private List<LeaveTypeBean.ResultBean> leaveTypeAry = new ArrayList<LeaveTypeBean.ResultBean>();
    /**
     * Request code for the gallery pick in showAlertDialog, matched in onActivityResult.
     */
    private  final   int IMAGE_RESULT_CODE = 2;//请求码常量
    /**
     * Request code for the camera capture in showAlertDialog, matched in onActivityResult.
     */
    private  final   int PICK = 1;//请求码常量
    /**
     * Labels shown in the leave type picker, rebuilt from scratch on every getLeaveType call.
     */
    private ArrayList<String> leaveTypeStringAry;
    private Uri imageUri;
    /**
     * Absolute path of the camera output file. The camera result carries no data, so
     * onActivityResult uploads from this path instead.
     */
    private String mTempPhotoPath;
    private List<View> viewList;
    /**
     * Multipart upload endpoint used by uploadImg.
     */
    private String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/upload";
    /**
     * Leave length in days as text. It starts at "1" until getLeveSumTime stores the server's
     * answer, and it is sent as longTime and passed to every refreshInfo call.
     */
    private String sumTTime = "1";
    /**
     * Refresh resets these to page 1 with size 8. Load-more keeps page 1 and grows the size by 8,
     * so successive loads request the first 8, 16, then 24 records and redraw the whole list each
     * time.
     */
    private int pageNb=1,pageSize=8;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    /**
     * Organisation id sent as orgId. Empty means no department is chosen yet, and submintAction
     * then reopens the department picker.
     */
    private String departId = "";
    /**
     * Read by the department picker listener: when the chosen department id is empty and this is
     * true, the listener calls submintAction again.
     */
    private boolean isConinueSubmit = false;
    /**
     * Updated through footToSubmitAction; submintAction itself asks approvelFootView.isHasRule()
     * directly.
     */
    private boolean isHasRule = false;

    /**
     * Parses the cached login JSON from the "loginBean" preferences to find the user's
     * departments. With exactly one department it is taken without asking. Otherwise an options
     * picker of department names is shown, and the choice stores departId, shows the name in the
     * title bar's right slot and refreshes the approval footer. It is called from onCreate, from a
     * tap on the right title, and from submintAction when departId is empty.
     */
    private void getApprovelDepartid(){
        SharedPreferences preferences = getSharedPreferences("loginBean", MODE_PRIVATE);
        String jsonstr = preferences.getString("loginBean", null);
        Gson gson = new Gson();
        MyLoginInfo beanclass = gson.fromJson(jsonstr, MyLoginInfo.class);
        // Kept final so the picker listener can index it; the picker list below is built from the
        // same getDeparts() list in the same order, so options1 maps straight to an entry here.
        final List<MyLoginInfo.ResultBean.DepartsBean> myDeparts = beanclass.getResult().getDeparts();

        //如果只有一个部门直接返回部门id，然后直接请求审批人
        if (myDeparts.size() == 1){
            // With a single department the right title shows its name right away and the footer is
            // refreshed for the "leave" flow with the current day count.
            departId =     myDeparts.get(0).getId();
            myBar.setRightTitle(myDeparts.get(0).getDepartName());
            approvelFootView.refreshInfo("leave",sumTTime,departId,"");
            return;
        }


        //选择审批部门
        ArrayList<String> list = new ArrayList<>();
        for (MyLoginInfo.ResultBean.DepartsBean upBean:
             beanclass.getResult().getDeparts()) {
            list.add(upBean.getDepartName());
        }
        // Only the first picker column is used: options1 is the department's index in myDeparts.
        OptionsPickerView build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                departId = myDeparts.get(options1).getId();
                myBar.setRightTitle(myDeparts.get(options1).getDepartName());
                Log.d("departId",departId);
                // A non-empty id refreshes the footer. An empty id only re-enters submintAction
                // when isConinueSubmit is set, and that guard then toasts and reopens this picker.
                if (!departId.equals("")){
                    approvelFootView.refreshInfo("leave",sumTTime,departId,"");
                }else {
                    if (isConinueSubmit){
                        submintAction();
                    }
                }
            }
        }).build();
        build.setPicker(list);
        build.setTitleText("请选择您的部门");
        build.show();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_leave;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading popup is created against ActivityManager's last activity rather than
        // directly against this instance.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        viewPager = (ViewPager)findViewById(R.id.initivate_leave_viewpager);
        viewList = new ArrayList<View>();
        InitiateLeaveActivity.this.getIntent().getExtras();
        imgList = new ArrayList<ImgActionBean>();
        myBar = findViewById(R.id.xh_actionbar);
        myBar.setTitle("请假申请");
        myBar.setRightTitle("当前部门");
        myBar.setOnTitleBarListener(         new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
            @Override
            public void onTitleClick(View v) {}
            @Override
            public void onRightClick(View v) {getApprovelDepartid();}
        });

        // Two tabs are added to the tab layout; titlesList carries the same two titles for
        // MineTopApprovelAdapter, and setupWithViewPager links the tabs to the pages.
        JTabLayout  mTabLayout = (JTabLayout) findViewById(R.id.initivate_leave_tablay);
        List<String> titlesList = new ArrayList<>();
        Tab tab1 =mTabLayout.newTab();
        tab1.setTitle("请假申请" );
        mTabLayout.addTab(tab1);
        Tab tab2 = mTabLayout.newTab();
        tab2.setTitle("请假历史");
        mTabLayout.addTab(tab2);
        Tab tab3 = mTabLayout.newTab();
        titlesList.add("请假申请");
        titlesList.add("请假历史");

        // view1 is the form page and view2 is the history page; every form widget below is looked
        // up inside view1, not in the activity layout.
        view1 = View.inflate(this, R.layout.initivate_leave_view, null);
        view2 = View.inflate(this, R.layout.leave_history_list_view, null);
        View bancelView = View.inflate(this, R.layout.leave_balance_view, null);
        setTheBalanceLeaveView(bancelView);
        viewList.add(view1);
        viewList.add(view2);

        // History is requested right away, so page 1 can fill before the user switches tabs.
        getListHistory();

        // The approval footer and reason field live in the inflated form page, so they must be
        // found after view1 is inflated.
        approvelFootView = view1.findViewById(R.id.my_approvel_footview);

        resonEt = view1.findViewById(R.id.initivati_leave_reson_ef);

        adapter = new MineTopApprovelAdapter(this,viewList,titlesList);
        viewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(viewPager);

        typeBt = view1.findViewById(R.id.initivate_leave_type_bt);
        typeBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getLeaveType(typeBt);
            }
        });

        // The four date and time buttons share selectDate. The type codes are 1 for begin
        // date-time, 2 for begin time, 3 for end date-time and 4 for end time, and initTimePicker
        // branches on them.
        final Button date1Bt = view1.findViewById(R.id.initivate_date1_bt);
        date1Bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDate(date1Bt,1);
            }
        });

        final Button time1Bt = view1.findViewById(R.id.initivate_time1_bt);
        time1Bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDate(time1Bt,2);
            }
        });

        final Button date2Bt = view1.findViewById(R.id.initivate_date2_bt);
        date2Bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDate(date2Bt,3);
            }
        });

        final Button time2Bt = view1.findViewById(R.id.initivate_time2_bt);
        time2Bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDate(time2Bt,4);
            }
        });

        remarkBt = view1.findViewById(R.id.initivate_leave_mark);
        remarkBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectRemarkType();
            }
        });

        // The submit button sits inside the footer view. Field validation runs first, and only
        // then does submintAction apply the department, rule and remark checks.
        Button submin_bt = approvelFootView.findViewById(R.id.mine_approvel_footview_submin_bt);
        submin_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (verificatUserInfo()){
                    submintAction();
                }

            }
        });

 // Placeholder seeding must run before any upload inserts at size()-1. The department step runs
 // last because it uses myBar and approvelFootView, which are assigned above.
 setAennexList();
        getApprovelDepartid();
    }

    /**
     * Index of the chosen remark subtype as text. It is reset to "" whenever a new leave type is
     * picked, and submintAction requires it for the two leave types that have subtypes.
     */
    private String remarkType = "";
    /**
     * Builds the subtype list from the current leave type label: six relatives for "丧假", five
     * procedures for "计划生育假", and an empty list for any other label. The picked index is stored as
     * a string, so choosing "子女" (third entry) gives remarkType "2", which is later sent as
     * subLeaveId.
     */
    private void selectRemarkType(){
        ArrayList<String> remarkList = new ArrayList<>();
        if (typeBt.getText().toString().equals("丧假")){
            remarkList.add("父母");
            remarkList.add("配偶");
            remarkList.add("子女");
            remarkList.add("祖父母");
            remarkList.add("配偶父母");
            remarkList.add("兄弟姐妹");
        }else if (typeBt.getText().toString().equals("计划生育假")){
            remarkList.add("流产手术");
            remarkList.add("结扎手术");
            remarkList.add("避孕环手术");
            remarkList.add("输卵管复通术");
            remarkList.add("输精管复通术");

        }

        OptionsPickerView build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                remarkType = "" + options1;
                remarkBt.setText(remarkList.get(options1));
            }
        }).build();
        build.setPicker(remarkList);
        build.setTitleText("备注类型");
        build.show();
    }

    /**
     * Fetches the usage counters for one leave type and employee, passing LeaveTypeId and empId as
     * the request map to YcRetrofitUtils.get. On success it switches to the main looper, reveals
     * the progress block and fills it through setMissCardProgress, or toasts the server message
     * when the response reports failure.
     */
    void getLeaveHaseUsedInfo(String leaveTypeId,String empId){
        final Gson g = new Gson();
        Map<String,String> bodyMap = new HashMap<String,String>();
        bodyMap.put("LeaveTypeId",leaveTypeId);
        bodyMap.put("empId",empId);
        JSONObject tempJsonOjbect = new JSONObject(bodyMap);
        String jsonStr = tempJsonOjbect.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Regist_get_depart_URL",jsonStr);

        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/getLeaveCountByTypeId", bodyMap, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String description) {
                Log.d("Get_leave_info",data.toString());

                android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view1.findViewById(R.id.initivate_leave_pro_lyt).setVisibility(View.VISIBLE);
                        LeaveUsedBean beanclass = g.fromJson(data.toString(), LeaveUsedBean.class);
                        if (beanclass.isSuccess()){
                            setMissCardProgress(beanclass);
                        }else {
                            Toast.makeText(getApplication(),beanclass.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }

            @Override
            public void onFailed(String errorState, String description) {

            }
        });
    }

    /**
     * Fills the usage block from the counters. The bar works in tenths of a day so that one
     * decimal survives the int cast: a count of 5.5 and 2.5 already used gives max 55 and progress
     * 25. A count or surplus equal to 365 is displayed as "暂无" instead of the number.
     */
    private void setMissCardProgress(final LeaveUsedBean leaveUsedBean){
        View view = view1.findViewById(R.id.initivate_leave_pro_lyt);
        ZzHorizontalProgressBar progress = view.findViewById(R.id.initivate_leave_card_progress);

     double total =    leaveUsedBean.getResult().getLeaveCount().getAlready();
        progress.setProgress((int) total);
        progress.setBgColor(0xffd3d3d3);

        progress.setProgressColor(0xff6495ed);
        progress.setMax((int) (leaveUsedBean.getResult().getLeaveCount().getCount() * 10.0));
        progress.setProgress((int) (leaveUsedBean.getResult().getLeaveCount().getAlready() * 10.0));

        TextView textView1 = findViewById(R.id.initivate_leave_pro_sum);
        textView1.setText("总计:" + (leaveUsedBean.getResult().getLeaveCount().getCount() == 365?"暂无": leaveUsedBean.getResult().getLeaveCount().getCount()));

        TextView textView2 = findViewById(R.id.initivate_leave_pro_use);
        textView2.setText("已申请:" + leaveUsedBean.getResult().getLeaveCount().getAlready());

        TextView textView3 = findViewById(R.id.initivate_leave_pro_miss);
        textView3.setText("剩余:" + (leaveUsedBean.getResult().getLeaveCount().getSurplus() == 365?"暂无": leaveUsedBean.getResult().getLeaveCount().getSurplus()));

        // The question-mark icon toasts the server memo for this leave type and does nothing when
        // the memo is null; its listener captures the latest bean, replacing the previous one.
        ImageView wenhaoImg = view1.findViewById(R.id.initivate_leave_card_wenhao);
        wenhaoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leaveUsedBean.getResult().getLeaveCount().getMemo() != null){
                    Toast.makeText(getApplication(),leaveUsedBean.getResult().getLeaveCount().getMemo(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the leave request after three guards, in this order: a department must be chosen, the
     * footer must report a configured rule, and the two subtype leave kinds need a remark. The
     * JSON carries the full date-time strings beginDate and endDate as beginTime and endTime, the
     * joined attachment server paths and sumTTime as longTime. The request is authorised with
     * MyApplication.myToken as a Bearer header.
     */
    private void submintAction(){
        // Without a department nothing is sent; the picker is reopened so the user can choose one
        // and tap submit again.
        if (departId.equals("")){
            Toast.makeText(getApplication(),"请选择您的业务部门",Toast.LENGTH_LONG).show();
            getApprovelDepartid();
            return;
        }

        // Relies on the footer's current rule state; when no approval rule is configured the
        // request is not sent at all.
        if (!approvelFootView.isHasRule()){
            Toast.makeText(getApplication(),"请联系管理员配置规则",Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,String> bodyMap = new HashMap<String,String>();
        bodyMap.put("orgId",departId);
        bodyMap.put("attendLeaveId",attendLeaveId);
        bodyMap.put("beginTime",beginDate);
        bodyMap.put("endTime",endDate);
        bodyMap.put("filePaths",MyXHViewHelper.getSumImgString(imgList));
        bodyMap.put("longTime",sumTTime);
        bodyMap.put("reason",resonEt.getText().toString());

        // The subtype is only required for these two labels; for other leave types subLeaveId is
        // left out of the body.
        if ( typeBt.getText().toString().equals("丧假") ||  typeBt.getText().toString().equals("计划生育假")){
            if (remarkType.equals("")){
                Toast.makeText(getApplication(),"请选择备注类型",Toast.LENGTH_SHORT).show();
                return;
            }

            bodyMap.put("subLeaveId",remarkType);

        }

        JSONObject tempJsonOjbect = new JSONObject(bodyMap);
        String jsonStr = tempJsonOjbect.toString();

        Log.d("Add_Leave_log_jsonstr","http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/add");
        Log.d("Add_Leave_log_jsonstr",jsonStr);

        //创建OkHttpClient对象

        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonStr);

        // The body is posted to the leave add endpoint and the call is enqueued asynchronously, so
        // submintAction returns before any reply.
        final Request request = new Request.Builder()
                .url("http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/add")
                .addHeader("Authorization","Bearer " + MyApplication.myToken)
                .post(body)
                .build();

        Call call = client.newCall(request);
        //开启任务，异步

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplication(),"提交失败，请检查网络",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read once here on the OkHttp thread. Success toasts the server
                    // message and finishes the activity, a reported failure only toasts it, and a
                    // non-2xx reply is just closed.
                    final String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);
                    Gson gson = new Gson();
                    final BaseNetWorkBean beanclass =  gson.fromJson(jsonstr,BaseNetWorkBean.class);
                    if (beanclass.isSuccess()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),beanclass.getMessage(),Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),beanclass.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        });
                    }


            } else {
                response.close();
            }
        }});
    }

    /**
     * Checks the fields in a fixed order: leave type, begin date, end date, reason. The first
     * empty one toasts its own prompt and returns false. Department, rule and remark are checked
     * later in submintAction.
     */
    private boolean verificatUserInfo(){
        if (attendLeaveId.length() == 0){
            Toast.makeText(getApplication(),"请选择请假类型",Toast.LENGTH_LONG).show();
            return false;
        }
        if (beginDate.length() == 0){
            Toast.makeText(getApplication(),"请选择开始日期",Toast.LENGTH_LONG).show();
            return false;
        }
        if (endDate.length() == 0){
            Toast.makeText(getApplication(),"请选择结束日期",Toast.LENGTH_LONG).show();
            return false;
        }
        if (resonEt.getText().length() == 0){
            Toast.makeText(getApplication(),"请填写请假原因",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Seeds imgList with the "添加" tile (empty url), so the grid starts with one cell, and lays it
     * out in three columns.
     */
    private void setAennexList(){
        ImgActionBean bean = new ImgActionBean();
        bean.name = "添加";
        bean.url = "";
        imgList.add(bean);

        annexView = view1.findViewById(R.id.initivate_leave_annex_recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),3);

        annexView.setLayoutManager(gridLayoutManager);

        Log.d("imgList_url",imgList.toString());
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(),imgList,"3",3);
        annexView.setAdapter(annexViewmyAdapter);
        // A pool limit of zero for view type 0 keeps the grid from reusing recycled holders of
        // that type, so each bind inflates a fresh cell.
        annexView.getRecycledViewPool().setMaxRecycledViews(0,0);
        //监听点击事件位置，然后返回进行跳转
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only the last cell, the add tile, opens the photo source dialog; taps on
                // uploaded images are only logged.
                if (position == imgList.size() - 1){
                    showAlertDialog();
                }else {
                    Log.d("imgList_url",imgList.get(position).url);
                }


            }
        });

        // The delete button removes the tapped entry from imgList, then the grid is redrawn and
        // resized for the new count.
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
     * Sizes the grid to show every row without scrolling. Height is 110dp in pixels times the row
     * count that MyXHViewHelper.getRowWithNub gives for three columns; for two rows that is 220dp.
     */
    private void nexviewHeightChange(){
        int imgWhith = MyXHViewHelper.dpToPx(getApplication(), 110);
        int viewHeight = imgWhith * MyXHViewHelper.getRowWithNub(imgList.size(),3) ;
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height = viewHeight;

    }

    /**
     * Uploads one image file as the multipart "file" part with type image/jpeg, showing the
     * loading popup meanwhile. On success the server file path is kept as serverPathString, and
     * the display url is the API base plus that path. The new entry is inserted just before the
     * add tile on the main looper. The popup is dismissed after a failure and after any response.
     */
    private  void uploadImg(String path){
        MyXHViewHelper.showLoadingView(loadView);

        File file = new File(path);


        //创建OkHttpClient对象
        OkHttpClient client = new OkHttpClient();
        final MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file",file.getName(), RequestBody.create(MediaType.parse("image/jpeg"),file))
                .build();
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization","Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();

        Call call = client.newCall(request);
        //开启任务，异步
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);

                    Gson g = new Gson();
                    Log.d("jsonstrjsonstrjsonstr",response.body().toString());
                    UploadImgBean beanclass = g.fromJson(jsonstr, UploadImgBean.class);
                    if (beanclass.isSuccess()){
                        ImgActionBean bean =new ImgActionBean();
                        bean.url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + beanclass.getResult().getFilePath();
                        bean.name = " ";
                        bean.serverPathString = beanclass.getResult().getFilePath();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Inserting at size()-1 keeps the add tile last, so the click
                                // check in setAennexList still finds it.
                                imgList.add(imgList.size() - 1,bean);
                                nexviewHeightChange();
                            }
                        });
                    }
                } else {
                    response.close();
                }
                MyXHViewHelper.dismissPopupView(loadView);
            }});

    }

    /**
     * Lets the user choose camera or gallery. The camera always writes to the same
     * photoTest/my_upload_img.jpeg file under external storage, shared through the package's
     * ".fileprovider" authority, so each new photo replaces the last one before it is uploaded.
     * The gallery is opened with ACTION_PICK on external images.
     */
    private void showAlertDialog() {
        final String[] items = new String[] {"拍照","相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传的方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0){
                    // 创建intent对象，指定使用系统照相机发送拍照意图
                    InitiateLeaveActivity.this.intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    File pConfigFile = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);

                    // The folder is created on first use so the camera has somewhere to write the
                    // output file.
                    if(!pConfigFile.exists())
                    {
                        pConfigFile.mkdirs();
                    }

                    String name = "my_upload_img.jpeg";
                    File outfile = new File(pConfigFile, name);

                    mTempPhotoPath = outfile.getAbsolutePath();

                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", outfile);
                    // 发送打开系统照相机的意图，使用startActivityForResult可以监听到是否拍完照的情况
                    InitiateLeaveActivity.this.intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(InitiateLeaveActivity.this.intent, PICK);

                }else {
                    //启动系统相册
                    InitiateLeaveActivity.this.intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(InitiateLeaveActivity.this.intent,IMAGE_RESULT_CODE);

                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case IMAGE_RESULT_CODE:
                //选择图片接受处理逻辑
                if (resultCode == RESULT_OK){
                    String realPathFromUri = MyXHViewHelper.getRealPathFromUri(this, data.getData());
                    uploadImg(realPathFromUri);
                }
                break;
            case PICK:
                if (resultCode == RESULT_OK){
                    uploadImg(mTempPhotoPath);
                }

                break;
            default:
                break;
        }
    }


    //    获取，设置请假类型
    private void  getLeaveType(final Button bt){
        leaveTypeStringAry = new ArrayList<>();
        Gson g = new Gson();

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url("http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/dict")
                .addHeader("Authorization","Bearer " + MyApplication.myToken)
                .build();


        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("Get_leave_type","http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/dict");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    final String result = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("TAG",result);
                            Gson g = new Gson();
                            LeaveTypeBean bean = g.fromJson(result,LeaveTypeBean.class);
                            leaveTypeAry = bean.getResult();
                            for (LeaveTypeBean.ResultBean beandd:
                                 leaveTypeAry) {
                                leaveTypeStringAry.add(beandd.getLabel());
                            }


                            selctLeaveTypeAction(bt);
                        }
                    });

                } else {
                    response.close();
                }


            }
        });
    }



    /**
     * Handles a leave type choice. It shows the type label, shows the remark row only for "丧假" and
     * "计划生育假", and clears remarkType and its button so a subtype from an earlier type cannot be
     * submitted. It then stores the type's value as attendLeaveId, reads the employee id from the
     * cached login, fetches usage counters and refreshes the footer.
     */
    private void selctLeaveTypeAction(final Button bt){
        OptionsPickerView build = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String label = leaveTypeStringAry.get(options1);
                bt.setText(label);

                if (label.equals("丧假") || label.equals("计划生育假")){
                    view1.findViewById(R.id.initivate_leave_mark_lyt).setVisibility(View.VISIBLE);
                    Log.d("1111111",leaveTypeAry.get(options1).getLabel());
                }else {
                    view1.findViewById(R.id.initivate_leave_mark_lyt).setVisibility(View.GONE);
                    Log.d("2222222",leaveTypeAry.get(options1).getLabel());
                }
                Log.d("leaveTypeAry",leaveTypeAry.get(options1).getLabel());

                remarkType = "";
                remarkBt.setText("请选择");
                attendLeaveId = leaveTypeAry.get(options1).getValue();

                SharedPreferences preferences = getSharedPreferences("loginBean", MODE_PRIVATE);
                String jsonstr = preferences.getString("loginBean", null);
                Gson gson = new Gson();
                MyLoginInfo beanclass = gson.fromJson(jsonstr, MyLoginInfo.class);

               getLeaveHaseUsedInfo(attendLeaveId,beanclass.getResult().getId());
                approvelFootView.refreshInfo("leave",sumTTime,departId,"");
            }
        }).build();
        build.setPicker(leaveTypeStringAry);
        build.setTitleText("请假类型");
        build.show();
    }

    /**
     * Thin wrapper: the button is the one whose text gets the picked value, and type picks which
     * field is set.
     */
    private void selectDate(final Button button,final int type) {
        initTimePicker(type,button);
    }

    /**
     * Formats in the device's default time zone as "yyyy-MM-dd HH:mm", which is exactly 16
     * characters. So substring(0,16) keeps the whole value, and substring(11,16) keeps only the
     * time, e.g. "09:30".
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 时间选择器配置
     * @param bt
     */
    private void initTimePicker(final int type, final Button bt) {//Dialog 模式下，在底部弹出
        //结束日期需要开始日期
        if (type == 3 && beginDate.equals("")){
            Toast.makeText(getApplication(),"请先选择开始时间",Toast.LENGTH_LONG).show();
            return;
        }

        // The six flags tell the picker which columns to show: year, month, day, hour, minute,
        // second. Types 1 and 3 show date plus hour and minute, while types 2 and 4 and the
        // default show only hour and minute.
        boolean[] type0 = {false, false, false, true, true, false};

        switch (type){
            case 1:
                type0 = new boolean[]{true, true, true, true, true, false};
                break;
            case 2:
                type0 = new boolean[]{false, false, false, true, true, false};
                break;
            case 3:
                type0 = new boolean[]{true, true, true, true, true, false};
                break;
            case 4:
                type0 = new boolean[]{false, false, false, true, true, false};
                break;
                default:
        }


        pvTime = new TimePickerBuilder(InitiateLeaveActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Log.i("pvTime", "onTimeSelect");
                // Date-time choices fill beginDate or endDate, and time-only choices fill
                // beginTime or endTime.
                if (type == 1 || type == 3){
                    if (type == 1){
                        beginDate = getTime(date).substring(0,16);
                        bt.setText(beginDate);
                    }else {
                        String pickedEnd = getTime(date).substring(0,16);

                        // An end date needs a leave type first; returning here leaves endDate
                        // unchanged and skips the day-count request.
                        if (attendLeaveId.equals("")){
                            Toast.makeText(InitiateLeaveActivity.this,"请先选择请假类型",Toast.LENGTH_LONG).show();
                            return;
                        }


                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            Date start = format.parse(beginDate);
                            Date end = format.parse(pickedEnd);
                            // The end must be strictly after the begin, so equal values are
                            // rejected. With begin "… 09:00" and end "… 08:30" on the same day the
                            // difference is negative, the toast appears and endDate keeps its
                            // earlier value.
                            long between = (end.getTime() - start.getTime());
                            if (between > 0){
                                endDate = pickedEnd;
                                bt.setText(endDate);
                            }else {
                                Toast.makeText(InitiateLeaveActivity.this,"结束时间不得早于开始时间",Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }



                }else if (type == 2){
                    beginTime = getTime(date).substring(11,16);
                    bt.setText(beginTime);
                }else {
                    endTime = getTime(date).substring(11,16);
                    bt.setText(endTime);

                }

                // Any pick while both dates are set requests a new day count, including a later
                // change of the begin date or of a time-only field.
                if (!beginDate.equals("") && !endDate.equals("")){
                    getLeveSumTime();

                }

            }
        })

                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(type0)
                .isDialog(true)
                .addOnCancelClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();

        // Makes the dialog's container full width at the bottom of the screen, with the slide
        // animation and a light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
        pvTime.setTitleText("时间选择");


        // The picker is shown with view1 passed as its associated view.
        pvTime.show(view1);
    }

     /**
      * Posts the leave type id and both date-times as JSON to the day-count endpoint. On success
      * the returned day count becomes sumTTime and is shown as "N天" in the form, and the footer is
      * refreshed so the approval info matches the new length.
      */
     void getLeveSumTime(){
        Map<String,String> bodyMap = new HashMap<String,String>();
        bodyMap.put("attendLeaveId",attendLeaveId);
        bodyMap.put("beginTime",beginDate);
        bodyMap.put("endTime",endDate);

        JSONObject tempJsonOjbect = new JSONObject(bodyMap);
        String jsonStr = tempJsonOjbect.toString();
        Log.d("Get_sum_leavetime","http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/getDay");
        Log.d("Get_sum_leavetime",jsonStr);
        final Gson g = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Get_sum_leavetime",jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/getDay", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String description) {
                Log.d("Submit_suggestion",data.toString());
                LeaveSumTimebean beanclass = g.fromJson(data.toString(), LeaveSumTimebean.class);
                if (beanclass.isSuccess()){
                    EditText editText = view1.findViewById(R.id.leave_sum_time_ed);
                    sumTTime = String.valueOf(beanclass.getResult().getDay());
                    editText.setText(beanclass.getResult().getDay() + "天");
                    approvelFootView.refreshInfo("leave",sumTTime,departId,"");

                }

            }

            @Override
            public void onFailed(String errorState, String description) {

            }
        });
    }

    /**
     * 获取请假历史
     */
     void getListHistory(){
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/history?pageNo=" + pageNb + "&pageSize=" + pageSize, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String description) {
                String str  = data.toString();
                Log.d("Get_vacation_history",str);
                Gson g = new Gson();
                VacationHistoryBean  beanclass = g.fromJson(str, VacationHistoryBean.class);
                if (beanclass.isSuccess()){
                    setTheListHistoryView(beanclass.getResult().getRecords());
                }

            }

            @Override
            public void onFailed(String errorState, String description) {

            }
        });

    }

    /**
     * 设置、填充数据
     */
    void setTheListHistoryView(final List<VacationHistoryBean.ResultBean.RecordsBean> beanList){
        ListView listView = view2.findViewById(R.id.leave_history_list);

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return beanList.size();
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

                View itemView = getLayoutInflater().inflate(R.layout.leave_history_list_item,null);

                TextView beginTime = itemView.findViewById(R.id.leave_history_item_begin);
                TextView endTime = itemView.findViewById(R.id.leave_history_item_end);
                TextView longTime = itemView.findViewById(R.id.leave_history_center_content);
                TextView resonTime = itemView.findViewById(R.id.leave_history_item_reson);

                beginTime.setText("开始时间：" + beanList.get(position).getBeginTime());
                endTime.setText("结束时间：" + beanList.get(position).getEndTime());
                longTime.setText(beanList.get(position).getLongTime() + "天");

                resonTime.setText(beanList.get(position).getReason());



                ImageView img1 = itemView.findViewById(R.id.leave_history_item_approvel_img_ing);
                ImageView img2 = itemView.findViewById(R.id.leave_history_item_approvel_img_success);
                ImageView img3 = itemView.findViewById(R.id.leave_history_item_approvel_img_deny);

                if (beanList.get(position).getApprovalState().equals("deny")){
                    img3.setVisibility(View.VISIBLE);
                }else if (beanList.get(position).getApprovalState().equals("success")){
                    img2.setVisibility(View.VISIBLE);
                }else {
                    img1.setVisibility(View.VISIBLE);
                }

                return itemView;
            }
        });

        // Tapping a record opens ApprovelCenterDetailActivity as a non-approver, with the leave id
        // as applyId, an empty taskId and an isNeedApprovel flag derived from the record's
        // approval state.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(InitiateLeaveActivity.this, ApprovelCenterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("applyId",beanList.get(position).getLeaveId());
                bundle.putCharSequence("taskId","");
                bundle.putCharSequence("isApproveler","no");
                bundle.putCharSequence("isNeedApprovel", MyXHViewHelper.getStatusisNeedApprovel(beanList.get(position).getApprovalState()));

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Refresh and load-more listeners are registered again on every rebind and replace the
        // previous ones; both indicators are closed after a fixed one-second delay rather than
        // when the request returns.
        final RefreshLayout mRefreshLayout = view2.findViewById(R.id.suggestion_list_refreshLayout);
        ClassicsHeader headLayout = new ClassicsHeader(this);
        mRefreshLayout.setRefreshHeader(headLayout).setEnableRefresh(true);
        ClassicsFooter footerLayout = new ClassicsFooter(this);
        mRefreshLayout.setRefreshFooter(footerLayout).setEnableLoadMore(true);



        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                refreshlayout.finishRefresh(1000);
                // Pull-to-refresh returns to the first page of 8 records.
                pageNb = 1;
                pageSize = 8;

                getListHistory();
            }
        });

        //上拉加载
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                refreshlayout.finishLoadMore(1000);

                // Load-more widens the first page by 8 instead of requesting the next page, so the
                // reply holds every record shown so far plus up to 8 more.
                pageSize = pageSize + 8;
                getListHistory();

            }
        });
    }

    /**
     * 假期余额列表
     */
    void  setTheBalanceLeaveView(View view){
        ListView listView = view.findViewById(R.id.leave_balance_list_view);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 7;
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
                LayoutInflater inflater = getLayoutInflater();
                if (convertView == null){
                    convertView = inflater.inflate(R.layout.leave_balance_list_item,null);
                }else {
                    Log.i("info", "有缓存，不需要重新生成" + position);
                }

                return convertView;

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplication(), SchedulePBSettingActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void footToSubmitAction(boolean isHasRule) {
        this.isHasRule = isHasRule;
    }
}
