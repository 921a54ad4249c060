/*
 * Form for posting a topic or a reply on a contract, with optional file attachments. The "type"
 * extra picks the mode: "1" is a topic and reads contractId, "2" is a reply and also reads
 * topicId. The submit button posts a JSON body built from the two text fields, the contract id,
 * the joined attachment string and the mode. Attachments live in imgList, which starts with one
 * placeholder entry. Tapping that entry confirms, opens the system file picker, uploads the chosen
 * file with an OkHttp multipart post, and inserts the returned path before the placeholder.
 * nexviewHeightChange must run after every imgList change to refresh the grid and resize it.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ContractAddTopicActivity extends BaseActivity {

    /**
     * Attachment grid; its height is set by hand in nexviewHeightChange instead of wrapping its
     * content.
     */
    private RecyclerView annexView;
    private String contractId = "";
    private String topicId = "";
    /**
     * Mode from the intent. Any value other than "1" is labelled and submitted as a reply.
     */
    private String type = "";
    /**
     * Upload endpoint for uploadImg's multipart post.
     */
    private String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/uploadFile";

    private AennexListAdapter annexViewmyAdapter;
    /**
     * Shared with the adapter and changed in place here, so every add or remove must be followed
     * by nexviewHeightChange to notify the adapter.
     */
    private ArrayList<ImgActionBean> imgList;
    /**
     * Loading popup shown while an upload runs and dismissed in both OkHttp callbacks.
     */
    private BasePopupView loadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Precondition: a "type" extra must be present. If type is neither "1" nor "2", contractId
        // and topicId stay empty strings.
        type = extras.getCharSequence("type").toString();
        if (type.equals("1")) {
            setActionbarInfo("添加话题");
            contractId = extras.getCharSequence("contractId").toString();
        } else if (type.equals("2")) {
            setActionbarInfo("添加评论");
            contractId = extras.getCharSequence("contractId").toString();
            topicId = extras.getCharSequence("topicId").toString();
        }

        Button submit = findViewById(R.id.add_topic_bt);
        submit.setText(type.equals("1")?"提交话题":"提交回复");
        EditText topicEt = findViewById(R.id.add_topic_title_et);
        EditText contentEt = findViewById(R.id.add_topic_content_et);
        RecyclerView annexList = findViewById(R.id.add_topic_annexlist);
        // The loading popup is bound to the topmost activity tracked by ActivityManager, not to
        // this instance directly.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        OnSingleClickListener singleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Both the title and the content must be non-empty. Otherwise the click does
                // nothing and shows no message.
                if (contentEt.getText().toString().length() > 0 && topicEt.getText().toString().length() > 0) {
                    HashMap map = new HashMap<String, Object>();
                    map.put("title", topicEt.getText().toString());
                    map.put("content", contentEt.getText().toString());
                    map.put("contractId", contractId);
                    // All attachments are collapsed into one string by the helper before they are
                    // sent.
                    map.put("files", MyXHViewHelper.getSumImgString(imgList));
                    if (type.equals("1")){
                        map.put("type", "topic");
                    }else {
                        map.put("type", "reply");
                        map.put("topicId", topicId);
                    }

                    map.put("content", contentEt.getText().toString());

                    // The raw map becomes the JSON request body sent with an application/json
                    // media type.
                    JSONObject jsonObject = new JSONObject(map);
                    RequestBody requestBody1 = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

                    Log.d("Add_topic_info", jsonObject.toString());
                    String URL = "http://203.0.113.25:9898/jeecg-boot/gunsApi/conProjectSign/add";
                    Log.d("Add_topic_info", URL);
                    YcRetrofitUtils.postJson(URL, requestBody1, new OnRequestCallBackListener() {
                        @Override
                        public void onSuccess(Object object, String url) {
                            Gson gson = new Gson();
                            Log.d("Regist_submit_URL", object.toString());
                            BaseNetWorkBean bean = gson.fromJson(object.toString(), BaseNetWorkBean.class);
                            if (bean.isSuccess()) {
                                Toast.makeText(ContractAddTopicActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                // On success the form closes and returns to the previous screen.
                                finish();
                            } else {
                                Toast.makeText(ContractAddTopicActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailed(String url, String Error) {
                            Toast.makeText(ContractAddTopicActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        submit.setOnClickListener(singleClickListener);
        setAennexList();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_contract_add_topic;
    }

    private void setAennexList() {
        // Seeds the list with the "add" placeholder, which stays last because uploads are inserted
        // before it.
        imgList = new ArrayList<>();
        ImgActionBean bean = new ImgActionBean();
        bean.name = "添加";
        bean.url = "";
        imgList.add(bean);

        annexView = findViewById(R.id.add_topic_annexlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Five columns, matching the 5 passed to the adapter and to getRowWithNub.
        annexView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList, "3",5);
        annexView.setAdapter(annexViewmyAdapter);
        // The pool keeps no views of type 0, so rows are bound to freshly created holders instead
        // of pooled ones.
        annexView.getRecycledViewPool().setMaxRecycledViews(0,0);

        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only the last position, the placeholder, opens the picker dialog. Any other tap
                // just logs that entry's url.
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
                // The entry is removed by position, and the grid is refreshed and resized right
                // after.
                imgList.remove(position);
                nexviewHeightChange();
            }
        });
    }

    private void showAlertDialog() { // 创建弹出对话框
        // Choice index 0 opens the picker and index 1 only closes the dialog.
        final String[] items = {"确认", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否去选择文件");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickFile(annexView);
                        break;
                    case 1:
                        break;
                }
            }
        });
        builder.show();
    }

    public void pickFile(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Request code 200 is the one onActivityResult checks for.
        startActivityForResult(intent, 200);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, so nothing is uploaded.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The helper turns the content Uri into a file path, which uploadImg then opens as a
            // File.
            String path = MyXHViewHelper.getRealPathFromUri(ContractAddTopicActivity.this, uri);
            Log.d("pick_path", path);
            uploadImg(path);
        }
    }

    private void uploadImg(String url_String) {
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(url_String);
        OkHttpClient client = new OkHttpClient();

        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();

        Call call = client.newCall(request);
        // enqueue runs asynchronously and its callbacks run on an OkHttp background thread. That
        // is why list changes below are posted to the main looper.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                // A failed request adds nothing to the list and only closes the loading popup.
                MyXHViewHelper.dismissPopupView(loadView);
            }

            // 这里的call是指请求时传入的request
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {// 回调的方法执行在子线程。
                    String jsonstr = response.body().string();// string。这个方法只能调用一次
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean bean = gson.fromJson(jsonstr, UploadImgBean.class);
                    if (bean.isSuccess()) {
                        ImgActionBean imgActionBean = new ImgActionBean();
                        // The display url is the server base plus the returned path. The bare path
                        // is kept separately in serverPathString.
                        imgActionBean.url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + bean.getResult().getFilePath();
                        imgActionBean.name = " ";
                        imgActionBean.serverPathString = bean.getResult().getFilePath();
                        // The adapter and the view layout must be changed on the UI thread, so the
                        // insert is handed to the main looper.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The file is inserted at size-1, just before the placeholder. For
                                // example, [add] has size 1, so the insert goes to index 0 and
                                // gives [file, add].
                                imgList.add(imgList.size() - 1, imgActionBean);
                                nexviewHeightChange();
                            }
                        });

                    }
                }

                // Runs for unsuccessful responses and failed uploads too, so the loading popup is
                // always dismissed once a response arrives.
                response.close();
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });

    }

    private void nexviewHeightChange() {
        // The height is 110dp per grid row times the row count that getRowWithNub returns for the
        // entry count at five per row. For example, two rows give 220dp in pixels.
        int annexViewHeight = MyXHViewHelper.dpToPx(getApplication(), 110) * MyXHViewHelper.getRowWithNub(imgList.size(), 5);
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height = annexViewHeight;
    }
}
