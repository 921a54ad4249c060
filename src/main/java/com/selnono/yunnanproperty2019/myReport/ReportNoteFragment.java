/*
 * Lists past daily reports grouped by date and lets the user narrow them by people and by date
 * range. Every filter change ends in getListInfo. It builds a query from searchTypeStr,
 * selectPersonStr, myTime and myEndTime, then on success stores the parsed DayReportListBean and
 * rebuilds the nested list in setMyView. People are chosen in SelectFromAllDepartActivity and
 * arrive through a local broadcast handled by mAdDownLoadReceiver. Date ranges come from an
 * options picker, or from two chained date pickers for a custom range. The host must implement
 * OnFragmentInteractionListener, which onAttach checks.
 */
package com.selnono.yunnanproperty2019.myReport;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.DayReportListBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ReportNoteFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link ReportNoteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReportNoteFragment extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The host activity, set in onAttach and null after onDetach.
     */
    private OnFragmentInteractionListener mListener;

    public ReportNoteFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ReportNoteFragment.
     */
    public static ReportNoteFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle so that they come back when the system recreates
        // the fragment with the empty constructor.
        ReportNoteFragment fragment = new ReportNoteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the plain constructor, as the tab
        // bar does; the params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    private   View rootV;
    /**
     * A comma-style id list built from the last people selection. It is empty until the first
     * selection, so the first request sends an empty userIds value.
     */
    private String selectPersonStr="";
    /**
     * The range-type code sent as searchType: the picker's option index plus one, so "1" for all
     * dates, up to "4" for the last quarter.
     */
    private String searchTypeStr="1";
    /**
     * The start of a custom range as the first ten characters of the formatted date; empty means
     * no custom start is chosen.
     */
    private String myTime="";
    /**
     * The end of a custom range, set by the second date picker; it is cleared along with myTime
     * whenever a preset range is picked.
     */
    private String myEndTime="";
    /**
     * Every filter path calls this after updating the fields, because the URL is built from their
     * current values at call time.
     */
    private void getListInfo(){
        Gson mgson=new Gson();
        // With no custom range both dates are empty, so the query carries startDate= and endDate=
        // with no values.
        String timeSearchStr="&startDate="+myTime+"&endDate="+myEndTime;
        String url="http://203.0.113.25:9898/jeecg-boot/gunsApi/dailyReport/list?searchType="+searchTypeStr+"&userIds="+selectPersonStr+timeSearchStr;
        Log.d("Get_report_detail",url);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String flag) {
                Log.d("Get_report_detail",result.toString());
                Gson mgson=new Gson();
                // The parsed result replaces listBean, and setMyView then builds a fresh adapter
                // from it instead of changing the old one.
                listBean=mgson.fromJson(result.toString(), DayReportListBean.class);
                setMyView();
            }

            // On failure the list keeps whatever it showed before, or stays empty, and a notice is shown.
            @Override
            public void onFailed(String code, String msg) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // myTime is kept after the URL is built, so later requests carry the shown range. It is
        // cleared when a new range is chosen, so the next custom pick opens with the default
        // range again.
    }
    private LocalBroadcastManager broadcastManager;
    /**
     * Handles the people selection. It reads the "beanStr" extra as JSON, turns the selected nodes
     * into the userIds string and labels the range button with the first node's tree name. It then
     * reloads the list, keeping the current date filter.
     */
    BroadcastReceiver mAdDownLoadReceiver=new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // getExtras() and the "beanStr" extra are used without checks, so a broadcast on this
            // action must carry that extra.
            String allStr=extras.getCharSequence("beanStr").toString();

            Gson mgson=new Gson();
            TreeNoLeavebean Obj = mgson.fromJson(allStr, TreeNoLeavebean.class);
            selectPersonStr=MyXHViewHelper.getStrWithList(MyXHViewHelper.getPersonIds(Obj.getResult()));

            ((Button) rootV.findViewById(R.id.report_note_range)).setText(Obj.getResult().get(0).getTreeName());
            getListInfo();

        }
    };
    /**
     * Listens for "broadcat_dayreport_action" on the app-local broadcast bus.
     */
    private void receiveAdDownload(){
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Unregistering first is a no-op when nothing is registered, and it keeps a second
        // onCreateView from registering the same receiver twice and reloading twice per broadcast.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
        IntentFilter adfilter = new IntentFilter();
        adfilter.addAction("broadcat_dayreport_action");
        broadcastManager.registerReceiver(mAdDownLoadReceiver, adfilter);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // broadcastManager is assigned in onCreateView, so this relies on the view having been
        // created at least once.
        broadcastManager.unregisterReceiver(mAdDownLoadReceiver);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootV= inflater.inflate(R.layout.fragment_report_note, container, false);
        // The first request goes out before any filter is chosen, using the defaults: searchType
        // "1", no people and no dates.
        getListInfo();
        receiveAdDownload();
      final   Button bt1= rootV.findViewById(R.id.report_note_range);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the department and employee picker in multi-select mode. This fragment
                // does not handle the 102 result; the refresh comes from mAdDownLoadReceiver when
                // the matching broadcast arrives.
                Intent it =new Intent(getActivity(),SelectFromAllDepartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type","dept_emp");
                bundle.putCharSequence("isFromeActivity","no");
                bundle.putCharSequence("singleSelect","no");
                bundle.putCharSequence("treeId","");
                it.putExtras(bundle);
                startActivityForResult(it,102);
            }
        });
     final   Button bt2= rootV.findViewById(R.id.report_note_time);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selctLeaveTypeAction(bt2);
            }
        });


        return rootV;
    }
    private ArrayList<String> rangeAry;
    /**
     * Shows the five range presets. Indexes 0 to 3 apply at once. Index 4 starts the custom flow,
     * which keeps the last searchTypeStr and adds explicit dates.
     */
    private void selctLeaveTypeAction(final Button bt){
        rangeAry=new ArrayList<>();
        rangeAry.add("所有日期");
        rangeAry.add("上周");
        rangeAry.add("上月");
        rangeAry.add("上季度");
        rangeAry.add("自定义区间");

        OptionsPickerView pvNoLinkOptions=new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // For example, picking the last month (index 2) sets searchType to "3" and clears
                // both dates before reloading.
                if(options1!=4){
                    String str =rangeAry.get(options1);
                    bt.setText(str);
                    searchTypeStr=String.valueOf(options1+1);
                    myEndTime="";
                    myTime="";
                    getListInfo();
                }else {
                    // myTime is cleared so the start picker opens on its default bounds instead of
                    // those left by an earlier custom pick.
                    myTime="";
                    setCustemSelectTime("1",bt);
                }
            }
        }).build();

        pvNoLinkOptions.setPicker(rangeAry);
        pvNoLinkOptions.setTitleText("请选择");
        pvNoLinkOptions.show();

    }
    /**
     * Runs twice for a custom range: type "1" picks the start date, then reopens itself as type
     * "2" for the end date. Only the end pick triggers a reload.
     */
    void setCustemSelectTime(final String type, final Button bt) {
        // 时间选择器
        //Dialog 模式下，在底部弹出
        boolean[] type1=new boolean[]{true,true,true,false,false,false};
        Calendar startDate;
        Calendar endDate;
        // With no start chosen yet, the selectable range begins at 2020-01-01 and ends at
        // getOldDate(5000, that date). Once a start is chosen, the end picker runs from that start
        // to getOldDate(30, start), which limits how far the end can be from the start.
        if(myTime.equals("")){
            startDate = Calendar.getInstance();
            startDate.setTime(MyXHViewHelper.testStringConvertToDate("2020-01-01"));
            endDate = Calendar.getInstance();
            endDate.setTime(MyXHViewHelper.getOldDate(5000, MyXHViewHelper.testStringConvertToDate("2020-01-01")));
        }else{
            startDate = Calendar.getInstance();
            startDate.setTime(MyXHViewHelper.testStringConvertToDate(myTime));
            endDate = Calendar.getInstance();
            endDate.setTime(MyXHViewHelper.getOldDate(30, MyXHViewHelper.testStringConvertToDate(myTime)));

        }

        TimePickerView pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect"+myTime);
                if(type.equals("1")){
                    // Only the first ten characters of the formatted date are kept; the start is
                    // shown alone at size 14 until the end is picked.
                    myTime=MyXHViewHelper.getTime(date).substring(0, 10);
                    bt.setTextSize(14);
                    bt.setText(myTime);
                    setCustemSelectTime("2",bt);

                }else{
                    // The button then shows start and end joined, at the smaller size 12 so that
                    // the longer text fits.
                    myEndTime=MyXHViewHelper.getTime(date).substring(0, 10);
                    bt.setText(myTime+"至"+myEndTime);
                    bt.setTextSize(12);
                    getListInfo();

                }


            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(type1)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancelling either picker clears the start. After cancelling the end
                        // picker the button still shows the old start, but the next custom pick
                        // opens with the default bounds.
                        myTime="";
                    }

                })
                .setRangDate(startDate,endDate)
                .isDialog(true)
                .build();

        // The dialog may be null, so the bottom-sheet styling is applied only when it exists:
        // full-width container, slide animation, bottom gravity and a light 0.1 dim.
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
        pvTime.show(rootV);
    }
    private DayReportListBean listBean;
    /**
     * Rebuilds the list as two levels: one row per date from listBean's records, each holding an
     * inner ListView of that date's reports. listBean must be set before this runs; getListInfo
     * calls it only after a successful response.
     */
    void setMyView(){
        ListView listView =rootV.findViewById(R.id.report_note_listview);
        final List<String> dataList= Arrays.asList("");
        listView.setAdapter(new BaseAdapter() {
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
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // Row views are inflated fresh on every call rather than reused from the view
                // argument, so each row rebuilds its inner adapter.
                View v= LayoutInflater.from(getActivity()).inflate(R.layout.report_note_list_list,null);
                ListView listView =v.findViewById(R.id.report_note_list_listview);
                TextView textView=v.findViewById(R.id.report_note_list_title);
                final DayReportListBean.ResultBean.RecordsBean fBean= listBean.getResult().getRecords().get(i);
                // The four leading spaces indent the date heading inside the row.
                textView.setText("    "+fBean.getReportDate());

                listView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return fBean.getDailReportVoList().size();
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
                        View v= LayoutInflater.from(getActivity()).inflate(R.layout.report_note_list_item,null);

                        TextView textName=v.findViewById(R.id.report_note_list_name);
                        TextView textC1= v.findViewById(R.id.report_note_list_conten1);
                        TextView textC2=v.findViewById(R.id.report_note_list_conten2);
                        textName.setText(fBean.getDailReportVoList().get(i).getRealName());
                        textC1.setText(fBean.getDailReportVoList().get(i).getTodayFinish());
                        textC2.setText(fBean.getDailReportVoList().get(i).getTomorrowPlan());
                        ImageView imageView =v.findViewById(R.id.report_note_list_img);
                        // The avatar URL is the API base path followed by the user's avatar path;
                        // if loading fails the placeholder drawable is shown instead.
                        Glide.with(ReportNoteFragment.this).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/"+fBean.getDailReportVoList().get(i).getUserAvatar()).error(R.drawable.wy_img_dl).into(imageView);

                        return v;
                    }
                });
                // The inner list's height is set to 68dp for each entry, so a date with 3 reports
                // gets 204dp converted to pixels. This matches the height the entries are given
                // and lets every one of them show inside the outer row.
                MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(getActivity(), 68)*fBean.getDailReportVoList().size(),listView);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Tapping a report opens DayReportActivity with type "1" and the report's
                        // id, author name and avatar path, so that screen can show that report.
                        Intent it =new Intent(getActivity(),DayReportActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putCharSequence("type","1");
                        bundle.putString("reportId",fBean.getDailReportVoList().get(i).getReportId());
                        bundle.putString("reportName",fBean.getDailReportVoList().get(i).getRealName());
                        bundle.putString("reportAvatar",fBean.getDailReportVoList().get(i).getUserAvatar());
                        it.putExtras(bundle);
                        startActivity(it);
                    }
                });
                return v;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        listView.deferNotifyDataSetChanged();
    }
    /**
     * Forwards the Uri only while a host is attached; after onDetach mListener is null and nothing
     * happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity without this interface throws, so any host must implement it,
        // as ReportMainActivity does.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
