/*
 * Lets a user create or edit a work-schedule rule and sends it as JSON. The rule gathers a name, a
 * scope of organisations, workdays, a shift, special work and rest days, punch locations, punch
 * devices and a whitelist of people into one ScheduleSettingSubmitBean. The launching extras
 * decide the mode: with type "change" it loads the existing rule by scheduleId, copies it into
 * submitBean, fills the views and keeps the delete button visible; otherwise the button is hidden
 * and the form starts empty. Each picker writes its choice into submitBean and redraws its own
 * view. A picker is either a server list shown in a multi-choice dialog or an in-place list, a
 * date picker, or a result from another activity under request codes 101 and 102. Submitting reads
 * the name field, validates every part in a fixed order and only then posts; a successful submit
 * or delete closes the screen.
 */
package com.selnono.yunnanproperty2019.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ClockAdressListBean;
import com.selnono.yunnanproperty2019.myBean.ClockSBListBean;
import com.selnono.yunnanproperty2019.myBean.ClockSbBean;
import com.selnono.yunnanproperty2019.myBean.OnClockShiftBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleDetailBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleSettingSubmitBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleWorkRuleLocationListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Every network reply handled here is parsed with Gson and acted on only when isSuccess is true,
 * so a failed reply leaves submitBean and the views unchanged.
 */
public class ScheduleSettingActivity extends BaseActivity {

    /**
     * Single accumulator for the request body: the pickers, the detail load and submitAction all
     * write into it, and submitAction serialises it.
     */
    private ScheduleSettingSubmitBean submitBean;

    /**
     * Special workdays as yyyy-MM-dd strings; in edit mode it is seeded from the loaded rule, so
     * new picks append to the existing days.
     */
    private  ArrayList<String> spWorkDay ;

    /**
     * Special rest days, kept the same way as spWorkDay but fed by the "rest" date picker.
     */
    private  ArrayList<String> spRestDay ;
    
    /**
     * Last reply of the detail query; setDetailInfo reads its result to fill submitBean and the
     * views.
     */
    private ScheduleDetailBean detailBean;

    private LayoutInflater mInflater;
    /**
     * Mode from the launching extras: "change" means editing the rule in scheduleId, anything else
     * means creating one.
     */
    private String type;
    private TagFlowLayout rangeFlowLayout;
    private TagFlowLayout workTimeFlowLayout;

    private AlertDialog.Builder builder;

    /**
     * Last device list from the server, kept so the device dialog's confirm handler can map the
     * picked names back to full ClockSbBean objects.
     */
    private ClockSBListBean sbListBean;

    /**
     * Locations picked in the last confirmed dialog; the same list is cleared and refilled on each
     * confirm.
     */
    private List<ScheduleWorkRuleLocationListBean> adressList;

    /**
     * Last location list from the server, kept so the location dialog's confirm handler can match
     * the picked names against it.
     */
    private ClockAdressListBean adressListBean;

    /**
     * Shift list shown by setShiftListView; row positions index straight into its result.
     */
    private OnClockShiftBean shiftBean;

    /**
     * Id of the rule being edited; set only in change mode and used by the detail query and by
     * delete.
     */
    private String scheduleId;

    /**
     * Devices picked in the last confirmed dialog; cleared and refilled on each confirm, like
     * adressList.
     */
    private List<ClockSbBean> selectSbListBean;

    private String[] mVals = new String[]
            { "北辰电子", "青松服务", "云南映象","文创城市商场","四岗位详细项目处" };

    private String[] mVals2 = new String[]
            { "周一", "周二", "周三", "周四", "周五","周五","周五","周五","周五" };

