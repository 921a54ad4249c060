/*
 * Android screen for filing a borrow (loan) request and browsing past requests, shown as two pages
 * of a ViewPager linked to a JTabLayout. The first page collects amount, type, repayment date,
 * remark, attachments, bank details and approvers. Amount edits and the department choice push the
 * type "borrow", the amount and the department id into the two footer views. The bank-info and
 * free-approval views both call footToSubmitAction, which stores their flag and starts submission.
 * Submission posts a JSON body with OkHttp. The second page loads paged history, shows each
 * request's approval state and opens its details on tap. onActivityResult sends image and
 * person-picker results back into the annex and free-approval views.
 */
package com.selnono.yunnanproperty2019.about_borrow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.ApprovelBorrowHistoryBean;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.SomeTypeBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InitBorrowActivity extends BaseActivity implements ApprovelAnnexView.ChooseAnnexListener, ApprovelBankInfoView.SubmitListener, FreeApprovelFootView.SubmitListener {
    private BasePopupView loadView;
    private TitleBar myBar;
    private RecyclerView annexView;
    private ArrayList<ImgActionBean> imgList;
    private AennexListAdapter annexViewmyAdapter;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    private String dateStr;

    private ViewPager viewPager;
    private MineTopApprovelAdapter adapter;
    /**
     * Holds view1 (the form) and view2 (the history list) in page order; this order must match
     * titleList and the tabs added in setSomeView.
     */
    private List<View> viewList;
    private View view1,view2;
    private JTabLayout tabLayout;
    private ApprovelFootView approvelFootView;

    private ApprovelBankInfoView approvelBankInfoView;
    private ApprovelAnnexView approvelAnnexView;
    private TextView borrowTypeT,timeT;
    private EditText sumMoney,remarkT;
    private FreeApprovelFootView freeApprovelFootView;
    /**
     * isHasRule is set only by footToSubmitAction, and submintAction refuses to post while it is
     * false.
     */
    private boolean isHasRule=false,isConinueSubmit=false;  //默认没有流程
    /**
     * Id of the chosen department, null until getApprovelDepartid resolves one; sent as orgId on
     * submit and passed to both footer views.
     */
    private String departId;
    /**
     * Replaced with the dictionary items only when a "fee_type" dictionary is fetched in
     * getSomeType.
     */
    private List<SomeTypeBean.ResultBean.TypeModelBean> borrowTypeList;
    /**
     * Dictionary value (not the shown title) of the picked borrow type, set in selctTypeAction;
     * null until the user picks one, and sent as is.
     */
    private String borrowType;
    /**
     * Parsed from sumMoney on every edit and sent as a string, so an amount of 1500 goes out as
     * "1500.0" because ""+double keeps the decimal part.
     */
    private double currentMoney=0;   //借款金额

    @Override
    protected int initLayout() {
        return R.layout.acticity_init_borrow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initSomeThing creates viewList before setSomeView adds pages to it,
        // bindSomeView finds the views that setSomeView wires up, and getListHistory then loads
        // the first history page.
        super.onCreate(savedInstanceState);
        initSomeThing();
        bindSomeView();
        setSomeView();
        getListHistory();
    }

    private void initSomeThing() {
        viewList = new ArrayList<>();
        imgList=new ArrayList<>();
        borrowTypeList=new ArrayList<>();
    }

    private void bindSomeView() {
        loadView= MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        viewPager=(ViewPager)findViewById(R.id.init_borrow_viewpager);
        myBar=(TitleBar)findViewById(R.id.xh_actionbar);
        // Both pages are inflated without a parent and handed to the ViewPager adapter, so every
        // form widget below must be looked up on view1 rather than on the activity.
        view1=View.inflate(this,R.layout.initivate_borrow_view,null);
        view2=View.inflate(this,R.layout.leave_history_list_view,null);
        tabLayout=(JTabLayout)findViewById(R.id.init_borrow_tablay);
        approvelFootView=(ApprovelFootView)view1.findViewById(R.id.my_approvel_footview);
        approvelAnnexView=(ApprovelAnnexView)view1.findViewById(R.id.init_borrow_annexview);
        approvelBankInfoView=(ApprovelBankInfoView)view1.findViewById(R.id.init_borrow_bankinfo);
        freeApprovelFootView=(FreeApprovelFootView)view1.findViewById(R.id.init_borrow_free_footview);

        timeT=(TextView)view1.findViewById(R.id.init_borrow_time);
        borrowTypeT=(TextView)view1.findViewById(R.id.init_borrow_type);
        sumMoney=(EditText)view1.findViewById(R.id.init_borrow_money);
        remarkT=(EditText)view1.findViewById(R.id.init_borrow_remark);
    }

    private void setSomeView() {
        // This activity is the listener for all three child views: annex choice, bank-info submit
        // and free-approval submit.
        approvelAnnexView.setChooseListener(this);
        approvelBankInfoView.setSubmitListener(this);
        freeApprovelFootView.setSubmitListener(this);
        getIntent().getExtras();
        imgList=new ArrayList<>();
        myBar.setTitle("借款申请");
        // Placeholder shown until a department is resolved; tapping the right title runs the
        // department choice again.
        myBar.setRightTitle("当前部门");
        myBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                getApprovelDepartid();
            }
        });
        // Resolves the department at startup: with one department it is picked silently, otherwise
        // the picker opens at once.
        getApprovelDepartid();
        //tab添加
        List<String> titleList=new ArrayList<>();
        // Tabs are added in the same order as titleList and viewList, and setupWithViewPager keeps
        // the tab selection and the page in step.
        Tab tab=tabLayout.newTab();
        tab.setTitle("借款申请");
        tabLayout.addTab(tab);
        Tab tab1=tabLayout.newTab();
        tab1.setTitle("借款历史");
        tabLayout.addTab(tab1);
        titleList.add("借款申请");
        titleList.add("借款历史");
        viewList.add(view1);
        viewList.add(view2);
        adapter=new MineTopApprovelAdapter(this,viewList,titleList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        timeT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                selectTimeAction(timeT);
            }
        });
        borrowTypeT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Fetches the "borrow_type" dictionary on every tap, then shows the picker once
                // the response arrives.
                getSomeType(borrowTypeT,"borrow_type");
            }
        });
        sumMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int ss=s.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so typing "150" refreshes both footers three times;
                // approvelFootView gets "" as its fourth argument here, while the department
                // choice passes borrowType.
                currentMoney= MyXHViewHelper.stringToDoubleM(sumMoney.getText().toString());
                approvelFootView.refreshInfo("borrow",""+currentMoney,departId,"");
                freeApprovelFootView.refreshInfo("borrow",""+currentMoney,departId);
            }
        });
    }

    /**
     * Called by both the bank-info and free-approval views; the flag must be stored before
     * submintAction runs, because that method reads isHasRule to decide whether to post.
     */
    @Override
    public void footToSubmitAction(boolean isHas) {
        isHasRule=isHas;
        submintAction();
    }

    //获取部门信息  提交部门
    private void getApprovelDepartid() {
        // Reads the cached login JSON stored under "loginBean" in private preferences and parses
        // it with Gson; a stored login record with a departs list is required.
        MyLoginInfo loginInfo;
        SharedPreferences sharedPreference = getSharedPreferences("loginBean",this.MODE_PRIVATE); //私有数据
        String loginStr=sharedPreference.getString("loginBean",null);
        loginInfo=new Gson().fromJson(loginStr,MyLoginInfo.class);
        final List<MyLoginInfo.ResultBean.DepartsBean> myDeparts=loginInfo.getResult().getDeparts();
        Log.e("getApprovelDepartid",myDeparts.toString());
        // Exactly one department is chosen without a dialog; zero or several fall through to the
        // picker branch, which then shows an empty or full list.
        if (myDeparts.size()==1){
            departId=myDeparts.get(0).getId();
            myBar.setRightTitle(myDeparts.get(0).getDepartName());
            // approvelFootView gets an empty amount and the current borrowType, while
            // freeApprovelFootView gets the current amount.
            approvelFootView.refreshInfo("borrow","",departId,borrowType);
            freeApprovelFootView.refreshInfo("borrow",""+currentMoney,departId);
        }else{
            ArrayList<String> strAry=new ArrayList<>();
            for (MyLoginInfo.ResultBean.DepartsBean ss:loginInfo.getResult().getDeparts()){
                strAry.add(ss.getDepartName());
            }
            // options1 indexes straight into myDeparts because strAry was built from the same list
            // in the same order.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this,new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int option3, View v) {
                    //返回的分别是三个级别的选中位置
                    departId = myDeparts.get(options1).getId();
                    myBar.setRightTitle(myDeparts.get(options1).getDepartName());
                    Log.d("departId",departId);
                    // A non-empty id refreshes both footers; an empty id only resumes submission
                    // when isConinueSubmit is true.
                    if (!departId.equals("")){
                        approvelFootView.refreshInfo("borrow","",departId,borrowType);
                        freeApprovelFootView.refreshInfo("borrow",""+currentMoney,departId);
                    }else {
                        if (isConinueSubmit){
                            submintAction();
                        }
                    }
                }
            }).build();
            pvOptions.setPicker(strAry);
            pvOptions.setTitleText("请选择您的部门");
            pvOptions.show();
        }
    }

    //获取相关类型
    private void getSomeType(final TextView bt, final String typeStr) {
        // Builds the dictionary query by appending typeStr as the dictCode parameter without
        // escaping, so "borrow_type" is sent exactly as written.
        String urlStr="http://203.0.113.10:9898/jeecg-boot/gunsApi/dict/getDictItems?dictCode="+typeStr;
        // The request is asynchronous; on success the JSON is parsed into SomeTypeBean and the
        // picker for bt is opened.
        YcRetrofitUtils.get(urlStr,new OnRequestCallBackListener(){

            @Override
            public void onSuccess(Object resultObject, String access_token) {
                SomeTypeBean myBean;
                String res=resultObject.toString();
                Log.d("Get_Type_By_ID",res);
                myBean=new Gson().fromJson(res,SomeTypeBean.class);
                if (typeStr.equals("fee_type")){
                    borrowTypeList=myBean.getResult().getTypeModel();
                }
                selctTypeAction(bt,typeStr,myBean);
                // borrowTypeT is re-enabled on both success and failure, whichever TextView was
                // passed as bt.
                borrowTypeT.setEnabled(true);
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                borrowTypeT.setEnabled(true);
            }
        });
    }

    /**
     * Shows the dictionary titles in a picker, writes the picked title into bt and maps it back to
     * its value by comparing titles.
     */
    private void selctTypeAction(final TextView bt, final String typeStr, final SomeTypeBean myMdyBean) {
        final ArrayList<String> strAry=new ArrayList<>();
        for (SomeTypeBean.ResultBean.TypeModelBean bean:myMdyBean.getResult().getTypeModel()){
            strAry.add(bean.getTitle());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this,new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = strAry.get(options1);
                bt.setText(tx);
                // Lookup is by title, so if two items share a title the later item's value wins as
                // borrowType.
                for (SomeTypeBean.ResultBean.TypeModelBean bean:myMdyBean.getResult().getTypeModel()){
                    if (tx.equals(bean.getTitle())){
                        borrowType=bean.getValue();
                    }
                }
            }
        }).build();
        pvOptions.setPicker(strAry);
        pvOptions.setTitleText("选择类型");
        pvOptions.show();
    }

    //提交操作
    private void submintAction() {
        // Checks run in order: without a department the user is told to pick one and the picker
        // reopens; without a rule a toast asks for an admin; only then is the body built.
        if (departId==null||departId.equals("")){
            Toast.makeText(getApplication(),"请选择您的业务部门",Toast.LENGTH_LONG).show();
            getApprovelDepartid();
            return;
        }
        if (!isHasRule){
            Toast.makeText(getApplication(),"请联系管理员配置规则",Toast.LENGTH_SHORT).show();
            return;
        }
        String methodStr="http://203.0.113.10:9898/jeecg-boot/gunsApi/borrow/add";
        // Values come from the form and the child views; payBackDate is whatever timeT currently
        // shows, and borrowType may still be null.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("amount",""+currentMoney);
        map.put("borrowType",borrowType);
        map.put("orgId",departId);
        map.put("payBackDate",timeT.getText().toString());
        map.put("payWay",approvelBankInfoView.getPayWay());
        map.put("receiveInfo",approvelBankInfoView.getCardMap());
        map.put("useRemark",remarkT.getText().toString());
        map.put("fileList",approvelAnnexView.getImgList());
        map.put("auditorList",freeApprovelFootView.getAprovelAddNote());
        // JSONObject serialises the map, including the nested card map, image list and auditor
        // list returned by the child views.
        String json=new JSONObject(map).toString();
        Log.d("Add_Leave_log_jsonstr",methodStr);
        // A new client is built per submission, and the request carries a "Bearer " header built
        // from MyApplication.myToken.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),json);
        Request request=new Request.Builder().url(methodStr).addHeader("Authorization","Bearer "+MyApplication.myToken).post(body).build();
        // OkHttp runs these callbacks off the main thread, so every toast and finish() goes
        // through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e="+e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplication(),"提交失败，请检查网络",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means an HTTP 2xx status; the body is then read once with string()
                // and the server's success flag decides whether the screen closes.
                if (response.isSuccessful()){
                    final String d=response.body().string();
                    Log.d("Add_Leave_log_jsonstr","<<<<d="+d);
                    final BaseNetWorkBean baseBean=new Gson().fromJson(d, BaseNetWorkBean.class);
                    // On success the server message is shown and the activity finishes; on failure
                    // the message is shown and the form stays open for another try.
                    if (baseBean.isSuccess()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_LONG).show();
                                finish();
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }else {
                    // Closes the response on a non-2xx status so its connection is released, since
                    // the body is not read in this branch.
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplication(),"提交失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void selectTimeAction(View view){
        // Date-only picker: the selected date is formatted by MyXHViewHelper.getTime and only its
        // first 10 characters go into timeT, which later becomes payBackDate.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                timeT.setText(MyXHViewHelper.getTime(date).substring(0,10));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})

                .isDialog(true)
                .addOnCancelClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
        pvTime.setTitleText("时间选择");
        pvTime.show(view);
    }

    //列表的加载
    void getListHistory(){
        // Requests pageNb and pageSize from the fields below; load-more grows pageSize instead of
        // pageNb, so each load asks for page 1 with 8, 16, 24 rows.
        String urlStr="http://203.0.113.10:9898/jeecg-boot/gunsApi/borrow/history?"+"pageNo="+pageNb+"&pageSize="+pageSize;
        YcRetrofitUtils.get(urlStr,new OnRequestCallBackListener(){

            @Override
            public void onSuccess(Object resultObject, String access_token) {
                ApprovelBorrowHistoryBean myBean;
                String res=resultObject.toString();
                myBean=new Gson().fromJson(res,ApprovelBorrowHistoryBean.class);
                // Only a response flagged as successful replaces the list; a failed request leaves
                // the current list as it is.
                if (myBean.isSuccess()){
                    setTheListHistoryView(myBean.getResult().getRecords());
                }
            }
            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }

    /**
     * pageNb stays 1 in this code; pageSize starts at 8 and is reset to 8 on pull-to-refresh.
     */
    int pageNb=1;
    int pageSize=8;
    /**
     * Each load builds a new adapter and registers the click and refresh listeners again,
     * replacing the previous ones.
     */
    void setTheListHistoryView(final List<ApprovelBorrowHistoryBean.ResultBean.RecordsBean> beanList) {
        ListView myListView=(ListView)view2.findViewById(R.id.leave_history_list);
        myListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return beanList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on every call rather than reusing the recycled view passed
                // in.
                View v=getLayoutInflater().inflate(R.layout.leave_history_list_item,null);
                TextView beginT=(TextView)v.findViewById(R.id.leave_history_item_begin);
                TextView endT=(TextView)v.findViewById(R.id.leave_history_item_end);
                TextView centerContentT=(TextView)v.findViewById(R.id.leave_history_center_content);
                TextView centerTipT=(TextView)v.findViewById(R.id.leave_history_center_tip);
                TextView resonT=(TextView)v.findViewById(R.id.leave_history_item_reson);
                ((TextView)v.findViewById(R.id.textView159)).setText("借款事由：");
                beginT.setText("借款金额："+beanList.get(i).getAmountText());
                centerTipT.setText("还款日期："+beanList.get(i).getPayBackDate());
                endT.setText("借款类型："+beanList.get(i).getBorrowType_dictText());
                centerContentT.setText(" ");
                resonT.setText(beanList.get(i).getUseRemark());
                ImageView ingImg=(ImageView)v.findViewById(R.id.leave_history_item_approvel_img_ing);
                ImageView successImg=(ImageView)v.findViewById(R.id.leave_history_item_approvel_img_success);
                ImageView denyImg=(ImageView)v.findViewById(R.id.leave_history_item_approvel_img_deny);
                // "deny" shows the denied icon, "success" the approved icon, and any other state
                // shows the in-progress icon.
                if (beanList.get(i).getApprovalState().equals("deny")){
                    denyImg.setVisibility(View.VISIBLE);
                }else if (beanList.get(i).getApprovalState().equals("success")){
                    successImg.setVisibility(View.VISIBLE);
                }else {
                    ingImg.setVisibility(View.VISIBLE);
                }
                return v;
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen as a viewer, not an approver: empty taskId, isApproveler
                // "no", and isNeedApprovel derived from the row's approval state.
                Intent intent = new Intent(InitBorrowActivity.this, ApprovelCenterDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putCharSequence("applyId",beanList.get(position).getId());
                bundle.putCharSequence("taskId","");
                bundle.putCharSequence("isApproveler","no");
                bundle.putCharSequence("isNeedApprovel", MyXHViewHelper.getStatusisNeedApprovel(beanList.get(position).getApprovalState()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        RefreshLayout refreshLayout = (RefreshLayout)view2.findViewById(R.id.suggestion_list_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this)).setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this)).setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1000) ends the animation after one second, whether or not the
                // request has finished.
                refreshlayout.finishRefresh(1000);
                pageNb=1;
                pageSize=8;
                getListHistory();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1000);
                // Widens the single requested page by 8, so the first load-more asks for 16 rows
                // starting again from page 1.
                pageSize=pageSize+8;
                getListHistory();
            }
        });
    }

    /**
     * Set through chooseAnnex and read when the PICK result returns, since that branch reads no
     * URI from the result intent.
     */
    private String mTempPhotoPath;  //当前照的照片数据
    /**
     * Request code whose result intent carries a content URI, converted to a file path before
     * upload.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK=1;

    private Uri imageUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_RESULT_CODE:
                if (resultCode==RESULT_OK){
                    // The URI is converted with MyXHViewHelper.getRealPathFromUri and the
                    // resulting path is given to the annex view for upload.
                    Uri mUri=data.getData();
                    String mFilePath = MyXHViewHelper.getRealPathFromUri(this, mUri);
                    approvelAnnexView.uploadImg(mFilePath);
                }
                break;
            case PICK:
                if (resultCode==RESULT_OK){
                    // The annex view uploads the path recorded earlier by chooseAnnex.
                    approvelAnnexView.uploadImg(mTempPhotoPath);
                }
                break;
            // The person picker must match 102 as both request code and result code, and it
            // returns its selection as JSON under "beanStr".
            case 102:
                if (resultCode==102){
                    String data_result=data.getStringExtra("beanStr");
                    Log.d("TreeNoLeavebean","<<<<d="+data_result);
                    TreeNoLeavebean myBean=new Gson().fromJson(data_result,TreeNoLeavebean.class);
                    // A null bean or an empty result list leaves the approvers unchanged.
                    if (myBean!=null&&myBean.getResult().size()>0){
                        for (TreeNoLeavebean.ResultBean resultBean:myBean.getResult()){

                        }
                        // Joins the selected ids with commas, so ids a, b and c become "a,b,c"
                        // before being handed to freeApprovelFootView.
                        String persons="";
                        for (int j=0;j<myBean.getResult().size();j++){
                            if (j==0){
                                persons=myBean.getResult().get(0).getId();
                            }else {
                                persons=persons+","+myBean.getResult().get(j).getId();
                            }
                        }
                        freeApprovelFootView.getPersonInfo(persons);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback from ApprovelAnnexView that records the photo path, which the PICK branch of
     * onActivityResult uploads later.
     */
    @Override
    public void chooseAnnex(String tempPhotosPath) {
        mTempPhotoPath=tempPhotosPath;
    }
}
