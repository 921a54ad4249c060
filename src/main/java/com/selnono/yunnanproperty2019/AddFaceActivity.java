/*
 * Runs self-service face enrollment: the user takes or picks a photo, the app uploads it, has the
 * server check it for a face, and then submits the uploaded image's URL for enrollment. The
 * chooser dialog starts either the camera or the gallery, and onActivityResult passes the
 * resulting file path to uploadImg. A successful upload stores the image URL in fileUrl and calls
 * detectFaceAction, which keeps or clears fileUrl depending on the detection result. The submit
 * button depends on that shared field: it only calls collectionFaceAction while fileUrl is
 * non-empty, so an image must be uploaded and not rejected before enrollment can be sent.
 */
package com.selnono.yunnanproperty2019;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.FaceDetectResultBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.IOException;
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

public class AddFaceActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_add_face;
    }

    /**
     * URL of the uploaded image. It is empty until an upload succeeds, and it goes back to empty
     * when detection rejects the photo.
     */
    private String fileUrl="";
    private Intent intent;
    /**
     * Absolute path the camera is told to write to. It is saved before the camera launches so the
     * result handler can find the file.
     */
    private String  mTempPhotoPath;
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private  final int IMAGE_RESULT_CODE = 2;
    private Uri imageUri;
    /**
     * Request code for the camera capture, matched in onActivityResult.
     */
    private  final int PICK = 1;
    private ImageView face_img;
    private BasePopupView loadView;
    private String  faceBpmString;
    private FaceDetectResultBean faceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("人脸自助采集");
        // A single loading popup is created here and reused for the upload and the detection
        // calls.
        loadView= MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(),"加载中");//加载中
        face_img=findViewById(R.id.add_face_img);
        TextView add_face_collection=findViewById(R.id.add_face_collection);
        add_face_collection.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showAlertDialog();
            }
        });

        TextView add_face_submit=findViewById(R.id.add_face_submit);
        add_face_submit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty fileUrl means no image has both uploaded and passed detection, so
                // enrollment is blocked with a toast.
                if(fileUrl.equals("")){
                    Toast.makeText(getApplication(),"请先上传图片",Toast.LENGTH_SHORT).show();
                    return;
                }
                collectionFaceAction();
            }
        });

    }
    private void showAlertDialog() {
        String[] type=new String[]{"拍照","相册"};
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("请选择您的照片");
        ab.setItems(type,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first item in the dialog's array and opens the camera; any other
                // index opens the gallery.
                if(which==0){
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture goes into a folder under the external storage root, which is
                    // created if it is missing.
                    File f1 = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "photoTest"
                            + File.separator);
                    if (!f1.exists()) {
                        f1.mkdirs();
                    }
                    // The file name is fixed, so each new capture overwrites the previous photo.
                    File f2 = new File(f1, "my_upload_img.jpeg");
                    mTempPhotoPath = f2.getAbsolutePath();

                    // A FileProvider content URI, with the package name plus ".fileprovider" as
                    // the authority, lets the camera app write into this file.
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName()+".fileprovider", f2);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent,PICK);
                } else {
                    intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent,IMAGE_RESULT_CODE);
                }
            }
        });
        ab.show();
    }

    private void addFaceAction(){

    }

    //人脸采集
    private void collectionFaceAction(){
        // The request body is a JSON object with the uploaded image URL and imageType "URL".
        // detectFaceAction sends the same shape.
        HashMap<String, String> action_params = new HashMap<>();
        action_params.put("image",fileUrl);
        action_params.put("imageType", "URL");
        JSONObject action_params_jsonobj = new JSONObject(action_params);
        String action_params_paramsCharset = action_params_jsonobj.toString();
        RequestBody params_action = RequestBody.create(MediaType.parse("application/json"), action_params_paramsCharset);
        Log.d("Submit_collection_face", action_params_paramsCharset);

        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/aipface/add",
                params_action,
                new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        String jsonstr=object.toString();
                        Log.d("Submit_collection_face", jsonstr);
                        BaseNetWorkBean beanDetail = new Gson().fromJson(jsonstr,BaseNetWorkBean.class);
                        // On success the server's message is shown and the activity finishes. On
                        // failure the message is shown and the screen stays open so the user can
                        // try again.
                        if(beanDetail.isSuccess()){
                            Toast.makeText(getApplication(),beanDetail.getMessage(),Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplication(),beanDetail.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailed(String id, String msg) {
                        Log.d("Submit_collection_face", id);
                        // A transport failure leaves fileUrl unchanged, so pressing submit again
                        // resends the same image URL.
                        Toast.makeText(getApplication(),"提交失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //上传图片
    private void uploadImg(String filePath){
        // The popup stays visible until either the failure callback or the end of onResponse
        // dismisses it.
        MyXHViewHelper.showLoadingView(loadView);//加载中
        File file=new File(filePath);
        OkHttpClient client = new OkHttpClient();
        // The photo is sent as a single multipart form field named "file" with a JPEG media type,
        // keeping its original file name.
        MultipartBody mBody=new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();

        Request request = new Request.Builder()
                .url("http://203.0.113.25:9898/jeecg-boot/gunsApi/upload")
                .addHeader("Authorization", "Bearer "+ MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(mBody)
                .build();
        // OkHttp runs enqueue callbacks on its own background thread, not on the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e="+e);
                MyXHViewHelper.dismissPopupView(loadView);//隐藏弹框
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body text can be read only once, so it is kept in str and parsed from there.
                String str=response.body().string();
                Log.d("uploadImg", "<<<<d="+str);
                Gson gson = new Gson();
                Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                UploadImgBean beanDetail = gson.fromJson(str,UploadImgBean.class);

                // When the server reports failure, fileUrl keeps its previous value and detection
                // is not started.
                if (beanDetail.isSuccess()) {
                    ImgActionBean bean=new ImgActionBean();
                    bean.url="http://203.0.113.25:9898/jeecg-boot/gunsApi/"+beanDetail.getResult().getFilePath();
                    bean.name=" ";
                    bean.serverPathString=beanDetail.getResult().getFilePath();
                    // The public URL is the upload API's base path followed by the returned
                    // filePath. For example, a filePath of "face/a.jpg" becomes
                    // ".../gunsApi/face/a.jpg".
                    fileUrl="http://203.0.113.25:9898/jeecg-boot/gunsApi/"+beanDetail.getResult().getFilePath();
                    Log.d("fileUrlfileUrlfileUrl", fileUrl);

                    // Detection starts right away with the new fileUrl. Its result decides whether
                    // the image stays selected.
                    detectFaceAction();

                }
                MyXHViewHelper.dismissPopupView(loadView);//隐藏弹框
            }
        });
    }

    //人脸识别(为了便于采集人脸到服务器，当图片上传服务器后 识别人脸图片)
    private void detectFaceAction() {
        HashMap<String, String> action_params = new HashMap<>();
        action_params.put("image", fileUrl);
        action_params.put("imageType", "URL");

        MyXHViewHelper.showLoadingView(loadView);
        JSONObject action_params_jsonobj = new JSONObject(action_params);
        String action_params_paramsCharset = action_params_jsonobj.toString();
        RequestBody params_action = RequestBody.create(MediaType.parse("application/json"), action_params_paramsCharset);
        Log.d("Submit_collection_face", action_params_paramsCharset);

        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/aipface/facedetect",
                params_action,
                new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        String jsonstr=object.toString();
                        Log.d("Submit_collection_face", jsonstr);
                        FaceDetectResultBean beanDetail = new Gson().fromJson(jsonstr,FaceDetectResultBean.class);
                        // The parsed response is kept in faceBean, and the score check below reads
                        // it from there.
                        faceBean=beanDetail;
                        if(beanDetail.getResult().isPass()){
                            // The image load is posted to the main looper so that face_img is
                            // updated from the UI thread.
                            Handler  handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Glide.with(getApplication()).load(fileUrl).error(R.drawable.add_face).into(face_img);
                                }
                            });
                        } else if(faceBean.getResult().getScore()==-1.0){
                            Glide.with(getApplication()).load(fileUrl).error(R.drawable.add_face).into(face_img);
                        } else{
                            Toast.makeText(getApplication(),"图片不符合，请重选",Toast.LENGTH_SHORT).show();
                            // Loading an empty string always fails, so the error drawable appears
                            // as the placeholder.
                            Glide.with(getApplication()).load("").error(R.drawable.wy_img_dl).into(face_img);
                            // Clearing these fields, fileUrl above all, makes the submit check
                            // reject enrollment until another image uploads and passes detection.
                            mTempPhotoPath=null;
                            imageUri=null;
                            fileUrl="";
                        }

                        MyXHViewHelper.dismissPopupView(loadView);//隐藏弹框
                    }

                    @Override
                    public void onFailed(String id, String msg) {
                        Log.d("Get_vacation_history", id);
                        // A detection request failure leaves fileUrl set, so the uploaded image
                        // can still be submitted.
                        MyXHViewHelper.dismissPopupView(loadView);//隐藏弹框
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if(resultCode == Activity.RESULT_OK){
                    // The camera wrote to the path chosen before launch, so that saved path is
                    // used here rather than anything read from data.
                    String filepath=mTempPhotoPath;//获得文件路径
                    uploadImg(filepath);
                }
                break;
            case IMAGE_RESULT_CODE:
                if(resultCode == Activity.RESULT_OK){
                    // The gallery returns a content URI, which the helper converts to a file path
                    // before upload.
                    Uri uri=data.getData();
                    // Both branches hand a plain file path to uploadImg, which builds the upload
                    // from a File.
                    String filepath=MyXHViewHelper.getRealPathFromUri(this,uri);//获得文件路径
                    uploadImg(filepath);
                }
                break;
        }
    }
}
