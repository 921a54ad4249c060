/*
 * Runs a contract screen with three pages: a form that starts or resubmits a contract approval, a
 * list of contracts, and a list of approvals the user takes part in. The form's state lives in
 * submitBean, sumApprovelPersonList and two attachment lists. The two fixed parties are read from
 * the form through MyXHViewHelper only when saving or submitting, and are briefly prepended to
 * submitBean's party list, which otherwise holds only the extra parties. Setup picks a department,
 * loads that department's default approval nodes, builds the approval list, and only then restores
 * a draft or an intent-supplied contract, because the restore writes into that list's adapter.
 * Attachments upload as soon as they are picked; submitting validates the form, posts the
 * assembled JSON and closes the screen on success.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.app.AlertDialog;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRadioButton;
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
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.AuditorAndCcAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ContractAddBean;
import com.selnono.yunnanproperty2019.myBean.ContractApprovelCssNomalBean;
import com.selnono.yunnanproperty2019.myBean.ContractApprvelPersonBean;
import com.selnono.yunnanproperty2019.myBean.ContractListBean;
import com.selnono.yunnanproperty2019.myBean.ContractPsersonListBean;
import com.selnono.yunnanproperty2019.myBean.FIleNomalBean;
import com.selnono.yunnanproperty2019.myBean.FileListBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyApprovelListBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.SomeTypeBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.myBean.UserNomalBean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.ContractPartyHistoryPopView;
import com.selnono.yunnanproperty2019.xh_helper.MyFileUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;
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

/**
 * OkHttp callbacks in this class run off the main thread, which is why toasts, finish() and
 * attachment-list changes made from them are posted through runOnUiThread or a main-looper
 * Handler.
 */
public class InitiateContractActivity extends BaseActivity {
    private TitleBar myBar;
    private Intent intent;
    /**
     * Latest department or employee selection returned by SelectFromAllDepartActivity under
     * request code 102, parsed from its "beanStr" extra.
     */
    private TreeNoLeavebean depOrEmpBean;
    private TextView selectType,partyType;//合同类型选择
    /**
     * viewmyAdapter drives the supporting-attachment grid (annexView over imgList);
     * contentViewmyAdapter drives the contract-text grid (contractContentView over
     * contentImgList).
     */
    private AennexListAdapter viewmyAdapter;
    private AennexListAdapter contentViewmyAdapter;
    private RecyclerView annexView,contractContentView;
    /**
     * Organisation id sent as orgId and used to fetch the default approvers. It stays empty until
     * getApprovelDepartid sets it, and is replaced by the intent's "orgId" extra on resubmission
     * or when a detail bean is restored.
     */
    private String departId = "";
   private boolean isConinueSubmit = false;
   private boolean isHasRule = false;

    private Uri imageUri; // 用于存储拍照后图片的文件Uri对象
    private String mTempPhotoPath;//拍照产生的图片存放的路径
    private final int IMAGE_RESULT_CODE = 2;// 从图库选取图片时，返回的requestCode
    private final int PICK = 1;// 拍照时，返回的requestCode
    /**
     * Each list keeps a placeholder item named "添加" with an empty url as its last entry.
     * setAennexList or setContentAennexList adds it when the list is empty, and uploads are
     * inserted in front of it, so a size of 1 means no real file.
     */
    private ArrayList<ImgActionBean> imgList,contentImgList;
   /**
    * Set to "content" or "annex" when the user taps a grid's add entry, and read by uploadImg and
    * nexviewHeightChange to pick the grid to update. The initial "1" matches neither value, so no
    * grid changes until one is tapped.
    */
   private String pickType = "1";
    private BasePopupView loadView;
    /**
     * Dictionary values chosen in the pickers or restored from a bean. An empty string means
     * nothing has been chosen, and judgeSubmitInfo rejects that.
     */
    private String contractTypeId = "",contractPartyTypeId="";//合同类型Id
    /**
     * Each title list runs parallel to its model list: index i of contractTypeStrAry is the title
     * of contractTypeAry item i, so a picker index maps straight to the value to send.
     */
    private List<String> contractTypeStrAry,contractPartyTypeStrAry;
    private List<SomeTypeBean.ResultBean.TypeModelBean>contractTypeAry,contractPartyTypeAry;
    //审批/抄送人部分
    private ListView approvelListView;
    private BaseAdapter approvelListAdapter;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    /**
     * approvelNomalCcsList holds the department's default nodes. sumApprovelPersonList is what the
     * approval ListView shows: hand-added nodes at the front and defaults at the end. The index
     * arithmetic in the adapter relies on that split.
     */
    private List<ContractApprvelPersonBean> approvelNomalCcsList,approvelAddCcsList,sumApprovelPersonList;
    /**
     * Number of extra party rows below the two fixed parties and the party adapter's count. It
     * equals submitBean's party list size except while save or submit has the fixed parties
     * prepended.
     */
    int partyCount = 0;
    /**
     * Encodes which approval row and slot a person pick is for: row*1000 for the approver,
     * row*1000+i+1 for cc slot i. getPersonInfo decodes it; the initial 1000 reads as the approver
     * of row 1.
     */
    private int selectInde = 1000;
    /**
     * Its party and auditor lists are created empty in setView; a restore replaces the whole bean
     * via Gson.
     */
    private ContractAddBean submitBean;
    //当事人列表部分
    private ListView partyListView;
    private BaseAdapter partyListAdapter;
    private TextView contractTime,contractStart,contractEnd;

    private JTabLayout tabLayout;
    private ViewPager viewPager;
    private List<View> viewList;
    private View view1,view2,view3;
    private MineTopApprovelAdapter adapter;
    private ArrayList tpeStringAry;

