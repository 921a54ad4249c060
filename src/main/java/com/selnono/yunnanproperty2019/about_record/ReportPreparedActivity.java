/*
 * Runs a two-page report screen: one page fills in and submits a new report, the other lists
 * earlier reports. The form collects a title, an optional amount, a date, recipients chosen in a
 * department/employee picker, free text and attachments, then posts them as JSON. Each attachment
 * is uploaded with OkHttp as soon as it is picked, and the server path it returns is stored in
 * imgList; new entries go in before the "添加" tile at the end of that list. The history page shares
 * pageNb, pageSize, searchType, isMine and historyBean with getHistory, the tab switch and the
 * list adapter. setReportPreparedHistory wires that page on the first history response, and again
 * on any later response that has records.
 */
package com.selnono.yunnanproperty2019.about_record;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.ReportPrepareHistoryBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.MyFileUtils;
import com.google.gson.Gson;
import com.hjq.bar.TitleBar;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ReportPreparedActivity extends BaseActivity {
    private TitleBar myBar;
    private EditText titleEt;
    private EditText moneyEt;
    private Button timeBt;
    private Button selectPerson;
    private EditText resonEt;
    private RecyclerView annexView;
    // 相机临时文件路径
    private String mTempPhotoPath;
    private Uri imageUri;
    /**
     * Set only by the radio group; when true the amount becomes required and the request sends
     * happenCost "yes", otherwise "no".
     */
    private boolean needMoney;
    /**
     * Request codes for onActivityResult: PICK is the camera capture and IMAGE_RESULT_CODE is the
     * gallery pick; the picker uses 102 and the file chooser uses 200.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    private Intent intent;
    /**
     * Last result from the department/employee picker, kept as parsed from its "beanStr" JSON.
     */
    private TreeNoLeavebean depOrEmpBean;
    /**
     * Multipart upload endpoint used by uploadImg for every attachment source.
     */
    private String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/upload";
    private BasePopupView loadView;
    /**
     * Ids of the selected recipients; cleared and refilled on each picker result, joined into the
     * "receiver" field, and an empty list fails validation.
     */
    private List<String> orgIds;
    private String myType;
    private boolean isHasRule = false;
    private AennexListAdapter annexViewmyAdapter;
    /**
     * Attachment tiles backing the grid adapter; the "添加" tile is seeded first and uploads are
     * inserted at size-1, which keeps it at the end.
     */
    private ArrayList<ImgActionBean> imgList;
    private boolean isConinueSubmit = false;
    private Date selectTime;
    ViewPager viewPager;
    private List<View> viewList;
    private View view1;
    private View view2;
    /**
     * Paging for the history request; load-more grows pageSize by 8 instead of moving pageNb, so
     * after two load-mores the request is pageNo 1 with pageSize 24, re-fetching everything from
     * the start.
     */
    private int pageNb = 1;
    private int pageSize = 8;
    private String searchType = "1";//1:我的申请；2.我参与的申请
    /**
     * Chooses the history filter in changeSelectLine ("1" when true, "2" when false) and also
     * decides whether rows show a delete button.
     */
    private boolean isMine = true;
    private TextView isMineT;
    private TextView notMineT;
    /**
     * Whole response of the latest history fetch; it is replaced on each success and the list
     * adapter reads records from it on every call.
     */
    private ReportPrepareHistoryBean historyBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_report_prepared;
    }


    /**
     * All views are built in setMyView once the base class has set the content.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setMyView();



    }

    /**
     * Builds both pages, binds the form controls, and starts the first history fetch;
     * setAennexList must run here so imgList holds its "添加" tile before any tap or submit.
     */
    private void setMyView( ){
        JTabLayout tabLayout = findViewById(R.id.initivate_reportprepared_tablay);
        viewPager = findViewById(R.id.initivate_reportprepared_viewpager);
        viewList=new ArrayList<>();
        imgList = new ArrayList<>();
        Bundle myBundle = this.getIntent().getExtras();
        orgIds = new ArrayList<>();
        setActionbarInfo("报备中心");
        List<String> tabNameList = new ArrayList<>();
        Tab tab1 = tabLayout.newTab();
        tab1.setTitle("报备申请");
        tabLayout.addTab(tab1);
        Tab tab2 = tabLayout.newTab();
        tab2.setTitle("报备历史");
        tabLayout.addTab(tab2);
        Tab tab3 = tabLayout.newTab();
        // One loading popup is created here and shown or dismissed around every upload.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");
       tabNameList.add("报备申请");
        tabNameList.add("报备历史");


        // view1 is the form page and view2 the history page; their order in viewList matches the
        // tab order added above.
        view1 = View.inflate(this, R.layout.build_reportprepared_view, null);
        view2 = View.inflate(this, R.layout.reportprepared_history_view, null);
        viewList.add(view1);
        viewList.add(view2);





        MineTopApprovelAdapter approvelAdapter = new MineTopApprovelAdapter(this, viewList, tabNameList);
        viewPager.setAdapter(approvelAdapter);

        // Links the tabs to the pager so switching either one moves the other.
        tabLayout.setupWithViewPager(viewPager);

        titleEt = view1.findViewById(R.id.build_reportprepared_title_et);
        moneyEt = view1.findViewById(R.id.build_reportprepared_money_et);
        // Numeric input with the decimal flag, so values such as 12.5 can be typed.
        moneyEt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        RadioGroup myGroup = view1.findViewById(R.id.build_reportprepared_is_money_group);
        // Toggles the amount row and needMoney together; until a button is checked needMoney keeps
        // its default false and the row is left as the layout defines it.
        myGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.build_reportprepared_is_money:{
                        view1.findViewById(R.id.build_reportprepared_is_money_lyt).setVisibility(View.VISIBLE);
                       needMoney = true;
                        break;
                    }

                    case R.id.build_reportprepared_not_money:{
                        view1.findViewById(R.id.build_reportprepared_is_money_lyt).setVisibility(View.GONE);
                       needMoney = false;
                        break;
                    }


                }
            }
        });

        timeBt = view1.findViewById(R.id.build_reportprepared_time);
        // The picked date is written into this button's text, which validation and submit later
        // read instead of a separate field.
        timeBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
               selectTimeAction(view1);
            }
        });
        resonEt = view1.findViewById(R.id.build_reportprepared_reson);
        selectPerson = view1.findViewById(R.id.build_reportprepared_select_person);
        selectPerson.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the picker in multi-select department/employee mode; the reply is handled
                // in onActivityResult under request code 102.
                Intent intent = new Intent(getApplication(), SelectFromAllDepartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type", "dept_emp");
                bundle.putCharSequence("isFromeActivity", "yes");
                bundle.putCharSequence("singleSelect", "no");
                bundle.putCharSequence("treeId", "870674eaa71d485098ebffb63ed38610");
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);


            }
        });

        setAennexList();
        Button submitBt = view1.findViewById(R.id.build_reportprepared_submit_bt);
        submitBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // Validation runs here and again inside submitAction, so the toast order is the
                // same on both paths.
                if (verificatUserInfo()) {
                   submitAction();
                }

            }
        });
        // First load uses searchType "1", the user's own reports.
        getHistory();

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast: title,
     * amount (only when needMoney), date, recipients, content. The date counts as missing while
     * the button still reads "选择时间".
     */
    private boolean verificatUserInfo() {

        if (titleEt.getText().toString().equals("")) {
            Toast.makeText(ReportPreparedActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(needMoney){
            if(moneyEt.getText().toString().length()==0){
                Toast.makeText(ReportPreparedActivity.this, "请填写金额", Toast.LENGTH_SHORT).show();
                return false;
            }

        }

        if (timeBt.getText().toString().equals("选择时间")) {
            Toast.makeText(ReportPreparedActivity.this, "请选择发生时间", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (orgIds.size() == 0) {
            Toast.makeText(ReportPreparedActivity.this, "请选择报备人/组织", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (resonEt.getText().toString().equals("")) {
            Toast.makeText(ReportPreparedActivity.this, "请填写报备内容", Toast.LENGTH_SHORT).show();
            return false;
        }



        return true;

    }

    private void submitAction() {
        if (!verificatUserInfo()) {
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        // The amount field is sent as typed even when needMoney is false, so the flag rather than
        // the amount tells the server whether a cost applies.
        hashMap.put("happenCost", needMoney==true?"yes":"no");
        // The date goes out as the button text, that is, the first ten characters of the formatted
        // date set in selectTimeAction.
        hashMap.put("occurrenceTime", timeBt.getText().toString());
        hashMap.put("receiver", MyXHViewHelper.getStrWithList(orgIds));
        hashMap.put("amount", moneyEt.getText().toString());
        hashMap.put("thing", resonEt.getText().toString());
        hashMap.put("title", titleEt.getText().toString());
        // Collects server paths of all tiles except the last one, the "添加" tile: with three
        // uploads imgList has 4 entries and indices 0–2 are sent; with none, size-1 is 0 and the
        // loop breaks at once, sending an empty list.
        ArrayList<String> annexList = new ArrayList<>();
        int annexSum = 0;
        for (ImgActionBean temp : imgList) {
            if (annexSum == imgList.size() - 1) {
                break;
            }

            annexList.add(temp.serverPathString);
            annexSum++;
        }
        hashMap.put("fileList", annexList);
        // org.json turns the ArrayList into a JSON array, so fileList goes out as an array of path
        // strings.
        String jsonStr = new JSONObject(hashMap).toString();
        Log.d("Get_sum_leavetime", "http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/add" );
        Log.d("Get_sum_leavetime",jsonStr );
        final Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Get_sum_leavetime", jsonStr);
        // On success the response is read as BaseNetWorkBean; the screen closes only when
        // isSuccess is true, and the server message is toasted either way.
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/add", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String module) {
                Log.d("Submit_suggestion", o.toString());
                BaseNetWorkBean resultBean = gson.fromJson(o.toString(), BaseNetWorkBean.class);
                if (resultBean.isSuccess()) {

                   finish();

                }
                Toast.makeText(ReportPreparedActivity.this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onFailed(String error, String module) {
                Toast.makeText(ReportPreparedActivity.this, error, Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Seeds the "添加" tile with an empty url and shows tiles in a three-column grid.
     */
    private void setAennexList() {
        ImgActionBean annexbean = new ImgActionBean();
        annexbean.name = "添加";
        annexbean.url = "";
        imgList.add(annexbean);
        annexView = view1.findViewById(R.id.build_reportprepared_annex_listview);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList, "3",3);
        annexView.setAdapter(annexViewmyAdapter);
        //关闭复用机制
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // Only the last tile, the "添加" tile, opens the source chooser; other tiles just
                // log their url.
                if (position == imgList.size() - 1) {
                    showAlertDialog();

                } else {
                    Log.d("imgList_url", imgList.get(position).url);
                }

            }
        });
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {

                Log.d("btclick_url", imgList.get(position).url);
                // Removes the tapped tile and then resizes the grid to the new item count.
                imgList.remove(position);

                nexviewHeightChange();


            }
        });
    }

    /**
     * Sizes the grid so all rows show: height equals the row count for imgList at 3 per row, times
     * 110dp in pixels; for a row count of 2 that is 220dp.
     */
    private void nexviewHeightChange() {
           int rowSum = MyXHViewHelper.getRowWithNub(imgList.size(),3);
           int H = MyXHViewHelper.dpToPx(getApplication(),110)*rowSum;
            annexViewmyAdapter.notifyDataSetChanged();
            annexView.getLayoutParams().height=H;


    }

    /**
     * Uploads one file as a multipart "file" part labelled image/jpeg for every source, with the
     * stored token as a Bearer header. The callbacks run off the main thread, so list changes are
     * posted back to it.
     */
    private void uploadImg(String mTempPhotoPath) {
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(mTempPhotoPath);
        HashMap<String, File> fileMap = new HashMap<>();
        fileMap.put("file", file);

        OkHttpClient httpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));


        MultipartBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();
        // enqueue is asynchronous; the loading popup stays up until one of the callbacks dismisses
        // it.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //此方法内不是主线程，如需更新UI,必须使用runOnUiThread

                //打印异常信息
                Log.d("onFailure", "<<<<e=" + e);
                // A network failure is only logged; no tile is added and no message is shown.
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //此方法内不是主线程，如需更新UI,必须使用runOnUiThread
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is kept as a string for parsing.
                    String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);
                    final Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean resultBean = gson.fromJson(jsonstr, UploadImgBean.class);
                    if (resultBean.isSuccess()) {
                        ImgActionBean annexbean = new ImgActionBean();
                        // The display url prefixes the server path for viewing, while
                        // serverPathString keeps the raw path that submitAction sends.
                        annexbean.url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + resultBean.getResult().getFilePath();
                        annexbean.name = " ";
                        annexbean.serverPathString = resultBean.getResult().getFilePath();

                        // imgList and the adapter are used by the UI, so the insert runs on the
                        // main looper rather than the OkHttp thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Inserting at size-1 keeps the "添加" tile at the end: [A, 添加]
                                // becomes [A, B, 添加].
                                imgList.add(imgList.size() - 1, annexbean);
                                nexviewHeightChange();
                            }
                        });


                    }


                    // Reached whether or not the server reported success; on a false result
                    // nothing is added.
                    MyXHViewHelper.dismissPopupView(loadView);
                } else {
                    // Closes the unsuccessful response so its connection is released.
                    response.close();
                    MyXHViewHelper.dismissPopupView(loadView);
                }
            }

        });

    }


    /**
     * Offers three sources, where which is 0 for camera, 1 for gallery and any other value for the
     * file chooser.
     */
    private void showAlertDialog() {
        String[] choices = {"拍照", "相册", "文件"};
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("请选择上传的方式");
        dialog.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //which表示选中的选项

                if (which == 0) {
                    // The camera writes into one fixed file under external storage, so each
                    // capture replaces the previous one; its path is kept in mTempPhotoPath
                    // because the capture result carries no data.
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!dir.exists()) {

                        dir.mkdirs();
                    }


                    final File photoFile = new File(dir, "my_upload_img.jpeg");
                    mTempPhotoPath = photoFile.getAbsolutePath();

                    // FileProvider needs a matching provider declared for the authority package
                    // name plus ".fileprovider", or this call fails.
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(intent, PICK);

                } else if (which == 1) {


                    // Gallery pick of images; the returned content Uri is turned into a path in
                    // onActivityResult.
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);

                } else {
                    pickFile(annexView);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lets the user open any type of file; the result comes back under request code 200.
     */
    public void pickFile(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 200);
    }


    /**
     * Dispatches on request code, and each branch acts only on the result code it expects, so
     * cancelled pickers change nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The photo was written to mTempPhotoPath, so that path is uploaded without reading
            // data.
            case PICK:
                if (resultCode == RESULT_OK) {


                    // 使用原来的文件路径
                    uploadImg(mTempPhotoPath);
                }
                break;

            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {

                    // The gallery Uri is converted to a file path by the helper before upload.
                    String imgPath = MyXHViewHelper.getRealPathFromUri(this, data.getData());

                    uploadImg(imgPath);
                }
                break;
            case 102:
                // The picker signals a choice with result code 102 rather than RESULT_OK.
                if (resultCode == 102) {
                    String bundStr = data.getStringExtra("beanStr");
                    Log.d("TreeNoLeavebean", "<<<<d=" + bundStr);
                    final Gson gson = new Gson();
                    depOrEmpBean = gson.fromJson(bundStr, TreeNoLeavebean.class);
                    // Cleared first so each pick replaces the earlier recipients instead of adding
                    // to them.
                    orgIds.clear();
                    // With several selections all ids are kept, but the label joins names with "、"
                    // and stops after the seventh: i is checked after each name is added, so when
                    // i reaches 6 "等" is appended and the method returns; ten picks show seven
                    // names plus "等".
                    if (depOrEmpBean.getResult().size() > 1) {
                        for (TreeNoLeavebean.ResultBean temp : depOrEmpBean.getResult()) {
                            orgIds.add(temp.getId());
                        }
                        int i = 0;

                        String orgText = "";
                        for (TreeNoLeavebean.ResultBean temp : depOrEmpBean.getResult()) {
                            if (orgText.equals("")) {
                                orgText = temp.getTreeName();
                            } else {
                                orgText = orgText + "、" + temp.getTreeName();
                            }

                            if (i > 5) {
                                orgText = orgText + "等";
                                selectPerson.setText(orgText);
                                return;
                            }

                            i++;
                        }

                        selectPerson.setText(orgText);
                        return;

                    } else {
                        // A single selection stores its id and shows its name directly.
                        orgIds.add(depOrEmpBean.getResult().get(0).getId());
                        selectPerson.setText(depOrEmpBean.getResult().get(0).getTreeName());
                        return;
                    }


                }
                break;

            // Any file type is resolved from its Uri to a path and uploaded like an image.
            case 200:
                if (resultCode == RESULT_OK) {
                    // 这里拿到文件的路径，实际上Uri。
                    Uri uri = data.getData();
                    String path = MyFileUtils.getFilePathByUri(this, uri);
                    uploadImg(path);

                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows a date-only picker (year, month and day columns, no time) as a dialog; only the select
     * callback changes state, while the change and cancel listeners just log.
     */
    private void selectTimeAction(final View view) {

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
                timeBt.setText(MyXHViewHelper.getTime(date).substring(0,10));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();
        pvTime.setTitleText("时间选择");
        pvTime.show(view);
    }

    /**
     * Sets searchType from isMine, colours the chosen tab and its underline with the theme colour
     * and greys the other, then re-fetches. pageNb and pageSize are left as they are, so a grown
     * page size carries over to the other filter.
     */
    private void changeSelectLine( ) {
        TextView isMyLine = view2.findViewById(R.id.reportprepared_is_mine_line);
        TextView notMyLine = view2.findViewById(R.id.reportprepared_not_mine_line);
        if (isMine) {
            Log.i("changeSelectLine", "---------------------");
            searchType = "1";
            isMineT.setTextColor(ContextCompat.getColor(this, R.color.themColor));
            isMyLine.setBackgroundColor(ContextCompat.getColor(this, R.color.themColor));
            notMineT.setTextColor(Color.parseColor("#D3D3D3"));
            notMyLine.setBackgroundColor(Color.parseColor("#D3D3D3"));
        } else {
            Log.i("changeSelectLine", "+++++++++++++++++++++");
            searchType = "2";
            notMineT.setTextColor(ContextCompat.getColor(this, R.color.themColor));
            notMyLine.setBackgroundColor(ContextCompat.getColor(this, R.color.themColor));
            isMineT.setTextColor(Color.parseColor("#D3D3D3"));
            isMyLine.setBackgroundColor(Color.parseColor("#D3D3D3"));

        }
        getHistory();

    }


    /**
     * Posts the current page, size and filter and replaces historyBean. The first response
     * (isMineT still null) or any non-empty one rebuilds the page in setReportPreparedHistory; an
     * empty later one only refreshes the existing adapter so the list shows empty.
     */
    private void getHistory() {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pageNo", pageNb);//当前页数
        hashMap.put("pageSize", pageSize);//当前一页的数量
        hashMap.put("searchType", searchType);//搜索条件,1为我的，2我参与的

        String jsonstring = new JSONObject(hashMap).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonstring);
        Log.d("Submit_collection_face", jsonstring);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/list", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String module) {

                String jsonStr = o.toString();
                Log.d("Submit_collection_face", jsonStr);
                final Gson gson = new Gson();
                historyBean = gson.fromJson(jsonStr, ReportPrepareHistoryBean.class);
                if (historyBean.getResult().getRecords().size() > 0 || isMineT == null) {
                    setReportPreparedHistory();
                } else {
                    ListView listView = view2.findViewById(R.id.reportprepared_history_list_view);
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(String error, String s1) {
                // Failures are only logged, so the list keeps its previous contents.
                Log.d("Get_vacation_history", error);

            }
        });
    }

    /**
     * Binds the filter tabs, the refresh layout and a new list adapter each time it runs.
     * Pull-to-refresh resets to pageNo 1 and size 8; load-more adds 8 to the size. The 1000 ms
     * passed to finishRefresh and finishLoadMore ends the animation on a timer, not when the
     * request returns.
     */
    private void setReportPreparedHistory( ) {


        isMineT = view2.findViewById(R.id.reportprepared_is_mine);
        notMineT = view2.findViewById(R.id.reportprepared_not_mine);
        isMineT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                isMine = true;
                changeSelectLine();
            }
        });
        notMineT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                isMine = false;
                changeSelectLine();
            }
        });
        ListView listView = view2.findViewById(R.id.reportprepared_history_list_view);
        RefreshLayout mRefreshLayout = view2.findViewById(R.id.reportprepared_list_refreshLayout);
        ClassicsHeader classicsHeader = new ClassicsHeader(this);
        mRefreshLayout.setRefreshHeader(classicsHeader).setEnableRefresh(true);//启用下拉刷新
        ClassicsFooter footer = new ClassicsFooter(this);
        mRefreshLayout.setRefreshFooter(footer).setEnableLoadMore(true);//启用加载更多
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                pageNb = 1;
                pageSize = 8;
                getHistory();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
                pageSize = pageSize + 8;
                getHistory();
            }
        });

        // The adapter reads historyBean on every call, so replacing that field and notifying is
        // enough to show new data; each row is inflated fresh without reusing convertView.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return historyBean.getResult().getRecords().size();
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
                ReportPrepareHistoryBean.ResultBean.RecordsBean listTemp = historyBean.getResult().getRecords().get(position);
                View layout = LayoutInflater.from(ReportPreparedActivity.this).inflate(R.layout.reportprepared_history_list_item, null);
                TextView title = layout.findViewById(R.id.reportprepared_history_item_title);
                title.setText(listTemp.getReportpreparedTitle());
                TextView timeText = layout.findViewById(R.id.reportprepared_history_item_time);
                timeText.setText(listTemp.getReportpreparedTime());
                TextView content = layout.findViewById(R.id.reportprepared_history_item_content);
                content.setText(listTemp.getReportpreparedContent());
                TextView annex = layout.findViewById(R.id.reportprepared_history_item_annex);
                annex.setText("附件:" + listTemp.getReportprepared_file_sum());
                TextView commodText = layout.findViewById(R.id.reportprepared_history_item_commond);
                commodText.setText("评论:" + listTemp.getReportpreparedComment_sum());
                TextView userName = layout.findViewById(R.id.reportprepared_history_item_username);
                userName.setText("报备人:" + listTemp.getReportpreparedRealname());
                TextView delete = layout.findViewById(R.id.reportprepared_history_item_delete);
                // Delete appears only for reports with zero comments and only on the "mine"
                // filter.
                if(listTemp.getReportpreparedComment_sum() == 0 && isMine){
                    delete.setVisibility(View.VISIBLE);


                }else {
                    delete.setVisibility(View.GONE);
                }
                delete.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        new XPopup.Builder(ReportPreparedActivity.this).asCenterList("删除这一条？", new String[]{"确认", "取消"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position1, String text) {

                                        if (position1 == 0) {
                                           // Uses the row position captured when the row was
                                           // built; deleteHistory looks that index up in the
                                           // current historyBean.
                                           deleteHistory(position);

                                        }
                                    }
                                }).show();


                    }
                });
                return layout;
            }


        });

        // Opens the detail screen for the tapped record, passing only its id.
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                ReportPrepareHistoryBean.ResultBean.RecordsBean listTemp = historyBean.getResult().getRecords().get(position);

                Bundle bundle = new Bundle();
                bundle.putCharSequence("reportPreparedId", listTemp.getReportpreparedId());

                Intent intent = new Intent(getApplication(), ReportPreparedDetailActivity.class);

                intent.putExtras(bundle);
                startActivity(intent);


            }
        });

    }

    /**
     * Sends the record id to the delete endpoint and, if the server reports success, re-fetches
     * the history with the current page settings.
     */
    private void deleteHistory(int position) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id",historyBean.getResult().getRecords().get(position).getReportpreparedId());

        String jsonstring = new JSONObject(hashMap).toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonstring);
        Log.d("Submit_collection_face", jsonstring);
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/preparedReport/delete", body, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String module) {

                String jsonStr = o.toString();
                Log.d("Submit_collection_face", jsonStr);
                final Gson gson = new Gson();
                BaseNetWorkBean resultBean = gson.fromJson(jsonStr, BaseNetWorkBean.class);
                if(resultBean.isSuccess()){
                    //删除成功刷新界面
                    getHistory();
                }


            }

            @Override
            public void onFailed(String error, String s1) {
                Log.d("Get_vacation_history", error);

            }
        });
    }
}
