/*
 * Shows a paged list of attendance anomaly records for one statistics category and date, and lets
 * the user narrow it by status and by department or employee. Each filter change, pull-to-refresh
 * or load-more rebuilds a JSON request from the shared filter and paging fields and re-runs
 * getlistInfo. getlistInfo replaces listBean and then rebuilds the list adapter. The status filter
 * first fetches the allowed statuses, then shows a multi-choice dialog whose picks become
 * smallType. The department filter is picked in another screen and comes back through
 * onActivityResult as the org id list.
 */
package com.selnono.yunnanproperty2019.aboutAttance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.UserNomalRecycleAdapter;
import com.selnono.yunnanproperty2019.myBean.AttanceDebuffListBean;
import com.selnono.yunnanproperty2019.myBean.AttanceStatusBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.myBean.UserNomalBean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AttanceDebuffListActivity extends BaseActivity {
    /**
     * Status filter sent as "status". It starts from the launching intent and is replaced by the
     * value built from the dialog picks.
     */
    private String smallType = "";
    private String isDepartType;
    /**
     * Statistics category sent with every list and status request. The value "on_duty_status"
     * switches rows to the grouped-by-position layout.
     */
    private String bigType = "";
    private String date = "";

    /**
     * Last successful list response. The adapter and both click listeners read it live, so a later
     * reload changes what existing rows resolve to on click.
     */
    private AttanceDebuffListBean listBean;
    /**
     * Load-more never advances this page number; it stays 1 and only pageSize grows.
     */
    private int pageNb = 1;
    private int pageSize = 8;
    private ProgressBar progressBar;
    private TextView leftT;
    private TextView rightT;
    /**
     * Status options from the last status fetch. Dialog item indices map straight into its result
     * list.
     */
    private AttanceStatusBean statusBean;
    /**
     * Org ids picked in the department selector. The list stays empty until a selection returns,
     * and it is sent as-is in every list request.
     */
    private List<String> orgIds;
    private TreeNoLeavebean depOrEmpBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_attance_debuff_list;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orgIds = new ArrayList<>();
        progressBar = findViewById(R.id.spin_kit);
        FadingCircle fadingCircle = new FadingCircle();
        progressBar.setIndeterminateDrawable(fadingCircle);
        setActionbarInfo("异常统计");
        // The extras "smallType", "bigType" and "date" are required, because toString is called on
        // them without a null check. Only "isDepartType" falls back, to "0".
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        isDepartType = bundle.getCharSequence("isDepartType") == null?"0":bundle.getCharSequence("isDepartType").toString();
        smallType = bundle.getCharSequence("smallType").toString();
        bigType = bundle.getCharSequence("bigType").toString();
        date = bundle.getCharSequence("date").toString();
        // The first load runs before the header views and refresh listeners are wired, using the
        // filters from the intent.
        getlistInfo();
        leftT = findViewById(R.id.attance_debuff_list_top_left);
        // Opens the department/employee selector in multi-select mode. Its result is handled in
        // onActivityResult under request code 102.
        leftT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getApplication(), SelectFromAllDepartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type","dept_emp");
                bundle.putCharSequence("isFromeActivity","yes");
                bundle.putCharSequence("singleSelect","no");
                bundle.putCharSequence("treeId","");
                intent.putExtras(bundle);
                startActivityForResult(intent,102);
            }
        });
        rightT = findViewById(R.id.attance_debuff_list_top_right);
        rightT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                gettyyeLiset();
            }
        });
        RefreshLayout refreshLayout = findViewById(R.id.message_center_list_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplicationContext()))
                .setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplicationContext()))
                .setEnableLoadMore(true);
        // Refresh resets paging to page 1 with 8 rows, so any growth from earlier load-more calls
        // is dropped. finishRefresh(1000) closes the indicator on a timer, not when the request
        // completes.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                pageNb=1;
                pageSize = 8;
                getlistInfo();
            }
        });
        // Load-more re-fetches page 1 with 8 more rows instead of requesting the next page. For
        // example, after two load-mores pageSize is 24, and the server is asked for records 1 to
        // 24, which replace the whole list.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                pageSize+=8;
                getlistInfo();
            }
        });
    }
    /**
     * Fetches the status options valid for the current bigType, then opens the selection dialog.
     * The dialog appears only after a successful response; a failure shows a toast and leaves
     * smallType unchanged.
     */
    private void gettyyeLiset(){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/attendStatistics/getStatus?statisticsType=" + bigType;
        Log.d("Get_attance_status_list",url);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                Gson gson = new Gson();
                Log.d("Get_attance_status_list",result.toString());
                statusBean = gson.fromJson(result.toString(),AttanceStatusBean.class);
                showSlectType();
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Toast.makeText(AttanceDebuffListActivity.this, "获取状态失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds the dialog labels in the same order as the result list, so dialog index i always
     * refers to listRange.get(i).
     */
    private String[] getAdressListRange(List<AttanceStatusBean.ResultBean> listRange){
        List<String> adressRangeInfo=new ArrayList<>();
        for (int i = 0;i<listRange.size();i++){
            adressRangeInfo.add(listRange.get(i).getTitle());
        }
        String[] myRange =adressRangeInfo.toArray(new String[0]);
        return myRange;
    }
    /**
     * Shows a multi-choice dialog of the fetched status titles, with nothing pre-checked each time
     * it opens. On confirm it turns the picks into smallType and reloads the list.
     */
    private void showSlectType(){
        //1. 准备数据源
        List<String> adressName = new ArrayList<>();

        for (AttanceStatusBean.ResultBean  type: statusBean.getResult()){
            adressName.add(type.getTitle());
        }
//        2. 创建集合存放被选中的选项
        final List choice = new ArrayList();
//        3. 设置多选对话框的选择项,默认都不选，因为默认值为 false，
//        所有这里只需要将 checkeditems 初始化一下即可。
        boolean[] checkeditems = new boolean[adressName.size()];
        for(int i = 0;i < adressName.size(); i++){
            checkeditems[i]=false;
        }
        final String[] items =getAdressListRange(statusBean.getResult());
//      4. 创建对话框并设置属性
        Dialog dialog = new AlertDialog.Builder(AttanceDebuffListActivity.this)
                .setIcon(R.drawable.wy_img_dl)
                .setTitle("选择筛选状态")
                .setMultiChoiceItems(items, checkeditems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        if (isChecked) {
                            choice.add(which);
                        } else {
                            // indexOf(which) boxes the int and finds the matching Integer entry,
                            // so remove(int) then deletes by position. It does not remove the
                            // value which.
                            choice.remove(choice.indexOf(which));  // 移除未被选中的选项
                        }
                    }
                })
                .setPositiveButton("确定"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Titles feed only the toast; the value strings from statusBean
                                // are what become the filter. Both lists follow the click order in
                                // choice.
                                List<String> selectedList = new ArrayList();
                                List<String> selectedListG = new ArrayList();
                                for (int i = 0; i < choice.size(); i++)      // 遍历，收集选中项的标题
                                {
                                    selectedList.add(items[(int)choice.get(i)]);
                                }
                                for (int i = 0; i < choice.size(); i++)
                                {
                                    selectedListG.add(statusBean.getResult().get((int)choice.get(i)).getValue());
                                }
                                Toast.makeText(AttanceDebuffListActivity.this, "你选择了" + selectedList,Toast.LENGTH_LONG).show();
                                // The selected values are combined into one string by
                                // MyXHViewHelper.getStrWithList, and the list reloads with the
                                // current page settings. Confirming with nothing ticked passes an
                                // empty list to that helper.
                                smallType = MyXHViewHelper.getStrWithList(selectedListG);
                                getlistInfo();
                            }
                        })
                .create();
        dialog.show();
    }
    /**
     * Posts the current filter and paging fields as a JSON body. The outer envelope and the typed
     * response must both report success before rows are shown. An empty record list hides the
     * ListView and shows the empty state. Any unsuccessful or failed response shows the error
     * state but keeps the previous listBean.
     */
    private void getlistInfo(){

        Map<String,Object> paramdMap = new HashMap<>();
        paramdMap.put("searchDate",date);
        paramdMap.put("statisticsType",bigType);
        paramdMap.put("status",smallType);
        paramdMap.put("pageSize",pageSize);
        paramdMap.put("pageNo",pageNb);
        // The org id list goes into the map as a list, so the request carries every selected id
        // under "orgIds".
        paramdMap.put("orgIds",orgIds);
        //建立请求
        final JSONObject param = new JSONObject(paramdMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), param.toString());
        Log.d("status_detail_list_info",param.toString());
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/attendStatistics/getData";
        Log.d("status_detail_list_info",url);
        YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                Gson gson = new Gson();
                BaseNetWorkBean baseBean = gson.fromJson(result.toString(), BaseNetWorkBean.class);
                if (baseBean.isSuccess()) {

                    listBean = gson.fromJson(result.toString(), AttanceDebuffListBean.class);
                    if (listBean.isSuccess()) {//数据获取成功
                        if (listBean.getResult().getRecords().size() > 0) {
                            setErrorEmptyLyt("success");
                            // The ListView is made visible again here because an earlier empty
                            // result may have set it to GONE.
                            findViewById(R.id.attance_debuff_list_view).setVisibility(View.VISIBLE);
                            setMyList();
                        } else {//列表为空
                            findViewById(R.id.attance_debuff_list_view).setVisibility(View.GONE);
                            setErrorEmptyLyt("empty");
                        }

                    } else {//数据获取失败
                        setErrorEmptyLyt("error");
                    }

                } else {//接口返回失败
                    setErrorEmptyLyt("error");
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                setErrorEmptyLyt("error");
            }
        });

        progressBar.setVisibility(View.GONE);

    }
    /**
     * Plays an entry animation and installs a fresh adapter over listBean's records. Each reload
     * calls this again, so the adapter is rebuilt rather than updated.
     */
    private void setMyList() {
        YoYo.with(Techniques.ZoomInDown)
                .duration(500)
                .repeat(0)
                .playOn(findViewById(R.id.attance_debuff_list_view));
        ListView listView = findViewById(R.id.attance_debuff_list_view);

        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Row count comes from listBean at draw time. It always matches the response that
                // setMyList was called for, because listBean is only replaced right before this
                // method runs.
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
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = getLayoutInflater();
                final AttanceDebuffListBean.ResultBean.RecordsBean recordsBean = listBean.getResult().getRecords().get(position);
                View view;
                // Person mode: one row per record, showing avatar, name, department and status
                // text.
                if(!bigType.equals("on_duty_status")){
                    view  = layoutInflater.inflate(R.layout.attance_debuff_list_item,null);
                    ImageView imageView = view.findViewById(R.id.attance_debuff_list_person_item_img);
                    TextView name = view.findViewById(R.id.attance_debuff_list_person_item_name);
                    TextView depart = view.findViewById(R.id.attance_debuff_list_person_item_depart);
                    TextView status = view.findViewById(R.id.attance_debuff_list_person_item_status);

                    // Avatar paths are relative and get the server prefix added here. If the image
                    // fails to load, the app logo is shown instead.
                    Glide.with(getApplicationContext())
                            .load("http://203.0.113.25:9898/jeecg-boot/gunsApi/"+ recordsBean.getAvatar())
                            .error(R.drawable.wy_img_dl)
                            .into(imageView);
                    name.setText(recordsBean.getRealname());
                    depart.setText(recordsBean.getOrgIdText());
                    status.setText(recordsBean.getShowText());
                    // Any status text other than the normal label is painted red. No reset to the
                    // default colour is needed because every row is freshly inflated.
                    if(!recordsBean.getShowText().equals("正常")){
                        status.setTextColor(Color.parseColor("#FFFF0000"));
                    }
                }else {
                    // Position mode: one row per position, with its people in a six-column grid.
                    // Each person tile opens that person's clock-in record.
                    view = layoutInflater.inflate(R.layout.attance_position_debuff_list_item,null);
                    RecyclerView recyclerView = view.findViewById(R.id.attance_position_debuff_person_recycleview);
                    recyclerView.setLayoutManager(new GridLayoutManager(ActivityManager.getInstance().getLastActivity(),6));
                    UserNomalRecycleAdapter adapter = new UserNomalRecycleAdapter(getApplicationContext(),recordsBean.getPersonList(),"2",6);
                    recyclerView.setAdapter(adapter);
                    TextView positionName = view.findViewById(R.id.attance_position_debuff_name);
                    TextView positionStatus = view.findViewById(R.id.attance_position_debuff_status_text);
                    positionName.setText(recordsBean.getOrgIdText());
                    positionStatus.setText(recordsBean.getShowText());
                    adapter.setOnItemClickListener(new UserNomalRecycleAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            // Looks the person up again through listBean by row position and tile
                            // index at click time, rather than using the captured recordsBean.
                            UserNomalBean bean = listBean.getResult().getRecords().get(position).getPersonList().get(pos);
                            Intent intent = new Intent(getApplication(),MineOnClockNoteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putCharSequence("sysUserId",bean.getUserId());
                            bundle.putCharSequence("userName",bean.getRealname());
                            bundle.putCharSequence("date",date);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
                return view;
            }
        });
        // Whole-row taps open a person's clock-in record only in person mode. In position mode
        // navigation happens through the grid tiles instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(!bigType.equals("on_duty_status")){
                    AttanceDebuffListBean.ResultBean.RecordsBean bean = listBean.getResult().getRecords().get(position);
                    Intent intent = new Intent(getApplication(),MineOnClockNoteActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the user id, display name and this list's date,
                    // so it shows the same day as the list.
                    bundle.putCharSequence("sysUserId",bean.getUserId());
                    bundle.putCharSequence("userName",bean.getRealname());
                    bundle.putCharSequence("date",date);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 102. Any other result, such as backing
        // out of the selector, leaves the current org filter untouched.
        if(requestCode == 102 && resultCode == 102){
            String  beanStr = data.getStringExtra("beanStr");
            Gson gson = new Gson();
            depOrEmpBean = gson.fromJson(beanStr,TreeNoLeavebean.class);
            // The old ids are cleared first so the returned selection replaces the filter rather
            // than adding to it. The list then reloads with the current page settings.
            orgIds.clear();
            for (TreeNoLeavebean.ResultBean b : depOrEmpBean.getResult()){
                orgIds.add(b.getId());
            }
            getlistInfo();

        }


    }
}
