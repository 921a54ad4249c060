/*
 * Shows accident reports as two lists fed by the server, one on each page of a ViewPager, using
 * searchType 0 for the first tab and 1 for the second. Each tab has its own fields for page
 * number, page size and last parsed RepariListBean. getListInfo fetches with that tab's paging,
 * stores the parsed response and calls setListView. setListView installs a fresh adapter and a
 * click handler that opens AccidentDetailActivity with the tapped record as JSON. setRefreshAction
 * routes each tab's pull-to-refresh and load-more gestures back into getListInfo after adjusting
 * the paging fields, so both pages must be inflated before it runs.
 */
package com.selnono.yunnanproperty2019.accident;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.RepariListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentListActivity extends BaseActivity {

    private TitleBar myBar;
    private ViewPager viewPager;
    private MineTopApprovelAdapter adapter;
    private List<View> viewList;
    /**
     * Page for searchType 0. Its list view and refresh layout are looked up inside it, so it must
     * be inflated before setRefreshAction or setListView touch it.
     */
    private View view1 ; // 未完成
    private View view2 ; //已完成
    private String initType;
    private ListView wwcListView; //进行中
    private ListView wcListView; //以完成
    private BasePopupView loadView;
    private boolean isFirst = true;
    /**
     * Latest parsed response for searchType 0, replaced on each successful fetch. It stays null
     * until the first response arrives, and setListView and its rows read it.
     */
    private RepariListBean repariListBean1;
    private RepariListBean repariListBean2;

    private String url="http://203.0.113.10:9898/jeecg-boot/gunsApi/uploadFile";
    /**
     * Both tabs start at page 1 with 8 rows and refresh restores these values. Load more only
     * grows the size, so the page number stays 1 throughout the shown code.
     */
    private int pageNb1 = 1; //进行中标签页码
    private int pageSize1=8;
    private int pageNb2 = 1; //已完成标签页码
    private int pageSize2=8;
    @Override
    protected int initLayout() {
        return R.layout.repair_list_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout tabLayout =(JTabLayout)findViewById(R.id.repair_list_tabLayout); //进行中  已完成
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        Map<String,String> paramaters = new HashMap<String,String>();
        viewPager = (ViewPager)findViewById(R.id.repair_list_viewPager);
        viewList = new ArrayList<View>();
       setActionbarInfo("报事列表");
        setActionbarInfo("报事管理");
        List<String> strs = new ArrayList<String>();
        Tab tab1 = tabLayout.newTab();
        tab1.setTitle("进行中");
        tabLayout.addTab(tab1);
        Tab tab2 = tabLayout.newTab();
        tab2.setTitle("已完成");
        tabLayout.addTab(tab2);
        strs.add("进行中");
        strs.add("已完成");
        myBar =(TitleBar)findViewById(R.id.xh_actionbar);
        // Both pages inflate the same layout, so shared ids are looked up on each page view rather
        // than through the activity.
        view1 = View.inflate(this, R.layout.task_list_layout,null);
        view2= View.inflate(this, R.layout.task_list_layout,null);
        View topMenu1 =view1.findViewById(R.id.task_list_top_menu);
        View topMenu2 =view2.findViewById(R.id.task_list_top_menu);
        // The shared layout's top menu is hidden on both pages, leaving only the list and its
        // refresh layout.
        topMenu1.setVisibility(View.GONE);
        topMenu2.setVisibility(View.GONE);
       wwcListView = (ListView)view1.findViewById(R.id.task_list_view);
       wcListView = (ListView)view2.findViewById(R.id.task_list_view);
        viewList.add(view1);
        viewList.add(view2);
        // viewList and strs follow the order in which the two tabs were added, so page 0 sits
        // under the first tab.
        adapter = new MineTopApprovelAdapter(AccidentListActivity.this,viewList,strs);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        //获取用户信息
        SharedPreferences sp = ActivityManager.getInstance().getLastActivity().getSharedPreferences("loginBean",MODE_PRIVATE);
        String loginBean =sp.getString("loginBean",null);
        Gson gson = new Gson();
        // Gson returns null for a null string, so when no login JSON is stored under loginBean
        // this is null.
        MyLoginInfo myLoginInfo =gson.fromJson(loginBean,MyLoginInfo.class);
        // Each fetch fills only its own tab through its own callback, so the two lists load
        // independently of the order their responses arrive in.
        getListInfo("0");
        getListInfo("1");
        getListInfo("1");
        setRefreshAction("0");
        setRefreshAction("1");
    }

    /**
     * Attaches refresh and load-more handlers to the refresh layout inside the page for the given
     * type. Any value other than "0" targets the second page.
     */
    private void setRefreshAction(final String type) {
        RefreshLayout refreshLayout = null;
        if(type.equals("0")){
            refreshLayout = (RefreshLayout)view1.findViewById(R.id.repari_list_refreshLayout);
        }else {
            refreshLayout= (RefreshLayout)view2.findViewById(R.id.repari_list_refreshLayout);
        }
        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplication())).setEnableRefresh(true);//指定为经典Header，默认是 贝塞尔雷达Header
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplication())).setEnableLoadMore(true);//指定为经典Footer，默认是 BallPulseFooter
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed after 1000 ms whatever the request below returns.
                refreshLayout.finishRefresh(1000);
                if(type.equals("0")){
                    // Pull-to-refresh restores the first tab to page 1 with 8 rows before fetching
                    // again.
                    pageNb1 = 1;
                    pageSize1=8;
                }else {
                    pageNb2 = 1;
                    pageSize2=8;
                }
                getListInfo(type);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer is closed after 1000 ms, independent of the fetch result.
                refreshLayout.finishLoadMore(1000);
                if(type.equals("0")){
                    // The page number stays at 1 and only the size grows, so each load re-fetches
                    // from the start with more rows: 8, then 16, then 24 after two loads.
                    pageSize1+=8;
                }else {
                    pageSize2+=8;
                }
                getListInfo(type);
            }
        });
    }

    /**
     *
     * @param type 0 未完成 1 已完成
     */
    private void  getListInfo(final String type){
        // Picks the paging of the requested tab. For example, type "0" with pageNb1 = 1 and
        // pageSize1 = 16 gives the query searchType=0&pageNo=1&pageSize=16.
        String uri = "http://203.0.113.10:9898/jeecg-boot/gunsApi/report/taskList?searchType="+type+(type.equals("0")?"&pageNo="+pageNb1+"&pageSize="+pageSize1:"&pageNo="+pageNb2+"&pageSize="+pageSize2);
        YcRetrofitUtils.get(uri, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object body, String message) {
                Log.d("Get_accident_list"+type,body.toString());
                Gson gson = new Gson();
                // The body is parsed once as BaseNetWorkBean to read its success flag and again
                // below as RepariListBean. A false flag leaves the stored bean and the shown list
                // unchanged.
                BaseNetWorkBean base = gson.fromJson(body.toString(),BaseNetWorkBean.class);
                if(base.isSuccess()){
                 if(type.equals("0")){ //未完成
                     RepariListBean  repari =gson.fromJson(body.toString(),RepariListBean.class);
                     repariListBean1 = repari;
                     setListView("0");
                 }else { //已完成
                     RepariListBean  repari = gson.fromJson(body.toString(),RepariListBean.class);
                    repariListBean2 = repari;
                    setListView("1");
                 }

                }
            }

            @Override
            public void onFailed(String code, String message) {

            }
        });
    }

    /**
     * Binds the stored response of one tab to that tab's ListView and sets the click handler that
     * opens the detail screen. It is called after each successful fetch.
     */
    private void setListView(final  String type){
        Log.d("setListView",type);
        ListView listView = null;
        final  RepariListBean repariListBean;
        if(type.equals("0")){
           listView = wwcListView;
           repariListBean = repariListBean1;
        }else {
            listView = wcListView;
            repariListBean =repariListBean2 ;
        }
        // A new adapter is set on each call, so every response redraws the list from its first
        // row.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A response with no records list shows an empty list instead of failing on
                // size().
                if(repariListBean.getResult().getRecords()==null){
                    return 0;
                }else {
                    return repariListBean.getResult().getRecords().size();
                }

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
                // A new row is inflated on every call; the view passed in for reuse is ignored.
                view =  layoutInflater.inflate(R.layout.repari_list_need_ac_item,null);
                RepariListBean.ResultBean.RecordsBean recordsBean;
                // Rows read the current field while getCount reads the captured bean. They match
                // because each response replaces the field and installs a new adapter in the same
                // step.
                if(type.equals("0")){
                     recordsBean =repariListBean1.getResult().getRecords().get(i);
                }else {
                    recordsBean =repariListBean2.getResult().getRecords().get(i);
                }
                View big_type_t = view.findViewById(R.id.repari_type_big_t);
                // The big-type label and the order-type image are hidden, so each row shows only
                // the category, time, serial number and description.
                big_type_t.setVisibility(View.GONE);
                View order_type_img = view.findViewById(R.id.repari_order_type_img);
                order_type_img.setVisibility(View.GONE);
                TextView big_type_text = (TextView)view.findViewById(R.id.repari_type_big_t);
                ImageView order_type_imge =(ImageView) view.findViewById(R.id.repari_order_type_img);
                TextView type_text =(TextView) view.findViewById(R.id.repari_type_t);
                ImageView type_img =( ImageView)view.findViewById(R.id.repari_type_img);
                TextView content1 =( TextView)view.findViewById(R.id.repari_item_content1);
                TextView content2 =(TextView)view.findViewById(R.id.repari_item_content2);
                TextView content3=(TextView)view.findViewById(R.id.repari_item_content3);
                type_text.setText(recordsBean.getRepairCategory_dictText());
                content1.setText("报修时间:"+recordsBean.getCreateTime()) ;
                content2.setText("报修单号:"+recordsBean.getSerialNumber()) ;
                content3.setText("报修说明:"+recordsBean.getProblemDescription()) ;
                return view;
            }
        });
        // One Gson instance is shared by every click on this list.
        final Gson g = new Gson();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
              //进入该条报事详情
                Intent intent = new Intent(AccidentListActivity.this,AccidentDetailActivity.class);
                Bundle bundle = new Bundle();
                // The tapped record is serialized back to JSON and passed under the key "bean".
                // The row position i is used directly as the index into the records list.
                bundle.putCharSequence("bean",g.toJson(repariListBean.getResult().getRecords().get(i)));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
}
