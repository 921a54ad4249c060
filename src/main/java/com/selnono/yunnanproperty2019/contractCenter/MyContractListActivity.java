/*
 * Shows the contracts returned by a server list query and opens an outline screen for the tapped
 * one. onCreate reads the search type from the launching intent, and getInfo fetches the list
 * through YcRetrofitUtils. The success callback parses the JSON into listBean, which both the
 * adapter and the click listener then read by row position. setView must run only after listBean
 * is filled, because every adapter method dereferences it. An empty result closes the screen with
 * a toast instead of showing a list.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ContractListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

public class MyContractListActivity extends BaseActivity {

    private BaseAdapter adapter;
    private ListView listView;
    /**
     * Search type passed by the caller under the "type" extra and appended to the list query as
     * searchType.
     */
    private String myType;
    /**
     * Parsed server response; set only in the success callback and read by row index for both
     * display and click navigation.
     */
    private ContractListBean listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        setActionbarInfo("合同列表");
        // The caller must supply a "type" extra; its text becomes the query's search type.
        myType = bundle.getCharSequence("type").toString();

        getInfo();
    }

    private void getInfo(){
        // The search type is concatenated onto the query, so a type of 2 ends the URL with
        // searchType=2.
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/contract/list?searchType="+myType;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                Log.d("Get_vacation_history", o.toString());
                Gson gson = new Gson();

                // The response object is turned back into JSON text via toString and parsed into
                // ContractListBean.
                listBean = gson.fromJson(o.toString(), ContractListBean.class);
                // With zero records there is nothing to list, so the user gets a no-data toast and
                // the screen closes rather than showing an empty list.
                if(listBean.getResult().getRecords().size() == 0){
                    Toast.makeText(getApplication(),"暂无数据",Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    setView();
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                // On failure the screen stays open with no list and no retry is made.
                Toast.makeText(getApplication(),"获取数据失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView(){
        listView = findViewById(R.id.my_contract_listview);
        // The adapter reads records straight from listBean, so row i always shows record i of the
        // parsed response.
        adapter = new BaseAdapter() {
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
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each row inflates a fresh layout instead of reusing the recycled view, then
                // fills eight labelled text fields from record i.
                View itemView = getLayoutInflater().inflate(R.layout.contract_list_view_item, null);
                ((TextView)itemView.findViewById(R.id.contract_list_item_contract_nb)).setText("合同编号：" + listBean.getResult().getRecords().get(i).getContractNum());
                ((TextView)itemView.findViewById(R.id.contract_list_item_partyname_a)).setText("甲方：" + listBean.getResult().getRecords().get(i).getPartynameA());
                ((TextView)itemView.findViewById(R.id.contract_list_item_partyname_b)).setText("乙方：" + listBean.getResult().getRecords().get(i).getPartynameB());
                ((TextView)itemView.findViewById(R.id.contract_list_item_type)).setText("合同类型：" + listBean.getResult().getRecords().get(i).getContractType());
                ((TextView)itemView.findViewById(R.id.contract_list_item_summoney)).setText("合同金额：" + listBean.getResult().getRecords().get(i).getContractSumMoney());
                ((TextView)itemView.findViewById(R.id.contract_list_item_desc)).setText("合同描述：" + listBean.getResult().getRecords().get(i).getContractContextDesc());
                ((TextView)itemView.findViewById(R.id.contract_list_item_submeter)).setText("发起人：" + listBean.getResult().getRecords().get(i).getSubmitPersonName());
                ((TextView)itemView.findViewById(R.id.contract_list_item_submeter_depart)).setText("发起人部门：" + listBean.getResult().getRecords().get(i).getSubmitPersonOrgText());
                // Status display is delegated to MyXHViewHelper with the record's contract status.
                MyXHViewHelper.setContractStatusView(itemView.findViewById(R.id.contract_list_view_status_view),listBean.getResult().getRecords().get(i).getContractStatus());

                return itemView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getApplication(), ContractOutlineActivity.class);
                Bundle bundle = new Bundle();

                // Only the contract id is passed on, under the key contractId.
                bundle.putCharSequence("contractId",listBean.getResult().getRecords().get(i).getContractId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_my_contract_list;
    }
}
