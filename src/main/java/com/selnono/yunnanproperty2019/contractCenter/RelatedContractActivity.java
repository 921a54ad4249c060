/*
 * Lists the related contracts of one contract and opens the detail screen for a tapped entry.
 * Instead of fetching from a server, it parses the full contract JSON that the caller passes in
 * the "contractInfo" extra and takes its related-contract list. That list is bound to a ListView
 * whose click handler forwards the chosen entry's id to ContractDetailActivity.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ContractDetailBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RelatedContractActivity extends BaseActivity {

    /**
     * Rows backing the adapter, taken from the parsed detail bean's related-contract list; the
     * adapter and click handler index into it by position.
     */
    List<ContractDetailBean.ResultBean.RelatedContractBean> listAry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("关联合同列表");
        setListInfo();
    }

    private void setListInfo(){
        listAry = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // The caller must put the whole ContractDetailBean JSON under "contractInfo"; it is parsed
        // here with Gson.
        String obj =  bundle.getCharSequence("contractInfo").toString();
        Gson gson = new Gson();
        ContractDetailBean contractDetailBean = gson.fromJson(obj, ContractDetailBean.class);

        listAry = contractDetailBean.getResult().getRelatedContract();

        ListView listView = findViewById(R.id.related_contract_listview);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listAry.size();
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
                // Each row shows only the related entry's project name.
                View itemView = getLayoutInflater().inflate(R.layout.related_contract_listview_item,null);

                ((TextView)itemView.findViewById(R.id.related_contract_item_title)).setText(listAry.get(i).getProjectName());
                return itemView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getApplication(), ContractDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the related entry's id as contractId, so the detail screen opens that
                // contract rather than the current one.
                bundle.putCharSequence("contractId", listAry.get(i).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_related_contract;
    }
}
