/*
 * A ConstraintLayout that shows image attachments as a grid in a RecyclerView, in either an
 * editable mode or a read-only mode chosen by a styled boolean. In editable mode the list ends
 * with a "添加" placeholder; tapping it opens a camera/album dialog that starts the activity on the
 * activity returned by ActivityManager's getLastActivity. The host handles the activity result and
 * calls uploadImg, which posts the file as multipart and, on success, inserts the returned item
 * just before the placeholder on the main thread. In read-only mode the grid starts hidden until
 * setSHowImgList fills and shows it. The ChooseAnnexListener must be set before any click, because
 * every click path calls it directly.
 */
package com.selnono.yunnanproperty2019.about_borrow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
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

public class ApprovelAnnexView extends ConstraintLayout {
    private Context context;
    private View rootView;
    private ConstraintLayout layout_root;
    private RecyclerView annexView;
    private AennexListAdapter annexViewmyAdapter;
    private BasePopupView loadView;
    /**
     * Multipart upload endpoint used by uploadImg; the item URL built after a successful upload
     * uses the same host and path prefix.
     */
    private String uploadUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/upload";
    /**
     * Request codes passed to startActivityForResult: 2 for the album picker and 1 for the camera,
     * so the host's onActivityResult can tell the two apart.
     */
    private final int IMAGE_RESULT_CODE = 2;
    private final int PICK = 1;// 拍照
    String element;
    private ArrayList<ImgActionBean> imgList;
    private Integer rowItemSum = 3;
    private ChooseAnnexListener chooseListener;
    /**
     * Absolute path of the camera output file, set just before the capture intent is launched.
     */
    private String mTempPhotoPath;
    private boolean onlyShow;
    private int showView;
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;


