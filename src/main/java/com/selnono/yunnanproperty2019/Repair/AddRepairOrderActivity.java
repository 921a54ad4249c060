/*
 * Collects a quick repair report: the community list is fetched at start, the user picks a house
 * from a popup, attaches images from the camera or gallery, and submits the form as JSON. Each
 * image path gets its own OSS token request and is then uploaded through OSSUpdHelper. The
 * returned path is appended both to imgList, which drives the grid, and to uploadFileList, which
 * becomes the submitted fileList. The two lists share indexes, because uploaded images sit before
 * the trailing add tile in the same order they were added to uploadFileList. Submitting validates
 * the fields, posts the report and closes the screen only when the server reports success.
 */
package com.selnono.yunnanproperty2019.Repair;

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
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.MinioFileBean;
import com.selnono.yunnanproperty2019.myBean.NameIDBean;
import com.selnono.yunnanproperty2019.myBean.OssTokenBean;
import com.selnono.yunnanproperty2019.myBean.XQListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.ChooseHousePopView;
import com.selnono.yunnanproperty2019.xh_helper.OSS.OSSUpdHelper;
import com.selnono.yunnanproperty2019.xh_helper.Xh_NetWorkCallBackListener;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/*
 报修单   快速报修
*/

public class AddRepairOrderActivity extends BaseActivity {

    // 房屋选择
    private TextView add_repire_choose;
    // 图片预览
    private RecyclerView remarkFileListView;
    // 附件图片数据
    private ArrayList<ImgActionBean> imgList;
    /**
     * Shows imgList in a 3-column grid whose last item is always the "添加" add tile.
     */
    private AennexListAdapter remarkFileListViewmyAdapter;

    private EditText nameET;
    private EditText phoneEt;
    private EditText remarkEt;
    private TextView submitT;

    // 选中的房号
    private NameIDBean nameIDBean;

    //附件上传集合
    private ArrayList<MinioFileBean> uploadFileList;
    // 小区列表
    private List<XQListBean.ResultBean> xqList;

    // 相机
    private Intent intent;
    /**
     * Content Uri from FileProvider that the camera writes the photo into through EXTRA_OUTPUT.
     */
    private Uri imageUri;
    /**
     * Request codes checked in onActivityResult: the camera uses PICK (1) and the gallery uses
     * IMAGE_RESULT_CODE (2).
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;
    /**
     * Kept in a field because the camera result does not carry the file path; onActivityResult
     * reads it back to start the upload.
     */
    private String mTempPhotoPath;// 文件路径
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/minioUpload";

