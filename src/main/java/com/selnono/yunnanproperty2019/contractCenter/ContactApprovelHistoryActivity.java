/*
 * Fetches the approval history of one contract and shows each approval round as a row in a list.
 * onCreate takes contractId from the launching intent and calls getHistoryInfo. getHistoryInfo
 * issues a GET through YcRetrofitUtils, parses the JSON into datBean with Gson, and then either
 * builds the list or toasts the server's message. The list adapter reads datBean's progress list
 * on every call, so the field has to be filled before setListView attaches the adapter. Tapping a
 * row's detail text opens an ApprovelListView popup with that round's node list.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ContactApprovelHistoryBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.ApprovelListView;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

public class ContactApprovelHistoryActivity extends BaseActivity {

    private String contractId = "";

    /**
     * Parsed response; set only in the success callback and read by every adapter method through
     * getResult().getProgress().
     */
    private ContactApprovelHistoryBean datBean;

    /**
     * Replaced on each detail tap; the listener it holds only logs the index clicked in the popup.
     */
    private ApprovelListView.PopuViewOnClcokListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("历史审批记录");
        // Precondition: the intent extras must carry a CharSequence under "contractId". It is
        // appended to the query string below.
        contractId = getIntent().getExtras().getCharSequence("contractId").toString();
        getHistoryInfo();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_contact_approvel_history;
    }

    private void getHistoryInfo(){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/contract/getApplyHistory?contractId="+contractId;
        Log.d("contrapprovel_history",url);
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String url) {
                String history = object.toString();
                Log.d("Get_vacation_history",history);
                Gson gson = new Gson();
                datBean = gson.fromJson(history,ContactApprovelHistoryBean.class);
                // Only a successful response builds the list; otherwise the server's message is
                // toasted and the screen stays empty.
                if (datBean.isSuccess()){
                    setListView();
                }else {
                    Toast.makeText(ContactApprovelHistoryActivity.this,datBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String url, String Error) {
                // The toast shows the request url; the Error text is not displayed.
                Toast.makeText(ContactApprovelHistoryActivity.this,url,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setListView(){
        ListView lists = findViewById(R.id.contract_approvel_history_listview);
        lists.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // One row per approval round, e.g. three entries in progress give three rows.
                return datBean.getResult().getProgress().size();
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
                // A fresh row is inflated for every position, so no state carries over between
                // rows.
                View view =  getLayoutInflater().inflate(R.layout.contract_approvel_history_list_item,null);
                TextView topline = view.findViewById(R.id.contract_approvel_history_list_item_topline);
                // Connector lines join the rows: the first row hides its top line and the last
                // hides its bottom line. With a single round, position 0 is also the last, so both
                // lines are hidden.
                if (position == 0){
                    topline.setVisibility(View.GONE);
                }
                TextView bottomline = view.findViewById(R.id.contract_approvel_history_list_item_bottomline);
                if (position == datBean.getResult().getProgress().size()-1){
                    bottomline.setVisibility(View.GONE);
                }
                ContactApprovelHistoryBean.ResultBean.ProgressBean bean = datBean.getResult().getProgress().get(position);

                TextView title = view.findViewById(R.id.contract_approvel_history_list_item_title);
                // Rounds are numbered from 1, so position 0 is shown as round 1.
                title.setText("第"+(position+1)+"次审批记录");

                TextView content1 = view.findViewById(R.id.contract_approvel_history_list_item_content1);
                // Empty strings are replaced with placeholder text. These fields must be non-null,
                // because equals is called on them.
                content1.setText(bean.getTotalUseTime().equals("")?"暂无":bean.getTotalUseTime());

                TextView content2 = view.findViewById(R.id.contract_approvel_history_list_item_content2);
                content2.setText(bean.getAgreeBy().equals("")?"暂无":bean.getAgreeBy());

                TextView tip3 = view.findViewById(R.id.contract_approvel_history_list_item_tip3);
                TextView content3 = view.findViewById(R.id.contract_approvel_history_list_item_content3);
                TextView content4 = view.findViewById(R.id.contract_approvel_history_list_item_content4);
                TextView content5 = view.findViewById(R.id.contract_approvel_history_list_item_content5);

                // "ing", "success" and "new" hide the three rejection lines, and only "ing" keeps
                // tip3 to show the current node's person. Any other status is shown as a
                // rejection, with the deny node, the rejecting person and the deny message.
                if (bean.getStatus().equals("ing")||bean.getStatus().equals("success")||bean.getStatus().equals("new")){
                    content3.setVisibility(View.GONE);
                    content4.setVisibility(View.GONE);
                    content5.setVisibility(View.GONE);
                    if (bean.getStatus().equals("ing")){
                        tip3.setText("当前结点:"+bean.getCurrentPerson());
                    }else {
                        tip3.setVisibility(View.GONE);
                    }
                }else {
                    content3.setText(bean.getDenyNode());
                    content4.setText("驳回人:"+bean.getCurrentPerson());
                    content5.setText("驳回意见:"+bean.getDenyMsg());
                }

                TextView requstDetail = view.findViewById(R.id.contract_approvel_history_list_item_detail_t);
                requstDetail.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        listener = new ApprovelListView.PopuViewOnClcokListener() {
                            @Override
                            public void clockAt(int index) {
                                Log.d("CustomFullScreenPopup",""+index);
                            }
                        };

                        // The popup receives this round's nodeList and reuses the row title as its
                        // heading.
                        ApprovelListView approvelListView = new ApprovelListView(ContactApprovelHistoryActivity.this,datBean.getResult().getProgress().get(position).getNodeList(),title.getText().toString());
                        approvelListView.setOnClockListener(listener);
                        // The popup is anchored at the tapped text and built with the application
                        // context.
                        new XPopup.Builder(getApplication())
                                .atView(view)
                                .asCustom(approvelListView)
                                .show();



                    }
                });

                return view;
            }
        });
    }


}
