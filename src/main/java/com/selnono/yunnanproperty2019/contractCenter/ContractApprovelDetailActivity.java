/*
 * Shows the approval progress of one contract as a vertical timeline of approvers. onCreate
 * records the screen width, reads contractId from the intent and calls getInfo. getInfo GETs the
 * approval info, parses it with Gson, stores the result list in listBean and only then calls
 * setView, because the adapter sizes and fills its rows from that field. Each row shows the
 * approver's avatar loaded with Glide, name with status text, time, remark and a status icon
 * chosen by MyXHViewHelper.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ContractApprovelDetialBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.List;

public class ContractApprovelDetailActivity extends BaseActivity {
    private String contractId;
    /**
     * Filled only by getInfo's success callback; every adapter call reads from it.
     */
    private List<ContractApprovelDetialBean.ResultBean> listBean;
    private BaseAdapter adapter;
    private ListView listView;
    /**
     * Screen width in pixels, taken in onCreate and used to size each row's remark text.
     */
    private int windowsWidth = 0;


    @Override
    protected int initLayout() {
        return R.layout.activity_contract_approvel_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("合同审批进度");
        windowsWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Precondition: the intent extras must carry a CharSequence under "contractId".
        contractId = getIntent().getExtras().getCharSequence("contractId").toString();
        getInfo();
    }


    private void getInfo(){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/contract/approvalInfo?contractId="+contractId;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String url) {
                String history = object.toString();
                Log.d("Get_vacation_history",history);
                Gson gson = new Gson();
                ContractApprovelDetialBean bean = gson.fromJson(history,ContractApprovelDetialBean.class);
                // The result list is taken as parsed, with no success flag checked, and setView
                // then sizes the list from it.
                listBean = bean.getResult();
                setView();
            }

            @Override
            public void onFailed(String url, String Error) {
                Log.d("Get_vacation_history", String.valueOf(Error));
                Toast.makeText(ContractApprovelDetailActivity.this, "获取审批进度失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView(){
        int witd = getWindowManager().getDefaultDisplay().getWidth();
        witd = witd-MyXHViewHelper.dpToPx(this,100);
        // itemHeight is the screen width minus 100dp, divided by five. For example, a 1080px
        // screen at 3x density gives (1080 - 300) / 5 = 156px.
        int itemHeight = witd / 5;
        listView = findViewById(R.id.contract_approvel_detail_listview);

        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.size();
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
                View view = getLayoutInflater().inflate(R.layout.approvel_detail_foot_item,null);
                TextView approvelTopLine = view.findViewById(R.id.approvel_top_line);
                TextView approvelBottomLine = view.findViewById(R.id.approvel_bottom_line);
                TextView remarkText = view.findViewById(R.id.approvel_remark_text);
                ViewGroup.LayoutParams params = remarkText.getLayoutParams();
                // Remark width is the screen width minus 60dp, e.g. 1080 - 180 = 900px at 3x
                // density.
                params.width = windowsWidth- MyXHViewHelper.dpToPx(getApplication(),60);
                remarkText.setLayoutParams(params);

                // Timeline connectors: the first row hides its top line and the last row hides its
                // bottom line. A single row hides both.
                if (position == 0){
                    approvelTopLine.setVisibility(View.GONE);
                }
                if (position == listBean.size()-1){
                    ViewGroup.LayoutParams params1 = approvelBottomLine.getLayoutParams();
                    approvelBottomLine.setVisibility(View.GONE);
                }

                ViewGroup.LayoutParams params1 = approvelBottomLine.getLayoutParams();
                // Every row's bottom line is set to itemHeight plus 100dp, including the hidden
                // one on the last row. For example, 156 + 300 gives 456px.
                params1.height = itemHeight+MyXHViewHelper.dpToPx(getApplication(),100);
                approvelBottomLine.setLayoutParams(params1);

                ImageView head = view.findViewById(R.id.approvel_detail_foot_item_hedimg);
                // The avatar path is relative to the server base. If the load fails, the bundled
                // drawable is shown instead.
                Glide.with(ContractApprovelDetailActivity.this)
                        .load("http://203.0.113.25:9898/jeecg-boot/gunsApi/"+listBean.get(position).getEmpAvatar())
                        .error(R.drawable.wy_img_dl)
                        .into(head);

                TextView title = view.findViewById(R.id.approvel_detail_foot_item_title);
                TextView time = view.findViewById(R.id.approvel_detail_foot_item_time);
                TextView remark = view.findViewById(R.id.approvel_remark_text);

                time.setText(listBean.get(position).getUseTime());
                // The title is the approver name, a dot, and status text derived from doResult and
                // isCompleted.
                title.setText(listBean.get(position).getRealName()+"."+ MyXHViewHelper.getApprovelStatusText(listBean.get(position).getDoResult(),listBean.get(position).getIsCompleted()));
                remark.setText(listBean.get(position).getDoMsg());


                ImageView status = view.findViewById(R.id.approvel_status_img);
                // The helper picks the status icon from the completion flag and the result.
                MyXHViewHelper.setProcellImg(listBean.get(position).getIsCompleted(),listBean.get(position).getDoResult(),status,getApplicationContext());

                return view;
            }
        };

        listView.setAdapter(adapter);

        // Row taps are registered but trigger no action.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });


    }
}
