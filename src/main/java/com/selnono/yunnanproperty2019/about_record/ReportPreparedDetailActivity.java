/*
 * Shows one prepared report with its comment thread and attachments, and lets the user post
 * comments, reply to a commenter and delete their own comments. onCreate takes the report id from
 * the intent extras and starts two GET requests: the detail request fills the page through setView
 * and setAnnexView, and the comment request builds the list through setCommentListView. Both
 * responses are parsed with Gson, and the page is built only when the bean reports success. The
 * field commondId holds the current reply target and is shared by the detail load, comment taps
 * and submitCommond. The field isSubmintting blocks a second send while a post is in flight.
 */
package com.selnono.yunnanproperty2019.about_record;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.PrepareReportCommentListBean;
import com.selnono.yunnanproperty2019.myBean.PreparedReportDetailBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Comments and attachments are displayed only after their network callbacks succeed; if a request
 * fails, its section stays as the layout left it.
 */
public class ReportPreparedDetailActivity extends BaseActivity {

    /**
     * Set only by the detail callback. setView, setAnnexView and the submit success path read it,
     * and the send field gets its listener inside setView, so a submit can only happen after this
     * has been filled.
     */
    private PreparedReportDetailBean detailBean;
    /**
     * Report id taken from the intent; it is appended as a query parameter to the detail,
     * comment-list and reply URLs.
     */
    private String preparedRepordId="";
    private RecyclerView annexView;
    private com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter annexViewmyAdapter;
    /**
     * Attachment entries built from the detail's file list; positions match the adapter positions,
     * so a click position indexes this list directly.
     */
    private List<ImgActionBean> imgList;

    private ListView commondListView;
    /**
     * Replaced on every comment-list reload; setCommentListView reads its result list.
     */
    private PrepareReportCommentListBean commentListBean;
    private EditText sendEd;
    /**
     * True from just before the reply POST until either of its callbacks runs; while true, the
     * send action shows a wait toast instead of posting.
     */
    private boolean isSubmintting=false;
    /**
     * Reply target id sent as toId. It is empty until the detail loads, then set to the report
     * creator's id. Tapping another user's comment sets it to that commenter, and a successful
     * post resets it to the creator.
     */
    private String commondId="";



