/*
 * Shows one kind of message, chosen by the "type" extra, as a list fetched from the server, and
 * lets the user act on each row. getMyListViewInfo stores each response in the shared myDatAry
 * field. The first response builds the adapter in setMyListView, and later ones only notify it,
 * which redraws from the new myDatAry. The agree and deny buttons go through showAlertDialog and
 * then handleApprovelAction, which posts the decision; on success, setMessageReaded marks the
 * message read and reloads the list. The view button calls setMessageReaded without a reload, and
 * on success it opens a detail screen picked by message type; report types go through
 * getReportDetail first.
 */
package com.selnono.yunnanproperty2019;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.selnono.yunnanproperty2019.about_record.ReportPreparedDetailActivity;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelCenterDetailActivity;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.DayReportDetailBean;
import com.selnono.yunnanproperty2019.myBean.MyMessageListBean;
import com.selnono.yunnanproperty2019.myReport.DayReportActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/*
 * 用type 来区分所显示的信息类型
 */
public class MessageSecondListActivity extends BaseActivity {

    //分页
    private int pageNb=1;
    /**
     * Grows by 8 on each load-more while pageNb stays 1, so each request fetches every row shown
     * so far. After two load-mores the request asks for page 1 with size 24.
     */
    private int pageSize=8;
    /**
     * Message kind from the launching intent, sent to the server as kindNum. The value "16" makes
     * the adapter show a single bare row.
     */
    private String mType;
    private ImageView noDataImg;
    private ListView myListView;
    private BaseAdapter myAdapter;
    private List<User> userList = new ArrayList<User>();
    /**
     * Latest server result, replaced whole on each fetch. The adapter and every button handler
     * read it by position, so a position always refers to the list as of the last response.
     */
    private MyMessageListBean.ResultBean myDatAry;
    private View rootV;
    /**
     * Cleared in onCreate, so onResume fetches the list every time it runs, including the first
     * resume after creation.
     */
    private boolean isFirst=true;



