/*
 * Shows a full-screen popup for picking a contract party from earlier records, using one of two
 * search modes that the title button switches between. In "depart" mode, a department tree is
 * loaded into a single-check tree list, and checking a node requests the parties recorded for that
 * department. In keyword mode, a text field is shown, and the keyboard's search action posts the
 * typed name as JSON. Both paths store the parsed list in partyHistoryBean and call setView, which
 * lists the parties. Tapping a party passes it, with the selectIndex given at construction, to the
 * listener and closes the popup.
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
import android.view.inputmethod.EditorInfo;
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
import com.selnono.yunnanproperty2019.myBean.ContractAddBean;
import com.selnono.yunnanproperty2019.myBean.ContractPartyHistoryBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ContractPartyHistoryPopView extends FullScreenPopupView {
    private ListView listView;
    /**
     * Current results. Each successful response replaces this list, and the adapter built in
     * setView reads this field on every call.
     */
    private List<ContractAddBean.PartyListBean> partyHistoryBean;
    private Context context;
    private ContractPartyHistoryPopViewOnClcokListener mOnClockListener;
    private TreeNoLeavebean listTreeBean;
    /**
     * Tree rows built from listTreeBean. initData only appends, and the list is emptied on a
     * switch to keyword mode, so switching back builds the tree from an empty list.
     */
    private List<Item> mItems;
    private BasePopupView loadView;
    private String departId = "";
    /**
     * Only "depart" selects the department layout in onCreate; any other value gets the keyword
     * layout.
     */
    private String selectType = "";//depart 按部门，str 按关键字
    private String searchStr = "";
    private EditText searchEd;
    /**
     * Not used here except to be returned unchanged to the listener, so the caller can tell which
     * slot the chosen party belongs to.
     */
    private int selectIndex = 0;

    public ContractPartyHistoryPopView(Context context, String departId, int selectIndex, String selectType) {
        super(context);
        this.context = context;
        this.departId = departId;
        this.selectIndex = selectIndex;
        this.selectType = selectType;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.contract_party_historyview;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        listView = findViewById(R.id.custom_fullscreen_popu_list);
        Button title = findViewById(R.id.history_search_view_title);
        searchEd = findViewById(R.id.history_search_view_edit);
        // One loading popup is made per popup instance and reused for every tree request.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        mItems = new ArrayList<>();
        if (selectType.equals("depart")) {
            searchEd.setVisibility(View.GONE);
            getTreeInfo();
            title.setText("通过部门查章(点击切换)");
        } else {
            searchEd.setVisibility(View.VISIBLE);
            title.setText("关键字(点击切换)");
        }
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches modes. The title click checks for "str", whereas onCreate checks for
                // "depart".
                if (selectType.equals("str")) {
                    searchEd.setVisibility(View.GONE);
                    selectType = "depart";
                    title.setText("通过部门查章(点击切换)");
                    getTreeInfo();
                } else {
                    searchEd.setVisibility(View.VISIBLE);
                    selectType = "str";
                    title.setText("关键字(点击切换)");
                    // Leaving department mode shrinks the list, removes its adapter and drops the
                    // tree data, so old results and tree rows are not shown under the keyword
                    // field.
                    MyXHViewHelper.setHeight(300, listView);
                    listView.setAdapter(null);

                    listTreeBean = null;
                    mItems.clear();
                }
            }
        });

        setSearchAction();

        TextView dismissText = findViewById(R.id.seal_search_view_dismiss);

        dismissText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidate();
                dismiss();
            }
        });

    }

    void setSearchAction() {
        searchEd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        searchEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key triggers a query. Returning false leaves the action
                // unconsumed, so the system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchStr = v.getText().toString();
                    // searchStr is read now, but the request and the keyboard hide are posted to
                    // run after this callback returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            searchAction();
                            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (manager != null)
                                manager.hideSoftInputFromWindow(searchEd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    });
                }
                return false;
            }
        });
    }

    private void searchAction() {
        // The request body is {"name": searchStr}; an empty field is still sent as an empty name.
        Map<String, String> params = new HashMap<>();
        params.put("name", searchStr);

        JSONObject jsonObject = new JSONObject(params);
        String jsonStr = jsonObject.toString();
        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/contract/getConprojectPersonHistoryByName";

        Log.d("Search_contract_history", url);
        Log.d("Search_contract_history", jsonStr);

        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Search_contract_history", jsonStr);

        YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                Log.d("Search_contract_history", o.toString());
                BaseNetWorkBean baseResult = gson.fromJson(o.toString(), BaseNetWorkBean.class);
                // On a success flag the result list replaces partyHistoryBean; otherwise the
                // server's message is shown as a toast.
                if (baseResult.isSuccess()) {
                    partyHistoryBean = null;
                    ContractPartyHistoryBean bean = gson.fromJson(o.toString(), ContractPartyHistoryBean.class);
                    partyHistoryBean = bean.getResult();
                    setView();
                } else {
                    Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView() {
        Log.d("CustomFullScreenPopup", "2");
        listView.setVisibility(View.VISIBLE);
        // A new adapter is set on each call, so the list reflects the current partyHistoryBean.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return partyHistoryBean.size();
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
                ContractAddBean.PartyListBean bean = partyHistoryBean.get(position);
                // Inflates a new row for every position with the parent attached false. The seven
                // text fields map one to one to the party's fields.
                View view = LayoutInflater.from(context).inflate(R.layout.contract_party_history_item, parent, false);
                TextView title1 = view.findViewById(R.id.contract_party_history_item_content1);
                TextView title2 = view.findViewById(R.id.contract_party_history_item_content2);
                TextView title3 = view.findViewById(R.id.contract_party_history_item_content3);
                TextView title4 = view.findViewById(R.id.contract_party_history_item_content4);
                TextView title5 = view.findViewById(R.id.contract_party_history_item_content5);
                TextView title6 = view.findViewById(R.id.contract_party_history_item_content6);
                TextView title7 = view.findViewById(R.id.contract_party_history_item_content7);

                title1.setText(bean.getPartyName());
                title2.setText(bean.getAddress());
                title3.setText(bean.getContact());
                title4.setText(bean.getBroughtAccount());
                title5.setText(bean.getOperator());
                title6.setText(bean.getOperatorContact());
                title7.setText(bean.getLegalPerson());
                return view;
            }
        });
        // The list height is sized from the result count after the adapter is set, since the
        // helper is passed that adapter.
        MyXHViewHelper.setListViewHeightAuto(partyHistoryBean.size(), listView.getAdapter(), listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called without a null check, so it must be set before results
                // can be tapped.
                mOnClockListener.clockAt(selectIndex, partyHistoryBean.get(position));
                dismiss();
            }
        });
    }

    private void getHistoryInfo() {
        // Fetches parties for the department id given at construction, then parses and shows them
        // without checking the success flag.
        YcRetrofitUtils.get("http://203.0.113.1:9898/jeecg-boot/gunsApi/contract/getInfoById?orgId=" + departId, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String result = o.toString();
                Log.d("Get_contract_party", result);
                Gson gson = new Gson();
                ContractPartyHistoryBean bean = gson.fromJson(result, ContractPartyHistoryBean.class);
                partyHistoryBean = bean.getResult();
                setView();
            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    private void getTreeInfo() {
        //查询部门
        MyXHViewHelper.showLoadingView(loadView);
        YcRetrofitUtils.get("http://203.0.113.1:9898/jeecg-boot/gunsApi/resource/queryResourceTree?type=1", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                Gson gson = new Gson();
                Log.d("regist_get_code", o.toString());
                // The tree is parsed, turned into items, then attached to the list, in that order,
                // before the loading popup is closed.
                listTreeBean = gson.fromJson(o.toString(), TreeNoLeavebean.class);
                initData();
                setSlectConfig();
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onFailed(String s, String s1) {
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    private void initData() {
        // Each result becomes an Item of id, parent id, name and type, which the tree adapter uses
        // to place rows.
        for (TreeNoLeavebean.ResultBean resultBean : listTreeBean.getResult()) {
            Item item = new Item(resultBean.getId(), resultBean.getParentId(), resultBean.getTreeName(), resultBean.getTreeType());
            mItems.add(item);
        }
    }

    private void setSlectConfig() {
        final ListViewAdapter<Item> mAdapter = new ListViewAdapter<>(listView, context, mItems, 1);
        listView.setAdapter(mAdapter);
        // Single check means at most one node is normally selected, so the loop below usually
        // sends one request per check change.
        mAdapter.setSingleCheck(true);
        mAdapter.setCheckedChangeListener(new OnTreeNodeCheckedChangeListener() {
            @Override
            public void onCheckChange(String id, String pid, int checkedState, boolean isChecked) {
                Log.d("sssss", "onCheckChange: " + pid + "wwww" + id + "postion" + checkedState);
                for (Node node : mAdapter.getSelectedNode()) {
                    Log.d("2222222", "selectedNode: " + node.getId() + "====== " + node.getPid());
                    getResWithDepart(node.getId());
                }
            }
        });

        mAdapter.expandOrCollapse(0);
        // The tree list gets a fixed height of 400dp, converted to pixels.
        MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(context, 400), listView);
    }

    private void getResWithDepart(String depId) {
        // Unlike getHistoryInfo, this request adds type=1 and checks the success flag before
        // replacing the results.
        YcRetrofitUtils.get("http://203.0.113.1:9898/jeecg-boot/gunsApi/contract/getInfoById?type=1&orgId=" + depId, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                Gson gson = new Gson();
                Log.d("Get_res_from_depart", o.toString());
                BaseNetWorkBean baseResult = gson.fromJson(o.toString(), BaseNetWorkBean.class);
                if (baseResult.isSuccess()) {
                    partyHistoryBean = null;
                    ContractPartyHistoryBean bean = gson.fromJson(o.toString(), ContractPartyHistoryBean.class);
                    partyHistoryBean = bean.getResult();
                    setView();
                } else {
                    Toast.makeText(context, baseResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public interface ContractPartyHistoryPopViewOnClcokListener {
        void clockAt(int index, ContractAddBean.PartyListBean partyBean);
    }

    public void setOnClockListener(ContractPartyHistoryPopViewOnClcokListener mOnClockListener) {
        this.mOnClockListener = mOnClockListener;
    }
}
