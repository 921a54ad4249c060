/*
 * Shows one repair order's details and lets maintenance staff act on it. The list record arrives
 * as JSON in the intent, and its serial number is used to fetch the full detail into detailBean.
 * Every view setter reads detailBean, so they run only after that fetch succeeds, on the main
 * looper. Starting work, adding, editing or deleting materials each end by fetching the detail
 * again, which rebuilds the screen. Photos go from the camera or gallery through an OSS token to
 * imgList and uploadFileList, and completing the repair posts uploadFileList with the entered fee
 * and remark.
 */
package com.selnono.yunnanproperty2019.Repair;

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
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.selnono.yunnanproperty2019.myBean.OssTokenBean;
import com.selnono.yunnanproperty2019.myBean.RepariDetailBean;
import com.selnono.yunnanproperty2019.myBean.RepariListBean;
import com.selnono.yunnanproperty2019.view_help.JsonMapHelper;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.EWCodeView;
import com.selnono.yunnanproperty2019.xh_helper.OSS.OSSUpdHelper;
import com.selnono.yunnanproperty2019.xh_helper.RepariGoodsPopView;
import com.selnono.yunnanproperty2019.xh_helper.Xh_NetWorkCallBackListener;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.willy.ratingbar.ScaleRatingBar;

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

/**
 * The layout comes from initLayout; onCreate triggers the first detail fetch, and nearly every
 * other method depends on detailBean being set by that fetch.
 */
public class RepairDetailActivity extends BaseActivity {

    /**
     * Replaced on every successful detail fetch; click handlers read this field when they fire, so
     * they act on the latest refreshed order rather than the one present when they were attached.
     */
    private RepariDetailBean.ResultBean detailBean;
    /**
     * Parsed once from the intent extras; its serial number is what identifies the order to the
     * server.
     */
    private RepariListBean.ResultBean.RecordsBean infoBean;
    private ListView serverlistView;
    /**
     * Loading popup shown around the multipart upload in uploadImg and dismissed on both its
     * failure and response paths.
     */
    private BasePopupView loadView;
    /**
     * Items shown in the attachment grid; while the order status is "2" or "3", its last entry is
     * the add placeholder, and uploads are inserted just before it so it stays last.
     */
    private ArrayList<ImgActionBean> imgList;
    /**
     * File records that completeRepariAction sends as fileList; each successful upload appends
     * one, and the grid's remove button removes by the same index as imgList.
     */
    private ArrayList<MinioFileBean> uploadFileList ;
    private RecyclerView remarkFileListView;
    private AennexListAdapter remarkFileListViewmyAdapter;

    private String hourFeeIncome = "";
    private String remark = "";
    private String totalChargesIncome = "";

    @Override
    protected int initLayout() {
        return R.layout.activity_repair_detail;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any request so uploadImg can show it; it is attached to the activity
        // ActivityManager reports as last.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        // Both lists are created here, before getDetailInfo, because setAennexList and the upload
        // callbacks read and add to them.
        uploadFileList = new ArrayList<>();
        imgList = new ArrayList<>();

        // The intent must carry extras holding a "bean" CharSequence; a null bundle or missing key
        // makes the next lines throw.
        Bundle bundle = this.getIntent().getExtras();
        CharSequence beanJson = bundle.getCharSequence("bean");
        TitleBar titleBar = this.findViewById(R.id.xh_actionbar);
        // Only the left title button does anything: it closes this screen without setting a
        // result.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                RepairDetailActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        Gson gson = new Gson();


        // The record JSON is turned back into the list bean; only its serial number is used below
        // to ask for the full detail.
        infoBean = gson.fromJson(beanJson.toString(), RepariListBean.ResultBean.RecordsBean.class);

        Log.d("RepariListBean",infoBean.getCreateTime());

        String url = infoBean.getSerialNumber();
        getDetailInfo(url);
    }

