/*
 * Runs an overtime application screen with two pages: a form for filing a request and a
 * month-grouped history of past requests. On creation it works out the applicant's department from
 * the stored login record. That step loads the approvers and copy recipients and sets isHasRule,
 * and submission is refused until both a department and that rule are in place. The form collects
 * a date, a start hour and an end hour through picker dialogs, asks the server for the hour count
 * once all three are set, then posts the request with the reason and the uploaded image paths.
 * Images come from the camera or the gallery, are uploaded one at a time, and are added to a grid
 * whose last cell is the add button.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.UserbeanUtils;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.AuditorAndCcAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.DepartPersonBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.OverWorkSumTimebean;
import com.selnono.yunnanproperty2019.myBean.OverworkHistoryBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleWorkRuleWhiteListBean;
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
import java.text.SimpleDateFormat;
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
 * Keeps the form state in fields: the picked date and hours, the server-computed hour count, the
 * chosen department and the image list. Dialogs, network callbacks and the submit path all read
 * and write these fields.
 */
public class InitiatleOverWorkActivity extends BaseActivity {
    /**
     * Pages of the ViewPager; most lookups below search inside applyView or historyView, not the
     * activity's own layout.
     */
    View applyView;
    View historyView;
    private List<View> viewList;
    ViewPager viewPager;
    MineTopApprovelAdapter adapter;
    private TitleBar myBar;
    private BasePopupView loadView;
    private String mTempPhotoPath;
    private Uri imageUri;
    /**
     * Request code for a gallery pick; onActivityResult uses it to tell the gallery result from
     * the camera result.
     */
    private final int IMAGE_RESULT_CODE = 2;
    /**
     * Request code for a camera capture; pairs with mTempPhotoPath, because the captured image is
     * read back from that file.
     */
    private final int PICK = 1;
    /**
     * Endpoint that uploadImg posts each image to as a multipart form.
     */
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/upload";
    private ArrayList<String> personStringAry, selectPersonStringAry;
    private DepartPersonBean departResultBean;
    private AlertDialog.Builder builder;
    /**
     * Backs the attachment grid; setAennexList adds a placeholder "添加" entry first, and uploaded
     * images are inserted in front of it so the add cell stays last.
     */
    private ArrayList<ImgActionBean> imgList;
    private RecyclerView annexView;
    private AennexListAdapter annexViewmyAdapter;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    private OverworkHistoryBean historyBaseBean;
    /**
     * Holds only the yyyy-MM-dd part of the picked date, or "" until one is picked.
     */
    private String beginDate = "";
    /**
     * beginTime and endTime hold two-digit hour strings such as "18"; ":00" is appended whenever
     * they are sent to the server.
     */
    private String beginTime = "";
    private String endTime = "";
    private ArrayList<String> slectPersonIds;
    /**
     * Hour count from the last successful getHour call; it stays 0 if the three values were never
     * all set or the call failed, and it is sent as howHour.
     */
    private int overWorkSUm = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_initiatle_over_work;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout onlyAnyTabLayout;
        // The tabs and the pager are linked by setupWithViewPager further down, so tab titles also
        // come from the adapter's list.
        onlyAnyTabLayout = findViewById(R.id.initivate_overwork_tablay);
        viewPager = findViewById(R.id.initivate_overwork_viewpager);
        viewList = new ArrayList<>();
        selectPersonStringAry = new ArrayList<>();
        getIntent().getExtras();
        imgList = new ArrayList<>();
        slectPersonIds=new ArrayList<>();
        myBar = findViewById(R.id.xh_actionbar);
        myBar.setTitle("加班申请");
        myBar.setRightTitle("当前部门");
        // The loading popup is shown while an image uploads and dismissed in both outcomes of the
        // upload call.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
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
                // Tapping the right title reopens department selection, which also reloads the
                // approvers for the newly chosen department.
                getApprovelDepartid();
            }
        });
        List<String> list = new ArrayList<>();
        Tab tab = onlyAnyTabLayout.newTab();
        tab.setTitle("申请加班");
        onlyAnyTabLayout.addTab(tab);
        Tab tab1 = onlyAnyTabLayout.newTab();
        tab1.setTitle("加班历史");
        onlyAnyTabLayout.addTab(tab1);
        onlyAnyTabLayout.newTab();
        // These titles are handed to MineTopApprovelAdapter and must match the two views in
        // viewList, in order.
        list.add("申请加班");
        list.add("加班历史");
        applyView = View.inflate(this, R.layout.initiate_overwork_view, null);
        historyView = View.inflate(this, R.layout.overwork_history_view, null);
        viewList.add(applyView);
        viewList.add(historyView);
        adapter = new MineTopApprovelAdapter(this, viewList, list);
        viewPager.setAdapter(adapter);
        onlyAnyTabLayout.setupWithViewPager(viewPager);
        // Resolved at start-up so that approvers and isHasRule are ready before the user submits;
        // submitAction calls this again if no department was set.
        getApprovelDepartid();
        TextView selectPersonTx = (TextView) applyView.findViewById(R.id.overwork_select_person);
        selectPersonTx.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getDepartPerson(selectPersonTx);
            }
        });
        TextView selectDatTx = (TextView) applyView.findViewById(R.id.overwork_select_begin_date);
        selectDatTx.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The type numbers pick the picker mode: 1 for a date, 2 for the start hour, 4 for
                // the end hour.
                selectDate(selectDatTx, 1);
            }
        });
        TextView selectBeginTime = (TextView) applyView.findViewById(R.id.overwork_select_begin_time);
        selectBeginTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDate(selectBeginTime, 2);
            }
        });
        TextView selectEndTime = (TextView) applyView.findViewById(R.id.overwork_select_end_time);
        selectEndTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectDate(selectEndTime, 4);
            }
        });
        Button submitBt = (Button) applyView.findViewById(R.id.overwork_footview).findViewById(R.id.mine_approvel_footview_submin_bt);
        submitBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The local field checks run first; submitAction then applies its own department
                // and rule checks before anything is sent.
                if (verificatUserInfo()) {
                    submitAction();
                }
            }
        });

        getOverworkHistory();
        // Adds the add-button placeholder, so imgList is never empty when the grid first shows.
        setAennexList();

    }

    /**
     * Checks fields in a fixed order (date, start hour, end hour, reason) and stops at the first
     * empty one with a toast. It does not compare the start hour with the end hour.
     */
    private boolean verificatUserInfo() {
        EditText resonED = applyView.findViewById(R.id.overwork_reson_ed);
        if(beginDate.length()==0){
            Toast.makeText(getApplication(), "请选择加班日期", Toast.LENGTH_LONG).show();
            return false;
        }
        if(beginTime.length()==0){
            Toast.makeText(getApplication(), "请选择开始时间", Toast.LENGTH_LONG).show();
            return false;
        }
        if(endTime.length()==0){
            Toast.makeText(getApplication(), "请选择结束时间", Toast.LENGTH_LONG).show();
            return false;
        }
        if(resonED.getText().length()==0){
            Toast.makeText(getApplication(), "请填写加班原因", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Fetches one page of history using the current pageNb and pageSize, then rebuilds the whole
     * history list from the returned records. Failures are ignored, so the list keeps its previous
     * content.
     */
    void getOverworkHistory() {
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/workOvertime/history?" +
                "pageNo=" + pageNb + "&pageSize=" + pageSize, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object t, String msg) {
                String jsonString = t.toString();
                Log.d("getOverworkHistory", jsonString);
                Gson mygson = new Gson();
                // The result is stored in historyBaseBean, and each success replaces the adapter
                // instead of appending to it.
                historyBaseBean = mygson.fromJson(jsonString, OverworkHistoryBean.class);
                setTheListHistoryView(historyBaseBean.getResult().getRecords());
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Rebinds refresh listeners and the outer adapter on every call. Each outer row is one month,
     * and it holds a nested list of that month's overtime entries.
     */
    void setTheListHistoryView(List<OverworkHistoryBean.ResultBean.RecordsBean> historyListInfo) {
        ListView row_list = historyView.findViewById(R.id.overwork_history_list);
        //上拉加载,下拉刷新
        RefreshLayout refreshLayout = historyView.findViewById(R.id.suggestion_list_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this)).setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this)).setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh indicator is closed after a fixed 500 ms delay, whether or not the
                // request has returned.
                refreshlayout.finishRefresh(500);
                // A refresh goes back to the first page with the default size of 8.
                pageNb = 1;
                pageSize = 8;
                getOverworkHistory();


            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(500);
                // Load-more does not move to the next page; it asks for page 1 again with a size 8
                // larger, so 8 becomes 16 and the first 16 records are returned and redrawn.
                pageSize = pageSize + 8;
                getOverworkHistory();

            }
        });
        row_list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return historyListInfo.size();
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
                View mView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.report_note_list_list, null);

                ListView itemList = mView.findViewById(R.id.report_note_list_listview);
                TextView report_note_list_title = mView.findViewById(R.id.report_note_list_title);
                OverworkHistoryBean.ResultBean.RecordsBean info = historyListInfo.get(position);
                // The month value from the record is shown with a trailing 月; the leading spaces
                // only indent it.
                report_note_list_title.setText("    " + info.getWorkMonth() + "月");
                itemList.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return info.getWorkOverVos().size();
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
                    public View getView(int j, View view, ViewGroup viewGroup) {
                        OverworkHistoryBean.ResultBean.RecordsBean.WorkOverVosBean rowBean = info.getWorkOverVos().get(j);
                        View rowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.overwork_detail_item, null);
                        TextView beginTimeTx = rowView.findViewById(R.id.overwork_detail_item_date);
                        TextView beginDateTx = rowView.findViewById(R.id.overwork_detail_item_begin_teme);
                        TextView endDateTx = rowView.findViewById(R.id.overwork_detail_item_end_teme);
                        TextView sumHourTx = rowView.findViewById(R.id.overwork_detail_item_sum_time);
                        beginTimeTx.setText(rowBean.getWorkDate());
                        beginDateTx.setText("开始时间：" + rowBean.getStartTime());
                        endDateTx.setText("结束时间：" + rowBean.getEndTime());
                        sumHourTx.setText(rowBean.getHowHour() + "");
                        ImageView ingImg = rowView.findViewById(R.id.overwork_history_item_approvel_img_ing);
                        ImageView successImg = rowView.findViewById(R.id.overwork_history_item_approvel_img_success);
                        ImageView denyImg = rowView.findViewById(R.id.overwork_history_item_approvel_img_deny);
                        // "deny" shows the rejected icon, "success" shows the approved icon, and
                        // any other state shows the in-progress icon. Exactly one of the three
                        // becomes visible.
                        if (rowBean.getApprovalState().equals("deny")) {
                            denyImg.setVisibility(View.VISIBLE);
                        } else if (rowBean.getApprovalState().equals("success")) {
                            successImg.setVisibility(View.VISIBLE);
                        } else {
                            ingImg.setVisibility(View.VISIBLE);
                        }

                        return rowView;
                    }
                });
                // Gives the nested list a fixed height of 80 dp per entry; for example, 3 entries
                // give 240 dp converted to pixels.
                int detailListHeight = MyXHViewHelper.dpToPx(getApplicationContext(), 80) * info.getWorkOverVos().size();
                MyXHViewHelper.setHeight(detailListHeight, itemList);
                itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the detail screen as a non-approver: taskId is empty, isApproveler
                        // is "no", and isNeedApprovel is derived from the entry's approval state
                        // by MyXHViewHelper.
                        Intent intent = new Intent(InitiatleOverWorkActivity.this, ApprovelCenterDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("applyId", info.getWorkOverVos().get(position).getId());
                        bundle.putCharSequence("taskId", "");
                        bundle.putCharSequence("isApproveler", "no");
                        bundle.putCharSequence("isNeedApprovel", MyXHViewHelper.getStatusisNeedApprovel(info.getWorkOverVos().get(position).getApprovalState()));
                        //通过Intent附加数据
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                return mView;
            }
        });
        row_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void selectDate(TextView target, int type) {
        initTimePicker(type, target);
    }

    /**
     * Formats as yyyy-MM-dd HH:mm. Callers cut characters 0–9 for the date and 11–12 for the hour,
     * so this pattern must not change.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * Replaced by a new picker each time initTimePicker runs.
     */
    TimePickerView pvTime = null;

    /**
     * Builds and shows a bottom-anchored picker whose visible columns depend on type. The flags
     * follow the picker's year, month, day, hour, minute, second order: types 1 and 3 show year,
     * month and day, and every other type shows only the hour.
     */
    private void initTimePicker(int type, TextView bt) {//Dialog 模式下，在底部弹出
        if ((type == 3) && beginDate.equals("")) {
            Toast.makeText(getApplication(), "请先选择开始时间", Toast.LENGTH_LONG).show();
            return;
        }
        boolean[] flagType = {false, false, false, false, false, true};
        if (type == 1) {
            flagType[0] = true;
            flagType[1] = true;
            flagType[2] = true;
            flagType[3] = false;
            flagType[4] = false;
            flagType[5] = false;
        } else if (type == 2) {
            flagType[0] = false;
            flagType[1] = false;
            flagType[2] = false;
            flagType[3] = true;
            flagType[4] = false;
            flagType[5] = false;
        } else if (type == 3) {
            flagType[0] = true;
            flagType[1] = true;
            flagType[2] = true;
            flagType[3] = false;
            flagType[4] = false;
            flagType[5] = false;
        } else {
            flagType[0] = false;
            flagType[1] = false;
            flagType[2] = false;
            flagType[3] = true;
            flagType[4] = false;
            flagType[5] = false;
        }

        //Dialog
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Toast.makeText(InitiatleOverWorkActivity.this, getTime(date), Toast.LENGTH_SHORT).show();
                Log.i("pvTime", "onTimeSelect");
                // Type 1 stores the date. Type 2 stores the start hour, and the final branch,
                // reached by type 4 from the end-time field, stores the end hour. Type 3 sets no
                // field here.
                if (type == 1 || type == 3) {
                    if (type == 1) {
                        beginDate = getTime(date).substring(0, 10);
                        bt.setText(beginDate);
                    }

                } else if (type == 2) {
                    // From a formatted value such as "... 18:30", characters 11–12 give "18";
                    // minutes are dropped because the hour column is the only one shown.
                    beginTime = getTime(date).substring(11, 13);
                    bt.setText(beginTime + " 时");
                } else {
                    endTime = getTime(date).substring(11, 13);
                    bt.setText(endTime + " 时");
                }
                // Any change made after all three values are set recomputes the hour count, so
                // editing one value updates the displayed total.
                if (!beginTime.equals("") && !beginDate.equals("") && !endTime.equals("")) {
                    getOverWorkSumTime();
                }
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(flagType).isDialog(true)
                .addOnCancelClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();

        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // Stretches the picker container to full width along the bottom edge; the window
            // settings below then control the slide animation, the gravity and a light dim.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);//设置背景黑暗度
            }
        }
        pvTime.setTitleText("时间选择");
        // Shown over applyView, the form page that the picker belongs to.
        pvTime.show(applyView);

    }

    /**
     * Asks the server for the hours between the two picked hours and shows the answer. For
     * example, "18" and "21" give startTime=18:00&endTime=21:00. The request goes as a GET with
     * those query parameters.
     */
    void getOverWorkSumTime() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("beginTime", beginTime + ":00");
        hashMap.put("endTime", endTime + ":00");
        String urlString = "http://203.0.113.10:9898/jeecg-boot/gunsApi/workOvertime/getHour?" +
                "startTime=" + beginTime + ":00&" + "endTime=" + endTime + ":00";
        JSONObject jsonObject = new JSONObject(hashMap);
        String jsonString = jsonObject.toString();
        Log.d("Get_sum_leavetime", urlString);
        Log.d("Get_sum_leavetime", jsonString);
        Gson myGson = new Gson();
        RequestBody.create(MediaType.parse("application/json"), jsonString);
        Log.d("Get_sum_leavetime", jsonString);
        YcRetrofitUtils.get(urlString, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object t, String msg) {
                Log.d("Submit_suggestion", t.toString());
                OverWorkSumTimebean timebean = myGson.fromJson(t.toString(), OverWorkSumTimebean.class);
                // Only a successful result updates the label and overWorkSUm; otherwise both keep
                // their earlier values.
                if (timebean.isSuccess()) {
                    ((TextView) applyView.findViewById(R.id.overwork_work_sum_time)).setText(timebean.getResult().getHours() + "小时");
                    overWorkSUm = timebean.getResult().getHours();

                }

            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });

    }

    /**
     * Loads the employees of the org code saved under "myOrgCode" and opens a multi-select of
     * their labels. The chosen people's ids are matched back by label in showMultiSelect.
     */
    private void getDepartPerson(TextView view) {
        personStringAry = new ArrayList<String>();
        String userDepartCode = InfoSharedPreferences.getMyvalueWithKey("myOrgCode", getApplicationContext());
        Gson myGson = new Gson();
        String urlString = "http://203.0.113.10:9898/jeecg-boot/gunsApi/depart/getOrgEmp?" +
                "orgCode=" + userDepartCode;
        YcRetrofitUtils.get(urlString, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object t, String msg) {
                String jsonString = t.toString();
                Log.d("Get_depart_person", jsonString);
                Gson mygson = new Gson();
                departResultBean = mygson.fromJson(jsonString, DepartPersonBean.class);
                // The result list is passed to a helper before the labels are read from it.
                MyXHViewHelper.getClockWhitePerson(departResultBean.getResult());
                personStringAry = new ArrayList<>();
                for (ScheduleWorkRuleWhiteListBean info : departResultBean.getResult()) {
                    personStringAry.add(info.getLabel());
                }
                // Label order matches departResultBean.getResult(), so a checked index in the
                // dialog points back to the same entry.
                String[] mSelectPersonStringAry = personStringAry.toArray(new String[0]);
                showMultiSelect("请选择加班申请人员", mSelectPersonStringAry);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Shows a checkbox dialog over myample with nothing pre-checked. It tracks checked indices as
     * the user taps and, on confirm, turns them into labels, then into ids, then into the text of
     * the person field.
     */
    private void showMultiSelect(String title, String[] myample) {
        // Holds checked indices in tap order. Unchecking looks up where that index sits and
        // removes it at that position; for example, after checking 2 then 5, unchecking 2 removes
        // position 0.
        final List choice = new ArrayList();
        boolean[] flagArry = new boolean[myample.length];
        for (int j = 0; j < myample.length; j++) {
            flagArry[j] = false;
        }
        builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.wy_img_dl)
                .setTitle(title)
                .setMultiChoiceItems(myample, flagArry, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            choice.add(which);
                        } else {
                            choice.remove(choice.indexOf(which));
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ArrayList list = new ArrayList();
                        for (int i = 0; i < choice.size(); i++) {
                            // Converts the stored indices back to labels in tap order, so the
                            // joined text follows the order in which people were checked.
                            list.add(myample[(int) choice.get(i)]);
                        }
                        Toast.makeText(InitiatleOverWorkActivity.this, "你选择了" + list,
                                Toast.LENGTH_LONG).show();
                        // Ids are matched by label, not by index. Two employees with the same
                        // label are both added when that label is chosen.
                        selectPersonStringAry.clear();
                        for (int j = 0; j < departResultBean.getResult().size(); j++) {
                            for (int k = 0; k < list.size(); k++) {
                                if (list.get(k).equals(departResultBean.getResult().get(j).getLabel())) {
                                    selectPersonStringAry.add(departResultBean.getResult().get(j).getId());
                                    slectPersonIds.add(departResultBean.getResult().get(j).getId());
                                }
                            }
                        }
                        ((TextView) applyView.findViewById(R.id.overwork_select_person)).setText(MyXHViewHelper.getStrWithList(list));
                    }
                });
        final AlertDialog myDatePickerDialog = builder.create();
        myDatePickerDialog.show();
    }

    private int pageNb = 1;
    private int pageSize = 8;
    private String departId = "";
    private boolean isContinue = false;

    /**
     * Reads the login JSON saved under "loginBean". With exactly one department it uses it at
     * once; any other count, including zero, shows a picker of department names. A chosen
     * non-empty id loads the approvers for that department.
     */
    private void getApprovelDepartid() {
        SharedPreferences loginBean = getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        MyLoginInfo info = new Gson().fromJson(loginBean.getString("loginBean", null), MyLoginInfo.class);
        List<MyLoginInfo.ResultBean.DepartsBean> myDeparts = info.getResult().getDeparts();
        // The single-department path skips the picker and triggers the approver lookup straight
        // away.
        if (myDeparts.size() == 1) {
            departId = myDeparts.get(0).getId();
            myBar.setRightTitle(myDeparts.get(0).getDepartName());
            get_Approver_Copy_person_list();
        } else {
            ArrayList<String> departlist = new ArrayList<>();
            for (MyLoginInfo.ResultBean.DepartsBean _info : info.getResult().getDeparts()) {
                departlist.add(_info.getDepartName());
            }
            OptionsPickerView departPickerView = new OptionsPickerBuilder(InitiatleOverWorkActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes myDeparts, which is safe because departlist was built from
                    // the same list in the same order.
                    departId = myDeparts.get(options1).getId();
                    myBar.setRightTitle(myDeparts.get(options1).getDepartName());
                    Log.d("departId", departId);
                    if (!departId.equals("")) {
                        get_Approver_Copy_person_list();
                    } else {
                        // An empty id leads to submitAction only when isContinue is set.
                        if (isContinue) {
                            submitAction();
                        }

                    }
                }
            }).build();
            departPickerView.setPicker(departlist);//一级选择器
            departPickerView.setTitleText("请选择您的部门");
            departPickerView.show();
        }
    }

    /**
     * Sends the application only when a department is set and isHasRule is true. A missing
     * department shows a toast and restarts department selection. A missing rule only shows a
     * toast.
     */
    private void submitAction() {
        if(departId.equals("")){
            Toast.makeText(getApplicationContext(), "请选择您的业务部门", Toast.LENGTH_LONG).show();
            getApprovelDepartid();
            return;
        }
        if(!isHasRule){
            Toast.makeText(getApplicationContext(), "请联系管理员配置规则", Toast.LENGTH_SHORT).show();
            return;
        }

        EditText resonED = applyView.findViewById(R.id.overwork_reson_ed);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("workDate", beginDate);
        SharedPreferences loginBean = getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        // userId is added only when login data is stored; otherwise the JSON has no userId key.
        if (loginBean.getString("loginBean", null) != null) {
            Gson gs = new Gson();
            MyLoginInfo userInfo = gs.fromJson(loginBean.getString("loginBean", null), MyLoginInfo.class);
            hashMap.put("userId", userInfo.getResult().getId());
        }
        // The hours are sent as HH:00 strings, matching the format used by getOverWorkSumTime.
        hashMap.put("startTime", beginTime + ":00");
        hashMap.put("endTime", endTime + ":00");
        // Sends whatever getOverWorkSumTime last stored, which is 0 if no hour count was ever
        // received.
        hashMap.put("howHour", overWorkSUm);
        hashMap.put("reasons", resonED.getText().toString());
        // The string is built by MyXHViewHelper from the whole image list, including its
        // placeholder entry.
        hashMap.put("filePaths", MyXHViewHelper.getSumImgString(imgList));

        hashMap.put("orgId", departId);

        JSONObject jsonObject = new JSONObject(hashMap);
        String jsonString = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        Log.d("Add_topic_info", jsonString);
        Log.d("Add_topic_info", "http://203.0.113.10:9898/jeecg-boot/gunsApi/workOvertime/add");
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/workOvertime/add",
                body, new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object t, String msg) {

                        Gson myGson = new Gson();
                        Log.d("Regist_submit_URL", t.toString());
                        BaseNetWorkBean netWorkBean = myGson.fromJson(t.toString(), BaseNetWorkBean.class);
                        // On success the screen closes; otherwise the server's message is shown
                        // and the form stays filled. Network failures produce no feedback.
                        if (netWorkBean.isSuccess()) {
                            Toast.makeText(InitiatleOverWorkActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            InitiatleOverWorkActivity.this.finish();
                        } else {
                            Toast.makeText(InitiatleOverWorkActivity.this, netWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * Set only by the approver lookup: true when the server returns a rule for this department and
     * the "workover" item, false when it reports failure. It stays unchanged when the network call
     * fails.
     */
    private boolean isHasRule=false;
    /**
     * Posts orgId and itemCode "workover", then fills the approver grid and, when there are any,
     * the copy-recipient grid. It also records whether a rule exists.
     */
    private void get_Approver_Copy_person_list() {//读取抄送人列表和审核人列表
        Gson myGson = new Gson();
        ((MyLoginInfo.ResultBean.DepartsBean) UserbeanUtils.getInstance().getUserInfo().getDeparts().get(0)).getOrgCode();

        String tripType = "workover";

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orgId", departId);
        hashMap.put("itemCode", tripType);
        String jsonString = new JSONObject(hashMap).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        Log.d("Copy_person_list", jsonString);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/apply/getAuditorAndCc",
                body, new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object t, String msg) {
                        Gson myGson = new Gson();
                        String jsonString = t.toString();
                        AuditorAndCcBean baseTopicBean = myGson.fromJson(jsonString, AuditorAndCcBean.class);
                        if (baseTopicBean.isSuccess()) {
                            Log.d("Copy_person_list1", jsonString);
                            auditorsAndCcsList = baseTopicBean.getResult();
                            setAuditorList();
                            Log.d("Copy_person_list2", jsonString);
                            // The copy-recipient grid uses the recipient count as its span count.
                            // GridLayoutManager rejects a span count below 1, so the grid is built
                            // only when the list is non-empty.
                            if (auditorsAndCcsList.getCcs().size() > 0) {
                                setCCsList();
                            }
                            Log.d("Copy_person_list3", jsonString);
                            isHasRule=true;
                            Log.d("Copy_person_list4", jsonString);
                        } else {
                            isHasRule=false;
                            Toast.makeText(getApplication(), "请联系管理员配置规则", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * Lays out all copy recipients in a single row, because the span count equals their number;
     * for example, 3 recipients give 3 columns.
     */
    private void setCCsList() {
        View bacView = applyView.findViewById(R.id.overwork_footview);
        //添加适配器抄送人
        RecyclerView ccsList = bacView.findViewById(R.id.mine_approvel_ccr_list);
        LinearLayoutManager linearLayoutManaGer2 = new LinearLayoutManager(getApplicationContext());
        linearLayoutManaGer2.setOrientation(LinearLayoutManager.VERTICAL);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), auditorsAndCcsList.getCcs().size());
        ccsList.setLayoutManager(gridLayoutManager);
        //最好不要传null第2个数据
        AuditorAndCcAdapter ademoadapter2 = new AuditorAndCcAdapter(getApplicationContext(), auditorsAndCcsList, "2", 6);
        ccsList.setAdapter(ademoadapter2);
    }

    private void setAuditorList() {
        View bacView = applyView.findViewById(R.id.overwork_footview);
        //添加适配器审核人列表
        RecyclerView auditorList = bacView.findViewById(R.id.mine_approvel_auditor_list);
        LinearLayoutManager linearLayoutManaGer = new LinearLayoutManager(getApplicationContext());
        linearLayoutManaGer.setOrientation(LinearLayoutManager.VERTICAL);
        // Math.max keeps the span count at least 1, so an empty approver list still builds a valid
        // grid with one column.
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getApplicationContext(), Math.max(1, auditorsAndCcsList.getAuditors().size()));
        auditorList.setLayoutManager(gridLayoutManager2);
        AuditorAndCcAdapter ademoadapter = new AuditorAndCcAdapter(getApplicationContext(), auditorsAndCcsList, "1", 6);
        auditorList.setAdapter(ademoadapter);
    }

    /**
     * Starts the attachment grid with one placeholder cell and wires its clicks. Tapping the last
     * cell opens the image source chooser, other cells only log their URL, and an item's button
     * removes it and resizes the grid.
     */
    private void setAennexList() {
        ImgActionBean netBean = new ImgActionBean();
        netBean.name = "添加";
        netBean.url = "";
        // The placeholder goes in first, so later inserts at size() - 1 place images before it.
        imgList.add(netBean);
        annexView = applyView.findViewById(R.id.initivate_overwork_recyclerview);
        LinearLayoutManager linearLayoutManaGer = new LinearLayoutManager(getApplicationContext());
        linearLayoutManaGer.setOrientation(LinearLayoutManager.VERTICAL);
        // The three-column span matches the 3 passed to getRowWithNub in nexviewHeightChange.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        annexView.setLayoutManager(gridLayoutManager);
        //最好不要传null第2个数据
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList, "3", 3);
        annexView.setAdapter(annexViewmyAdapter);

        //移除recycleview的多缓存
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The last position is treated as the add button, which relies on the placeholder
                // staying at the end of imgList.
                if (position == imgList.size() - 1) {
                    showAlertDialog();
                } else {
                    Log.d("imgList_url", imgList.get(position).url);
                }
            }
        });
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url", imgList.get(position).url);
                // Removing by position shifts later items down; the adapter is refreshed in
                // nexviewHeightChange.
                imgList.remove(position);
                nexviewHeightChange();

            }
        });
    }

    /**
     * Refreshes the adapter and sets the grid height to 110 dp for each row, with the rows counted
     * by getRowWithNub from the item count in 3 columns.
     */
    private void nexviewHeightChange() {
        int height = MyXHViewHelper.dpToPx(getApplication(), 110) * MyXHViewHelper.getRowWithNub(imgList.size(), 3);
        annexViewmyAdapter.notifyDataSetChanged();
        ViewGroup.LayoutParams layoutParams = annexView.getLayoutParams();
        layoutParams.height = height;
    }

    /**
     * Uploads one file as a multipart "file" part with the bearer token from
     * MyApplication.myToken. A successful reply adds the server's file path to the grid as a new
     * image entry.
     */
    private void uploadImg(String filePathStr) {
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(filePathStr);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//类型
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))//添加图片
                .build();
        // 发送网络请求
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(requestBody)
                .build();
        // enqueue runs the request off the main thread, and its callbacks also run off it, which
        // is why the list change below is posted to the main looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is only closed; nothing is added and no message is shown.
                if (response.isSuccessful()) {
                    String jsonstrjsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstrjsonstr);
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean newsInfoBean = gson.fromJson(jsonstrjsonstr, UploadImgBean.class);
                    if (newsInfoBean.isSuccess()) {
                        ImgActionBean netBean = new ImgActionBean();

                        // Keeps two forms of the path: url, which prefixes the API base so the
                        // grid can load the image, and serverPathString, which holds the raw path
                        // the server returned.
                        netBean.url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + newsInfoBean.getResult().getFilePath();
                        netBean.name = " ";
                        netBean.serverPathString = newsInfoBean.getResult().getFilePath();
                        // The list change and the adapter refresh must run on the UI thread,
                        // because imgList backs a RecyclerView adapter.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // UI线程
                                imgList.add(imgList.size() - 1, netBean);
                                nexviewHeightChange();
                            }
                        });

                    }
                } else {
                    response.close();
                }
                // Runs for both successful and unsuccessful responses, so the loading popup is
                // closed in every outcome except a thrown exception.
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    /**
     * Offers camera or gallery. The camera path writes to a fixed file, so each new capture
     * overwrites the last one before it is uploaded.
     */
    private void showAlertDialog() {
        final String[] items = {"拍照", "相册"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("请选择图片上传的方式");
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    //类型为图像捕获的标准Action
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //需要将拍摄好的图片存入一个准备好的file。
                    File outputImage = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);//这里Test是用来存放图片的文件地址
                    if (!outputImage.exists()) outputImage.mkdirs();//如果文件不存在创建文件
                    File targetFile = new File(outputImage, "my_upload_img.jpeg");
                    // The camera returns no image in its result intent when EXTRA_OUTPUT is given,
                    // so the file path is kept here for onActivityResult.
                    mTempPhotoPath = targetFile.getAbsolutePath();
                    // The authority must match a FileProvider declared for this package with the
                    // ".fileprovider" suffix, or getUriForFile throws.
                    imageUri = FileProvider.getUriForFile(getApplication(),
                            getPackageName() + ".fileprovider", targetFile);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }
            }
        });
        alertBuilder.show();
    }

    /**
     * Sends a camera result to upload from the saved temp path. A gallery result is first resolved
     * from its content Uri to a file path by MyXHViewHelper, then uploaded. Cancelled results are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK) {

            if (resultCode == RESULT_OK) {//RESULT_OK = -1
                //data 没有数据
                uploadImg(mTempPhotoPath);
            }

        } else if (requestCode == IMAGE_RESULT_CODE) {
            if (resultCode == RESULT_OK) {
                // For a gallery pick the selected image comes back as the intent's data Uri.
                Uri tempUri = data.getData();
                String realPath = MyXHViewHelper.getRealPathFromUri(InitiatleOverWorkActivity.this, tempUri);
                uploadImg(realPath);
            }
        }
    }
}
