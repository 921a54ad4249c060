/*
 * Shows repair orders on three swipeable tabs: orders waiting to be accepted, orders in progress
 * and finished orders. onCreate inflates one page view per tab, binds them to the ViewPager and
 * tab bar, then calls getListInfo and setRefreshAction for types "0", "1" and "2". getListInfo
 * builds a paged request from that type's counters and parses the reply. On the main thread it
 * hands the result to setAcceptList (type "0") or setListView (types "1" and "2"), which rebuild
 * that page's ListView adapter and click handling. onResume, and a result code of 1 from a
 * launched screen, reload all three lists.
 */
package com.selnono.yunnanproperty2019.Repair;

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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.AcceptRepariOrderListBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.RepariListBean;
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
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairListActivity extends BaseActivity {

    private TitleBar myBar;
    private JTabLayout mTabLayout;
    private ViewPager viewPager;
    /**
     * The three page views, in tab order; index 0, 1 and 2 match types "0", "1" and "2" and the
     * titles built in onCreate.
     */
    private List<View> viewList;
    private Map<String, String> headers;
    private RecyclerView recyclerView;
    /**
     * Latest parsed reply for each tab; the adapters built from them read these fields while rows
     * are drawn.
     */
    private AcceptRepariOrderListBean repariListBean1;
    private RepariListBean repariListBean3;
    private RepariListBean repariListBean2;
    private boolean isFirst=true;
    private String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/uploadFile";
    private String initType;

    /**
     * Reassigned on every setRefreshAction call, so after onCreate it holds the third page's
     * layout; getListInfo's callbacks finish loading on this layout whichever type was requested.
     */
    private RefreshLayout refreshLayout;

    private MineTopApprovelAdapter adapter;

    private View view1,view2,view3;

    private String listType="0";

    /**
     * Page number and size for each tab. The number stays 1; loading more grows the size instead,
     * so each request fetches everything from the first item.
     */
    private int pageNb1=1;
    private int pageSize1=18;

    private int pageNb2=1;
    private int pageSize2=18;

    private int pageNb3=1;
    private int pageSize3=18;

    /**
     * List views for types "0", "1" and "2" respectively; the first sits in the acceptance layout,
     * the other two in the shared task list layout.
     */
    private ListView djdListView,wwcListView,ywcListView;

    private BasePopupView loadView;

    @Override
    protected int initLayout() {
        return R.layout.repair_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTabLayout = (JTabLayout) findViewById(R.id.repair_list_tabLayout);

        // The loading popup is attached to the activity ActivityManager reports as last, not
        // necessarily this one.
        loadView= MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        headers = new HashMap<>();
        viewPager = findViewById(R.id.repair_list_viewPager);
        viewList = new ArrayList<>();

        setActionbarInfo("报修管理");

        // Tab titles are added to the tab bar and to mTitles in the same order, because the pager
        // adapter receives mTitles alongside viewList.
        List<String> mTitles = new ArrayList<>();
        Tab tab1 = mTabLayout.newTab();
        tab1.setTitle("待接单");
        mTabLayout.addTab(tab1);
        Tab tab2 = mTabLayout.newTab();
        tab2.setTitle("进行中");
        mTabLayout.addTab(tab2);
        Tab tab3 = mTabLayout.newTab();
        tab3.setTitle("已完成");
        mTabLayout.addTab(tab3);
        mTitles.add("待接单");
        mTitles.add("进行中");
        mTitles.add("已完成");
        myBar = (TitleBar) findViewById(R.id.xh_actionbar);
        // The left action closes this screen; the right action opens the form for a new repair
        // order.
        myBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                finish();
            }

            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onRightClick(View titleBar) {
                Intent intent=new Intent(getApplication(),AddRepairOrderActivity.class);
                startActivity(intent);
            }
        });

        // The first page uses its own layout, with a RecyclerView and a list. The other two share
        // the task list layout, whose top menu is hidden below.
        view1=View.inflate(this,R.layout.accept_repair_list_layout,null);

        view2=View.inflate(this,R.layout.task_list_layout,null);

        view3=View.inflate(this,R.layout.task_list_layout,null);

        View t1 =view2.findViewById(R.id.task_list_top_menu);
        t1.setVisibility(View.GONE);

        View t2 =view3.findViewById(R.id.task_list_top_menu);
        t2.setVisibility(View.GONE);

        recyclerView=(RecyclerView)view1.findViewById(R.id.recyclerView);

        djdListView=(ListView)view1.findViewById(R.id.task_list_view);

        wwcListView=(ListView)view2.findViewById(R.id.task_list_view);

        ywcListView=(ListView)view3.findViewById(R.id.task_list_view);

        // Insertion order fixes which page each tab and type maps to.
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        adapter=new MineTopApprovelAdapter(this,viewList,mTitles);

        //给viewpager设置适配器
        viewPager.setAdapter(adapter);
        //给tabLayout设置关联viewpager
        mTabLayout.setupWithViewPager(viewPager);

        // Login JSON is read from the "loginBean" preferences entry; if the entry is missing, json
        // is null and Gson yields a null result.
        SharedPreferences sharedPre=ActivityManager.getInstance().getLastActivity().getSharedPreferences("loginBean",0);
        String json=sharedPre.getString("loginBean",null);

        Gson gson=new Gson();
        MyLoginInfo loginBean = gson.fromJson(json, MyLoginInfo.class);

        // Initial load of all three tabs; each reply is applied asynchronously when it arrives.
        getListInfo("0");
        getListInfo("1");
        getListInfo("2");

        // Must run after the page views are inflated, because it looks up each page's refresh
        // layout inside them.
        setRefreshAction("0");
        setRefreshAction("1");
        setRefreshAction("2");

    }

    /**
     * Configures pull-to-refresh and load-more on one page's refresh layout, chosen by type; any
     * type other than "0" or "1" falls to the third page. The listeners capture type, so each page
     * updates only its own counters.
     */
    private void setRefreshAction(final String type){

        if(type.equals("0")) {
            refreshLayout = (RefreshLayout) view1.findViewById(R.id.repari_list_refreshLayout);
        }else if(type.equals("1")){
            refreshLayout = (RefreshLayout) view2.findViewById(R.id.repari_list_refreshLayout);
        }else{
            refreshLayout = (RefreshLayout) view3.findViewById(R.id.repari_list_refreshLayout);
        }
        refreshLayout.setHeaderMaxDragRate(2);
        //设置 Footer 拖动最大比率
        refreshLayout.setFooterMaxDragRate(3);
        //设置 Header 触发刷新最大高度比例
        refreshLayout.setHeaderTriggerRate(1.0f);
        //设置 Footer 触发加载最大高度比例
        refreshLayout.setFooterTriggerRate(1.0f);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplication())).setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplication())) .setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh spinner is closed after a 1000 ms delay, independent of when or
                // whether the request returns.
                refreshLayout.finishRefresh(1000);

                // A refresh restarts at page 1 with a size of 8, so a later load-more grows from 8
                // rather than the initial 18.
                if(type.equals("0")) {
                    pageNb1=1;
                    pageSize1=8;
                }else if(type.equals("1")){
                    pageNb2=1;
                    pageSize2=8;
                }else{
                    pageNb3=1;
                    pageSize3=8;
                }
                getListInfo(type);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // Load-more widens the page instead of advancing it: after a refresh the size goes
                // 8, then 16, then 24, and the whole list is fetched again each time.
                if(type.equals("0")) {
                    pageSize1=pageSize1+8;
                }else if(type.equals("1")){
                    pageSize2=pageSize2+8;
                }else{
                    pageSize3=pageSize3+8;
                }

                getListInfo(type);

                refreshLayout.finishLoadMore(1000);
            }
        });

    }

    /**
     * Builds the request for one tab from its counters. Type "0" asks the dispatch endpoint, which
     * has no other query, so paging starts with "?". Types "1" and "2" ask the same other endpoint
     * with searchType 0 or 1, so paging is appended with "&".
     */
    private void getListInfo(final String type){

            String url1="";
                if (type.equals("0")) {
                    String fs="?pageNo="+pageNb1+"&pageSize="+pageSize1;
                    url1 = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/dispatchMe"+fs;
                } else if (type.equals("1")) {
                    String fs="&pageNo="+pageNb2+"&pageSize="+pageSize2;
                    url1 = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/otherMe?searchType=0"+fs;
                } else {
                    String fs="&pageNo="+pageNb3+"&pageSize="+pageSize3;
                    url1 = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/otherMe?searchType=1"+fs;
                }

            // Callbacks may arrive off the main thread, so any view work is posted to the main
            // looper below.
            YcRetrofitUtils.get(url1, new OnRequestCallBackListener() {
                @Override
                public void onSuccess(final Object body, String msg) {

                    Log.d("Get_repari_list"+type,body.toString());

                    final Gson gson=new Gson();
                    // The body is parsed first as the generic reply only to test its success flag;
                    // the type-specific bean is parsed afterwards from the same text.
                    BaseNetWorkBean baseResult =gson.fromJson(body.toString(),BaseNetWorkBean.class);

                    if(baseResult.isSuccess()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Adapters and listeners must be set on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (type.equals("0")) {
                                    repariListBean1 = gson.fromJson(body.toString(), AcceptRepariOrderListBean.class);
                                    setAcceptList();
                                } else if (type.equals("1")) {
                                    repariListBean2 = gson.fromJson(body.toString(), RepariListBean.class);
                                    setListView("1");
                                } else {
                                    repariListBean3 = gson.fromJson(body.toString(), RepariListBean.class);
                                    setListView("2");
                                }
                            }
                        });
                    }

                    // Runs for every success reply, including one whose success flag is false;
                    // finishing load-more here ends the footer before its own one-second delay.
                    refreshLayout.finishLoadMore();
                }
                @Override
                public void onFailed(String code, String msg) {

                    refreshLayout.finishLoadMore();

                }
            });

    }

    /**
     * Joins two sources into one list: dispatched orders first (size1 rows), then grabbable
     * records (size2 rows). A null list counts as 0. With size1 = 2 and size2 = 3 the list has 5
     * rows, and row 3 maps to listBean2.get(1).
     */
    private void setAcceptList(){

        // The null checks guard the lists only; getResult() and getGrabbingOrders() are assumed
        // non-null.
        final int size1 = repariListBean1.getResult().getDispatchOrders()==null?0:repariListBean1.getResult().getDispatchOrders().size();
        final int size2 = repariListBean1.getResult().getGrabbingOrders().getRecords()==null?0:repariListBean1.getResult().getGrabbingOrders().getRecords().size();

        Log.d("repariListBean==",size1+"?"+size2);

        final List<RepariListBean.ResultBean.RecordsBean> listBean1=repariListBean1.getResult().getDispatchOrders();
        final List<RepariListBean.ResultBean.RecordsBean> listBean2=repariListBean1.getResult().getGrabbingOrders().getRecords();

        BaseAdapter adapter=new BaseAdapter() {

            @Override
            public int getCount() {
                return size1+size2;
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

                // A fresh row is inflated on every call; convertView is not reused.
                convertView = getLayoutInflater().inflate(R.layout.repari_list_need_ac_item,null);

                TextView t7=(TextView)convertView.findViewById(R.id.repari_type_big_t);
                ImageView iv7=(ImageView)convertView.findViewById(R.id.repari_order_type_img);

                RepariListBean.ResultBean.RecordsBean b;
                // Equivalent to position >= size1, i.e. the row belongs to the grabbable section.
                if(position>size1-1){
                    b=listBean2.get(position-size1);
                    t7.setText("可自主接纳的单子");
                    Glide.with(getApplication()).load(R.drawable.repare_rab).into(iv7);
                }else{
                    b=listBean1.get(position);
                    t7.setText("分配给我的单子");
                    Glide.with(getApplication()).load(R.drawable.repare_accept).into(iv7);
                }
                TextView t1=(TextView)convertView.findViewById(R.id.repari_type_t);
                ImageView iv1=(ImageView)convertView.findViewById(R.id.repari_type_img);
                TextView t2=(TextView)convertView.findViewById(R.id.repari_item_content1);
                TextView t3=(TextView)convertView.findViewById(R.id.repari_item_content2);
                TextView t4=(TextView)convertView.findViewById(R.id.repari_item_content3);
                Glide.with(getApplication()).load(R.drawable.reparelist_icon).into(iv1);

                // Category and location share one text view, split by a line break.
                t1.setText(b.getRepairCategory_dictText()+"\n"+b.getOccurredProblemWhere());
                t2.setText("报修时间:"+b.getCreateTime());
                t3.setText("报修单号:"+b.getSerialNumber());

                t4.setText("报修说明:"+b.getProblemDescription());

                return convertView;
            }
        };

        // Each reload replaces the adapter and click listener with new ones bound to the latest
        // reply.
        djdListView.setAdapter(adapter);

        final Gson gson=new Gson();

        // Opens the accept screen with the order as JSON under "bean" and the endpoint to call
        // under "myUrl". Rows in the grabbable section get the grabbing endpoint, dispatched rows
        // the taking endpoint. Request code 0 lets onActivityResult reload on result code 1.
        djdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final RepariListBean.ResultBean.RecordsBean bean;
                if(position>size1-1){
                    bean=listBean2.get(position-size1);
                }else {
                    bean = listBean1.get(position);
                }

                Intent intent=new Intent(RepairListActivity.this,AcceptRepairOrderActivity.class);
                Bundle bundle1=new Bundle();
                String json1 = gson.toJson(bean);
                bundle1.putCharSequence("bean",json1);

                if(position>size1-1) {

                    Log.d("Accept_repari_order","Accept_repari_order");

                    bundle1.putCharSequence("myUrl","http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/grabbingOrder");
                }else{

                    Log.d("Accept_grabbing_order","Accept_grabbing_order");

                    bundle1.putCharSequence("myUrl","http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/takingOrder");

                }
                intent.putExtras(bundle1);
                startActivityForResult(intent,0);
            }
        });

    }

    /**
     * Fills the in-progress list (type "1", repariListBean2) or the finished list (any other type,
     * repariListBean3) from the matching reply. Rows reuse the acceptance item layout with its
     * section header hidden.
     */
    private void setListView(final String type){
        Log.d("setListView",type);

        final RepariListBean repariListBean;
        final ListView lv;
        if(type.equals("1")){
            lv=wwcListView;
            repariListBean=this.repariListBean2;
        }else{
            lv=ywcListView;
            repariListBean=this.repariListBean3;
        }


        BaseAdapter adapter=new BaseAdapter() {

            @Override
            public int getCount() {
                // Null records give an empty list rather than a crash.
                return repariListBean.getResult().getRecords()==null?0:repariListBean.getResult().getRecords().size();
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

                convertView = getLayoutInflater().inflate(R.layout.repari_list_need_ac_item,null);

                final RepariListBean.ResultBean.RecordsBean b;
                if(type.equals("1")){
                    // If the count was taken from an earlier reply than the one now in
                    // repariListBean2, extra positions get an empty row instead of an out-of-range
                    // read.
                    if (position >= repariListBean2.getResult().getRecords().size()) {
                        return convertView;
                    }
                    b=repariListBean2.getResult().getRecords().get(position);
                    // The section title and section icon are only meaningful on the acceptance
                    // tab, so they are hidden here.
                    TextView t1=(TextView)convertView.findViewById(R.id.repari_type_big_t);
                    t1.setVisibility(View.GONE);
                    ImageView iv1=(ImageView)convertView.findViewById(R.id.repari_order_type_img);
                    iv1.setVisibility(View.GONE);
                }else{
                    b=repariListBean3.getResult().getRecords().get(position);
                    TextView t1=(TextView)convertView.findViewById(R.id.repari_type_big_t);
                    t1.setVisibility(View.GONE);
                    ImageView iv1=(ImageView)convertView.findViewById(R.id.repari_order_type_img);
                    iv1.setVisibility(View.GONE);
                }

                TextView t7=(TextView)convertView.findViewById(R.id.repari_type_big_t);
                ImageView iv7=(ImageView)convertView.findViewById(R.id.repari_order_type_img);

                TextView t1=(TextView)convertView.findViewById(R.id.repari_type_t);
                ImageView iv1=(ImageView)convertView.findViewById(R.id.repari_type_img);
                TextView t2=(TextView)convertView.findViewById(R.id.repari_item_content1);
                TextView t3=(TextView)convertView.findViewById(R.id.repari_item_content2);
                TextView t4=(TextView)convertView.findViewById(R.id.repari_item_content3);
                Glide.with(getApplication()).load(R.drawable.reparelist_icon).into(iv1);

                t1.setText(b.getRepairCategory_dictText()+"\n"+b.getOccurredProblemWhere());
                t2.setText("报修时间:"+b.getCreateTime());
                t3.setText("报修单号:"+b.getSerialNumber());

                t4.setText("报修说明:"+b.getProblemDescription());

                return convertView;
            }
        };

        lv.setAdapter(adapter);

        final Gson gson=new Gson();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Type "0" would open the accept screen. The "1" and "2" lists open the detail
                // screen with request code 0, so a result code of 1 triggers a reload.
                if(type.equals("0")) {
                    Intent intent = new Intent(RepairListActivity.this, AcceptRepairOrderActivity.class);
                    Bundle bundle1 = new Bundle();
                    String json1 = gson.toJson(repariListBean.getResult().getRecords().get(position));
                    bundle1.putCharSequence("bean", json1);
                    intent.putExtras(bundle1);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(RepairListActivity.this, RepairDetailActivity.class);
                    Bundle bundle1 = new Bundle();
                    String json1 = gson.toJson(repariListBean.getResult().getRecords().get(position));
                    bundle1.putCharSequence("bean", json1);
                    intent.putExtras(bundle1);
                    startActivityForResult(intent,0);
                }


            }
        });

    }

    /**
     * Reloads all tabs whenever the screen returns to the foreground, so changes made in other
     * screens appear; on first start this follows the loads already made in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getListInfo("0");
        getListInfo("1");
        getListInfo("2");
    }

    /**
     * Only a result code of 1 triggers the reload; other codes leave the lists as they are.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode==1){

            getListInfo("0");
            getListInfo("1");
            getListInfo("2");

        }

    }

    /**
     * Adapter and decoration for the sticky-header RecyclerView; initEvent needs headersDecor, so
     * initView must run first.
     */
    private AnimalsHeadersAdapter animalsHeadersAdapter;
    private StickyRecyclerHeadersDecoration headersDecor;

    /**
     * Fills the RecyclerView with the fixed sample strings, lays it out vertically and adds the
     * decoration that keeps headers pinned while scrolling.
     */
    private void initView() {

        animalsHeadersAdapter = new AnimalsHeadersAdapter();
        animalsHeadersAdapter.addAll(getDummyDataSet());
        recyclerView.setAdapter(animalsHeadersAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        headersDecor = new StickyRecyclerHeadersDecoration(animalsHeadersAdapter);
        recyclerView.addItemDecoration(headersDecor);
    }

    /**
     * Item taps show a toast with the tapped entry, and header taps show one with the position and
     * header id; the header touch listener reads headersDecor set by initView.
     */
    private void initEvent() {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Toast.makeText(RepairListActivity.this, animalsHeadersAdapter.getItem(position) + " Clicked", Toast.LENGTH_SHORT).show();
            }
        }));

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        Toast.makeText(RepairListActivity.this, "Header position: " + position + ", id: " + headerId,
                                Toast.LENGTH_SHORT).show();
                    }
                });
        recyclerView.addOnItemTouchListener(touchListener);

    }

    // 示例数据
    private String[] getDummyDataSet() {
        // Eight fixed labels; the adapter creates one row per entry.
        String[] data = new String[]{"拍照", "相册","相册", "相册","相册", "相册","相册", "相册"};
        return data;
    }

    /**
     * Each item uses the repair row layout and each header the header layout. The bind methods are
     * empty, so rows and headers show the layout defaults.
     */
    private class AnimalsHeadersAdapter extends AnimalAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        //创建view
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.repari_list_need_ac_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.accept_repar_head_layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public long getHeaderId(int position) {
            // Every position returns the same id, so all items fall under a single sticky header.
            return R.id.header_text;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        }
    }

}
