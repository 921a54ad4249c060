/*
 * Shows a repair order passed in as JSON and lets the user accept it. onCreate reads the "bean"
 * and "myUrl" extras and parses the order. setViewInfo then fills the text fields, computes how
 * many whole hours the customer has waited since creation and wires the accept button. Accepting
 * sends a GET to myUrl with the order's serial number, and a reply whose success flag is set ends
 * the activity with result code 1.
 */
package com.selnono.yunnanproperty2019.Repair;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.RepariListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AcceptRepairOrderActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_accept_repair_order;
    }

    /**
     * The caller supplies this endpoint, so the accept request goes to whatever URL the starting
     * intent carried.
     */
    private String myUrl = "";
    private RepariListBean.ResultBean.RecordsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Both extras must be present; getCharSequence returns null for a missing key, and the
        // toString call would then throw.
        String json = bundle.getCharSequence("bean").toString();
        myUrl = bundle.getCharSequence("myUrl").toString();
        setActionbarInfo("接单详情");
        Gson gson = new Gson();
        bean = gson.fromJson(json, RepariListBean.ResultBean.RecordsBean.class);
        Log.d("RepariListBean", bean.getCreateTime());
        // If createTime does not match the pattern, setViewInfo throws after the text fields are
        // filled; the exception is only printed, so the waiting time and the button listener stay
        // unset.
        try {
            setViewInfo();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setViewInfo() throws ParseException {
        TextView textView = findViewById(R.id.repari_item_content1);
        textView.setText(bean.getRealName());
        textView = findViewById(R.id.repari_item_content2);
        textView.setText(bean.getMobilePhone());
        textView = findViewById(R.id.repari_item_content3);
        textView.setText(bean.getOccurredProblemWhere());
        textView = findViewById(R.id.repari_item_content4);
        textView.setText(bean.getOccurredProblemWhere());
        textView = findViewById(R.id.repari_item_content5);
        textView.setText(bean.getProblemDescription());
        textView = findViewById(R.id.repari_item_content6);
        textView.setText(bean.getRepairCategory_dictText());

        TextView hasTime = findViewById(R.id.accept_has_use_time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String format = simpleDateFormat.format(new Date());
        // Integer division of elapsed milliseconds by 3600000 gives whole hours rounded down: an
        // order created 150 minutes ago gives 9000000 / 3600000 = 2. createTime must follow
        // "yyyy-MM-dd HH:mm:ss" and is read in the device's default time zone.
        String accepttime = String.valueOf((new Date().getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getCreateTime()).getTime()) / 3600000);
        hasTime.setText("客户已等待:" + accepttime + "小时");
        Button button = findViewById(R.id.accept_bt);
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                YcRetrofitUtils.get(myUrl + "?serialNumber=" + bean.getSerialNumber(), new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object body, String msg) {
                        Gson gson = new Gson();
                        BaseNetWorkBean baseNetWorkBean = gson.fromJson(body.toString(), BaseNetWorkBean.class);
                        if (baseNetWorkBean.isSuccess()) {
                            // The server message is shown in both branches; only a success flag
                            // sets the result and closes the screen.
                            Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_LONG).show();
                            Intent data = new Intent();
                            // Result code 1 tells the calling activity that the order was
                            // accepted; the Intent carries no extras.
                            setResult(1, data);
                            finish();
                        } else {
                            Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {

                    }
                });
            }
        });
    }
}