    /**
     * GET the order detail by serial number; used for the first load and again as the refresh
     * after start, material changes and deletions.
     */
    private void getDetailInfo(String url) {
        String requestUrl = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/getRepairInfo?serialNumber="+url;
        YcRetrofitUtils.get(requestUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object requestTag, String Ptag) {
                String returnTableString = requestTag.toString();
                Log.d("Get_repari_order_detail",returnTableString);
                Gson gson = new Gson();
                // The envelope is parsed first to check success and message, and only on success
                // is the same string parsed again into the full detail type.
                BaseNetWorkBean backResultBean = gson.fromJson(returnTableString,BaseNetWorkBean.class);
                if (backResultBean.isSuccess()) {
                    RepariDetailBean returnBean = gson.fromJson(returnTableString,RepariDetailBean.class);
                    detailBean = returnBean.getResult();

                    // View updates are posted to the main looper so they run on the UI thread
                    // whichever thread delivers this callback.
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setViewInfo();

                            // The service list is built only when the list exists and is
                            // non-empty; the materials list below has no such guard and needs a
                            // non-null list.
                            if (detailBean.getBuyServeVos() != null) {
                                if ( detailBean.getBuyServeVos().size() != 0 ) {
                                    setServerlistView();
                                }
                            }


                            setGoodsList();
                            setAennexList(); //动态布局

                            // Status "9" shows the rating block; setProgressView also calls
                            // setCommondView for this status, so the ratings are set twice with
                            // the same values.
                            if (detailBean.getOrderStatus().equals("9")) {
                                setCommondView();
                            }
                        }
                    });

                } else {
                    // A failed lookup shows the server message and closes the screen, since there
                    // is no detail to render.
                    Toast.makeText(getApplication(), backResultBean.getMessage(), Toast.LENGTH_LONG).show();
                    RepairDetailActivity.this.finish();
                }
            }

            // A transport failure leaves the current views as they are and shows nothing.
            @Override
            public void onFailed(String requestTag, String Ptag) {

            }
        });
    }

    /**
     * Fills the rating block from evaluateVO; evaluateVO and all four rating strings must be
     * present, because they are read without null checks.
     */
    private void setCommondView() {
        View commondLyt  = findViewById(R.id.user_commond_lyt);
        ScaleRatingBar star1 = commondLyt.findViewById(R.id.user_commond_star1);

        ScaleRatingBar star2 = commondLyt.findViewById(R.id.user_commond_star2);
        ScaleRatingBar star3 = commondLyt.findViewById(R.id.user_commond_star3);
        ScaleRatingBar star4 = commondLyt.findViewById(R.id.user_commond_star4);
        TextView content = commondLyt.findViewById(R.id.user_commond_content);

        String star11 = detailBean.getEvaluateVO().getResponseSpeed();
        String star21 = detailBean.getEvaluateVO().getServiceStaff();
        String star31 = detailBean.getEvaluateVO().getServiceTechnology();
        String star41 = detailBean.getEvaluateVO().getChargingStandard();
        // Each rating string is parsed as a float, e.g. "4.5" gives 4.5 stars; a null or
        // non-numeric string throws here.
        star1.setRating(Float.parseFloat(star11));
        star2.setRating(Float.parseFloat(star21));
        star3.setRating(Float.parseFloat(star31));
        star4.setRating(Float.parseFloat(star41));
        content.setText(detailBean.getEvaluateVO().getEvaluate());
    }

    /**
     * Maps the order status to the four-stage progress bar: each call passes (done, current) for
     * one stage, and stages not done and not current are drawn grey.
     */
    private void setProgressView() {
        String status = detailBean.getOrderStatus();
        // Status "2": no stage is done or current, so all four stages show grey.
        if (status.equals("2")) {
            setProgerssIng(false,false);
            setProgressOver(false,false);
            setProgressEnd(false,false);
            setProgressComm(false,false);
        } else if (status.equals("3")) {
            setProgerssIng(false,true);
            setProgressOver(false,false);
            setProgressEnd(false,false);
            setProgressComm(false,false);
        } else if (status.equals("5")) {
            setProgerssIng(true,false);
            setProgressOver(true,false);
            setProgressEnd(false,true);
            setProgressComm(false,false);
        } else {
            setProgerssIng(true,false);
            setProgressOver(true,false);
            setProgressEnd(true,false);
            setProgressComm(false,true);
        }

        // The rating block is hidden unless the status is "9"; getDetailInfo's own "9" check does
        // not hide it, so this branch does.
        if (status.equals("9")) {
            setCommondView();
        } else {
            findViewById(R.id.user_commond_lyt).setVisibility(View.GONE);
        }
    }

    private void setProgerssStart(boolean state1, boolean state2) {
        ImageView img = findViewById(R.id.repari_progress_start_img);
        TextView text = findViewById(R.id.repari_progress_start_text);
    }

    private void setProgerssIng(boolean state1, boolean state2) {
        setProgressImgAndText(findViewById(R.id.repari_progress_ing_line),findViewById(R.id.repari_progress_ing_img),findViewById(R.id.repari_progress_ing_text),state1,state2);
    }

    private void setProgressOver(boolean state1, boolean state2) {
        setProgressImgAndText(findViewById(R.id.repari_progress_over_line),findViewById(R.id.repari_progress_over_img),findViewById(R.id.repari_progress_over_text),state1,state2);
    }

    private void setProgressEnd(boolean state1, boolean state2) {
        setProgressImgAndText(findViewById(R.id.repari_progress_end_line),findViewById(R.id.repari_progress_end_img),findViewById(R.id.repari_progress_end_text),state1,state2);
    }

    private void setProgressComm(boolean state1, boolean state2) {
        setProgressImgAndText(findViewById(R.id.repari_progress_comm_line),findViewById(R.id.repari_progress_comm_img),findViewById(R.id.repari_progress_comm_text),state1,state2);
    }

    /**
     * isOver wins over isIng: a done stage always gets the completed icon and blue text, a current
     * stage gets the in-progress icon and blue text, and any other stage gets the not-started icon
     * and grey text.
     */
    private void setProgressImgAndText(ImageView line , ImageView img, TextView text, boolean isOver,boolean isIng) {
        if (isOver == true) {
            Glide.with(this).load(R.drawable.repari_line_c_icon).into(line);
            Glide.with(this).load(R.drawable.repari_compelet_icon).into(img);
            text.setTextColor(text.getResources().getColor(R.color.myblue));
        } else {
            if (isIng) {
                Glide.with(this).load(R.drawable.repari_line_ing_icon).into(line);
                Glide.with(this).load(R.drawable.repari_ing_icon).into(img);
                text.setTextColor( text.getResources().getColor(R.color.myblue));
            } else {
                Glide.with(this).load(R.drawable.repari_line_ing_icon).into(line);
                Glide.with(this).load(R.drawable.repari_no_ing_icon).into(img);
                text.setTextColor( text.getResources().getColor(R.color.lightgray));
            }
        }
    }

    /**
     * Fills the header, owner and staff fields, sets the add-material and action button states,
     * and attaches their click handlers; it runs inside the main-thread runnable after each
     * successful fetch.
     */
    private void setViewInfo() {
        //进度
        setProgressView();

        //编号
        //时间

        TextView textView =  findViewById(R.id.repari_nb);
        textView.setText("维修单号:"+detailBean.getSerialNumber());
        textView =  findViewById(R.id.repari_time);
        textView.setText("业主发单时间:"+detailBean.getCreateTime());
        textView =  findViewById(R.id.repari_level);
        textView.setText("紧急程度:"+detailBean.getUrgencyDegree());
        textView =  findViewById(R.id.repari_item_content1);
        textView.setText(detailBean.getRealName());
        textView =  findViewById(R.id.repari_item_content2);
        textView.setText(detailBean.getMobilePhone());

        textView =  findViewById(R.id.repari_item_content3);
        textView.setText((detailBean.getOccurredProblemWhere()));

        textView =  findViewById(R.id.repari_item_content4);
        textView.setText(detailBean.getOccurredProblemWhere());

        textView =  findViewById(R.id.repari_item_content5);
        textView.setText(detailBean.getProblemDescription());
        textView =  findViewById(R.id.repari_item_content6);
        textView.setText(detailBean.getRepairCategory());

        //工作人员信息
        textView = findViewById(R.id.repari_worker_name);
        // Reads the first staff entry; serveStaffVos must hold at least one element or get(0)
        // throws.
        textView.setText(detailBean.getServeStaffVos().get(0).getRealname());

        textView = findViewById(R.id.repari_worker_postion);
        textView.setText(detailBean.getServeStaffVos().get(0).getAcademicTitle());

        textView = findViewById(R.id.repari_worker_nb);
        // Three cases for the employee number: null shows the label with nothing after it, ""
        // shows the label with the "none" text, and any other value is shown as is.
        if (detailBean.getServeStaffVos().get(0).getEmpNo() != null) {
            String empNb = detailBean.getServeStaffVos().get(0).getEmpNo().equals("")
                    ?"暂无"
                    :detailBean.getServeStaffVos().get(0).getEmpNo();
            textView.setText("员工编号："+empNb);
        } else {
            textView.setText("员工编号："+"");
        }

        textView = findViewById(R.id.repair_order_add_good_t);
        // Adding materials is offered for every order status except "2".
        if (!detailBean.getOrderStatus().equals("2")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // Single-click listener guards against repeated taps opening several popups at once.
        textView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addGoods();
            }
        });

        //维修人员文字
        textView = findViewById(R.id.accept_bt_tip);
        // Start time is shown only for maintenance status "2"; otherwise the hint keeps its layout
        // text.
        if (detailBean.getMaintenanceStatus().equals("2")) {
            textView.setText("开始时间:" + detailBean.getStartRepairTime());
        }
        //维修人员按钮
        Button button = findViewById(R.id.accept_bt);
        // Label priority: the finish option, then the start option, then maintenance status "4"
        // for the payment QR; with none of these the whole footer is hidden, so the button cannot
        // be pressed.
        if (detailBean.getOrderHandleOption().isHandleOver()) {
            button.setText("  完成维修  ");
        } else if (detailBean.getOrderHandleOption().isHandleStart()) {
            button.setText("  开始维修  ");
        } else {
            if (detailBean.getMaintenanceStatus().equals("4")) {
                findViewById(R.id.accept_bt_tip).setVisibility(View.GONE);
                button.setText("  生成支付二维码  ");
            } else {
                //不具备操作权限
                findViewById(R.id.accept_foot_lyt).setVisibility(View.GONE);
            }
        }

        // Remark fields depend on maintenanceStatus and are set before the click handler, which
        // reads the same fields when completing.
        setRemarkView();

        // Maintenance status "4" is checked first on click; otherwise the confirm dialog runs
        // start or completion according to the handle options.
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (detailBean.getMaintenanceStatus().equals("4")) {
                    // Dialog item order matters: index 0 requests an Alipay code ("ali") and index
                    // 1 a WeChat code ("wx").
                    String[] items = {"支付宝", "微信"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(RepairDetailActivity.this);
                    builder.setTitle("选择收款二维码平台");

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                getOrderInfo("ali");
                            } else if (which == 1) {
                                getOrderInfo("wx");
                            }
                        }
                    });
                    builder.show();
                } else {
                    // The title stays empty when neither handle option is set.
                    String tip = "";
                    if (detailBean.getOrderHandleOption().isHandleStart()) {
                        tip = "是否开始此次维修？";
                    } else if (detailBean.getOrderHandleOption().isHandleOver()) {
                        tip = "是否完成此次维修？";
                    }
                    // Items are {cancel, confirm}, so only which == 1 acts; cancel just dismisses.
                    String[] items = {"取消", "确认"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(RepairDetailActivity.this);
                    builder.setTitle(tip);

                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 1) {
                                if (detailBean.getOrderHandleOption().isHandleStart()) {
                                    startRepariAction();
                                } else if (detailBean.getOrderHandleOption().isHandleOver()) {
                                    //完成描述
                                    Log.d("sssss","eeeee");
                                    completeRepariAction();
                                }
                            }
                        }
                    });
                    builder.show();
                }


            }
        });
    }

    /**
     * Requests a payment QR for this order from the platform given by platfrom: "wx" picks the
     * WeChat endpoint and any other value the Alipay one.
     */
    private void getOrderInfo(String platfrom) {

        HashMap map = new HashMap<String,String>();
        // The order serial number is used as the trade number and the material total as the amount
        // to collect.
        map.put("outTradeNo",detailBean.getSerialNumber());
        map.put("projectId",detailBean.getProjectId());
        map.put("subject","维修支付");
        map.put("totalFee",detailBean.getMaterialTotalAmount());

        String url = "http://203.0.113.10:9898/jeecg-boot/" +
                (platfrom.equals("wx") ?"wxPay/scanCode":"aliPay/scanCode");


        // The untyped map is serialized with org.json and posted as an application/json body.
        String jsonstr = new JSONObject(map).toString();
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json"),jsonstr);

        YcRetrofitUtils.postJson(url, formBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object requestTag, String Ptag) {
                String returnstr = requestTag.toString();
                Log.d("get_pay_code",returnstr);
                HashMap<String,Object> resultMap = JsonMapHelper.parseJSONString(returnstr);
                // The response must contain a boolean "success"; on success, "result" must be a
                // map holding a "qr_code" string, as these casts assume.
                boolean success = (boolean) resultMap.get("success");
                if (success) {
                    HashMap dicMap = (HashMap) resultMap.get("result");
                    String code = (String) dicMap.get("qr_code");
                    Log.d("get_pay_code",code);
                    showEWCode(code);
                } else {
                    Toast.makeText(getApplication(), (String) resultMap.get("message"), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String requestTag, String Ptag) {

            }
        });
    }

    /**
     * Opens the QR popup for the code text returned by getOrderInfo; the click listener does
     * nothing.
     */
    private void showEWCode(String url) {
        EWCodeView.EWCodeViewOnClcokListener eWCodeViewOnClcokListener = new EWCodeView.EWCodeViewOnClcokListener() {
            @Override
            public void clockAt() {

            }
        };
        EWCodeView ewCodeView = new EWCodeView(this,url);
        ewCodeView.setOnClockListener(eWCodeViewOnClcokListener);
        // Anchored at goodslistView, which setGoodsList assigns in the same refresh that attaches
        // the button handler, so it is set before any tap.
        new XPopup.Builder(this.getApplication()).atView(goodslistView).asCustom(ewCodeView).show();
    }

    private void setAcceptAction(String type) {
        if (!detailBean.getOrderHandleOption().isHandleStart()) {
            detailBean.getOrderHandleOption().isHandleOver();
        }
    }

    /**
     * Materials list; also the anchor view for the QR and material popups.
     */
    private ListView goodslistView;
    /**
     * Checks that the labor fee and remark fields are not empty, then posts the bill with the
     * uploaded files and closes with result code 1 when the server accepts it.
     */
    private void completeRepariAction() {

        EditText feeET = findViewById(R.id.repari_person_fee_et);
        EditText remarkET = findViewById(R.id.repari_remark);

        // Empty-field checks stop before any request and tell the user which field is missing.
        if (feeET.getText().toString().equals("")) {
            Toast.makeText(getApplication(), "请输入人工费用!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (remarkET.getText().toString().equals("")) {
            Toast.makeText(getApplication(), "请输入维修备注!", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/generateBill";

        HashMap map = new HashMap<String,Object>();
        List list = new ArrayList<HashMap<String,String>>();
        // Each uploaded record becomes one map using the snake_case keys of the file bean; with no
        // uploads an empty fileList is still sent.
        if (uploadFileList != null) {
            if (uploadFileList.size() > 0) {
                for (int i = 0; i < uploadFileList.size(); i++) {
                    MinioFileBean bean = uploadFileList.get(i);
                    HashMap map1 = new HashMap<String,String>();
                    map1.put("absolute_path",bean.getAbsolute_path());
                    map1.put("bucket_name",bean.getBucket_name());
                    map1.put("file_size",bean.getFile_size());
                    map1.put("original_name",bean.getOriginal_name());
                    map1.put("relative_path",bean.getRelative_path());
                    list.add(map1);
                }
            }
        }

        // Besides fileList, the body carries the fee and remark typed on this screen, the serial
        // number, and an empty totalChargesIncome.
        map.put("fileList",list);
        map.put("hourFeeIncome",feeET.getText().toString());
        map.put("remark",remarkET.getText().toString());
        map.put("serialNumber",detailBean.getSerialNumber());
        map.put("totalChargesIncome","");

        String jsonstr = new JSONObject(map).toString();
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json"),jsonstr);

        Log.d("Complete__jsonstr",jsonstr);

        YcRetrofitUtils.postJson(url, formBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object requestTag, String Ptag) {
                String returnstr = requestTag.toString();
                Log.d("Complete_Task_url",returnstr);
                Gson gson = new Gson();
                BaseNetWorkBean returnBean = gson.fromJson(returnstr, BaseNetWorkBean.class);
                if (returnBean.isSuccess()) {
                    Intent intent = new Intent();
                    // Result code 1 with an empty intent tells the opening screen the bill was
                    // generated; on failure the screen stays open with the server message.
                    RepairDetailActivity.this.setResult(1,intent);
                    RepairDetailActivity.this.finish();
                } else {
                    Toast.makeText(getApplication(), returnBean.getMessage(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(String requestTag, String Ptag) {

            }
        });
    }

    /**
     * Shows the fee and remark section according to maintenanceStatus: hidden for "0" or "1",
     * editable for "2", and read-only with stored values and total for any other value.
     */
    private void setRemarkView() {
        EditText feeET = findViewById(R.id.repari_person_fee_et);
        EditText remarkET = findViewById(R.id.repari_remark);
        if (detailBean.getMaintenanceStatus().equals("0") || detailBean.getMaintenanceStatus().equals("1")) {
            findViewById(R.id.reparid_remark_lyt).setVisibility(View.GONE);
        } else {
            findViewById(R.id.reparid_remark_lyt).setVisibility(View.VISIBLE);
            // For a status past "2", orderCompletionInfo must be present; the fields are disabled
            // and filled from it, and the total is shown, e.g. "总计:120元" for a total of 120.
            if (!detailBean.getMaintenanceStatus().equals("2")) {
                feeET.setEnabled(false);
                remarkET.setEnabled(false);
                feeET.setText(detailBean.getOrderCompletionInfo().getHourFeeIncome());
                remarkET.setText(detailBean.getOrderCompletionInfo().getCompletionRemark());

                TextView textView =  findViewById(R.id.repari_remark_total_t);
                textView.setVisibility(View.VISIBLE);
                textView.setText("总计:"+detailBean.getOrderCompletionInfo().getTotalChargesIncome()+"元");
            }
        }
    }

    /**
     * Sends the start request by GET with the serial number, then refetches the detail so the
     * progress and button reflect the new state.
     */
    private void startRepariAction() {
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/handleStartOrder?serialNumber="+detailBean.getSerialNumber();
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object requestTag, String Ptag) {
                String returnstr = requestTag.toString();
                Log.d("Start_repari_action",url);

                Gson gson = new Gson();
                BaseNetWorkBean returnBean = gson.fromJson(returnstr, BaseNetWorkBean.class);
                // The server message is shown whether the start succeeded or not; only success
                // triggers the refresh.
                Toast.makeText(getApplication(), returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (returnBean.isSuccess()) {
                    getDetailInfo(detailBean.getSerialNumber());
                }
            }

            @Override
            public void onFailed(String requestTag, String Ptag) {

            }
        });
    }

    /**
     * Rebuilds the materials list from detailBean; getCount reads the list directly, so
     * repairMaterialsVos must not be null.
     */
    private void setGoodsList() {
        goodslistView = findViewById(R.id.repair_order_goods_list);
        final BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return detailBean.getRepairMaterialsVos().size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                RepariDetailBean.ResultBean.RepairMaterialsVosBean infoBean = detailBean.getRepairMaterialsVos().get(i);
                // A new row is inflated for every position and convertView is ignored, so rows are
                // never recycled.
                View contentView = getLayoutInflater().inflate(R.layout.repari_add_goods_item, null);
                ImageView imageView =contentView.findViewById(R.id.repari_add_goods_item_img);
                TextView name = contentView.findViewById(R.id.repari_add_goods_item_name);
                TextView detail = contentView.findViewById(R.id.repari_add_goods_item_content);
                TextView sum = contentView.findViewById(R.id.repari_add_goods_item_sum);

                name.setText(infoBean.getMaterialName());
                detail.setText("单价:"+infoBean.getPrice()+"      数量:"+infoBean.getNumber());
                sum.setText("总计:"+infoBean.getTotalAmount()+"元");

                TextView editT = contentView.findViewById(R.id.repari_add_goods_item_edit);
                // Edit and delete capture the row position i and act on the element at that index
                // in the current detailBean.
                editT.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        editGoods(i);
                    }
                });
                TextView deleteT = contentView.findViewById(R.id.repari_add_goods_item_delete);
                deleteT.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        deleteGoods(i);
                    }
                });
                // Edit and delete are offered only while maintenanceStatus is "2".
                if (!detailBean.getMaintenanceStatus().equals("2")) {
                    editT.setVisibility(View.GONE);
                    deleteT.setVisibility(View.GONE);
                }
                return  contentView;
            }
        };
        goodslistView.setAdapter(baseAdapter);
        // Called after setAdapter so the helper gets the adapter that already holds the rows,
        // along with the row count.
        MyXHViewHelper.setListViewHeightAuto(detailBean.getRepairMaterialsVos().size(), baseAdapter,goodslistView);
    }
    
    /**
     * Opens the material popup with an empty bean, action "add" and index 0; the popup's callback
     * forwards to addGoodsFromServer.
     */
    private void addGoods() {
        RepariGoodsPopView.RepariGoodsPopViewOnClcokListener bottomPopViewOnClcokListener = new RepariGoodsPopView.RepariGoodsPopViewOnClcokListener() {
            @Override
            public void clockAt(RepariDetailBean.ResultBean.RepairMaterialsVosBean bean,String action,int index) {
                //调用网络添加
                Log.d("RepariGoodsPopView",bean+"");
                addGoodsFromServer(bean,action,index);
            }
        };
        RepariGoodsPopView bottomPopupView = new RepariGoodsPopView(this, new RepariDetailBean.ResultBean.RepairMaterialsVosBean(),"add",0);
        bottomPopupView.setOnClockListener(bottomPopViewOnClcokListener);
        new XPopup.Builder(this.getApplication()).atView(goodslistView).asCustom(bottomPopupView).show();
    }

    /**
     * Posts a material; the action picks the endpoint ("add" goes to addMaterial and any other
     * value to edit), and success refetches the detail so the list shows the change.
     */
    private void addGoodsFromServer(RepariDetailBean.ResultBean.RepairMaterialsVosBean bean,String action,int index) {

        //生成map
        HashMap map = new HashMap<String,String>();
        // Values come straight from the bean the popup returns, with the order serial number added
        // so the server knows which order the material belongs to.
        map.put("materialCode",bean.getMaterialCode());
        map.put("materialName",bean.getMaterialName());
        map.put("number",bean.getNumber());
        map.put("price",bean.getPrice());
        map.put("serialNumber",detailBean.getSerialNumber());
        map.put("totalAmount",bean.getTotalAmount());
        map.put("id",bean.getId());
        String url = "http://203.0.113.10:9898/jeecg-boot/" + (action.equals("add") ?"gunsApi/repair/addMaterial":"gunsApi/repair/edit");
        String jsonstr = new JSONObject(map).toString();
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json"),jsonstr);

        YcRetrofitUtils.postJson(url, formBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object requestTag, String Ptag) {
                String returnstr = requestTag.toString();
                Log.d("Complete_Task_url",returnstr);
                Gson gson = new Gson();
                BaseNetWorkBean returnBean = gson.fromJson(returnstr, BaseNetWorkBean.class);
                if (returnBean.isSuccess()) {
                    getDetailInfo(detailBean.getSerialNumber());
                } else {
                    Toast.makeText(getApplication(), returnBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String requestTag, String Ptag) {

            }
        });
    }

    /**
     * Deletes the material at index i by its id through a GET query, then refetches on success;
     * the server message is shown in both cases.
     */
    private void deleteGoods(int i) {
        String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/repair/delete?id="+ detailBean.getRepairMaterialsVos().get(i).getId();
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object requestTag, String Ptag) {
                String returnstr = requestTag.toString();
                Log.d("Start_repari_action",url);

                Gson gson = new Gson();
                BaseNetWorkBean returnBean = gson.fromJson(returnstr, BaseNetWorkBean.class);
                Toast.makeText(getApplication(), returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                if (returnBean.isSuccess()) {
                    getDetailInfo(detailBean.getSerialNumber());
                }
            }

            @Override
            public void onFailed(String requestTag, String Ptag) {

            }
        });
    }

    /**
     * Opens the same popup as addGoods, but with the existing material at index i and action
     * "edit", so its callback reaches the edit endpoint.
     */
    private void editGoods(int i) {
        RepariGoodsPopView.RepariGoodsPopViewOnClcokListener bottomPopViewOnClcokListener = new RepariGoodsPopView.RepariGoodsPopViewOnClcokListener() {
            @Override
            public void clockAt(RepariDetailBean.ResultBean.RepairMaterialsVosBean bean,String action,int index) {
                //调用网络添加
                Log.d("RepariGoodsPopView",bean+"");
                addGoodsFromServer(bean,action,index);
            }
        };

        Log.d("getMaterialName", detailBean.getRepairMaterialsVos().get(i).getMaterialName()+"");
        RepariGoodsPopView bottomPopupView = new RepariGoodsPopView(this, detailBean.getRepairMaterialsVos().get(i),"edit",i);
        bottomPopupView.setOnClockListener(bottomPopViewOnClcokListener);
        new XPopup.Builder(this.getApplication()).atView(goodslistView).asCustom(bottomPopupView).show();
    }

    /**
     * Read-only list of purchased services; it reuses the material row layout, keeps edit and
     * delete hidden, and leaves the total amount empty.
     */
    private void setServerlistView() {
        serverlistView = findViewById(R.id.repair_order_server_list);
        final BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return detailBean.getBuyServeVos().size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                RepariDetailBean.ResultBean.BuyServeVosBean infoBean = detailBean.getBuyServeVos().get(i);
                View contentView = getLayoutInflater().inflate(R.layout.repari_add_goods_item, null);
                ImageView imageView =contentView.findViewById(R.id.repari_add_goods_item_img);
                TextView name = contentView.findViewById(R.id.repari_add_goods_item_name);
                TextView detail = contentView.findViewById(R.id.repari_add_goods_item_content);
                TextView sum = contentView.findViewById(R.id.repari_add_goods_item_sum);

                name.setText(infoBean.getServeItem());
                detail.setText("单价:"+infoBean.getTransactionPrice()+"      数量:"+infoBean.getNumber());
                sum.setText("总计:"+""+"元");

                TextView editT = contentView.findViewById(R.id.repari_add_goods_item_edit);
                editT.setVisibility(View.GONE);
                TextView deleteT = contentView.findViewById(R.id.repari_add_goods_item_delete);
                deleteT.setVisibility(View.GONE);
                return  contentView;
            }
        };
        serverlistView.setAdapter(baseAdapter);
        MyXHViewHelper.setListViewHeightAuto(detailBean.getBuyServeVos().size(), baseAdapter,serverlistView);
    }

    /**
     * Fills the attachment grid: for order status "2" or "3" it ensures the add placeholder
     * exists; otherwise it appends the stored completion files, using bucket name as the label and
     * absolute path as the URL.
     */
    private void setAennexList() {

        if (detailBean.getOrderStatus().equals("2") || detailBean.getOrderStatus().equals("3")) {
            // The placeholder is added only when imgList is empty, so later refreshes do not add a
            // second one.
            if (imgList.size() == 0) {
                ImgActionBean imgActionBean = new ImgActionBean();
                imgActionBean.name = "添加";
                imgActionBean.url = "";
                imgList.add(imgActionBean);
            }


        } else {
            // For these statuses, orderCompletionInfo and its file list must be present.
            for (int i = 0; i < detailBean.getOrderCompletionInfo().getFileDtos().size(); i++) {
                RepariDetailBean.ResultBean.OrderCompletionInfoBean.FileDtosBean fileDtosBean = detailBean.getOrderCompletionInfo().getFileDtos().get(i);
                ImgActionBean mediaInfo = new ImgActionBean();
                mediaInfo.name = fileDtosBean.getBucket_name();
                mediaInfo.url = fileDtosBean.getAbsolute_path();
                imgList.add(mediaInfo);
            }
        }

        remarkFileListView = this.findViewById(R.id.repari_remark_annex_list);

        // The grid is hidden only for maintenance status "1".
        if (detailBean.getMaintenanceStatus().equals("1")) {
            remarkFileListView.setVisibility(View.GONE);
        } else {
            remarkFileListView.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getApplicationContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);//设置列表为垂直布局，这是默认值
        // Three-column grid, matching the three per row that nexviewHeightChange uses for its row
        // count.
        remarkFileListView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));

        remarkFileListViewmyAdapter = new AennexListAdapter(this.getApplicationContext(), imgList, "show", 3);

        remarkFileListView.setAdapter(remarkFileListViewmyAdapter);
        // A pool size of 0 for view type 0 keeps scrapped item views from being reused.
        remarkFileListView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        remarkFileListViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int i) {
                // In status "2" or "3", a tap on the last item is a tap on the placeholder and
                // opens the camera or gallery choice; other taps only log the URL.
                if (i == imgList.size()-1
                        && (detailBean.getOrderStatus().equals("2") || detailBean.getOrderStatus().equals("3"))) {
                    showAlertDialog();
                } else {
                    Log.d("imgList_url",imgList.get(i).url);
                }
            }
        });

        remarkFileListViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int i) {
                Log.d("btclick_url",imgList.get(i).url);
                // Removes the same index from both lists and then resizes the grid.
                imgList.remove(i);
                uploadFileList.remove(i);
                nexviewHeightChange();
            }
        });

    }

    /**
     * Refreshes the grid and sets its height to 110 dp per row: if the helper counts 2 rows for 4
     * items with 3 per row, the height is 220 dp converted to pixels.
     */
    private void nexviewHeightChange() {
        int height1 = MyXHViewHelper.dpToPx(getApplication(),110) * MyXHViewHelper.getRowWithNub(imgList.size(), 3);
        remarkFileListViewmyAdapter.notifyDataSetChanged();
        remarkFileListView.getLayoutParams().height = height1;

    }

    /**
     * Multipart upload endpoint for uploadImg; methods with their own local url variable use that
     * one instead.
     */
    private String url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/minioUpload";

    /**
     * Uploads one file as multipart form data with the app's bearer token; on success it adds the
     * result to both lists, and the loading popup is dismissed on every path.
     */
    private void uploadImg(String path) {
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(path);
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // The token is read from MyApplication at request time, so the upload uses whatever token
        // is stored then.
        Request request = new Request.Builder().url(url)
                .addHeader("Authorization","Bearer "+ MyApplication.myToken)
                .addHeader("Content-Type","multipart/form-data")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure","<<<<e="+e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once, so its string is kept in jsonstr and parsed
                    // from there.
                    String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr","<<<<d="+jsonstr);
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr",response.body().toString());
                    MinioUploadBean recievedMessage = gson.fromJson(jsonstr, MinioUploadBean.class);
                    if (recievedMessage.isSuccess()) {
                        ImgActionBean bean = new ImgActionBean();
                        bean.url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/"+recievedMessage.getResult().getRelative_path();
                        bean.name = " ";
                        bean.serverPathString = recievedMessage.getResult().getRelative_path();
                        // Inserting at size - 1 keeps the placeholder last; e.g. with [photo, add]
                        // the new item lands at index 1, giving [photo, new, add].
                        imgList.add(imgList.size()-1,bean);
                        uploadFileList.add(recievedMessage.getResult());
                        // OkHttp delivers enqueue callbacks on a background thread, so the grid
                        // refresh is posted to the main looper.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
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
     * These fields let onActivityResult find the camera file, which is named here before the
     * camera app starts.
     */
    private Intent intent;
    private Uri imageUri;
    private String mTempPhotoPath;

    /**
     * Request code for the gallery pick.
     */
    private final int IMAGE_RESULT_CODE = 2;

    /**
     * Request code for the camera capture.
     */
    private final int PICK = 1;
    /**
     * Lets the user pick camera or gallery for a new attachment; both routes return through
     * onActivityResult.
     */
    private void showAlertDialog() {
        String[] items = {"拍照", "相册"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("请选择图片上传的方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动相机程序
                    // The camera writes to a fixed file, photoTest/my_upload_img.jpeg in external
                    // storage, so each new photo overwrites the previous one.
                    File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    File file = new File(directory, "my_upload_img.jpeg");
                    mTempPhotoPath = file.getAbsolutePath();
                    // The file is shared with the camera app through a content URI from the
                    // FileProvider whose authority is the package name plus ".fileprovider".
                    imageUri = FileProvider.getUriForFile(getApplication(),
                            getPackageName() + ".fileprovider", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // With EXTRA_OUTPUT set, the photo goes to imageUri, so onActivityResult uses
                    // mTempPhotoPath instead of the returned intent.
                    startActivityForResult(intent, PICK);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }

            }
        });
        builder.show();
    }

    /**
     * Uploads the file through OSSUpdHelper into the "repaire" folder; the URL it returns becomes
     * both the grid item and the file record.
     */
    private void updateImg(OssTokenBean bean,String path) {
        OSSUpdHelper.getInstance(bean);

        OSSUpdHelper ossAction = OSSUpdHelper.getInstance(bean);
        ossAction.updatFile(path, "repaire", new Xh_NetWorkCallBackListener() {
            @Override
            public void resultCallBack(String url) {
                //将url添加到list
                Log.e("Xh_NetWorkener",url);
                ImgActionBean bean = new ImgActionBean();
                bean.url = url;
                bean.name = " ";
                bean.serverPathString = url;
                imgList.add(imgList.size()-1,bean);
                // The file record reuses the returned URL as both absolute and relative path, with
                // fixed size and bucket values, for the fileList sent on completion.
                MinioFileBean fileBean = new MinioFileBean();
                fileBean.setAbsolute_path(url);
                fileBean.setRelative_path(url);
                fileBean.setFile_size("2M");
                fileBean.setBucket_name("yncce-oss");
                uploadFileList.add(fileBean);
                // The grid refresh is posted to the main looper because the helper's callback
                // thread is not known here.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nexviewHeightChange();
                    }
                });
            }
        });
    }

    /**
     * Fetches an upload token, then hands it with the local path to updateImg; a failed fetch does
     * nothing, so no upload starts.
     */
    private void getOssToken(String path) {
        String url = "http://203.0.113.10:9898/jeecg-boot/oss/getOssToken";

        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object requestTag, String Ptag) {
                String returnTableString = requestTag.toString();
                Log.d("Get_oss_token",returnTableString);
                Gson gson = new Gson();
                OssTokenBean bean = gson.fromJson(returnTableString,OssTokenBean.class);
                updateImg(bean,path);
            }

            @Override
            public void onFailed(String requestTag, String Ptag) {

            }
        });
    }

    /**
     * Each image source ends in getOssToken with a local file path; a cancelled or failed pick or
     * capture is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    Uri originalUri = data.getData();
                    // Gallery results come back as a content URI, which the helper turns into a
                    // file path for the uploader.
                    String path = MyXHViewHelper.getRealPathFromUri(this, originalUri);
                    getOssToken(path);
                }
                break;
            case PICK:
                if (resultCode == RESULT_OK) {
                    // Camera results use the path recorded before the capture, because the
                    // returned intent carries no data when EXTRA_OUTPUT is set.
                    getOssToken(mTempPhotoPath);
                }
                break;
        }
    }
}