    /**
     * All view wiring happens in setView, once per activity creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();

    }
    private void setView(){
        // The lists are created before any adapter or save path calls getPartyList() or
        // getAuditorList() on the bean.
        submitBean = new ContractAddBean();
        ArrayList<ContractAddBean.PartyListBean> partyListBeans = new ArrayList<>();
        ArrayList<ContractApprvelPersonBean> contractApprvelPersonBeans = new ArrayList<>();
        submitBean.setPartyList(partyListBeans);
        submitBean.setAuditorList(contractApprvelPersonBeans);
        tabLayout =findViewById(R.id.initivate_contract_tablay);
        // The loading popup is bound to the activity ActivityManager reports as last; uploadImg
        // shows and dismisses it.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        approvelNomalCcsList = new ArrayList<>();
        approvelAddCcsList = new ArrayList<>();
        sumApprovelPersonList = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.initivate_contract_viewpager);
        viewList= new ArrayList<View>();
        imgList = new ArrayList<>();
        contentImgList = new ArrayList<>();
        contractTypeStrAry = new ArrayList<>();
        contractPartyTypeAry = new ArrayList<>();
        contractPartyTypeStrAry = new ArrayList<>();
        myBar = findViewById(R.id.xh_actionbar);
        myBar.setTitle("合同中心");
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
        List <String>tabTitle1 = new ArrayList<>();
        //添加tab选项卡
        Tab tab1 = tabLayout.newTab();
        tab1.setTitle("合同审批申请");
        tabLayout.addTab(tab1);
        Tab tab2 = tabLayout.newTab();
        tab2.setTitle("历史合同");
        tabLayout.addTab(tab2);
        tabLayout.newTab();
        tabTitle1.add("合同审批申请");
        tabTitle1.add("历史合同");
        tabTitle1.add("我参与的");
        // view2 and view3 inflate the same history layout, so each holds its own ListView under
        // the same id and is filled independently.
        view1 = View.inflate(this, R.layout.initiate_contract_view, null);
        view2 = View.inflate(this, R.layout.initiate_contract_history_view, null);
        view3 = View.inflate(this, R.layout.initiate_contract_history_view, null);
        contractContentView = (RecyclerView)view1.findViewById(R.id.initate_contract_lyt1_contract_annex_view);
        annexView = (RecyclerView)view1.findViewById(R.id.initate_contract_lyt4_recycleview);
        // Both attachment grids are built before the pager so their placeholder items exist before
        // anything can tap them.
        setAennexList();
        setContentAennexList();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        // The party adapter starts with partyCount 0; rows added or restored later reach it
        // through notifyDataSetChanged.
        setPartyListView();
        // Both history requests start right away, alongside form setup; each fills its page
        // whenever its response arrives.
        getHistoryInfo();
        getMyJoinContractHistoryInfo();
        selectType = view1.findViewById(R.id.initate_contract_lyt1_type);
        selectType.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getContractTypes();
            }
        });

       adapter = new MineTopApprovelAdapter(this, viewList, tabTitle1);
        viewPager.setAdapter(adapter);
        final TextView save = view1.findViewById(R.id.initate_contract_lyt1_save);
        // setupWithViewPager ties the tab strip to the pager whose adapter was given the three
        // titles in tabTitle1.
        tabLayout.setupWithViewPager(viewPager);
       save.setOnClickListener(new OnSingleClickListener() {
           @Override
           public void onSingleClick(View v) {
                saveAction();
           }
       });
        partyType = view1.findViewById(R.id.initate_contract_lyt1_contract_party_type);
        partyType.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getContractPartyType();
            }
        });

        View approvelFootView = view1.findViewById(R.id.init_contract_footview);
        TextView submit_bt =approvelFootView.findViewById(R.id.init_contract_autor_ccs_lyt_submit);
        // The launching intent must carry an extras bundle, since getExtras() is dereferenced
        // directly. The mere presence of a "contract_submit_bean" extra marks a resubmission; its
        // value is not read here.
        final Bundle bd = this.getIntent().getExtras();
        if (bd.getCharSequence("contract_submit_bean")!=null){
            submit_bt.setText("重新提交");
        }

        // The extra is checked again on each click, so the same button runs reSubmitAction for a
        // resubmission and submitAction otherwise.
        submit_bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (bd.getCharSequence("contract_submit_bean")!=null){
                    reSubmitAction();
                }else {
                    submitAction();
                }
            }
        });
        TextView addParty = view1.findViewById(R.id.initate_contract_add_party);
        addParty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addPartyListItem();
            }
        });
        contractTime = (TextView)view1.findViewById(R.id.initate_contract_lyt4_time);
        contractTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTimeAction(contractTime);
            }
        });
        contractStart = (TextView)view1.findViewById(R.id.initate_contract_lyt4_start);
        contractStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTimeAction(contractStart);
            }
        });
        contractEnd = (TextView)view1.findViewById(R.id.initate_contract_lyt4_end);
        contractEnd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectTimeAction(contractEnd);
            }
        });
        // Starts the department → default approvers → restore chain. It comes after the date views
        // are bound because the restore in setEarlyInfo writes into contractTime, contractStart
        // and contractEnd.
        getApprovelDepartid();
        TextView selectParty1 = (TextView) view1.findViewById(R.id.initate_contract_select_party1);
        TextView selectParty2 = (TextView) view1.findViewById(R.id.initate_contract_select_party2);
        // The fixed parties use history indexes 0 and 1; extra rows use position+2, as handled in
        // setHistoryPartyPopView.
        selectParty1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
               setHistoryPartyPopView(0);
            }
        });
        selectParty2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setHistoryPartyPopView(1);
            }
        });
    }
    /**
     * Opens a dialog picker limited to year, month and day (the first three flags true,
     * hour/minute/second false). The chosen date is written into the given TextView. The cancel
     * and change listeners only log.
     */
    private void selectTimeAction(final TextView textView){
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                // Keeps the first 10 characters of the string MyXHViewHelper.getTime returns, so
                // that string must be at least 10 characters long.
                textView.setText(MyXHViewHelper.getTime(date).substring(0,10));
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
                    public void onSingleClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
        pvTime.setTitleText("时间选择");
        pvTime.show(textView);
    }
    /**
     * index identifies the party to fill: 0 and 1 are the fixed form parties, and any value of 2
     * or more is an extra row stored at party-list index index-2. The popup is scoped by departId.
     */
    private void setHistoryPartyPopView(final int index){
        SharedPreferences sharedPreferences = getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        String loginBean_str = sharedPreferences.getString("loginBean", null);
        MyLoginInfo loginBean = new Gson().fromJson(loginBean_str, MyLoginInfo.class);
        ContractPartyHistoryPopView.ContractPartyHistoryPopViewOnClcokListener listener = new ContractPartyHistoryPopView.ContractPartyHistoryPopViewOnClcokListener() {
            @Override
            public void clockAt(int position,ContractAddBean.PartyListBean bean) {
                Log.d("CustomFullScreenPopup",""+position);
                // Callback positions below 2 are written into the fixed fields of view1. Higher
                // positions overwrite the extra party at position-2: position 3 replaces list item
                // 1, the second extra row. The list is then rebuilt so the row shows the new
                // values.
                if (position<2){
                    MyXHViewHelper.uploadContract(view1,position,bean);
                }else {
                    submitBean.getPartyList().set(position-2,bean);
                    setPartyListView();
                }
            }
        };
        ContractPartyHistoryPopView view = new ContractPartyHistoryPopView(this,departId,index,"str");
        view.setOnClockListener(listener);
        // The popup is anchored to the form page view1.
        new XPopup.Builder(this)
                .atView(view1)
                .asCustom(view)
                .show();
    }
    /**
     * Re-finds the ListView and creates a fresh adapter each call, so setHistoryPartyPopView can
     * call it again to redraw all rows from the bean.
     */
    private void setPartyListView(){
        partyListView = (ListView)view1.findViewById(R.id.initate_contract_partylist_view);
        // Items and ids are not used; every row reads its data from submitBean's party list by
        // position.
        partyListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return partyCount;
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                View itemview;
                // A new row is inflated on every call, ignoring convertView. A reused view would
                // keep its old TextWatchers and write keystrokes into another position's bean.
                itemview = getLayoutInflater().inflate(R.layout.initiate_contract_party_listview_item,null);
                // Only the last row gets a remove button, so parties are always taken off the end
                // and the positions captured by the other rows' watchers stay valid.
                if (position==partyCount-1){
                    TextView removeParty = itemview.findViewById(R.id.initate_contract_remove);
                    removeParty.setVisibility(View.VISIBLE);
                    removeParty.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            removePartyListItem(position);
                        }
                    });
                }
                // Extra rows open the history popup with position+2, keeping indexes 0 and 1 for
                // the fixed parties.
                TextView seletcHistoryPartyView = itemview.findViewById(R.id.contract_party_item_select_party);
                seletcHistoryPartyView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        setHistoryPartyPopView(position+2);
                    }
                });
                TextView contract_party_item_tip1 = itemview.findViewById(R.id.contract_party_item_tip1);
                // MyXHViewHelper.getContractPartyTipStr(position) supplies the label prefix for
                // this row's two headings.
                String contractPartyTipStr =  MyXHViewHelper.getContractPartyTipStr(position);
                Log.e("getContractPartyTipStr",contractPartyTipStr);
                contract_party_item_tip1.setText(contractPartyTipStr+"方信息");
                TextView contract_party_item_tip2 = itemview.findViewById(R.id.contract_party_item_tip2);
                contract_party_item_tip2.setText(contractPartyTipStr+"方名称");
                EditText contract_party_item_a_name = itemview.findViewById(R.id.contract_party_item_a_name);
                // The stored value is set before the watcher is attached, so filling the field
                // does not trigger a write-back. The other six fields follow the same order.
                contract_party_item_a_name.setText(submitBean.getPartyList().get(position).getPartyName());
                contract_party_item_a_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each keystroke is stored in the bean at this row's position. The bean,
                        // not the view, keeps the text across re-inflation and is what save and
                        // submit read.
                        submitBean.getPartyList().get(position).setPartyName(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                EditText contract_party_item_a_adress = itemview.findViewById(R.id.contract_party_item_a_adress);
                contract_party_item_a_adress.setText(submitBean.getPartyList().get(position).getAddress());
                contract_party_item_a_adress.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitBean.getPartyList().get(position).setAddress(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                EditText contract_party_item_contract_a_phone = itemview.findViewById(R.id.contract_party_item_contract_a_phone);
                contract_party_item_contract_a_phone.setText(submitBean.getPartyList().get(position).getContact());
                contract_party_item_contract_a_phone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitBean.getPartyList().get(position).setContact(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                EditText contract_party_item_contract_a_fax = itemview.findViewById(R.id.contract_party_item_contract_a_fax);
                contract_party_item_contract_a_fax.setText(submitBean.getPartyList().get(position).getBroughtAccount());
                contract_party_item_contract_a_fax.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitBean.getPartyList().get(position).setBroughtAccount(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                EditText contract_party_item_contract_a_connect_person = itemview.findViewById(R.id.contract_party_item_contract_a_connect_person);
                contract_party_item_contract_a_connect_person.setText(submitBean.getPartyList().get(position).getOperator());
                contract_party_item_contract_a_connect_person.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitBean.getPartyList().get(position).setOperator(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                EditText contract_party_item_contract_a_connect_person_phone = itemview.findViewById(R.id.contract_party_item_contract_a_connect_person_phone);
                contract_party_item_contract_a_connect_person_phone.setText(submitBean.getPartyList().get(position).getOperatorContact());
                contract_party_item_contract_a_connect_person_phone.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitBean.getPartyList().get(position).setOperatorContact(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                EditText contract_party_item_contract_a_connect_legalperson = itemview.findViewById(R.id.contract_party_item_contract_a_connect_legalperson);
                contract_party_item_contract_a_connect_legalperson.setText(submitBean.getPartyList().get(position).getLegalPerson());
                contract_party_item_contract_a_connect_legalperson.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitBean.getPartyList().get(position).setLegalPerson(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                return itemview;
            }

        };
        partyListView.setAdapter(partyListAdapter);
        // Sizes the ListView for partyCount rows through the helper, because the helper sets the
        // height and the list does not size itself.
        MyXHViewHelper.setListViewHeightAuto(partyCount,partyListAdapter,partyListView);
    }
    /**
     * The count is raised and an empty bean appended before notifyDataSetChanged, so getView for
     * the new last row finds its bean. The height is 207dp per row: three rows give dpToPx(207)*3.
     */
    private void addPartyListItem(){
        partyCount++;
        submitBean.getPartyList().add(new ContractAddBean.PartyListBean());
        MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(this,207)*partyCount,partyListView);
        partyListAdapter.notifyDataSetChanged();
    }
    /**
     * Called only from the last row's button, so removeIndex is always partyCount-1 at bind time.
     * Count, bean list and height shrink together.
     */
    private void removePartyListItem(int removeIndex){
        partyCount--;
        submitBean.getPartyList().remove(removeIndex);
        MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(this,207)*partyCount,partyListView);
        partyListAdapter.notifyDataSetChanged();
    }
    /**
     * Restores form state after the default approvers load. A stored draft is used unless its
     * value still equals the key name, the sentinel clearInfo writes. A "detailBean" extra in the
     * intent takes priority over the draft. Both paths run only when the stored draft value is
     * non-null.
     */
    private void setEarlyInfo(){//取未提交内容之前存的值
       String str =  InfoSharedPreferences.getMyvalueWithKey("contract_submit_bean",this);
       String type = InfoSharedPreferences.getMyvalueWithKey("contract_type_type",this);
        Bundle bundle = InitiateContractActivity.this.getIntent().getExtras();
       // A null draft value means nothing was ever stored, and nothing is restored, not even the
       // intent's detail bean.
       if (str!=null){
           if (!str.equals("contract_submit_bean")||bundle.getCharSequence("detailBean")!=null){
               Log.e("contract_submit_bean2",str);
               Gson gson = new Gson();
               if (str.length()>0||bundle.getCharSequence("detailBean")!=null){
                   // The intent's detail bean comes with an "orgId" extra, which must be present
                   // because toString() is called on it.
                   if (bundle.getCharSequence("detailBean")!=null){
                       submitBean = gson.fromJson(bundle.getCharSequence("detailBean").toString(),ContractAddBean.class);
                       departId = bundle.getCharSequence("orgId").toString();
                       Log.e("contract_submit_bean3",str);
                   }else {
                       submitBean = gson.fromJson(str,ContractAddBean.class);
                       Log.e("contract_submit_bean4",str);
                   }
                   // Both ids are taken from the restored bean so validation and submission see
                   // them without the pickers being reopened.
                   contractTypeId = submitBean.getContractTypeId();
                   contractPartyTypeId = submitBean.getIdentity();
                   // Runs before the party list is trimmed below, so the helper still sees the
                   // complete restored bean.
                   MyXHViewHelper.setInitContractSaveInfo(view1,submitBean);
                   contractTime.setText(submitBean.getSignedDate());
                   contractStart.setText(submitBean.getStartDate());
                   contractEnd.setText(submitBean.getEndDate());
                    // The stored type label is shown unless it still holds its sentinel, which
                    // equals the key name.
                    if (!type.equals("contract_type_type")){
                        selectType.setText(type);
                    }
                    // On resubmission the type label comes from the bean, and the identity label
                    // comes from getContractPartyTipStr with the identity parsed as an int, so
                    // identity must be a numeric string. The attachment grids are rebuilt from the
                    // bean's files.
                    if (bundle.getCharSequence("contract_submit_bean")!=null){
                        contractTypeId = submitBean.getContractTypeId();
                        contractPartyTypeId = submitBean.getIdentity();
                        Log.e("contractTypeId:",contractTypeId+"  contractPartyTypeId:"+contractPartyTypeId+"----");
                        selectType.setText(submitBean.getContractType());
                        partyType.setText(MyXHViewHelper.getContractPartyTipStr(Integer.parseInt(submitBean.getIdentity())));
                        for (FileListBean itemBean:submitBean.getContractCopies()){
                            ImgActionBean actionBean = new ImgActionBean();
                            actionBean.url = itemBean.getUrl();
                            actionBean.name = itemBean.getFileName();
                            actionBean.serverPathString = itemBean.getUrl();
                            // Each file is inserted at index 0, which keeps the placeholder last
                            // but reverses the server order: files a, b become b, a, 添加.
                            contentImgList.add(0,actionBean);
                        }
                        for (FileListBean itemBean:submitBean.getContractFiles()){
                            ImgActionBean actionBean = new ImgActionBean();
                            actionBean.url = itemBean.getUrl();
                            actionBean.name = itemBean.getFileName();
                            actionBean.serverPathString = itemBean.getUrl();
                            imgList.add(0,actionBean);
                        }
                        // Fresh adapters are created over the refilled lists.
                        setAennexList();
                        setContentAennexList();
                    }
                    // The stored party list holds the two fixed parties first, then the extras.
                    // Only the extras are kept: with 4 saved parties, partyCount becomes 2 and
                    // items 2 and 3 stay. With 2 or fewer, the list ends empty and partyCount is
                    // 0.
                    List<ContractAddBean.PartyListBean> list = new ArrayList<>();
                    list.addAll(submitBean.getPartyList());
                    submitBean.getPartyList().clear();
                    if (list.size()>2){
                        partyCount = list.size()-2;
                        for (int i = 0;i<list.size();i++){
                            if (i>1){
                                submitBean.getPartyList().add(list.get(i));
                            }
                        }
                    }else {
                        partyCount = 0;
                    }
                    partyListAdapter.notifyDataSetChanged();
                    MyXHViewHelper.setListViewHeightAuto(partyCount,partyListAdapter,partyListView);
                    // Restored auditors are prepended ahead of the default nodes, so they fall in
                    // the hand-added range where rows can be deleted and timeouts edited.
                    sumApprovelPersonList.addAll(0,submitBean.getAuditorList());
                    approvelListAdapter.notifyDataSetChanged();
                    // Reads the first node's approver name for the log, so at this point the
                    // combined approval list must be non-empty and that node must have a person.
                    Log.e("contract_submit_2",sumApprovelPersonList.get(0).getSpPerson().getRealname());
                    MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(),approvelListAdapter,approvelListView);
               }

           }else {
               Log.e("contract_submit_bean1",str);
           }
       }

    }
    /**
     * Builds the same kind of map as submit, without validation, and passes its JSON to
     * MyXHViewHelper.saveContractEditInfo. It also stores the selected type label under
     * "contract_type_type" for setEarlyInfo. This method itself adds no attachment keys.
     */
    private void saveAction(){
        // The amount is read from the EditText with this id; all three submit paths read it the
        // same way.
        EditText contractMoney = view1.findViewById(R.id.initate_contract_lyt1_contract_project_name);
        String money = contractMoney.getText().toString();
        ContractAddBean contractAddBean =  MyXHViewHelper.getContractSubmitInfo(view1);
        // The two fixed parties read from the form are prepended so getPartySumList sees all
        // parties. The removeAll further down takes them out again, leaving only the extras that
        // partyCount counts.
        submitBean.getPartyList().addAll(0,contractAddBean.getPartyList());
        HashMap map = MyXHViewHelper.getContractSubmitMap(submitBean);
        map.put("projectName",contractAddBean.getProjectName());
        map.put("codeName",contractAddBean.getCodeName());
        map.put("remark",contractAddBean.getRemark());
        // introduction and remark both take the form's remark value.
        map.put("introduction",contractAddBean.getRemark());
        map.put("contractTypeId",contractTypeId);
        map.put("orgId",departId);
        map.put("signedDate",contractTime.getText().toString());
        map.put("startDate",contractStart.getText().toString());
        map.put("endDate",contractEnd.getText().toString());
        map.put("totalPrice",money);
        // The default-node count is passed along with the combined list so the helper can tell
        // default nodes from hand-added ones.
        List<HashMap> auditorList = MyXHViewHelper.getAprovelSumList(sumApprovelPersonList,approvelNomalCcsList.size());
        List<HashMap> partyList = MyXHViewHelper.getPartySumList(submitBean);
        submitBean.getPartyList().removeAll(contractAddBean.getPartyList());
        map.put("auditorList",auditorList);
        map.put("partyList",partyList);
        map.put("identity",contractPartyTypeId);
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();

        MyXHViewHelper.saveContractEditInfo(view1,jsonStr);
        Log.d("saveContractEditInfo","<<<<e="+jsonStr);
        InfoSharedPreferences.setMyKeyAndValue("contract_type_type",selectType.getText().toString(),ActivityManager.getInstance().getLastActivity());
    }
    /**
     * Writes each key's own name as its value; setEarlyInfo treats that as nothing saved.
     */
    private void clearInfo(){
        InfoSharedPreferences.setMyKeyAndValue("contract_submit_bean","contract_submit_bean",ActivityManager.getInstance().getLastActivity());
        InfoSharedPreferences.setMyKeyAndValue("contract_type_type","contract_type_type",ActivityManager.getInstance().getLastActivity());
    }

    /**
     * Resends an existing contract for approval. Unlike submitAction, it validates before building
     * the request, takes type and identity from submitBean, adds conProjectId, and posts to a
     * different endpoint.
     */
    private void reSubmitAction(){
    /*获取合同金额*/
        EditText contractMoney = view1.findViewById(R.id.initate_contract_lyt1_contract_project_name);
        String money = contractMoney.getText().toString();
        ContractAddBean contractAddBean =  MyXHViewHelper.getContractSubmitInfo(view1);
        Bundle bundle = InitiateContractActivity.this.getIntent().getExtras();
        // Repeats the click handler's check; the fixed parties are prepended only for a
        // resubmission.
        if (bundle.getCharSequence("contract_submit_bean")!=null){
            submitBean.getPartyList().addAll(0,contractAddBean.getPartyList());
        }
        HashMap map = MyXHViewHelper.getContractSubmitMap(submitBean);
        List<HashMap> auditorList = MyXHViewHelper.getAprovelSumList(sumApprovelPersonList,approvelNomalCcsList.size());
        List<HashMap> partyList = MyXHViewHelper.getPartySumList(submitBean);
        // On a failed check the prepended fixed parties are removed again, so the party list goes
        // back to extras only and a later attempt does not duplicate them.
        if (!judgeSubmitInfo(contractAddBean,auditorList,partyList)){
            submitBean.getPartyList().removeAll(contractAddBean.getPartyList());
            return;
        }

        map.put("projectName",contractAddBean.getProjectName());
        map.put("codeName",contractAddBean.getCodeName());
        map.put("remark",contractAddBean.getRemark());
        map.put("introduction",contractAddBean.getRemark());
        map.put("contractCopies",MyXHViewHelper.getFileBean(contentImgList));
        map.put("contractFiles",MyXHViewHelper.getFileBean(imgList));
        // selctLeaveTypeAction writes new picks into submitBean as well as the fields, so changes
        // made in this session still reach the request.
        map.put("contractTypeId",submitBean.getContractTypeId());
        map.put("orgId",departId);
        map.put("identity",submitBean.getIdentity());
        map.put("signedDate",contractTime.getText().toString());
        map.put("startDate",contractStart.getText().toString());
        map.put("endDate",contractEnd.getText().toString());
        map.put("totalPrice",money);
        map.put("auditorList",auditorList);
        map.put("partyList",partyList);
        // The id of the restored bean identifies the contract being resubmitted.
        map.put("conProjectId",submitBean.getId());


        JSONObject jsonObject = new JSONObject(map);
        String  jsonStr = jsonObject.toString();
        Log.d("Add_contract_approvel==",jsonStr);
        // A new client is created for each request. The JSON body carries an Authorization header
        // with the bearer token from MyApplication.myToken.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Request request = new Request.Builder()
                .url("http://203.0.113.10:9898/jeecg-boot/gunsApi/contract/addApproval")
                .addHeader("Authorization","Bearer "+MyApplication.myToken)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e="+e);
                InitiateContractActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplication(),"提交失败，请检查网络",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed with no message to the user. A 2xx body is parsed
                // for the server's own success flag and message.
                if (response.isSuccessful()){
                    String jsonstr = response.body().string();

                    Log.d("Add_Leave_log_jsonstr","<<<<d="+jsonstr);
                    final BaseNetWorkBean baseBean = new Gson().fromJson(jsonstr,BaseNetWorkBean.class);
                    // On success the draft keys are reset to their sentinels before the screen
                    // closes, so the next visit starts with an empty form.
                    if (baseBean.isSuccess()){
                        InitiateContractActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_LONG).show();
                                clearInfo();
                                finish();
                            }
                        });
                    }else {
                        InitiateContractActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }else {
                    response.close();
                }
            }
        });
    }
    /**
     * Collects the form into submitBean plus a request map, validates it, and posts it as a new
     * contract. On a server-reported success the draft is cleared and the screen finishes.
     */
    private void submitAction(){
        EditText contractMoney = view1.findViewById(R.id.initate_contract_lyt1_contract_project_name);
        String money = contractMoney.getText().toString();
        ContractAddBean contractAddBean =  MyXHViewHelper.getContractSubmitInfo(view1);

        // The fixed parties are prepended only while the list holds just the extras. If they are
        // already there (size ≠ partyCount), they are not added a second time.
        if (submitBean.getPartyList().size()==partyCount){
            submitBean.getPartyList().addAll(0,contractAddBean.getPartyList());
        }

        List<HashMap> auditorList = MyXHViewHelper.getAprovelSumList(sumApprovelPersonList,approvelNomalCcsList.size());
        List<HashMap> partyList = MyXHViewHelper.getPartySumList(submitBean);
        // The map and its JSON are built before judgeSubmitInfo runs; validation only decides
        // whether the request is sent.
        HashMap map = MyXHViewHelper.getContractSubmitMap(submitBean);
        map.put("projectName",contractAddBean.getProjectName());
        map.put("codeName",contractAddBean.getCodeName());
        map.put("remark",contractAddBean.getRemark());
        map.put("introduction",contractAddBean.getRemark());
        map.put("contractCopies",MyXHViewHelper.getFileBean(contentImgList));
        map.put("contractFiles",MyXHViewHelper.getFileBean(imgList));
        map.put("contractTypeId",contractTypeId);
        map.put("orgId",departId);
        map.put("identity",contractPartyTypeId);
        map.put("signedDate",contractTime.getText().toString());
        map.put("startDate",contractStart.getText().toString());
        map.put("endDate",contractEnd.getText().toString());
        map.put("totalPrice",money);
        map.put("auditorList",auditorList);
        map.put("partyList",partyList);
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();

        Log.d("Add_contract_approvel",jsonStr+"---contractTypeId:"+contractTypeId+"=====contractPartyTypeId:"+contractPartyTypeId+"---");
        // On a failed check the prepended fixed parties are removed, restoring the extras-only
        // list.
        if (!judgeSubmitInfo(contractAddBean,auditorList,partyList)){
            submitBean.getPartyList().removeAll(contractAddBean.getPartyList());
            return;
        }

        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Request request = new Request.Builder()
                .url("http://203.0.113.10:9898/jeecg-boot/gunsApi/contract/add")
                .addHeader("Authorization","Bearer "+ MyApplication.myToken)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e="+e);
                InitiateContractActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplication(),"提交失败，请检查网络",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()){
                    String jsonstr = response.body().string();

                    Log.d("Add_Leave_log_jsonstr","<<<<d="+jsonstr);
                    final BaseNetWorkBean baseBean = new Gson().fromJson(jsonstr,BaseNetWorkBean.class);
                    if (baseBean.isSuccess()){
                        InitiateContractActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_LONG).show();
                                clearInfo();
                                finish();
                            }
                        });
                    }else {
                        InitiateContractActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplication(),baseBean.getMessage(),Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }else {
                    response.close();
                }
            }
        });

    }

    /**
     * Reads the logged-in user's departments from the "loginBean" preference, so a stored login
     * bean is required. With exactly one department it is chosen without a prompt; otherwise a
     * picker asks. Either way, a chosen non-empty id leads to get_Approver_Copy_person_list.
     */
    private void getApprovelDepartid(){
        SharedPreferences sharedPreferences = getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        String loginBean_str = sharedPreferences.getString("loginBean", null);
        MyLoginInfo loginBean = new Gson().fromJson(loginBean_str, MyLoginInfo.class);
        // This list is kept final so the picker callback can map the chosen index back to a
        // department.
        final List <MyLoginInfo.ResultBean.DepartsBean>myDeparts = loginBean.getResult().getDeparts();
        if (myDeparts.size()==1){
            departId = myDeparts.get(0).getId();
            myBar.setRightTitle(myDeparts.get(0).getDepartName());
            get_Approver_Copy_person_list("");
            return;
        }
        // Names are added in the same order as myDeparts, so the picker's option1 indexes both
        // lists alike.
        ArrayList myDepartsStr = new ArrayList();
        for (MyLoginInfo.ResultBean.DepartsBean departbean:loginBean.getResult().getDeparts()
                ) {
                myDepartsStr.add(departbean.getDepartName());
        }
        final OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                departId = myDeparts.get(option1).getId();
                myBar.setRightTitle(myDeparts.get(option1).getDepartName());
                Log.d("departId",departId);
                // A non-empty id reloads the default approvers, which also rebuilds the approval
                // list and re-runs the restore.
                if (!departId.equals("")){
                    get_Approver_Copy_person_list("");
                }else {
                    if (isConinueSubmit){
                        submitAction();
                    }
                }
            }
        })

                .build();
        pvOptions.setPicker(myDepartsStr);//条件选择器初始化
        pvOptions.setTitleText("请选择您的部门");
        pvOptions.show();//弹出条件选择器
    }
    /**
     * The id argument is not used in the request. For a resubmission, the intent's "orgId"
     * replaces departId before the fetch.
     */
    private void get_Approver_Copy_person_list(String id){
        Bundle bundle = InitiateContractActivity.this.getIntent().getExtras();
        if (bundle.getCharSequence("contract_submit_bean")!=null){
            Gson gson = new Gson();
            departId =bundle.getCharSequence("orgId").toString();
        }
        // Default approval nodes are requested for the current departId.
        final String personListUrl = "http://203.0.113.10:9898/jeecg-boot/gunsApi/contract/getAuditorList?orgId="+departId;
        Log.d("Get_contract_ccs",personListUrl);
        YcRetrofitUtils.get(personListUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String rb = o.toString();
                Log.d("personListUrl",rb);
                Gson gson = new Gson();
                ContractApprovelCssNomalBean contractApprovelCssNomalBean =  gson.fromJson(rb,ContractApprovelCssNomalBean.class);
                // The default list is replaced with the server's nodes on every successful load.
                approvelNomalCcsList = contractApprovelCssNomalBean.getResult();
                Log.d("approlceNode ","sumApprovelPersonList.size()"+sumApprovelPersonList.size()
                        +"approvelAddCcsList.size()"+approvelAddCcsList.size()
                        +"approvelNomalCcsList.size()"+approvelNomalCcsList.size());

                // The combined list is rebuilt from the defaults, so nodes added by hand before a
                // department change are dropped here.
                sumApprovelPersonList.clear();
                sumApprovelPersonList.addAll(approvelNomalCcsList);
                // Right after the clear and addAll, the size equals the default count, so this
                // test is true exactly when approvelAddCcsList has entries, and those are appended
                // after the defaults.
                if (sumApprovelPersonList.size()<approvelAddCcsList.size()+approvelNomalCcsList.size()){
                    sumApprovelPersonList.addAll(approvelAddCcsList);
                }
                // The adapter must exist before setEarlyInfo, which notifies it and resizes its
                // ListView.
                setApprovelLyt();
               setEarlyInfo();

            }

            @Override
            public void onFailed(String e, String s) {
                // On failure no list is built and setEarlyInfo is not reached, so nothing is
                // restored.
                Toast.makeText(getApplication(),"审批人列表获取失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void setCCsList(){
        RecyclerView recyclerView = view1.findViewById(R.id.mine_approvel_footview_ly).findViewById(R.id.mine_approvel_ccr_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (auditorsAndCcsList.getCcs().size()>0){
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),auditorsAndCcsList.getCcs().size()));
            AuditorAndCcAdapter adapter = new AuditorAndCcAdapter(getApplicationContext(),auditorsAndCcsList,"2",6);
            recyclerView.setAdapter(adapter);
        }

    }
    private void setAuditorList(){
        RecyclerView recyclerView = view1.findViewById(R.id.mine_approvel_footview_ly).findViewById(R.id.mine_approvel_auditor_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (auditorsAndCcsList.getAuditors().size()>0){
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),auditorsAndCcsList.getAuditors().size()));
            AuditorAndCcAdapter adapter = new AuditorAndCcAdapter(getApplicationContext(),auditorsAndCcsList,"1",6);
            recyclerView.setAdapter(adapter);
        }

    }
    /**
     * Sets up the contract-text grid in three columns over contentImgList, adding the placeholder
     * first when the list is empty. Tapping the last entry opens the upload chooser for this grid.
     */
    private void setContentAennexList(){
        if (contentImgList.size()==0)
        {
            ImgActionBean bean = new ImgActionBean();
            bean.name = "添加";
            bean.url = "";
            contentImgList.add(bean);
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Three columns, matching the 3 passed to getRowWithNub when the height is recomputed.
        contractContentView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        contentViewmyAdapter = new AennexListAdapter(getApplicationContext(),contentImgList,"3",3);
        contractContentView.setAdapter(contentViewmyAdapter);
        // View type 0 keeps no recycled views, so every item is bound to a freshly created view.
        contractContentView.getRecycledViewPool().setMaxRecycledViews(0,0);
        contentViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i) {
                // The last index is the placeholder, so tapping it records the target grid and
                // opens the chooser; other entries only log their url.
                if (i==contentImgList.size()-1){
                    pickType = "content";
                    showAlertDialog();
                }else {
                    Log.d("imgList_url",contentImgList.get(i).url);
                }
            }
        });
        contentViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int i) {
                Log.d("btclick_url",contentImgList.get(i).url);
                // Removal happens in the list, and the grid is then redrawn and resized through
                // nexviewHeightChange.
                contentImgList.remove(i);
                nexviewHeightChange();
            }
        });
    }
    /**
     * Same setup as setContentAennexList, for the supporting-attachment grid over imgList, with
     * pickType "annex".
     */
    private void setAennexList(){
        if (imgList.size()==0)
        {
            ImgActionBean bean = new ImgActionBean();
            bean.name = "添加";
            bean.url = "";
            imgList.add(bean);
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        viewmyAdapter = new AennexListAdapter(getApplicationContext(),imgList,"3",3);
        annexView.setAdapter(viewmyAdapter);
        annexView.getRecycledViewPool().setMaxRecycledViews(0,0);
        viewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i) {
                if (i==imgList.size()-1){
                    pickType = "annex";
                    showAlertDialog();
                }else {
                    Log.d("imgList_url",imgList.get(i).url);
                }
            }
        });
        viewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int i) {
                Log.d("btclick_url",imgList.get(i).url);
                imgList.remove(i);
                nexviewHeightChange();
            }
        });
    }
    /**
     * Redraws the grid named by pickType and sets its height to 110dp times the row count
     * MyXHViewHelper.getRowWithNub returns for that list's size in 3 columns. With any other
     * pickType nothing changes.
     */
    private void nexviewHeightChange(){
        int ImgListViewHeight = 0;
        if (pickType.equals("content")){
            ImgListViewHeight = MyXHViewHelper.dpToPx(getApplication(),110)* MyXHViewHelper.getRowWithNub(contentImgList.size(),3);
            contentViewmyAdapter.notifyDataSetChanged();
            ViewGroup.LayoutParams params =  contractContentView.getLayoutParams();
            params.height = ImgListViewHeight;
        }
        if (pickType.equals("annex")){
            ImgListViewHeight = MyXHViewHelper.dpToPx(getApplication(),110)* MyXHViewHelper.getRowWithNub(imgList.size(),3);
            viewmyAdapter.notifyDataSetChanged();
            ViewGroup.LayoutParams params =  annexView.getLayoutParams();
            params.height = ImgListViewHeight;
        }
    }
    /**
     * Uploads the local file at url as a multipart form with one "file" part, declared as
     * image/jpeg whatever its source. A success inserts the returned file into the grid named by
     * pickType. The loading popup is dismissed on every outcome.
     */
    private void uploadImg(String url){
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(url);
        HashMap<String,File> filemap = new HashMap<>();
        filemap.put("file",file);
        OkHttpClient client = new OkHttpClient();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10:9898/jeecg-boot/gunsApi/uploadFile")
                .addHeader("Authorization","Bearer "+MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e="+e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a 2xx reply the server's success flag decides. When that flag is false, the
                // popup is dismissed without any message.
                if (response.isSuccessful()){
                    String jsonstr = response.body().string();
                    Gson gson = new Gson();

                    Log.d("uploadImgrjsonstr",jsonstr);
                    FIleNomalBean fIleNomalBean = gson.fromJson(jsonstr,FIleNomalBean.class);
                    if (fIleNomalBean.isSuccess()){
                        final ImgActionBean actionBean = new ImgActionBean();
                        actionBean.url = fIleNomalBean.getResult().getFilePath();
                        actionBean.name = fIleNomalBean.getResult().getFileName();
                        // name and url come from the response's file name and path;
                        // serverPathString takes its extension field.
                        actionBean.serverPathString = fIleNomalBean.getResult().getFileExtend();

                        // The list change and redraw are posted to the main looper because this
                        // callback runs on an OkHttp thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (pickType.equals("content")){
                                    // Inserting at size-1 keeps the placeholder last: [a, 添加]
                                    // becomes [a, new, 添加].
                                    contentImgList.add(contentImgList.size()-1,actionBean);
                                }else if (pickType.equals("annex")){
                                    imgList.add(imgList.size()-1,actionBean);
                                }
                                nexviewHeightChange();
                            }
                        });
                    }
                    MyXHViewHelper.dismissPopupView(loadView);
                }else {
                    response.close();
                    MyXHViewHelper.dismissPopupView(loadView);
                    InitiateContractActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplication(),"上传失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
    /**
     * Offers three sources: 0 takes a photo, 1 picks from the gallery, anything else opens the
     * file picker. Each starts an activity whose result reaches onActivityResult with its own
     * request code.
     */
    private void showAlertDialog() {
        String[] items = new String[]{"拍照", "相册","文件"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框标题
        builder.setTitle("请选择上传的方式");
        // 设置显示的item
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // 调用系统相机
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Every capture goes to the same my_upload_img.jpeg under a photoTest folder
                    // in external storage, so each photo overwrites the last. mTempPhotoPath keeps
                    // its path for the upload.
                    File dir = new File(Environment.getExternalStorageDirectory()
                            + File.separator
                            + "photoTest" + File.separator);
                    if (!dir.exists()) {// 如果不存在，则创建路径名
                        dir.mkdirs();
                    }
                    // 照片的命名
                    File file = new File(dir, "my_upload_img"+ ".jpeg");
                    mTempPhotoPath = file.getAbsolutePath();// 该照片的绝对路径
                    // The camera writes through a FileProvider URI whose authority is the package
                    // name plus ".fileprovider", which must match a provider declared for the app.
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName()
                            + ".fileprovider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else if (which == 1) {// 调用系统图库
                    // IMAGE_RESULT_CODE is used as the request code here, and onActivityResult
                    // matches on it.
                    intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }else {
                    pickFile(annexView);
                }
            }
        });
        builder.show();
    }
    /**
     * Requests any openable content of any MIME type under request code 200. The view argument is
     * not used.
     */
    public void pickFile(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 200);
    }
    /**
     * Dispatches on request code: 200 file, PICK camera, IMAGE_RESULT_CODE gallery, each turned
     * into a local path and uploaded; 102 is a person pick. Cancelled picks are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200://文件
                if (resultCode == RESULT_OK) {
                    // MyFileUtils turns the returned content URI into a file path for uploadImg.
                    String pdfRealPath = MyFileUtils.getFilePathByUri(this, data.getData());
                    uploadImg(pdfRealPath);
                }
                break;
            // The camera returns no data; the photo is already at mTempPhotoPath, the path handed
            // to it through EXTRA_OUTPUT.
            case PICK:// 拍照返回的
                // resultCode = Activity.RESULT_OK，仅仅是代表Activity的一种状态
                // 当你拍了照，然后点击确定，这里相当于传入了拍照得的图片
                if (resultCode == RESULT_OK) {
                    uploadImg(mTempPhotoPath);
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                String cropImagePath = MyXHViewHelper.getRealPathFromUri(this,data.getData());
                uploadImg(cropImagePath);
                }
                break;
            case 102://人员选择
                // The selection activity signals success with result code 102, not RESULT_OK.
                if (resultCode == 102) {
                    String beanStr = data.getStringExtra("beanStr");
                    Log.d("TreeNoLeavebean","<<<<d="+beanStr);
                    Gson gson = new Gson();
                    depOrEmpBean = gson.fromJson(beanStr,TreeNoLeavebean.class);
                    if (depOrEmpBean!=null){
                        if (depOrEmpBean.getResult().size()>0){
                            for (TreeNoLeavebean.ResultBean bean:depOrEmpBean.getResult()
                                 ) {

                            }
                            // The selected ids are joined with commas: ids a, b and c give
                            // "a,b,c".
                            String idStr = "";
                            for (int i = 0; i < depOrEmpBean.getResult().size(); i++) {
                                if (i==0){
                                    idStr = depOrEmpBean.getResult().get(0).getId();
                                }else {
                                    idStr = idStr +","+depOrEmpBean.getResult().get(i).getId();
                                }
                            }
                            // The joined ids are resolved to full person records, which
                            // getPersonInfo places according to selectInde.
                            getPersonInfo(idStr);
                        }
                    }

                }

                break;

        }
    }
    /**
     * Fetches the party-identity dictionary and opens its picker once the reply arrives. A failure
     * leaves the picker closed.
     */
    private void getContractPartyType(){
        final String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/dict/getDictItems?dictCode=party_type";
        // A new title list is made on each call, so repeated opens do not pile up duplicate
        // titles.
        contractPartyTypeStrAry = new ArrayList<>();
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String rb = o.toString();
                Log.d("TAG",rb);
                Gson gson = new Gson();
                SomeTypeBean contractListBean = gson.fromJson(rb,SomeTypeBean.class);
                // The model list is replaced in the same order the titles are added, keeping both
                // lists aligned for the picker index.
                contractPartyTypeAry =contractListBean.getResult().getTypeModel();
                for (SomeTypeBean.ResultBean.TypeModelBean bean:contractPartyTypeAry) {
                    contractPartyTypeStrAry.add(bean.getTitle());
                }
                selctLeaveTypeAction(partyType,"party_type");
            }

            @Override
            public void onFailed(String e, String s) {

            }
        });
    }
    /**
     * Fetches the contract-type dictionary and opens its picker when the reply arrives; a failure
     * shows nothing.
     */
    private void getContractTypes(){
        final String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/dict/getDictItems?dictCode=contract_type";
        tpeStringAry = new ArrayList();
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String rb = o.toString();
                Log.d("TAG",rb);
                Gson gson = new Gson();
                SomeTypeBean contractListBean = gson.fromJson(rb,SomeTypeBean.class);
                contractTypeAry =contractListBean.getResult().getTypeModel();
                // The shared title list is cleared before refilling, so reopening the picker does
                // not duplicate entries.
                contractTypeStrAry.clear();
                for (SomeTypeBean.ResultBean.TypeModelBean bean:contractTypeAry) {
                    contractTypeStrAry.add(bean.getTitle());
                }
                selctLeaveTypeAction(selectType,"contract_type");
            }

            @Override
            public void onFailed(String e, String s) {

            }
        });
    }

    /**
     * type "contract_type" picks a contract type; any other value picks the party identity. The
     * chosen value is stored both in the matching id field and in submitBean, and the title is
     * shown on bt.
     */
    private  void selctLeaveTypeAction(final TextView bt,final  String type){
        String title  ="合同类型";
        if (type.equals("contract_type")){
            title = "合同类型";
        }else {
            title = "合同身份";
        }
        final OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                String str;
                if (type.equals("contract_type")){
                    // option1 indexes the title list and the model list alike because both were
                    // filled in the same loop.
                    str =  contractTypeStrAry.get(option1);
                    bt.setText(str);
                    contractTypeId = contractTypeAry.get(option1).getValue();
                    Log.d("contractType",contractTypeId);
                    submitBean.setContractTypeId(contractTypeId);
                }else {
                    str =  contractPartyTypeStrAry.get(option1);
                    bt.setText(str);
                    contractPartyTypeId = contractPartyTypeAry.get(option1).getValue();
                    submitBean.setIdentity(contractPartyTypeId);
                }



            }
        })
                .build();
        // The picker shows the same title list that onOptionsSelect indexes.
        if (type.equals("contract_type")){
            pvOptions.setPicker(contractTypeStrAry);
        }else {
            pvOptions.setPicker(contractPartyTypeStrAry);
        }

        pvOptions.setTitleText(title);
        pvOptions.show();
    }
    /**
     * Adds a blank approval node at the top of the list, inside the hand-added range.
     */
    private void addApprovelpoint(){
        ContractApprvelPersonBean bean= new ContractApprvelPersonBean();
        List<UserNomalBean> ccs = new ArrayList<>();
        UserNomalBean nomalBean = new UserNomalBean();
        // The single empty UserNomalBean is the trailing cc slot; tapping the last cc item opens
        // the person selector, and picks are inserted in front of it.
        ccs.add(nomalBean);
        bean.setCopyList(ccs);
        // Inserting at index 0 keeps the default nodes at the end of the combined list.
        sumApprovelPersonList.add(0,bean);
        approvelListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(),approvelListAdapter,approvelListView);
    }
    /**
     * Removes a node by its list index and redraws the ListView at its new height.
     */
    private void deleteApprovelpoint(int index){
        sumApprovelPersonList.remove(index);
        approvelListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(),approvelListAdapter,approvelListView);
    }
    /**
     * Builds the approval-node ListView over sumApprovelPersonList and wires the add button. It is
     * rebuilt after every default-approver load, so each load gets a fresh adapter.
     */
    private  void setApprovelLyt(){
        approvelListView = (ListView)  view1.findViewById(R.id.init_contract_ccs_lyt_sumlist_view);
        TextView add_item = view1.findViewById(R.id.init_contract_ccs_lyt_add);
        add_item.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addApprovelpoint();
            }
        });

        approvelListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return sumApprovelPersonList.size();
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                View itemview;
                // A new row view each time, as in the party list, so listeners never carry over to
                // another position.
                itemview = getLayoutInflater().inflate(R.layout.init_contract_ccs_lyt_listview_item,null);
                ImageView head =itemview.findViewById(R.id.ccs_at_list_item_headimg);
                head.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Intent intent1 = new Intent(getApplication(),SelectFromAllDepartActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putCharSequence("type","dept_emp");
                        mBundle.putCharSequence("isFromeActivity","yes");
                        mBundle.putCharSequence("singleSelect","yes");  //是单选按钮
                        mBundle.putCharSequence("treeId","870674eaa71d485098ebffb63ed38610");
                        intent1.putExtras(mBundle);
                        // position*1000 marks an approver pick for this row; getPersonInfo reads a
                        // remainder of 0 as the approver slot.
                        selectInde = position*1000;
                        startActivityForResult(intent1,102);
                    }
                });
                TextView level = itemview.findViewById(R.id.ccs_at_list_item_level_img);
                // Levels are shown 1-based.
                level.setText((position+1)+"");
                TextView delete = itemview.findViewById(R.id.ccs_at_list_item_delete);
                // Deletion is allowed only for hand-added nodes, which satisfy position + defaults
                // ≤ size-1. With 2 added and 3 defaults (size 5), position 1 gives 4 ≤ 4 and shows
                // the button, while position 2 gives 5 > 4 and hides it.
                if ((position+approvelNomalCcsList.size())>(sumApprovelPersonList.size()-1)){
                    delete.setVisibility(View.GONE);
                }else {
                    delete.setVisibility(View.VISIBLE);
                }
                delete.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        deleteApprovelpoint(position);
                    }
                });
                RadioGroup radioGroup = itemview.findViewById(R.id.initate_contract_approvel_type_group);
                AppCompatRadioButton agreeBt = itemview.findViewById(R.id.initate_contract_approvel_yes);
                AppCompatRadioButton disAgreeBt = itemview.findViewById(R.id.initate_contract_approvel_no);
                // "approval" checks the yes button and "check" the no button. An empty kind is
                // stored as "approval" and shown that way, so every node sent has a kind.
                if (sumApprovelPersonList.get(position).getNodeKind().equals("approval")){
                    agreeBt.setChecked(true);
                    disAgreeBt.setChecked(false);
                }
                if (sumApprovelPersonList.get(position).getNodeKind().equals("check")){
                    agreeBt.setChecked(false);
                    disAgreeBt.setChecked(true);
                }
                if (sumApprovelPersonList.get(position).getNodeKind().equals("")){
                    sumApprovelPersonList.get(position).setNodeKind("approval");
                    agreeBt.setChecked(true);
                }
                // The listener is attached after the buttons are set, so the initial state is not
                // written back; only user changes update the node's kind.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.initate_contract_approvel_no) {
                            sumApprovelPersonList.get(position).setNodeKind("check");
                        } else if (checkedId == R.id.initate_contract_approvel_yes) {
                            sumApprovelPersonList.get(position).setNodeKind("approval");
                        }

                    }
                });
                TextView name = itemview.findViewById(R.id.ccs_at_list_item_name);
                final TextView timeT = itemview.findViewById(R.id.ccs_at_list_item_time);
                // A null avatar shows the default drawable, "empty" leaves the view unchanged, and
                // any other value is loaded with Glide as a path under the server base, falling
                // back to the default drawable on error.
                if (sumApprovelPersonList.get(position).getSpPerson().getAvatar()==null){
                    head.setImageResource(R.drawable.wy_img_dl);
                }else if (!sumApprovelPersonList.get(position).getSpPerson().getAvatar().equals("empty")){
                    Glide.with(getApplication()).load("http://203.0.113.10:9898/jeecg-boot/"+sumApprovelPersonList.get(position).getSpPerson().getAvatar()).error(R.drawable.wy_img_dl).into(head);
                }
                name.setText(sumApprovelPersonList.get(position).getSpPerson().getRealname());
                // Timeouts are stored in hours; 0 is shown as "暂无", and 72 as "72小时".
                timeT.setText("超时时间:"+(sumApprovelPersonList.get(position).getOverHandleHour()==0?"暂无":sumApprovelPersonList.get(position).getOverHandleHour()+"小时"));
                // The timeout can be changed only for hand-added nodes, the same range that can be
                // deleted.
                if (position <(sumApprovelPersonList.size()-approvelNomalCcsList.size())){
                    timeT.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            selectHour(position,timeT);
                        }
                    });
                }
                //设置抄送人列表
                RecyclerView recyclerView =(RecyclerView)itemview.findViewById(R.id.ccs_at_list_item_ccslist);
                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),5));
                // ContractCcsAdapter shows this node's copy list in a 5-column grid.
                ContractCcsAdapter ccsAdapter = new ContractCcsAdapter(getApplicationContext(),sumApprovelPersonList.get(position).getCopyList(),9);
                recyclerView.setAdapter(ccsAdapter);
                ccsAdapter.notifyDataSetChanged();
                ccsAdapter.setOnItemClickListener(new ContractCcsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(final int i2) {
                        // The last cc slot is the add entry; tapping it opens a multi-select
                        // person picker, and other slots only log.
                        if (i2==sumApprovelPersonList.get(position).getCopyList().size()-1){
                            Intent intent1 = new Intent(getApplication(),SelectFromAllDepartActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putCharSequence("type","dept_emp");
                            mBundle.putCharSequence("isFromeActivity","yes");
                            mBundle.putCharSequence("singleSelect","no");  //是多选按钮
                            mBundle.putCharSequence("treeId","");
                            intent1.putExtras(mBundle);
                            // Row 1 with three cc items, tapping index 2, stores 1*1000+2+1 =
                            // 1003; the +1 keeps the remainder non-zero even for index 0.
                            selectInde = position*1000+i2+1;
                            startActivityForResult(intent1,102);
                        }else {
                            Log.d("imgList_url",String.valueOf(sumApprovelPersonList.get(position).getCopyList().get(i2)));
                        }
                    }
                });
                ccsAdapter.setOnItemBtClickListener(new ContractCcsAdapter.OnItemBtClickListener() {
                    @Override
                    public void onClick(int i3) {
                        Log.d("btclick_url",String.valueOf(sumApprovelPersonList.get(position).getCopyList().get(i3)));
                        // The cc person is removed from the node's copy list directly.
                        sumApprovelPersonList.get(position).getCopyList().remove(i3);
                        changeApprovelListHeight();
                    }
                });


                return itemview;
            }

        };
        approvelListView.setAdapter(approvelListAdapter);
        approvelListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(sumApprovelPersonList.size(),approvelListAdapter,approvelListView);
    }
    private void changeApprovelListHeight(){
    }

    /*---------------------------添加审批人列表结束-----------------------------------*/

    private void selectHour(final int index,final TextView textView){
        // Offers fixed timeout choices and stores the matching hour count on the node at index.
        final  List<String>list = new ArrayList<>();
        list.add("不限制");
        list.add("1天");
        list.add("3天");
        list.add("5天");
        list.add("1周");
        // The options map to hours: no limit 0, 1 day 24, 3 days 72, 5 days 120, 1 week 7*24 =
        // 168.
        final OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                int h = 0;
                switch (option1)
                {
                    case 0:
                        h = 0;
                        break;
                    case 1:
                        h = 24;
                        break;
                    case 2:
                        h = 72;
                        break;
                    case 3:
                        h = 120;
                        break;
                    case 4:
                        h = 168;
                        break;

                }
                // The label text is shown right away; the next rebind of the row shows the stored
                // hours, such as "72小时".
                textView.setText("超时时间:"+list.get(option1));
                sumApprovelPersonList.get(index).setOverHandleHour(h);

            }
        })
                .build();
        pvOptions.setPicker(list);//条件选择器初始化
        pvOptions.setTitleText("请假类型");
        pvOptions.show();//弹出条件选择器
    }

    /*--------------------------------------选择人名称----------------------------*/
    //根据部门、员工id 获取详细人名列表
    private void getPersonInfo(String ids){
        // Looks up full person records for comma-joined ids and places them using selectInde: the
        // row is selectInde/1000, and a remainder of 0 means approver while anything else means
        // cc.
        final String personListUrl = "http://203.0.113.10:9898//jeecg-boot/gunsApi/contract/getPersonByIds?idStr="+ids;
        YcRetrofitUtils.get(personListUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String rb = o.toString();
                Log.d("personListUrl",rb);
                Gson gson = new Gson();
                ContractPsersonListBean personListBean = gson.fromJson(rb,ContractPsersonListBean.class);
                // 2000 decodes to row 2 approver (2000 % 1000 = 0); 1003 decodes to a cc pick for
                // row 1 (1003 / 1000 = 1).
                if ((selectInde%1000)==0){//审批人
                    // Only the first returned person becomes the approver, even if several ids
                    // were sent.
                    sumApprovelPersonList.get(selectInde/1000).setSpPerson(personListBean.getResult().get(0));
                    approvelListAdapter.notifyDataSetChanged();
                }else {//抄送人
                    // cc picks are inserted at index 0, so the trailing add slot stays last.
                    sumApprovelPersonList.get(selectInde/1000).getCopyList().addAll(0,personListBean.getResult());
                    approvelListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String e, String s) {

            }
        });

    }

    /**
     * Checks the form in a fixed order and stops at the first failure with a toast. The submitBean
     * parameter is the bean read from the form and shadows the field. Attachment counts, ids,
     * dates and amount are read from the activity itself.
     */
    private boolean judgeSubmitInfo(ContractAddBean submitBean,List<HashMap> auditorList,List<HashMap> partyList){
        EditText contractMoney = view1.findViewById(R.id.initate_contract_lyt1_contract_project_name);
        // Each form string must be non-null here, since equals is called on it directly.
        if (submitBean.getProjectName().equals("")){
            Toast.makeText(this,"请填写合同名称",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (submitBean.getCodeName().equals("")){
            Toast.makeText(this,"请填写合同编号",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (submitBean.getRemark().equals("")){
            Toast.makeText(this,"请填写合同简介",Toast.LENGTH_SHORT).show();
            return false;
        }
        // A size of 1 means only the placeholder is present, so at least one real uploaded file is
        // required in each grid.
        if (contentImgList.size()<=1){
            Toast.makeText(this,"请上传合同正文附件",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (imgList.size()<=1){
            Toast.makeText(this,"请上传佐证附件",Toast.LENGTH_SHORT).show();
            return false;
        }
        // The empty string means unchosen for both ids.
        if (contractTypeId.equals("")){
            Toast.makeText(this,"请选择合同类型",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (contractPartyTypeId.equals("")){
            Toast.makeText(this,"请选择合同身份",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (contractTime.getText().toString().equals("")){
            Toast.makeText(this,"请选择合同签订日期",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (contractStart.getText().toString().equals("")){
            Toast.makeText(this,"请选择合同履约日期",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (contractEnd.getText().toString().equals("")){
            Toast.makeText(this,"请选择合同结束日期",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (contractMoney.getText().toString().equals("")){
            Toast.makeText(this,"请填写合同金额",Toast.LENGTH_SHORT).show();
            return false;
        }
        // At least one auditor entry must come out of getAprovelSumList.
        if (auditorList==null||auditorList.size()==0){
            Toast.makeText(this,"请选择自定义审批人",Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /*------------------------------------
     * 获取历史合同信息
     * --------------------------------*/
    private ContractListBean listBean;
    /**
     * Parsed replies for the contract list page and the participated-approvals page; each adapter
     * reads its bean directly, so the bean must be set before the list is filled.
     */
    private MyApprovelListBean joinListBean;
    /**
     * Loads the contract list for view2. An empty result shows a toast and leaves the page
     * unfilled; a failure does nothing.
     */
    private void getHistoryInfo(){
        final String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/contract/list";
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String rb = o.toString();
                Log.d("Get_vacation_history",rb);
                Gson gson = new Gson();
                listBean = gson.fromJson(rb,ContractListBean.class);
                if (listBean.getResult().getRecords().size()==0){
                    Toast.makeText(getApplication(),"暂无合同数据",Toast.LENGTH_SHORT).show();
                }else{
                    setHistoryView();
                }
            }

            @Override
            public void onFailed(String e, String s) {

            }
        });
}
   /*------------------------------------
     * 获取参与合同信息
     * --------------------------------*/
    private void getMyJoinContractHistoryInfo(){
        // Loads the approvals the user took part in for view3, with the same empty-result handling
        // as getHistoryInfo.
        final String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/contract/meInvolved";
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String rb = o.toString();
                Log.d("getMyJoinContract",rb);
                Gson gson = new Gson();
                joinListBean = gson.fromJson(rb,MyApprovelListBean.class);
                if (joinListBean.getResult().getRecords().size()==0){
                    Toast.makeText(getApplication(),"暂无合同数据",Toast.LENGTH_SHORT).show();
                }else{
                    setMyJoinListView();
                }
            }

            @Override
            public void onFailed(String e, String s) {

            }
        });
    }
    /**
     * Fills view3's list from joinListBean; tapping a row opens its detail.
     */
    private void setMyJoinListView(){
        ListView listView = (ListView)view3.findViewById(R.id.contract_history_listview);
        // Counts and rows come straight from joinListBean's records, inflating a new row for each
        // position.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return joinListBean.getResult().getRecords().size();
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
                View itemview;
                itemview = getLayoutInflater().inflate(R.layout.my_approvel_pending_list_item,null);
                MyApprovelListBean.ResultBean.RecordsBean bean = joinListBean.getResult().getRecords().get(position);
                TextView item_name = itemview.findViewById(R.id.my_approvel_list_item_title);
                item_name.setText(bean.getApprovalItem());
                TextView second_tip = itemview.findViewById(R.id.my_approvel_second_tip);
                TextView second_content = itemview.findViewById(R.id.my_approvel_second_content);
                TextView third_tip = itemview.findViewById(R.id.my_approvel_third_tip);
                TextView third_content = itemview.findViewById(R.id.my_approvel_third_content);
                TextView forth_tip = itemview.findViewById(R.id.my_approvel_forth_tip);
                TextView forth_content = itemview.findViewById(R.id.my_approvel_forth_content);
                TextView time_tip = itemview.findViewById(R.id.my_approvel_top_time);
                time_tip.setText(bean.getSubmitTime());
                time_tip.setVisibility(View.GONE);
                // Only records whose item code is "ContractApproval" fill the three labelled rows;
                // other records leave them as inflated.
                if(bean.getItemCode().equals("ContractApproval")){
                    second_tip.setText("合同类型: ");
                    second_content.setText(bean.getContractType());
                    third_tip.setText("提交时间：");
                    // The submit time and the trip end date are joined with a space into one line.
                    third_content.setText(bean.getSubmitTime()+" "+bean.getTripEndDate());
                    forth_tip.setText("合同简介：");
                    forth_content.setText(bean.getContractIntroduction());
                }
                TextView stutsView = itemview.findViewById(R.id.approvel_stuts_lb);
                stutsView.setText(bean.getApprovalState_dictText());
                // Status text and color both come from the record's approval state.
                MyXHViewHelper.setColorWithStatus(bean.getApprovalState(),stutsView);
                return itemview;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record's own applyId and taskId are passed, with both flags "no", so the
                // detail screen opens in a non-approving mode.
                MyApprovelListBean.ResultBean.RecordsBean bean = joinListBean.getResult().getRecords().get(position);
                Intent intent = new Intent(InitiateContractActivity.this,ApprovelCenterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("applyId",bean.getApplyId());
                bundle.putCharSequence("taskId",bean.getTaskId());
                bundle.putCharSequence("isApproveler","no");
                bundle.putCharSequence("isNeedApprovel","no");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Fills view2's list from listBean, one inflated row per record.
     */
    private void setHistoryView(){
        ListView listView = (ListView)view2.findViewById(R.id.contract_history_listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.getResult().getRecords().size();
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
                View itemview;
                itemview = getLayoutInflater().inflate(R.layout.contract_list_view_item,null);
                TextView item1 = itemview.findViewById(R.id.contract_list_item_contract_nb);
                item1.setText("合同编号："+listBean.getResult().getRecords().get(position).getContractNum());
                TextView item2 = itemview.findViewById(R.id.contract_list_item_partyname_a);
                item2.setText("甲方："+listBean.getResult().getRecords().get(position).getPartynameA());
                TextView item3 = itemview.findViewById(R.id.contract_list_item_partyname_b);
                item3.setText("乙方："+listBean.getResult().getRecords().get(position).getPartynameB());
                TextView item4 = itemview.findViewById(R.id.contract_list_item_type);
                item4.setText("合同类型："+listBean.getResult().getRecords().get(position).getContractType());
                TextView item5 = itemview.findViewById(R.id.contract_list_item_summoney);
                item5.setText("合同金额："+listBean.getResult().getRecords().get(position).getContractSumMoney());
                TextView item6 = itemview.findViewById(R.id.contract_list_item_desc);
                item6.setText("合同描述："+listBean.getResult().getRecords().get(position).getContractContextDesc());
                TextView item7 = itemview.findViewById(R.id.contract_list_item_submeter);
                item7.setText("发起人："+listBean.getResult().getRecords().get(position).getSubmitPersonName());
                TextView item8 = itemview.findViewById(R.id.contract_list_item_submeter_depart);
                item8.setText("发起人部门："+listBean.getResult().getRecords().get(position).getSubmitPersonOrgText());
                View view = itemview.findViewById(R.id.contract_list_view_status_view);
                // The status view is styled by the helper from the contract status value.
                MyXHViewHelper.setContractStatusView(view,listBean.getResult().getRecords().get(position).getContractStatus());
                return itemview;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows carry no task, so taskId is passed as an empty string.
                Intent intent = new Intent(InitiateContractActivity.this,ApprovelCenterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("applyId",listBean.getResult().getRecords().get(position).getApplyId());
                bundle.putCharSequence("taskId","");
                bundle.putCharSequence("isApproveler","no");
                bundle.putCharSequence("isNeedApprovel","no");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }




    /**
     * Returns the activity's layout resource; setView looks up the title bar, tab layout and pager
     * by id.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_contract;
    }
}
