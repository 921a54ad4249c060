/*
 * Full-screen popup for picking a seal resource, either by keyword or by choosing a department
 * from a checkable tree. selectType ("str" or "depart") sets the mode, and the title button
 * switches between them. Keyword mode posts the typed text as JSON. Department mode first loads
 * the department tree into mItems and builds a single-check tree adapter; checking a node fetches
 * that department's resources. Both result paths check success through BaseNetWorkBean, parse
 * SealSearchBean and pass it to setListViewWithInfo. Tapping a result hands it to the listener
 * from setOnClockListener and closes the popup, so that listener must be set before results are
 * shown.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caveman.listcheckbox.adapter.ListViewAdapter;
import com.caveman.listcheckbox.bean.Item;
import com.caveman.listcheckbox.bean.Node;
import com.caveman.listcheckbox.listener.OnTreeNodeCheckedChangeListener;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.SealSearchBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SealSearchPopView extends FullScreenPopupView {
    private PopuViewOnClcokListener mOnClockListener;
    private SealSearchBean sealSearchBean;
    private List<Item> mItems;
    private EditText searchEd;
    private String searchStr = "";
    private ListView listView;
    private TreeNoLeavebean listTreeBean;
    private Context context;
    private String searchType = "str";
    /**
     * Only "depart" opens department mode at creation; any other value shows keyword mode. The
     * toggle tests for exactly "str", so a starting value other than these two keeps the first tap
     * in keyword mode and stores "str".
     */
    private String selectType = "";
    private BasePopupView loadView;
    private String title;
    public SealSearchPopView(Context context,String type) {
        super(context);
        this.selectType = type;
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The loading popup is built against the last activity tracked by ActivityManager, not
        // this popup's context, and is shown only while the department tree loads.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
        listView = (ListView) findViewById(R.id.seal_search_view_list);
        searchEd = (EditText) findViewById(R.id.seal_search_view_edit);
        mItems = new ArrayList<>();
        Button titleT = (Button)findViewById(R.id.seal_search_view_title) ;
        // In department mode the keyword box is hidden and the tree is requested at once, so the
        // list fills without user input.
        if (selectType.equals("depart")){
            searchEd.setVisibility(View.GONE);
            getTreeInfo();
            titleT.setText("通过部门查章(点击切换)");
        }else {
            searchEd.setVisibility(View.VISIBLE);
            titleT.setText("关键字(点击切换)");
        }
        titleT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectType.equals("str")){
                    searchEd.setVisibility(View.GONE);
                    selectType = "depart";
                    titleT.setText("通过部门查章(点击切换)");
                    getTreeInfo();
                }else {
                    searchEd.setVisibility(View.VISIBLE);
                    selectType = "str";
                    titleT.setText("关键字(点击切换)");
                    // Leaving department mode drops the adapter and nulls listTreeBean, and mItems
                    // must be cleared here. initData only appends, so without the clear the next
                    // tree fetch would add every department a second time.
                    MyXHViewHelper.setHeight(300,listView);
                    listView.setAdapter(null);
                    listTreeBean = null;
                    mItems.clear();
                }
            }
        });
        setSearchAction();

        TextView dismiss = (TextView) findViewById(R.id.seal_search_view_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invalidate runs before dismiss so the view redraws as it closes.
                invalidate();
                dismiss();
            }
        });
    }

    // 搜索事件设置
    void setSearchAction(){
        searchEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only editor action id 3 starts a search. Returning false leaves the editor's
                // default handling of the action in place.
                if (actionId == 3){
                    // The text is stored in searchStr because searchAction takes no argument and
                    // reads the field.
                    searchStr = v.getText().toString();
                    // The search and the keyboard hide are posted to the main looper, so they run
                    // after this callback returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            //查询
                            searchAction();
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm!=null){
                                imm.hideSoftInputFromWindow(searchEd.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                            }

                        }
                    });
                }
                return false;
            }
        });
    }

    // 关键字搜索
    private void searchAction(){
        // The request body is a JSON object with "type" set to "1" and "name" set to the typed
        // text. For example, typing abc sends name "abc"; the key order is not fixed, since it
        // comes from a HashMap.
        HashMap<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("type","1");
        paramsMap.put("name",searchStr);
        String paramStr = new JSONObject(paramsMap).toString();
        Log.d("Search_obj_by_str","http://203.0.113.10:9898/jeecg-boot/gunsApi/resource/getItemByName");
        Log.d("Search_obj_by_str",paramStr);

        final Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramStr);
        Log.d("Search_obj_by_str", paramStr);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/resource/getItemByName", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {

                Log.d("Search_obj_by_str",o.toString());

                // The response is parsed twice: first as BaseNetWorkBean for the success flag and
                // message, then as SealSearchBean for the result list.
                BaseNetWorkBean mBaseBean = gson.fromJson(o.toString(),BaseNetWorkBean.class);
                if (mBaseBean.isSuccess()) {
                    //set listview data
                    sealSearchBean = null;
                    sealSearchBean = gson.fromJson(o.toString(),SealSearchBean.class);
                    setListViewWithInfo();
                }else {
                    Toast.makeText(context,mBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String e, String s) {
                Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
  }

  /**
   * Installs a new adapter that reads sealSearchBean on every call. A later response therefore
   * replaces both the data and the adapter, and row positions always index
   * sealSearchBean.getResult().
   */
  private void setListViewWithInfo(){
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return sealSearchBean.getResult().size();
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId carry no data; the click handler looks up the row by
                // position in the result list.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SealSearchBean.ResultBean mResult = sealSearchBean.getResult().get(position);
                convertView = LayoutInflater.from(context).inflate(R.layout.seal_search_listitem,null);
                TextView t1 = (TextView)convertView.findViewById(R.id.seal_search_listitme_content1);
                TextView t2 = (TextView) convertView.findViewById(R.id.seal_search_listitme_content2);
                t1.setText(mResult.getName());
                // The second line shows the sub-organisation text from each result's ResItemOrgVo.
                t2.setText(mResult.getResItemOrgVo().getSubOrgIdText());
                return convertView;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the ResultBean at the tapped position, and the popup then
                // closes, so only one pick is made per opening.
                mOnClockListener.clockAt(sealSearchBean.getResult().get(position));
                dismiss();
            }
        });
        // The list height is set from the result count and adapter, so it grows with the rows
        // instead of scrolling at a fixed size.
        MyXHViewHelper.setListViewHeightAuto(sealSearchBean.getResult().size(),listView.getAdapter(),listView);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.seal_search_pop_view;
    }

    public void setOnClockListener(PopuViewOnClcokListener mlistener){
        this.mOnClockListener = mlistener;
    }
    public interface PopuViewOnClcokListener{
        void clockAt(SealSearchBean.ResultBean cho);
    }

    /**
     * Same handling as the keyword search, but a GET with type=1, and the department id is
     * appended to the query string exactly as given.
     */
    private void getResWithDepart(String dpid){
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/resource/queryByOrgId"+"?type=1&orgId="+dpid;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                final Gson gson = new Gson();
                Log.d("Get_res_from_depart",o.toString());

                BaseNetWorkBean mBaseBean = gson.fromJson(o.toString(),BaseNetWorkBean.class);
                if (mBaseBean.isSuccess()) {
                    //set listview data
                    sealSearchBean = null;
                    sealSearchBean = gson.fromJson(o.toString(),SealSearchBean.class);
                    setListViewWithInfo();
                }else {
                    Toast.makeText(context,mBaseBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String e, String s) {
                Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps mItems in the tree adapter, so initData must have filled mItems first. On each check
     * change, resources are requested for every node in the adapter's current selected set. The
     * list height is then fixed at 400 dp, converted to pixels.
     */
    private void setSlectConfig(){
        final ListViewAdapter mAdapter = new ListViewAdapter(listView,context,mItems,1);
        listView.setAdapter(mAdapter);
        mAdapter.setSingleCheck(true);
        mAdapter.setCheckedChangeListener(new OnTreeNodeCheckedChangeListener() {
            @Override
            public void onCheckChange(String id, String pId, int position, boolean isChecked) {
                Log.d("sssss", "onCheckChange: "+pId+"wwww"+id+"postion"+position);
                HashSet<Node> selectedNode = mAdapter.getSelectedNode();
                for (Node mNode:selectedNode){
                    Log.d("2222222", "selectedNode: "+mNode.getId()+"====== "+mNode.getPid());
                    getResWithDepart(mNode.getId());
                }
            }
        });
        mAdapter.expandOrCollapse(0);

        MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(context,400),listView);

    }

    // 获取部门列表
    private void getTreeInfo(){
        MyXHViewHelper.showLoadingView(loadView);
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/resource/queryResourceTree?type=1", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                final Gson gson = new Gson();
                Log.d("regist_get_code",o.toString());
                listTreeBean = gson.fromJson(o.toString(),TreeNoLeavebean.class);
                if (listTreeBean == null || listTreeBean.getResult() == null) {
                    MyXHViewHelper.dismissPopupView(loadView);
                    Toast.makeText(context,"请求失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                initData();
                setSlectConfig();
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onFailed(String e, String s) {
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });

    }

    /**
     * Adds one tree Item per department, taken from its id, parent id, name and tree type; the
     * parent id is what nests items under their parents.
     */
    private void initData() {
        for (TreeNoLeavebean.ResultBean mRes:listTreeBean.getResult()){
            Item mVice = new Item(mRes.getId(),mRes.getParentId(),mRes.getTreeName(),mRes.getTreeType());
            mItems.add(mVice);
        }
    }

    private void getDepartListInfo(){

    }
}
