/*
 * Runs a two-page screen for filing a business-trip application and browsing earlier ones: page
 * one (view1) is the form and page two (view2) is the history list, joined to a tab strip through
 * a ViewPager. onCreate asks for camera and storage permissions, builds the pages, resolves the
 * department and loads the history. Choosing a department fetches the approvers and copy
 * recipients, and only a successful fetch sets isHasRule. Form input collects in fields: dates,
 * fee edits, cardMap, joinUsers, copyList and imgList. submintAction turns these into one JSON
 * POST. Dictionary and list reads go through YcRetrofitUtils, while posts and uploads use OkHttp,
 * whose callbacks hop back to the main thread before touching views.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.selnono.yunnanproperty2019.UserbeanUtils;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.AuditorAndCcAdapter;
import com.selnono.yunnanproperty2019.myAdapter.BusinessTravelListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.BusinessTravelHistoryResultBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.SomeTypeBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.myBean.UserBankInfoListBean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.MyPermissionsUtils;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.CustomFullScreenPopup;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InitiateBusinessTravelActivity extends BaseActivity {
    /**
     * Copied from the launching intent's "type" extra in setViewInfo.
     */
    private String myType;
    MineTopApprovelAdapter adapter;
    ViewPager viewPager;
    /**
     * Approvers and copy recipients for the chosen department. It is set only by a successful
     * get_Approver_Copy_person_list and read by setAuditorList and setCCsList.
     */
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    /**
     * Last result parsed from SelectFromAllDepartActivity. It is overwritten on every return with
     * result code 102.
     */
    private TreeNoLeavebean depOrEmpBean;
    /**
     * Copy recipients as maps with "id" and "name" keys. The list is rebuilt on each selection and
     * sent as "copyList".
     */
    private List<HashMap> copyList;
    /**
     * Trip participants, in the same map shape as copyList. The list is rebuilt on each selection
     * and sent as "joinUsers".
     */
    private List<HashMap> joinUsers;
    /**
     * Outbound and return transport rows for the travel fee. It is cleared and refilled inside
     * submintAction when the travel fee is non-zero.
     */
    private List<HashMap> detailList;
    /**
     * Titles for the return transport picker, in the same order as the dictionary entries, so a
     * picker index also indexes the entry list.
     */
    private  List<String> comeTypeAry;
    /**
     * Filled only when getSomeType is called with "fee_type".
     */
    private List<SomeTypeBean.ResultBean.TypeModelBean> feeTypeList;
    /**
     * Titles for the outbound transport picker, index-aligned with the dictionary entries like
     * comeTypeAry.
     */
    private  List<String>  goTypeStrAry;
    private List<View> viewList;
    private Intent intent;
    private Uri imageUri;
    /**
     * Attachment grid data. setAennexList puts the "添加" placeholder in first, and each upload
     * inserts at size-1, so the placeholder stays last and the adapter treats a tap on the last
     * cell as "add".
     */
    private ArrayList<ImgActionBean> imgList;
    private RecyclerView annexView;
    private AennexListAdapter annexViewmyAdapter;
    /**
     * Tells onActivityResult which list the person selector fills: "1" fills participants
     * (joinUsers) and "2" fills copy recipients (copyList). Both selectors share request code 102,
     * so this flag is the only way to tell them apart.
     */
    private String selectPersonType;
    /**
     * Request code for a gallery pick, handled by resolving the returned Uri to a file path.
     */
    private final int IMAGE_RESULT_CODE=2;
    /**
     * Request code for a camera capture, handled by uploading the file at mTempPhotoPath.
     */
    private final int PICK=1;
    /**
     * Multipart upload endpoint used by uploadImg.
     */
    private String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/upload";
    /**
     * Set when a start time is picked. An end time is accepted only if it is strictly after this
     * date.
     */
    private Date beginDate;
    private Date endDate;
    /**
     * Loading popup shown while an image uploads. It is dismissed from the OkHttp callback on both
     * failure and response.
     */
    private BasePopupView loadView;
    private TitleBar myBar;//导航栏
    private UserBankInfoListBean bankInfoListBean;
    /**
     * Receives the index of the card tapped in the bank history popup.
     */
    private CustomFullScreenPopup.PopuViewOnClcokListener listener;
    /**
     * Bank card payload sent as "receiveInfo", with keys "bankName", "bankBranchName" and
     * "bankAccount". The field text watchers, the default first-card fill and a history pick all
     * write into it.
     */
    private HashMap cardMap;
    /**
     * Absolute path of the camera output file. The capture result is read from this path because
     * the image is written to EXTRA_OUTPUT and no path comes back in the result intent.
     */
    private String mTempPhotoPath;
    /**
     * Records shown on the history page. Each successful fetch replaces the whole list.
     */
    private List<BusinessTravelHistoryResultBean.ResultBean.RecordsBean> historyListInfo;
    /**
     * Page number sent to the history query. Pull-to-refresh resets it to 1, and load-more leaves
     * it unchanged.
     */
    private int pageNb=1;
    /**
     * Records per history request. Load-more adds 8 each time (8, then 16, then 24) and
     * re-requests page 1, so one response holds every record loaded so far. Refresh resets it to
     * 8.
     */
    private int pageSize=8;
    /**
     * Department id the application is filed under. An empty value makes submintAction re-prompt
     * for the department instead of posting.
     */
    private String departId="";
    /**
     * Read in the department picker callback, where it resumes a pending submit when the chosen id
     * is empty.
     */
    private boolean isConinueSubmit=false;
    /**
     * True only after the approver and copy-recipient lookup for the current department succeeds.
     * submintAction refuses to post while it is false.
     */
    private boolean isHasRule=false;
    /**
     * Whole-day span computed from the begin and end button texts. It is shown in useTimeEt and
     * sent as "longTime".
     */
    private int sunTime=0;//时长
    /**
     * Toggled by the need-fee and no-fee options. When true, submintAction adds and checks the fee
     * fields.
     */
    private boolean isNeedFee=false;
    private View view1;
    private View view2;
    private EditText adressEt;
    private EditText resonEt;
    private EditText boardingFeeEt;
    private EditText houseFeeEt;
    private EditText otherFeeEt;
    private EditText travelFeeEt;
    private Button beginTimeBt;
    private Button endTimeBt;
    private EditText useTimeEt;
    private TextView choose_ccs_t;
    private TextView travel_fee_sum;
    /**
     * Raw JSON of the bank card list, handed as-is to the history popup.
     */
    private String bankStr="";
    /**
     * Running total of the four fee fields, recomputed after every fee edit and sent as
     * "predictAmount".
     */
    private String sumFeeStr="";
    private TextView cash_type_borrow;
    /**
     * True after the advance option (pay_type_borrow) is chosen and false after the cash option.
     * It is sent as "isTravelAdvance" with the value "yes" or "no".
     */
    private boolean yz_pay_type;
    private EditText travel_yz_money_et;
    private TextView pay_type_borrow;
    private TextView selectPersonT;
    private boolean isTravelAdvance=false;
    private TextView apyTypeT;
    /**
     * Dictionary value of the last option picked in selctTypeAction. An empty value blocks
     * submission in the fee branch.
     */
    private String payWay="";
    private TextView unneedFee;
    private TextView needFee;
    private TextView select_go_type;
    private TextView select_come_type;
    /**
     * Dictionary value of the chosen outbound transport, sent in the first detailList row.
     */
    private String goType="";
    /**
     * Dictionary value of the chosen return transport, sent in the second detailList row.
     */
    private String comeType="";
    public InitiateBusinessTravelActivity() {
        super();
    }

    /**
     * Chooses the department the application is filed under, using the login JSON stored in the
     * "loginBean" preferences. Once departId is set, it starts the approver lookup that decides
     * isHasRule.
     */
    private void getApprovelDepartid() {
        SharedPreferences mySharePreferences = this.getSharedPreferences("loginBean", MODE_PRIVATE);
        String loginBeanStr = mySharePreferences.getString("loginBean", null);
        Gson gson=new Gson();
        final MyLoginInfo userBean = gson.fromJson(loginBeanStr, MyLoginInfo.class);
        final List<MyLoginInfo.ResultBean.DepartsBean> myDeparts = userBean.getResult().getDeparts();
        // With exactly one department no picker is needed, so the id and title are set and the
        // approver lookup runs at once.
        if (myDeparts.size()==1){
            departId=myDeparts.get(0).getId();
            myBar.setRightTitle(myDeparts.get(0).getDepartName());
            get_Approver_Copy_person_list();
        }else {
            List<String> departNames=new ArrayList<>();
            for (MyLoginInfo.ResultBean.DepartsBean myBean:userBean.getResult().getDeparts()){
                departNames.add(myBean.getDepartName());


            }
            // departNames is built in the same order as myDeparts, so the picker's options1
            // indexes both lists.
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    departId=myDeparts.get(options1).getId();
                    Log.d("departId",departId);
                    myBar.setRightTitle(myDeparts.get(options1).getDepartName());
                    // A non-empty id triggers the approver lookup. The else branch only resumes a
                    // submit when isConinueSubmit is set.
                    if (!departId.equals("")){
                        get_Approver_Copy_person_list();
                    }else if (isConinueSubmit){
                        submintAction();
                    }

                }
            }).build();
            pvOptions.setPicker(departNames);//一级选择器
            pvOptions.setTitleText("请选择您的部门");
            pvOptions.show();
        }


    }

    /**
     * Layout resource id handed to BaseActivity for this screen.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_business_travel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested first. The outcome arrives through onRequestPermissionsResult
        // and is passed on to MyPermissionsUtils.
        getPermissionsAction();
        myBar=findViewById(R.id.xh_actionbar);myBar.setTitle("出差申请");
        myBar.setRightTitle("当前部门");
        myBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                // Tapping the right title reopens the department choice, which fetches a new
                // approver chain and resets isHasRule on the next response.
                getApprovelDepartid();
            }
        });
        // Must run before setAennexList and getApprovelDepartid: it creates imgList, view1 and the
        // form widgets that those methods and their callbacks use.
        setViewInfo();
        setAennexList();
        getApprovelDepartid();
        getHistoryListInfo();

    }

    /**
     * A grant needs no action. A denial only shows a toast, and the screen stays usable without
     * camera or storage access.
     */
    MyPermissionsUtils. IPermissionsResult permissionsResult = new MyPermissionsUtils. IPermissionsResult() {
        @Override
        public void passPermissons() {

        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(getApplication(), "权限不通过!", Toast.LENGTH_SHORT).show();
        }
    };

    private void getPermissionsAction() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        MyPermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }


    /**
     * Forwards the grant result so MyPermissionsUtils can call permissionsResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MyPermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Builds the two tabs and pages, initialises the shared collections, looks up every form
     * widget in view1 and attaches its click and text listeners. It also starts the bank card
     * fetch.
     */
    private void setViewInfo() {
        JTabLayout tabLayout = findViewById(R.id.initivate_business_travel_tablay);
        viewPager= findViewById(R.id.initivate_business_travel_viewpager);
        viewList=new ArrayList<>();
        imgList =new ArrayList<>();
        cardMap=new HashMap();
        goTypeStrAry=new ArrayList<>();
        comeTypeAry=new ArrayList<>();

        // The launching intent must carry a "type" extra. Otherwise getExtras() or the lookup
        // returns null and this line throws.
        myType=getIntent().getExtras().getCharSequence("type").toString();

        List<String> titleList=new ArrayList<>();
        Tab createTab = tabLayout.newTab();
        createTab.setTitle("发起出差");
        tabLayout.addTab(createTab);
        Tab historyTab = tabLayout.newTab();
        historyTab.setTitle("出差历史");
        tabLayout.addTab(historyTab);


        Tab scheduleTab = tabLayout.newTab();
        // The loading popup is tied to the activity that ActivityManager reports as last, not to
        // this screen directly.
        loadView= MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        titleList.add("发起出差");
        titleList.add("出差历史");
        view1=View.inflate(this,R.layout.initiate_business_travel_view,null);
        view2=View.inflate(this,R.layout.business_travel_history_list_view,null);
        // The order of viewList matches titleList and the tabs: index 0 is the form and index 1 is
        // the history list.
        viewList.add(view1);viewList.add(view2);

        copyList=new ArrayList<>();joinUsers=new ArrayList<>();detailList=new ArrayList<>();


        // Runs before the fee watchers below are attached, so the need-fee and no-fee toggles and
        // the fee_lyt reference exist first.
        setFeeView();


        adapter=new MineTopApprovelAdapter(this, viewList, titleList);
        viewPager.setAdapter((adapter));
        // Links the tab strip to the pager so that tapping a tab and swiping stay in sync.
        tabLayout.setupWithViewPager(viewPager);
        //开始日期选择
        view1.findViewById(R.id.initivate_business_begin_time).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The same picker serves both ends of the trip. The "begin" or "end" tag decides
                // which button and date field it fills.
                selectTimeAction("begin",view1);
            }
        });

        view1.findViewById(R.id.initivate_business_end_time).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTimeAction("end",view1);
            }
        });

        beginTimeBt =view1.findViewById(R.id.initivate_business_begin_time);
        endTimeBt =view1.findViewById(R.id.initivate_business_end_time);
        adressEt =view1.findViewById(R.id.initivate_business_adress);
        resonEt =view1.findViewById(R.id.initivate_business_travel_reson_et);
        useTimeEt =view1.findViewById(R.id.initivate_business_usetime);
        travel_yz_money_et=view1.findViewById(R.id.travel_yz_money_et);

        // The four fee inputs live inside fee_lyt, which the need-fee and no-fee options show and
        // hide as a whole.
        travelFeeEt=view1.findViewById(R.id.fee_lyt).findViewById(R.id.travel_fee_et1);
        houseFeeEt =view1.findViewById(R.id.fee_lyt).findViewById(R.id.travel_fee_et2);
        boardingFeeEt =view1.findViewById(R.id.fee_lyt).findViewById(R.id.travel_fee_et3);
        otherFeeEt =view1.findViewById(R.id.fee_lyt).findViewById(R.id.travel_fee_et4);

        // Each fee field gets the one-decimal limit and a live update of the total.
        setEdtLisenter(travelFeeEt);
        setEdtLisenter(houseFeeEt);
        setEdtLisenter(boardingFeeEt);
        setEdtLisenter(otherFeeEt);

        travel_fee_sum=view1.findViewById(R.id.fee_lyt).findViewById(R.id.travel_fee_sum);

        // Asynchronous: the bank field watchers and the default card fill are attached only when
        // the list arrives, inside setMyBankView.
        getBankInfo();

        view1.findViewById(R.id.initivate_business_footview).findViewById(R.id.mine_approvel_footview_submin_bt).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
               // verificatUserInfo checks dates, destination and reason. submintAction then checks
               // department, approval rule and fee fields before posting.
               if (verificatUserInfo()){

                   submintAction();
               }
            }
        });

        selectPersonT = view1.findViewById(R.id.initivate_business_add_person);
        selectPersonT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marks the coming selector result as participants before launching the shared
                // request code 102.
                selectPersonType="1";
                Intent intent=new Intent(getApplication(), SelectFromAllDepartActivity.class);
                Bundle bundle=new Bundle();
                // Opens the organisation picker in multi-select mode, rooted at the given tree id.
                bundle.putCharSequence("type","dept_emp");//组织架构
                bundle.putCharSequence("isFromeActivity","yes");
                bundle.putCharSequence("singleSelect","no");
                bundle.putCharSequence("treeId","870674eaa71d485098ebffb63ed38610");
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
            }
        });

        choose_ccs_t = view1.findViewById(R.id.choose_ccs_t);
        choose_ccs_t.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Marks the coming selector result as copy recipients. The launch is otherwise
                // identical to the participant selector.
                selectPersonType="2";
                Intent intent=new Intent(getApplication(), SelectFromAllDepartActivity.class);
                Bundle bundle=new Bundle();
                bundle.putCharSequence("type","dept_emp");//组织架构
                bundle.putCharSequence("isFromeActivity","yes");
                bundle.putCharSequence("singleSelect","no");
                bundle.putCharSequence("treeId","870674eaa71d485098ebffb63ed38610");
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
            }
        });

         select_go_type=view1.findViewById(R.id.select_go_type);
         select_go_type.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The traffic_type dictionary is re-fetched on every tap, and the "go" tag routes
                // its titles into goTypeStrAry.
                getTraffic_type("go");
            }
        });
        select_come_type = view1.findViewById(R.id.select_come_type);
        select_come_type.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getTraffic_type("come");
            }
        });

        pay_type_borrow=view1.findViewById(R.id.pay_type_borrow);
        cash_type_borrow=view1.findViewById(R.id.pay_type_cash);
        // Wires the advance and cash toggles once both TextViews have been looked up.
        setYZVFeeiew();

    }
    /**
     * Fetches the traffic_type dictionary and refills either the outbound or the return title
     * list, chosen by type. It then opens a picker over that list. The target list is cleared
     * first, so repeated taps do not pile up duplicate titles.
     */
    private void getTraffic_type(final String type) {
        final String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/dict/getDictItems?dictCode=traffic_type";
        YcRetrofitUtils.get(url,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String successInfo) {
                String yzWaysStr=object.toString();
                Log.d("Get_Type_By_ID",yzWaysStr);
                Gson gson =new Gson();
                SomeTypeBean myBean= gson.fromJson(yzWaysStr, SomeTypeBean.class);
                if (type.equals("go")){
                    goTypeStrAry.clear();
                }else {
                    comeTypeAry.clear();
                }
                // Titles are added in dictionary order, which keeps each picker index aligned with
                // the same position in the bean list passed on below.
                for ( SomeTypeBean.ResultBean.TypeModelBean typeModelBean : myBean.getResult().getTypeModel()) {
                    if (type.equals("go")){
                        goTypeStrAry.add(typeModelBean.getTitle());
                    }else {
                        comeTypeAry.add(typeModelBean.getTitle());
                    }

                }
                selctLeaveTypeAction(type,myBean.getResult().getTypeModel());

            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }
    /**
     * Shows the picker for one direction. The chosen title goes into the matching TextView, and
     * the value at the same index in beans goes into goType or comeType. For example, picking the
     * second row gives options1 = 1, so goTypeStrAry.get(1) is displayed and
     * beans.get(1).getValue() is stored.
     */
    private void selctLeaveTypeAction(final String type, final List<SomeTypeBean.ResultBean.TypeModelBean> beans) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(InitiateBusinessTravelActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (type.equals("go")){
                    String pickStr = goTypeStrAry.get(options1);
                    select_go_type.setText(pickStr);
                    goType=beans.get(options1).getValue();
                }else {
                    String pickStr = comeTypeAry.get(options1);
                    select_come_type.setText(pickStr);
                    comeType=beans.get(options1).getValue();
                }


            }
        }).build();
        // The direction tag picks which title list feeds the picker. It must match the list filled
        // in getTraffic_type for indexes to line up.
        pvOptions.setPicker(type.equals("go")?goTypeStrAry:comeTypeAry);//一级选择器
        pvOptions.setTitleText("请选择");
        pvOptions.show();

    }
    /**
     * Attaches a watcher that limits a fee field to one decimal place and refreshes the total, and
     * the travel-detail section, after every edit.
     */
    private void setEdtLisenter(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().contains(".")){
                    // Counts digits after the point. For "12.34", length 5 minus 1 minus index 2
                    // gives 2, which is more than 1, so the text becomes subSequence(0, 4) =
                    // "12.3". That setText re-enters the watcher, where the count is 1 and nothing
                    // more changes.
                    if(s.length()-1-s.toString().indexOf(".") > 1){
                        String str = s.toString().subSequence(0, s.toString().indexOf(".") + 2).toString();
                        editText.setText(str);
                        // Puts the cursor back at the end, since replacing the text would
                        // otherwise move it.
                        editText.setSelection(str.length());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for whichever of the four fields changed, so the total always reflects all
                // four current values.
                sumFeeStr =getSumFee();
                travel_fee_sum.setText("总计: "+sumFeeStr+"元 (此费用为预估费用)");
                // Only the travel fee field controls the transport detail section, which is shown
                // while its parsed value is above zero and hidden otherwise.
                if (editText==travelFeeEt){
                    if ( MyXHViewHelper.stringToDoubleM( travelFeeEt.getText().toString())>0){
                        view1.findViewById(R.id.travel_fee_detail_list).setVisibility(View.VISIBLE);
                    }else {
                        view1.findViewById(R.id.travel_fee_detail_list).setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    /**
     * Adds the four fee fields in pairs, (travel + house) + (boarding + other), with
     * MyXHViewHelper.strAddstrWithMoney, and returns the result as a string.
     */
    private String getSumFee() {
        String travelFee = MyXHViewHelper.getZeroEditString(travelFeeEt);
        String houseFee = MyXHViewHelper.getZeroEditString(houseFeeEt);
        String boardingFee = MyXHViewHelper.getZeroEditString(boardingFeeEt);
        String otherFee = MyXHViewHelper.getZeroEditString(otherFeeEt);
        return  MyXHViewHelper.strAddstrWithMoney(MyXHViewHelper.strAddstrWithMoney(travelFee,houseFee),MyXHViewHelper.strAddstrWithMoney(boardingFee,otherFee));

    }

    /**
     * Loads the user's saved bank cards. It keeps the raw JSON for the history popup and the
     * parsed bean for field filling, then wires and pre-fills the card fields.
     */
    private void getBankInfo() {
        final String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/person/bankList";
        YcRetrofitUtils.get(url,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String successInfo) {
                String mactchStr=object.toString();
                Gson gson =new Gson();
                bankStr=mactchStr;
                bankInfoListBean = gson.fromJson(mactchStr, UserBankInfoListBean.class);
                int bankNb=bankInfoListBean.getResult().size();
                setMyBankView();
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }

    /**
     * Opens a full-screen popup built from bankStr. The tapped index comes back through listener
     * and is applied by afterGetBankInfo.
     */
    private void showBankInfoHistory(View view) {
        listener =new CustomFullScreenPopup.PopuViewOnClcokListener() {
            @Override
            public void clockAt(int nb) {
                Log.d("CustomFullScreenPopup",nb+"");
                afterGetBankInfo(nb);

            }
        };
        CustomFullScreenPopup customFullScreenPopup=new CustomFullScreenPopup(this,bankStr,"bank");
        customFullScreenPopup.setOnClockListener(listener);
        new XPopup.Builder(this).atView(view).asCustom(customFullScreenPopup).show();
    }



    /**
     * Re-fetches the bank list before applying the index picked in the popup, so bankInfoListBean
     * and bankStr are current when the card is copied. With an empty list nothing is applied.
     */
    private void afterGetBankInfo(final int bn) {
        final String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/person/bankList";
        YcRetrofitUtils.get(url,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String successInfo) {
                String mactchStr=object.toString();
                Gson gson =new Gson();
                bankStr=mactchStr;
                bankInfoListBean = gson.fromJson(mactchStr, UserBankInfoListBean.class);
                int bankNb=bankInfoListBean.getResult().size();
                if (bankNb>0){
                    afterSelectbankCard(bn);
                }

            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }

    /**
     * Copies card bn into the three bank fields and into cardMap. Setting the text also fires the
     * setMyBankView watchers, which write the same non-empty values into cardMap. bn must be a
     * valid index into the list just fetched.
     */
    private void afterSelectbankCard(final int bn) {
        View userBankInfoView=view1.findViewById(R.id.dd_bank_card_infoview);
        EditText rootbankEdt =userBankInfoView.findViewById(R.id.add_bank_card_root_bank);
        rootbankEdt.setText(bankInfoListBean.getResult().get(bn).getBankName());
        EditText bankBranchName =userBankInfoView.findViewById(R.id.add_bank_card_branch_bank);
        bankBranchName.setText(bankInfoListBean.getResult().get(bn).getBankBranchName());
        EditText bankEdt =userBankInfoView.findViewById(R.id.add_bank_card_nb);
        bankEdt.setText(bankInfoListBean.getResult().get(bn).getBankAccount());

        cardMap.put("bankAccount",bankInfoListBean.getResult().get(bn).getBankAccount());
        cardMap.put("bankBranchName",bankInfoListBean.getResult().get(bn).getBankBranchName());
        cardMap.put("bankName",bankInfoListBean.getResult().get(bn).getBankName());

    }

    /**
     * Attaches watchers that copy the typed bank name, branch and account into cardMap, and hooks
     * the history button to the card popup. When any card exists, it pre-fills the first one.
     */
    private void setMyBankView() {
        final View userBankInfoView=view1.findViewById(R.id.dd_bank_card_infoview);
        EditText rootbankEdt =userBankInfoView.findViewById(R.id.add_bank_card_root_bank);
        rootbankEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only non-empty text is stored, so clearing a field leaves its last value in
                // cardMap.
                if (s.length()>0){
                    cardMap.put("bankName",s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView rootbankHistoryEdt =view1.findViewById(R.id.add_bank_card_root_bank_history);
        rootbankHistoryEdt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The popup is anchored to the whole bank card block, not to the history button.
                showBankInfoHistory(userBankInfoView);
            }
        });

        EditText bankBranchName =userBankInfoView.findViewById(R.id.add_bank_card_branch_bank);
        bankBranchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    cardMap.put("bankBranchName",s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        EditText bankEdt =userBankInfoView.findViewById(R.id.add_bank_card_nb);
        bankEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()>0){
                    cardMap.put("bankAccount",s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The first card is the default. Both the fields and cardMap are set, so a user who never
        // touches them still submits that card.
        if (bankInfoListBean.getResult().size()>0){
            rootbankEdt.setText(bankInfoListBean.getResult().get(0).getBankName());
            bankBranchName.setText(bankInfoListBean.getResult().get(0).getBankBranchName());
            bankEdt.setText(bankInfoListBean.getResult().get(0).getBankAccount());
            cardMap.put("bankAccount",bankInfoListBean.getResult().get(0).getBankAccount());
            cardMap.put("bankBranchName",bankInfoListBean.getResult().get(0).getBankBranchName());
            cardMap.put("bankName",bankInfoListBean.getResult().get(0).getBankName());
        }
    }
    /**
     * Switches between the advance option and the cash option. Advance shows the advance amount
     * and the collection-method selector, while cash hides both. The two labels swap colours to
     * show which one is active.
     */
    private void setYZVFeeiew() {
        final LinearLayout pay_type_et_lyt=view1.findViewById(R.id.pay_type_et_lyt);

        pay_type_borrow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                view1.findViewById(R.id.select_pay_lyt).setVisibility(View.VISIBLE);
                pay_type_et_lyt.setVisibility(View.VISIBLE);
                yz_pay_type=true;
                pay_type_borrow.setTextColor(0xFF066FFF);
                cash_type_borrow.setTextColor(0xFF696969);
            }
        });
        cash_type_borrow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pay_type_et_lyt.setVisibility(View.GONE);
                yz_pay_type=false;
                pay_type_borrow.setTextColor(0xFF696969);
                cash_type_borrow.setTextColor(0xFF066FFF);
                view1.findViewById(R.id.select_pay_lyt).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Wires the need-fee and no-fee options, which show or hide the whole fee block and set
     * isNeedFee. It also hooks the collection-method selector to the collect_method dictionary.
     */
    private void setFeeView() {
        needFee = view1.findViewById(R.id.need_fee_t);
        unneedFee = view1.findViewById(R.id.unneed_fee_t);
        final LinearLayout feeLyt = view1.findViewById(R.id.fee_lyt);
        needFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeLyt.setVisibility(View.VISIBLE);
                needFee.setTextColor(0xFF066FFF);
                unneedFee.setTextColor(0xFF696969);
                isNeedFee=true;
            }
        });
        unneedFee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feeLyt.setVisibility(View.GONE);
                unneedFee.setTextColor(0xFF066FFF);
                needFee.setTextColor(0xFF696969);
                isNeedFee=false;
            }
        });

        LinearLayout selectLyt = view1.findViewById(R.id.select_pay_lyt);
        apyTypeT=view1.findViewById(R.id.pay_type_t);
        selectLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap fetches the collect_method dictionary again before showing the picker.
                getSomeType(apyTypeT,"collect_method");
            }
        });

    }
    /**
     * Fetches the dictionary named by typeStr and opens a picker over it that writes into bt. A
     * failed request does nothing, so no picker appears.
     */
    private void getSomeType(final  TextView bt, final String typeStr) {
        final String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/dict/getDictItems?dictCode="+typeStr;

        YcRetrofitUtils.get(url,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String successInfo) {
                String yzWaysStr=object.toString();
                Log.d("Get_Type_By_ID",yzWaysStr);
                Gson gson =new Gson();
                SomeTypeBean myBean= gson.fromJson(yzWaysStr, SomeTypeBean.class);
                if (typeStr.equals("fee_type")){
                    feeTypeList=myBean.getResult().getTypeModel();
                }
                selctTypeAction(bt,typeStr,myBean);
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }
    /**
     * Lists the dictionary titles in a picker. On selection it shows the title in bt and stores
     * the matching value in payWay, whatever typeStr was queried.
     */
    private void selctTypeAction(final TextView bt, final String typeStr, final SomeTypeBean myBean) {
        final List<String> strAry=new ArrayList<>();
        for ( SomeTypeBean.ResultBean.TypeModelBean typeBean:myBean.getResult().getTypeModel()) {
            strAry.add(typeBean.getTitle());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(InitiateBusinessTravelActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String pickStr = strAry.get(options1);
                bt.setText(pickStr);
                // The value is found by comparing titles, not by index. If two entries share a
                // title, the last one wins.
                for ( SomeTypeBean.ResultBean.TypeModelBean typebean:myBean.getResult().getTypeModel()) {
                    if (pickStr.equals(typebean.getTitle())){
                        payWay=typebean.getValue();
                    }
                }
                // Only a collection-method pick changes whether the bank card block is visible.
                if (typeStr.equals("collect_method")){
                    setPayViewHid(bt);
                }

            }
        }).build();
        pvOptions.setPicker(strAry);//一级选择器
        pvOptions.setTitleText("选择类型");
        pvOptions.show();
    }

    /**
     * Hides the bank card block when the chosen collection method reads "现金" and shows it for any
     * other choice. This matches submintAction, which leaves out receiveInfo for that title.
     */
    private void setPayViewHid(TextView textview) {
        TextView textView=findViewById(R.id.pay_type_t);
        if (textview.getText().toString().equals("现金")){
            view1.findViewById(R.id.dd_bank_card_infoview).setVisibility(View.GONE);
        }else {
            view1.findViewById(R.id.dd_bank_card_infoview).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the history page built from pageNb and pageSize, replaces historyListInfo with the
     * returned records and rebuilds the list. A failure leaves the current list in place.
     */
    private void getHistoryListInfo() {
        final String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/trip/history?pageNo="+pageNb+"&pageSize="+pageSize;
        YcRetrofitUtils.get(url,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String successInfo) {
                String s1=object.toString();
                BusinessTravelHistoryResultBean bean= new Gson().fromJson(s1, BusinessTravelHistoryResultBean.class);
                historyListInfo=bean.getResult().getRecords();
                setTheListHistoryView(view2);


            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }

    /**
     * Checks the form fields in order and stops at the first gap with a toast. A time button still
     * showing its "请选择" placeholder counts as not chosen.
     */
    private boolean verificatUserInfo() {
        if (beginTimeBt.getText().toString().equals("请选择")){
            Toast.makeText(getApplication(),"请选择开始时间",Toast.LENGTH_LONG).show();
            return false;
        }else  if (endTimeBt.getText().toString().equals("请选择")){
            Toast.makeText(getApplication(),"请选择结束时间",Toast.LENGTH_LONG).show();
            return false;
        }else  if (adressEt.getText().length()==0){
            Toast.makeText(getApplication(),"请填写出差目的地",Toast.LENGTH_LONG).show();
            return false;
        }else  if (resonEt.getText().length()==0){
            Toast.makeText(getApplication(),"请填写原因",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;

    }

    /**
     * Opens a dialog picker with year, month, day, hour and minute columns, and no seconds. A
     * "begin" pick sets beginDate and the start button. Any other tag validates the end time and
     * recomputes the day count.
     */
    private void selectTimeAction(final String timeType, View view) {

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                if (timeType.equals("begin")){
                    beginDate=date;
                    // Keeps the first 16 characters of the formatted time, matching the
                    // minute-level precision of the picker.
                    beginTimeBt.setText(MyXHViewHelper.getTime(date).substring(0,16));
                }else {
                    // An end time is accepted only when a start exists and is strictly earlier.
                    // Otherwise the button keeps its previous text and a toast explains why.
                    if (beginDate != null && beginDate.before(date)){
                        endTimeBt.setText(MyXHViewHelper.getTime(date).substring(0,16));
                    }else {
                        Toast.makeText(getApplicationContext(),"结束时间不能在开始时间之前",Toast.LENGTH_LONG).show();
                    }
                    try {
                        // Recomputed from both button texts even after a rejected end time. If
                        // either text fails to parse, the exception is caught and useTimeEt keeps
                        // its old value.
                        sunTime=MyXHViewHelper.calculateTimeDifferenceBySimpleDateFormat(beginTimeBt.getText().toString(),endTimeBt.getText().toString());
                        useTimeEt.setText(sunTime+"天");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        })

                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)//设置是否为dialog样式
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
    /**
     * Checks department and approval rule, gathers the form into a map, adds the fee fields and
     * their checks when isNeedFee is true, and POSTs the map as JSON. Only a response whose body
     * reports success closes the screen.
     */
    private void submintAction() {
        final HashMap params = new HashMap<>();
        // With no department, submit is abandoned and the department prompt is reopened instead.
        if (departId.equals("")){
            Toast.makeText(getApplication(),"请选择您的业务部门",Toast.LENGTH_LONG).show();
            getApprovelDepartid();
            return;
        }else if (!isHasRule){
            Toast.makeText(getApplication(),"请联系管理员配置规则",Toast.LENGTH_SHORT).show();
            return;
        }
        params.put("orgId",departId);
        params.put("beginDate",beginTimeBt.getText().toString());
        params.put("endDate",endTimeBt.getText().toString());
        params.put("placeTrip",adressEt.getText().toString());
        params.put("filePaths", MyXHViewHelper.getSumImgString(imgList));
        params.put("longTime", sunTime);
        params.put("originIncident",resonEt.getText().toString());
        // The fee flag is sent as the string "1" or "0", not as a boolean.
        params.put("ifCost",isNeedFee?"1":"0");
        params.put("copyList",copyList);
        params.put("joinUsers",joinUsers);
        if (isNeedFee){
            final String travel_fee_str = MyXHViewHelper.getZeroEditString(travelFeeEt);
            final  String house_fee_str = MyXHViewHelper.getZeroEditString(houseFeeEt);
            final String boarding_fee_str = MyXHViewHelper.getZeroEditString(boardingFeeEt);
            final String other_fee_str = MyXHViewHelper.getZeroEditString(otherFeeEt);
            // The single | evaluates every comparison, which gives the same result as || for these
            // boolean checks.
            if (travel_fee_str.equals("")|house_fee_str.equals("")|boarding_fee_str.equals("")|other_fee_str.equals("")){
                Toast.makeText(getApplication(),"请检查费用是否填写完成",Toast.LENGTH_LONG).show();
                return;
            }

            params.put("isTravelAdvance",yz_pay_type?"yes":"no");
            params.put("predictAmount",sumFeeStr);
            params.put("travelFee",travel_fee_str);
            // Transport details are sent only when the travel fee is neither "" nor "0". For
            // example, "120" adds two rows, while "0" leaves detailList out of the payload.
            if (!travel_fee_str.equals("")&!travel_fee_str.equals("0")){
                detailList.clear();
                final  HashMap goMap=new HashMap();
                // detailType 0 is the outbound row carrying goType, and detailType 1 below is the
                // return row carrying comeType. Both use feeType 0.
                goMap.put("detailType",0);
                goMap.put("detailValue",goType);
                goMap.put("feeType",0);
                detailList.add(goMap);

                final  HashMap comeMap=new HashMap();
                comeMap.put("detailType",1);
                comeMap.put("detailValue",comeType);
                comeMap.put("feeType",0);
                detailList.add(comeMap);

                params.put("detailList",detailList);
            }

            params.put("houseFee",house_fee_str);
            params.put("boardingFee",boarding_fee_str);
            params.put("otherFee",other_fee_str);
            params.put("advanceAmountStr",MyXHViewHelper.getEditString(travel_yz_money_et));
            // A collection method must have been picked at least once, otherwise the submit stops
            // here.
            if (payWay.equals("")){
                Toast.makeText(getApplication(),"请选择领款方式",Toast.LENGTH_LONG).show();
                return;
            }
            params.put("payWay",payWay);

            // "点击" is compared as the selector's unpicked text. Any method other than "现金"
            // attaches the bank card map.
            if (apyTypeT.getText().equals("点击")){
                Toast.makeText(getApplication(),"请选择领款方式",Toast.LENGTH_LONG).show();
                return;
            }else if (!apyTypeT.getText().equals("现金")){
                params.put("receiveInfo",cardMap);
            }


        }
        // JSONObject wraps the nested lists and maps, so copyList, joinUsers, detailList and
        // cardMap are serialised as JSON arrays and objects.
        JSONObject jsonObject=new JSONObject(params);

        String jsonstr = jsonObject.toString();
        final String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/trip/add";
        Log.d("Add_Leave_log_jsonstr",url);
        OkHttpClient client=new OkHttpClient();
        final RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonstr);
        //添加参数#addHeader
        final Request request=new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .post(body)
                .build();
        Call c=client.newCall(request);
        // OkHttp calls back on a worker thread, so every toast and finish() is posted to the UI
        // thread.
        c.enqueue(new Callback() {
            //请求加入调度
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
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

                // A non-2xx status or a body with success false produces no message, and the form
                // stays open.
                if (response.isSuccessful()){
                    String d=response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + d);
                    Gson gson =new Gson();BaseNetWorkBean baseBean = gson.fromJson(d, BaseNetWorkBean.class);
                    if (baseBean.isSuccess()){
                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_LONG).show();
                                 finish();
                             }
                         });

                    }
                }
                // Closes the response whatever the outcome, releasing the connection.
                response.close();
            }
        });
    }
    /**
     * Sets up the attachment grid with three columns. The "添加" placeholder goes in first, so it
     * becomes the trailing cell that later inserts stay in front of.
     */
    private void setAennexList() {
        final ImgActionBean sui=new ImgActionBean();
        sui.name="添加";sui.url="";
        imgList.add(sui);
        annexView = view1.findViewById(R.id.initivate_business_travel_annex_recyclerview);
        LinearLayoutManager llMannager=new LinearLayoutManager(getApplicationContext());
        llMannager.setOrientation(RecyclerView.VERTICAL);
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList,"3",3);
        annexView.setAdapter(annexViewmyAdapter);
        //视图类型0的item不做回收缓存
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                  // The last cell is the placeholder, so tapping it opens the camera-or-gallery
                  // chooser. Other cells only log their URL.
                  if (position==imgList.size()-1){
                      showAlertDialog();
                  }else {
                      Log.d("imgList_url",imgList.get(position).url);
                  }

            }
        });

        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url",imgList.get(position).url);
                // Removes the tapped attachment, then notifies the adapter and resizes the grid
                // through nexviewHeightChange.
                imgList.remove(position);
                nexviewHeightChange();

            }
        });
    }
    /**
     * Sizes the grid so that every row shows without inner scrolling: 110 dp per row times the row
     * count that getRowWithNub reports for the item count across 3 columns. For example, 2 rows
     * give 220 dp converted to pixels.
     */
    private void nexviewHeightChange() {
        int rowH=MyXHViewHelper.dpToPx(getApplication(), 110);
        int annexViewHeight=rowH*MyXHViewHelper.getRowWithNub(imgList.size(), 3);
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height=annexViewHeight;

    }

    /**
     * Uploads one image file as the multipart "file" part with type image/jpeg and a bearer token.
     * On success it inserts the returned server path before the placeholder, on the main thread,
     * and it hides the loading popup however the call ends.
     */
    private  void uploadImg(String selectedimgPath){
        MyXHViewHelper.showLoadingView(loadView);
        // 包装一個文件
        File file = new File(selectedimgPath);
        HashMap params = new HashMap<>();
        params.put("file", file);
        // 使用okhttp发送请求
        OkHttpClient client = new OkHttpClient();
// 構建一個文字表單實體,仿照表單傳參數
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file",file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file)).build();
// 文字表單作為请求的中的实体
        Request request = new Request.Builder().url(url).addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data").post(body).build();
// 创建 call的对象，准备发送请求
        Call call = client.newCall(request);
// 发送请求并建立回调，
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" +e);
                MyXHViewHelper.dismissPopupView(loadView);
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String d = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + d);
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean uploadImgBean = gson.fromJson(d, UploadImgBean.class);
                    if (uploadImgBean.isSuccess()) {
                        ImgActionBean bean = new ImgActionBean();
                        // The display URL joins the API base with the returned relative path. The
                        // relative path is also kept in serverPathString.
                        bean.url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + uploadImgBean.getResult().getFilePath();
                        bean.name = " ";bean.serverPathString=uploadImgBean.getResult().getFilePath();
                        Handler handler=new Handler(Looper.getMainLooper());
                        handler.post(new Runnable(){
                            public void run(){
                                //在主线程刷新列表
                                imgList.add(imgList.size()-1, bean);
                                nexviewHeightChange();
                            }
                        });

                    }
                }
                // Reached for both successful and failed HTTP statuses, so the loading popup never
                // stays up after a response.
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    /**
     * Offers camera (index 0) or gallery. The camera writes to a fixed file, so each capture
     * overwrites the previous one before it is uploaded.
     */
    private void showAlertDialog() {

        final  String[] items={"拍照","相册"};
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);
        dialog.setTitle("请选择图片上传的方式");
        dialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0){
                    intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File imgdir=new File(Environment.getExternalStorageDirectory()+ File.separator+"photoTest"+File.separator);
                    if (!imgdir.exists()){
                        imgdir.mkdirs();
                    }
                    // The fixed file name means only the most recent capture is on disk. The path
                    // is saved because the camera result comes back without it.
                    final  File outputImage = new File(imgdir,"my_upload_img.jpeg");
                    mTempPhotoPath=outputImage.getAbsolutePath();
                    // The authority packageName + ".fileprovider" must match a FileProvider
                    // declared for the app, or getUriForFile throws.
                    imageUri= FileProvider.getUriForFile(getApplication(),getPackageName()+".fileprovider",outputImage);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                    startActivityForResult(intent,PICK);
                }else {
                    intent=new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery activity returns a non-OK code and nothing is uploaded.
        if(requestCode == PICK){
            if(resultCode == RESULT_OK){
                String path=mTempPhotoPath;
                uploadImg(path);
            }
        }else if (requestCode == IMAGE_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // 获取选择器返回的数据
                Uri selectedimg = data.getData();
                String path = MyXHViewHelper.getRealPathFromUri(this, selectedimg);
                uploadImg(path);

            }
        }else if (requestCode==102){
            // The person selector must answer with result code 102 as well. Any other result code
            // leaves both lists untouched.
            if (resultCode==102){
                String treeBeanStr=data.getStringExtra("beanStr");
                Gson gson =new Gson();
                depOrEmpBean = gson.fromJson(treeBeanStr, TreeNoLeavebean.class);

                // Participants and copy recipients are built the same way. The list is cleared and
                // refilled with every selected node, and the label shows at most the first four
                // names. For six people A to F the label becomes "A,B,C,D等", for three it becomes
                // "A,B,C", and for none it becomes "点击添加".
                if (selectPersonType.equals("1")){
                    joinUsers.clear();
                    String nameStr="";
                    int i=0;
                    for (TreeNoLeavebean.ResultBean bean:depOrEmpBean.getResult()) {
                        HashMap map = new HashMap();
                        map.put("id",bean.getId());
                        map.put("name",bean.getTreeName());
                        joinUsers.add(map);
                        if (i<=3){
                            // No comma follows the last name or the fourth name, which is where
                            // "等" may be appended.
                            nameStr=nameStr+bean.getTreeName()+(i==depOrEmpBean.getResult().size()-1||i==3?"":",");
                        }
                        if (i==3&&depOrEmpBean.getResult().size()>4){
                            nameStr=nameStr+"等";
                        }
                        i++;

                    }
                    selectPersonT.setText(nameStr.equals("")|nameStr==null?"点击添加":nameStr);
                }else {
                    copyList.clear();
                    String nameStr="";
                    int i=0;
                    for (TreeNoLeavebean.ResultBean bean:depOrEmpBean.getResult()) {
                        HashMap map = new HashMap();
                        map.put("id",bean.getId());
                        map.put("name",bean.getTreeName());
                        copyList.add(map);
                        if (i<=3){
                            nameStr=nameStr+bean.getTreeName()+(i==depOrEmpBean.getResult().size()-1||i==3?"":",");
                        }
                        if (i==3&&depOrEmpBean.getResult().size()>4){
                            nameStr=nameStr+"等";
                        }
                        i++;
                    }
                    choose_ccs_t.setText(nameStr.equals("")|nameStr==null?"点击添加":nameStr);
                }


            }

        }


    }


    /**
     * Shows every copy recipient in a single row by using the recipient count as the grid span.
     * The caller checks the list is non-empty because GridLayoutManager rejects a span count below
     * 1.
     */
    private void setCCsList() {
        RecyclerView recyclerView = view1.findViewById(R.id.initivate_business_footview).findViewById(R.id.mine_approvel_ccr_list);
        LinearLayoutManager llMannager=new LinearLayoutManager(getApplicationContext());
        llMannager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),auditorsAndCcsList.getCcs().size()));
        // Adapter mode "2" renders the copy-recipient part of the shared bean.
        AuditorAndCcAdapter adapter = new AuditorAndCcAdapter(getApplicationContext(), auditorsAndCcsList,"2",6);
        recyclerView.setAdapter(adapter);
    }

    /**
     * POSTs the department id with item code "trip" to get the approval chain. On success it fills
     * the approver and copy-recipient rows and sets isHasRule to true, and a reply reporting
     * failure sets it to false with the server message. Network failures and non-2xx replies only
     * log, so isHasRule keeps its previous value.
     */
    private void get_Approver_Copy_person_list() {
        Gson gson =new Gson();
        MyLoginInfo.ResultBean userBean = UserbeanUtils.getInstance().getUserInfo();
        String orgCode = userBean.getDeparts().get(0).getOrgCode();
        final String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/apply/getAuditorAndCc";
        Log.d("personListUrl",url);

        HashMap params = new HashMap<>();
        params.put("orgId",departId);
        params.put("itemCode","trip");
        JSONObject jsonObject=new JSONObject(params);
        String jsonstr = jsonObject.toString();
        final RequestBody body=RequestBody.create(MediaType.parse("application/json"),jsonstr);
        //添加参数#addHeader
        final Request request=new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .post(body)
                .build();
        final okhttp3.OkHttpClient client=new okhttp3.OkHttpClient();
        client.newCall(request).enqueue(new Callback() {

            //请求加入调度
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Log.d("Get_leave_type", url);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    final String result = response.body().string();
                    // Parsing and view updates run on the UI thread because this callback arrives
                    // on an OkHttp worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Get_leave_type",result);
                            Gson gson =new Gson();
                            AuditorAndCcBean bean = gson.fromJson(result, AuditorAndCcBean.class);
                            if (bean.isSuccess()){
                                auditorsAndCcsList=bean.getResult();
                                setAuditorList();
                                if (auditorsAndCcsList.getCcs().size()>0){
                                    setCCsList();
                                }
                                isHasRule=true;
                            }else {
                                isHasRule=false;
                                Toast.makeText(getApplication(),bean.getMessage(),Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }

            }
        });
    }
    /**
     * Shows all approvers in one row by using the approver count as the grid span. Adapter mode
     * "1" selects the approver part of the bean.
     */
    private void setAuditorList() {
        RecyclerView recyclerView = view1.findViewById(R.id.initivate_business_footview).findViewById(R.id.mine_approvel_auditor_list);
        LinearLayoutManager llMannager=new LinearLayoutManager(getApplicationContext());
        llMannager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),auditorsAndCcsList.getAuditors().size()));
        AuditorAndCcAdapter adapter = new AuditorAndCcAdapter(getApplicationContext(), auditorsAndCcsList,"1",6);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Binds the history records to a new adapter and makes each row open the detail screen in
     * read-only mode, with the record's trip id as applyId. It also re-registers the
     * pull-to-refresh and load-more handlers on every call.
     */
    void setTheListHistoryView(View view){
        ListView mListView=view.findViewById(R.id.business_travel_history_list);
        BusinessTravelListAdapter myAdapter=new BusinessTravelListAdapter(this,historyListInfo);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent=new Intent(getApplication(), ApprovelCenterDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putCharSequence("applyId",historyListInfo.get(position).getTripId());
                bundle.putCharSequence("taskId","");
                bundle.putCharSequence("isApproveler","no");
                bundle.putCharSequence("isNeedApprovel","no");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RefreshLayout refreshLayout=(RefreshLayout)view2.findViewById(R.id.suggestion_list_refreshLayout);
        //刷新头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(this)).setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this)).setEnableLoadMore(true);
//刷新和加载的监听事件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after a fixed 2000 ms, whether or not the new request has
                // finished.
                refreshLayout.finishRefresh(2000);
                // Refresh returns to the first 8 records before reloading.
                pageNb=1;pageSize=8;
                getHistoryListInfo();
            }
        });
//        加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // Load-more enlarges the page size rather than moving the page. For example, the
                // second load asks page 1 with 16 records, so the returned list replaces the old
                // one in full.
                pageSize=pageSize+8;
                getHistoryListInfo();

            }
        });
    }

}