    @Override
    protected int initLayout() {
        return R.layout.activity_report_prepared_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before setAnnexView appends to it after the detail response arrives.
        imgList = new ArrayList();
        Bundle bd = this.getIntent().getExtras();
        setActionbarInfo("报备详情");
        // The extras must carry "reportPreparedId", because the value is read and converted with
        // toString without a check.
        preparedRepordId = bd.getCharSequence("reportPreparedId").toString();
        // The detail and comment requests are started together, and either may finish first. Each
        // one fills only its own views.
        getDetailInfo();
        getCommentList();
        // setCommentListView sets this list's height and adapter once the comment response
        // arrives.
        commondListView = (ListView) findViewById(R.id.reportprepared_detail_commond_list);


        // Close button inside the full-screen image overlay; it hides the overlay that showMyImg
        // makes visible.
        Button imgcancel =(Button) findViewById(R.id.reportprepared_detail_img_detail_view).findViewById(R.id.reportprepared_detail_img_detail_cancel_img);
        imgcancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                findViewById(R.id.reportprepared_detail_img_detail_view).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the report by id. On a successful response it builds the page and makes the creator
     * the default reply target. A failure is ignored, and the page stays unfilled.
     */
    private void getDetailInfo(){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/queryById?id="+preparedRepordId;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Log.d("Get_user_bank_info", data.toString());
                Gson gs = new Gson();
                detailBean = gs.fromJson(data.toString(), PreparedReportDetailBean.class);
                if(detailBean.isSuccess()){
                    setView();
                    // Set after setView, so until a comment is tapped, a typed comment is
                    // addressed to the report's creator.
                    commondId =  detailBean.getResult().getUserInfo().getId();
                }
            }
            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    /**
     * Copies the detail fields into the layout, builds the attachment grid, shows the creator card
     * and reveals the comment footer with its send handling. It runs once per successful detail
     * load.
     */
    private void  setView(){
        TextView typeView =(TextView) findViewById(R.id.reportprepared_detail_top_left);
        typeView.setText(detailBean.getResult().getCreateTime());
        TextView depView =(TextView) findViewById(R.id.reportprepared_detail_top_right);
        depView.setText(detailBean.getResult().getUserInfo().getLabel());
        TextView nameView =(TextView) findViewById(R.id.reportprepared_detail_title);
        nameView.setText(detailBean.getResult().getReportprepared_title());

        RadioButton rbt = (RadioButton) findViewById(R.id.reportprepared_detail_is_depart);
        RadioButton rbt2 = (RadioButton) findViewById(R.id.reportprepared_detail_not_depart);
        // Only the exact string "yes" counts as a cost. In that case the amount row is made
        // visible and filled; any other value just checks the "not" button and leaves the amount
        // row as laid out.
        if(detailBean.getResult().getHappenCost().equals("yes")){
             rbt.setChecked(true);
             findViewById(R.id.reportprepared_detail_is_money_lyt).setVisibility(View.VISIBLE);
             TextView lkljl =(TextView) findViewById(R.id.reportprepared_detail_money_t);
             lkljl.setText(detailBean.getResult().getAmount());
        }else{
            rbt2.setChecked(true);
        }

        TextView timeView =(TextView) findViewById(R.id.reportprepared_detail_time);
        timeView.setText(detailBean.getResult().getReportprepared_time());
        TextView timeView2 =(TextView) findViewById(R.id.reportprepared_detail_submit_time);
        timeView2.setText(detailBean.getResult().getCreateTime());
        TextView resonView =(TextView) findViewById(R.id.reportprepared_detail_reson);

        // The report content is rendered as HTML, so markup in it is shown formatted rather than
        // as raw tags.
        resonView.setText(Html.fromHtml(detailBean.getResult().getReportprepared_content()));
        annexView = (RecyclerView)findViewById(R.id.reportprepared_detail_annex_listview);
        TextView personView =(TextView) findViewById(R.id.reportprepared_detail_select_person);
        personView.setText(detailBean.getResult().getReceiver());

        // Needs annexView, which is assigned just above, and needs detailBean's file list.
        setAnnexView();

        findViewById(R.id.reportprepared_detail_person_info).setVisibility(View.VISIBLE);
        ImageView person_img =(ImageView)  findViewById(R.id.reportprepared_detail_person_info).findViewById(R.id.suggestion_person_img);

        // The avatar is stored as a relative path and prefixed with the API base URL; if the load
        // fails, the default drawable is shown.
        Glide.with(getBaseContext())
                .load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + detailBean.getResult().getUserInfo().getAvatar()).error(R.drawable.wy_img_dl)
                .into(person_img);
        TextView name =(TextView)  findViewById(R.id.reportprepared_detail_person_info).findViewById(R.id.suggestion_person_name);
        name.setText("报备发起人-"+detailBean.getResult().getUserInfo().getLabel());
        TextView org =(TextView)  findViewById(R.id.reportprepared_detail_person_info).findViewById(R.id.suggestion_person_org);
        org.setText(detailBean.getResult().getUserInfo().getDeptName());
        TextView position =(TextView)  findViewById(R.id.reportprepared_detail_person_info).findViewById(R.id.suggestion_person_positiion);
        position.setText(detailBean.getResult().getUserInfo().getPostName());
        TextView submitTimeView =(TextView) findViewById(R.id.reportprepared_detail_submit_time);
        submitTimeView.setText(detailBean.getResult().getCreateTime());

        // The comment input is revealed only after the detail has loaded, which is also when
        // commondId gets its default value.
        findViewById(R.id.reportprepared_detail_foot_commond_view).setVisibility(View.VISIBLE);
        sendEd =(EditText) findViewById(R.id.reportprepared_detail_sendbt);
        sendEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action posts. Returning false leaves the editor's default
                // handling of the action in place.
                if (actionId==EditorInfo.IME_ACTION_SEND){
                    if(isSubmintting==false) {
                        submitCommond(v.getText().toString());
                    }else{
                        Toast.makeText(getApplication(),"数据上传中，请稍后",Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        sendEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the "回复 name" tip but leaves commondId as it was, so the next
                // post still goes to the last tapped commenter.
                if(hasFocus==false){
                    TextView tip = (TextView)findViewById(R.id.reportprepared_detail_sendbt_tip);
                    tip.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Fetches the replies for this report. It runs at start-up and again after a successful post
     * or delete, which rebuilds the list from scratch.
     */
    private  void getCommentList(){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/replyList?preReportId="+preparedRepordId;

        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Log.d("Get_user_bank_info", data.toString());
                Gson gs = new Gson();
                commentListBean = gs.fromJson(data.toString(), PrepareReportCommentListBean.class);
                if(commentListBean.isSuccess()){
                    setCommentListView();
                }
            }
            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }

    /**
     * Sizes the list to show every row at once, then installs an adapter and a click handler over
     * the result list.
     */
    private void setCommentListView(){
        int itemCount = commentListBean.getResult().size();
        int itemHeight = MyXHViewHelper.dpToPx(getApplication(),79);
        // The height is a fixed 79dp per comment. For example, 3 comments give 3 × 79 = 237dp,
        // converted to pixels; an empty result gives height 0, so the list is not visible.
        int listviewHeight =itemHeight* itemCount;

        commondListView.getLayoutParams().height = listviewHeight;
        final List datAry = commentListBean.getResult();
        // The adapter works only by position. getItem returns null and getItemId returns 0, and
        // each getView inflates a fresh row without reusing convertView.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datAry.size();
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
                final PrepareReportCommentListBean.ResultBean bean =  (PrepareReportCommentListBean.ResultBean)datAry.get(position);
                View view  = inflater.inflate(R.layout.day_report_commond_list_item,null);
                TextView nameView = (TextView)view.findViewById(R.id.day_report_commond_list_item_name);
                TextView commondView = (TextView)view.findViewById(R.id.day_report_commond_list_item_content);
                TextView timeView = (TextView)view.findViewById(R.id.day_report_commond_list_item_time);
                TextView deleteView = (TextView)view.findViewById(R.id.day_report_commond_list_item_delete);
                ImageView imgView =(ImageView) view.findViewById(R.id.day_report_commond_list_item_img);

                Glide.with(getApplication())
                        .load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + bean.getFromAvatar()).error(R.drawable.wy_img_dl)
                        .into(imgView);

                // Only comments flagged as the current user's get a delete link, which opens a
                // confirm dialog; choosing the first item (index 0) deletes the comment.
                if(bean.isHasSelf()==false){
                    deleteView.setVisibility(View.GONE);
                }else{
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] menus={"确认","取消"};
                            AlertDialog.Builder builder=new AlertDialog.Builder(ReportPreparedDetailActivity.this);
                            builder.setTitle("是否删除该评论？");
                            builder.setItems(menus, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if(which==0){
                                        deleteCommond(bean.getCommentId());
                                    }
                                }
                            });
                            builder.show();
                        }
                    });
                }
                // A comment addressed to its own author, or with an empty target name, shows just
                // the author's name. Otherwise it shows "From 回复 To", with both names HTML-escaped
                // before they are embedded in markup. For example, "Li" and "Wang" become "Li  回复
                // Wang" with the middle word small and blue.
                if(bean.getToIdRealName().equals(bean.getFromRealName())||bean.getToIdRealName().equals("")){
                    nameView.setText(bean.getFromRealName());
                }else{
                    nameView.setText(Html.fromHtml(TextUtils.htmlEncode(bean.getFromRealName())+"<font color='#1E90FF'><small>  回复  </small></font>"+TextUtils.htmlEncode(bean.getToIdRealName())));
                }
                commondView.setText(bean.getContent());
                timeView.setText(bean.getCreateTime());

                return view;
            }
        };
        commondListView.setAdapter(adapter);

        // Tapping your own comment offers deletion. Tapping someone else's comment shows a "回复
        // name" tip, focuses the input and makes that commenter the reply target for the next
        // post.
        commondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PrepareReportCommentListBean.ResultBean bean = (PrepareReportCommentListBean.ResultBean)datAry.get(position);
                if(bean.isHasSelf()==true){
                    String[] menus={"确认","取消"};
                    AlertDialog.Builder builder=new AlertDialog.Builder(ReportPreparedDetailActivity.this);
                    builder.setTitle("是否删除该评论？");
                    builder.setItems(menus, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if(which==0){
                                deleteCommond(bean.getCommentId());
                            }
                        }
                    });
                    builder.show();
                }else{
                    TextView tip = (TextView)findViewById(R.id.reportprepared_detail_sendbt_tip);
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("回复"+bean.getFromRealName());
                    sendEd.requestFocus();
                    commondId = bean.getFromId();
                }
            }
        });
    }

    /**
     * Posts {content, reportId, toId, type} as JSON. The type is "topic" when commondId is empty
     * and "reply" otherwise.
     */
    private void submitCommond(String str){
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/reply";

        HashMap map =new HashMap();
        map.put("content",str);
        map.put("reportId",preparedRepordId);
        map.put("toId",commondId);
        map.put("type",commondId.equals("")?"topic":"reply");
        JSONObject list =new JSONObject(map);
        String js = list.toString();
        Log.d("Submit_day_report",url);
        Log.d("Submit_day_report",js);
        final Gson gson =new Gson();
        // Raised before the request starts and cleared in both onSuccess and onFailed, so a failed
        // post does not block later sends.
        isSubmintting=true;
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), js);
        Log.d("Submit_day_report",js);
        YcRetrofitUtils.postJson(url, body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, final String msg) {
                Log.d("Submit_day_report",object.toString());
                BaseNetWorkBean bs = gson.fromJson(object.toString(),BaseNetWorkBean.class);
                // After a successful post it clears the input, makes the report creator the target
                // again, hides the reply tip and reloads the comments. A server-side rejection
                // shows the server's message instead.
                if(bs.isSuccess()){
                    Toast.makeText(ReportPreparedDetailActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                    sendEd.setText("");
                    commondId = detailBean.getResult().getUserInfo().getId();
                    findViewById(R.id.reportprepared_detail_sendbt_tip).setVisibility(View.GONE);
                    getCommentList();
                }else{
                    Toast.makeText(ReportPreparedDetailActivity.this,bs.getMessage(),Toast.LENGTH_SHORT).show();
                }
                isSubmintting=false;
            }

            @Override
            public void onFailed(String code, String msg) {
                isSubmintting=false;
            }
        });
    }

    /**
     * Deletes one comment by its comment id with a GET request. The list is reloaded only when the
     * response reports success; failures are silent.
     */
    private void deleteCommond(String id){
        Gson gson = new Gson();
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/deleteReplay?commentId="+id;
        Log.d("Get_report_detail",url);

        YcRetrofitUtils.get(url,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Log.d("Get_report_detail",data.toString());
                Gson gs = new Gson();
                BaseNetWorkBean bs = gs.fromJson(data.toString(),BaseNetWorkBean.class);
                if(bs.isSuccess()){
                    getCommentList();
                }
            }
            @Override
            public void onFailed(String code, String msg) {

            }
        });
    }


    /**
     * Converts the detail's file list into imgList entries with the API base URL prefixed, then
     * shows them in a grid whose taps open a view/download choice.
     */
    private void setAnnexView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        //纵向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        for(PreparedReportDetailBean.ResultBean.FileListBean bean : detailBean.getResult().getFileList()){
            ImgActionBean bean2 = new ImgActionBean();
            bean2.name=bean.getFileName();
            bean2.url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/"+bean.getUrl();
            // Entries are appended and never cleared; this runs once for each successful detail
            // load.
            imgList.add(bean2);
        }
        Log.d("setAnnexView",""+imgList.size());
        // Five columns. For example, 7 attachments fill one row of 5 and a second row of 2.
        GridLayoutManager gm = new GridLayoutManager(getApplicationContext(),5);
        annexView.setLayoutManager(gm);
        //设置adapter

        annexViewmyAdapter = new com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter(getApplicationContext(),imgList, "show",5);
        annexView.setAdapter(annexViewmyAdapter);
        // With a limit of 0 for view type 0, holders of that type are dropped instead of being
        // pooled for reuse.
        annexView.getRecycledViewPool().setMaxRecycledViews(0,0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The click position indexes imgList, which is the same list the adapter was
                // given.
                showAlertDialog(imgList.get(position).url);
            }
        });
    }

    private void showAlertDialog(final String url){

        String[] menus={"查看","下载"};
        // The dialog is attached to the activity ActivityManager reports as last, not explicitly
        // to this one.
        AlertDialog.Builder builder=new AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
        builder.setTitle("请选择以下方式");
        builder.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if(which==0){
                    showMyImg(url);
                }else{
                    MyXHViewHelper.toDownloadFile(url);
                }
            }
        });
        builder.show();
    }


    /**
     * Loads the URL into the overlay's zoomable PhotoView, enables gestures, runs a from/to
     * animation on the view's current info with a duration of 1, caps zoom at 3x, and finally
     * shows the overlay.
     */
    void showMyImg(String url){
        View parent = (View)findViewById(R.id.reportprepared_detail_img_detail_view) ;
        PhotoView imgView = (PhotoView)findViewById(R.id.reportprepared_detail_img_detail_view_img);
        imgView.enable();
        Glide.with(this)
                .load(url).error(R.drawable.wy_img_dl)
                .into(imgView);


        imgView.enable();
        Info mInfo = imgView.getInfo();
        // 设置动画来自哪里
        imgView.animaFrom(mInfo);
        // 动画结束后回调
        imgView.animaTo(mInfo, new Runnable() {

            @Override
            public void run() {
            }
        });
        // 设置动画执行时间
        imgView.setAnimaDuring(1);
        // 获取动画执行时间
        long during = imgView.getAnimaDuring();
        imgView.setMaxScale(3);
        // 获取最大缩放倍数
        float max = imgView.getMaxScale();

        // The overlay is made visible only after the image and zoom settings are in place; the
        // cancel button set up in onCreate hides it again.
        parent.setVisibility(View.VISIBLE);
    }

}