    protected int initLayout() {
        return R.layout.activity_message_second_list;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must hold "type"; a missing bundle or key throws a NullPointerException at
        // the toString call below.
        Bundle bundle = this.getIntent().getExtras();
        isFirst=false;
        TextView urlTx=findViewById(R.id.confirm_web_info_tx);
        mType = bundle.getCharSequence("type").toString();
        setActionbarInfo(MyXHViewHelper.getMessageTitleWith(mType));

        myListView=(ListView)findViewById(R.id.my_message_second_list);

        //设置刷新和加载更多
        RefreshLayout refreshLayout = (RefreshLayout)findViewById(R.id.message_center_list_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getApplication())).setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getApplication())).setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes after a fixed one-second delay, whether or not the request
                // below has finished.
                refreshLayout.finishRefresh(1000);
                // Resets to the first page of 8, so a pull-to-refresh shrinks a widened list back
                // to its first rows.
                pageNb=1;
                pageSize=8;
                getMyListViewInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                // Load-more widens the single page instead of moving to the next one, for example
                // from 8 to 16 rows. The response then replaces the whole list.
                pageSize=pageSize+8;
                getMyListViewInfo();
            }
        });

        // Initial fetch; it runs before noDataImg is looked up, and the callbacks below read that
        // field.
        getMyListViewInfo();

        noDataImg=(ImageView)findViewById(R.id.message_sesond_place_img);
        noDataImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state image retries the fetch with the current pageNb and
                // pageSize.
                getMyListViewInfo();
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst==false){
            getMyListViewInfo();
        }
    }

    /**
     * Builds the query from mType, pageNb and pageSize, then replaces myDatAry with the parsed
     * result. On failure, the list keeps its previous data.
     */
    private void getMyListViewInfo(){
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/message/myMsgList"+"?kindNum="+mType
                +"&pageNo="+pageNb
                +"&pageSize="+pageSize,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String json) {
                String myStr=response.toString();
                Log.d("Get_vacation_history",myStr);
                Gson gson = new Gson();
                MyMessageListBean myMessageListBean=gson.fromJson(myStr,MyMessageListBean.class);
                if(myAdapter!=null){
                    myDatAry=myMessageListBean.getResult();
                    // The empty-state image is toggled only on this branch. On the very first
                    // response it keeps whatever visibility the layout gives it.
                    if(myMessageListBean.getResult().getRecords()==null||myMessageListBean.getResult().getRecords().size()==0){
                        noDataImg.setVisibility(View.VISIBLE);
                    }else{
                        noDataImg.setVisibility(View.GONE);
                    }

                    // The adapter reads myDatAry directly, so this call alone is enough to redraw
                    // the rows from the new result.
                    myAdapter.notifyDataSetChanged();

                }else{
                    myDatAry=myMessageListBean.getResult();
                    // Creates and attaches the adapter. myAdapter is non-null from then on, which
                    // sends later responses down the notify branch.
                    setMyListView();
                }

            }
            @Override
            public void onFailed(String error, String code) {
                Toast.makeText(MessageSecondListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                // The empty-state image appears only when nothing was loaded before, so an earlier
                // list stays visible after a failed refresh.
                if(myDatAry==null||myDatAry.getRecords()==null||myDatAry.getRecords().size()==0){
                    noDataImg.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Builds an adapter that reads myDatAry at call time instead of keeping a copy. Swapping the
     * field and notifying is therefore enough to change what is shown.
     */
    private void setMyListView(){
        //设置消息列表适配器

        myAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Type "16" always reports one row, even when there are no records; getView then
                // returns the bare row without reading any data.
                if(mType.equals("16")){
                    //type为16时只显示一条
                    return 1;
                }
                if(myDatAry==null||myDatAry.getRecords()==null){
                    return 0;
                }
                return myDatAry.getRecords().size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are not looked up through the adapter; every handler indexes
                // myDatAry.getRecords() by position instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and the recycled view is discarded. Each
                // GONE below therefore starts from the layout defaults, and no visibility carries
                // over from another row.
                convertView = getLayoutInflater().inflate(R.layout.my_message_center_list_item,null);
                if(mType.equals("16")){
                    return convertView;
                }
                final MyMessageListBean.ResultBean.RecordsBean myBean=myDatAry.getRecords().get(position);
                //根据消息类型决定各项的显示
                final String type=myDatAry.getRecords().get(position).getMsgType();

                TextView line1=(TextView)convertView.findViewById(R.id.my_message_center_item_foot_line1);
                TextView line2=(TextView)convertView.findViewById(R.id.my_message_center_item_foot_line2);
                Button aButton=(Button)convertView.findViewById(R.id.my_message_center_item_agree_bt);
                Button dButton=(Button)convertView.findViewById(R.id.my_message_center_item_deny_bt);
                //审批
                if(type.equals("2")||type.equals("3")||type.equals("4")||type.equals("5")||type.equals("6")
                        ||type.equals("10")||type.equals("11") ||type.equals("15") ||type.equals("20")){
                    // These message types are approvals. With isCanHandle "0", both buttons and
                    // their separators are hidden; otherwise messageAction picks the labels, and
                    // "approvel" keeps the layout's own labels.
                    if(myDatAry.getRecords().get(position).getIsCanHandle().equals("0")){
                        //不能处理时去掉审批按钮
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        aButton.setVisibility(View.GONE);
                        dButton.setVisibility(View.GONE);
                    }else{
                        // For "check", the pair reads as pass and reject; the click handlers below
                        // map the same action to the status that gets sent.
                        if(myDatAry.getRecords().get(position).getMessageAction().equals("check")){
                            aButton.setText("通过");
                            dButton.setText("驳回");
                        }else if(myDatAry.getRecords().get(position).getMessageAction().equals("approvel")){

                        }else if(myDatAry.getRecords().get(position).getMessageAction().equals("know")){ //只能已阅
                            // "know" leaves only the agree button, relabelled as read, and hides
                            // the deny button with its separator.
                            aButton.setText("已阅");
                            line2.setVisibility(View.GONE);
                            dButton.setVisibility(View.GONE);
                        }
                    }


                }else if(type.equals("7")||type.equals("8") || type.equals("12")|| type.equals("13")|| type.equals("14") || type.equals("16")
                        || type.equals("17")|| type.equals("18") || type.equals("19")) {
                    // These notice types get no action buttons. A type that is in neither list
                    // keeps the layout's default buttons.
                    line1.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                    aButton.setVisibility(View.GONE);
                    dButton.setVisibility(View.GONE);
                }


                TextView topTimeTx=(TextView)convertView.findViewById(R.id.my_message_center_item_top_time);
                TextView mainTit=(TextView)convertView.findViewById(R.id.my_message_center_item_title);
                TextView tip1=(TextView)convertView.findViewById(R.id.my_message_center_item_tip1);
                TextView content1=(TextView)convertView.findViewById(R.id.my_message_center_item_content1);
                TextView tip2=(TextView)convertView.findViewById(R.id.my_message_center_item_tip2);
                TextView content2=(TextView)convertView.findViewById(R.id.my_message_center_item_content2);
                TextView tip3=(TextView)convertView.findViewById(R.id.my_message_center_item_tip3);
                TextView content3=(TextView)convertView.findViewById(R.id.my_message_center_item_content3);
                topTimeTx.setText(myBean.getMessageTime());
                mainTit.setText(myBean.getMessageTitle());
                // Each tip gets a full-width colon appended. messageExtras must be non-null for
                // every record that reaches this point.
                tip1.setText(myBean.getMessageExtras().getTitleStr1()+"：");
                content1.setText(myBean.getMessageExtras().getContentStr1());
                tip2.setText(myBean.getMessageExtras().getTitleStr2()+"：");
                content2.setText(myBean.getMessageExtras().getContentStr2());
                tip3.setText(myBean.getMessageExtras().getTitleStr3()+"：");
                content3.setText(myBean.getMessageExtras().getContentStr3());

                // Type "12" shows two title/content pairs.
                if(type.equals("12")){
                    tip3.setVisibility(View.GONE);
                    content3.setVisibility(View.GONE);
                }
                // Types 13, 14 and 18 keep only the first title/content pair.
                if(type.equals("13") || type.equals("14") || type.equals("18")){
                    content2.setVisibility(View.GONE);
                    tip2.setVisibility(View.GONE);
                    content3.setVisibility(View.GONE);
                    tip3.setVisibility(View.GONE);
                }

                if(type.equals("16")){
                    content2.setVisibility(View.GONE);
                    tip2.setVisibility(View.GONE);
                    content3.setVisibility(View.GONE);
                    tip3.setVisibility(View.GONE);
                }

                //根据消息动作决定点击后的操作
                aButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps messageAction to the status sent to the server: check becomes fit,
                        // approvel becomes agree, know becomes read. An unknown action sends an
                        // empty status, and the dialog shows just the message title.
                        String cTitle="";
                        String ac="";
                        if(myDatAry.getRecords().get(position).getMessageAction().equals("check")){
                            ac="fit";
                            cTitle=cTitle+"确认通过";
                        }else if(myDatAry.getRecords().get(position).getMessageAction().equals("approvel")){
                            ac="agree";
                            cTitle=cTitle+"同意";
                        }else if(myDatAry.getRecords().get(position).getMessageAction().equals("know")){
                            ac="read";
                            cTitle=cTitle+"置为已读";
                        }
                        // The dialog title is the action phrase followed by the message title.
                        // Only a confirm tap in the dialog posts anything.
                        showAlertDialog(cTitle+myBean.getMessageTitle(),ac,position);
                    }
                });


                dButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cTitle="";
                        String ac="";
                        // Deny mapping: check becomes notfit, approvel becomes deny, know becomes
                        // noread, with no title prefix for know.
                        if(myDatAry.getRecords().get(position).getMessageAction().equals("check")){
                            ac="notfit";
                            cTitle=cTitle+"确认驳回";
                        }else if(myDatAry.getRecords().get(position).getMessageAction().equals("approvel")){
                            ac="deny";
                            cTitle=cTitle+"不同意";
                        }else if(myDatAry.getRecords().get(position).getMessageAction().equals("know")){
                            ac="noread";
                        }
                        showAlertDialog(cTitle+myBean.getMessageTitle(),ac,position);
                    }
                });

                //点击查看的事件
                Button myActionBt=(Button)convertView.findViewById(R.id.my_message_center_action_bt);
                // The view button passes false, so a successful mark-as-read opens a detail screen
                // instead of reloading the list.
                myActionBt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //设置此条已读不刷新
                        setMessageReaded(position,false);
                    }
                });

                ImageView needView=(ImageView)convertView.findViewById(R.id.my_message_center_read_img);
                ImageView noReadView=(ImageView)convertView.findViewById(R.id.my_message_center_noread_img);
                // readFlag "0" means unread. Any other value shows the read icon.
                if(!myDatAry.getRecords().get(position).getReadFlag().equals("0")){  //0未读
                    needView.setVisibility(View.VISIBLE);
                    noReadView.setVisibility(View.GONE);
                }else{
                    needView.setVisibility(View.GONE);
                    noReadView.setVisibility(View.VISIBLE);
                }

                return convertView;
            }
        };
        myListView.setAdapter(myAdapter);
    }





    /**
     * Sends the chosen status for the record's taskId. The position indexes myDatAry as it stands
     * when this runs, not as it was when the row was drawn.
     */
    private void handleApprovelAction(String str, final int position){
        Log.d("handleApprovelAction",str);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("taskId", myDatAry.getRecords().get(position).getTaskId());
        map.put("taskStatus", str);
        // Serialises the map to a JSON object with the keys taskId and taskStatus, for example
        // {"taskStatus":"agree","taskId":…}.
        String data = new JSONObject(map).toString();


        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/apply/completeTask",requestBody,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String msg) {
                final String myStr=response.toString();
                Log.d("Complete_Task_url",myStr);
                Gson gson = new Gson();
                BaseNetWorkBean backObj=gson.fromJson(myStr, BaseNetWorkBean.class);
                // Only a success flag leads on to setMessageReaded with true, which reloads the
                // list. A false flag gives the user no message.
                if(backObj.isSuccess()){
                    //设置此条已读
                    setMessageReaded(position,true);
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                Toast.makeText(MessageSecondListActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Marks one message read by its msgId. If isSubmitApprovel is true, the list is just fetched
     * again; otherwise the record's msgType picks the screen to open. A type that matches no
     * branch is only marked read.
     */
    private void setMessageReaded(final int position, boolean isSubmitApprovel){
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/message/readAll"+"?msgId="
                        +myDatAry.getRecords().get(position).getMsgId()
                ,new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object response, String json) {
                        String myStr=response.toString();

                        Gson gson = new Gson();
                        BaseNetWorkBean backObj=gson.fromJson(myStr, BaseNetWorkBean.class);
                        // Navigation and reload happen only when the parsed response reports
                        // success. A false flag leaves the screen unchanged.
                        if(backObj.isSuccess()){
                            //刷新这个列表
                            if(isSubmitApprovel){
                                getMyListViewInfo();
                            }else{
                                // The type is read again from myDatAry after the request returns,
                                // so a refresh in between would change which record this position
                                // points to.
                                String type=myDatAry.getRecords().get(position).getMsgType();
                                if(type.equals("2")||type.equals("3")||type.equals("4")||type.equals("5")||type.equals("6")
                                        || type.equals("10")||type.equals("11") || type.equals("15") || type.equals("20") ){
                                    Intent intent=new Intent(getApplication(),ApprovelCenterDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putCharSequence("applyId",myDatAry.getRecords().get(position).getDetailId());
                                    bundle.putCharSequence("taskId",myDatAry.getRecords().get(position).getTaskId());
                                    bundle.putCharSequence("isApproveler","yes");
                                    // Approval types open the detail screen as the approver.
                                    // isNeedApprovel is "yes" only when isCanHandle is exactly
                                    // "1".
                                    if(myDatAry.getRecords().get(position).getIsCanHandle().equals("1")){
                                        bundle.putCharSequence("isNeedApprovel","yes");
                                    }else{
                                        bundle.putCharSequence("isNeedApprovel","no");
                                    }

                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                                // These types open the same detail screen as a non-approver. Types
                                // 7 and 8 are flagged as needing approval, and 19 and 22 as not.
                                if(type.equals("7") || type.equals("8")  || type.equals("19")|| type.equals("22")){
                                    Intent intent=new Intent(getApplication(),ApprovelCenterDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putCharSequence("applyId",myDatAry.getRecords().get(position).getDetailId());
                                    bundle.putCharSequence("taskId",myDatAry.getRecords().get(position).getTaskId());
                                    bundle.putCharSequence("isApproveler","no");
                                    if(type.equals("19") || type.equals("22") ){
                                        bundle.putCharSequence("isNeedApprovel","no");
                                    }else{
                                        bundle.putCharSequence("isNeedApprovel","yes");
                                    }
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }


                                // Report types first fetch the report, so that the author's name
                                // and avatar can be passed to the report screen.
                                if(type.equals("12") ||type.equals("13") ||type.equals("14")){
                                    getReportDetail(myDatAry.getRecords().get(position).getDetailId());
                                }


                                if(type.equals("16")){
                                    Intent intent=new Intent(getApplication(),MessageWebViewActivity.class);
                                    Bundle bundle = new Bundle();
                                    // The page address is the server base path with the record's
                                    // accessUrl appended, and the message title becomes the page
                                    // title.
                                    bundle.putCharSequence("url","http://203.0.113.10:9898/jeecg-boot/"+myDatAry.getRecords().get(position).getMessageExtras().getAccessUrl());
                                    bundle.putCharSequence("title",myDatAry.getRecords().get(position).getMessageTitle());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                                if(type.equals("17")||type.equals("18")){
                                    Intent intent=new Intent(getApplication(),ReportPreparedDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putCharSequence("reportPreparedId",myDatAry.getRecords().get(position).getDetailId());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                            }

                        }
                    }
                    @Override
                    public void onFailed(String error, String code) {
                        Toast.makeText(MessageSecondListActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fetches one daily report by id and opens DayReportActivity in mode "1" with the id, author
     * name and avatar. On failure, nothing opens.
     */
    private void getReportDetail(final String id){
        Gson gson=new Gson();
        String myUrl="http://203.0.113.10:9898/jeecg-boot/gunsApi/dailyReport/queryById"+"?id="+id;
        Log.d("Get_report_detail",myUrl);
        YcRetrofitUtils.get(myUrl,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String json) {
                final String myStr=response.toString();
                Log.d("Get_report_detail",myStr);
                Gson gson = new Gson();
                // The result must be non-null here, because the author fields are read from it
                // without a check.
                DayReportDetailBean reportBean=gson.fromJson(myStr,DayReportDetailBean.class);
                Intent intent=new Intent(getApplication(),DayReportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type","1");
                bundle.putString("reportId",id);
                bundle.putString("reportName",reportBean.getResult().getFromName());
                bundle.putString("reportAvatar",reportBean.getResult().getFromAvatar());
                intent.putExtras(bundle);
                startActivity(intent);
            }
            @Override
            public void onFailed(String error, String code) {
            }
        });
    }

    /**
     * Posts the dialog to the main looper, so callers need not be on the UI thread. Item 0 runs
     * handleApprovelAction; item 1 or dismissing the dialog does nothing.
     */
    private void showAlertDialog(final String title, final String action, final int position){
        Handler mainHandle = new Handler(Looper.getMainLooper());
        mainHandle.post(new Runnable() {
            @Override
            public void run() {
                final String[] datas = {"确认","取消"};
                //初始化AlertDialog.Builder
                AlertDialog.Builder builder = new AlertDialog.Builder(MessageSecondListActivity.this);
                //设置提示框的标题
                builder.setTitle(title);
                builder.setItems(datas, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0){
                            handleApprovelAction(action,position);
                        }
                    }
                });
                //显示列表形式的对话框
                builder.show();
            }
        });
    }

    private void setClickAction(){
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        });
    }




}
