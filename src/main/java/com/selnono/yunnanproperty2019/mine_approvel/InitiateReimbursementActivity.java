/*
 * Drives a reimbursement application form, from choosing the department and approval chain to
 * submitting one JSON request. The form has manual expense rows, OCR-read invoices, completed
 * trips, bank details and a history overlay. mySubmitBean collects the form state. sumImgList runs
 * alongside it: slot 0 holds the general attachments and slot i+1 holds the images of manual row
 * i. Before any picker, dialog or upload starts, currentViewTag and currentRecycleView are set,
 * because the asynchronous image and invoice results use them to find their target. Every amount
 * change goes through getSumOfMoney, then getFinalSum, then get_Approver_Copy_person_list, so the
 * total label, the travel advance and the approver chain stay in step.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.AuditorAndCcAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.AddAprovelMemberBean;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.ReTRavelListBean;
import com.selnono.yunnanproperty2019.myBean.ReimbursementHistoryBean;
import com.selnono.yunnanproperty2019.myBean.ReimbursementSubmitBean;
import com.selnono.yunnanproperty2019.myBean.ReimbursementSubmitBean.DingErBillListBean;
import com.selnono.yunnanproperty2019.myBean.SomeTypeBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.myBean.UploadBillBean;
import com.selnono.yunnanproperty2019.myBean.UserBankInfoListBean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.CustomFullScreenPopup;
import com.selnono.yunnanproperty2019.xh_helper.ReTravelListPopView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class InitiateReimbursementActivity extends BaseActivity {
    /**
     * Holds the approver picked by hand for cross-department approval. onActivityResult clears it
     * before adding, so it has at most one entry, and updateAprovelMember inserts that entry at
     * the front of the auditor list.
     */
    private List<AddAprovelMemberBean> addAprovelMemberBeanList;
    private BaseAdapter billListAdapter;
    private BaseAdapter logListAdapter;
    private Intent intent;
    private Uri imageUri;
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    private String mTempPhotoPath;
    private List<SomeTypeBean.ResultBean.TypeModelBean> feeTypeList;
    private TitleBar myBar;
    private Button getReimbursementTypeBT;
    private  ListView logListView;
    private  ListView billListView;
    private ReimbursementSubmitBean mySubmitBean;
    /**
     * Parallel to the manual rows: slot 0 is the attachment grid and slot i+1 is row i's images.
     * Each new inner list starts with a single "添加" placeholder, and uploads insert before the
     * last item so the placeholder stays at the end.
     */
    private ArrayList<ArrayList<ImgActionBean>> sumImgList;
    /**
     * Routes asynchronous results. 999 means the attachment grid and 1000+i means manual row i.
     * Subtracting 999 gives the sumImgList slot and subtracting 1000 gives the row index, so row 2
     * is tag 1002, slot 3 and row 2.
     */
    private int currentViewTag;
    /**
     * Grid that nexviewHeightChange resizes after an upload or image removal. It is nulled when a
     * row is deleted because the views shift.
     */
    private RecyclerView currentRecycleView;
    private TextView moneySum;
    private TreeNoLeavebean depOrEmpBean;
    /**
     * Department id of the applicant, taken from the stored login departments. Submission is
     * refused until it is set.
     */
    private String departId;
    /**
     * Sum of manual rows and invoices, written by getSumOfMoney only when the total label changes,
     * and sent as actualAmount.
     */
    private String orderMoney;
    /**
     * Sum of the advance amounts of the selected trips, written by getFinalSum and sent as
     * advanceAmount.
     */
    private String otherMoney;
    private String departName;
    /**
     * Multipart upload endpoint used by uploadImg for both attachment images and invoice photos.
     */
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/upload";
    private ReTRavelListBean reTRavelListBean;
    /**
     * Positions into reTRavelListBean's records for the trips chosen in the popup. The travel
     * list, the advance sum and dtoList all index records through it.
     */
    private List<Integer> retravel_nubList;
    private BaseAdapter retravel_baseAdapter;
    private CustomFullScreenPopup.PopuViewOnClcokListener listener;
    private List<ReTRavelListBean.ResultBean.RecordsBean> selectTravelBeans;
    private BasePopupView loadView;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    /**
     * Set just before launching SelectFromAllDepartActivity, so that the shared request code 102
     * can tell a department result (1) from an approver result (2).
     */
    private int selectTreeType;
    /**
     * Department used for the approval chain, fee types and orgId when isCross is "2"; it stays
     * empty until a department is picked.
     */
    private String crossDepartId = "";
    private String theOrgCode;
    /**
     * Read by the department picker callback to decide whether to resume submission.
     */
    boolean isConinueSubmit = false;
    /**
     * "1" keeps approval inside the applicant's department and "2" requires cross-department
     * approval. It is mirrored into mySubmitBean by the radio group.
     */
    private String isCross = "1";
    /**
     * Set from the approver-and-cc response, which reports whether an approval rule exists for the
     * department. Submission is blocked while it is false.
     */
    private boolean hasRule = false;
    /**
     * Path and kind of the image waiting to be uploaded, read by mHandler after pressimg finishes.
     * The kind is "bill" for an invoice photo and "" for an ordinary image.
     */
    private String inFlagimgPath;
    private String inFlageTag = "";
    private UserBankInfoListBean bankInfoListBean;
    private String bankStr = "";
    private ReimbursementHistoryBean reimbursementHistoryBean;
    private String reimbursementHistoryStr;
    private ListView reimbursementHistoryListview;
    /**
     * While true, the amount watchers in the manual rows ignore edits, so refreshes made while an
     * invoice is being read do not rewrite row amounts. Adding or removing a row or invoice resets
     * it.
     */
    private boolean isReadingInvoice = false;
    /**
     * When it holds "select", the fee type picker is choosing a type for a new invoice rather than
     * for a row. After the choice it holds the chosen value until the OCR request ends, and is
     * then cleared.
     */
    private String zzFpBillFeeType = "";
    /**
     * Keyword for the history search, URL-encoded into the history request.
     */
    private String searchStr = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_reimbursement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logListView = findViewById(R.id.initiate_reimabirsement_log_list);
        billListView = findViewById(R.id.initiate_reimabirsement_bill_list);
        // These defaults must exist before the adapters below read the bean: not cross-department,
        // pay way "1", and empty row and invoice lists.
        mySubmitBean = new ReimbursementSubmitBean();
        mySubmitBean.setIsCross("1");
        mySubmitBean.setPayWay("1");
        mySubmitBean.setDingErBillList(new ArrayList<>());
        mySubmitBean.setZzFpBillList(new ArrayList<>());
        addAprovelMemberBeanList = new ArrayList<>();
        sumImgList = new ArrayList<>();
        // The attachment list and its "添加" placeholder must be in slot 0 before setAennexList
        // reads sumImgList.get(0).
        ArrayList<ImgActionBean> aennexImgList = new ArrayList<>();
        selectTravelBeans = new ArrayList<>();
        retravel_nubList = new ArrayList<>();
        ImgActionBean imgActionBean = new ImgActionBean();
        imgActionBean.name = "添加";
        imgActionBean.url = "";
        aennexImgList.add(imgActionBean);
        sumImgList.add(aennexImgList);
        // One loading popup is reused by every upload through showLoadingView and
        // dismissPopupView.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        setAennexList();
        myBar = findViewById(R.id.xh_actionbar); //设置标题
        myBar.setTitle("报销申请");
        myBar.setRightTitle("当前部门");
        myBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // Back first closes the history overlay if it is showing, and only finishes the
                // activity when the overlay is hidden.
                if (findViewById(R.id.initate_reimbursement_history_lyt).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.initate_reimbursement_history_lyt).setVisibility(View.GONE);
                } else {
                    finish();

                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // The right title shows the current department. Tapping it re-runs department
                // selection, but only when the history overlay is hidden.
                if (findViewById(R.id.initate_reimbursement_history_lyt).getVisibility() == View.GONE) {
                    getApprovelDepartid();
                }
            }
        });
        // Both adapters are built once here and are later refreshed through notifyDataSetChanged
        // when rows are added or removed.
        setMyLogList();
        setBillList();
        TextView addTravelBT = findViewById(R.id.initiate_reimabirsement_add_travel_right);
        addTravelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTravelInfo();
            }
        });
        moneySum = findViewById(R.id.initate_reimbursement_sum_text);
        getReimbursementTypeBT = findViewById(R.id.initate_reimbursement_select_type_bt);
        getReimbursementTypeBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getApprovelDepartid();
            }
        });
        RadioGroup isCrossGroup = findViewById(R.id.reimbusement_is_depart_group);
        isCrossGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.reimbursement_log_is_depart:
                        // Cross-department mode shows the department and approver pickers. submit
                        // later reads auditors[0] as the approver chosen by hand.
                        isCross = "2";
                        mySubmitBean.setIsCross(isCross);
                        setSelectDepartView(true);
                        break;
                    case R.id.reimbursement_log_not_depart:
                        isCross = "1";
                        mySubmitBean.setIsCross(isCross);
                        // Going back to same-department approval drops the approver that
                        // updateAprovelMember prepended, then empties the holder list. Because the
                        // list is then empty, the updateAprovelMember(2) call inside
                        // setSelectDepartView does not remove a second auditor.
                        if (addAprovelMemberBeanList.size() > 0) {
                            auditorsAndCcsList.getAuditors().remove(0);
                            addAprovelMemberBeanList.remove(0);

                        }
                        setSelectDepartView(false);
                        break;
                }
            }
        });
        Button selectDepartBt = findViewById(R.id.reimbursement_select_depart_bt);
        selectDepartBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDepart();
            }
        });
        TextView addBillBt = findViewById(R.id.initiate_reimabirsement_add_bill);
        addBillBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The "select" marker makes selctTypeAction open the invoice source dialog after a
                // fee type is chosen, instead of writing the type into a manual row.
                zzFpBillFeeType = "select";
                getSomeType(selectDepartBt, "fee_type");
            }
        });
        YoYo.with(Techniques.FlipInX)
                .duration(3000)
                .repeat(0)
                .playOn(addBillBt);
        EditText reson_et = findViewById(R.id.initate_reimbursement_reson_et);
        reson_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text is stored, so clearing the field leaves the last non-empty
                // reason in the bean.
                if (s.length() > 0) {
                    mySubmitBean.setReasons(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        Button loadlogBt = findViewById(R.id.initiate_reimabirsement_add_log_bt);
        loadlogBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addLogAction();
            }
        });
        YoYo.with(Techniques.FlipInX)
                .duration(3000)
                .repeat(0)
                .playOn(loadlogBt);
        ImageView addLogImg = findViewById(R.id.initiate_reimabirsement_add_log_img);
        addLogImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addLogAction();
            }
        });
        Button select_pay_type_Bt = findViewById(R.id.initate_reimbursement_payment_bt);
        // The default pay type is cash, and setPayViewHid reads this text to hide the branch and
        // account fields.
        select_pay_type_Bt.setText("现金");
        setPayViewHid(select_pay_type_Bt);
        select_pay_type_Bt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getSomeType(select_pay_type_Bt, "collect_method");
            }
        });
        // Resolves the department at startup. A single department also triggers the approver fetch
        // at once.
        getApprovelDepartid();
        Button subMinBT = (Button) findViewById(R.id.initate_reimbursement_footview).findViewById(R.id.mine_approvel_footview_submin_bt);
        subMinBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Image paths are copied into the manual rows before the request is built.
                getSumImg();
                getSubMitAction();
            }
        });
        getBankInfo();
        // false builds the travel adapter and click listener once; later refreshes pass true.
        setListInfo(false);
        Button getHistoryBt = findViewById(R.id.initate_reimbursement_show_history);
        getHistoryBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getReimbursementHistoryListInfo();

            }
        });
        Button selectAprovelBt = findViewById(R.id.reimbursement_select_aprovel_bt);
        selectAprovelBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The approver tree is opened in multi-select mode, but onActivityResult uses only
                // the first returned entry.
                selectTreeType = 2;//1为选择审批部门，2为选择审批人
                Intent myIntent = new Intent(InitiateReimbursementActivity.this, SelectFromAllDepartActivity.class);//跳转选择部门
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type", "dept_emp");
                bundle.putCharSequence("isFromeActivity", "yes");
                bundle.putCharSequence("singleSelect", "no");//是否单选（yes为单选，no为多选）
                bundle.putCharSequence("treeId", "");
                myIntent.putExtras(bundle);
                startActivityForResult(myIntent, 102);
            }
        });
    }

    /**
     * Loads the user's saved bank cards. It keeps the raw JSON for the history popup and the
     * parsed list for prefilling, then wires and prefills the bank fields.
     */
    private void getBankInfo() {
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/person/bankList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String message) {//请求成功
                String jsonstr = result.toString();//服务器返回的json字符串
                Gson gson = new Gson();
                bankStr = jsonstr;
                bankInfoListBean = gson.fromJson(jsonstr, UserBankInfoListBean.class);
                int sum = bankInfoListBean.getResult().size();
                setMyBankView();
            }

            @Override
            public void onFailed(String errorType, String errorInfo) {//请求失败
            }
        });
    }

    /**
     * Fetches the user's completed trips and opens the selection popup once they are parsed.
     * Failures are ignored.
     */
    private void getTravelInfo() {
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/trip/getCompleteList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String message) {//请求成功
                String jsonstr = result.toString();//服务器返回的json字符串
                Log.d("Get_Re_trvel_list", jsonstr);
                Gson gson = new Gson();
                reTRavelListBean = gson.fromJson(jsonstr, ReTRavelListBean.class);
                Log.d("Get_Re_trvel_list", "" + reTRavelListBean.getResult().getRecords().size());
                showRavelPopView();
            }

            @Override
            public void onFailed(String errorType, String errorInfo) {//请求失败

            }
        });
    }

    /**
     * Shows the trip popup under the type button, with the current selection passed in. The
     * callback replaces both the chosen records and the index list, then refreshes the list and
     * the totals.
     */
    private void showRavelPopView() {
        ReTravelListPopView.ReTravelListPopViewOnClcokListener listener = new ReTravelListPopView.ReTravelListPopViewOnClcokListener() {
            @Override
            public void clockAt(List<ReTRavelListBean.ResultBean.RecordsBean> SelectRecords, List<Integer> nubList) {
                Log.d("searchB=getItemTypeText", "" + SelectRecords.size());
                selectTravelBeans = SelectRecords;
                retravel_nubList = nubList;
                setListInfo(true);
            }
        };
        ReTravelListPopView myReTrvelList = new ReTravelListPopView(this, reTRavelListBean, retravel_nubList);
        myReTrvelList.setOnClockListener(listener);//事件监听接口
        new XPopup.Builder(this).atView(getReimbursementTypeBT).asCustom(myReTrvelList).show();

    }

    /**
     * Shows the selected trips. With isNeedAction false it creates the adapter and the click
     * handler; with true it only refreshes, so the first call must be the false one, which
     * onCreate makes.
     */
    private void setListInfo(boolean isNeedAction) {
        ListView reTavelList = findViewById(R.id.initiate_reimabirsement_travel_list);
        if (!isNeedAction) {
            retravel_baseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    // One row per selected trip index, not per fetched record.
                    return retravel_nubList.size();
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
                    // The row's record is found through the stored index, so the list depends on
                    // reTRavelListBean having been fetched.
                    ReTRavelListBean.ResultBean.RecordsBean record = reTRavelListBean.getResult().getRecords().get(retravel_nubList.get(position));
                    View myView = LayoutInflater.from(getApplication()).inflate(R.layout.retravel_list_item, null);
                    ImageView selectImg = myView.findViewById(R.id.retravel_select_img);
                    if (retravel_nubList.contains(position)) {
                        Glide.with(getApplication())
                                .load(R.drawable.ic_select_on)
                                .into(selectImg);
                    } else {
                        Glide.with(getApplication())
                                .load(R.drawable.ic_select_off)
                                .into(selectImg);
                    }
                    TextView adressTextView = myView.findViewById(R.id.retravel_adress);
                    TextView timeTextView = myView.findViewById(R.id.retravel_time);
                    TextView moneyTextView = myView.findViewById(R.id.retravel_money);
                    TextView remarkTextView = myView.findViewById(R.id.retravel_remark);
                    adressTextView.setText(record.getPlaceTrip());
                    timeTextView.setText(record.getBeginDate() + "至" + record.getEndDate() + "共计：" + record.getDays() + "天");
                    moneyTextView.setText(record.getAdvanceAmount() + "元");
                    remarkTextView.setText(record.getOriginIncident());
                    return myView;
                }
            };
            reTavelList.setAdapter(retravel_baseAdapter);
            // A tap updates the index list, then redraws and recomputes every total through
            // getSumOfMoney.
            reTavelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (retravel_nubList.contains(position)) {
                        retravel_nubList.remove(position);
                    } else {
                        retravel_nubList.add(position);
                    }
                    retravel_baseAdapter.notifyDataSetChanged();
                    getSumOfMoney();
                }
            });
        } else {
            retravel_baseAdapter.notifyDataSetChanged();
            getSumOfMoney();
        }

    }

    /**
     * Adds the advance amounts of the selected trips one by one through the string money helpers.
     * For example, 0.0 and "120.50" give 120.5, and a second trip of "80" brings it to 200.5. The
     * sum is stored as otherMoney and merged into the displayed total with strDesStrWithMoney. The
     * approver chain is then reloaded with the new total as its condition, since the chain can
     * depend on the amount.
     */
    private void getFinalSum() {
        double sum = 0.00;
        for (int i = 0; i < retravel_nubList.size(); i++) {
            ReTRavelListBean.ResultBean.RecordsBean record = reTRavelListBean.getResult().getRecords().get(retravel_nubList.get(i));
            String sumStr = "" + sum;
            String finalStr = MyXHViewHelper.strAddstrWithMoney(sumStr, record.getAdvanceAmount());
            sum = MyXHViewHelper.stringToDoubleM(finalStr);
        }
        otherMoney = "" + sum;
        String oldMoney = moneySum.getText().toString();
        String newMoney = MyXHViewHelper.strDesStrWithMoney(oldMoney, "" + sum);
        moneySum.setText(newMoney);
        get_Approver_Copy_person_list(mySubmitBean.getIsCross(), moneySum.getText().toString());
    }

    /**
     * Builds one entry per selected trip, pairing the record id with relatedType "1", for the
     * request's dtoList.
     */
    private List addTravelAction() {
        List<HashMap<String, String>> dtoList = new ArrayList<>();
        for (int i = 0; i < retravel_nubList.size(); i++) {
            ReTRavelListBean.ResultBean.RecordsBean record = reTRavelListBean.getResult().getRecords().get(retravel_nubList.get(i));
            HashMap<String, String> myMap = new HashMap<>();
            myMap.put("relatedId", record.getId());
            myMap.put("relatedType", "1");
            dtoList.add(myMap);


        }
        return dtoList;
    }

    private void getReimbursementHistoryListInfo() {
        // Requests the whole history as one page of up to 10000 records, filtered by the encoded
        // keyword. The overlay is only opened or rebuilt when at least one record comes back.
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/reimbursement/history?pageNo=1&pageSize=10000&keyword=" + Uri.encode(searchStr);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String message) {//请求成功
                String jsonstr = result.toString();//服务器返回的json字符串
                Gson gson = new Gson();
                reimbursementHistoryStr = jsonstr;
                reimbursementHistoryBean = gson.fromJson(jsonstr, ReimbursementHistoryBean.class);
                if (reimbursementHistoryBean.getResult().getRecords().size() > 0) {
                    setReimbursementHistoryView();
                }

            }

            @Override
            public void onFailed(String errorType, String errorInfo) {//请求失败
            }
        });
    }

    /**
     * Hiding resets both picker labels, clears the org code and the custom approver list, and
     * rebuilds the auditor view with tag 2 so the approver added by hand is taken out.
     */
    private void setSelectDepartView(Boolean isShow) {
        ConstraintLayout departView = findViewById(R.id.reimbursement_select_depart_lyt);
        ConstraintLayout aprovelView = findViewById(R.id.reimbursement_select_aprovel_lyt);
        if (isShow) {
            departView.setVisibility(View.VISIBLE);
            aprovelView.setVisibility(View.VISIBLE);
        } else {
            Button departBt = findViewById(R.id.reimbursement_select_depart_bt);
            departBt.setText("请选择");
            departBt = findViewById(R.id.reimbursement_select_aprovel_bt);
            departBt.setText("请选择");
            mySubmitBean.setOrgCode("");
            mySubmitBean.setCustomSperList(new ArrayList<>());
            departView.setVisibility(View.GONE);
            aprovelView.setVisibility(View.GONE);
            Log.e("setAuditorList", "----gone");
            updateAprovelMember(2);
        }
    }

    private void selectDepart() {
        // Marks the result as a department choice before launching the single-select department
        // tree with request code 102.
        selectTreeType = 1;
        Intent myIntent = new Intent(getApplication(), SelectFromAllDepartActivity.class);//跳转选择部门
        Bundle bundle = new Bundle();
        bundle.putCharSequence("type", "dept_tree");
        bundle.putCharSequence("isFromeActivity", "yes");
        bundle.putCharSequence("singleSelect", "yes");//是否单选（yes为单选，no为多选）
        bundle.putCharSequence("treeId", "870674eaa71d485098ebffb63ed38610");
        myIntent.putExtras(bundle);
        startActivityForResult(myIntent, 102);
    }

    private void getSubMitAction() {
        HashMap<String, Object> params = new HashMap<>();
        // Submission first needs a department. If none is set, it re-prompts and stops here.
        if (departId == null || departId.equals("")) {
            getApprovelDepartid();
            return;
        }
        // In cross mode a hand-picked approver is required before anything else is checked.
        if (isCross.equals("2") && addAprovelMemberBeanList.size() < 1) {
            Toast.makeText(this, "请选择跨部门审批的本部门审批人", Toast.LENGTH_LONG).show();
            return;
        }
        if (!hasRule) {
            Toast.makeText(getApplication(), "请联系管理员配置规则", Toast.LENGTH_SHORT).show();
            return;
        }
        // The org id comes from the applicant's department in same-department mode and from the
        // picked department in cross mode.
        String departidStr = mySubmitBean.getIsCross().equals("1") ? departId : crossDepartId;
        // Slot 0 holds the attachments, and they are joined into one filePath string.
        if (sumImgList.get(0).size() > 0) {
            params.put("filePath", MyXHViewHelper.getSumImgString(sumImgList.get(0)));
        }
        EditText remarkEt = findViewById(R.id.initate_reimbursement_remark_et);
        String remark = remarkEt.getText().toString();
        if (remark == null || remark.equals("")) {
            remark = "";
        }
        if (isCross.equals("2")) {
            if (addAprovelMemberBeanList.size() < 1) {
                Toast.makeText(this, "请选择跨部门审批的部门领导", Toast.LENGTH_LONG).show();
                return;
            } else {
                // The custom approver is read from auditors[0], where updateAprovelMember placed
                // the hand-picked approver.
                List<Map<String, String>> customSperList = new ArrayList<>();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("approvalWay", "0");
                hashMap.put("realName", auditorsAndCcsList.getAuditors().get(0).getRealname());
                hashMap.put("userId", auditorsAndCcsList.getAuditors().get(0).getUserId());
                customSperList.add(hashMap);
                params.put("customSperList", customSperList);
            }
        }
        params.put("actualAmount", orderMoney);
        params.put("advanceAmount", otherMoney);
        params.put("dtoList", addTravelAction());
        params.put("orgId", departidStr);
        params.put("category", mySubmitBean.getCategory());
        params.put("reasons", mySubmitBean.getReasons());
        // The total is read from the label that getSumOfMoney and getFinalSum keep up to date, and
        // its uppercase money text is derived from the same string.
        params.put("totalAmount", moneySum.getText());
        params.put("totalAmountText", MyXHViewHelper.digitUppercase(moneySum.getText().toString()));
        params.put("isCross", mySubmitBean.getIsCross());
        params.put("payWay", mySubmitBean.getPayWay());
        params.put("departId", isCross.equals("1") ? departId : crossDepartId);
        params.put("remark", remark);
        Boolean isShow = true;
        List<HashMap<String, Object>> logInfo = new ArrayList<>();
        // Starts at 1 because sumImgList slot 0 is the attachments, so manual row 0 takes its
        // images from slot 1.
        int sumIndex = 1;
        for (ReimbursementSubmitBean.DingErBillListBean myLog : mySubmitBean.getDingErBillList()) {
            // Any row without a fee type or with a zero amount blocks the send. The check runs
            // over every row before the toast below is shown.
            if (myLog.getFeeType() == null || myLog.getFeeType().equals("")) {
                isShow = false;
            }
            if (myLog.getAmount() == 0) {
                isShow = false;
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("feeType", myLog.getFeeType());
            hashMap.put("occurrenceTime", myLog.getOccurrenceTime());
            hashMap.put("amount", myLog.getAmount());
            hashMap.put("amountText", myLog.getAmountText());
            hashMap.put("filePath", MyXHViewHelper.getSumImgString(sumImgList.get(sumIndex)));
            hashMap.put("remark", myLog.getRemark());
            logInfo.add(hashMap);
            sumIndex++;
        }
        List<HashMap<String, Object>> zzFpBillList = new ArrayList<>();
        // Each invoice is flattened into plain maps: its commodity lines, the OCR invoice fields,
        // the stored upload path and the fee type chosen before capture.
        for (ReimbursementSubmitBean.ZzFpBillListBean myBill : mySubmitBean.getZzFpBillList()) {
            HashMap<String, Object> hashMap = new HashMap<>();
            List<HashMap<String, String>> commodityList = new ArrayList<>();
            for (ReimbursementSubmitBean.ZzFpBillListBean.CommodityBean commodity : myBill.getCommodity()) {
                HashMap<String, String> comHashMap = new HashMap<>();
                comHashMap.put("commodityAmount", commodity.getCommodityAmount());
                comHashMap.put("commodityName", commodity.getCommodityName());
                comHashMap.put("commodityNum", commodity.getCommodityNum());
                comHashMap.put("commodityPrice", commodity.getCommodityPrice());
                comHashMap.put("commodityTax", commodity.getCommodityTax());
                comHashMap.put("commodityTaxRate", commodity.getCommodityTaxRate());
                comHashMap.put("commodityType", commodity.getCommodityType());
                comHashMap.put("commodityUnit", commodity.getCommodityUnit());
                commodityList.add(comHashMap);
            }
            hashMap.put("commodity", commodityList);
            HashMap<String, String> invoiceDataList = new HashMap<>();
            invoiceDataList.put("amountInFiguers", myBill.getInvoiceData().getAmountInFiguers());
            invoiceDataList.put("amountInWords", myBill.getInvoiceData().getAmountInWords());
            invoiceDataList.put("invoiceCode", myBill.getInvoiceData().getInvoiceCode());
            invoiceDataList.put("invoiceDate", myBill.getInvoiceData().getInvoiceDate());
            invoiceDataList.put("invoiceNum", myBill.getInvoiceData().getInvoiceNum());
            invoiceDataList.put("invoiceTypeOrg", myBill.getInvoiceData().getInvoiceTypeOrg());
            invoiceDataList.put("purchaserAddress", myBill.getInvoiceData().getPurchaserAddress());
            invoiceDataList.put("purchaserBank", myBill.getInvoiceData().getPurchaserBank());
            invoiceDataList.put("purchaserName", myBill.getInvoiceData().getPurchaserName());
            invoiceDataList.put("purchaserRegisterNum", myBill.getInvoiceData().getPurchaserRegisterNum());
            invoiceDataList.put("remarks", myBill.getInvoiceData().getRemarks());
            invoiceDataList.put("sellerAddress", myBill.getInvoiceData().getSellerAddress());
            invoiceDataList.put("sellerBank", myBill.getInvoiceData().getSellerBank());
            invoiceDataList.put("sellerName", myBill.getInvoiceData().getSellerName());
            invoiceDataList.put("sellerRegisterNum", myBill.getInvoiceData().getSellerRegisterNum());
            invoiceDataList.put("totalAmount", myBill.getInvoiceData().getTotalAmount());
            invoiceDataList.put("totalTax", myBill.getInvoiceData().getTotalTax());
            hashMap.put("invoiceData", invoiceDataList);
            hashMap.put("filePath", myBill.getFilePath());
            hashMap.put("feeType", myBill.getFeeType());
            zzFpBillList.add(hashMap);
        }
        if (!isShow) {
            Toast.makeText(this, "请选择费用类型并填写金额", Toast.LENGTH_LONG).show();
            return;
        }
        params.put("dingErBillList", logInfo);
        params.put("zzFpBillList", zzFpBillList);
        // billNum counts invoices plus manual rows; 2 invoices and 3 rows give 5.
        params.put("billNum", mySubmitBean.getZzFpBillList().size() + mySubmitBean.getDingErBillList().size());
        HashMap<String, Object> bankInfo = new HashMap<>();
        params.put("payWay", mySubmitBean.getPayWay());
        params.put("bankName", mySubmitBean.getBankName());
        params.put("bankBranchName", mySubmitBean.getBankBranchName());
        params.put("bankAccount", mySubmitBean.getBankAccount());
        // org.json converts the nested maps and lists into one JSON object for the request body.
        String data = new JSONObject(params).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), data);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/reimbursement/newApply", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String message) {//请求成功
                Gson gson = new Gson();
                Log.d("Regist_submit_URL", result.toString());
                BaseNetWorkBean base = gson.fromJson(result.toString(), BaseNetWorkBean.class);
                // Success closes the form. A refusal shows the server's message, and a network
                // failure leaves the form as it is.
                if (base.isSuccess()) {
                    Toast.makeText(InitiateReimbursementActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(InitiateReimbursementActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String errorType, String errorInfo) {//请求失败
            }
        });

    }

    private void getApprovelDepartid() {
        // The departments come from the login JSON cached in SharedPreferences under "loginBean".
        SharedPreferences sp = getSharedPreferences("loginBean", MODE_PRIVATE);
        String loginBeanStr = sp.getString("loginBean", null);
        Gson gson = new Gson();
        MyLoginInfo myBean = gson.fromJson(loginBeanStr, MyLoginInfo.class);
        List<MyLoginInfo.ResultBean.DepartsBean> myDeparts = myBean.getResult().getDeparts();
        // With exactly one department there is no picker: it is applied directly and the approver
        // chain is fetched with no condition.
        if (myDeparts.size() == 1) {
            departId = myDeparts.get(0).getId();
            myBar.setRightTitle(myDeparts.get(0).getDepartName());
            get_Approver_Copy_person_list(isCross, "");
            return;
        }
        List<String> departListStr = new ArrayList<>();
        for (MyLoginInfo.ResultBean.DepartsBean departNamestr : myBean.getResult().getDeparts()) {
            String departStr = departNamestr.getDepartName();
            departListStr.add(departStr);
        }
        // With several departments the user picks one, and options1 indexes the same list the
        // names were built from.
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                departId = myDeparts.get(options1).getId();
                myBar.setRightTitle(myDeparts.get(options1).getDepartName());
                Log.d("departId", departId);
                // Only a non-empty id updates the type button and reloads the approver chain.
                if (!departId.equals("")) {
                    getReimbursementTypeBT.setText(myDeparts.get(options1).getDepartName());
                    get_Approver_Copy_person_list(isCross, "");
                }
                if (departId.equals("") && isConinueSubmit) {
                    getSubMitAction();
                }
            }
        }).build();
        pvOptions.setPicker(departListStr);
        pvOptions.setTitleText("请选择您的部门");
        pvOptions.show();
    }

    /**
     * Opens a full-screen list of saved cards built from the raw bank JSON. The chosen index is
     * applied after a fresh fetch.
     */
    private void showBankInfoHistory(View view) {
        listener = new CustomFullScreenPopup.PopuViewOnClcokListener() {
            @Override
            public void clockAt(final int index) {
                Log.d("CustomFullScreenPopup", "" + index);
                afterGetBankInfo(index);

            }
        };

        CustomFullScreenPopup cntentView = new CustomFullScreenPopup(this, bankStr, "bank");
        cntentView.setOnClockListener(listener);
        new XPopup.Builder(this).atView(view)
                .asCustom(cntentView)
                .show(); // 操作弹窗

    }

    /**
     * Fetches the card list again before applying the chosen index, so the index is read against
     * the latest list.
     */
    private void afterGetBankInfo(int indexx) {
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/person/bankList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String message) {//请求成功
                String jsonstr = result.toString();//服务器返回的json字符串
                Gson gson = new Gson();
                bankStr = jsonstr;
                bankInfoListBean = gson.fromJson(jsonstr, UserBankInfoListBean.class);
                int sum = bankInfoListBean.getResult().size();
                afterSelectbankCard(indexx);

            }

            @Override
            public void onFailed(String errorType, String errorInfo) {//请求失败
            }
        });

    }

    /**
     * Fills the three bank fields from entry index. The bean is also set directly because the
     * field watchers skip empty text.
     */
    private void afterSelectbankCard(int index) {
        View myBankInfo = findViewById(R.id.initiate_reimabirsement_add_bank_card_infoview);
        EditText bank_et = myBankInfo.findViewById(R.id.add_bank_card_root_bank);
        bank_et.setText(bankInfoListBean.getResult().get(index).getBankName());

        EditText bank_branch_et = myBankInfo.findViewById(R.id.add_bank_card_branch_bank);
        bank_branch_et.setText(bankInfoListBean.getResult().get(index).getBankBranchName());

        EditText bank_nu_et = myBankInfo.findViewById(R.id.add_bank_card_nb);
        bank_nu_et.setText(bankInfoListBean.getResult().get(index).getBankAccount());
        mySubmitBean.setBankAccount(bankInfoListBean.getResult().get(index).getBankAccount());
        mySubmitBean.setBankBranchName(bankInfoListBean.getResult().get(index).getBankBranchName());
        mySubmitBean.setBankName(bankInfoListBean.getResult().get(index).getBankName());
    }

    /**
     * Runs after each successful bank fetch and attaches watchers that copy non-empty edits into
     * the bean.
     */
    private void setMyBankView() {
        final View myBankInfo = findViewById(R.id.initiate_reimabirsement_add_bank_card_infoview);
        EditText bank_et = myBankInfo.findViewById(R.id.add_bank_card_root_bank);
        bank_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mySubmitBean.setBankName(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        TextView bank_history = findViewById(R.id.add_bank_card_root_bank_history);
        bank_history.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showBankInfoHistory(myBankInfo);
            }
        });
        EditText bank_branch_et = myBankInfo.findViewById(R.id.add_bank_card_branch_bank);
        bank_branch_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mySubmitBean.setBankBranchName(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        EditText bank_nu_et = myBankInfo.findViewById(R.id.add_bank_card_nb);
        bank_nu_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mySubmitBean.setBankAccount(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // When at least one card is saved, the first one prefills the form.
        if (bankInfoListBean.getResult().size() > 0) {
            bank_et.setText(bankInfoListBean.getResult().get(0).getBankName());
            bank_branch_et.setText(bankInfoListBean.getResult().get(0).getBankBranchName());
            bank_nu_et.setText(bankInfoListBean.getResult().get(0).getBankAccount());
            mySubmitBean.setBankAccount(bankInfoListBean.getResult().get(0).getBankAccount());
            mySubmitBean.setBankBranchName(bankInfoListBean.getResult().get(0).getBankBranchName());
            mySubmitBean.setBankName(bankInfoListBean.getResult().get(0).getBankName());
        }
    }

    /**
     * Turns the row's stored fee type value into its title by scanning feeTypeList. If nothing
     * matches, the button keeps its current text. It needs feeTypeList to be loaded and the row's
     * fee type to be non-null, which the caller checks.
     */
    private void getMyFeeTitle(int index, Button mybt) {
        for (SomeTypeBean.ResultBean.TypeModelBean mytype : feeTypeList) {
            if (mySubmitBean.getDingErBillList().get(index).getFeeType().equals(mytype.getValue())) {
                mybt.setText(mytype.getTitle());
            }
        }
    }

    /**
     * Builds the invoice list. Each item is inflated fresh and shows buyer and seller, a delete
     * control, an edit link and a nested list of commodity lines.
     */
    private void setBillList() {
        billListAdapter = new BaseAdapter() {


            @Override
            public int getCount() {
                return mySubmitBean.getZzFpBillList().size();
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
                View view = null;
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reimbursement_bill_list_item, parent, false);
                Log.d("setBillList", mySubmitBean.getZzFpBillList().size() + "");
                ImageView cancelImg = view.findViewById(R.id.bill_item_cancel_img);
                cancelImg.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The delete control removes the invoice by its adapter position.
                        deleteBillAction(position);
                    }
                });
                TextView compant_name_tx = view.findViewById(R.id.bill_item_first_name);
                TextView by_compant_name_tx = view.findViewById(R.id.bill_item_second_name);
                compant_name_tx.setText(mySubmitBean.getZzFpBillList().get(position).getInvoiceData().getPurchaserName());
                by_compant_name_tx.setText(mySubmitBean.getZzFpBillList().get(position).getInvoiceData().getSellerName());
                ListView my_commodity_list = view.findViewById(R.id.bill_item_commodity_list);
                my_commodity_list.setFocusable(false);
                TextView change_bill_info = view.findViewById(R.id.bill_item_change_bill_info);
                TextView sumMoney = view.findViewById(R.id.bill_item_bill_sum);
                sumMoney.setText("含税总金额:" + mySubmitBean.getZzFpBillList().get(position).getInvoiceData().getAmountInFiguers());
                change_bill_info.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.d("bill_clock", mySubmitBean.getZzFpBillList().size() + "");
                        // Editing sends the invoice as JSON with its index as a string under
                        // request code 555. onActivityResult writes the returned invoice back into
                        // that slot.
                        Intent myIntent = new Intent(getApplication(), ReimbBillChangeSaveActivity.class);
                        Gson gson = new Gson();
                        String jsonstr = gson.toJson(mySubmitBean.getZzFpBillList().get(position), ReimbursementSubmitBean.ZzFpBillListBean.class);
                        Bundle bundle = new Bundle();
                        Log.e("billDetail", jsonstr);
                        bundle.putCharSequence("billDetail", jsonstr);
                        bundle.putCharSequence("index", position+"");
                        myIntent.putExtras(bundle);
                        startActivityForResult(myIntent, 555);
                    }
                });
                ListView commodityList = view.findViewById(R.id.bill_item_commodity_list);
                commodityList.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return mySubmitBean.getZzFpBillList().get(position).getCommodity().size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    // The nested rows are indexed by positionn; position still refers to the
                    // invoice in the outer list.
                    @Override
                    public View getView(int positionn, View convertView, ViewGroup parent) {
                        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reimbursement_bill_commondity_item, parent, false);
                        TextView nameTx = view.findViewById(R.id.reimbursement_bill_commondity_item_title);
                        TextView contentTx = view.findViewById(R.id.reimbursement_bill_commondity_item_content);
                        nameTx.setText(mySubmitBean.getZzFpBillList().get(position).getCommodity().get(positionn).getCommodityName());
                        contentTx.setText(mySubmitBean.getZzFpBillList().get(position).getCommodity().get(positionn).getCommodityAmount());
                        return view;
                    }
                });
                // The nested list gets 22dp per commodity line, so 3 lines give 66dp, because it
                // sits inside another list.
                MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(getApplicationContext(), 22) * mySubmitBean.getZzFpBillList().get(position).getCommodity().size(), commodityList);
                return view;
            }
        };
        billListView.setAdapter(billListAdapter);
        MyXHViewHelper.setListViewHeightAuto(mySubmitBean.getZzFpBillList().size(), billListAdapter, billListView);
    }

    /**
     * Builds the manual expense rows. Each row has an image grid backed by sumImgList slot i+1, a
     * fee type picker, a date picker, an amount field with uppercase text, and a remark.
     */
    private void setMyLogList() {
        logListAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // Row count is the number of image slots minus the attachment slot; for example, 3
                // slots mean 2 rows.
                return sumImgList.size() - 1;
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
                View view = null;
                // Views can be reused, so every listener below is rebound for the current
                // position.
                if (convertView == null) {
                    view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.initiate_reimbursment_log_list_item, parent, false);
                } else {
                    view = convertView;
                }
                final int index = position;
                DingErBillListBean myBean = mySubmitBean.getDingErBillList().get(position);
                final RecyclerView myRecycle = view.findViewById(R.id.initiate_reimbursment_log_item_recycleview);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                TextView aennexTitle = view.findViewById(R.id.textView275);
                aennexTitle.setText("    非增值发票（" + (position + 1) + "）");
                myRecycle.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                final AennexListAdapter adapter = new AennexListAdapter(getApplicationContext(), sumImgList.get(position + 1), "3", 3);
                myRecycle.setAdapter(adapter);
                // The tag follows the 1000+i scheme that currentViewTag uses.
                myRecycle.setTag(position + 1000);//999为附件
                // A pool size of zero stops image cells being recycled, so each cell is drawn
                // fresh after a change.
                myRecycle.getRecycledViewPool().setMaxRecycledViews(0, 0);
                adapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int adNumb) {
                        currentViewTag = index + 1000;
                        currentRecycleView = myRecycle;
                        // The last cell is the "添加" placeholder, and only that one opens the image
                        // source dialog.
                        if (adNumb == sumImgList.get(index + 1).size() - 1) {
                            showAlertDialog();
                        } else {
                            Log.d("imgList_url", sumImgList.get(index + 1).get(adNumb).url);
                        }

                    }
                });
                // Removing an image sets the routing fields first, because nexviewHeightChange
                // resizes the grid through currentViewTag.
                adapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
                    @Override
                    public void onClick(int adNumb) {
                        Log.d("btclick_url", sumImgList.get(index + 1).get(adNumb).url);
                        currentRecycleView = myRecycle;
                        currentViewTag = index + 1000;
                        sumImgList.get(index + 1).remove(adNumb);
                        nexviewHeightChange(currentRecycleView);
                    }
                });

                Button mybt = (Button) view.findViewById(R.id.initiate_rembursment_log_list_item_delete_bt);
                mybt.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The tag is set before deletion, following the same pattern as the other
                        // row actions.
                        currentViewTag = index + 1000;
                        deleteLogAction(index);
                    }
                });
                Button feeTypeBt = view.findViewById(R.id.initate_reimbursement_log_item_select_typeBT);//非折扑
                if (feeTypeList != null) {
                    if (mySubmitBean.getDingErBillList().get(position).getFeeType() != null) {
                        getMyFeeTitle(position, feeTypeBt);
                    }
                }
                // currentViewTag must be set before the picker opens, because selctTypeAction
                // writes the chosen fee type into row currentViewTag - 1000.
                feeTypeBt.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        currentRecycleView = myRecycle;
                        currentViewTag = index + 1000;
                        getSomeType(feeTypeBt, "fee_type");
                    }
                });
                Button timeBt = view.findViewById(R.id.initate_reimbursement_log_item_select_timeBT);//非折扑时间改变
                if (mySubmitBean.getDingErBillList().get(position).getOccurrenceTime() != null) {
                    timeBt.setText(mySubmitBean.getDingErBillList().get(position).getOccurrenceTime());
                }
                // The date picker writes to row currentViewTag - 1000, so the tag is set first.
                timeBt.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        currentRecycleView = myRecycle;
                        currentViewTag = index + 1000;
                        selectTimeAction(timeBt, v);
                    }
                });
                final EditText sumEt = view.findViewById(R.id.reimbursment_log_sum_money_et);//非折扑金额改变
                TextView bigMoneyTx = view.findViewById(R.id.reimbursment_log_sum_big_tx);
                if (mySubmitBean.getDingErBillList().get(position).getAmountText() != null) {
                    bigMoneyTx.setText(mySubmitBean.getDingErBillList().get(position).getAmountText());
                }
                if (mySubmitBean.getDingErBillList().get(position).getAmount() != 0) {
                    sumEt.setText(mySubmitBean.getDingErBillList().get(position).getAmount() + "");
                }
                sumEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                MyXHViewHelper.setMoneyInputEdit(sumEt);
                sumEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Empty text is ignored, so clearing the field keeps the previous amount.
                        if (sumEt.getText().length() > 0) {
                            if (isReadingInvoice == true) {
                                return;
                            }
                            // The bounds check stops a watcher left on a reused view from writing
                            // past the end after rows are removed.
                            if (position + 1 <= mySubmitBean.getDingErBillList().size()) {
                                Log.d("mySubmitBean_money", mySubmitBean.getDingErBillList().get(position).getAmount() + "");
                                mySubmitBean.getDingErBillList().get(position).setAmount(MyXHViewHelper.stringToDoubleM(sumEt.getText().toString()));
                                getSumOfMoney();
                                // The uppercase money text is built from the same input, after the
                                // total has been recomputed.
                                bigMoneyTx.setText(MyXHViewHelper.digitUppercase(MyXHViewHelper.stringToMoney(sumEt.getText().toString())));
                            }
                        }
                    }
                });
                EditText remarkEt = view.findViewById(R.id.reimbursment_log_sum_reson_et);
                // The previous watcher is kept in the view's tag and removed before setText.
                // Otherwise a reused view would copy this row's remark into the bill it showed
                // before.
                if (remarkEt.getTag() instanceof TextWatcher) {
                    remarkEt.removeTextChangedListener((TextWatcher) remarkEt.getTag());
                }
                if (mySubmitBean.getDingErBillList().get(position).getRemark() != null) {
                    remarkEt.setText(mySubmitBean.getDingErBillList().get(position).getRemark());
                }
                final TextWatcher remarkWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        mySubmitBean.getDingErBillList().get(index).setRemark(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                // The new watcher is attached after the text is restored, so restoring does not
                // write back into the bean.
                remarkEt.addTextChangedListener(remarkWatcher);
                remarkEt.setTag(remarkWatcher);
                return view;
            }
        };
        logListView.setAdapter(logListAdapter);
        MyXHViewHelper.setListViewHeightAuto(mySubmitBean.getDingErBillList().size(), logListAdapter, logListView);
    }

    /**
     * Sums the measured height of every manual row plus the dividers between them. For example, 3
     * rows of 200px and a 2px divider give 604px.
     */
    private void setLogListviewHeightwww() {
        int totalHeight = 0;
        for (int i = 0; i < mySubmitBean.getDingErBillList().size(); i++) {
            View listItem = logListAdapter.getView(i, null, logListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = logListView.getLayoutParams();
        params.height = totalHeight
                + (logListView.getDividerHeight() * (logListAdapter.getCount() - 1));
        logListView.setLayoutParams(params);
    }

    /**
     * Does the same height calculation for the invoice list: each invoice item is measured and the
     * dividers between them are added.
     */
    private void setBillListViewh() {
        int totalHeight = 0;
        for (int i = 0; i < mySubmitBean.getZzFpBillList().size(); i++) {
            View listItem = billListAdapter.getView(i, null, billListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = billListView.getLayoutParams();
        params.height = totalHeight
                + (billListView.getDividerHeight() * (billListAdapter.getCount() - 1));
        billListView.setLayoutParams(params);
    }

    /**
     * Adds every non-zero manual amount and then each invoice's amountInFiguers, starting from
     * "0.00". getFinalSum then merges in the travel advance and refreshes the approver chain.
     */
    private void getSumOfMoney() {
        String sumMoney = "0.00";
        for (ReimbursementSubmitBean.DingErBillListBean myBean : mySubmitBean.getDingErBillList()) {
            if (myBean.getAmount() != 0) {
                sumMoney = MyXHViewHelper.strAddstrWithMoney(sumMoney, myBean.getAmount() + "");
            }
        }
        for (ReimbursementSubmitBean.ZzFpBillListBean myBean : mySubmitBean.getZzFpBillList()) {
            sumMoney = MyXHViewHelper.strAddstrWithMoney(sumMoney, myBean.getInvoiceData().getAmountInFiguers());

        }
        // The label and orderMoney change only when the new sum differs from the text already
        // shown.
        if (!sumMoney.equals(moneySum.getText().toString())) {
            moneySum.setText(sumMoney);
            orderMoney = sumMoney;
        }
        getFinalSum();
    }

    /**
     * Walks sumImgList with a counter. It skips slot 0, the attachments, and stores each later
     * list's joined paths on manual row counter-1. The counter only advances when the current list
     * has more entries than its value.
     */
    private void getSumImg() {
        if (sumImgList.size() > 0) {
            int index = 0;
            for (List<ImgActionBean> imgList : sumImgList) {
                if (imgList.size() > index) {
                    if (index != 0 && mySubmitBean.getDingErBillList().size() > 0) {
                        mySubmitBean.getDingErBillList().get(index - 1).setFilePath(MyXHViewHelper.getSumImgString(imgList));
                    }
                    index++;
                }

            }
        }
    }

    /**
     * Formats to minute precision. Callers keep the first 10 characters, which is the yyyy-MM-dd
     * part.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Date-only picker, with the year, month and day columns on and the rest off. The result goes
     * to the button and to row currentViewTag - 1000.
     */
    private void selectTimeAction(final Button bt, View view) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                bt.setText(getTime(date).substring(0, 10));
                mySubmitBean.getDingErBillList().get(currentViewTag - 1000).setOccurrenceTime(getTime(date).substring(0, 10));
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件。
                .addOnCancelClickListener(new OnSingleClickListener() {
                    public void onSingleClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                }).build();
        pvTime.setTitleText("时间选择");
        pvTime.show(view);
    }

    private void getSomeType(final Button bt, final String typeStr) {
        String typeUrlStr = "http://203.0.113.10:9898/jeecg-boot/gunsApi/dict/getDictItems?dictCode=" + typeStr;
        // Fee types depend on the department in effect, so the org id matching the current cross
        // mode is appended. Other dictionary codes are requested without it.
        String departidStr = mySubmitBean.getIsCross().equals("1") ? "&orgId=" + departId : "&orgId=" + crossDepartId;//若费用报销时传输该字段。
        if (typeStr.equals("fee_type")) {
            typeUrlStr += departidStr;
        }
        YcRetrofitUtils.get(typeUrlStr, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String message) {

                String jsonstr = result.toString();//服务器返回的json字符串
                Log.d("Get_Type_By_ID", jsonstr);
                Gson gson = new Gson();
                final SomeTypeBean myBean = gson.fromJson(jsonstr, SomeTypeBean.class);
                // Fee type results are cached in feeTypeList so the rows can turn stored values
                // back into titles.
                if (typeStr.equals("fee_type")) {
                    feeTypeList = myBean.getResult().getTypeModel();
                }
                selctTypeAction(bt, typeStr, myBean);

            }

            @Override
            public void onFailed(String errorType, String errorInfo) {//请求失败

            }
        });
    }

    /**
     * Shows the dictionary titles in a picker and maps the chosen title back to its value by
     * scanning the list. With duplicate titles the last match wins.
     */
    private void selctTypeAction(final Button bt, final String typeStr, final SomeTypeBean myBean) {
        final List<String> strAry = new ArrayList<>();
        for (SomeTypeBean.ResultBean.TypeModelBean typeBean : myBean.getResult().getTypeModel()) {
            strAry.add(typeBean.getTitle());
        }
        //条件选择器
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String selectStr = strAry.get(options1);
                String myValue = "";
                for (SomeTypeBean.ResultBean.TypeModelBean typeBean : myBean.getResult().getTypeModel()) {
                    if (selectStr.equals(typeBean.getTitle())) {
                        myValue = typeBean.getValue();
                    }
                }
                // In invoice mode the value is kept for the invoice and the source dialog opens;
                // the button and the bean are left alone.
                if (zzFpBillFeeType.equals("select")) {
                    zzFpBillFeeType = myValue;
                    showAddBillAlertDialog();
                    return;
                }
                bt.setText(selectStr);
                if (typeStr.equals("fee_type")) {

                    mySubmitBean.getDingErBillList().get(currentViewTag - 1000).setFeeType(myValue);
                } else if (typeStr.equals("reimbursement_type")) {
                    mySubmitBean.setCategory(myValue);
                } else {
                    mySubmitBean.setPayWay(myValue);
                    setPayViewHid(bt);
                }
            }
        }).build();
        pvOptions.setPicker(strAry);
        pvOptions.setTitleText("选择类型");
        pvOptions.show();
    }

    /**
     * Driven by the button's visible text: "现金" hides the branch and account fields and their
     * labels, and the bank name stays visible.
     */
    private void setPayViewHid(Button bt) {
        View bankView = findViewById(R.id.initiate_reimabirsement_add_bank_card_infoview);
        String selectTypeStr = bt.getText().toString();
        if (selectTypeStr.equals("现金")) {
            bankView.findViewById(R.id.add_bank_card_branch_bank).setVisibility(View.GONE);
            bankView.findViewById(R.id.add_bank_card_nb).setVisibility(View.GONE);
            bankView.findViewById(R.id.textView288).setVisibility(View.GONE);
            bankView.findViewById(R.id.textView290).setVisibility(View.GONE);

        } else {
            bankView.findViewById(R.id.add_bank_card_branch_bank).setVisibility(View.VISIBLE);
            bankView.findViewById(R.id.add_bank_card_nb).setVisibility(View.VISIBLE);
            bankView.findViewById(R.id.textView288).setVisibility(View.VISIBLE);
            bankView.findViewById(R.id.textView290).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a blank manual row and, alongside it, a new image slot holding the placeholder, so
     * row i keeps matching sumImgList slot i+1.
     */
    private void addLogAction() {
        isReadingInvoice = false;
        List<DingErBillListBean> dingErBillList = new ArrayList<>(mySubmitBean.getDingErBillList());//对set进行备份
        mySubmitBean.getDingErBillList().clear();
        dingErBillList.add(new DingErBillListBean());
        mySubmitBean.setDingErBillList(dingErBillList);
        ArrayList<ImgActionBean> aennexImgList = new ArrayList<>();
        ImgActionBean imgActionBean = new ImgActionBean();
        imgActionBean.name = "添加";
        imgActionBean.url = "";
        aennexImgList.add(imgActionBean);
        sumImgList.add(aennexImgList);
        logListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(mySubmitBean.getDingErBillList().size(), logListAdapter, logListView);
    }

    /**
     * Removes row index and image slot index+1 together, keeping the pairing. The totals are
     * recomputed because the row's amount is gone.
     */
    private void deleteLogAction(int index) {
        isReadingInvoice = false;
        List<DingErBillListBean> dingErBillList = new ArrayList<>(mySubmitBean.getDingErBillList());//对set进行备份
        mySubmitBean.getDingErBillList().clear();
        dingErBillList.remove(index);
        mySubmitBean.setDingErBillList(new ArrayList<>(dingErBillList));
        logListAdapter.notifyDataSetChanged();
        MyXHViewHelper.setListViewHeightAuto(mySubmitBean.getDingErBillList().size(), logListAdapter, logListView);
        sumImgList.remove(index + 1);
        currentRecycleView = null;
        getSumOfMoney();
    }

    /**
     * Runs after OCR appends an invoice. It re-enables amount edits, refreshes the list,
     * recomputes totals and resizes the list.
     */
    private void addBillAction() {
        isReadingInvoice = false;
        Log.d("addBillAction====", url);
        if (billListAdapter != null) {
            billListAdapter.notifyDataSetChanged();
        }
        getSumOfMoney();
        MyXHViewHelper.setListViewHeightAuto(mySubmitBean.getZzFpBillList().size(), billListAdapter, billListView);
    }

    /**
     * Removes the invoice at index, recomputes totals and resizes the list. The bean gets a fresh
     * copy of the shortened list.
     */
    private void deleteBillAction(int index) {
        isReadingInvoice = false;
        List<ReimbursementSubmitBean.ZzFpBillListBean> billList = new ArrayList<>(mySubmitBean.getZzFpBillList());//对set进行备份
        mySubmitBean.getZzFpBillList().clear();
        billList.remove(index);
        mySubmitBean.setZzFpBillList(new ArrayList<>(billList));
        billListAdapter.notifyDataSetChanged();
        getSumOfMoney();
        nexviewHeightChange(currentRecycleView);
        MyXHViewHelper.setListViewHeightAuto(mySubmitBean.getZzFpBillList().size(), billListAdapter, billListView);
    }

    /**
     * Shows the auditors in a five-column grid. The adapter also receives the custom approver list
     * from the bean.
     */
    private void setAuditorList() {
        View footView = findViewById(R.id.initate_reimbursement_footview);
        RecyclerView auditorList = footView.findViewById(R.id.mine_approvel_auditor_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        auditorList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        auditorList.setAdapter(new AuditorAndCcAdapter(getApplicationContext(), auditorsAndCcsList, "1", 6, mySubmitBean.getCustomSperList()));

    }

    /**
     * Sets up the attachment grid on sumImgList slot 0, tagged 999. Its callbacks set
     * currentViewTag to 999 so uploads land in slot 0.
     */
    private void setAennexList() {
        final RecyclerView annexView = findViewById(R.id.initiate_reimabirsement_annex_recyleview);
        annexView.setTag(999);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        final AennexListAdapter annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), sumImgList.get(0), "3", 3);
        annexView.setAdapter(annexViewmyAdapter);
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int adNumb) {
                currentRecycleView = annexView;
                currentViewTag = 999;
                if (adNumb == sumImgList.get(0).size() - 1) {
                    showAlertDialog();
                } else {
                    Log.d("imgList_url", sumImgList.get(0).get(adNumb).url);
                }
                annexViewmyAdapter.notifyDataSetChanged();

            }
        });
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int adNumb) {
                Log.d("btclick_url", sumImgList.get(0).get(adNumb).url);
                currentRecycleView = annexView;
                currentViewTag = 999;
                sumImgList.get(0).remove(adNumb);
                annexViewmyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Resizes the grid for the current slot at 120dp per row of three. If getRowWithNub gives 2
     * rows for 4 items, the grid is 240dp. For manual rows the outer list is resized too, since
     * its items just grew.
     */
    private void nexviewHeightChange(RecyclerView mRecycleView) {
        if (mRecycleView == null) {
            return;
        }
        List<ImgActionBean> myList = sumImgList.get(currentViewTag - 999);
        int editViewHeight = MyXHViewHelper.dpToPx(getApplication(), 120) * MyXHViewHelper.getRowWithNub(myList.size(), 3);
        mRecycleView.getLayoutParams().height = editViewHeight;
        mRecycleView.getAdapter().notifyDataSetChanged();
        if (currentViewTag != 999) {
            MyXHViewHelper.setListViewHeightAuto(mySubmitBean.getDingErBillList().size(), logListAdapter, logListView);
        }
    }

    /**
     * Adds up the extra height of every manual-row grid, skipping slot 0. Each grid counts 110dp
     * per row of three, minus 330px.
     */
    private int getSumOutHeightForListView() {
        int heightSum = 0;
        int index = 0;
        for (List mylist : sumImgList) {
            if (index == 0) {
                index = 1;
                continue;
            }
            int editViewHeight = MyXHViewHelper.dpToPx(getApplication(), 110) * MyXHViewHelper.getRowWithNub(mylist.size(), 3) - 330;
            heightSum += editViewHeight;
            index++;
        }
        return heightSum;
    }

    /**
     * Shrinks the image on a worker thread. Glide decodes to 400×900 for invoices and 600×1000
     * otherwise, and the result overwrites mTempPhotoPath as PNG. mHandler then starts the upload.
     * On any exception the trace is printed and no upload happens.
     */
    private void pressimg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap result = Glide.with(InitiateReimbursementActivity.this)
                            .asBitmap()
                            .load(mTempPhotoPath)
                            .submit(inFlageTag.equals("bill") ? 400 : 600, inFlageTag.equals("bill") ? 900 : 1000)
                            .get();
                    FileOutputStream out = new FileOutputStream(mTempPhotoPath);
                    // PNG is lossless, so the quality argument of 100 does not reduce it further.
                    result.compress(Bitmap.CompressFormat.PNG, 100, out);

                    out.flush();
                    out.close();
                    mHandler.sendMessage(new Message());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Uploads the compressed image once pressimg() has written it
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            uploadImg(inFlagimgPath, inFlageTag);
            return false;
        }
    });

    /**
     * Shows the loader, writes a smaller copy of the image, and posts it as the multipart part
     * "file" with the bearer token. OkHttp delivers the response on a background thread.
     */
    private void uploadImg(String imgPath, final String typeee) {

        Log.d("typeee", "<<<<d=" + imgPath);
        MyXHViewHelper.showLoadingView(loadView);
        File file =new File(MyXHViewHelper.saveBitmap(MyXHViewHelper.getSmallBitmap(imgPath)));
        HashMap<String, String> paramsHashMap = new HashMap<>();
        final String   jsonstr = new JSONObject(paramsHashMap).toString();
        OkHttpClient client = new OkHttpClient();
        RequestBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(multipartBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a successful HTTP status is parsed. Otherwise the response is closed and a
                // retry toast is shown on the UI thread.
                if (response.isSuccessful()) {
                    String jsonstr2 = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr2);
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean uploadImgBean = gson.fromJson(jsonstr2, UploadImgBean.class);
                    //刷新界面
                    if (typeee.equals("")) {//正常图片
                        //上传
                        if (uploadImgBean.isSuccess()) {
                            final ImgActionBean imgActionBean = new ImgActionBean();
                            Log.d("isSuccess", response.body().toString());
                            imgActionBean.url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + uploadImgBean.getResult().getFilePath();
                            imgActionBean.name = " ";
                            // Only the server-relative path is submitted later; the full URL is
                            // kept for display.
                            imgActionBean.serverPathString = uploadImgBean.getResult().getFilePath();//上传给后台的参数
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The list changes on the main thread. The target slot is read from
                            // currentViewTag when the runnable runs, so it must still name the
                            // grid that started the upload.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<ImgActionBean> myList = sumImgList.get(currentViewTag - 999);//取出当前列表,[0]为附件的参数,
                                    // Inserting at size-1 keeps the "添加" placeholder as the last
                                    // item.
                                    myList.add(myList.size() - 1, imgActionBean);
                                    sumImgList.set(currentViewTag - 999, myList);
                                    nexviewHeightChange(currentRecycleView);
                                }
                            });

                        }

                    } else {//发票识别
                        // For invoices, the uploaded path goes to OCR, which adds the invoice when
                        // it succeeds.
                        upDateMyBill(uploadImgBean.getResult().getFilePath());
                    }

                } else {
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplication(), "上传识别，请重试", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    /**
     * Runs OCR on the uploaded invoice, with isReadingInvoice set for the duration. On success the
     * result gets its path and the fee type chosen earlier and is appended to the invoices. Every
     * outcome clears zzFpBillFeeType, so the next invoice needs a new choice.
     */
    private void upDateMyBill(final String paramsStr) {
        isReadingInvoice = true;
        String urlString = "http://203.0.113.10:9898/jeecg-boot/gunsApi/ai/ocr?imgUrl=" + paramsStr;
        Log.d("upDateMyBillurl", urlString);
        YcRetrofitUtils.get(urlString, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String message) {//请求成功
                String jsonstr = result.toString();//服务器返回的json字符串
                Log.d("Get_clock_adress_list", zzFpBillFeeType);
                Gson gson = new Gson();
                BaseNetWorkBean myBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                if (myBean.isSuccess()) {
                    // The response is parsed twice: first as a generic result for the success
                    // flag, then as the invoice model.
                    UploadBillBean myUploadBillBean = gson.fromJson(jsonstr, UploadBillBean.class);
                    myUploadBillBean.getResult().setFilePath(paramsStr);
                    myUploadBillBean.getResult().setFeeType(zzFpBillFeeType);
                    mySubmitBean.getZzFpBillList().add(myUploadBillBean.getResult());
                    addBillAction();
                } else {
                    isReadingInvoice = false;
                    Toast.makeText(getApplication(), "发票识别错误，请重试", Toast.LENGTH_LONG).show();
                }
                zzFpBillFeeType = "";
            }

            @Override
            public void onFailed(String errorType, String errorInfo) {//请求失败
                isReadingInvoice = false;
                zzFpBillFeeType = "";
            }
        });
    }

    /**
     * Offers camera or gallery for an invoice. The camera writes to a fixed file under the
     * photoTest folder through the app's FileProvider (request 666); the gallery uses request 777.
     */
    private void showAddBillAlertDialog() {
        final String[] items = new String[2];
        items[0] = "拍照";
        items[1] = "相册";
        AlertDialog.Builder builder = new AlertDialog.Builder(InitiateReimbursementActivity.this);
        builder.setTitle("请选择发票上传的方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Every capture reuses the same file name, so each new photo overwrites the
                    // previous temporary one.
                    File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator, "my_upload_img.jpeg");//拍照片存放到内外存里面的photoTest文件里，我这里是自己建立一个叫photoTest的文件夹
                    File tempFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!tempFilePath.exists()) {
                        tempFilePath.mkdirs();
                    }
                    mTempPhotoPath = tempFile.getAbsolutePath();
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 666);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 777);
                }
            }
        });
        builder.show();
    }

    /**
     * Same camera or gallery choice for ordinary images, but with request codes PICK (1) and
     * IMAGE_RESULT_CODE (2), so the results upload as images rather than invoices.
     */
    private void showAlertDialog() {
        final String[] items = new String[2];
        items[0] = "拍照";
        items[1] = "相册";
        AlertDialog.Builder builder = new AlertDialog.Builder(InitiateReimbursementActivity.this);
        builder.setTitle("请选择图片上传的方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");


                    File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator, "my_upload_img.jpeg");//拍照片存放到内外存里面的photoTest文件里，我这里是自己建立一个叫photoTest的文件夹
                    File tempFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!tempFilePath.exists()) {
                        tempFilePath.mkdirs();
                    }
                    mTempPhotoPath = tempFile.getAbsolutePath();
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Button rightBt = findViewById(R.id.reimbursement_select_depart_bt);
        Button aprovelBT = findViewById(R.id.reimbursement_select_aprovel_bt);
        // The request code sets the route: 1 and 2 are ordinary images, 666 and 777 are invoices,
        // 102 is the department or approver tree, and 555 is an edited invoice.
        switch (requestCode) {
            case PICK:
                if (resultCode != RESULT_OK)
                    return;
                else {
                    inFlageTag = "";
                    // The camera result is read from the file path chosen before launch, since the
                    // photo was written straight to it.
                    inFlagimgPath = mTempPhotoPath;
                    uploadImg(mTempPhotoPath, "");
                }
                break;

            case IMAGE_RESULT_CODE:
                if (resultCode != RESULT_OK)
                    return;
                else {
                    Uri uri = data.getData();//使用getData()方法封装成了URL
                    inFlageTag = "";
                    // A gallery result is a content URI, so it is resolved to a file path before
                    // uploading.
                    inFlagimgPath = MyXHViewHelper.getRealPathFromUri(this, uri);
                    uploadImg(MyXHViewHelper.getRealPathFromUri(this, uri), "");
                }
                break;
            case 102://onActivityForResult回调
                // The tree activity reports success with result code 102, not RESULT_OK.
                if (resultCode == 102) {
                    String beanStr = data.getStringExtra("beanStr");//跳转后接收
                    Log.d("TreeNoLeavebean", "<<<<d=" + beanStr);
                    Gson gson = new Gson();

                    // A department choice sets crossDepartId. The total recalculation that follows
                    // also reloads the approver chain through getFinalSum.
                    if (selectTreeType == 1) {
                        depOrEmpBean = gson.fromJson(beanStr, TreeNoLeavebean.class);
                        crossDepartId = depOrEmpBean.getResult().get(0).getId();
                        rightBt.setText(depOrEmpBean.getResult().get(0).getTreeName());
                        getSumOfMoney();
                    } else {
                        TreeNoLeavebean leavebean = gson.fromJson(beanStr, TreeNoLeavebean.class);
                        // The previously hand-picked approver is taken off the front of the
                        // auditors before the new one replaces it, so at most one is prepended.
                        if (addAprovelMemberBeanList.size() > 0) {
                            auditorsAndCcsList.getAuditors().remove(0);
                        }
                        addAprovelMemberBeanList.clear();
                        AddAprovelMemberBean myadMemberBean = new AddAprovelMemberBean();
                        myadMemberBean.setUserId(leavebean.getResult().get(0).getId());
                        myadMemberBean.setRealName(leavebean.getResult().get(0).getTreeName());
                        aprovelBT.setText(leavebean.getResult().get(0).getTreeName());
                        addAprovelMemberBeanList.add(myadMemberBean);
                        // Tag 1 prepends the new approver and redraws the auditor grid.
                        updateAprovelMember(1);
                    }
                }
                break;
            case 555:
                // Only data is checked, not resultCode. The index arrives as a string under
                // "indexx" and names the invoice slot to replace.
                if (data != null) {
                    String result = data.getStringExtra("billDetailResult");//跳转后接收
                    String indexx = data.getStringExtra("indexx");//跳转后接收
                    Gson gson = new Gson();
                    Log.e("billDetailResult-555", result);
                    ReimbursementSubmitBean.ZzFpBillListBean billResult = gson.fromJson(result, ReimbursementSubmitBean.ZzFpBillListBean.class);
                    int index = Integer.parseInt(indexx);
                    List<ReimbursementSubmitBean.ZzFpBillListBean> myBillList = mySubmitBean.getZzFpBillList();
                    myBillList.set(index, billResult);
                    mySubmitBean.setZzFpBillList(myBillList);
                    billListAdapter.notifyDataSetChanged();
                }
                break;
            case 666:
                Log.d("bill_photo", "<<<<d=");
                if (resultCode != RESULT_OK) {
                    break;
                }
                // Invoice captures set isReadingInvoice before uploading, so amount edits are
                // ignored while OCR runs.
                inFlageTag = "bill";
                inFlagimgPath = mTempPhotoPath;
                isReadingInvoice = true;
                uploadImg(mTempPhotoPath, "bill");
                break;
            case 777:
                Log.d("bill_labry", "<<<<d=");
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                Uri uri = data.getData();//使用getData()方法封装成了URL
                Log.d("bill_labry", "<<<<d=");
                inFlageTag = "bill";
                inFlagimgPath = MyXHViewHelper.getRealPathFromUri(this, uri);
                isReadingInvoice = true;

                uploadImg(MyXHViewHelper.getRealPathFromUri(this, uri), "bill");
                break;
            default:
                break;

        }
    }

    /**
     * Rebuilds the auditor list from a copy. Tags 0 and 1 put the hand-picked approver first, and
     * tag 2 drops the first auditor when one is held. It does nothing until the approver chain has
     * loaded.
     */
    private void updateAprovelMember(int tag) {
        if (auditorsAndCcsList == null) {
            return;
        }
        Log.d("auditorsAndCcsList", "<<<<d=" + auditorsAndCcsList.getAuditors().size() + "----" + auditorsAndCcsList.getCcs().size());

        // Tag 1 runs after a new approver is picked, and tag 0 after a fresh chain arrives from
        // the server; both need the hand-picked approver at index 0.
        if (tag == 1) {
            List<AuditorAndCcBean.ResultBean.AuditorsBean> mAuditorsBeans = new ArrayList<>();
            for (int i = 0; i < auditorsAndCcsList.getAuditors().size(); i++) {
                mAuditorsBeans.add(auditorsAndCcsList.getAuditors().get(i));
            }
            if (addAprovelMemberBeanList.size() > 0) {
                AuditorAndCcBean.ResultBean.AuditorsBean addAp = new AuditorAndCcBean.ResultBean.AuditorsBean();

                addAp.setRealname(addAprovelMemberBeanList.get(0).getRealName());
                addAp.setUserId(addAprovelMemberBeanList.get(0).getUserId());
                addAp.setAvatar(addAprovelMemberBeanList.get(0).getImg());
                mAuditorsBeans.add(0, addAp);
                auditorsAndCcsList.setAuditors(mAuditorsBeans);

            }
        } else if (tag == 2) {
            List<AuditorAndCcBean.ResultBean.AuditorsBean> mAuditorsBeans = new ArrayList<>();
            for (int i = 0; i < auditorsAndCcsList.getAuditors().size(); i++) {
                mAuditorsBeans.add(auditorsAndCcsList.getAuditors().get(i));
            }
            if (addAprovelMemberBeanList.size() > 0) {
                mAuditorsBeans.remove(0);
            }

            auditorsAndCcsList.setAuditors(mAuditorsBeans);

        } else if (tag == 0) {
            List<AuditorAndCcBean.ResultBean.AuditorsBean> mAuditorsBeans = new ArrayList<>();
            for (int i = 0; i < auditorsAndCcsList.getAuditors().size(); i++) {
                mAuditorsBeans.add(auditorsAndCcsList.getAuditors().get(i));
            }
            if (addAprovelMemberBeanList.size() > 0) {
                AuditorAndCcBean.ResultBean.AuditorsBean addAp = new AuditorAndCcBean.ResultBean.AuditorsBean();

                addAp.setRealname(addAprovelMemberBeanList.get(0).getRealName());
                addAp.setUserId(addAprovelMemberBeanList.get(0).getUserId());
                addAp.setAvatar(addAprovelMemberBeanList.get(0).getImg());
                mAuditorsBeans.add(0, addAp);
                auditorsAndCcsList.setAuditors(mAuditorsBeans);

            }
        }
        setAuditorList();
    }

    /**
     * Gives the cc grid as many columns as there are ccs, so they fit on one row.
     */
    private void setCCsList() {
        View footView = findViewById(R.id.initate_reimbursement_footview);
        RecyclerView ccsList = footView.findViewById(R.id.mine_approvel_ccr_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        if (auditorsAndCcsList.getCcs().size() > 0) {
            ccsList.setLayoutManager(new GridLayoutManager(getApplicationContext(), auditorsAndCcsList.getCcs().size()));
            ccsList.setAdapter(new AuditorAndCcAdapter(getApplicationContext(), auditorsAndCcsList, "2", 6));
        }
    }

    /**
     * Posts the org id, the item code and an optional condition (callers pass "" or the current
     * total) to get the approval rule's auditors and ccs. On a success flag it stores the chain,
     * prepends the hand-picked approver and sets hasRule; otherwise it clears hasRule and shows
     * the server message.
     */
    private void get_Approver_Copy_person_list(String inPutIsCross, final String searchB) {
        Gson gson = new Gson();//新建Gson工具
        // The org id follows the cross flag given by the caller, not the isCross field.
        String departId2 = inPutIsCross.equals("1") ? departId : crossDepartId;
        String personListUrl = "http://203.0.113.10:9898/jeecg-boot/gunsApi/apply/getAuditorAndCc";
        Log.d("personListUrl", personListUrl);

        HashMap<String, String> paramMap = new HashMap<String, String>();//参数容器，紧接着将值存入这里
        paramMap.put("orgId", departId2);
        paramMap.put("itemCode", "reimbursement");
        // An empty condition is left out, so no condition key is sent.
        if (!searchB.equals("")) {
            paramMap.put("condition", searchB);

        }

        //注意，参数如果含有数组，需要使用以下的json格式来传递
        String myParmsStr = new JSONObject(paramMap).toString();//参数容器转json
        Log.d("---Approver_Copy_person", myParmsStr);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), myParmsStr);//创建request请求对象，用于post请求传递参数进行获取服务器返回值
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        final Request request = builder.url(personListUrl)
                //添加请求头
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("Get_leave_type", "http://203.0.113.10:9898/jeecg-boot/gunsApi/apply/getAuditorAndCc");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A failed HTTP status leaves hasRule and the stored chain as they were.
                if (response.isSuccessful()) {
                    final String result = response.body().string();
                    // The parsing and view updates move to the UI thread, because OkHttp calls
                    // back on a background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Approver_Copy_person", result);
                            Gson gson = new Gson();
                            AuditorAndCcBean auditorsCcsBean = gson.fromJson(result, AuditorAndCcBean.class);
                            if (auditorsCcsBean.isSuccess()) {
                                auditorsAndCcsList = auditorsCcsBean.getResult();
                                updateAprovelMember(0);
                                if (auditorsAndCcsList.getCcs().size() > 0) {
                                    setCCsList();
                                }
                                hasRule = true;
                            } else {
                                hasRule = false;
                                Toast.makeText(getApplication(), auditorsCcsBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the history overlay and rebuilds its adapter, click handling and search box from the
     * last fetched records.
     */
    private void setReimbursementHistoryView() {

        findViewById(R.id.initate_reimbursement_history_lyt).setVisibility(View.VISIBLE);
        reimbursementHistoryListview = findViewById(R.id.initate_reimbursement_history_list);
        Log.d("CustomFullScreenPopup", "2");
        reimbursementHistoryListview.setVisibility(View.VISIBLE);
        reimbursementHistoryListview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return reimbursementHistoryBean.getResult().getRecords().size();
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
                ReimbursementHistoryBean.ResultBean.RecordsBean onBean = reimbursementHistoryBean.getResult().getRecords().get(position);
                View view = LayoutInflater.from(InitiateReimbursementActivity.this).inflate(R.layout.reimbursement_history_list_item, parent, false);
                final TextView timeTx = view.findViewById(R.id.reimbursment_history_item_time);
                TextView resonTx = view.findViewById(R.id.reimbursment_history_item_reson);
                TextView bigTx = view.findViewById(R.id.reimbursment_history_item_sum);
                timeTx.setText("提交时间:    " + onBean.getSubmitTime());
                resonTx.setText("报销事由：" + onBean.getReasons());
                bigTx.setText("报销总金额：" + onBean.getTotalAmount() + "  " + onBean.getTotalAmountText());
                // Each approval state shows its own status image; any other state shows none.
                if (onBean.getApprovalState().equals("success")) {
                    view.findViewById(R.id.reimbursment_history_item_status_img_success).setVisibility(View.VISIBLE);
                }
                if (onBean.getApprovalState().equals("ing")) {
                    view.findViewById(R.id.reimbursment_history_item_status_img_ing).setVisibility(View.VISIBLE);
                }
                if (onBean.getApprovalState().equals("deny")) {
                    view.findViewById(R.id.reimbursment_history_item_status_img_deny).setVisibility(View.VISIBLE);
                }
                if (onBean.getApprovalState().equals("rescinded")) {
                    view.findViewById(R.id.reimbursment_history_item_status_img_res).setVisibility(View.VISIBLE);
                }
                return view;
            }
        });
        reimbursementHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen as an applicant: empty taskId, isApproveler "no", and
                // whether to hide the approval buttons derived from the record's state.
                Intent myIntent = new Intent(InitiateReimbursementActivity.this, ApprovelCenterDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("applyId", reimbursementHistoryBean.getResult().getRecords().get(position).getReimbursementId());
                bundle.putCharSequence("taskId", "");//若从审批界面进入值为taskId  ，若从申请界面进入值为""
                bundle.putCharSequence("isApproveler", "no");//若不需要审批传no
                bundle.putCharSequence("isNeedApprovel", MyXHViewHelper.getStatusisNeedApprovel(reimbursementHistoryBean.getResult().getRecords().get(position).getApprovalState()));//是否隐藏审批按钮(yes 隐藏，no 显示)
                myIntent.putExtras(bundle);
                startActivity(myIntent);
            }
        });
        final EditText searchBt = findViewById(R.id.initate_reimbursement_history_search_et);
        searchBt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key saves the keyword and refetches on the main looper. It returns
                // false so the key's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //修改回车键功能
                    searchStr = v.getText().toString();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getReimbursementHistoryListInfo();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(searchBt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    });
                }
                return false;
            }
        });
        Button returnBt = findViewById(R.id.initate_reimbursement_history_return_bt);
        returnBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                findViewById(R.id.initate_reimbursement_history_lyt).setVisibility(View.GONE);
            }
        });
    }

    private void showReimbursementHistoryList() {
    }
}
