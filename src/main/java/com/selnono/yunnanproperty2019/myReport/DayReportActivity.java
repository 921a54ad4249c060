/*
 * Shows a daily work report screen in one of two modes chosen by the launch extra "type". The
 * value "1" views an existing report and its comment thread; any other value composes a new one.
 * In compose mode each edit is mirrored into shared preferences as a draft. Default recipients are
 * fetched and can be extended through a picker, attachments are uploaded one at a time into
 * imgList, and submitAction posts everything as JSON. In view mode getReportDetail fills read-only
 * fields, the attachment grid and the comment list, and each successful comment post or delete
 * calls it again to redraw. Network callbacks write the shared fields that later steps read.
 */
package com.selnono.yunnanproperty2019.myReport;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.DayReportDetailBean;
import com.selnono.yunnanproperty2019.myBean.FileListBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.ReportPersonBean;
import com.selnono.yunnanproperty2019.myBean.ScheduleWorkRuleWhiteListBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class DayReportActivity extends BaseActivity {

    /**
     * Mode flag read from the launch extras; "1" means view mode and is compared against in the
     * watchers, the title bar, the attachment setup and the click handlers, so it must be set
     * before any of them run.
     */
    private String mtype;
    /**
     * Id of the report being viewed; set only in view mode and reused by comment submit, delete
     * and refresh.
     */
    private String reportId;
    /**
     * Comment input; found only in view mode, so code touching it must not run in compose mode.
     */
    private EditText sendEd ;

    /**
     * Endpoint for the multipart attachment upload in uploadImg, separate from the JSON endpoints
     * built inline elsewhere.
     */
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/upload";
    private EditText otherWork;
    private EditText todayWork ;
    private EditText tommorowWork;
    private RecyclerView annexView;

    private AennexListAdapter annexViewmyAdapter;

    /**
     * Attachment items shown by the grid adapter and summed into fileUrl on submit. In compose
     * mode its last element is the add placeholder, and uploads are inserted just before it.
     */
    private ArrayList<ImgActionBean> imgList;
    /**
     * Default recipients returned by the server in compose mode; their names and ids are
     * recombined with any picker selection in onActivityResult.
     */
    private List<ScheduleWorkRuleWhiteListBean> reportPersonAry;
    /**
     * User ids sent as sysUserIds on submit: first the defaults, then the defaults plus the ids
     * picked in the selector.
     */
    private List<String> reportIdAry;
    /**
     * Ids of the picker result entries, appended on each selection and never cleared here.
     */
    private List<String> orgIds;

    private BasePopupView loadView ;
    /**
     * Server file entries of the viewed report; starts empty so setAennexList sees zero files
     * until the detail response replaces it.
     */
    private List<FileListBean> fileList ;
    /**
     * Last detail response; setCommondListViewInfo reads the comment list from it, so it must be
     * set before that call.
     */
    private DayReportDetailBean detailBean;
    /**
     * Recipient label text shown in the day_report_person view.
     */
    private String reportpersonNameAry;
    /**
     * Target id for the next comment. An empty string makes submitCommond send a new topic; a
     * comment author's id makes it send a reply. It is reset to empty after a successful send.
     */
    private String commondId = "";
    private ListView commondListView;
    /**
     * Last picker result parsed from the selector's returned JSON.
     */
    private TreeNoLeavebean depOrEmpBean ;
    /**
     * Guards against a second comment send while one is in flight; set before the request and
     * cleared in both callbacks.
     */
    private boolean isSubmintting = false ;

    /**
     * Set only in compose mode; makes the back button ask whether to keep or discard the draft
     * instead of closing at once.
     */
    private boolean needSave = false ;

    @Override
    protected int initLayout() {
        return R.layout.activity_day_report;
    }

    /**
     * Builds the screen for the chosen mode. Watchers and the title bar are attached before either
     * branch, and the loading popup is created once here for reuse by uploads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();

        // 数组
        reportPersonAry = new ArrayList<>();
        reportIdAry = new ArrayList<>();
        fileList = new ArrayList<>();
        orgIds = new ArrayList<>();
        // 控件
        mtype = extras.getCharSequence("type").toString();
        todayWork = findViewById(R.id.day_report_day_workcontent);
        tommorowWork = findViewById(R.id.day_report_tommorow_workcontent);
        otherWork = findViewById(R.id.day_report_other_workcontent);
        Button submit = findViewById(R.id.day_report_submit_bt);

        setEditerListener();
        setThisActionBar();

        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");

        // View mode: the three text fields become disabled read-only displays, the submit button
        // is hidden, and the comment list and input bar are shown before the detail request fills
        // them.
        if (mtype.equals("1")){
            reportId =extras.getCharSequence("reportId").toString();
            todayWork.setMinHeight(50);
            tommorowWork.setMinHeight(50);
            otherWork.setMinHeight(50);
            todayWork.setMinimumHeight(50);
            tommorowWork.setMinimumHeight(50);
            otherWork.setMinimumHeight(50);
            todayWork.setEnabled(false);
            tommorowWork.setEnabled(false);
            otherWork.setEnabled(false);
            commondListView = findViewById(R.id.day_report_commond_list_View);
            commondListView.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
            //请求网络数据
            getReportDetail(reportId);

            LinearLayout commentView = findViewById(R.id.day_report_foot_commond_view);
            commentView.setVisibility(View.VISIBLE);
            sendEd = findViewById(R.id.day_report_sendbt) ;

            // Sends a comment when the keyboard's send action fires; a press during an in-flight
            // send only shows a wait toast.
            sendEd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if(!isSubmintting)
                            submitCommond(v.getText().toString());
                        else
                            Toast.makeText(getApplication(),"数据上传中，请稍后",Toast.LENGTH_SHORT).show();
                    }
                    // Returning false leaves the IME's default handling of the action in place.
                    return false;
                }
            });

            // Hides the reply tip once the input loses focus. commondId is not reset here, so a
            // later send still goes as a reply to the last tapped comment.
            sendEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus)
                        ((TextView) findViewById(R.id.day_report_sendbt_tip)).setVisibility(View.GONE);
                }
            });

        } else {
            // Compose mode: hides the sender card, then fetches default recipients, builds the
            // attachment grid with its add placeholder and restores any saved draft.
            needSave = true ;
            findViewById(R.id.report_person_info).setVisibility(View.GONE);
            getReportPeersonInfo();
            setAennexList();
            setEarlyInfo();
        }

        setTypeWithTheType(mtype);

        // Submit is visible only in compose mode; the single-click listener keeps repeated taps
        // from firing submitAction more than once.
        submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitAction();
            }
        });
    }

    /**
     * Attaches draft autosave watchers to all three text fields. Each keystroke writes the full
     * field text to its preferences key, except in view mode, where the server text set into the
     * fields must not overwrite the draft.
     */
    private void setEditerListener(){

        todayWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mtype.equals("1"))
                    InfoSharedPreferences.setMyKeyAndValue("day_report_today",todayWork.getText().toString(),DayReportActivity.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tommorowWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mtype.equals("1"))
                    InfoSharedPreferences.setMyKeyAndValue("day_report_tomorrow",tommorowWork.getText().toString(),DayReportActivity.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        otherWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!mtype.equals("1"))
                    InfoSharedPreferences.setMyKeyAndValue("day_report_other",otherWork.getText().toString(),DayReportActivity.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Restores the draft into the three fields. A stored value equal to its own key name is shown
     * as empty; for example a tomorrow value of "day_report_tomorrow" becomes "". Because the
     * watchers are already attached, each setText writes the shown text back to its key.
     */
    private void setEarlyInfo(){

        Log.e("=====",InfoSharedPreferences.getMyvalueWithKey("day_report_today",this));
        String todayStr = InfoSharedPreferences.getMyvalueWithKey("day_report_today",this);
        String tomorrowStr = InfoSharedPreferences.getMyvalueWithKey("day_report_tomorrow",this);
        String otherStr = InfoSharedPreferences.getMyvalueWithKey("day_report_other",this);

        // Only the today key is tested for null; the other two values are compared directly, so
        // they are assumed present whenever today's is.
        if(InfoSharedPreferences.getMyvalueWithKey("day_report_today",this) != null){
            todayWork.setText(todayStr.equals("day_report_today") ? "" : todayStr);
            tommorowWork.setText(tomorrowStr.equals("day_report_tomorrow") ? "" : tomorrowStr);
            otherWork.setText(otherStr.equals("day_report_other") ? "" : otherStr);
        }
    }

    /**
     * Writes the current text of all three fields to the draft keys. The watchers already did this
     * on each edit, so this repeats the last values on save and exit.
     */
    private void saveAction(){

        InfoSharedPreferences.setMyKeyAndValue("day_report_today",todayWork.getText().toString(),this);
        InfoSharedPreferences.setMyKeyAndValue("day_report_tomorrow",tommorowWork.getText().toString(),this);
        InfoSharedPreferences.setMyKeyAndValue("day_report_other",otherWork.getText().toString(),this);
    }

    /**
     * Empties all three draft keys, so the next compose screen restores blank fields. Called on
     * discard and after a successful submit.
     */
    private void clearReportInfo(){

        InfoSharedPreferences.setMyKeyAndValue("day_report_today","",this);
        InfoSharedPreferences.setMyKeyAndValue("day_report_tomorrow","",this);
        InfoSharedPreferences.setMyKeyAndValue("day_report_other","",this);
    }


    /*
    设置actionBar
     */
    private void setThisActionBar(){

        // Sets the title, adds the shortcut action in compose mode only, and routes the back
        // button through the save prompt when needSave is set.
        TitleBar titleBar = (TitleBar)findViewById(R.id.xh_actionbar);
        titleBar.setTitle("日报");

        if(!mtype.equals("1") )
            titleBar.setRightTitle("生成快捷方式");

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

                if(needSave){
                    new XPopup.Builder(DayReportActivity.this)
                            .asCenterList("当前编辑内容是否保存", new String[]{"保存并退出", "不保存退出"},
                                    new OnSelectListener() {
                                        @Override
                                        public void onSelect(int position, String text) {
                                            // Position 0 is the first option, which keeps the
                                            // draft; any other choice clears it. Both paths then
                                            // close the screen.
                                            if(position == 0)
                                                saveAction();
                                            else
                                                clearReportInfo();
                                            finish();
                                        }
                                    })
                            .show();
                }else
                    finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

                // Guards view mode, which shows no right title, from creating the shortcut.
                if(mtype.equals("1"))
                    return;
                MyXHViewHelper.creatDesketicon("report");
            }
        });
    }

    /**
     * Opens the department and employee picker for multiple selection with request code 102; the
     * result is handled in onActivityResult. It is attached only after the recipient request
     * returns, so taps before then do nothing.
     */
    private void setSlectPerson(){
        ((TextView)findViewById(R.id.day_report_person)).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent intent= new Intent(getApplication(),SelectFromAllDepartActivity.class);
                Bundle bundle=new Bundle();
                bundle.putCharSequence("type","dept_emp");
                bundle.putCharSequence("isFromeActivity","yes");
                bundle.putCharSequence("singleSelect","no");
                bundle.putCharSequence("treeId","");
                intent.putExtras(bundle);
                startActivityForResult(intent,102);
            }
        });
    }

    /**
     * Loads default recipients for reportType=1. On success it fills reportPersonAry, the label
     * text and reportIdAry. Success and failure both enable the picker, so the user can still
     * choose recipients when the call fails.
     */
    private void getReportPeersonInfo(){

        Gson g = new Gson();
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/dailyReport/queryReportByDeptId?reportType=1" ;
        Log.d("Get_report_person", url);

        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {

                Log.d("Get_report_person", o.toString());

                ReportPersonBean baseResultBean = g.fromJson(o.toString(), ReportPersonBean.class);
                TextView showView = findViewById(R.id.day_report_person);

                reportPersonAry = baseResultBean.getResult();
                reportpersonNameAry = MyXHViewHelper.getClockWhitePerson(reportPersonAry);
                showView.setText(reportpersonNameAry);
                reportIdAry = MyXHViewHelper.getReportIdAryWithList(baseResultBean.getResult());

                setSlectPerson();
            }

            @Override
            public void onFailed(String s, String s1) {
                setSlectPerson();
            }
        });
    }

    /**
     * Fetches one report, redraws the comment list, shows the report text with a placeholder for
     * empty fields, rebuilds the attachment grid from its file list and fills the sender card. The
     * failure callback leaves the screen as it was.
     */
    private void getReportDetail(String reportId){

        Gson g = new Gson();
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/dailyReport/queryById?id=" + reportId ;
        Log.d("Get_report_detail", url);

        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {

                Log.d("Get_report_detail", o.toString());

                detailBean = g.fromJson(o.toString(), DayReportDetailBean.class);
                // Runs before the field updates because it reads the comment list from the
                // just-parsed detailBean and resizes the list view.
                setCommondListViewInfo("");

                todayWork.setText(detailBean.getResult().getTodayFinish().equals("") ? "暂无" : detailBean.getResult().getTodayFinish());
                tommorowWork.setText(detailBean.getResult().getTomorrowPlan().equals("") ? "暂无" : detailBean.getResult().getTomorrowPlan());
                otherWork.setText(!detailBean.getResult().getOthers().equals("") ? detailBean.getResult().getOthers():"暂无" );
                ((TextView)findViewById(R.id.day_report_person)).setText(detailBean.getResult().getReportLeader());
                fileList = detailBean.getResult().getFileList();

                // Rebuilds imgList from the new fileList; each refresh after a comment change
                // repeats this.
                setAennexList();

                findViewById(R.id.report_person_info).setVisibility(View.VISIBLE);
                ImageView icon = findViewById(R.id.report_person_info).findViewById(R.id.suggestion_person_img);
                Glide.with(getBaseContext())
                        .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + detailBean.getResult().getFromAvatar())
                        .error(R.drawable.wy_img_dl)
                        .into(icon);

                ((TextView)findViewById(R.id.report_person_info).findViewById(R.id.suggestion_person_name)).setText(detailBean.getResult().getFromName());
                ((TextView)findViewById(R.id.report_person_info).findViewById(R.id.suggestion_person_org)).setText(detailBean.getResult().getFromDeptName());
                ((TextView)findViewById(R.id.report_person_info).findViewById(R.id.suggestion_person_positiion)).setText(detailBean.getResult().getFromPostName());

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    /**
     * Posts a comment for the viewed report. The type is "topic" when commondId is empty and
     * "reply" otherwise, with toId carrying the same id. On success it clears the input, resets
     * commondId and refetches the detail to show the new entry; a server-side failure shows the
     * server message.
     */
    private void submitCommond(String content){

        Map<String, Object> itemMap = new HashMap<>();
        itemMap.put("content",content);
        itemMap.put("reportId",reportId);
        itemMap.put("toId",commondId);
        itemMap.put("type",commondId.equals("") ? "topic" : "reply");

        JSONObject jsonObject = new JSONObject(itemMap);
        String jsonstr = jsonObject.toString();
        Log.d("Submit_day_report", "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + "reportComment/add" );
        Log.d("Submit_day_report", jsonstr );
        Gson g = new Gson();

        // Set before the request starts so the editor listener rejects a second send until a
        // callback clears it.
        isSubmintting = true ;

        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("Submit_day_report", jsonstr);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + "reportComment/add", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {

                Log.d("Submit_day_report", o.toString());

                BaseNetWorkBean baseResultBean = g.fromJson(o.toString(), BaseNetWorkBean.class);

                if(baseResultBean.isSuccess()){
                    Toast.makeText(DayReportActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                    sendEd.setText("");
                    commondId = "";
                    getReportDetail(reportId);
                }else
                    Toast.makeText(DayReportActivity.this,baseResultBean.getMessage(),Toast.LENGTH_SHORT).show();
                isSubmintting = false ;
            }

            @Override
            public void onFailed(String s, String s1) {
                isSubmintting = false ;
            }
        });
    }


    /**
     * Deletes a comment by id with a GET request and refreshes the report detail on success. A
     * failed or rejected delete leaves the list unchanged with no message.
     */
    private void deleteCommond(String commondId){

        Gson g = new Gson();
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/reportComment/delete?id=" + commondId ;
        Log.d("Get_report_detail", url);

        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {

                Log.d("Get_report_detail", o.toString());

                BaseNetWorkBean baseNetWorkBean = g.fromJson(o.toString(), BaseNetWorkBean.class);
                if(baseNetWorkBean.isSuccess())
                    getReportDetail(reportId);
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
    }

    /**
     * Fills the comment list from detailBean. The list height is fixed to one item height times
     * the comment count, for example three comments give three times 79dp converted to pixels, so
     * every row is laid out without the list scrolling. Zero comments give a height of zero.
     */
    private void setCommondListViewInfo(String s){

        final int itemHeight = MyXHViewHelper.dpToPx(getApplication(),79);
        final int commondHeight = itemHeight * detailBean.getResult().getReportCommentVoList().size();

        commondListView.getLayoutParams().height = commondHeight;

        final List<DayReportDetailBean.ResultBean.ReportCommentVoListBean> datAry = detailBean.getResult().getReportCommentVoList();

        commondListView.setAdapter(new BaseAdapter() {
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

                // Each row is inflated fresh with no convertView reuse and a null parent.
                LayoutInflater inflater = getLayoutInflater();
                final DayReportDetailBean.ResultBean.ReportCommentVoListBean bean = datAry.get(position);
                View itemView = inflater.inflate(R.layout.day_report_commond_list_item,null);

                TextView nameView =  itemView.findViewById(R.id.day_report_commond_list_item_name);
                TextView contentView = itemView.findViewById(R.id.day_report_commond_list_item_content);
                TextView timeView = itemView.findViewById(R.id.day_report_commond_list_item_time);
                TextView delete = itemView.findViewById(R.id.day_report_commond_list_item_delete);

                ImageView iconView = itemView.findViewById(R.id.day_report_commond_list_item_img);

                Glide.with(getApplication())
                        .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + bean.getFromAvatar())
                        .error(R.drawable.wy_img_dl)
                        .into(iconView);

                // The delete button is active only on comments flagged as the user's own; on
                // others it is hidden.
                if(!bean.isHasSelf())
                    delete.setVisibility(View.GONE);
                else
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String[] items = { "确认", "取消" };
                            AlertDialog.Builder listDialog =
                                    new AlertDialog.Builder(DayReportActivity.this);
                            listDialog.setTitle("是否删除该评论？");
                            listDialog.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if(which == 0)
                                        deleteCommond(bean.getCommentId());
                                }
                            });
                            listDialog.show();
                        }
                    });


                // A reply to oneself or a comment with no target shows just the author. Otherwise
                // the row reads author, then a small colored reply marker, then the target name,
                // rendered as HTML.
                if(bean.getToIdRealName().equals(bean.getFromRealName()) ||bean.getToIdRealName().equals("") ){
                    nameView.setText(bean.getFromRealName());
                }else
                    nameView.setText(Html.fromHtml(bean.getFromRealName() + "<font color='#1E90FF'><small>" + "  回复  " + "</small></font>" + bean.getToIdRealName()));

                contentView.setText(bean.getContent());
                timeView.setText(bean.getCreateTime());
                return itemView;
            }
        });

        // Tapping one's own comment asks to delete it. Tapping someone else's shows a reply tip,
        // focuses the input and stores their id in commondId, so the next send becomes a reply to
        // them.
        commondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final DayReportDetailBean.ResultBean.ReportCommentVoListBean bean = datAry.get(position);

                if(bean.isHasSelf()){
                    final String[] items = { "确认", "取消" };
                    AlertDialog.Builder listDialog =
                            new AlertDialog.Builder(DayReportActivity.this);
                    listDialog.setTitle("是否删除该评论？");
                    listDialog.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0)
                                deleteCommond(bean.getCommentId());
                        }
                    });
                    listDialog.show();
                }else{
                    final TextView tip = findViewById(R.id.day_report_sendbt_tip) ;
                    tip.setVisibility(View.VISIBLE);
                    tip.setText("回复"+bean.getFromRealName());
                    sendEd.requestFocus();
                    commondId = bean.getFromId();
                }
            }
        });
    }

    /**
     * Validates that today's content is not empty, then posts the attachments, the three texts and
     * the recipient ids as JSON. On success it clears the draft and closes the screen; on failure
     * the draft stays saved.
     */
    private void submitAction(){

        if(todayWork == null || todayWork.getText().toString().equals("")){
            Toast.makeText(this,"请输入今日工作内容",Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> itemMap = new HashMap<>();
        // The combined attachment string is built from the whole imgList, placeholder item
        // included.
        itemMap.put("fileUrl",MyXHViewHelper.getSumImgString(imgList));
        itemMap.put("todayFinish",todayWork.getText().toString());
        itemMap.put("tomorrowPlan",tommorowWork.getText().toString());
        itemMap.put("others",otherWork.getText().toString());
        // Holds the default ids, plus the picker ids when a selection was made.
        itemMap.put("sysUserIds",reportIdAry);

        JSONObject jsonObject = new JSONObject(itemMap);
        String jsonstr = jsonObject.toString();
        Log.d("Submit_day_report", "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + "dailyReport/add" );
        Log.d("Submit_day_report", jsonstr);
        Gson g = new Gson();
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonstr);
        Log.d("Submit_day_report", jsonstr);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + "dailyReport/add", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {

                Log.d("Submit_day_report", o.toString());

                BaseNetWorkBean baseResultBean = g.fromJson(o.toString(), BaseNetWorkBean.class);

                if(baseResultBean.isSuccess()){
                    Toast.makeText(DayReportActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                    clearReportInfo();
                    finish();
                }else{
                    Toast.makeText(DayReportActivity.this,baseResultBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(String s, String s1) {
                Toast.makeText(DayReportActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    void setTypeWithTheType(String type){

        TextView title1 = findViewById(R.id.day_report_title1);
        TextView title2 = findViewById(R.id.day_report_title2);
    }

    /*****
     *
     * 附件的设置
     *
     ****/

    private void setAennexList(){

        // Rebuilds imgList from scratch. View mode maps each server file to a full URL; compose
        // mode starts with only the add placeholder, so the list is never empty there.
        imgList = new ArrayList<>();
        if(mtype.equals("1")){

            if(fileList.size() > 0){
                for (int i=0;i<fileList.size();i++){

                    FileListBean bean = fileList.get(i);
                    ImgActionBean item = new ImgActionBean();

                    item.name = bean.getFileName();
                    item.url = "http://203.0.113.10:9898/jeecg-boot/" + bean.getUrl();
                    imgList.add(item);
                }
            }
        }else{
            ImgActionBean item = new ImgActionBean();
            item.name = "添加";
            item.url = "";
            imgList.add(item);
        }

        annexView = findViewById(R.id.day_report_recycleView);

        // Only view mode with no files reaches this: the grid is hidden and shrunk before any
        // adapter is set.
        if (imgList.size() == 0){
            annexView.setVisibility(View.GONE);
            MyXHViewHelper.setRvHeight(1,annexView);
            return;
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());

        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        // 5 列网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 5);

        annexView.setLayoutManager(gridLayoutManager);

        int maxNum = 5;
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(),imgList,"3",maxNum);
        annexView.setAdapter(annexViewmyAdapter);
        // Keeps no recycled holders of view type 0, so scrolled-off items of that type are
        // discarded and created anew rather than reused.
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0);

        if(!mtype.equals("1")){

            annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener(){
                @Override
                public void onClick(int position) {

                    // In compose mode the last position is the add placeholder and opens the file
                    // picker confirmation; taps on uploaded items only log their URL.
                    if(position == imgList.size()-1) {
                        showAlertDialog();
                    }else{
                        Log.d("imgList_url",imgList.get(position).url);
                    }
                }
            });
        }else{
            // View mode: tapping any attachment opens it full screen in the PhotoView overlay.
            annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener(){
                @Override
                public void onClick(int position) {

                    Log.i("info","点击下载"+position);
                    Log.d("imgList_url",imgList.get(position).url);
                    showMyImg(imgList.get(position).url);
                }
            });
        }
        // Removes the item at the tapped button's position and redraws. Removing the placeholder
        // would leave uploads with no add entry at the end.
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener(){
            @Override
            public void onClick(int position) {
                Log.d("btclick_url",imgList.get(position).url);
                imgList.remove(position);
                annexViewmyAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Asks for confirmation before opening the system file picker; only the first option proceeds.
     */
    private void showAlertDialog(){

        final String[] items = { "确认", "取消" };
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(DayReportActivity.this);
        listDialog.setTitle("是否去选择文件");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which == 0)
                    pickFile(annexView);
            }
        });
        listDialog.show();
    }

    /**
     * Starts the system content picker for any openable file type with request code 200; the
     * chosen file is uploaded from onActivityResult.
     */
    public void pickFile(View view) {
        int READ_REQUEST_CODE = 200;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");

        startActivityForResult(intent, READ_REQUEST_CODE);
    }

    /**
     * Code 102 handles the recipient picker, which must also return result code 102. Code 200
     * handles a picked file, which must return RESULT_OK. Any other code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){

            case 102:
                if(resultCode == 102){

                    TextView showView = findViewById(R.id.day_report_person);

                    String jsonstr = data.getStringExtra("beanStr");
                    Gson gson = new Gson();
                    depOrEmpBean = gson.fromJson(jsonstr,TreeNoLeavebean.class);
                    // Appends to orgIds without clearing it first, so repeated selections
                    // accumulate entries.
                    for (TreeNoLeavebean.ResultBean rs:depOrEmpBean.getResult()) {
                        orgIds.add(rs.getId());
                    }

                    // The label becomes the picked names followed by the default names.
                    // reportIdAry is rebuilt from the defaults and then gets the picked ids, so a
                    // second selection replaces the first rather than adding to it.
                    reportpersonNameAry = MyXHViewHelper.getSelectPersonName(depOrEmpBean) + MyXHViewHelper.getClockWhitePerson(reportPersonAry) ;
                    showView.setText(reportpersonNameAry);

                    List<String> ids = MyXHViewHelper.getPersonIds(depOrEmpBean.getResult());
                    reportIdAry = MyXHViewHelper.getReportIdAryWithList(reportPersonAry);
                    for ( String id : ids ) {
                        reportIdAry.add(id);
                    }
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    /********************* 获取绝对路径 **************/
                    String path = MyXHViewHelper.getRealPathFromUri(this, uri);
                    uploadImg(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uploads one file as multipart form field "file" with the bearer token, guessing the MIME
     * type from the file name and falling back to a generic binary type. The loading popup stays
     * up until either callback dismisses it.
     */
    private void uploadImg(String path){

        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(path);
        Log.d("Add_Leave_log_jsonstr", "<<<<d=" + file.getName());
        OkHttpClient httpClient = new OkHttpClient();
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse(mime != null ? mime : "application/octet-stream"), file))
                .build();
        Request.Builder request = new Request.Builder();
        Request build = request.url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();
        //新建一个Call对象
        Call call = httpClient.newCall(build);
        //通过enqueue加入请求队列并实现回调方法
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                Log.d("onFailure", "<<<<e=" + e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 请求成功
                if (response.isSuccessful()) {
                    // The body can be read once, so its text is kept here and parsed rather than
                    // read again.
                    final String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);

                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    final UploadImgBean uploadImgBean = gson.fromJson(jsonstr,UploadImgBean.class);

                    if(uploadImgBean.isSuccess()){
                        final ImgActionBean item = new ImgActionBean();
                        item.url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + uploadImgBean.getResult().getFilePath();
                        item.name = " ";
                        item.serverPathString = uploadImgBean.getResult().getFilePath();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                // Inserts before the last element, keeping the add placeholder at
                                // the end: one earlier upload gives [file1, placeholder], and a
                                // second gives [file1, file2, placeholder].
                                imgList.add(imgList.size() - 1,item);
                                annexViewmyAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                // Runs after both a successful and an unsuccessful response, so the popup closes
                // even when the server rejects the upload.
                MyXHViewHelper.dismissPopupView(loadView);
                response.close();
            }
        });
    }


    /**
     * Shows an attachment in the full-screen overlay with zoom limited to 3x. The overlay stays
     * visible until its cancel button hides it.
     */
    void showMyImg(String imgUrl){
        final View imgLytView = findViewById(R.id.dayreport_img_detail_view);
        final PhotoView photoView = (PhotoView)findViewById(R.id.dayreport_img_detail_view_img);
        photoView.enable();
        Glide.with(this)
                .load(imgUrl)
                .error(R.drawable.wy_img_dl)
                .into(photoView);
        photoView.enable();
        Info info = photoView.getInfo();
        photoView.animaFrom(info);
        photoView.animaTo(info, new Runnable() {
            @Override
            public void run() {
            }
        });
        photoView.setAnimaDuring(1);
        photoView.getAnimaDuring();
        photoView.setMaxScale(3);
        photoView.getMaxScale();
        imgLytView.setVisibility(View.VISIBLE);
        ((Button)findViewById(R.id.dayreport_img_detail_cancel_img)).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                imgLytView.setVisibility(View.GONE);
            }
        });
    }
}
