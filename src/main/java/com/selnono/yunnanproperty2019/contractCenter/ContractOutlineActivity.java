/*
 * Menu screen for one contract that forwards the id it received to one of four sub-screens.
 * onCreate reads "contractId" from the extras, hides the fifth button, and gives each of the first
 * four a single-click listener. Those listeners start the detail, countersign, approval detail and
 * progress activities, each with the same id under the same "contractId" key. No network call or
 * other shared state is involved; the id is the only value handed on.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

public class ContractOutlineActivity extends BaseActivity {
    private String contractId;

    @Override
    protected int initLayout() {
        return R.layout.activity_contract_outline;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mbundle = getIntent().getExtras();

        setActionbarInfo("合同子模块");
        // Must be present in the launching intent; it is read once and reused by every button.
        contractId = mbundle.getCharSequence("contractId").toString();

        TextView bt0 = findViewById(R.id.contract_outline_bt0);
        TextView bt1 = findViewById(R.id.contract_outline_bt1);
        TextView bt2 = findViewById(R.id.contract_outline_bt2);
        TextView bt3 = findViewById(R.id.contract_outline_bt3);
        TextView bt4 = findViewById(R.id.contract_outline_bt4);

        // The fifth entry is removed from the layout, leaving four visible choices.
        bt4.setVisibility(View.GONE);

        // Each button copies contractId into a new Bundle under "contractId", the key the target
        // screens read.
        bt0.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent mIntent = new Intent(getApplication(), ContractDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putCharSequence("contractId", contractId);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        bt1.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent mIntent = new Intent(getApplication(), ContractCounterSingActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putCharSequence("contractId", contractId);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        bt2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent mIntent = new Intent(getApplication(), ContractApprovelDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putCharSequence("contractId", contractId);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        bt3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent mIntent = new Intent(getApplication(), ContractProgressActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putCharSequence("contractId", contractId);
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
        });
        bt4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

            }
        });

    }
}
