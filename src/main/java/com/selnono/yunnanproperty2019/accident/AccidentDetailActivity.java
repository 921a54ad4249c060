/*
 * Shows the details of one report fetched by serial number, draws a four-stage progress bar from
 * its order status, and for statuses "2" and "3" lets the user attach photos and submit a
 * completion remark. onCreate reads the list record from the intent and calls getDetailInfo. On a
 * successful response that sets detailBean, then setViewInfo fills the text and progress views and
 * setAennexList builds the image grid. Attaching a photo runs showAlertDialog, then
 * onActivityResult, then uploadImg, which adds the result to imgList and uploadFileList and
 * resizes the grid. The action button confirms through a dialog and then calls
 * completeaccidentAction, which posts uploadFileList and the remark as JSON.
 */
package com.selnono.yunnanproperty2019.accident;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MinioFileBean;
import com.selnono.yunnanproperty2019.myBean.MinioUploadBean;
import com.selnono.yunnanproperty2019.myBean.RepariDetailBean;
import com.selnono.yunnanproperty2019.myBean.RepariListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;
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

public class AccidentDetailActivity extends BaseActivity {
    /**
     * Null until getDetailInfo succeeds. Every view-building method and click handler dereferences
     * it, so they may only run from that success path or later.
     */
    private RepariDetailBean.ResultBean detailBean;
    /**
     * Content URI handed to the camera app through EXTRA_OUTPUT so the photo is written to
     * mTempPhotoPath.
     */
    private Uri imageUri;
    /**
     * Loading popup shown for the length of an upload. It is built against the last activity in
     * ActivityManager, not necessarily this one.
     */
    private BasePopupView loadView;
    private Intent intent;
    /**
     * Absolute path of the camera output file, set before the camera launches and read back in
     * onActivityResult. The file name is fixed, so each capture overwrites the previous one.
     */
    private String mTempPhotoPath;
    /**
     * Request code for the gallery picker. PICK below is the request code for the camera.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    /**
     * Multipart upload endpoint used by uploadImg.
     */
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/minioUpload";
    /**
     * Server records of the uploaded files, in upload order. They are sent as fileList on
     * completion and kept index-aligned with the uploaded images in imgList.
     */
    private ArrayList<MinioFileBean> uploadFileList;
    private AennexListAdapter remarkFileListViewmyAdapter;
    private RecyclerView remarkFileListView;
    /**
     * Items shown in the grid. In the editable statuses the last element is always the "add"
     * placeholder, and uploaded images are inserted before it.
     */
    private ArrayList<ImgActionBean> imgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("报事详情");
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        imgList = new ArrayList<>();
        uploadFileList = new ArrayList<>();
        // The launching intent must carry a "bean" extra holding a list record as JSON. Only its
        // serial number is used to fetch the full detail; its creation time is just logged.
        String repariBean = getIntent().getExtras().getCharSequence("bean").toString();
        Gson gson = new Gson();
        RepariListBean.ResultBean.RecordsBean repariListBean = gson.fromJson(repariBean, RepariListBean.ResultBean.RecordsBean.class);
        Log.d("RepariListBean", repariListBean.getCreateTime());
        getDetailInfo(repariListBean.getSerialNumber());

    }


    /**
     * Appends the serial number to the query string unencoded. The response is parsed twice: first
     * as the generic bean to read the success flag, then as the full detail.
     */
    private void getDetailInfo(String nb) {
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/report/getReportInfo?serialNumber=" + nb;
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String message) {
                Log.d("Get_repari_order_detail", object.toString());
                Gson gson = new Gson();
                BaseNetWorkBean repariOrderBean = gson.fromJson(object.toString(), BaseNetWorkBean.class);
                if (repariOrderBean.isSuccess()) {
                    RepariDetailBean repariListBean = gson.fromJson(object.toString(), RepariDetailBean.class);
                    detailBean = repariListBean.getResult();
                    // setViewInfo must run before setAennexList only in the sense that both need
                    // detailBean, which is assigned on the line above.
                    setViewInfo();
                    setAennexList();
                } else {
                    // A failed success flag shows the server message and closes the screen,
                    // because there is nothing to display.
                    Toast.makeText(getApplication(), repariOrderBean.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                }

            }

            @Override
            public void onFailed(String errorCode, String message) {
            }
        });
    }

    /**
     * Maps the order status to four stages, each given (isSelected, isIng), meaning completed and
     * current. For example, "5" marks the first two stages completed, the third current and the
     * fourth pending. "2" leaves every stage pending, "3" makes the first current, and any other
     * status completes three and makes the fourth current.
     */
    private void setProgressView() {
        String sta = detailBean.getOrderStatus();
        if (sta.equals("2")) {
            setProgerssIng(false, false);
            setProgressOver(false, false);
            setProgressEnd(false, false);
            setProgressComm(false, false);
        } else if (sta.equals("3")) {
            setProgerssIng(false, true);
            setProgressOver(false, false);
            setProgressEnd(false, false);
            setProgressComm(false, false);
        } else if (sta.equals("5")) {
            setProgerssIng(true, false);
            setProgressOver(true, false);
            setProgressEnd(false, true);
            setProgressComm(false, false);
        } else {
            setProgerssIng(true, false);
            setProgressOver(true, false);
            setProgressEnd(true, false);
            setProgressComm(false, true);
        }
    }

    private void setProgerssStart(boolean isSelected, boolean isIng) {
        ImageView icon = findViewById(R.id.accident_progress_start_img);
        TextView title = findViewById(R.id.accident_progress_start_text);
    }

    private void setProgerssIng(boolean isSelected, boolean isIng) {
        ImageView line = findViewById(R.id.accident_progress_ing_line);
        ImageView icon = findViewById(R.id.accident_progress_ing_img);
        TextView title = findViewById(R.id.accident_progress_ing_text);
        setProgressImgAndText(line, icon, title, isSelected, isIng);
    }

    private void setProgressOver(boolean isSelected, boolean isIng) {
        ImageView line = findViewById(R.id.accident_progress_over_line);
        ImageView icon = findViewById(R.id.accident_progress_over_img);
        TextView title = findViewById(R.id.accident_progress_over_text);
        setProgressImgAndText(line, icon, title, isSelected, isIng);
    }

    private void setProgressEnd(boolean isSelected, boolean isIng) {
        ImageView line = findViewById(R.id.accident_progress_end_line);
        ImageView icon = findViewById(R.id.accident_progress_end_img);
        TextView title = findViewById(R.id.accident_progress_end_text);
        setProgressImgAndText(line, icon, title, isSelected, isIng);
    }

    private void setProgressComm(boolean isSelected, boolean isIng) {
        ImageView line = findViewById(R.id.accident_progress_comm_line);
        ImageView icon = findViewById(R.id.accident_progress_comm_img);
        TextView title = findViewById(R.id.accident_progress_comm_text);
        setProgressImgAndText(line, icon, title, isSelected, isIng);
    }

    /**
     * isSelected takes precedence over isIng, giving three looks. Completed uses the completed
     * line and icon with blue text. Current uses the in-progress icon with blue text. Pending uses
     * the not-started icon with gray text. Current and pending share the same line drawable.
     */
    private void setProgressImgAndText(ImageView line, ImageView icon, TextView title, boolean isSelected, boolean isIng) {
        if (isSelected) {
            Glide.with(this).load(R.drawable.repari_line_c_icon).into(line);
            Glide.with(this).load(R.drawable.repari_compelet_icon).into(icon);
            title.setTextColor(title.getResources().getColor(R.color.myblue));
        } else {
            if (isIng) {
                Glide.with(this).load(R.drawable.repari_line_ing_icon).into(line);
                Glide.with(this).load(R.drawable.repari_ing_icon).into(icon);
                title.setTextColor(title.getResources().getColor(R.color.myblue));
            } else {
                Glide.with(this).load(R.drawable.repari_line_ing_icon).into(line);
                Glide.with(this).load(R.drawable.repari_no_ing_icon).into(icon);
                title.setTextColor(title.getResources().getColor(R.color.lightgray));
            }
        }
    }

    /**
     * Fills the header and item fields straight from detailBean. The progress bar is drawn first,
     * from the same status.
     */
    private void setViewInfo() {
        setProgressView();
        TextView number = findViewById(R.id.accident_nb);
        number.setText("维修单号:" + detailBean.getSerialNumber());
        TextView time = findViewById(R.id.accident_time);
        time.setText("业主发单时间:" + detailBean.getCreateTime());
        TextView level = findViewById(R.id.accident_level);
        level.setText("紧急程度:" + detailBean.getUrgencyDegree());

        TextView username = findViewById(R.id.accident_item_content1);
        username.setText(detailBean.getRealName());
        TextView phone = findViewById(R.id.accident_item_content2);
        phone.setText(detailBean.getMobilePhone());
        TextView where = findViewById(R.id.accident_item_content3);
        where.setText(detailBean.getOccurredProblemWhere());
        TextView where1 = findViewById(R.id.accident_item_content4);
        where1.setText(detailBean.getOccurredProblemWhere());
        TextView problemDes = findViewById(R.id.accident_item_content5);
        problemDes.setText(detailBean.getProblemDescription());
        TextView class_word = findViewById(R.id.accident_item_content6);
        class_word.setText(detailBean.getRepairCategory());

        TextView worker_name = findViewById(R.id.accident_worker_name);
        // Only the first serving staff entry is shown, so getServeStaffVos must hold at least one
        // element.
        worker_name.setText(detailBean.getServeStaffVos().get(0).getRealname());
        TextView worker_position = findViewById(R.id.accident_worker_postion);
        worker_position.setText(detailBean.getServeStaffVos().get(0).getAcademicTitle());
        TextView worker_nb = findViewById(R.id.accident_worker_nb);
        // An empty employee number is replaced by a placeholder. getEmpNo must not be null, since
        // equals is called on it.
        worker_nb.setText("员工编号：" + (detailBean.getServeStaffVos().get(0).getEmpNo().equals("") ? "暂无" : detailBean.getServeStaffVos().get(0).getEmpNo()));

        Button accept = findViewById(R.id.accept_bt);
        String sta = detailBean.getOrderStatus();
        // The action button stays visible only for status "2". For every other status the whole
        // footer is hidden.
        if (sta.equals("2")) {
            accept.setText("处理完成");
        } else {
            findViewById(R.id.foot_accept_lyt).setVisibility(View.GONE);
        }

        // The remark is editable only in statuses "2" and "3". Otherwise it shows the stored
        // completion remark, or a placeholder when that is empty, so completion info must be
        // present for those statuses.
        if (detailBean.getOrderStatus().equals("2") || detailBean.getOrderStatus().equals("3")) {
            findViewById(R.id.accident_remark).setEnabled(true);
        } else {
            findViewById(R.id.accident_remark).setEnabled(false);
            EditText remark = findViewById(R.id.accident_remark);
            if (detailBean.getOrderCompletionInfo().getCompletionRemark().equals("")) {
                remark.setText("暂无");
            } else {
                remark.setText(detailBean.getOrderCompletionInfo().getCompletionRemark());
            }
        }
        // The dialog title depends on the handle options, with the start option checked first. If
        // neither option is set the title is empty. Confirming always calls
        // completeaccidentAction, whatever the title says.
        accept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                String title = "";
                if (detailBean.getOrderHandleOption().isHandleStart()) {
                    title = "是否开始此次报事处理？";
                } else if (detailBean.getOrderHandleOption().isHandleOver()) {
                    title = "是否完成此次报事处理？";
                }
                String[] choices = {"取消", "确认"};
                AlertDialog.Builder builder = new AlertDialog.Builder(AccidentDetailActivity.this);
                builder.setTitle(title);
                builder.setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Index 0 is cancel and does nothing. Index 1 is confirm.
                        switch (i) {
                            case 0:
                                break;
                            case 1:
                                completeaccidentAction();
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

    }

    private void setAcceptAction(String action) {
        if (detailBean.getOrderHandleOption().isHandleStart()) {

        } else if (detailBean.getOrderHandleOption().isHandleOver()) {

        }
    }

    /**
     * Builds a JSON body with three keys: fileList, completionRemark and serialNumber. fileList
     * holds one object per entry of uploadFileList with five path, bucket, size and name fields.
     * Two uploads, for example, give a two-element array in upload order. JSONObject converts the
     * nested maps and list into JSON objects and an array.
     */
    private void completeaccidentAction() {
        HashMap<String, Object> parm = new HashMap<>();
        EditText remark = findViewById(R.id.accident_remark);

        List<Object> fml = new ArrayList<>();
        for (int i = 0; i < uploadFileList.size(); i++) {
            MinioFileBean item = uploadFileList.get(i);
            HashMap<String, Object> fm = new HashMap<>();
            fm.put("absolute_path", item.getAbsolute_path());
            fm.put("bucket_name", item.getBucket_name());
            fm.put("file_size", item.getFile_size());
            fm.put("original_name", item.getOriginal_name());
            fm.put("relative_path", item.getRelative_path());
            fml.add(fm);
        }

        parm.put("fileList", fml);
        // Both branches yield the remark text, so an empty remark is sent as an empty string.
        parm.put("completionRemark", remark.getText().toString().isEmpty() ? "" : remark.getText().toString());
        parm.put("serialNumber", detailBean.getSerialNumber());

        String gsonArray = new JSONObject(parm).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), gsonArray);
        // On a success flag the screen closes. Otherwise the server message is shown and the user
        // stays on the screen to retry.
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/report/handleReport", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String message) {
                String decodeString = object.toString();
                Log.d("Complete_Task_url", decodeString);
                Gson gson = new Gson();
                BaseNetWorkBean bean = gson.fromJson(decodeString, BaseNetWorkBean.class);
                if (bean.isSuccess()) {
                    finish();
                } else {
                    Toast.makeText(getApplication(), bean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String errorCode, String message) {

            }
        });
    }

    private void startaccidentAction() {
    }

    private void setAnnexListView() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_accident_detail;
    }

    /**
     * Editable statuses ("2", "3") start the grid with a single "add" placeholder. Other statuses
     * list the stored completion files, using bucket name as the name and the relative path as the
     * url. These paths are not prefixed with the server base the way uploaded images are.
     */
    private void setAennexList() {
        if (detailBean.getOrderStatus().equals("2") || detailBean.getOrderStatus().equals("3")) {
            // 可编辑时列表末尾放一个“添加”项，点击后选择图片
            ImgActionBean imgActionBean = new ImgActionBean();
            imgActionBean.name = "添加";
            imgActionBean.url = "";
            imgList.add(imgActionBean);
        } else {
            for (int i = 0; i < detailBean.getOrderCompletionInfo().getFileDtos().size(); i++) {
                RepariDetailBean.ResultBean.OrderCompletionInfoBean.FileDtosBean bean = detailBean.getOrderCompletionInfo().getFileDtos().get(i);
                ImgActionBean imgActionBean = new ImgActionBean();
                imgActionBean.name = bean.getBucket_name();
                imgActionBean.url = bean.getRelative_path();
                imgList.add(imgActionBean);
            }
        }
        remarkFileListView = findViewById(R.id.accident_remark_annex_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The grid uses three columns, matching the column count passed to the adapter and the row
        // calculation in nexviewHeightChange.
        remarkFileListView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        Log.d("imgList_url", imgList.toString());
        remarkFileListViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList, "3", 3);
        remarkFileListView.setAdapter(remarkFileListViewmyAdapter);
        // Keeping zero recycled views of type 0 means item views are never reused from the pool
        // and are created anew on each bind.
        remarkFileListView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        remarkFileListViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only the last cell opens the picker, and only while editable. In read-only
                // statuses the last cell is a real file and a tap just logs its url.
                if (position == (imgList.size() - 1) && (detailBean.getOrderStatus().equals("2") || detailBean.getOrderStatus().equals("3"))) {
                    showAlertDialog();
                } else {
                    Log.d("imgList_url", imgList.get(position).url);
                }
            }
        });
        remarkFileListViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url", imgList.get(position).url);
                // Both lists are removed at the same index. This relies on each uploaded image
                // occupying the same position in imgList as its record in uploadFileList, which
                // uploadImg keeps by appending both in the same order ahead of the placeholder.
                imgList.remove(position);
                uploadFileList.remove(position);
                nexviewHeightChange();
            }
        });
    }

    /**
     * Sets the grid height to 110 dp times the row count that getRowWithNub returns for the item
     * count at three per row. Touching the adapter and layout params requires the main thread,
     * which is why uploadImg posts this call.
     */
    private void nexviewHeightChange() {
        int itemHeight = MyXHViewHelper.dpToPx(getApplication(), 110);
        int rowsNub = MyXHViewHelper.getRowWithNub(imgList.size(), 3);
        int viewHeight = itemHeight * rowsNub;
        remarkFileListViewmyAdapter.notifyDataSetChanged();
        remarkFileListView.getLayoutParams().height = viewHeight;
    }

    /**
     * Sends the file as multipart form part "file", always typed image/jpeg, with the bearer token
     * from MyApplication. The call is enqueued, so both callbacks run on an OkHttp background
     * thread, not the UI thread.
     */
    private void uploadImg(String imgPath) {
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(imgPath);
        OkHttpClient httpClient = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)// 设置为表单类型
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))// 设置文件
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data") // 添加请求头
                .post(requestBody)
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                // Dismissing here and at the end of onResponse means the loading popup closes on
                // every outcome, including a non-2xx response or a failed success flag.
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once. The later log line prints the body object's
                    // description, not its content.
                    String decodeString = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + decodeString);
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    MinioUploadBean fileBean = gson.fromJson(decodeString, MinioUploadBean.class);
                    if (fileBean.isSuccess()) {
                        ImgActionBean imgActionBean = new ImgActionBean();
                        // The display url is the server base plus the returned relative path. The
                        // relative path alone is kept in serverPathString.
                        imgActionBean.url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + fileBean.getResult().getRelative_path();
                        imgActionBean.name = " ";
                        imgActionBean.serverPathString = fileBean.getResult().getRelative_path();
                        // Inserting at size minus one keeps the placeholder last. For example,
                        // [add] becomes [img, add], and then [img, img2, add].
                        imgList.add(imgList.size() - 1, imgActionBean);
                        uploadFileList.add(fileBean.getResult());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                nexviewHeightChange();
                            }
                        });
                    }
                }
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    /**
     * Choice 0 launches the camera. Any other choice opens the gallery picker.
     */
    private void showAlertDialog() {
        final String[] choices = {"拍照", "相册"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传的方式");
        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String imagePath = Environment
                            .getExternalStorageDirectory() + File.separator
                            + "photoTest" + File.separator;
                    File file = new File(imagePath);
                    // Creates the photoTest folder under external storage on first use. mkdirs
                    // also creates any missing parent folders.
                    if (!file.exists()) {// 若此目录不存在，则创建之
                        file.mkdirs();
                    }

                    File photoFile = new File(file, "my_upload_img.jpeg");
                    mTempPhotoPath = photoFile.getAbsolutePath();
                    // The authority must match a FileProvider declared with this package name plus
                    // ".fileprovider" and covering this path; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    imageUri = FileProvider.getUriForFile(getApplication(),
                            getPackageName() + ".fileprovider", photoFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else {
                    // 选择图片库
                    intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }
            }
        });
        builder.show();
    }

    /**
     * Results other than RESULT_OK, such as a cancel, upload nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    // The camera result carries no data. The photo is read from the path fixed
                    // before launch.
                    uploadImg(mTempPhotoPath);
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // The gallery returns a content URI, which MyXHViewHelper resolves to a file
                    // path because uploadImg builds a File from a path.
                    String imgPath = MyXHViewHelper.getRealPathFromUri(this, uri);
                    uploadImg(imgPath);
                }
        }
    }
}
