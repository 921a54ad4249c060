/*
 * Shows daily-report statistics: a ring chart of how many people have and have not reported, and a
 * list of either group, filtered by a date choice and by picked departments or employees. Every
 * filter change (date options, tabs, picker result, pull to refresh, load more) updates shared
 * fields such as searchType, someDay, myTime/myEndTime, orgIds, reportType and pageSize, then
 * calls getInfo. getInfo posts those fields as JSON to a statistics endpoint and redraws the ring.
 * When that call reaches onSuccess, it passes the same request map to getListInfo for the detail
 * list. List responses are stored in listBean, which the adapter and the item click handler read
 * at the moment they run.
 */
package com.selnono.yunnanproperty2019.myReport;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ReportStatistInfoBean;
import com.selnono.yunnanproperty2019.myBean.ReportStatistListBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.ArcView;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ReportStatistActivity extends BaseActivity {

    /**
     * Replaced by a new adapter each time a list response with records arrives.
     */
    private BaseAdapter listAdapter;
    private TextView hasReportT,noReportT;
    /**
     * Set together with reportType by the two tabs: the boolean picks the tab colours, and the
     * string is sent to the server and decides whether rows can be opened.
     */
    private  boolean  isHasReport=true;
    /**
     * Start of a custom interval. It is set by the first step of setCustemSelectTime and cleared
     * on picker cancel and after each list request. While it is empty, the interval picker opens
     * with its default range.
     */
    private String myTime="";
    private String myEndTime="";
    /**
     * Sent as "searchType" and starts as "today". Only the values "some_day" and "select_interval"
     * add extra date fields to the request.
     */
    private String searchType="today";
    /**
     * Sent only while searchType equals "some_day".
     */
    private  String someDay="";
    /**
     * Only ever set to 1, so every request asks for the first page and paging is done by growing
     * pageSize.
     */
    private int pageNb=1;
    /**
     * Starts at 8, grows by 8 on each load more and is reset to 8 on refresh.
     */
    private int pageSize=8;

    private  String reportType="yes";

    private ArcView arcView;
    /**
     * True only when the last statistics response had isSuccess. It decides whether the ring shows
     * the stored counts or zeros.
     */
    private boolean  isCan=false;
    /**
     * Counts from the last successful statistics response. After a failure they keep their old
     * values but are not drawn, because isCan is false.
     */
    private int reportnum;
    private  int missNum;

    /**
     * Latest detail-list response. It is read live by the adapter and the click listener, so both
     * always see the most recent assignment.
     */
    private ReportStatistListBean listBean;

    /**
     * Ids sent as "userIds". Cleared and refilled only when the department/employee picker returns
     * result 102.
     */
    private  List<String>  orgIds;
    /**
     * Last department/employee picker result parsed from its JSON extra.
     */
    private TreeNoLeavebean  depOrEmpBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_report_statist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("日汇报统计");
        // Created before changeSelectLine below, because that call triggers getInfo, which puts
        // this list into the request. The first load sends an empty list.
        orgIds=new ArrayList<>();
        Button dateBt=findViewById(R.id.report_note_range);
        dateBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the quick date options (today, yesterday, the day before, pick a date).
                selctLeaveTypeAction(dateBt);
            }
        });
        Button typeBt=findViewById(R.id.report_note_time);
        typeBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the department/employee picker in multi-select mode. Its result is handled
                // in onActivityResult under request and result code 102.
                Intent intent5=new Intent(getApplication(), SelectFromAllDepartActivity.class);
                Bundle bundle5=new Bundle();
                bundle5.putCharSequence("type","dept_emp");
                bundle5.putCharSequence("isFromeActivity","yes");
                bundle5.putCharSequence("singleSelect","no");
                bundle5.putCharSequence("treeId","");
                intent5.putExtras(bundle5);
                // The current ids are kept if the picker is dismissed without result 102.
                startActivityForResult(intent5,102);
            }
        });

        hasReportT=findViewById(R.id.report_statist_hasreport);
        hasReportT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Both fields are set before changeSelectLine, which recolours the tabs and
                // reloads statistics and the list for the chosen group.
                isHasReport=true;
                reportType="yes";
                changeSelectLine();
            }
        });
        noReportT=findViewById(R.id.report_statist_noreport);
        noReportT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                isHasReport=false;
                reportType="no";
                changeSelectLine();
            }
        });
        // The initial load. It must come after hasReportT and noReportT are looked up, because it
        // colours them.
        changeSelectLine();


        final RefreshLayout mRefreshLayout = (RefreshLayout) findViewById(R.id.message_center_list_refreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext())).setEnableRefresh(true);//开启刷新功能
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext())).setEnableLoadMore(true);//开启加载功能
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after 1000 ms whether or not the request has finished.
                refreshLayout.finishRefresh(1000);
                // Refresh returns to the first 8 records.
                pageNb=1;
                pageSize=8;
                getInfo();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Load more enlarges the single page instead of moving to the next one: 8 becomes
                // 16, then 24, while pageNo stays 1. Each load refetches from the start and the
                // rebuilt adapter shows the whole larger page.
                pageSize=pageSize+8;
                getInfo();
            }
        });

    }

    /**
     * The selected tab gets the theme colour for its text and underline, and the other tab gets
     * grey #D3D3D3. Every call ends with getInfo, so switching tabs always reloads.
     */
    private  void  changeSelectLine(){
        TextView line01=findViewById(R.id.report_statist_hasreport_line);
        TextView line02=findViewById(R.id.report_statist_noreport_line);
        int themColor=getResources().getColor(R.color.themColor);
        if (isHasReport){
            Log.i("changeSelectLine","---------------------");
            hasReportT.setTextColor(themColor);
            line01.setBackgroundColor(themColor);
            noReportT.setTextColor(Color.parseColor("#D3D3D3"));
            line02.setBackgroundColor(Color.parseColor("#D3D3D3"));


        }else{
            Log.i("changeSelectLine","+++++++++++++++++++++");
            noReportT.setTextColor(themColor);
            line02.setBackgroundColor(themColor);

            hasReportT.setTextColor(Color.parseColor("#D3D3D3"));
            line01.setBackgroundColor(Color.parseColor("#D3D3D3"));
        }

        getInfo();
    }

    private  void   setCycleView(){

        // Example: with reportnum 6 and missNum 2 the arc gets 0, a total of 8, a reported count
        // of 6, and labels "已汇报:6" and "未汇报:2". Inside this branch isCan is true, so the colour
        // argument is always the empty string.
        arcView = (ArcView) findViewById(R.id.report_statist_arcview);
        if(isCan){
            arcView.setValues(0,missNum+reportnum,reportnum,"已汇报:"+reportnum,"未汇报:"+missNum,isCan?"":"#D3D3D3");
        }else {
            // Failed or unsuccessful statistics draw an all-zero grey ring.
            arcView.setValues(0,0,0,"已汇报0","未汇报:"+0,"#D3D3D3");
        }

    }
    /**
     * Index 0 to 2 reload at once. Index 3 hands over to the single-day picker.
     */
    private void selctLeaveTypeAction(final Button bt){

        final  ArrayList<String>  rangeAry= new ArrayList<String>();
        rangeAry.add("今天");
        rangeAry.add("昨天");
        rangeAry.add("前天");
        rangeAry.add("选择日期");




        // 条件选择器
        OptionsPickerView rangePvTime = new OptionsPickerBuilder(ReportStatistActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                //返回的分别是三个级别的选中位置
                String tx =  rangeAry.get(options1);
                // The label changes to the chosen option even for index 3, before any date is
                // picked.
                bt.setText(tx);
                // No reload here: it waits for the date picker's onTimeSelect, so cancelling that
                // picker keeps the previous searchType.
                if (options1==3){
                    selectDate(bt);
                }else{
                    // The option index is turned into the request's searchType by
                    // MyXHViewHelper.GetReportSearchType.
                    searchType= MyXHViewHelper.GetReportSearchType(options1);
                    getInfo();
                }
            }
        }).build();

        rangePvTime.setPicker(rangeAry);
        rangePvTime.setTitleText("请选择");
        rangePvTime.show();

    }

    /**
     * Single-day picker that shows year, month and day only, styled as a bottom dialog.
     */
    private void   selectDate(final  Button bt){
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(MyXHViewHelper.testStringConvertToDate("2020-01-01"));
        Calendar selectedDate2 = Calendar.getInstance();// 系统当前时间
        selectedDate2.setTime(new Date());

        TimePickerView pvTime = new TimePickerBuilder(ReportStatistActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect"+myTime);
                // someDay is the first ten characters of MyXHViewHelper.getTime(date). searchType
                // comes from the same index 3 used by the "选择日期" option, and getInfo sends someDay
                // only when searchType equals "some_day".
                someDay=MyXHViewHelper.getTime(date).substring(0,10);
                searchType= MyXHViewHelper.GetReportSearchType(3);
                bt.setTextSize(14);
                bt.setText(someDay);
                getInfo();
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setType(new boolean[]{true, true, true, false, false, false}) //年月日时分秒的显示与否，不设置则默认全部显示
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel clears only myTime. someDay, searchType and the button label stay
                        // as they were.
                        myTime="";
                    }
                })
                .build();
        // getDialog is null-checked before styling: the container is made full width at the
        // bottom, and the window slides in with a light 0.1 dim.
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
        // Shown against the date range button's view.
        pvTime.show(findViewById(R.id.report_note_range));

    }

    /**
     * Two-step interval picker. Type "1" picks the start, then reopens itself with type "2" to
     * pick the end. Each step takes its allowed range from the current myTime.
     */
    void setCustemSelectTime( final String type,final Button bt ){
        Calendar startDate;
        Calendar endDate;
        boolean[] types=new boolean[]{true, true, true, false, false, false};
        // With myTime empty (first step, or after a cancel or a list request) the range runs from
        // 2020-01-01 to now. Otherwise it runs from the chosen start to
        // MyXHViewHelper.getOldDate(30, start).
        if(myTime.equals("")){
            startDate = Calendar.getInstance();
            startDate.setTime(MyXHViewHelper.testStringConvertToDate("2020-01-01"));
            endDate= Calendar.getInstance();
            endDate.setTime(new Date());
        }else{

            startDate = Calendar.getInstance();
            startDate.setTime(MyXHViewHelper.testStringConvertToDate(myTime));
            endDate= Calendar.getInstance();
            endDate.setTime(MyXHViewHelper.getOldDate(30,MyXHViewHelper.testStringConvertToDate(myTime)));

        }



        //起始时间 ~ 结束时间

        TimePickerView pvTime = new TimePickerBuilder(ReportStatistActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect"+myTime);
                // Step one stores and shows the start, then opens step two straight away without
                // sending a request.
                if(type.equals("1")){
                    myTime=MyXHViewHelper.getTime(date).substring(0,10);
                    bt.setTextSize(14);
                    bt.setText(myTime);
                    setCustemSelectTime("2",bt);

                }else{

                    // Step two labels the button "start至end" at size 12 and reloads. The request
                    // includes "searchDate" only when searchType is "select_interval", which this
                    // method does not set.
                    myEndTime=MyXHViewHelper.getTime(date).substring(0,10);
                    bt.setText(myTime+"至"+myEndTime);
                    bt.setTextSize(12);
                    getInfo();
                }



            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .setType(types) //年月日时分秒的显示与否，不设置则默认全部显示
                .setRangDate(startDate, endDate)
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling either step clears myTime, so the next open uses the default
                        // range.
                        myTime="";
                    }
                })
                .build();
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
        pvTime.show(findViewById(R.id.report_note_range));
    }


    private   void   getInfo(){

        // A raw map with mixed value types (strings, ints, a list), turned into the JSON body
        // below.
        final HashMap subMitMap = new HashMap();
        subMitMap.put("searchType", searchType);
        subMitMap.put("pageSize",pageSize);
        subMitMap.put("pageNo",pageNb);
        // Puts the orgIds list itself into the map. Its contents are read when the JSONObject is
        // built.
        subMitMap.put("userIds", orgIds);
        if(searchType.equals("some_day")){
            subMitMap.put("someDay",someDay);
        }

        // The interval is sent as the start and end strings joined by a single space.
        if(searchType.equals("select_interval")){
            subMitMap.put("searchDate",myTime+" "+myEndTime);
        }

        String urlStr="http://203.0.113.10:9898/jeecg-boot/gunsApi/dailyReport/dailyReportStatistics";
        JSONObject jsonObject = new JSONObject(subMitMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Log.d("status_detail_list_info",jsonObject.toString());
        Log.d("status_detail_list_info",urlStr);

        YcRetrofitUtils.postJson(urlStr, body,new OnRequestCallBackListener(){
            @Override
            public void onSuccess(Object data, String msg) {
                Gson g=new Gson();
                ReportStatistInfoBean eb= g.fromJson(data.toString(), ReportStatistInfoBean.class);
                // Counts are taken only when isSuccess is true, otherwise the ring is zeroed. In
                // both cases the list request follows with the same map, so the statistics and the
                // list share one filter.
                if (eb.isSuccess()){
                    missNum= eb.getResult().getNoReportedNum();
                    reportnum=eb.getResult().getReportedNum();
                    isCan=true;
                }else{
                    isCan=false ;
                }
                setCycleView();
                getListInfo(subMitMap);

            }
            @Override
            public void onFailed(String code, String msg) {
                // Transport failure: no list request is made, the list is hidden and the empty
                // message is shown.
                isCan=false;
                setCycleView();
                findViewById(R.id.report_statist_note_list).setVisibility(View.GONE);
                findViewById(R.id.report_statist_miss_t).setVisibility(View.VISIBLE);
                }
        });


    }

    private    void    getListInfo(HashMap map){
        // Adds reportType to the caller's map, so the list request carries every statistics field
        // plus the tab choice.
        map.put("reportType",reportType);
        String urlStr="http://203.0.113.10:9898/jeecg-boot/gunsApi/dailyReport/dailyReportStatisticMx";
        JSONObject jsonObject = new JSONObject(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Log.d("status_detail_list_info",jsonObject.toString());
        Log.d("status_detail_list_info",urlStr);
        YcRetrofitUtils.postJson(urlStr, body,new OnRequestCallBackListener(){
            @Override
            public void onSuccess(Object data, String msg) {
                Gson g=new Gson();
                // The generic bean is parsed first to check the success flag before parsing the
                // full list type.
                BaseNetWorkBean baseNetWorkBean= g.fromJson(data.toString(),BaseNetWorkBean.class);
                if(baseNetWorkBean.isSuccess()){
                    listBean=g.fromJson(data.toString(), ReportStatistListBean.class);
                    if(listBean.isSuccess()){
                        // A non-empty record list shows the list and rebuilds the adapter. An
                        // empty one hides the list and shows the message.
                        if(listBean.getResult().getRecords().size()>0){
                            findViewById(R.id.report_statist_note_list).setVisibility(View.VISIBLE);
                            findViewById(R.id.report_statist_miss_t).setVisibility(View.GONE);
                            setListView();
                        }else{
                            findViewById(R.id.report_statist_note_list).setVisibility(View.GONE);
                            findViewById(R.id.report_statist_miss_t).setVisibility(View.VISIBLE);
                        }
                    }else{
                        // These branches show the message but leave the list's visibility as it
                        // was.
                        findViewById(R.id.report_statist_miss_t).setVisibility(View.VISIBLE);
                    }
                }else{
                    findViewById(R.id.report_statist_miss_t).setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onFailed(String code, String msg) {
                findViewById(R.id.report_statist_note_list).setVisibility(View.GONE);
                findViewById(R.id.report_statist_miss_t).setVisibility(View.VISIBLE);
            }
        });
        // Runs right after the request is queued, before its response arrives. This request's
        // searchDate was already built into the map by getInfo, so clearing myTime only affects
        // the next interval picker and the next request.
        myTime="";
    }

    /**
     * Builds a fresh adapter over listBean on each call and attaches it with the click handler.
     */
    private  void  setListView(){




        ListView  listView=findViewById(R.id.report_statist_note_list);
        listAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.getResult().getRecords().size();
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
            public View getView(int i, View convertView, ViewGroup parent) {
                // A new row is inflated for every position and convertView is not reused.
                View view= LayoutInflater.from(getApplicationContext()).inflate(R.layout.person_simple_item,parent,false);

                ImageView imageView=view.findViewById(R.id.person_simple_item_img);
                TextView nameT=view.findViewById(R.id.person_simple_item_name);
                TextView time=view.findViewById(R.id.person_simple_item_time);

                // The avatar URL is the server's API base followed by the record's avatar path.
                // Glide shows wy_img_dl if loading fails.
                String  urlStr="http://203.0.113.10:9898/jeecg-boot/gunsApi/"+listBean.getResult().getRecords().get(i).getAvatar();

                    Glide.with(ReportStatistActivity.this).load(urlStr)
                            .error(R.drawable.wy_img_dl).into(imageView);

                nameT.setText(listBean.getResult().getRecords().get(i).getRealname());
                time.setText(listBean.getResult().getRecords().get(i).getReportTime());








                return  view;
            }

        };
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only rows in the "reported" tab open DayReportActivity. Rows in the "not
                // reported" tab do nothing when tapped.
                if (reportType.equals("yes")){
                    Intent it=new Intent(getApplication(), DayReportActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putCharSequence("type","1");
                    // The record is taken from the current listBean by the clicked position, since
                    // getItem returns null and getItemId returns 0.
                    bundle.putString("reportId",listBean.getResult().getRecords().get(i).getReportId());
                    bundle.putString("reportName",listBean.getResult().getRecords().get(i).getRealname());
                    bundle.putString("reportAvatar",listBean.getResult().getRecords().get(i).getAvatar());
                    it.putExtras(bundle);
                    startActivity(it);
                }

            }
        });
        listView.setAdapter(listAdapter);
        // The adapter is attached and then notified, so the list draws the new records.
        listAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 102 with result code 102 is handled; any other result keeps the
        // current filter.
        switch (requestCode) {
            case 102:
                switch (resultCode) {
                    case 102:

                        TextView  end=findViewById(R.id.report_note_time);
                        // The picker returns its selection as JSON under "beanStr". The label
                        // comes from the first entry, so the result must hold at least one entry.
                        String bean = data.getStringExtra("beanStr");
                        Gson gson = new Gson();
                        depOrEmpBean = gson .fromJson(bean, TreeNoLeavebean.class);

                        end.setText( depOrEmpBean.getResult().get(0).getTreeName());
                        // Replaces the filter with every returned id.
                        orgIds.clear();
                        // Each returned id is added once per entry, in the order the picker
                        // returned them.
                        for(TreeNoLeavebean.ResultBean bean000:depOrEmpBean.getResult()){
                            orgIds.add(bean000.getId());
                        }
                        for (String p:MyXHViewHelper.getPersonIds(depOrEmpBean.getResult())){

                        }
                        // Reloads with the new ids, keeping the current date choice, tab and page
                        // size.
                        getInfo();
                        break;
                }
                break;
        }
    }
}
