/*
 * Lists delegations in two swipeable pages: ones the logged-in user sent (fromId) and ones the
 * user received (toId). Each page can be filtered by status "0" or "1". getMyTask and getOtherTask
 * each fetch up to 100 records into their own field, then call setListView. The first call for a
 * page installs an adapter that reads that field live; later calls only notify it of changes.
 * Tapping a row opens TaskDetailActivity with request code 444. A 444 result, or any resume after
 * the first adapter has been installed, reloads both lists.
 */
package com.selnono.yunnanproperty2019.AboutTaskToPerson;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.TaskListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskToMeActivity extends BaseActivity {

    private ViewPager viewPager;
    private TitleBar myBar;
    /**
     * The two inflated pages. Index 0 is the sent list and index 1 is the received list, which
     * matches the tab order.
     */
    private List<View> viewList;
    private MineTopApprovelAdapter adapter;
    private AennexListAdapter annexViewmyAdapter;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    private RecyclerView annexView;
    private ArrayList<ImgActionBean> imgList;
    private String initType;
    private BasePopupView loadView;
    /**
     * Records for the sent page (type "1") and the received page (type "2"). Each fetch swaps in a
     * new list, which the adapters pick up because they read these fields on every call.
     */
    private List<TaskListBean.ResultBean.RecordsBean> myTaskListBean;
    private List<TaskListBean.ResultBean.RecordsBean> otherTaskListBean;
    private ListView otherTaskListView;
    private ListView myTaskListView;


    private View view1;
    private View view2;
    private View view3;
    /**
     * Becomes false once either list's adapter is first installed. After that, onResume reloads
     * both lists.
     */
    private boolean isFirst = true;



    @Override
    protected int initLayout() {
        return R.layout.activity_task_to_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout mTabLayout = findViewById(R.id.task_to_me_tabLayout);
        this.loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        Map infoMap = new HashMap();
        this.viewPager = findViewById(R.id.task_to_me_viewPager);
        this.viewList = new ArrayList<>();
        imgList = new ArrayList<>();
        setActionbarInfo("委托代办");

        // Page titles, in the same order as viewList, passed to the pager adapter so it can label
        // the tabs.
        List list = new ArrayList();
        //添加选项卡标题
        Tab newTab = mTabLayout.newTab();
        newTab.setTitle("发出的委托");
        mTabLayout.addTab(newTab);
        Tab newTab2 = mTabLayout.newTab();
        newTab2.setTitle("收到的委托");
        mTabLayout.addTab(newTab2);
        Tab newTab3 = mTabLayout.newTab();
        list.add("发出的委托");
        list.add("收到的委托");

        view1 = View.inflate(this, R.layout.task_list_layout, null);
        this.myBar=(TitleBar)findViewById(R.id.xh_actionbar);
        view2 = View.inflate(this, R.layout.task_list_layout, null);
        myTaskListView = view1.findViewById(R.id.task_list_view);
        otherTaskListView = view2.findViewById(R.id.task_list_view);
        this.viewList.add(view1);
        this.viewList.add(view2);
        MineTopApprovelAdapter mineTopApprovelAdapter = new MineTopApprovelAdapter(this, this.viewList, list);
        this.adapter = mineTopApprovelAdapter;
        this.viewPager.setAdapter(mineTopApprovelAdapter);
        // Binding the tab layout to the pager keeps the selected tab and the visible page in step.
        mTabLayout.setupWithViewPager(this.viewPager);
        // Expects the saved "loginBean" JSON. Its result id is used as fromId and toId in both
        // list queries, so it must be read before the first fetch below.
        SharedPreferences sharedPreferences = ActivityManager.getInstance().getLastActivity().getSharedPreferences("loginBean", Context.MODE_PRIVATE);
        String loginBeanJson = sharedPreferences.getString("loginBean", null);
        MyLoginInfo myLoginInfo = new Gson().fromJson(loginBeanJson, MyLoginInfo.class);
        this.userId = myLoginInfo.getResult().getId();
        getMyTask();
        getOtherTask();
        setSelectStatusView();
    }

    private String userId = "";
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/uploadFile";

    /**
     * Status filter for each page. Both start at "0", the value that the "ing" label selects,
     * while the "end" label selects "1".
     */
    private String status1 = "0";
    private String status2 = "0";

    /**
     * Wires the two status labels on each page. A click stores the chosen value, gives the chosen
     * label themColor and the other label white, and fetches again.
     */
    private void setSelectStatusView(){
        View statusView1 = view1;
        TextView statusIng1 = (TextView)statusView1.findViewById(R.id.task_list_ing_t);
        TextView statusEnd1 = (TextView)statusView1.findViewById(R.id.task_list_end_t);
        statusIng1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                status1 = "0";
                statusIng1.setTextColor(ContextCompat.getColor(getApplication(),R.color.themColor));
                statusEnd1.setTextColor(ContextCompat.getColor(getApplication(),R.color.white));
                getMyTask();
            }
        });
        statusEnd1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                    status1 = "1";
                    statusIng1.setTextColor(ContextCompat.getColor(getApplication(),R.color.white));
                    statusEnd1.setTextColor(ContextCompat.getColor(getApplication(),R.color.themColor));
                getMyTask();
            }
        });
        View statusView2 = view2;
        TextView statusIng2 = (TextView)statusView2.findViewById(R.id.task_list_ing_t);
        TextView statusEnd2 = (TextView)statusView2.findViewById(R.id.task_list_end_t);
        statusIng2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                status2 = "0";
                statusIng2.setTextColor(ContextCompat.getColor(getApplication(),R.color.themColor));
                statusEnd2.setTextColor(ContextCompat.getColor(getApplication(),R.color.white));
                getOtherTask();
            }
        });
        // Selects status "1" for the received page, swaps the label colours, and requests both
        // lists again.
        statusEnd2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                status2 = "1";
                statusIng2.setTextColor(ContextCompat.getColor(getApplication(),R.color.white));
                statusEnd2.setTextColor(ContextCompat.getColor(getApplication(),R.color.themColor));
                getMyTask();
                getOtherTask();
            }
        });
    }

    /**
     * type "1" means the sent list and anything else means the received list. The same type string
     * picks the data field inside the adapter and the click handler.
     */
    private void setListView(String type){
        ListView listView = type.equals("1") ? myTaskListView : otherTaskListView;
        // An adapter is created only once per ListView. getCount and getView read the current
        // record field each time, so later fetches only need notifyDataSetChanged.
        if(listView.getAdapter()==null){
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return type.equals("1") ? myTaskListBean.size() : otherTaskListBean.size();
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
                    LayoutInflater layoutInflater = getLayoutInflater();
                    TaskListBean.ResultBean.RecordsBean records = type.equals("1") ? myTaskListBean.get(i) : otherTaskListBean.get(i);
                    View myView = layoutInflater.inflate(R.layout.task_list_item, null);
                    ImageView imageView = (ImageView) myView.findViewById(R.id.task_list_item_img);
                    TextView titleT = (TextView)myView.findViewById(R.id.task_list_item_title);
                    TextView timeT = (TextView)myView.findViewById(R.id.task_list_item_time);
                    TextView contentT = (TextView)myView.findViewById(R.id.task_list_item_content);
                    // A sent record shows the recipient's avatar and a received record shows the
                    // sender's. A failed load falls back to wy_img_dl.
                    String headImgUrl = type.equals("1") ? records.getToUser().getAvatar() : records.getFromUser().getAvatar();
                    Glide.with(getApplication())
                            .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+headImgUrl)
                            .error(R.drawable.wy_img_dl)
                            .into(imageView);
                    titleT.setText(records.getTitle());
                    timeT.setText("委托时间:"+records.getCreateTime());
                    contentT.setText(records.getContent());
                    return myView;
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the list currently shown. The record id is passed as
                    // "detailId", the key TaskDetailActivity reads.
                    String detailId = type.equals("1") ?  myTaskListBean.get(i).getId() :  otherTaskListBean.get(i).getId();
                    Intent intent = new Intent(getApplication(), TaskDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("detailId",detailId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,444);
                }
            });
            isFirst = false;
        }else{
           // The refresh is posted to the main looper so the adapter is notified on the UI thread,
           // whatever thread the network callback used.
           Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void getMyTask(){
        // Fetches the first page of up to 100 records sent by the user with the status from
        // status1. Any records past 100 are not requested.
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/delegate/list?fromId="+userId+"&pageNo=1&pageSize=100&status="+status1;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String tag) {
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(object.toString(), BaseNetWorkBean.class);
                //设置视图
                if(baseNetWorkBean.isSuccess()){
                    TaskListBean taskListBean = gson.fromJson(object.toString(), TaskListBean.class);
                    myTaskListBean = taskListBean.getResult().getRecords();
                    setListView("1");
                }
            }

            @Override
            public void onFailed(String err, String tag) {

            }
        });
    }

    private void getOtherTask(){
        // Same query as getMyTask, but filtered by toId and status2, for delegations the user
        // received.
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/delegate/list?toId="+userId+"&pageNo=1&pageSize=100&status="+status2;

        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String tag) {
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(object.toString(), BaseNetWorkBean.class);
                //设置视图
                if(baseNetWorkBean.isSuccess()){
                    TaskListBean taskListBean = gson.fromJson(object.toString(), TaskListBean.class);
                    otherTaskListBean = taskListBean.getResult().getRecords();
                    setListView("2");
                }
            }

            @Override
            public void onFailed(String err, String tag) {

            }
        });
    }

    private void setListInfo(){
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("task_list",""+resultCode);
        // Reloads only when both the request code and the result code are 444, the pair
        // TaskDetailActivity sets after a successful seal log.
        if(requestCode==444 && resultCode==444){
            Log.e("task_list","onActivityResult");
            getMyTask();
            getOtherTask();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped on the resume right after onCreate, which already started both fetches.
        if(!isFirst){
            Log.e("onResume","getMyTask");
            getMyTask();
            getOtherTask();
        }
    }
}
