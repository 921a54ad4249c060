/*
 * Shows an organisation tree of checkable nodes, plus a name search that swaps the tree for a flat
 * list of hits, and returns the choice as JSON. onCreate reads the extras, sets up the title bar
 * and calls getTreeInfo. On success, getTreeInfo fills mItems through initData and then builds the
 * tree adapter in setSlectConfig. Two paths return a choice: the title bar's right button collects
 * the adapter's selected nodes, and a tap on a search hit calls finishAction. Both serialise a
 * TreeNoLeavebean under "beanStr", then either set result 102 or send a local broadcast, depending
 * on isFromeActivity. A shared loading popup is shown before each request and dismissed on both
 * success and failure.
 */
package com.selnono.yunnanproperty2019.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.caveman.listcheckbox.adapter.ListViewAdapter;
import com.caveman.listcheckbox.bean.Item;
import com.caveman.listcheckbox.bean.Node;
import com.caveman.listcheckbox.listener.OnTreeNodeCheckedChangeListener;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.SearchTreeInfobean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class SelectFromAllDepartActivity extends BaseActivity {
    private ListView mLvMultiSelect;
    private List<Item> mItems;
    private ListViewAdapter mAdapter;
    private List<String> checkBoxIDList = new ArrayList<>();
    private List<String> checkBoxNameList = new ArrayList<>();
    private List<String> checkBoxavatarList = new ArrayList<>();
    private String type = "";
    /**
     * Overwritten by the required "type" extra. The value is sent as treeType and also chooses the
     * search category.
     */
    private String treeType = "dept_emp";
    private BasePopupView loadView;
    /**
     * "yes" returns the choice as an activity result; any other value sends it as a local
     * broadcast instead.
     */
    private String isFromeActivity = "yes";
    /**
     * The last loaded tree response. finishAction reuses this object as the container for a single
     * search hit.
     */
    private TreeNoLeavebean listBean;
    private SearchTreeInfobean searchTreeInfobean;
    private EditText searchEd;
    /**
     * Stays "" unless the "treeId" extra is given, in which case it is sent as the treeId query
     * value.
     */
    private String treeId = "";
    /**
     * "yes" makes the tree adapter single-check; any other value allows several checked nodes.
     */
    private String singleSelect = "no";
    private String searchStr;

    @Override
    protected int initLayout() {
        return R.layout.activity_select_from_all_depart;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading popup is created against the activity that ActivityManager reports as last,
        // and is reused by both requests.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        Bundle bundle = getIntent().getExtras();
        if (bundle.getCharSequence("treeId") != null) {
            treeId = bundle.getCharSequence("treeId").toString();
        }
        if (bundle.getCharSequence("singleSelect") != null) {
            singleSelect = bundle.getCharSequence("singleSelect").toString();
        }
        // Unlike treeId and singleSelect, the "type" and "isFromeActivity" extras have no default
        // and must be present.
        treeType = bundle.getCharSequence("type").toString();
        isFromeActivity = bundle.getCharSequence("isFromeActivity").toString();
        mItems = new ArrayList<>();
        setActionbar();
        getTreeInfo();
        //搜索框
        searchEd = findViewById(R.id.list_search_et);

        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search. Returning false leaves the
                // event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SelectFromAllDepartActivity.this.searchStr = v.getText().toString(); // 获取输入框的内容
                    //搜索并隐藏软键盘
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            searchUser();
                            InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(searchEd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    });
                }
                return false;
            }
        });
    }


    /**
     * Joins the ids with commas and no trailing comma, so ["a","b"] gives "a,b". Only "idAry" is
     * returned, either as result 102 or, for the "broadcat_dayreport" extra, as a local broadcast.
     */
    private void getFinishInfo() {
        String idStr = "";
        for (int i = 0; i < checkBoxIDList.size(); i++) {
            String id = checkBoxIDList.get(i);
            idStr += id;
            if (i != checkBoxIDList.size() - 1) {
                idStr += ",";
            }
        }
        Intent intent = new Intent();
        //把返回数据存入Intent
        intent.putExtra("idAry", idStr);
        //设置返回数据
        this.setResult(102, intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle.getCharSequence("broadcat") != null && bundle.getCharSequence("broadcat").toString().equals("broadcat_dayreport")) {
            Intent intent1 = new Intent("broadcat_dayreport_action");
            intent1.putExtra("idAry", idStr);
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent1);
        }
        finish();
    }

    //初始化方法
    private void setActionbar() {
        //取消确认按钮
        TitleBar titleBar;
        titleBar = findViewById(R.id.xh_actionbar);
        // The right title acts as the confirm button. The left button finishes without setting a
        // result.
        titleBar.setRightTitle("确认");
        titleBar.setTitle("组织机构树");
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                TreeNoLeavebean bean = new TreeNoLeavebean();
                //选中的内容
                List<TreeNoLeavebean.ResultBean> list = new ArrayList<>();

                // Until the tree has loaded, mAdapter is null and confirm does nothing.
                if (mAdapter == null) {
                    return;
                }
                // Each selected Node becomes a ResultBean carrying only its id and name. With
                // nothing selected, the result list is empty and is still returned.
                for (int i = 0; i < mAdapter.getSelectedNode().size(); i++) {
                    Node node = (Node) mAdapter.getSelectedNode().get(i);
                    TreeNoLeavebean.ResultBean aa = new TreeNoLeavebean.ResultBean();
                    aa.setId(node.getId());
                    aa.setTreeName(node.getName());
                    list.add(aa);
                }
                bean.setResult(list);
                Gson gson = new Gson();
                String jsonString = gson.toJson(bean, TreeNoLeavebean.class);
                // Both branches finish the screen. The "yes" branch hands back "beanStr" with code
                // 102; the other branch broadcasts it under action "broadcat_dayreport_action".
                if (isFromeActivity.equals("yes")) {
                    Intent intent = new Intent();
                    //把返回数据存入Intent
                    intent.putExtra("beanStr", jsonString);
                    //设置返回数据
                    SelectFromAllDepartActivity.this.setResult(102, intent);
                    SelectFromAllDepartActivity.this.finish();
                } else {
                    Bundle bundle = getIntent().getExtras();
                    Intent intent1 = new Intent("broadcat_dayreport_action");
                    intent1.putExtra("beanStr", jsonString);
                    LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent1);
                    SelectFromAllDepartActivity.this.finish();
                }
            }
        });
    }


    /**
     * Must run after initData has filled mItems, because the adapter is built over that list.
     * Single-check mode comes from the singleSelect extra.
     */
    private void setSlectConfig() {
        //初始化数据集
        mLvMultiSelect = findViewById(R.id.select_all_depart_list);
        mAdapter = new ListViewAdapter<Item>(mLvMultiSelect, this, mItems, 1);
        mLvMultiSelect.setAdapter(mAdapter);
        mAdapter.setSingleCheck(singleSelect.equals("yes"));
        mAdapter.setCheckedChangeListener(new OnTreeNodeCheckedChangeListener() {
            @Override
            public void onCheckChange(String id, String name, int postion, boolean isChecked) {
                // The listener only logs. The selection itself is read from getSelectedNode when
                // confirm is pressed.
                Log.d("sssss", "onCheckChange: " + name + "wwww" + id + "postion" + postion);
                for (Iterator iter = mAdapter.getSelectedNode().iterator(); iter.hasNext(); ) {
                    Node element = (Node) iter.next();
                    Log.d("2222222", "selectedNode: " + element.getId() + "====== " + element.getPid());
                }
            }
        });
        // 数据加载完成之后，默认展开第一级节点，即顶级节点
        mAdapter.expandOrCollapse(0);
    }

    /**
     * treeType and treeId are appended to the query string as they stand, so an empty treeId sends
     * "treeId=". The adapter is only built once this request succeeds.
     */
    private void getTreeInfo() {
        MyXHViewHelper.showLoadingView(loadView);
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/depart/getTree?treeType=" + treeType + "&treeId=" + treeId, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object obj, String msg) {
                Gson gson = new Gson();
                Log.d("regist_get_code", obj.toString());
                // Stored in a field so finishAction can reuse it later.
                listBean = gson.fromJson(obj.toString(), TreeNoLeavebean.class);
                initData();
                setSlectConfig();
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onFailed(String code, String msg) {
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    private void searchUser() {
        MyXHViewHelper.showLoadingView(loadView);
        HashMap map = new HashMap();
        // Maps the tree type to a search category: "dept_post" becomes "post", "dept_emp" becomes
        // "emp", and any other value becomes "dept".
        String type1 = treeType.equals("dept_post") ? "post" : (treeType.equals("dept_emp") ? "emp" : "dept");
        map.put("type", type1);
        // Reads the current field text directly and falls back to "" when the text is null.
        map.put("name", searchEd.getText() == null ? "" : searchEd.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        String jsonString1 = jsonObject.toString();
        Log.d("Get_User_byRealName", jsonString1);
        Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonString1);
        Log.d("Get_User_byRealName", jsonString1);
        // The type and name are posted as a JSON body. A successful reply replaces the tree on
        // screen with the list of hits.
        YcRetrofitUtils.postBody("http://203.0.113.10:9898/jeecg-boot/gunsApi/resource/getUserByRealName", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object obj, String msg) {
                Gson gson = new Gson();
                Log.d("Get_User_byRealName", obj.toString());
                searchTreeInfobean = gson.fromJson(obj.toString(), SearchTreeInfobean.class);
                initSearchData();
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onFailed(String code, String msg) {
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });

    }

    /**
     * Converts each result into an Item built from its id, parent id, name and tree type,
     * appending to mItems in response order.
     */
    private void initData() {
        for (Iterator iter = listBean.getResult().iterator(); iter.hasNext(); ) {
            TreeNoLeavebean.ResultBean element = (TreeNoLeavebean.ResultBean) iter.next();
            Item item = new Item(element.getId(), element.getParentId(), element.getTreeName(), element.getTreeType());
            mItems.add(item);
        }
    }

    /**
     * Hides the tree and shows the hit list; nothing in this class shows the tree again
     * afterwards. Each search builds a new adapter over the latest searchTreeInfobean.
     */
    private void initSearchData() {
        //隐藏树形列表，显示搜索结果列表
        ListView listView = findViewById(R.id.select_search_list);
        findViewById(R.id.select_all_depart_list).setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count is the number of hits. getItem and getItemId return placeholders
                // because the click handler works from the position directly.
                return searchTreeInfobean.getResult().size();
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
                LayoutInflater inflater = getLayoutInflater();
                SearchTreeInfobean.ResultBean bean = searchTreeInfobean.getResult().get(position);
                // A fresh row is inflated for every position instead of reusing convertView.
                View customLayout = inflater.inflate(R.layout.search_tree_item, null);
                TextView nameTv = customLayout.findViewById(R.id.search_tree_item_name);
                ImageView img = customLayout.findViewById(R.id.search_tree_item_img);
                TextView content = customLayout.findViewById(R.id.search_tree_item_content);
                nameTv.setText(bean.getRealname());
                // The organisation text is built from the hit's list by
                // MyXHViewHelper.getStringWithList.
                content.setText(MyXHViewHelper.getStringWithList(bean.getOrgText()));
                // The avatar path is appended to the server's API base path. The error drawable is
                // shown if loading fails.
                RequestBuilder requesbody = Glide.with(SelectFromAllDepartActivity.this.getBaseContext())
                        .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + bean.getAvatar()).
                                error(R.drawable.wy_img_dl);
                requesbody.into(img);
                return customLayout;
            }
        };
        listView.setAdapter(baseAdapter);
        //选中某个之后直接返回
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a hit returns it immediately, with no confirm step.
                finishAction(position);
            }
        });

    }

    /**
     * Returns one search hit in the same shape as a tree selection, so the caller reads "beanStr"
     * the same way. It overwrites listBean's result, or starts a new bean if the tree has not
     * loaded.
     */
    private void finishAction(int position) {
        SearchTreeInfobean.ResultBean bean = searchTreeInfobean.getResult().get(position);
        //选中的内容
        List<TreeNoLeavebean.ResultBean> list = new ArrayList<>();
        TreeNoLeavebean.ResultBean aa = new TreeNoLeavebean.ResultBean();
        aa.setId(bean.getId());
        aa.setTreeName(bean.getRealname());
        list.add(aa);
        if (this.listBean == null) {
            this.listBean = new TreeNoLeavebean();
        }
        this.listBean.setResult(list);
        Gson gson = new Gson();
        String jsonString = gson.toJson(this.listBean, TreeNoLeavebean.class);
        // Takes the same two return routes as the title bar's confirm button, so the caller
        // handles a search pick and a tree selection alike.
        if (isFromeActivity.equals("yes")) {
            Intent intent = new Intent();
            //把返回数据存入Intent
            intent.putExtra("beanStr", jsonString);
            //设置返回数据
            this.setResult(102, intent);
            this.finish();
        } else {
            Bundle bundle = getIntent().getExtras();
            Intent intent1 = new Intent("broadcat_dayreport_action");
            intent1.putExtra("beanStr", jsonString);
            LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent1);
            finish();
        }

    }
}
