/*
 * Lets the user enter a title, a brief and free-text tags, pick a video and an optional cover
 * image from the media store, and post them all as one JSON record. onCreate creates the
 * collections, binds the views, wires the listeners and then requests the project list that fills
 * the range labels. Picking a file goes through onActivityResult, which previews the file with
 * drawMyVideoView and then calls getOssToken. getOssToken passes the token to updateImg, which
 * uploads the file and stores the returned URL in minioFileBean or imgFileBean, depending on
 * selectFileType at that moment. submitAction reads those beans, fileInfo and the selected labels,
 * and only posts once a video URL exists.
 */
package com.selnono.yunnanproperty2019.aboutVideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MinioFileBean;
import com.selnono.yunnanproperty2019.myBean.OssTokenBean;
import com.selnono.yunnanproperty2019.myBean.TagLabelBean;
import com.selnono.yunnanproperty2019.myBean.UerProjectBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.OSS.OSSUpdHelper;
import com.selnono.yunnanproperty2019.xh_helper.Xh_NetWorkCallBackListener;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AddVideoActivity extends BaseActivity {

    private EditText titleEt;
    private EditText remarkEt;
    private EditText labelEt;
    private TextView labelQRT;
    /**
     * Request code for both picker intents; onActivityResult matches on it to handle the picked
     * video or image.
     */
    private final int IMAGE_RESULT_CODE = 2;
    /**
     * Either "video" or "image", set by whichever add area was tapped, and read by the picker, the
     * preview and the upload; it is empty until the first pick.
     */
    private String selectFileType;
    private LabelsView labelsView;
    private TextView timeT;
    private TextView rangeQRT;
    private TextView submitT;

    private ArrayList<TagLabelBean> labelStrAry;
    private ArrayList<TagLabelBean> rangeLabels;
    private ConstraintLayout addLyt;
    private ConstraintLayout addImgLyt;
    private ImageView videoImg;
    private LabelsView rangeLabelsView;
    private ImageView addvideoImg;
    private ImageView cancelImg;
    private ImageView imgLytcancelImg;
    /**
     * Replaced by the server's project list; its indices line up with the positions in
     * rangeLabelsView, so select-all counts on its size.
     */
    private List<UerProjectBean.ResultBean.ProjectListBean> projectList;

    /**
     * Flipped on every tap of the range button to switch between selecting all projects and
     * clearing them.
     */
    private boolean isSelectAll= false;
    /**
     * Holds the chosen video's metadata (videoSecond, videoHeight, videoWidth, videoSize), with
     * videoPath added at submit; it is cleared when the video is removed.
     */
    private HashMap fileInfo;
    private String mTempPhotoPath;
    /**
     * Set only when a video upload returns a URL; while it is null, submitAction refuses to post.
     */
    private MinioFileBean minioFileBean;
    /**
     * Optional cover image upload; it stays null if no image was picked or the image was removed.
     */
    private MinioFileBean imgFileBean;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Collections are created before the listeners are wired and before the request starts, so
        // callbacks never see null lists; the request comes last because its callback draws into
        // rangeLabelsView, which bindView must already have found.
        initAction();
        bindView();
        setViewAction();
        getRangeInfo();

    }

    private void initAction() {
        labelStrAry = new ArrayList<TagLabelBean>();
        rangeLabels = new ArrayList<TagLabelBean>();
        projectList = new ArrayList<UerProjectBean.ResultBean.ProjectListBean>();
        fileInfo = new HashMap();
        selectFileType ="";

    }

    private void bindView() {
        titleEt = findViewById(R.id.add_video_title_et);
        remarkEt = findViewById(R.id.add_video_remark_et);
        labelEt = findViewById(R.id.add_video_label_et);
        labelQRT = findViewById(R.id.add_video_label_qr);
        addLyt = findViewById(R.id.add_video_add_back_lyt);
        videoImg = findViewById(R.id.add_video_add_video);
        addvideoImg = findViewById(R.id.add_video_video_img);
        timeT = findViewById(R.id.add_video_time);
        labelsView = findViewById(R.id.labels_view);
        rangeLabelsView = findViewById(R.id.range_labels_view);
        rangeQRT = findViewById(R.id.add_video_range_label_qr);
        cancelImg = findViewById(R.id.add_view_canel_img);
        submitT = findViewById(R.id.add_video_submit_t);
        addImgLyt = findViewById(R.id.add_video_add_img_lyt);
        imgLytcancelImg= findViewById(R.id.add_img_view_canel_img);

    }

    private void setViewAction() {
        //添加标签
        labelQRT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank tag shows a toast; otherwise the text becomes a TagLabelBean and the
                // label view is redrawn from labelStrAry. Nothing checks for duplicates, so the
                // same text can be added twice.
                if (MyXHViewHelper.getEditString(labelEt).equals("")) {
                    Toast.makeText(getApplication(), "请填写标签内容", Toast.LENGTH_SHORT).show();
                } else {

                    TagLabelBean tagLabelBean = new TagLabelBean();
                    tagLabelBean.setTitle(labelEt.getText().toString());
                    tagLabelBean.setType("add_video");
                    labelStrAry.add(tagLabelBean);
                    drawMyLabeView();
                    labelEt.setText("");
                }
            }
        });
        addLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileType= "video";
                showAlertDialog();
            }
        });

        addImgLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFileType = "image";
                showAlertDialog();
            }
        });

        rangeQRT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When switched on, every index from 0 to projectList.size()-1 is selected, so
                // three projects give [0, 1, 2]; when switched off, all selections are cleared.
                isSelectAll = !isSelectAll;
                if (isSelectAll){
                    List<Integer> rangeSelect = new ArrayList<Integer>();
                    for (int i = 0; i < projectList.size(); i++) {
                        rangeLabelsView.setSelects(i);
                        rangeSelect.add(i);
                    }
                    rangeLabelsView.setSelects(rangeSelect);

                }else{
                    rangeLabelsView.clearAllSelect();
                }

            }
        });

        cancelImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Brings back the video add area, puts the placeholder drawable back in both
                // previews, and drops fileInfo and minioFileBean so submit asks for a file again.
                addLyt.setVisibility(View.VISIBLE);
                cancelImg.setVisibility(View.GONE);
                Glide.with(getApplication()).load(R.drawable.mine_top_bg).into(videoImg);
                Glide.with(getApplication()).load(R.drawable.mine_top_bg).into(addvideoImg);
                fileInfo.clear();
                minioFileBean = null;
            }
        });

        imgLytcancelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removing the cover image shows its add area again; imgFileBean becomes null, so
                // submit sends no image list.
                addImgLyt.setVisibility(View.VISIBLE);
                imgLytcancelImg.setVisibility(View.GONE);
                Glide.with(getApplication()).load(R.drawable.blue_board_shape).into(addvideoImg);

                imgFileBean =null;
            }
        });

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // The position matches the index in labelStrAry because the labels are drawn from
                // that list, so removing by position deletes the tapped tag.
                labelStrAry.remove(position);
                drawMyLabeView();
            }
        });

        submitT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                submitAction();

            }
        });

    }

    private void getRangeInfo(){
        for (int i = 0; i < 15; i++) {
            TagLabelBean selectVideoRangeModel = new TagLabelBean();
            selectVideoRangeModel.setTitle("范围" + i);
            selectVideoRangeModel.setType("add_video_range");
            rangeLabels.add(selectVideoRangeModel);
        }

        // The response is parsed first as BaseNetWorkBean to check its success flag, and only then
        // as UerProjectBean. A failure is silent and leaves projectList empty, so select-all
        // selects nothing and projectId is sent as an empty string.
        YcRetrofitUtils.get("http://203.0.113.1:9898/jeecg-boot/gunsApi/video/getProjectList", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(data.toString(), BaseNetWorkBean.class);
                if (baseNetWorkBean.isSuccess()) {
                    Log.d("Get_User_project---", data.toString());
                    UerProjectBean uerProjectBean = gson.fromJson(data.toString(), UerProjectBean.class);
                    projectList = uerProjectBean.getResult().getProjectList();
                    setRangeView();
                }
            }

            @Override
            public void onFailed(String code, String ex) {

            }
        });

    }

    private void setRangeView(){
        // Each label shows the project name and carries its ProjectListBean as data, which is what
        // getSelectLabelDatas returns at submit.
        rangeLabelsView.setLabels(projectList, new LabelsView.LabelTextProvider<UerProjectBean.ResultBean.ProjectListBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, UerProjectBean.ResultBean.ProjectListBean data) {
                return projectList.get(position).getProjectName();
            }
        });
    }

    /**
     * The local path is captured for the callback. If the token request fails, a toast asks the
     * user to choose the file again and no URL is stored, so the preview can show a file that
     * submit will still reject.
     */
    private void getOssToken(final String path) {
        YcRetrofitUtils.get("http://203.0.113.1:9898/jeecg-boot/oss/getOssToken", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {

                String s = data.toString();
                Log.d("Get_oss_token", "token received");

                Gson gson = new Gson();
                OssTokenBean ossTokenBean = gson.fromJson(s, OssTokenBean.class);

                updateImg(ossTokenBean, path);
            }

            @Override
            public void onFailed(String code, String ex) {
                Toast.makeText(getApplication(), "获取上传凭证失败，请重新选择文件", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void updateImg(final OssTokenBean ossTokenBean, final String path) {
        final OSSUpdHelper ossUpdHelper = OSSUpdHelper.getInstance(ossTokenBean);
        // selectFileType is copied now, so tapping the other add area before the upload finishes
        // cannot send this file's URL into the wrong bean.
        final String fileType = selectFileType;

        ossUpdHelper.updatFile(path, "video", new Xh_NetWorkCallBackListener() {
            @Override
            public void resultCallBack(final String url) {
                Log.e("Xh_NetWorkener", url);

                // Both path fields get the returned URL, the size is left empty and the bucket
                // name is fixed; which bean is filled depends on the copied type.
                if (fileType.equals("video")){
                    minioFileBean = new MinioFileBean();
                    minioFileBean.setAbsolute_path(url);
                    minioFileBean.setRelative_path(url);
                    minioFileBean.setFile_size("");
                    minioFileBean.setBucket_name("yncce-oss");


                }else{
                    imgFileBean = new MinioFileBean();
                    imgFileBean.setAbsolute_path(url);
                    imgFileBean.setRelative_path(url);
                    imgFileBean.setFile_size("");
                    imgFileBean.setBucket_name("yncce-oss");

                }




                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {


                    }
                });

            }
        });
    }

    private void drawMyVideoView(File selectFile) {

        // The video branch reads a frame for the thumbnail and the duration, width and height as
        // strings, and releases the retriever before the file size in bytes is read.
        if (selectFileType.equals("video")){
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            //我们用setDataSource方法来设置视频文件的路径
            retriever.setDataSource(selectFile.getPath());
            Bitmap bitmap = retriever.getFrameAtTime();

            String timeS = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String widthS = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightS = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("AddVideo", "retriever release", e);
            }
            long length = selectFile.length();

            fileInfo.put("videoSecond", timeS);
            fileInfo.put("videoHeight", heightS);
            fileInfo.put("videoWidth", widthS);
            fileInfo.put("videoSize", length);

            Glide.with(getApplication()).load(bitmap).into(videoImg);
            Glide.with(getApplication()).load(bitmap).into(addvideoImg);
            // The duration metadata is in milliseconds and must be present and numeric for
            // Integer.parseInt; it is shown in the time label through timeParseHMTOFZ.
            timeT.setText(MyXHViewHelper.timeParseHMTOFZ(Integer.parseInt(timeS)));

            // The add area is hidden and the cancel icon shown, so a video can only be replaced
            // after it has been removed.
            addLyt.setVisibility(View.GONE);
            cancelImg.setVisibility(View.VISIBLE);

        }else{
            // The image branch only decodes the file for a preview and records no metadata in
            // fileInfo.
            Bitmap mybitmap = BitmapFactory.decodeFile(selectFile.toString());
            Glide.with(getApplication()).load(mybitmap).into(addvideoImg);

            addImgLyt.setVisibility(View.GONE);
            imgLytcancelImg.setVisibility(View.VISIBLE);

        }


    }

    private void drawMyLabeView() {
        // Rebuilds every label from labelStrAry; it is called after each add or remove, so the
        // view and the list stay the same length.
        labelsView.setLabels(labelStrAry, new LabelsView.LabelTextProvider<TagLabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, TagLabelBean data) {
                return labelStrAry.get(position).getTitle();
            }
        });
        labelStrAry.size();

    }

    private void showAlertDialog() {
        // The picker lists either the video or the image collection, as chosen by selectFileType;
        // its result comes back under IMAGE_RESULT_CODE.
        intent = new Intent(Intent.ACTION_PICK, selectFileType.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, IMAGE_RESULT_CODE);
    }

    /**
     * Request code 1, separate from IMAGE_RESULT_CODE (2); its result uploads mTempPhotoPath
     * without drawing a preview.
     */
    private final int PICK = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns a code other than RESULT_OK and changes nothing.
        switch (requestCode) {
            case PICK:

                if (resultCode == Activity.RESULT_OK) {
                    getOssToken(mTempPhotoPath);
                }
                break;

            case IMAGE_RESULT_CODE:

                if (resultCode == Activity.RESULT_OK) {
                    // The content Uri is turned into a file path by the helper; the preview is
                    // drawn right away, while the upload runs in the background through the token
                    // request.
                    Uri selectedImageUri = data.getData();

                    String selectedImagePath = MyXHViewHelper.getRealPathFromUri(AddVideoActivity.this, selectedImageUri);
                    File selectFile = new File(selectedImagePath);
                    drawMyVideoView(selectFile);
                    getOssToken(selectedImagePath);
                }
        }
    }

    private void submitAction() {
        // The checks run in this order: title, brief, then uploaded video. The first one that
        // fails shows a toast and stops the submit.
        if (MyXHViewHelper.getEditString(titleEt).equals("")) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return;
        }

        if (MyXHViewHelper.getEditString(remarkEt).equals("")) {
            Toast.makeText(this, "请输入简介", Toast.LENGTH_SHORT).show();
            return;
        }

        if (minioFileBean== null) {
            Toast.makeText(this, "请选择上传文件", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap params = new HashMap();
        params.put("brief", remarkEt.getText().toString() );
        params.put("title", titleEt.getText().toString() );

        List<UerProjectBean.ResultBean.ProjectListBean> selectedProjectLists=  rangeLabelsView.getSelectLabelDatas();
        String s = "";
        // Project ids are joined with commas and no trailing comma, so ids 4 and 7 give "4,7" and
        // no selection gives "".
        for(int i = 0;i < selectedProjectLists.size(); i++){
            s = s + selectedProjectLists.get(i).getId()  + (i==selectedProjectLists.size()-1?"" : ",");
        }

        params.put("projectId", s);

        // Tags are taken from the labels currently shown, the same entries as labelStrAry, and
        // sent as a JSON array of titles such as ["a","b"].
        List<TagLabelBean> labelBeans = labelsView.getLabels();
        String tagsS = "";
        List<String > tagsStringS = new ArrayList<>();
        for (int i = 0; i < labelBeans.size(); i++) {
            tagsS = tagsS + labelBeans.get(i).getTitle() + (i == labelBeans.size() -1 ? "" : ",");
            tagsStringS.add(labelBeans.get(i).getTitle());
        }
        params.put("tags", tagsStringS);


        // videoFile is a one-element list holding the uploaded video's fields under the key names
        // the request body uses.
        List videoFileS = new ArrayList();
        HashMap videoFileHas = new HashMap();
        videoFileHas.put("absolute_path", minioFileBean.getAbsolute_path());
        videoFileHas.put("bucket_name", minioFileBean.getBucket_name());
        videoFileHas.put("file_size", minioFileBean.getFile_size());
        videoFileHas.put("original_name", minioFileBean.getOriginal_name());
        videoFileHas.put("relative_path", minioFileBean.getRelative_path());
        videoFileS.add(videoFileHas);

        // videoPath is added only at submit, so fileInfo then carries the duration, dimensions,
        // size and uploaded path together.
        fileInfo.put("videoPath",  minioFileBean.getRelative_path());
        params.put("fileInfo", fileInfo);
        params.put("videoFile", videoFileS);


        params.put("img", imgFileBean);
        HashMap imgHas= new HashMap();
        // When a cover image exists, the earlier "img" entry is replaced by a one-element list
        // with the same shape as videoFile.
        if(imgFileBean != null){

            List imgAry = new ArrayList();
            imgHas.put("absolute_path", imgFileBean.getAbsolute_path());
            imgHas.put("bucket_name", imgFileBean.getBucket_name());
            imgHas.put("file_size", imgFileBean.getFile_size());
            imgHas.put("original_name", imgFileBean.getOriginal_name());
            imgHas.put("relative_path", imgFileBean.getRelative_path());
            imgAry.add(imgHas);
            params.put("img", imgAry);
        }




        // The raw map is converted with org.json and posted with the content type
        // application/json.
        JSONObject jsonObject = new JSONObject(params);
        String jsonString = jsonObject.toString();
        RequestBody requestBodyDemo = RequestBody.create(MediaType.parse("application/json"), jsonString);
        Log.d("Add_video", jsonString);
        YcRetrofitUtils.postJson("http://203.0.113.1:9898/jeecg-boot/gunsApi/video/add", requestBodyDemo,new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object data, String msg) {
                String s = data.toString();
                Log.d("Add_video", s);


                Gson gson = new Gson();
                BaseNetWorkBean resultBean = gson.fromJson(s, BaseNetWorkBean.class);
                // On success, the server message is shown and the activity closes; a server-side
                // failure only shows the message, so the form stays filled for another try.
                if (resultBean.isSuccess()) {

                    Toast.makeText(getApplication(), resultBean.getMessage(), Toast.LENGTH_LONG).show();
                    finish();

                } else {
                    Toast.makeText(getApplication(), resultBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String code, String ex) {
                // A network failure is only logged, so the user sees no message.
                Log.d("Get_vacation_history", code);
            }
        });

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_video;
    }
}