    @Override
    protected int initLayout() {
        return R.layout.activity_schedule_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        submitBean = new ScheduleSettingSubmitBean();
        spWorkDay = new ArrayList<>();
        spRestDay = new ArrayList<>();
        adressList = new ArrayList<>();
        selectSbListBean = new ArrayList<>();

        workTimeFlowLayout = findViewById(R.id.schedule_setting_flowlayout2);

        // The extras must carry type, and in change mode also scheduleId; a missing key returns
        // null and the toString call then throws.
        Bundle bundle = this.getIntent().getExtras();
        type = bundle.getCharSequence("type").toString();
        Button releaseCancel = findViewById(R.id.schedule_setting_submit_bt); //其实是提交bt
        Button deleteBt = findViewById(R.id.schedule_setting_delete_bt);

        // Only edit mode fetches the existing rule, and only edit mode leaves the delete button
        // visible.
        if (type.equals("change")) {
            scheduleId = bundle.getCharSequence("scheduleId").toString();
            getScheduleInfo();
        }
        else {
            deleteBt.setVisibility(View.GONE);
        }

        mInflater = LayoutInflater.from(getApplicationContext());
        rangeFlowLayout = findViewById(R.id.schedule_setting_flowlayout);

        Button releaseAddImg = findViewById(R.id.schedule_setting_flowlayout_bt);
        Button releasePrivacy = findViewById(R.id.schedule_setting_flowlayout2_bt);

        // Opens the scope picker; its reply arrives in onActivityResult under request code 101.
        releaseAddImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent inten = new Intent(getApplication(),SelectListActivity.class);

                Bundle bundle = new Bundle();

                //传参key值对应SelectListActivity的type
                bundle.putCharSequence("type","img");

                inten.putExtras(bundle);

                startActivityForResult(inten,101);

            }
        });

        releasePrivacy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Weekdays use the local multi-choice dialog with a fixed seven-day list, so no
                // request is made; the confirmed names go to getSetverWorkTime.
                showMultiSelect("time","选择工作日",new String[]{"周一", "周二", "周三", "周四", "周五","周六","周日"});
            }
        });

        TextView toSpWork = findViewById(R.id.to_specialwork_list);
        toSpWork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent inten = new Intent(getApplicationContext(),SpecialDayActivity.class);

                Bundle bundle = new Bundle();

                //传参key值对应SpecialDayActivity的type
                bundle.putCharSequence("type","1");

                inten.putExtras(bundle);

                startActivity(inten);

            }
        });

        TextView toSpRest = findViewById(R.id.to_specialrest_list);
        toSpRest.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent inten = new Intent(getApplicationContext(),SpecialDayActivity.class);

                Bundle bundle = new Bundle();

                //传参key值对应SpecialDayActivity的type
                bundle.putCharSequence("type","2");

                inten.putExtras(bundle);

                startActivity(inten);
            }
        });

        // Tapping the location button fetches a fresh list from the server each time and opens the
        // dialog from that reply.
        Button getCLockRule = findViewById(R.id.schedule_settting_clock_rule_bt);
        getCLockRule.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                getClockAdressList();
            }
        });

        // Tapping the device text fetches a fresh device list each time, as the location button
        // does.
        TextView upDataSB = findViewById(R.id.schedule_settting_clock_sb);
        upDataSB.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getClockSBList();
            }
        });

        // Opens the whitelist picker; request code 102 must match the case in onActivityResult,
        // which also expects result code 102.
        Button addClockWhitePeople = findViewById(R.id.schedule_settting_clock_white_p_bt);
        addClockWhitePeople.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent inten = new Intent(getApplication(),SelectEmpListActivity.class);

                Bundle bundle = new Bundle();

                //传参key值对应SelectEmpListActivity的type
                bundle.putCharSequence("type","schedule");

                inten.putExtras(bundle);

                startActivityForResult(inten,102);
            }
        });

        // Choosing a shift swaps the form for an in-place list rather than opening a dialog; see
        // setShiftListView.
        Button addWorkTime = findViewById(R.id.schedule_settting_work_time);
        addWorkTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                getShiftsInfo();
            }
        });

        TextView addSpWorkDay = findViewById(R.id.to_specialwork_list);
        addSpWorkDay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // setDatepick must run before show because pvTime starts null; each tap builds a
                // new picker bound to the "work" list and to this text view, which then shows the
                // picked days.
                setDatepick("work",addSpWorkDay);
                //设置好后显示选择器
                pvTime.setTitleText("特殊工作日选择");
                pvTime.show(addSpWorkDay);

            }
        });

        TextView addSpRestDay = findViewById(R.id.to_specialrest_list);
        addSpRestDay.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Same flow as the workday picker, but bound to the "rest" list, so a pick lands
                // in spRestDay.
                setDatepick("rest",addSpRestDay);
                //设置好后显示选择器
                pvTime.setTitleText("特殊工作日选择");
                pvTime.show(addSpRestDay);
            }
        });

        releaseCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                submitAction();
            }
        });

        deleteBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                deleteAction();

            }
        });

    }

    /**
     * Deletes the rule with a GET that carries scheduleId as workRuleId; a successful reply closes
     * the screen, otherwise the server message is shown.
     */
    private void deleteAction() {

        final Gson gson = new Gson();
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/workRule/delete"+"?workRuleId="+scheduleId;
        String jsonStr = gson.toJson(submitBean,ScheduleSettingSubmitBean.class);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonStr);
        Log.d("Submit_schedule_info",jsonStr);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {

                Log.d("Submit_schedule_info",data.toString());

                BaseNetWorkBean bean = gson.fromJson(data.toString(), BaseNetWorkBean.class);
                if (bean.isSuccess()){

                    Toast.makeText(ScheduleSettingActivity.this,"删除成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {

                    Toast.makeText(ScheduleSettingActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();

                }

            }

            // A transport failure shows nothing and leaves the screen open, as with the list and
            // detail requests.
            @Override
            public void onFailed(String code, String reason) {

            }
        });
    }

    /**
     * Loads punch devices: a successful reply with entries opens the device dialog labelled by
     * getClockSBListRange, an empty one shows a toast, and an unsuccessful one does nothing.
     */
    private void getClockSBList(){

        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/workRule/equipmentList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {

                String listStr = data.toString();

                Log.d("Get_clock_sb_list",listStr);

                Gson gson = new Gson();

                // Stored in the field because the dialog's confirm handler later matches the
                // picked names against this list.
                sbListBean = gson.fromJson(listStr,ClockSBListBean.class);

                if (sbListBean.isSuccess()){

                    if (sbListBean.getResult().size()>0){

                        showMultiSelect("sb","选择打卡设备",MyXHViewHelper.getClockSBListRange(sbListBean.getResult()));
                    }
                    else {

                        Toast.makeText(getApplication(),"暂无数据",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailed(String code, String reason) {

            }
        });


    }

    /**
     * Loads punch locations with the same three outcomes as getClockSBList, labelling the dialog
     * through getAdressListRange.
     */
    private void getClockAdressList(){

        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/workRule/locationList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {

                String listStr = data.toString();

                Log.d("Get_clock_adress_list",listStr);

                Gson gson = new Gson();

                // Kept in the field so the confirm handler in showMultiSelect can turn the picked
                // names back into location beans.
                adressListBean = gson.fromJson(listStr,ClockAdressListBean.class);

                if (adressListBean.isSuccess()){

                    if (adressListBean.getResult().size()>0){

                        showMultiSelect("adress","选择打卡位置",MyXHViewHelper.getAdressListRange(adressListBean.getResult()));
                    }
                    else {

                        Toast.makeText(getApplication(),"暂无数据",Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailed(String code, String reason) {

            }
        });

    }

    /**
     * Loads shifts; on success the list replaces the form through setShiftListView, with no toast
     * for an empty result.
     */
    private void getShiftsInfo(){

        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/punch/shiftList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {

                String listStr = data.toString();

                Log.d("Get_clock_shiftlist",listStr);

                Gson gson = new Gson();

                shiftBean = gson.fromJson(listStr,OnClockShiftBean.class);

                if (shiftBean.isSuccess()){

                   setShiftListView();
                }
            }

            @Override
            public void onFailed(String code, String reason) {

            }
        });

    }

    /**
     * Hides the main form and shows the shift list on top of it; picking a row swaps them back and
     * stores the shift.
     */
    private void setShiftListView(){

        final ConstraintLayout cl = findViewById(R.id.main_view);
        cl.setVisibility(View.GONE);

        final ListView listView = findViewById(R.id.schedule_setting_shifts_list);
        listView.bringToFront();
        listView.setVisibility(View.VISIBLE);

        // Rows come straight from shiftBean's result; getItem and getItemId are not used by the
        // click handler, which indexes the result by position.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return shiftBean.getResult().size(); }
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
                View viewx = getLayoutInflater().inflate(R.layout.related_contract_listview_item, null);  //新建行对象

                TextView title = viewx.findViewById(R.id.related_contract_item_title);
                title.setText(shiftBean.getResult().get(position).getShiftName());

                return viewx;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                listView.setVisibility(View.GONE);
                cl.setVisibility(View.VISIBLE);

                // Both the name and the id are stored; the name is what judgeInfo checks and what
                // the shift text shows.
                submitBean.setShiftName(shiftBean.getResult().get(position).getShiftName());
                submitBean.setShiftId(shiftBean.getResult().get(position).getShiftId());

                TextView sbV = findViewById(R.id.schedule_settting_work_time);
                sbV.setText(submitBean.getShiftName());

            }
        });

    }

    /**
     * Last picked day; reassigned on each selection just before it is appended to a list.
     */
    private String beginDate ="";

    /**
     * Formats as yyyy-MM-dd HH:mm using the device's default locale and time zone; the date picker
     * keeps only the date part.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    /**
     * Shared picker; each setDatepick call replaces it, so only the latest picker is referenced.
     */
    TimePickerView pvTime = null;

    /**
     * Builds a year-month-day picker. A selection appends to spWorkDay when type is "work" and to
     * spRestDay otherwise, then writes that list into submitBean and shows it joined in tv.
     */
    private void setDatepick(final String type, final TextView tv) {


        //时间选择器
        pvTime = new TimePickerBuilder(this,  new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Toast.makeText(ScheduleSettingActivity.this,getTime(date),Toast.LENGTH_SHORT).show();

                Log.i("pvTime", "onTimeSelect");

                // The first ten characters of the formatted text are the yyyy-MM-dd part; hour and
                // minute are hidden in the picker anyway. Picking the same day twice appends it
                // twice.
                beginDate = getTime(date).substring(0,10);

                if (type.equals("work")){

                    spWorkDay.add(beginDate);
                    submitBean.setWorkRuleSpecials(spWorkDay);
                    String str = MyXHViewHelper.getStrWithList(spWorkDay);
                    tv.setText(str);

                }
                else {
                    spRestDay.add(beginDate);
                    submitBean.setWorkRuleRests(spRestDay);
                    String str = MyXHViewHelper.getStrWithList(spRestDay);
                    tv.setText(str);
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false}) //显示的时间类型
                .isDialog(true)//是否显示为对话框样式
                .addOnCancelClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {

                        Log.i("pvTime", "onCancelClickListener");
                    }
                }).build();

        // In dialog mode the picker has a dialog; its container is pinned full-width at the
        // bottom, with a slide animation and a light dim.
        Dialog mDialog =  pvTime.getDialog();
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
    }

    /**
     * Fetches the rule by scheduleId; only a successful reply reaches setDetailInfo.
     */
    private void getScheduleInfo(){

        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/workRule/queryById" + "?id="+scheduleId, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {

                Log.d("Get_vacation_history",data.toString());
                Gson gson = new Gson();
                detailBean = gson.fromJson(data.toString(),ScheduleDetailBean.class);

                if (detailBean.isSuccess()){

                    setDetailInfo();
                }
            }

            @Override
            public void onFailed(String code, String reason) {

            }
        });

    }

    /**
     * Handles the two pickers started above; a result is used only when its result code equals the
     * request code, so a back press leaves submitBean unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String idStr = "";
        String nameStr = "";
        String avatarStr = "";
        switch (requestCode){

//            action for 选择排班适用范围
            case 101:
            {
                if (resultCode==101){
                    idStr = data.getStringExtra("idAry");
                    nameStr = data.getStringExtra("nameAry");
                    String codeStr = data.getStringExtra("orgCode");
                    Toast.makeText(getApplication(),idStr+nameStr+codeStr,Toast.LENGTH_LONG).show();
                    Log.d("idArynameAry",idStr+nameStr+codeStr);

                    // MyXHViewHelper turns the three parallel strings into the org-code list. The
                    // tags below are derived back from that stored list, so they show what will be
                    // submitted.
                    submitBean.setOrgCode(MyXHViewHelper.getMyOrgCodeBeanWith(nameStr, idStr, codeStr));

                    rangeFlowLayout.setAdapter(new TagAdapter<String>(MyXHViewHelper.getScheduleRange(submitBean.getOrgCode()))
                    {
                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview,
                                    rangeFlowLayout, false);
                            tv.setText(o);
                            return tv;
                        }
                    });
                }
                break;
            }

//            action for 选择打卡白名单
            case 102:
            {
                if (resultCode==102){

                    idStr = data.getStringExtra("idAry");
                    nameStr = data.getStringExtra("nameAry");
                    avatarStr = data.getStringExtra("avatarAry");
                    Toast.makeText(getApplication(),idStr+nameStr,Toast.LENGTH_LONG).show();

                    // Sets the whitelist to exactly this result; earlier picks are not merged in.
                    submitBean.setWorkRuleWhiteList(MyXHViewHelper.getMyWhiteBeanWith(nameStr, idStr, avatarStr));
                    TextView tv = findViewById(R.id.schedule_settting_clock_white_p);
                    tv.setText(MyXHViewHelper.getClockWhitePerson(submitBean.getWorkRuleWhiteList()));
                }
                break;
            }
        }
    }

    /**
     * Copies the loaded rule into submitBean, so fields the user leaves alone are sent as loaded,
     * then fills each view from the detail.
     */
    private void setDetailInfo(){

        submitBean.setDayScope(detailBean.getResult().getDayScope());
        submitBean.setMustPhoto(detailBean.getResult().getMustPhoto());
        submitBean.setOrgCode(detailBean.getResult().getOrgCode());
        submitBean.setRuleName(detailBean.getResult().getRuleName());
        submitBean.setRuleType(detailBean.getResult().getRuleType());
        submitBean.setShiftId(detailBean.getResult().getShiftId());
        submitBean.setShiftName(detailBean.getResult().getShiftName());
        submitBean.setWorkRuleId(detailBean.getResult().getWorkRuleId());
        submitBean.setWorkRuleLocationList(detailBean.getResult().getWorkRuleLocationList());
        submitBean.setWorkRuleRests(detailBean.getResult().getWorkRuleRests());
        submitBean.setWorkRuleSpecials(detailBean.getResult().getWorkRuleSpecials());
        // The special-day lists are also appended to spWorkDay and spRestDay, so later picks from
        // setDatepick extend them instead of starting over; a null from the server leaves them
        // empty.
        if (detailBean.getResult().getWorkRuleSpecials() != null) {
            this.spWorkDay.addAll(detailBean.getResult().getWorkRuleSpecials());
        }
        if (detailBean.getResult().getWorkRuleRests() != null) {
            this.spRestDay.addAll(detailBean.getResult().getWorkRuleRests());
        }
        submitBean.setWorkRuleWhiteList(detailBean.getResult().getWorkRuleWhiteList());
        submitBean.setWorkRuleWifiBlueList(detailBean.getResult().getWorkRuleWifiBlueList());

        // The name field is filled here and submitAction reads it back, so the loaded name is kept
        // unless the user edits it.
        TextView etv = findViewById(R.id.schedule_name_et);
        etv.setText(detailBean.getResult().getRuleName());

        rangeFlowLayout.setAdapter(new TagAdapter<String>(MyXHViewHelper.getScheduleRange(detailBean.getResult().getOrgCode()))
        {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview,
                        rangeFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });

        workTimeFlowLayout.setAdapter(new TagAdapter<String>(MyXHViewHelper.getWorkTime(detailBean.getResult().getDayScope()))
        {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview,
                        workTimeFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        });

        TextView tvW = findViewById(R.id.schedule_settting_work_time);
        tvW.setText(detailBean.getResult().getShiftName());

        TextView spWorkDay = findViewById(R.id.to_specialwork_list);
        spWorkDay.setText(MyXHViewHelper.getStrWithList(detailBean.getResult().getWorkRuleSpecials()));

        TextView spRestDay = findViewById(R.id.to_specialrest_list);
        spRestDay.setText(MyXHViewHelper.getStrWithList(detailBean.getResult().getWorkRuleRests()));

        TextView clockRuleP = findViewById(R.id.schedule_settting_clock_rule);
        clockRuleP.setText(MyXHViewHelper.getClockLocationWhiteList(detailBean.getResult().getWorkRuleLocationList()));

        TextView clockWhiteP = findViewById(R.id.schedule_settting_clock_white_p);
        clockWhiteP.setText(MyXHViewHelper.getClockWhitePerson(detailBean.getResult().getWorkRuleWhiteList()));

        TextView clockSb = findViewById(R.id.schedule_settting_clock_sb);
        clockSb.setText(MyXHViewHelper.getClockSbWhitePerson(detailBean.getResult().getWorkRuleWifiBlueList()));
    }

    /**
     * 多选
     */
    private void showMultiSelect(final String type, String title, final String[] items){

        // Holds the ticked positions as Integers, in the order they were ticked.
        final List choices = new ArrayList();//模拟保存已经选择的内容  下标
        // Every box starts unticked even when a choice already exists, so each confirm replaces
        // the previous selection instead of adding to it.
        boolean[] flags = new boolean[items.length];//是否选择标识  选择之前所有的复选框是都没有选中的

        for (int i = 0; i < items.length; i++) {

            flags[i] = false;
        }

        builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.wy_img_dl)
                .setTitle(title)
                //多个选择
                .setMultiChoiceItems(items, flags, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        //监听点击事件:选中or反选
                        if (isChecked) {
                            choices.add(which);//选中就添加到数据中
                        }else {
                            // indexOf looks up the boxed position and remove(int) then removes at
                            // that index, not by value. Example: ticking 2 then 0 gives [2, 0];
                            // unticking 2 finds it at index 0 and leaves [0].
                            choices.remove(choices.indexOf(which));//按照下标移除数据
                        }
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps positions to labels in tick order, e.g. ticking 周三 then 周一 gives
                        // [周三, 周一]; dismissing the dialog without the button skips all of this.
                        ArrayList ll = new ArrayList();//根据下标集合获取对应的选项文字
                        for (int i = 0; i <choices.size() ; i++) {
                            ll.add(items[(int)choices.get(i)]);
                        }
                        Toast.makeText(ScheduleSettingActivity.this,"你选择了"+ll, Toast.LENGTH_LONG).show();

                        // The type string picks what the labels update: workdays, locations or
                        // devices; any other type only shows the toast.
                        if (type.equals("time")) {
                            submitBean.setDayScope(MyXHViewHelper.getSetverWorkTime(ll));
                            workTimeFlowLayout.setAdapter(new TagAdapter<String>(MyXHViewHelper.getWorkTime(submitBean.getDayScope()))
                            {
                                @Override
                                public View getView(FlowLayout parent, int position, String o) {
                                    TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview,
                                            workTimeFlowLayout, false);
                                    tv.setText(o);
                                    return tv;
                                }
                            });
                        }
                        else if (type.equals("adress")){
                            //清空地址列表
                            adressList.clear();

                            // Rebuilds the location list in server order, not tick order, by
                            // matching labels against locationName; two locations that share the
                            // picked name are both added.
                            for (int i = 0; i <adressListBean.getResult().size() ; i++) {

                                for (int j = 0; j <ll.size() ; j++) {

                                    if (ll.get(j).equals(adressListBean.getResult().get(i).getLocationName())){

                                        ScheduleWorkRuleLocationListBean dLB = adressListBean.getResult().get(i);
                                        adressList.add(dLB);
                                    }
                                }
                            }

                            submitBean.setWorkRuleLocationList(null);
                            submitBean.setWorkRuleLocationList(adressList);

                            TextView clockRuleP = findViewById(R.id.schedule_settting_clock_rule);
                            clockRuleP.setText(MyXHViewHelper.getClockLocationWhiteList(submitBean.getWorkRuleLocationList()));
                        }

                        else if (type.equals("sb")){
                            //清空列表
                            selectSbListBean.clear();
                            // Rebuilds the device list the same way, matching labels against
                            // getBssName in server order.
                            for (int i = 0; i <sbListBean.getResult().size() ; i++) {

                                for (int j = 0; j <ll.size() ; j++) {

                                    if (ll.get(j).equals(sbListBean.getResult().get(i).getBssName())){

                                        ClockSbBean dLB = sbListBean.getResult().get(i);
                                        selectSbListBean.add(dLB);
                                    }
                                }
                            }

                            // Replaces the devices in submitBean and redraws the device text from
                            // the stored list.
                            submitBean.setWorkRuleWifiBlueList(selectSbListBean);

                            TextView clockSbL = findViewById(R.id.schedule_settting_clock_sb);
                            clockSbL.setText(MyXHViewHelper.getClockSbWhitePerson(submitBean.getWorkRuleWifiBlueList()));
                        }

                    }
                });
        builder.create().show();

    }

    /**
     * Returns the message for the first missing part in a fixed order, or an empty string when all
     * are set. The name counts as missing only when empty; the other parts count only when null,
     * so an empty list passes.
     */
    private String judgeInfo(){

        if ("".equals(submitBean.getRuleName())){

            return "请填写规则名称";
        }
        else  if (submitBean.getOrgCode()==null){
            return "请选择适用范围";

        }
        else  if (submitBean.getDayScope()==null){
            return "请选择工作日";

        }
        else  if (submitBean.getShiftName()==null){
            return "请选择班次";

        }
        else  if (submitBean.getWorkRuleSpecials()==null){
            return "请选择特殊工作日";

        }
        else  if (submitBean.getWorkRuleRests()==null){
            return "请选择特殊休息日";

        }
        else  if (submitBean.getWorkRuleLocationList()==null){
            return "请选择打卡位置";

        }
        else  if (submitBean.getWorkRuleWhiteList()==null){
            return "请选择白名单";

        }
        else  if (submitBean.getWorkRuleWifiBlueList()==null){
            return "请选择打卡设备";

        }

        return "";
    }

    /**
     * Copies the name field into submitBean first because judgeInfo checks it, then validates, and
     * posts only when validation returns an empty string.
     */
    private void submitAction() {

        EditText etv = findViewById(R.id.schedule_name_et);
        submitBean.setRuleName(etv.getText().toString());

        String judgeStr = judgeInfo();
        if (!judgeStr.equals("")){

            Toast.makeText(ScheduleSettingActivity.this,judgeStr,Toast.LENGTH_LONG).show();
            return;
        }

        final Gson gson = new Gson();
        String jsonStr = gson.toJson(submitBean,ScheduleSettingSubmitBean.class);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonStr);
        Log.d("Submit_schedule_info",jsonStr);
        // Creating and editing use this same request; in edit mode submitBean also carries the
        // workRuleId copied in setDetailInfo.
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/workRule/add", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {

                Log.d("Submit_schedule_info",data.toString());

                BaseNetWorkBean bean = gson.fromJson(data.toString(), BaseNetWorkBean.class);
                // Success closes the screen; a refusal shows the server message and keeps the
                // form, so the user can correct it and submit again.
                if (bean.isSuccess()){

                    Toast.makeText(ScheduleSettingActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {

                    Toast.makeText(ScheduleSettingActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();

                }

            }

            // Unlike the other requests here, a transport failure on submit is reported with a
            // toast, and the screen stays open.
            @Override
            public void onFailed(String code, String reason) {

                Toast.makeText(ScheduleSettingActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
            }
        });

    }
}
