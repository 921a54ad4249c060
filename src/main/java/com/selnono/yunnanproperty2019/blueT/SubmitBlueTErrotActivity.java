/*
 * Screen for reporting a faulty access gate with a description, the chosen gate and optional photo
 * attachments. At start it loads the top-level entries used by the gate chooser popup. Each photo
 * taken with the camera or picked from the gallery is uploaded through MinioUploadHelper, and
 * minioCallBack adds the returned file record to fileList in front of a trailing "add" tile. The
 * chooser popup stores the picked gate in errorDoorBean. submitAction checks the text and the
 * gate, then posts content, guardId and the uploaded file records as JSON and closes the screen on
 * success.
 */
package com.selnono.yunnanproperty2019.blueT;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.blueT.Bean.MinioFileNetBean;
import com.selnono.yunnanproperty2019.blueT.minio.MinioCallBackListner;
import com.selnono.yunnanproperty2019.blueT.minio.MinioUploadHelper;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MinioFileBean;
import com.selnono.yunnanproperty2019.myBean.XQDoorListBean;
import com.selnono.yunnanproperty2019.myBean.XQListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 提交异常门禁
 */
public class SubmitBlueTErrotActivity extends BaseActivity implements MinioCallBackListner, BlueTAnnexAdapter.OnItemClickListener, BlueTAnnexAdapter.CancelListener {

    /**
     * Request codes matched in onActivityResult: 2 marks a gallery pick and 1 marks a camera shot.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    private Uri imageUri;

    private TextView to_choose_door;
    private TextView submit_t;

    private RecyclerView annex_recyclerview;
    private EditText submit_content_et;


    /**
     * Uploaded files followed by one trailing placeholder whose original_name is "添加". The adapter
     * shows that last entry as the add tile, and new uploads are inserted just before it.
     */
    private List<MinioFileBean> fileList;
    private BlueTAnnexAdapter annexAdapter;
    private BasePopupView loadView;

