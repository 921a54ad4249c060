/*
 * Runs a suggestion box with two swipeable pages: a form that sends a title, content, one chosen
 * recipient and uploaded attachments, and a paged list of received suggestions. onCreate builds
 * both pages, then fetches the list. A recipient comes back from a picker activity through
 * onActivityResult. Each attached file is uploaded as soon as it is picked and added to imgList,
 * which submitAction later sends. The list page reloads page 1, either with the default size or
 * with a size grown by 8 for each load-more.
 */
package com.selnono.yunnanproperty2019;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.SuggestionListBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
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

/**
 * Keeps the compose state (chosen recipient, attachment list) and the received-list paging state
 * in fields, shared by the two pages and the network callbacks.
 */
public class MySuggestionActivity extends BaseActivity {

    /**
     * view1 is the compose page and view2 the received-suggestions page; both are inflated once in
     * setViewInfo, and later lookups rely on that.
     */
    private View view1, view2;
    private List<View> viewList;
    ViewPager viewPager;  //ViewPager
    MineTopApprovelAdapter adapter;  //适配器

    /**
     * Attachment entries shown in the grid; its last element is always the "添加" placeholder, so
     * real files are inserted before it and a tap on the last position means "add".
     */
    private ArrayList<ImgActionBean> imgList;
    private RecyclerView annexView;
    private Intent intent;
    private AennexListAdapter annexViewmyAdapter;
    private String idAry,nameAry;
    /**
     * Stays null until the picker returns; submitAction refuses to send while it is null and reads
     * only the first result entry.
     */
    private TreeNoLeavebean depOrEmpBean;
    private Uri imageUri;
    private final int IMAGE_RESULT_CODE = 2;
    /**
     * Loading popup shown during a file upload and dismissed on every upload outcome.
     */
    private BasePopupView loadView;
    private String mTempPhotoPath;
    private final int PICK = 1;
    /**
     * Multipart upload endpoint used by uploadImg; the mailbox endpoints are built locally in
     * their own methods.
     */
    private String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/upload";
    private String myType;
    /**
     * Replaced as a whole by each list fetch rather than appended to.
     */
    private List<SuggestionListBean.ResultBean.RecordsBean> beanList;
    /**
     * Each fetch asks for page pageNb with pageSize rows. Load-more keeps page 1 and adds 8 rows,
     * so the second fetch asks for pageNo=1&pageSize=16 and the third for 24.
     */
    private int pageSize = 8,pageNb = 1;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_suggestion;
    }

    /**
     * setViewInfo must run first because the list callback looks up views inside view2, which
     * setViewInfo inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewInfo();
        getListInfo();
    }

    /**
     * Builds both tabs, wires them to the ViewPager, sets up the attachment grid and attaches the
     * recipient and submit buttons of the compose page.
     */
    private void setViewInfo() {

        JTabLayout tabLayout = findViewById(R.id.my_suggestions_tablay);
        tabLayout.setTabTextColors(Color.WHITE,Color.WHITE);
        viewPager = findViewById(R.id.my_suggestions_viewpager);
        viewList = new ArrayList<>();
        imgList = new ArrayList<>();

        Bundle bundle = this.getIntent().getExtras();

        List<String> titltList = new ArrayList<>();
        Tab tab = tabLayout.newTab();
        tab.setTitle("填写建议");
        tabLayout.addTab(tab);
        Tab tab2 = tabLayout.newTab();
        tab2.setTitle("收到的建议");
        tabLayout.addTab(tab2);
        tabLayout.newTab();
        setActionbarInfo("意见箱");
        // The loading popup is created once here against the activity that ActivityManager reports
        // as last, and uploadImg reuses it.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");


        titltList.add("填写建议");
        titltList.add("收到的建议");
        view1 = View.inflate(this,R.layout.submit_suggestion_view,null);
        view2 = View.inflate(this,R.layout.recive_suggestion_view,null);
        viewList.add(view1);
        viewList.add(view2);
        // Tab titles come from titltList via the adapter once setupWithViewPager links the tabs to
        // the pager.
        adapter = new MineTopApprovelAdapter(this,viewList,titltList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must come after view1 is inflated, since it looks up the grid inside view1.
        setAennexList();

        Button selectBTN =  (Button) view1.findViewById(R.id.submit_suggestion_to_select);
        // Opens the department/employee picker in single-select mode; request code 102 is matched
        // in onActivityResult, which also expects result code 102 back.
        selectBTN.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(getApplication(), SelectFromAllDepartActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type","dept_emp");
                bundle.putCharSequence("isFromeActivity","yes");
                bundle.putCharSequence("singleSelect","yes");
                bundle.putCharSequence("treeId","870674eaa71d485098ebffb63ed38610");
                intent.putExtras(bundle);
                startActivityForResult(intent, 102);
            }
        });

        Button submitBTN =  (Button) view1.findViewById(R.id.submit_suggestion_submit);
        submitBTN.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitAction();
            }
        });

    }

    /**
     * Checks title, then content, then recipient, stopping at the first missing one with a toast.
     * It then posts them as JSON, and on a success flag it closes the screen.
     */
    private void submitAction() {
        EditText titleED =  (EditText)view1. findViewById(R.id.submit_suggestion_title_ed);
        EditText contentED =  (EditText)view1. findViewById(R.id.submit_suggestion_content);
        String titleS = titleED.getText().toString();
        String contentS = contentED.getText().toString();
        if (titleS.equals("") || titleS == null){
            Toast.makeText(MySuggestionActivity.this, "请输入标题", Toast.LENGTH_LONG).show();
            return;
        }

        if (contentS.equals("") || contentS == null){
            Toast.makeText(MySuggestionActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
            return;
        }

        if (depOrEmpBean == null){
            Toast.makeText(MySuggestionActivity.this, "请选择接收人", Toast.LENGTH_LONG).show();
            return;
        }

        HashMap map = new HashMap();
        map.put("content", contentS);
        map.put("title", titleS);
        // Only the first selected node is sent as toId, which matches the picker being opened with
        // singleSelect.
        map.put("toId", depOrEmpBean.getResult().get(0).getId());
        // The whole attachment list, placeholder included, is handed to
        // MyXHViewHelper.getSumImgString to form the single files value.
        map.put("files", MyXHViewHelper.getSumImgString(imgList));

        JSONObject json = new JSONObject(map);
        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/mailbox/add";
        String jsonStr = json.toString();

        Log.d("Submit_suggestion",url);
        Log.d("Submit_suggestion",jsonStr);
        Gson gson = new Gson();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);

        Log.d("Submit_suggestion",jsonStr);
        YcRetrofitUtils.postJson(url,requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object dataObj, String msg) {

                Log.d("Submit_suggestion",dataObj.toString());
                BaseNetWorkBean netWorkBean  = gson.fromJson(dataObj.toString(),BaseNetWorkBean.class);
                // A transport-level success can still carry a server-side failure, so the body's
                // success flag decides between closing and showing the server message.
                if (netWorkBean.isSuccess()){
                    Toast.makeText(MySuggestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(MySuggestionActivity.this, netWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(MySuggestionActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Starts the attachment list with only the placeholder entry (empty url) and shows it in a
     * 5-column grid whose height nexviewHeightChange recomputes after every change.
     */
    private void setAennexList() {
        imgList = new ArrayList<>();
        ImgActionBean imgActionBean = new ImgActionBean();
        imgActionBean.name = "添加";
        imgActionBean.url = "";
        imgList.add(imgActionBean);
        annexView = (RecyclerView) view1.findViewById(R.id.submit_suggestion_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        GridLayoutManager layoutManager1 = new GridLayoutManager(getApplicationContext(),5);
        annexView.setLayoutManager(layoutManager1);
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList, "3",5);
        annexView.setAdapter(annexViewmyAdapter);
        // Keeps no recycled views of view type 0, so grid cells of that type are created fresh
        // instead of reused.
        annexView.getRecycledViewPool().setMaxRecycledViews(0, 0);


        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // the last item is the "add" entry
                if (position == imgList.size() - 1) {
                    showAlertDialog();
                }else {
                    Log.d("imgList_url",imgList.get(position).url);
                }
            }
        });

        // The per-item button deletes that entry and then resizes the grid to the new row count.
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url",imgList.get(position).url);
                imgList.remove(position);
                nexviewHeightChange();
            }
        });

    }

    /**
     * A two-item list dialog. Index 0 opens the file picker, and index 1 just lets the dialog
     * close.
     */
    private void showAlertDialog() {

        final String[] items = new String[]{"确认","取消"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("是否去选择文件");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which){
                    case 0:
                        pickFile(annexView);
                        break;
                    case 1:
                        break;
                }
            }
        });
        listDialog.show();
    }

    /**
     * 选择文件
     *
     * @param view 选择文件按钮
     */
    public void pickFile(View view) {

        // 打开文件选择器
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);// 只显示可打开的文件
        intent.setType("*/*");// 不限文件类型
        startActivityForResult(intent, 200);
    }

    /**
     * Dispatches on request code. 102 is the recipient picker, which must also answer with result
     * code 102. 200 is the file picker, which must answer RESULT_OK. Any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case 102:
                if (resultCode == 102) {
                    // The picker returns its selection as a JSON string under "beanStr"; it is
                    // parsed and the first node's name is shown as the recipient.
                    String beanStr = data.getStringExtra("beanStr");
                    Log.d("TreeNoLeavebean", "<<<<d=" + beanStr);
                    Gson gson = new Gson();
                    depOrEmpBean = gson.fromJson(beanStr,TreeNoLeavebean.class);
                    TextView text = view1.findViewById(R.id.submit_suggestion_name);
                    text.setText(depOrEmpBean.getResult().get(0).getTreeName());
                }
                break;
            case 200:{
                if(resultCode==RESULT_OK){
                    // The content Uri is turned into a filesystem path because the upload below
                    // reads it as a File.
                    String path = MyXHViewHelper.getRealPathFromUri(MySuggestionActivity.this,data.getData());
                    Log.d("pick_path",path);
                    uploadImg(path);
                }

                break;
            }
        }
    }

    /**
     * Uploads one file as multipart field "file" with the bearer token. On success it adds an
     * entry to the attachment grid, and the loading popup is dismissed whatever the outcome.
     */
    private void uploadImg(String path) {


        MyXHViewHelper.showLoadingView(loadView);

        File tep = new File(path);
        // The MIME type is guessed from the file name's extension, for example "photo.png" gives
        // image/png. When no type is known the part falls back to application/octet-stream.
        String fileType = URLConnection.guessContentTypeFromName(tep.getName());

        OkHttpClient mOkHttpClient = new OkHttpClient();
        //创建RequestBody
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = multipartBodyBuilder
                .addFormDataPart("file", tep.getName(), RequestBody.create(MediaType.parse(fileType != null ? fileType : "application/octet-stream"), tep))
                .build();
        //创建一个请求
        Request request = new Request.Builder().url(url)
                .addHeader("Authorization","Bearer " + MyApplication.myToken)
                .addHeader("Content-Type","multipart/form-data")
                .post(requestBody).build();
        //新建一个Call对象
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度,重写回调方法
        call.enqueue(new Callback() {
            // Network failure adds nothing to the list; only the loading popup is closed.
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e="+e);


                MyXHViewHelper.dismissPopupView(loadView);

            }

            //请求成功执行的回调方法
            @Override
            public void onResponse(Call call, Response response)throws IOException {

                if (response.isSuccessful()){
                    // The body is read once into json here, and that string is what gets parsed.
                    final String json = response.body().string();
                    Log.d("Add_Leave_log_jsonstr","<<<<d="+json);

                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr",response.body().toString());
                    UploadImgBean uploadImgBean = gson.fromJson(json,UploadImgBean.class);
                    if (uploadImgBean.isSuccess()){
                        ImgActionBean bean = new ImgActionBean();
                        // url is the full address used for display, built from the API base plus
                        // the returned path; serverPathString keeps the bare returned path.
                        bean.url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/" + uploadImgBean.getResult().getFilePath();
                        bean.name = " ";
                        bean.serverPathString = uploadImgBean.getResult().getFilePath();

                        // OkHttp calls back on a background thread, so the change to imgList and
                        // the adapter refresh are posted to the main looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Inserting at size-1 keeps the placeholder last: [添加] becomes
                                // [file, 添加].
                                imgList.add(imgList.size() -1,bean);
                                nexviewHeightChange();
                            }
                        });

                    }
                    MyXHViewHelper.dismissPopupView(loadView);
                }else {
                    // On a non-success status the body is not read, so the response is closed here
                    // before the popup is dismissed.
                    response.close();
                    MyXHViewHelper.dismissPopupView(loadView);
                }

            }
        });
    }

    /**
     * Sizes the grid to show every row without scrolling: rows from getRowWithNub for 5 columns,
     * times 110dp in pixels. If that gives 2 rows, the height is 220dp.
     */
    private void nexviewHeightChange() {

        int rowCount = MyXHViewHelper.getRowWithNub(imgList.size(),5);
        int rowHeight = MyXHViewHelper.dpToPx(getApplication(),110);
        int annexViewHeight = rowHeight * rowCount;
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height = annexViewHeight;
    }

    /**
     * Fetches the current page settings. On success it replaces beanList and rebuilds the list
     * view, its adapter and its refresh listeners from scratch.
     */
    private void getListInfo() {

        String url = "http://203.0.113.1:9898/jeecg-boot/gunsApi/mailbox/list?pageNo=" + pageNb + "&pageSize=" + pageSize;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object dataObj, String msg) {

                String str = dataObj.toString();
                Log.d("Get_suggestion_list",str);
                Gson gson = new Gson();
                SuggestionListBean listBean = gson.fromJson(str.toString(),SuggestionListBean.class);
                beanList = listBean.getResult().getRecords();
                setTheListHistoryView();

            }
            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(MySuggestionActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Binds beanList to the received list, opens the detail screen on a tap and sets up
     * pull-to-refresh and load-more, both of which call getListInfo again.
     */
    void setTheListHistoryView() {
        ListView listView = (ListView) view2.findViewById(R.id.recive_suggestion_list_view);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return beanList.size();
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
                // Reuses the row view the ListView passes back when there is one, and only
                // inflates a new row when convertView is null.
                if (convertView == null) {
                    //如果没有缓存的view，就新建一个
                    convertView = inflater.inflate(R.layout.recive_suggestion_list_view_item, null);
                } else {
                    Log.i("info", "有缓存，不需要重新生成" + position);
                }
                TextView titleTX = (TextView) convertView.findViewById(R.id.suggestion_list_title);
                TextView timeTX = (TextView) convertView.findViewById(R.id.suggestion_list_time);
                TextView contentTX = (TextView) convertView.findViewById(R.id.suggestion_list_content);
                TextView annexSumTX = (TextView) convertView.findViewById(R.id.suggestion_list_annex_sum);

                titleTX.setText(beanList.get(position).getTitle());
                timeTX.setText(beanList.get(position).getCreateTime());
                contentTX.setText(beanList.get(position).getContent());
                // An empty files string shows "暂无". Otherwise it shows how many entries
                // MyXHViewHelper.getStringListWithString splits the string into.
                annexSumTX.setText("附件：" + (beanList.get(position).getFiles().equals("") ? "暂无" : MyXHViewHelper.getStringListWithString(beanList.get(position).getFiles()).length));
                return convertView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets only the suggestion id under "suggestionId".
                Intent intent = new Intent(getApplication(), SuggestionDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("suggestionId", beanList.get(position).getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        RefreshLayout refreshLayout = (RefreshLayout)view2.findViewById(R.id.suggestion_list_refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this)).setEnableRefresh(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this)).setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh animation is told to finish after 800 ms on a timer, independent of
                // when the request completes.
                refreshLayout.finishRefresh(800);
                // Refresh returns to the first page at the default size of 8 rows.
                pageNb = 1;
                pageSize = 8;
                getListInfo();
            }

        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(800);
                // Load-more grows pageSize rather than advancing pageNb, so each fetch returns
                // every row so far from page 1.
                pageSize = pageSize + 8;
                getListInfo();
            }
        });
    }
}