    /**
     * Returns the layout resource id for this screen.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_add_repair_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lists are created first because getSomeInfo's callback and setAennexList both write into
        // them; views must be bound before setSomeAction attaches listeners to them.
        initSomeThing();
        getSomeInfo();
        setSomeView();
        setSomeAction();
    }

    private void initSomeThing (){
        // An empty xqList means "not loaded yet", and the house picker refetches instead of
        // opening.
        xqList = new ArrayList<XQListBean.ResultBean>();
        imgList = new ArrayList<ImgActionBean>();
        uploadFileList = new ArrayList<MinioFileBean>();
    }

    private void setSomeView (){
        add_repire_choose = findViewById(R.id.add_repire_choose);
        remarkFileListView = findViewById(R.id.repari_remark_annex_list);
        nameET = findViewById(R.id.add_repire_name);
        phoneEt = findViewById(R.id.add_repire_phone);
        remarkEt = findViewById(R.id.add_repire_remark);
        submitT = findViewById(R.id.add_repire_submit);

        setAennexList();
    }

    private void getSomeInfo (){
        // An empty map serialises to the body "{}", so the community query is sent with no
        // filters.
        HashMap<String, Object> map = new HashMap<String, Object>();
        String json = new JSONObject(map).toString();
        final Gson gson = new Gson();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json);
        String getXQList = "http://203.0.113.10:9898/jeecg-boot/gunsApi/hc/queryXqs";
        Log.d("Get_XQ_list",json);
        YcRetrofitUtils.postJson(getXQList, requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                Log.d("Get_XQ_list",o.toString());
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(o.toString(),BaseNetWorkBean.class);
                // The response is parsed twice, first for the success flag and then as XQListBean;
                // when the flag is false xqList is left unchanged.
                if (baseNetWorkBean.isSuccess()){
                    // 标准小区名称列表
                    XQListBean xqListBean = gson.fromJson(o.toString(),XQListBean.class);
                    xqList = xqListBean.getResult();
                }
            }
            @Override
            public void onFailed(String msg, String msgDetail) {
                // 失败回调的方法
                Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setSomeAction (){
        // 地址选择
        add_repire_choose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // While the communities are still missing, a tap only triggers another fetch and
                // returns, so the user has to tap again once the data arrives.
                if (xqList.size()==0){
                    getSomeInfo();
                    return;
                }
                ChooseHousePopView.OnClcokListener listener = new ChooseHousePopView.OnClcokListener() {
                    @Override
                    public void clockAt(NameIDBean nameBean) {
                        // Stored for submitAction, which sends its id as houseId and refuses to
                        // submit while it is null.
                        nameIDBean = nameBean;
                        add_repire_choose.setText(nameBean.getName());
                    }
                };

                ChooseHousePopView chooseXQNameCenterPopView = new ChooseHousePopView(xqList);
                chooseXQNameCenterPopView.setOnClockListener(listener);
                new XPopup.Builder(getApplication())
                        .atView(add_repire_choose)
                        .asCustom(chooseXQNameCenterPopView).show();
            }
        });

        // 提交信息
        submitT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submitAction();
            }
        });
    }

    private void submitAction (){
        // Checks run in order and stop at the first failure with a toast: name, phone, remark,
        // house, then the attachment list.
        if (MyXHViewHelper.getEditString(nameET).equals("")){
            Toast.makeText(getApplication(), "请检查名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (MyXHViewHelper.getEditString(phoneEt).equals("")){
            Toast.makeText(getApplication(), "请检查手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (MyXHViewHelper.getEditString(remarkEt).equals("")){
            Toast.makeText(getApplication(), "请检查报修备注", Toast.LENGTH_SHORT).show();
            return;
        }

        if(nameIDBean==null||nameIDBean.getId()==null){
            Toast.makeText(getApplication(), "请选择房号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Attachments are optional, so an empty list passes; only a list whose first entry is null
        // is rejected.
        if (uploadFileList.size()>0 && uploadFileList.get(0) ==null){
            Toast.makeText(getApplication(), "请选择附件", Toast.LENGTH_SHORT).show();
            return;
        }

        // 上传信息
        HashMap<String, Object> map = new HashMap<String, Object>();
        // 问题描述
        map.put("problemDescription", remarkEt.getText().toString());
        // 房屋号
        map.put("houseId",nameIDBean.getId());
        // 手机号
        map.put("mobilePhone", phoneEt.getText().toString());
        // 姓名
        map.put("realName", nameET.getText().toString());
        // 附件
        List<HashMap<String,String>> fileList = new ArrayList<HashMap<String,String>>();
        // Each uploaded file becomes a map with five keys; updateImg never sets original_name, so
        // that key carries whatever the bean's getter returns.
        if(uploadFileList!=null&&uploadFileList.size()>0)
            for (int i = 0; i < uploadFileList.size(); i++) {
                HashMap<String,String> contentMap = new HashMap<>();
                MinioFileBean imgBean = uploadFileList.get(i);
                contentMap.put("absolute_path" , imgBean.getAbsolute_path());
                contentMap.put("bucket_name" , imgBean.getBucket_name());
                contentMap.put("file_size" , imgBean.getFile_size());
                contentMap.put("original_name" , imgBean.getOriginal_name());
                contentMap.put("relative_path" , imgBean.getRelative_path());
                fileList.add(contentMap);
            }

        map.put("fileList",fileList); //图片

        // JSONObject turns the nested list of maps into a JSON array of objects under fileList.
        String json = new JSONObject(map).toString();

        // Post请求
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/quickRepair";
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),json);
        Log.d("Submit_collection_face",json);
        YcRetrofitUtils.postJson(url, requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                String payStr = o.toString();
                Log.d("Submit_collection_face",payStr);
                Gson gson = new Gson();
                BaseNetWorkBean basebabean = gson.fromJson(payStr,BaseNetWorkBean.class);
                // Both branches show the server message, but only a success closes the activity;
                // on failure the form stays filled so the user can retry.
                if (basebabean.isSuccess()){
                    Toast.makeText(AddRepairOrderActivity.this.getApplication(),basebabean.getMessage(),Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    Toast.makeText(AddRepairOrderActivity.this.getApplication(),basebabean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
            // Transport failures are only logged, with no toast, and the user stays on the form.
            @Override
            public void onFailed(String msg, String msgDetail) {
                // 失败回调的方法
                Log.d("Get_vacation_history",msg);
            }
        });
    }

    // 设置附件图片列表
    private void setAennexList() {
        // The add tile is added once, before any image, so it starts as the only item and later
        // inserts at size-1 keep it last.
        ImgActionBean imgActionBean = new ImgActionBean();
        imgActionBean.name = "添加";
        imgActionBean.url = "";
        imgList.add(imgActionBean);

        LinearLayoutManager layoutManage = new LinearLayoutManager(getApplicationContext());
        layoutManage.setOrientation(RecyclerView.VERTICAL);
        remarkFileListView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        remarkFileListViewmyAdapter = new AennexListAdapter(getApplicationContext(), imgList, "3", 3);
        remarkFileListView.setAdapter(remarkFileListViewmyAdapter);
        // A pool size of 0 for view type 0 stops item views of that type from being recycled, so
        // each bind inflates fresh views.
        remarkFileListView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        remarkFileListViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int n) {
                // A tap on the last index is the add tile and opens the source dialog; a tap on
                // any other item only logs its url.
                if (n == imgList.size() - 1) {
                    showAlertDialog();
                } else {
                    Log.d("imgList_url", imgList.get(n).url);
                }
            }
        });
        remarkFileListViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int n) {
                Log.d("btclick_url", imgList.get(n).url);
                // The same index n is removed from both lists; this relies on imgList's images
                // occupying indexes 0 to size-2 in the same order as uploadFileList.
                imgList.remove(n);
                uploadFileList.remove(n);
                nexviewHeightChange();
            }
        });
    }

    private void nexviewHeightChange() {
        // The grid height is 110 dp in pixels times the row count from getRowWithNub for the
        // current item count and 3 columns, so the grid grows or shrinks as tiles are added or
        // removed.
        int imgListHeight = MyXHViewHelper.dpToPx(getApplication(), 110) * MyXHViewHelper.getRowWithNub(imgList.size(), 3);
        remarkFileListViewmyAdapter.notifyDataSetChanged();
        remarkFileListView.getLayoutParams().height = imgListHeight;
    }

    // 图片对话框 =========================================
    private void showAlertDialog() {
        // 弹出对话框
        String[] menuData = {"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传的方式");
        builder.setItems(menuData, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the "拍照" camera entry; any other choice opens the gallery.
                if (which == 0) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Every capture goes to the same my_upload_img.jpeg under photoTest, so a new
                    // photo overwrites the previous one on disk.
                    File destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    File file = new File(destDir, "my_upload_img.jpeg");
                    mTempPhotoPath = file.getAbsolutePath();
                    // The authority getPackageName() + ".fileprovider" has to match a FileProvider
                    // declared for the app, or getUriForFile throws.
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", file);
                    //获取文件的 Uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else {
                    // ACTION_PICK on the external images collection lets the user choose an
                    // existing photo; the result comes back as a content Uri.
                    intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }
            }
        });
        builder.show();
    }

    // 图片上传 ， 展示到 recycler view 上
    private void updateImg(OssTokenBean ossTokenBean, String imgUrl) {
        OSSUpdHelper.getInstance(ossTokenBean);
        // The file at imgUrl is uploaded with "repaire" as the second argument, and the callback
        // receives the uploaded path.
        OSSUpdHelper.getInstance(ossTokenBean).updatFile(imgUrl, "repaire", new Xh_NetWorkCallBackListener() {
            @Override
            public void resultCallBack(final String imgPath) {
                // Posting to the main Looper makes the list and adapter changes run on the UI
                // thread, whatever thread the upload callback arrives on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                ImgActionBean imgActionBean = new ImgActionBean();
                imgActionBean.url = imgPath;
                imgActionBean.name= " ";
                imgActionBean.serverPathString = imgPath;
                // Inserting at size-1 places the new image just before the add tile, keeping the
                // tile last and the indexes aligned with uploadFileList.
                imgList.add(imgList.size() - 1, imgActionBean);

                MinioFileBean minioFileBean = new MinioFileBean();
                minioFileBean.setAbsolute_path(imgPath);
                minioFileBean.setRelative_path(imgPath);
                // The size and bucket name are fixed strings, whatever the actual file is; both
                // relative and absolute path get the same returned path.
                minioFileBean.setFile_size("2M");
                minioFileBean.setBucket_name("yncce-oss");
                uploadFileList.add(minioFileBean);

                Log.e("Xh_NetWorkener", "" + uploadFileList.size());

                        nexviewHeightChange();
                    }
                });
            }
        });
    }

    /**
     * A fresh token is requested for every image, and only its success callback starts the upload,
     * so a failed token request adds nothing to either list.
     */
    private void getOssToken(final String uriPath) {
        String getOss = "http://203.0.113.10:9898/jeecg-boot/oss/getOssToken";
        YcRetrofitUtils.get(getOss, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                // 成功回调的方法
                String ossStr = o.toString();
                Log.d("Get_oss_token", ossStr);
                Gson gson = new Gson();
                // The body is parsed straight into OssTokenBean and handed to updateImg together
                // with the local path captured by this method.
                OssTokenBean ossTokenBean = gson.fromJson(ossStr, OssTokenBean.class);
                updateImg(ossTokenBean, uriPath);
            }

            @Override
            public void onFailed(String msg, String msgDetail) {
                // 失败回调的方法
                Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code; any result other than RESULT_OK, such as a cancel,
        // is ignored.
        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to mTempPhotoPath, so that path is uploaded and the
                    // returned intent is not read.
                    getOssToken(mTempPhotoPath);
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    // The gallery returns a content Uri, which getRealPathFromUri turns into a
                    // file path before the upload starts.
                    Uri uri = data.getData();
                    String uripath = MyXHViewHelper.getRealPathFromUri(this, uri);
                    getOssToken(uripath);
                }
                break;
        }
    }
}