    public ApprovelAnnexView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ApprovelAnnexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read by index, 1 for the column count (default 3) and 0 for the read-only
        // flag (default false), before initView, because initView branches on onlyShow; recycle
        // returns the TypedArray to the pool after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ApprovelAnnexView);
        rowItemSum = a.getInteger(1, 3);
        onlyShow = a.getBoolean(0, false);
        a.recycle();
        initView(context);
    }

    public ApprovelAnnexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ApprovelAnnexView, defStyleAttr, 0);
        rowItemSum = a.getInteger(1, 3);
        onlyShow = a.getBoolean(0, false);
        a.recycle();
        initView(context);
    }

    /**
     * The loading popup and the list are created once here and reused by every later call; the
     * one-argument constructor skips the styled attributes, so it always ends up in editable mode
     * with 3 columns.
     */
    private void initView(Context context) {
        loadView = MyXHViewHelper.getPopLoadingView(context, "加载中");
        imgList = new ArrayList<>();
        rootView = LayoutInflater.from(context).inflate(R.layout.approvel_annex_view, this);

        if (onlyShow){
            setEmptyAennexList();
        }else {
            setAennexList();

        }
    }



    /**
     * Replaces the whole list with one item per URL, named "show", with no placeholder, then
     * builds a new adapter and makes the grid visible; it is meant for the read-only mode, whose
     * grid setEmptyAennexList leaves GONE.
     */
    public void setSHowImgList(List<String> shows){
        imgList.clear();
        for (int i = 0; i < shows.size(); i ++){
            ImgActionBean imgActionBean = new ImgActionBean();
            imgActionBean.name = "show";
            imgActionBean.url = shows.get(i);
            imgList.add(imgActionBean);
        }
        annexView = rootView.findViewById(R.id.approvel_annex_recyclerview);
        annexView.setVisibility(VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        annexView.setLayoutManager(new GridLayoutManager(context, rowItemSum));
        Log.d("setAennexList",imgList.toString());
        annexViewmyAdapter = new AennexListAdapter(context, imgList, "show", 3);
        annexView.setAdapter(annexViewmyAdapter);
        // A max of 0 for view type 0 means no views of that type are kept in the recycled pool, so
        // new holders are created instead of reused.
        annexView.getRecycledViewPool()
                .setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Tapping an item hands its URL to the listener, which must already be set.
                chooseListener.chooseAnnex(imgList.get(position).url);
            }
        });

        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url",imgList.get(position).url);
                // Removing by position and then calling nexviewHeightChange refreshes the adapter
                // and resizes the grid to the shorter list.
                imgList.remove(position);
                nexviewHeightChange();
            }
        });

    }

    /**
     * Prepares the read-only grid over the still-empty list with the same click handlers as
     * setSHowImgList, then hides it until data arrives.
     */
    private void setEmptyAennexList(){
        annexView = rootView.findViewById(R.id.approvel_annex_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        annexView.setLayoutManager(new GridLayoutManager(context, rowItemSum));
        Log.d("setEmptyAennexList",imgList.toString());
        annexViewmyAdapter = new AennexListAdapter(context, imgList, "3", 3);
        annexView.setAdapter(annexViewmyAdapter);
        annexView.getRecycledViewPool()
                .setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                chooseListener.chooseAnnex(imgList.get(position).url);
            }
        });

        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int position) {
                Log.d("btclick_url",imgList.get(position).url);
                imgList.remove(position);
                nexviewHeightChange();
            }
        });

        annexView.setVisibility(GONE);

    }

    /**
     * The conversion of the items into maps is done by MyXHViewHelper.getFileBean; in editable
     * mode the list passed in still holds the placeholder.
     */
    public List<HashMap> getImgList(){

        return MyXHViewHelper.getFileBean(imgList);
    }

    /**
     * The placeholder is added first and stays last, because uploadImg always inserts at size - 1.
     * For example, [a, b, 添加] becomes [a, b, new, 添加].
     */
    private void setAennexList(){
        ImgActionBean addImgActionBean = new ImgActionBean();
        addImgActionBean.name = "添加";
        addImgActionBean.url = "";
        imgList.add(addImgActionBean);
        annexView = rootView.findViewById(R.id.approvel_annex_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        annexView.setLayoutManager(new GridLayoutManager(context, rowItemSum));
        Log.d("setAennexList",imgList.toString());
        annexViewmyAdapter = new AennexListAdapter(context, imgList, "3", 3);
        annexView.setAdapter(annexViewmyAdapter);
        annexView.getRecycledViewPool()
                .setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // 最后一项是“添加”按钮
                if (position == imgList.size() - 1){
                    showAlertDialog();
                }else {
                    Log.d("imgList_url", imgList.get(position).url);
                }
            }
        });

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
     * Height is the value from getRowWithNub for the item count with 3 columns, times 110dp in
     * pixels; the 3 is fixed here and does not follow rowItemSum. The new height is written
     * straight into the RecyclerView's existing LayoutParams.
     */
    private void nexviewHeightChange(){
        int rowWithNub = MyXHViewHelper.getRowWithNub(imgList.size(), 3);
        int itemNewHeight =  rowWithNub * MyXHViewHelper.dpToPx(context, 110);
        annexViewmyAdapter.notifyDataSetChanged();
        annexView.getLayoutParams().height = itemNewHeight;

    }

    public void uploadImg(String imgPath) {

        // The loading popup stays up until one of the two callbacks dismisses it.
        MyXHViewHelper.showLoadingView(loadView);
        MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");

        File flie = new File(imgPath); //imgPath 是文件路径

        OkHttpClient client = new OkHttpClient();

        // The file is sent as the "file" form part with an image/jpeg type, whatever its actual
        // format.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", flie.getName(), RequestBody.create(MEDIA_TYPE_JPG, flie))
                .build();

        Request request = new Request.Builder()
                .url(uploadUrl)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body)
                .build();

        // enqueue runs the callbacks on an OkHttp background thread, so the toast and every list
        // change are posted to the main looper.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                MyXHViewHelper.dismissPopupView(loadView);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() consumes the body, so the JSON is read once and reused for both
                    // logging and parsing.
                    String jsonstr = response.body().string();

                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);

                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean uploadBean = gson.fromJson(jsonstr, UploadImgBean.class);

                    // If the HTTP status or the parsed success flag is false, nothing is added;
                    // the popup is still dismissed below.
                    if (uploadBean.isSuccess()) {
                        ImgActionBean imgActionBean = new ImgActionBean();
                        // url is the full address used for display, while serverPathString keeps
                        // the raw server path returned by the upload.
                        imgActionBean.url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + uploadBean.getResult().getFilePath();
                        imgActionBean.name = " ";
                        imgActionBean.serverPathString = uploadBean.getResult().getFilePath();

                        //回主线程更新UI
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Inserting at size - 1 keeps the placeholder as the last item.
                                imgList.add(imgList.size() - 1, imgActionBean);
                                nexviewHeightChange();

                            }
                        });
                    }
                }
                // Closing the response releases the connection in every path, including
                // unsuccessful status codes.
                response.close();
                MyXHViewHelper.dismissPopupView(loadView);

            }
        });
    }


    private void showAlertDialog() {
        // The array order matters: index 0 selects the camera branch, and every other index falls
        // to the album branch.
        final String[] elements = {"拍照", "相册"};
        //第一步，创建一个alterdialog的建造者
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        //设置一个软件的一个标题。
        builder.setTitle("请选择图片上传的方式");
        //添加一个选项列表
        builder.setItems(elements, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 拍照
                        Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
                        //存放照片的文件夹
                        File photoFile = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                        if (!photoFile.exists()) {
                            //创建文件夹
                            photoFile.mkdirs();
                        }
                        File photo = new File(photoFile, "my_upload_img.jpeg");
                        mTempPhotoPath = photo.getAbsolutePath();
                        // The listener receives the output path before the camera starts, so the
                        // host knows which file to upload once the result returns.
                        chooseListener.chooseAnnex(mTempPhotoPath);
                        // The authority is the package name plus ".fileprovider" and has to match
                        // a FileProvider declared for the app; otherwise getUriForFile throws.
                        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photo));

                        // The result goes to the activity returned by getLastActivity, not to this
                        // view.
                        ActivityManager.getInstance().getLastActivity().startActivityForResult(intent_photo, PICK);

                        break;

                    default:  // 相册
                        Intent intent_album = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        //打开相册。跳转到一个相册界面
                        ActivityManager.getInstance().getLastActivity().startActivityForResult(intent_album, IMAGE_RESULT_CODE);
                        // The listener gets an empty string here, since the picked image is only
                        // known from the activity result.
                        chooseListener.chooseAnnex("");
                        break;

                }
            }
        });
        //添加了可被点击的内容后，再show出来就ok了。builder也就没有用了。
        builder.show();
    }


    public void setChooseListener(ChooseAnnexListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * The single callback gets a URL when an item is tapped, the camera output path, or an empty
     * string for the album.
     */
    public interface ChooseAnnexListener{
        void chooseAnnex(String imgPath);
    }
}
