/*
 * Loads one contract by the id passed in the launching intent's extras and shows its fields as a
 * list of label and value rows. onCreate reads contractId, then getInfo builds two parallel lists
 * of display labels and matching field keys and issues a GET request. Only when the response
 * arrives is it parsed into infoBean and setMyView run, so every view-building step depends on
 * that callback. The raw response string is kept in beanString and handed on unchanged to the
 * annex and related-contract screens, which parse it themselves.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ContractDetailBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ContractDetailActivity extends BaseActivity {
    /**
     * Stays null until the request succeeds; only setMyView and the adapter it installs read it,
     * and both run after that point.
     */
    private ContractDetailBean infoBean;
    /**
     * beanString holds the unparsed JSON response so it can be forwarded as an intent extra.
     */
    private String contractId, beanString;
    /**
     * titleString and titleKey are parallel: entry n of one labels entry n of the other, so both
     * must keep the same order and length.
     */
    private List<String> titleString, titleKey;

    @Override
    protected int initLayout() {
        return R.layout.activity_contract_detail;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mbundle = getIntent().getExtras();
        setActionbarInfo("合同详情");
        // The caller must put "contractId" as a CharSequence extra; ContractOutlineActivity does
        // this.
        contractId = mbundle.getCharSequence("contractId").toString();
        getInfo();
    }

    private void getInfo() {
        // Labels shown in the list; their order sets the row order.
        titleString = new ArrayList<String>();
        titleString.add("合同名称");
        titleString.add("合同状态");
        titleString.add("发起部门");
        titleString.add("甲方");
        titleString.add("乙方");
        titleString.add("价款");
        titleString.add("合同类型");
        titleString.add("合同简介");
        titleString.add("合同备注");
        titleString.add("关联合同");

        // Keys at the same positions as the labels above, e.g. the sixth label, the price, pairs
        // with "totalPrice".
        titleKey = new ArrayList<String>();
        titleKey.add("projectName");
        titleKey.add("status");
        titleKey.add("orgName");
        titleKey.add("firstParty");
        titleKey.add("secondParty");
        titleKey.add("totalPrice");
        titleKey.add("contractType");
        titleKey.add("introduction");
        titleKey.add("remark");
        titleKey.add("relatedContract");

        // contractId is appended as the query parameter.
        String couponUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/contract/queryById?contractId=" + contractId;

        YcRetrofitUtils.get(couponUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String message) {
                String bString = response.toString();
                // Kept as a raw string because the later screens receive it through a Bundle
                // rather than as a parsed object.
                beanString = bString;
                Log.d("Get_vacation_history", beanString);
                Gson gson = new Gson();
                infoBean = gson.fromJson(response.toString(), ContractDetailBean.class);
                // Views are filled only here, after parsing, so infoBean and both lists are ready
                // before the adapter asks for rows.
                setMyView();
            }

            @Override
            public void onFailed(String code, String message) {
                // Only the error code is shown to the user; the message is not used.
                Toast.makeText(ContractDetailActivity.this, code, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Returns the display value for one key from the parsed result; a key not in the switch yields
     * an empty string. totalPrice becomes text by concatenation with "", and relatedContract shows
     * a fixed prompt instead of data because tapping that row opens another screen.
     */
    private String getContentTxWithKey(String keyString) {
        String mString = "";
        switch (keyString) {
            case "projectName":
                mString = infoBean.getResult().getProjectName();
                break;
            case "status":
                mString = infoBean.getResult().getStatus();
                break;
            case "orgName":
                mString = infoBean.getResult().getOrgName();
                break;
            case "firstParty":
                mString = infoBean.getResult().getFirstParty();
                break;
            case "secondParty":
                mString = infoBean.getResult().getSecondParty();
                break;
            case "totalPrice":
                mString = infoBean.getResult().getTotalPrice() + "";
                break;
            case "contractType":
                mString = infoBean.getResult().getContractType();
                break;
            case "introduction":
                mString = infoBean.getResult().getIntroduction();
                break;
            case "remark":
                mString = infoBean.getResult().getRemark();
                break;
            case "relatedContract":
                mString = "点击查看";
                break;
        }
        return mString;
    }

    private void setMyView() {

        TextView joinerContentText = findViewById(R.id.contract_detail_joiner_tx);
        TextView annexSum = findViewById(R.id.contract_detail_annex_sum);

        // The joiner text and attachment count come straight from the result, outside the list
        // rows.
        joinerContentText.setText(infoBean.getResult().getJoinUserList());
        // The count is the size of the file list, e.g. three attachments show "3".
        annexSum.setText(infoBean.getResult().getFileList().size() + "");

        Button toAnnexBT = findViewById(R.id.contract_detail_to_annex_bt);
        toAnnexBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent mIntent = new Intent(getApplication(), ContractSignAnnexActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putCharSequence("type", "contract");
                // "contract" tells ContractSignAnnexActivity to parse the forwarded JSON as
                // ContractDetailBean.
                mBundle.putCharSequence("annexListInfo", beanString);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        ListView mListView = findViewById(R.id.contract_detail_list_view);
        mListView.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                // One row per label.
                return titleString.size();
            }

            @Override
            public Object getItem(
                    int position) {
                return null;
            }

            @Override
            public long getItemId(
                    int position) {
                return 0;
            }

            @Override
            public View getView(
                    int position, View convertView,
                    ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.contract_detail_list_item, null);
                TextView h_title = view.findViewById(R.id.contract_detail_list_item_title);
                TextView con_tx = view.findViewById(R.id.contract_detail_list_item_content);

                h_title.setText(titleString.get(position));
                // The value is looked up by the same position in titleKey, so it lines up with its
                // label.
                con_tx.setText(getContentTxWithKey(titleKey.get(position)));
                return view;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int i,
                    long l) {
                // Rows are matched by their label text, so only the related-contract row reacts;
                // changing that label in getInfo means changing this string too.
                if (titleString.get(i).equals("关联合同")) {
                    Intent mIntent = new Intent(getApplication(), RelatedContractActivity.class);

                    Bundle mBundle = new Bundle();

                    // The whole response is forwarded rather than only an id.
                    mBundle.putCharSequence("contractInfo", beanString);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                }
            }
        });
    }
}