    private MinioUploadHelper uploadHelper;
    /**
     * Path the camera writes to. The camera result is read back from this path rather than from
     * the returned intent.
     */
    private String mTempPhotoPath;
    /**
     * Empty until getProjectInfo succeeds. The popup receives whatever this field holds at the
     * moment it is opened.
     */
    private List<XQListBean.ResultBean> xqList;
    /**
     * Stays null until a gate is picked in the popup, and submitAction refuses to send while it is
     * null.
     */
    private XQDoorListBean.ResultBean.GuardListBean errorDoorBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_submit_bluet_error;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileList = new ArrayList<>();
        xqList = new ArrayList<>();
        MinioFileBean addFileBean = new MinioFileBean();
        addFileBean.setOriginal_name("添加");
        addFileBean.setRelative_path("添加");
        addFileBean.setAbsolute_path("sy");
        fileList.add(addFileBean);
        bindSomeView();
        setSomeAction();
        setAnnexView();
        getProjectInfo();
    }

    private void setSomeAction() {
        to_choose_door.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChooseDoorAction();
            }
        });


        submit_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAction();
            }
        });
    }

    /**
     * Annexes are laid out in a grid of four columns.
     */
    private void bindSomeView() {

        loadView = MyXHViewHelper.getPopLoadingView(this, "上传中");
        annex_recyclerview = findViewById(R.id.annex_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        annex_recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));

        uploadHelper = new MinioUploadHelper();
        to_choose_door = findViewById(R.id.to_choose_door);
        submit_t = findViewById(R.id.submit_t);
        submit_content_et = findViewById(R.id.submit_content_et);
    }

    /**
     * Creates a new adapter over the same fileList on every call. Only the last position opens the
     * picker, because the add tile always sits there.
     */
    private void setAnnexView() {
        annexAdapter = new BlueTAnnexAdapter(this, 1, fileList);

        annex_recyclerview.setAdapter(annexAdapter);
        annexAdapter.setCancelListener(this);
        annexAdapter.setOnItemClickListener(new BlueTAnnexAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                if (position == fileList.size() - 1) showAlertDialog();

            }
        });

    }

    /**
     * Choice 0 takes a photo with the camera, and any other choice picks one from the gallery.
     */
    private void showAlertDialog() {
        String[] str = {"拍照","相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("请选择您的照片");
        builder.setItems(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 准备intent 调用拍照
                if (i == 0) {
                    Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
                    //用于保存调用相机拍照后所生成的文件
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if(!file.exists()){//判断文件目录是否存在
                        file.mkdirs();
                    }
                    // The file name is fixed, so each new photo overwrites the previous one. That
                    // is acceptable because each photo is uploaded as soon as it is taken.
                    File imgFile= new File(file, "my_upload_img.jpeg");
                    mTempPhotoPath=imgFile.getAbsolutePath();
                    // The authority must match a FileProvider declared under the package name plus
                    // ".fileprovider". Otherwise getUriForFile throws IllegalArgumentException.
                    imageUri =  FileProvider.getUriForFile(getApplication(),getPackageName()+".fileprovider",imgFile);
                    //设置系统相机拍摄照片完成后图片文件的存放地址
                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(getImageByCamera,PICK); // 调用
                } else {
                    Intent intent =new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    SubmitBlueTErrotActivity.this.startActivityForResult(intent,IMAGE_RESULT_CODE);
                }
            }
        });
        builder.show();
    }

    /**
     * A cancelled result uploads nothing and never shows the loading view. A successful one shows
     * the loading view, which minioCallBack dismisses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_RESULT_CODE://相册

                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    loadView.show();
                    // The gallery returns a content URI, which FileUtil turns into a file path so
                    // the upload helper gets a File.
                    String path = FileUtil.getRealFilePath(uri);
                    File imgFile = new File(path);
                    uploadHelper.uploadFIle(this, imgFile);

                }
                break;
            case PICK://拍照
                if (resultCode == RESULT_OK) {
                    loadView.show();
                    File imgFile = new File(mTempPhotoPath);
                    uploadHelper.uploadFIle(this, imgFile);

                }
                break;
            default:
                break;
        }

    }

    /**
     * Receives the upload response as JSON. A non-null result is inserted just before the add
     * tile, and a null result only produces a failure message.
     */
    @Override
    public void minioCallBack(String result) {
        MinioFileNetBean  netBean = new Gson().fromJson(result, MinioFileNetBean.class);
        // The size is read before inserting, so size - 1 is the add tile's index and the insert
        // pushes the tile to the end. For example, [add] becomes [img1, add], then [img1, img2,
        // add].
        int size = fileList.size();
        if (netBean.getResult() != null) {
            fileList.add(size - 1, netBean.getResult());
        }
        // Dismissing the loading view, showing the toast and notifying the adapter are posted to
        // the main looper because they touch the UI.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("minioCallBack",result);
                loadView.dismiss();
                if (netBean.getResult() == null) {
                    Toast.makeText(getApplication(), "上传失败", Toast.LENGTH_SHORT).show();
                }
                annexAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(int position) {

    }

    /**
     * Removes the cancelled attachment on the main looper. It then rebuilds the adapter over the
     * shortened list so every row is redrawn with its new position.
     */
    @Override
    public void onCancelClick(final int position) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("onCancelClick", "--" + position);

                fileList.remove(position);
                annexAdapter.notifyItemRemoved(position);
                setAnnexView();
            }
        });

    }

    /**
     * Sends an empty map, which JSONObject serialises as "{}", to fetch the top-level entries for
     * the gate chooser.
     */
    private void getProjectInfo() {
        Map<String , Object> map = new HashMap();
        String strEntity = new JSONObject(map).toString();
        final Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),strEntity);
        Log.d("Get_XQ_list",strEntity);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/hc/queryXqs", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object dataBean, String msg) {
                Log.d("Get_XQ_list",dataBean.toString());
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(dataBean.toString(),BaseNetWorkBean.class);
                if (baseNetWorkBean.isSuccess()) {
                    XQListBean bean = gson.fromJson(dataBean.toString(),XQListBean.class);
                    // Replaces xqList only on a success envelope. A non-success envelope leaves
                    // the list empty and shows no message.
                    xqList = bean.getResult();
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                Toast.makeText(getApplication(), "获取门禁列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the chooser anchored to the gate label. If getProjectInfo has not returned yet, the
     * popup starts with an empty middle list.
     */
    private void toChooseDoorAction() {

        ChooseErrorDoorView.OnClcokListener listener = new ChooseErrorDoorView.OnClcokListener() {
            @Override
            public void clockAt(XQDoorListBean.ResultBean.GuardListBean bean) {
                // The picked gate is kept for submitAction, and its full name replaces the label
                // text.
                Log.e("ChooseErrorDoorView",bean.toString());
                errorDoorBean = bean;
                to_choose_door.setText(errorDoorBean.getGuardFullName());
            }
        };
        ChooseErrorDoorView doorView = new ChooseErrorDoorView(xqList);
        doorView.setOnClockListener(listener);
        new XPopup.Builder(this).atView(to_choose_door)
                .asCustom(doorView)
                .show();
    }


    /**
     * Validates in order: a non-empty description first, then a gate with a guardId. The first
     * failed check shows its message and stops the submit.
     */
    private void submitAction() {
        if (submit_content_et.getText().toString() == null || submit_content_et.getText().toString().equals("")) {
            Toast.makeText(this,"请填写异常描述",Toast.LENGTH_SHORT).show();
            return;
        }


        if (errorDoorBean == null || errorDoorBean.getGuardId() == null) {

            Toast.makeText(this,"请选择异常门禁",Toast.LENGTH_SHORT).show();
            return;
        }

        List<Map<String , Object> > fileListMap = new ArrayList<>();
        // A size above one means at least one upload exists. The placeholder is skipped by its
        // name, so [img1, img2, add] yields two maps and [add] alone yields an empty fileVo list.
        if (fileList.size() > 1) {
            for (MinioFileBean bean : fileList) {
                if (!bean.getOriginal_name().equals("添加")) {
                    Map<String , Object > map =new HashMap<>();
                    map.put("absolute_path",bean.getAbsolute_path());
                    map.put("bucket_name",bean.getBucket_name());
                    map.put("file_size",bean.getFile_size());
                    map.put("original_name",bean.getOriginal_name());
                    map.put("relative_path",bean.getRelative_path());
                    fileListMap.add(map);
                }
            }
        }

        // The request body carries the description text, the chosen gate id, and the list of
        // uploaded file records under fileVo.
        Map<String , Object > upMap = new HashMap<>();
        upMap.put("content",submit_content_et.getText().toString());
        upMap.put("guardId", errorDoorBean.getGuardId());
        upMap.put("fileVo" , fileListMap);

        String strEntity = new JSONObject(upMap).toString();
        final Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),strEntity);
        Log.d("Submit_door_error", "http://203.0.113.10:9898/jeecg-boot/gunsApi/entracenReport/add");
        Log.d("Submit_door_error",strEntity);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/entracenReport/add", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object dataBean, String msg) {
                Log.d("Submit_door_error",dataBean.toString());
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(dataBean.toString(),BaseNetWorkBean.class);
                // On success the server message is shown and the screen closes. Otherwise the
                // message is shown and the form stays filled so the user can retry.
                if (baseNetWorkBean.isSuccess()) {
                    Toast.makeText(getApplication(),baseNetWorkBean.getMessage(),Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(String code, String msg) {
                // A transport failure shows a generic message and keeps the form as entered.
                Toast.makeText(getApplication(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        });




    }
}
