/*
 * Shows one approval request in detail and lets the viewer act on it. onCreate reads the apply and
 * task ids from the launching intent and calls getDetailInfo. Its response replaces datebean and
 * then fills, in a fixed order, the header fields for the item code, the reimbursement, bill and
 * trip lists, the approval timeline and finally the footer of action buttons. The footer posts
 * approve, deny, read, withdraw-deny, reminder or rescind requests and finishes the activity on
 * success; the approve, withdraw-deny and seal-log paths also broadcast a list refresh. Images or
 * files picked by camera, gallery or file chooser are uploaded with OkHttp and either added to the
 * footer grid or handed to mUpdateListener, as isPopViewSelect decides.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.PersonnelInfoActivity;
import com.selnono.yunnanproperty2019.aboutPersonnelInfo.UploadImgBean;
import com.selnono.yunnanproperty2019.about_borrow.AprovelBorrowRepayView;
import com.selnono.yunnanproperty2019.contractCenter.ContactApprovelHistoryActivity;
import com.selnono.yunnanproperty2019.contractCenter.InitiateContractActivity;
import com.selnono.yunnanproperty2019.mine_approvel.ReimbBillChangeSaveActivity;
import com.selnono.yunnanproperty2019.myAdapter.AennexListAdapter;
import com.selnono.yunnanproperty2019.myBean.ApprovelDetailBean;
import com.selnono.yunnanproperty2019.myBean.ApprovelDetailRemarkBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.BorrowRepayBean;
import com.selnono.yunnanproperty2019.myBean.ContractAddBean;
import com.selnono.yunnanproperty2019.myBean.FileListBean;
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;
import com.selnono.yunnanproperty2019.myBean.LeaveUsedBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.myBean.NameIDBean;
import com.selnono.yunnanproperty2019.myBean.PersonScanBean;
import com.selnono.yunnanproperty2019.myBean.TreeNoLeavebean;
import com.selnono.yunnanproperty2019.schedule.SelectFromAllDepartActivity;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.ContractCommondPopView;
import com.selnono.yunnanproperty2019.xh_helper.MyScanCallBack;
import com.selnono.yunnanproperty2019.xh_helper.QECodeXHUnit;
import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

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
 * Activity for one approval record. It implements MyScanCallBack so that a scanned QR result
 * reaches sacnNotice, and AprovelBorrowRepayView.ChooseAnnexListener so that taps on repayment
 * attachments in the borrow view open through showOrDownFile.
 */
public class ApprovelCenterDetailActivity extends BaseActivity implements MyScanCallBack, AprovelBorrowRepayView.ChooseAnnexListener {
    /**
     * Result part of the detail response. onCreate first holds an empty ResultBean here, and
     * getDetailInfo replaces it when the request succeeds. Every set* method and click handler
     * reads this field, so the view-building methods are meant to run only after that replacement.
     */
    private ApprovelDetailBean.ResultBean datebean;
    /**
     * Required extra from the launching intent, sent as applyId to the detail request.
     */
    private String applyId;
    /**
     * Optional extra, kept as an empty string when the intent has none. It is sent to the detail,
     * completeTask and backCheckPass requests.
     */
    private String taskId;
    /**
     * Approval nodes of the current record, assigned in setArprovelListivew. setMyFootView and
     * setFootAennexList compare the logged-in user with the last element, so they must run after
     * that assignment.
     */
    private List<ApprovelDetailBean.ResultBean.NodeListBean> nodeListBeans;
    /**
     * Expense entries of the reimbursement, read by the adapter built in
     * setMyReimbursementListView; replaced by an empty list when the response has none.
     */
    private List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean.DingErBillListBean> detailLogBean;
    private BasePopupView loadView;
    private AennexListAdapter annexViewmyAdapter;
    /**
     * Last camera or gallery intent built by the two picker dialogs, kept as a field and reused on
     * each choice.
     */
    private Intent intent;
    private Uri imageUri;
    /**
     * Display width in pixels, read once in onCreate and used by setReimbursementimgListView to
     * size the five-column attachment grids.
     */
    int windowsWidth = 0;
    /**
     * Absolute path of the camera output file, stored before the camera starts so onActivityResult
     * can upload the same file under request code PICK.
     */
    private String mTempPhotoPath;
    /**
     * Request code for a gallery pick; onActivityResult turns the returned URI into a file path
     * before uploading.
     */
    private final int IMAGE_RESULT_CODE = 2;
    /**
     * Request code for a camera capture; onActivityResult uploads the file at mTempPhotoPath.
     */
    private final int PICK = 1;
    /**
     * Footer attachment list. setFootAennexList seeds it with one "添加" tile whose url is empty,
     * and uploads are inserted just before that tile, so the tile stays last and a tap on the last
     * index opens the picker.
     */
    private ArrayList<ImgActionBean> annexImgList;
    private RecyclerView footAnnexView;
    /**
     * "yes" when the viewer is an approver of this record; setMyFootView then keeps the opinion
     * box and attachments and hides the resubmit and rescind buttons.
     */
    private String isApproveler;
    /**
     * "yes" when the viewer still has to act; any other value lets setFootAennexList hide the
     * footer unless the viewer may withdraw a denial.
     */
    private String isNeedApprovel;
    private AprovelBorrowRepayView aprovelBorrowRepayView;
    /**
     * Person picked in SelectFromAllDepartActivity, parsed under request code 102; only the first
     * element of its result list is read for delegation.
     */
    private TreeNoLeavebean depOrEmpBean;
    /**
     * Multipart endpoint used by uploadImg; the response gives a server-relative filePath.
     */
    private String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/upload";
    /**
     * Routes the next upload. showPopViewAlertDialog sets it to true so the uploaded file goes to
     * mUpdateListener, and uploadImg sets it back to false after posting there; when false,
     * uploads go into the footer grid.
     */
    private boolean isPopViewSelect = false;
    /**
     * Receiver for uploads started from the contract command popup; set through setOnClockListener
     * and called on the main thread from uploadImg.
     */
    public ApprovelDetailUpdatePopViewClcokListener mUpdateListener;
    /**
     * Seal apply status ("pass", "taken", "over" or other) copied in setMyFootView. addSealLog and
     * returnTaskToSomePerson derive the operator type from it, and it stays "" when the seal
     * branch there does not run.
     */
    private String sealApplyStatus = "";
    /**
     * List of trip records shown for reimbursements, filled by setRetravelView.
     */
    private ListView retravelListview;

    @Override
    protected int initLayout() {
        // Layout passed to BaseActivity, which inflates it before onCreate looks up views by id.
        return R.layout.activity_approvel_center_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate has to run first so the layout from initLayout exists for the
        // findViewById calls below.
        super.onCreate(savedInstanceState);
        // Pixel width from the deprecated Display.getWidth; kept for the grid height calculation
        // in setReimbursementimgListView.
        windowsWidth = getWindowManager().getDefaultDisplay().getWidth();
        Bundle bundle = getIntent().getExtras();
        // Bundle.getCharSequence returns null when a key is missing, so applyId, isApproveler and
        // isNeedApprovel must be present in the launching intent, while taskId is checked first
        // and may be left out.
        applyId = bundle.getCharSequence("applyId").toString();

        if (bundle.getCharSequence("taskId") != null) {
            taskId = bundle.getCharSequence("taskId").toString();
        } else {
            taskId = "";
        }
        isApproveler = bundle.getCharSequence("isApproveler").toString();
        isNeedApprovel = bundle.getCharSequence("isNeedApprovel").toString();
        // The loading popup is built once against the topmost activity from ActivityManager and
        // then shown and dismissed by uploadImg for each upload.
        loadView = MyXHViewHelper.getPopLoadingView(ActivityManager.getInstance().getLastActivity(), "加载中");
        retravelListview = (ListView) findViewById(R.id.approvel_detail_retravel_list);
        aprovelBorrowRepayView = (AprovelBorrowRepayView) findViewById(R.id.approve_detail_borrow_repay_view);
        // Routes attachment taps in the borrow-repay view to showAnnexImg and chooseAnnex of this
        // activity.
        aprovelBorrowRepayView.setChooseListener(this);
        setActionbarInfo("审批详情");
        // The request is asynchronous: the empty ResultBean assigned next is what datebean holds
        // until the response replaces it, so nothing that reads datebean should run before then.
        getDetailInfo();
        datebean = new ApprovelDetailBean.ResultBean();
        View imgView = findViewById(R.id.reimbursement_img_detail_view);
        Button cancelButon = (Button) imgView.findViewById(R.id.reimbursement_img_detail_cancel_img);
        // Closes the full-screen image overlay opened by showMyImgDialog; OnSingleClickListener
        // comes from BaseActivity.
        cancelButon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                imgView.setVisibility(View.GONE);
            }
        });
        TextView seachTx = (TextView) findViewById(R.id.approvel_detail_search_bt);
        // Opens the applicant's approval history, passing item code, applicant id and name from
        // datebean; a tap before the detail response arrives reads them from the empty placeholder
        // bean.
        seachTx.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(getApplication(), ApprovelPersonHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("itemCode", datebean.getItemCode());
                bundle.putCharSequence("userId", datebean.getEmpId());
                bundle.putCharSequence("userName", datebean.getEmpName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the first page of up to 100 topics for the contract id in datebean; the success
     * callback only logs the JSON, and failures are ignored.
     */
    private void getContractCommond() {
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/conProjectSign/topicList?contractId=" + datebean.getBusinessObj().getBizConApproval().getId() + "&page=1&size=100", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object json, String msg) {
                String jsonstr = json.toString();
                Log.d("Get_vacation_history", jsonstr);
                Gson gson = new Gson();

            }

            @Override
            public void onFailed(String msg, String detail) {

            }
        });
    }

    /**
     * Shows an attachment in the full-screen PhotoView overlay. A path without "http:" is treated
     * as server-relative and prefixed with the server base path before Glide loads it, and Glide
     * shows wy_img_dl if loading fails.
     */
    void showMyImgDialog(String ImgUrl) {
        View imgView = findViewById(R.id.reimbursement_img_detail_view);
        PhotoView imgView_imgView = (PhotoView) findViewById(R.id.reimbursement_img_detail_view_img);
        imgView_imgView.enable();
        if (!ImgUrl.contains("http:")) {
            ImgUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + ImgUrl;
        }

        Glide.with(this).load(ImgUrl).error(R.drawable.wy_img_dl).into(imgView_imgView);
        imgView_imgView.enable();
        Info info = imgView_imgView.getInfo();
        // animaFrom and animaTo are given the view's own Info, and the duration set next is 1 ms,
        // so the zoom animation finishes at once and the overlay appears without a visible
        // transition; scale is capped at 3x.
        imgView_imgView.animaFrom(info);
        imgView_imgView.animaTo(info, new Runnable() {
            @Override
            public void run() {
            }
        });
        imgView_imgView.setAnimaDuring(1);
        imgView_imgView.getAnimaDuring();
        imgView_imgView.setMaxScale(3);
        imgView_imgView.getMaxScale();
        imgView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks whether to view (index 0) or download (index 1) an attachment. Viewing shows the file
     * in the image overlay unless MyXHViewHelper.isNeedToWebView says the type cannot be shown
     * that way, in which case it is downloaded like option 1; relative paths get the server base
     * path.
     */
    void showOrDownFile(String ImgUrl) {
        String[] items = {"查看", "下载"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("请选择以下方式");
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    String fileExtend = MyXHViewHelper.getFileExtend(ImgUrl);
                    boolean isNeed = MyXHViewHelper.isNeedToWebView(ImgUrl);
                    if (isNeed) {
                        MyXHViewHelper.toDownloadFile(ImgUrl.contains("http") ? ImgUrl : "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + ImgUrl);
                    } else {
                        showMyImgDialog(ImgUrl);
                    }

                } else {
                    Toast.makeText(ApprovelCenterDetailActivity.this, "开始下载", Toast.LENGTH_SHORT).show();
                    MyXHViewHelper.toDownloadFile(ImgUrl.contains("http") ? ImgUrl : "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + ImgUrl);
                }
            }
        });
        alertBuilder.show();
    }

    /**
     * Builds the bottom action bar from datebean and the logged-in user. Many visibility rules are
     * applied one after another, so a later rule can undo an earlier one: for "know" tasks the
     * footer is made visible again after the success check hid it, and setFootAennexList, called
     * last, may hide it once more.
     */
    void setMyFootView() {
        View footview = findViewById(R.id.approvel_detail_foot_view);


        Button agreeBt = (Button) footview.findViewById(R.id.approvel_detail_foot_view_agree_bt);
        EditText infoEt = (EditText) footview.findViewById(R.id.approvel_detail_foot_view_et);
        agreeBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The action string sent as taskStatus comes from MyXHViewHelper for the node's
                // optType, with true for the positive button and false for the negative one; the
                // typed opinion goes with it.
                String approvelAction = MyXHViewHelper.getApprovelActionStr(datebean.getOptType(), true);
                approvel_action(approvelAction, infoEt.getText().toString());
            }
        });
        Button denyBt = (Button) footview.findViewById(R.id.approvel_detail_foot_view_deny_bt);
        denyBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                String approvelAction = MyXHViewHelper.getApprovelActionStr(datebean.getOptType(), false);
                approvel_action(approvelAction, infoEt.getText().toString());
            }
        });
        // Button labels follow the task type: "check" shows 通过/驳回, "approvel" keeps the layout
        // labels, and "know" (copy-to reader) keeps only one 已阅 button.
        if (datebean.getOptType().equals("check")) {
            agreeBt.setText("通过");
            denyBt.setText("驳回");
        } else if (datebean.getOptType().equals("approvel")) {

        } else if (datebean.getOptType().equals("know")) {
            agreeBt.setText("已阅");
            denyBt.setVisibility(View.GONE);
        }
        // The logged-in user is read back from the JSON stored under "loginBean" in
        // SharedPreferences; the comparisons below need it to be present and parsed, as
        // getResult().getId() is called directly.
        Gson gson = new Gson();
        SharedPreferences sharedPre = getSharedPreferences("loginBean", MODE_PRIVATE);
        String loginJsonStr = sharedPre.getString("loginBean", null);
        MyLoginInfo myLogIn = gson.fromJson(loginJsonStr, MyLoginInfo.class);
        Button resumitBt = footview.findViewById(R.id.approvel_footview_resubmitBt);
        // Only while the request is "ing" and belongs to the logged-in user is the resubmit button
        // tagged with the reminder label; its click handler below is attached in every case.
        if (datebean.getApprovalState().equals("ing") && myLogIn.getResult().getId().equals(datebean.getEmpId())) {
            resumitBt.setTag("催一下");
        }

        // A finished ("success") request hides the footer, except for "know" tasks, which the
        // later know block turns visible again so the reader can still confirm.
        if (datebean.getApprovalState().equals("success") && !datebean.getOptType().equals("know")) {
            footview.setVisibility(View.GONE);
        }
        // The current approver is taken to be the employee of the last node in the timeline; with
        // an empty node list get(size - 1) would throw, so the detail response is expected to
        // carry at least one node.
        boolean isCurrentApprover = myLogIn.getResult().getId().equals(nodeListBeans.get(nodeListBeans.size() - 1).getEmpId());
        // A denied request whose last node is the logged-in user shows the withdraw-deny action,
        // which turns the denial into a pass through changeDenyAction.
        if (datebean.getApprovalState().equals("deny") && isCurrentApprover) {
            Log.e("isCurrentApprover", isCurrentApprover + isNeedApprovel);
            TextView changeDeny = (TextView) findViewById(R.id.change_deny_bt);
            changeDeny.setVisibility(View.VISIBLE);
            changeDeny.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    changeDenyAction();
                }
            });
        }

        // Sends the reminder for the last node's task; the argument "ing" is passed through to
        // resubmitAction.
        resumitBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                resubmitAction("ing");
            }
        });
        Button rescindedBt = footview.findViewById(R.id.approvel_footview_rescinded_bt);
        rescindedBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Rescinded_my_approvel();
            }
        });
        // Rescinding is offered only while the request is still "new"; otherwise the button is
        // hidden.
        if (!datebean.getApprovalState().equals("new")) {
            rescindedBt.setVisibility(View.GONE);
        }
        if (datebean.getApprovalState().equals("rescinded")) {
            footview.setVisibility(View.GONE);
        }


        Button addImgBt = (Button) footview.findViewById(R.id.approvel_detail_foot_view_addimg_bt);
        addImgBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
        findViewById(R.id.approvel_footview_linelyt);
        RecyclerView footview_recycleview = (RecyclerView) footview.findViewById(R.id.approvel_detail_foot_view_recycleview);
        // Copy-to readers get no opinion box or attachments, and the scroll area gets a 50dp
        // bottom margin so its content is not covered by the footer.
        if (datebean.getOptType().equals("know")) {
            footview_recycleview.setVisibility(View.GONE);
            addImgBt.setVisibility(View.GONE);
            infoEt.setVisibility(View.GONE);
            footview.setVisibility(View.VISIBLE);
            View botView = findViewById(R.id.approvel_detail_svc);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    botView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, MyXHViewHelper.dpToPx(getApplication(), 50));
            botView.requestLayout();
        }

        // Approvers keep opinion and attachments but lose resubmit and rescind; non-approvers lose
        // opinion and attachments, and the scroll area gets the same 50dp bottom margin.
        if (isApproveler.equals("yes")) {
            resumitBt.setVisibility(View.GONE);
            rescindedBt.setVisibility(View.GONE);
        } else {
            footview_recycleview.setVisibility(View.GONE);
            addImgBt.setVisibility(View.GONE);
            infoEt.setVisibility(View.GONE);
            View botView = findViewById(R.id.approvel_detail_svc);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    botView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, MyXHViewHelper.dpToPx(getApplication(), 50));
            botView.requestLayout();
        }

        // Approved seal requests viewed by their applicant switch the footer to the scan and
        // delegate panel; opinion and attachment controls are hidden.
        if (datebean.getItemCode().equals("seal") && datebean.getApprovalState().equals("success") && myLogIn.getResult().getId().equals(datebean.getEmpId())) {
            footview_recycleview.setVisibility(View.GONE);
            addImgBt.setVisibility(View.GONE);
            infoEt.setVisibility(View.GONE);
            LinearLayout askPersonLyt = (LinearLayout) findViewById(R.id.approvel_foot_scancode_lyt);
            Button scanCodeBt = (Button) findViewById(R.id.approvel_foot_scancode_bt);
            askPersonLyt.setVisibility(View.VISIBLE);

            // The status copied here is later read by addSealLog and returnTaskToSomePerson to
            // choose the operator type.
            sealApplyStatus = datebean.getBusinessObj().getSealApplyVo().getApplyStatus();
            // Apply type "0" is a seal use: with status "pass" the scan button reads 扫码用章; any
            // other status means it was already used, so the operator who used it is shown and the
            // panel is hidden.
            if (datebean.getBusinessObj().getSealApplyVo().getApplyType().equals("0")) {//用章
                Log.d("sealApplyStatus1", sealApplyStatus);
                if (sealApplyStatus.equals("pass")) {
                    scanCodeBt.setText("扫码用章");
                } else {
                    setBorrowPersonV();
                    askPersonLyt.setVisibility(View.GONE);
                }
            } else {//借章
                Log.d("sealApplyStatus", sealApplyStatus);
                // For a borrow: "pass" offers a scan to take the seal, "taken" shows the borrower
                // and offers a scan to return it, "over" shows both borrower and returner and
                // hides the panel, and any other status just hides the panel.
                if (sealApplyStatus.equals("pass")) {
                    scanCodeBt.setText("扫码借章");
                } else if (sealApplyStatus.equals("taken")) {
                    setBorrowPersonV();
                    scanCodeBt.setText("扫码还章");
                } else if (sealApplyStatus.equals("over")) {
                    setBorrowPersonV();
                    setReturnPersonV();
                    askPersonLyt.setVisibility(View.GONE);
                } else {
                    askPersonLyt.setVisibility(View.GONE);
                }
            }

            // Lists the delegation records of this seal request before the scan and delegate
            // handlers are attached.
            setSealTaskList();
            scanCodeBt.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    aboutSealScanCodeAction();
                }
            });
            // Opens the single-select department and employee picker with request code 102;
            // onActivityResult then parses the choice and asks for a delegation reason.
            Button askPersonBt = (Button) findViewById(R.id.approvel_foot_help_bt);
            askPersonBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplication(), SelectFromAllDepartActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putCharSequence("type", "dept_emp");
                    bundle1.putCharSequence("isFromeActivity", "yes");
                    bundle1.putCharSequence("singleSelect", "yes");
                    bundle1.putCharSequence("treeId", "870674eaa71d485098ebffb63ed38610");
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, 102);
                }
            });
        }

        // Called last because it resets annexImgList and may hide the whole footer when the viewer
        // does not need to approve, which overrides visibility set above.
        setFootAennexList(footview);
    }

    /**
     * Shows the operator who used or borrowed the seal from the borrow log. The reused item layout
     * takes the avatar with the server base path, a name prefix chosen by apply type ("0" for use,
     * otherwise borrow), the organisation and the time.
     */
    private void setBorrowPersonV() {
        View borrowOperator = findViewById(R.id.seal_borrow_operator);
        borrowOperator.setVisibility(View.VISIBLE);
        ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean.SealApplyLogBean sealLog = datebean.getBusinessObj().getSealApplyVo().getSealApplyLog();
        ImageView hedImg = (ImageView) borrowOperator.findViewById(R.id.approvel_detail_ccs_item_headimg);
        TextView nameTx = (TextView) borrowOperator.findViewById(R.id.approvel_detail_ccs_item_namepart);
        TextView postTx = (TextView) borrowOperator.findViewById(R.id.approvel_detail_ccs_item_post);
        TextView timeTx = (TextView) borrowOperator.findViewById(R.id.approvel_detail_ccs_item_time);

        Glide.with(this).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + sealLog.getBorrowLog().getAvatar()).error(R.drawable.wy_img_dl).into(hedImg);
        if (datebean.getBusinessObj().getSealApplyVo().getApplyType().equals("0")) {
            nameTx.setText("用章经办人:" + sealLog.getBorrowLog().getRealname());
        } else {
            nameTx.setText("借章经办人:" + sealLog.getBorrowLog().getRealname());
        }

        postTx.setText(sealLog.getBorrowLog().getOrgName());
        timeTx.setText(sealLog.getBorrowLog().getTime());
    }

    /**
     * Shows the operator who returned the seal from the return log, in the same reused item layout
     * as the borrow operator.
     */
    private void setReturnPersonV() {
        View returnOperator = findViewById(R.id.seal_return_operator);
        returnOperator.setVisibility(View.VISIBLE);
        ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean.SealApplyLogBean sealLog = datebean.getBusinessObj().getSealApplyVo().getSealApplyLog();
        ImageView hedImg = (ImageView) returnOperator.findViewById(R.id.approvel_detail_ccs_item_headimg);
        TextView nameTx = (TextView) returnOperator.findViewById(R.id.approvel_detail_ccs_item_namepart);
        TextView postTx = (TextView) returnOperator.findViewById(R.id.approvel_detail_ccs_item_post);
        TextView timeTx = (TextView) returnOperator.findViewById(R.id.approvel_detail_ccs_item_time);

        Glide.with(this).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + sealLog.getReturnLog().getAvatar()).error(R.drawable.wy_img_dl).into(hedImg);
        nameTx.setText("还章经办人" + sealLog.getReturnLog().getRealname());
        postTx.setText(sealLog.getReturnLog().getOrgName());
        timeTx.setText(sealLog.getReturnLog().getTime());
    }

    /**
     * Starts the zxing CaptureActivity; its result comes back to onActivityResult under request
     * code 666.
     */
    private void aboutSealScanCodeAction() {

        Intent intent = new Intent(getApplication(), CaptureActivity.class);
        startActivityForResult(intent, 666);
    }

    /**
     * Sends the reminder for the task of the last node in the list. A successful response closes
     * the screen without a list refresh, and a failed or unsuccessful one leaves the screen as is.
     */
    private void resubmitAction(String i) {
        String finalUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/apply/pressSb?taskId=" + datebean.getNodeList().get(datebean.getNodeList().size() - 1).getTaskId();
        Log.d("Setpressapprovel_action", finalUrl);
        YcRetrofitUtils.get(finalUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object json, String msg) {
                String jsonstr = json.toString();
                Log.d("setpressapprovel_action", jsonstr);
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                if (baseNetWorkBean.isSuccess()) {
                    finish();
                }

            }

            @Override
            public void onFailed(String msg, String detail) {

            }
        });
    }

    /**
     * Rescinds the request by applyId; success closes the screen, and an unsuccessful response
     * shows the server message in a long toast.
     */
    private void Rescinded_my_approvel() {
        String finalUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/apply/rescinded?applyId=" + datebean.getApplyId();
        Log.d("Rescinded_my_approvel", finalUrl);
        YcRetrofitUtils.get(finalUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object json, String msg) {
                String jsonstr = json.toString();
                Log.d("Rescinded_my_approvel", jsonstr);
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                if (baseNetWorkBean.isSuccess()) {
                    finish();
                } else {
                    Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(String msg, String detail) {

            }
        });
    }

    /**
     * Withdraws a denial and passes the request instead. An empty opinion stops with a toast
     * before any dialog; otherwise the user must pick 确认 (position 0), and the opinion and footer
     * attachment paths are posted with the task id.
     */
    private void changeDenyAction() {
        EditText editText = findViewById(R.id.approvel_detail_foot_view).
                findViewById(R.id.approvel_detail_foot_view_et);
        String reasonStr = editText.getText().toString();
        if (reasonStr.equals("")) {
            Toast toast = Toast.makeText(this, "请填写审批意见", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            new XPopup.Builder(this).
                    asCenterList("提示:您将要撤回驳回，改为同意此审批。", new String[]{"确认",
                                    "取消"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {

                                        // Same body as approvel_action but without taskStatus,
                                        // since backCheckPass itself decides the outcome.
                                        Map<String, Object> paramMap = new HashMap<>();
                                        paramMap.put("taskId", taskId);
                                        paramMap.put("message", reasonStr);
                                        paramMap.put("filePaths", MyXHViewHelper.getSumImgString(annexImgList));
                                        JSONObject jsonObject = new JSONObject(paramMap);
                                        String paramJson = jsonObject.toString();

                                        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/apply/backCheckPass", RequestBody.create(MediaType.parse("application/json"), paramJson)
                                                , new OnRequestCallBackListener() {
                                                    @Override
                                                    public void onSuccess(Object json, String msg) {
                                                        String jsonstr = json.toString();
                                                        Log.d("Complete_Task_url", jsonstr);
                                                        Gson gson = new Gson();
                                                        BaseNetWorkBean baseNetWorkBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                                                        if (!baseNetWorkBean.isSuccess()) {
                                                            Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }

                                                        // The local broadcast with approvel_list_need_update
                                                        // "yes" tells list screens registered for
                                                        // "approvel_list_brodcast" to reload before this
                                                        // screen closes.
                                                        Intent intent = new Intent("approvel_list_brodcast");
                                                        intent.putExtra("approvel_list_need_update", "yes");
                                                        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);

                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailed(String msg, String detail) {

                                                    }
                                                });
                                    }
                                }

                            }).
                    show();
        }
    }

    /**
     * Confirms and submits the viewer's decision. The confirmation text comes from the task
     * status, and only position 0 (确认) proceeds; the opinion check happens after confirming.
     */
    private void approvel_action(String taskStatus, String reasonStr) {

        String tipeTittleStr = MyXHViewHelper.getStringWithApprovelingStatus(taskStatus);

        new XPopup.Builder(this).
                asCenterList("提示:您将要" + tipeTittleStr + "此审批。", new String[]{"确认",
                                "取消"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (position == 0) {
                                    // An empty opinion blocks every action except "read", since
                                    // copy-to readers have no opinion box.
                                    if (reasonStr.equals("") && !taskStatus.equals("read")) {//抄送人无意见框，已阅不需意见
                                        Toast toast = Toast.makeText(ApprovelCenterDetailActivity.this, "请填写审批意见", Toast.LENGTH_SHORT);
                                        toast.show();
                                    } else {
                                        // The JSON body carries taskId, message, filePaths and
                                        // taskStatus; filePaths is built from annexImgList by
                                        // getSumImgString.
                                        Map<String, Object> paramMap = new HashMap<>();
                                        paramMap.put("taskId", taskId);
                                        paramMap.put("message", reasonStr);
                                        paramMap.put("filePaths", MyXHViewHelper.getSumImgString(annexImgList));
                                        paramMap.put("taskStatus", taskStatus);
                                        JSONObject jsonObject = new JSONObject(paramMap);
                                        String paramJson = jsonObject.toString();

                                        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/apply/completeTask", RequestBody.create(MediaType.parse("application/json"), paramJson)
                                                , new OnRequestCallBackListener() {
                                                    @Override
                                                    public void onSuccess(Object json, String msg) {
                                                        String jsonstr = json.toString();
                                                        Log.d("Complete_Task_url", jsonstr);
                                                        Gson gson = new Gson();
                                                        BaseNetWorkBean baseNetWorkBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                                                        // An unsuccessful response keeps the screen open
                                                        // with the server message so the user can retry;
                                                        // only success refreshes lists and finishes.
                                                        if (!baseNetWorkBean.isSuccess()) {
                                                            Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }

                                                        Intent intent = new Intent("approvel_list_brodcast");
                                                        intent.putExtra("approvel_list_need_update", "yes");
                                                        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);

                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailed(String msg, String detail) {

                                                    }
                                                });
                                    }
                                }

                            }
                        }).
                show();
    }

    /**
     * Resets the footer attachments to the single add tile and binds them to a five-column grid.
     * Row taps on the last index open the camera or gallery dialog, and the delete button removes
     * the tapped entry and resizes the grid.
     */
    private void setFootAennexList(View footview) {
        annexImgList = new ArrayList<ImgActionBean>();
        ImgActionBean addImg = new ImgActionBean();
        addImg.name = "添加";
        addImg.url = "";
        annexImgList.add(addImg);
        footAnnexView = (RecyclerView) footview.findViewById(R.id.approvel_detail_foot_view_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        // The LinearLayoutManager above is configured but not attached; the grid manager set here
        // is the one the RecyclerView uses.
        footAnnexView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        annexViewmyAdapter = new AennexListAdapter(getApplicationContext(), this.annexImgList, "3", 3);
        footAnnexView.setAdapter(annexViewmyAdapter);
        // With a pool size of zero for view type 0 no holders are kept for reuse, so each bind
        // inflates a fresh item.
        footAnnexView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        annexViewmyAdapter.setOnItemClickListener(new AennexListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                if (index == annexImgList.size() - 1) {
                    showAlertDialog();
                } else {
                    Log.d("imgList_url", annexImgList.get(index).url);
                }

            }
        });
        annexViewmyAdapter.setOnItemBtClickListener(new AennexListAdapter.OnItemBtClickListener() {
            @Override
            public void onClick(int index) {
                Log.d("btclick_url", annexImgList.get(index).url);
                annexImgList.remove(index);
                nexviewHeightChange();
            }
        });

        // When the viewer has no approval to do, the footer is hidden unless they are the last
        // node's employee on a denied request, where the withdraw-deny path still needs the
        // opinion box; the scroll area's bottom margin is reset to 0.
        if (!isNeedApprovel.equals("yes")) {
            Gson gson = new Gson();
            SharedPreferences sharedPre = getSharedPreferences("loginBean", MODE_PRIVATE);
            String loginJsonStr = sharedPre.getString("loginBean", null);
            MyLoginInfo myLogIn = gson.fromJson(loginJsonStr, MyLoginInfo.class);
            // Both conditions must hold to keep the footer: same user as the last node and state
            // "deny". For example a "success" request viewed by that user still hides the footer.
            if (!myLogIn.getResult().getId().equals(nodeListBeans.get(nodeListBeans.size() - 1).getEmpId()) || !datebean.getApprovalState().equals("deny")) {
                footview.setVisibility(View.GONE);
            }
            View botView = findViewById(R.id.approvel_detail_svc);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    botView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, MyXHViewHelper.dpToPx(getApplication(), 0));
            botView.requestLayout();
        }
    }

    /**
     * Redraws the footer grid and sets its height to 110dp per row, with the row count from
     * getRowWithNub for five columns; if that gives 2 rows, the height is 220dp in pixels.
     */
    private void nexviewHeightChange() {
        int i = MyXHViewHelper.dpToPx(getApplication(), 110);
        int sum = MyXHViewHelper.getRowWithNub(annexImgList.size(), 5) * i;
        annexViewmyAdapter.notifyDataSetChanged();
        footAnnexView.getLayoutParams().height = sum;
    }

    /**
     * Uploads one local file as multipart field "file" with the bearer token from MyApplication.
     * The call runs on OkHttp's background thread, so list changes and listener calls are posted
     * to the main looper.
     */
    private void uploadImg(String realFileUrl) {
        MyXHViewHelper.showLoadingView(loadView);
        File file = new File(realFileUrl);
        Map<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("file", file);
        OkHttpClient client = new OkHttpClient();
        RequestBody body =
                new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                        .build();
        // The Content-Type header is set by hand as well; the multipart body carries its own type
        // with the boundary.
        Request request = new Request.Builder().url(url).addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .addHeader("Content-Type", "multipart/form-data")
                .post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("onFailure", "<<<<e=" + e);
                MyXHViewHelper.dismissPopupView(loadView);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads and consumes the body, so the later toString only logs the
                    // body object, not its content.
                    String jsonstr = response.body().string();
                    Log.d("Add_Leave_log_jsonstr", "<<<<d=" + jsonstr);
                    Gson gson = new Gson();
                    Log.d("jsonstrjsonstrjsonstr", response.body().toString());
                    UploadImgBean uploadImgBean = gson.fromJson(jsonstr, UploadImgBean.class);
                    if (uploadImgBean.isSuccess()) {
                        ImgActionBean leaveLogImgBean = new ImgActionBean();
                        // Footer entries keep the full URL for display and the server-relative
                        // path in serverPathString, which getSumImgString reads when the approval
                        // is submitted.
                        leaveLogImgBean.url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + uploadImgBean.getResult().getFilePath();
                        leaveLogImgBean.name = " ";
                        leaveLogImgBean.serverPathString = uploadImgBean.getResult().getFilePath();
                        // Normal uploads insert the entry before the add tile (index size - 1) so
                        // the tile stays last; for example with [photo, 添加] the new entry lands at
                        // index 1.
                        if (!isPopViewSelect) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    annexImgList.add(annexImgList.size() - 1, leaveLogImgBean);
                                    nexviewHeightChange();
                                }
                            });
                        } else {
                            // For popup uploads the url is replaced by the server-relative path
                            // before the listener gets it, and the flag is cleared so the next
                            // footer upload goes to the grid.
                            leaveLogImgBean.url = uploadImgBean.getResult().getFilePath();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    mUpdateListener.upDateImg(leaveLogImgBean);
                                }
                            });
                            isPopViewSelect = false;
                        }

                    }
                }
                // The response is closed and the loading view dismissed whether or not the upload
                // succeeded.
                response.close();
                MyXHViewHelper.dismissPopupView(loadView);
            }
        });
    }

    /**
     * Offers camera (index 0) or gallery (index 1) for footer attachments; both results come back
     * to onActivityResult.
     */
    private void showAlertDialog() {
        String[] items = {"拍照", "相册"};
        android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(this);
        alertBuilder.setTitle("请选择图片上传的方式");
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Every capture writes to the same photoTest/my_upload_img.jpeg on external
                    // storage, so a new photo overwrites the previous one; the directory is
                    // created if absent.
                    File tempFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!tempFileDir.exists()) {
                        tempFileDir.mkdirs();
                    }
                    File tempFile = new File(tempFileDir, "my_upload_img.jpeg");
                    mTempPhotoPath = tempFile.getAbsolutePath();
                    // The FileProvider authority is the package name plus ".fileprovider", which
                    // must match the provider declared for the app, or getUriForFile throws.
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                }
            }
        });
        alertBuilder.show();
    }

    /**
     * Lists the reimbursement expense entries read-only. Each row is inflated fresh, fields are
     * disabled and edit controls hidden, and each row's attachments get their own grid.
     */
    void setMyReimbursementListView() {
        detailLogBean = datebean.getBusinessObj().getBizReimbursement().getDingErBillList();
        if (detailLogBean == null) detailLogBean = new ArrayList<>();
        ListView logListview = (ListView) findViewById(R.id.approvel_detail_reimbursement_log_list);
        // The list is first sized at 385dp per entry and then resized by setListViewHeightAuto
        // after the adapter is set.
        MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(this, 385) * detailLogBean.size(), logListview);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return detailLogBean.size();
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

                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View convertView = inflater.inflate(R.layout.initiate_reimbursment_log_list_item, viewGroup, false);
                Button delectbt = (Button) convertView.findViewById(R.id.initiate_rembursment_log_list_item_delete_bt);
                Button selecttype = (Button) convertView.findViewById(R.id.initate_reimbursement_log_item_select_typeBT);
                ImageView imageView1 = (ImageView) convertView.findViewById(R.id.initate_reimbursement_log_item_right1_img);
                ImageView imageView2 = (ImageView) convertView.findViewById(R.id.initate_reimbursement_log_item_right2_img);
                Button selecttime = (Button) convertView.findViewById(R.id.initate_reimbursement_log_item_select_timeBT);
                EditText moneyForm = (EditText) convertView.findViewById(R.id.reimbursment_log_sum_money_et);
                TextView moneyFormTo = (TextView) convertView.findViewById(R.id.reimbursment_log_sum_big_tx);
                EditText reinbusementReason = (EditText) convertView.findViewById(R.id.reimbursment_log_sum_reson_et);
                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.initiate_reimbursment_log_item_recycleview);
                selecttype.setText(detailLogBean.get(i).getFeeType());
                selecttime.setText(detailLogBean.get(i).getOccurrenceTime());
                moneyForm.setText(detailLogBean.get(i).getAmount());
                moneyFormTo.setText(detailLogBean.get(i).getAmountText());
                reinbusementReason.setText(detailLogBean.get(i).getRemark());
                reinbusementReason.setEnabled(false);
                delectbt.setVisibility(View.GONE);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                moneyForm.setEnabled(false);
                selecttype.setEnabled(false);
                delectbt.setEnabled(false);
                selecttime.setEnabled(false);
                // An empty amount or the text "null" leaves the uppercase amount blank; otherwise
                // the amount is parsed by stringToMoney and written in uppercase Chinese numerals
                // by digitUppercase.
                if (moneyForm.getText().toString().equals("") || moneyForm.getText().toString().equals("null")) {
                    moneyFormTo.setText(" ");
                } else {
                    moneyFormTo.setText(MyXHViewHelper.digitUppercase(MyXHViewHelper.stringToMoney(moneyForm.getText().toString())));
                }
                // getFilePath is split into a string array by getStringListWithString, and empty
                // entries are dropped so the grid shows only real files.
                String[] filps = MyXHViewHelper.getStringListWithString(detailLogBean.get(i).getFilePath());
                List<String> filesStrList = new ArrayList<>();
                for (int idx = 0; idx < filps.length; idx++) {
                    if (!filps[idx].equals(""))
                        filesStrList.add(filps[idx]);
                }
                setReimbursementimgListView(filesStrList, recyclerView, i);
                return convertView;
            }
        };
        logListview.setAdapter(adapter);
        MyXHViewHelper.setListViewHeightAuto(detailLogBean.size(), adapter, logListview);
    }

    void setMyReimursementBillList() {
    }

    /**
     * Shows one entry's attachment paths in a five-column grid whose taps open showOrDownFile for
     * the tapped path.
     */
    void setReimbursementimgListView(List<String> imgs, RecyclerView recyclerView, int i) {
        List<ApprovelDetailRemarkBean> imgsBeans = new LinkedList<>();
        for (int j = 0; j < imgs.size(); j++) {
            String imgUrl = imgs.get(j);
            ApprovelDetailRemarkBean imgBean = new ApprovelDetailRemarkBean();
            imgBean.title = imgUrl;
            imgBean.imgPath = R.drawable.wy_img_dl;
            imgsBeans.add(imgBean);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        ApprovelRemarkRecycleViewAdapter adapter = new ApprovelRemarkRecycleViewAdapter(getApplicationContext(), imgsBeans, "5", imgs.size());
        adapter.setOnItemClickListener(new ApprovelRemarkRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                showOrDownFile(imgs.get(index));
            }
        });
        recyclerView.setAdapter(adapter);
        // Height is the width left after 50dp, split into five square cells, times the row count,
        // plus 20dp. With 1080px and 3px per dp: (1080 - 150) / 5 = 186, two rows give 372, plus
        // 60 is 432px; integer division drops remainders.
        int sumheight = windowsWidth - MyXHViewHelper.dpToPx(getApplication(),50);
        sumheight = sumheight / 5 * MyXHViewHelper.getRowWithNub(imgs.size(),5);
        sumheight = sumheight + MyXHViewHelper.dpToPx(getApplication(),20);
        MyXHViewHelper.setRvHeight(sumheight, recyclerView);
    }

    /**
     * Loads the record for applyId and taskId. A successful body is parsed twice, first as
     * BaseNetWorkBean for the success flag and then as ApprovelDetailBean; an unsuccessful one
     * shows the message and closes the screen, and failures are ignored.
     */
    void getDetailInfo() {
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/apply/business?applyId=" + applyId + "&taskId=" + taskId, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object json, String msg) {
                String jsonstr = json.toString();
                Gson gson = new Gson();
                BaseNetWorkBean baseNetWorkBean = gson.fromJson(json.toString(), BaseNetWorkBean.class);
                if (baseNetWorkBean.isSuccess()) {
                    ApprovelDetailBean approvelDetailBean = gson.fromJson(jsonstr, ApprovelDetailBean.class);
                    datebean = approvelDetailBean.getResult();
                    // Order matters: setArprovelListivew assigns nodeListBeans, which
                    // setMyFootView reads. setMyReimbursementListView, setBillList and
                    // setRetravelView call getBizReimbursement() without a null check, so they
                    // rely on it being present in the response.
                    setTopViewInfo();
                    setMyReimbursementListView();
                    setBillList();
                    setRetravelView();
                    setArprovelListivew();
                    setMyFootView();
                } else {
                    Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onFailed(String msg, String detail) {
            }
        });
    }

    /**
     * Shows the trip records linked to a reimbursement; a null list returns before the adapter is
     * set. Each row reports place, date range with day count, advance amount and reason, and shows
     * a type icon for "trip" records.
     */
    private void setRetravelView() {
        if (datebean.getBusinessObj().getBizReimbursement().getTripModelList() == null)
            return;
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return datebean.getBusinessObj().getBizReimbursement().getTripModelList().size();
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
                ApprovelDetailBean.ResultBean.BusinessObjBean.TripModel bean = datebean.getBusinessObj().getBizReimbursement().getTripModelList().get(i);
                View convertView = LayoutInflater.from(getApplication()).inflate(R.layout.retravel_list_item, null);
                ImageView seletImg = (ImageView) convertView.findViewById(R.id.retravel_select_img);
                seletImg.setVisibility(View.GONE);
                TextView adress = (TextView) convertView.findViewById(R.id.retravel_adress);
                TextView time = (TextView) convertView.findViewById(R.id.retravel_time);
                TextView money = (TextView) convertView.findViewById(R.id.retravel_money);
                TextView remark = (TextView) convertView.findViewById(R.id.retravel_remark);
                adress.setText(bean.getPlaceTrip());
                time.setText(bean.getBeginDate() + "至" + bean.getEndDate() + "共计：" + bean.getDays() + "天");
                money.setText(bean.getAdvanceAmount() + "元");
                remark.setText(bean.getOriginIncident());
                if (bean.getItemCode().equals("trip")) {
                    convertView.findViewById(R.id.retravel_type_icon).setVisibility(View.VISIBLE);
                }
                return convertView;
            }
        };
        retravelListview.setAdapter(adapter);
        retravelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        MyXHViewHelper.setListViewHeightAuto(datebean.getBusinessObj().getBizReimbursement().getTripModelList().size(), adapter, retravelListview);

    }

    /**
     * Fetches how many days of one leave type the applicant has used. The request sends paramMap
     * with LeaveTypeId and empId through get, and the result fills the progress block on the main
     * looper.
     */
    void getLeaveHaseUsedInfo(String id, String userId) {
        HashMap paramMap = new HashMap<>();
        paramMap.put("LeaveTypeId", id);
        paramMap.put("empId", userId);
        JSONObject jsonObject = new JSONObject(paramMap);
        String paramJson = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), paramJson);
        Log.d("Regist_get_depart_URL", paramJson);
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/leave/getLeaveCountByTypeId", paramMap, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object json, String msg) {
                Gson g = new Gson();
                Log.d("Get_leave_info", json.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.leave_progress).setVisibility(View.VISIBLE);
                        LeaveUsedBean leaveUsedBean = g.fromJson(json.toString(), LeaveUsedBean.class);
                        TextView hasLeaveNum = (TextView) findViewById(R.id.leave_progress).findViewById(R.id.process_has_used);
                        TextView sumLeaveNum = (TextView) findViewById(R.id.leave_progress).findViewById(R.id.process_sum);
                        ProgressBar processBar = (ProgressBar) findViewById(R.id.leave_progress).findViewById(R.id.process_bar);
                        hasLeaveNum.setText("已用" + leaveUsedBean.getResult().getLeaveCount().getAlready() + "天");
                        // A total of 365 is shown as 暂无 instead of a number; the progress is
                        // already divided by count, times 100, cast to int.
                        sumLeaveNum.setText("总计:" + (leaveUsedBean.getResult().getLeaveCount().getCount() == 365 ? "暂无" : leaveUsedBean.getResult().getLeaveCount().getCount()));
                        processBar.setProgress((int) (leaveUsedBean.getResult().getLeaveCount().getAlready() / leaveUsedBean.getResult().getLeaveCount().getCount() * 100));
                    }
                });
            }

            @Override
            public void onFailed(String msg, String detail) {

            }
        });
    }

    /**
     * Fills the header from datebean: avatar, title, coloured status, number and department, then
     * up to three more rows whose labels and values depend on the item code. Several branches also
     * show extra layouts, attachment grids or payment details.
     */
    void setTopViewInfo() {
        String code = datebean.getItemCode();
        if (code.equals("punchcard")) {

        } else if (code.equals("out")) {

        } else if (code.equals("workover")) {

        } else if (code.equals("leave")) {

        } else if (code.equals("trip")) {

        } else if (code.equals("reimbursement")) {

        }
        ImageView headImg = (ImageView) findViewById(R.id.approvel_detail_view_head_img);
        // Avatars and most attachment paths in the response are server-relative, so the server
        // base path is prefixed here as in the other Glide calls.
        Glide.with(this).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + datebean.getEmpAvatar()).error(R.drawable.wy_img_dl).into(headImg);


        TextView titleTx = (TextView) findViewById(R.id.approvel_detail_title_tx);
        TextView statusTx = (TextView) findViewById(R.id.approvel_detail_status_tx);
        TextView first_tip = (TextView) findViewById(R.id.approvel_detail_first_tip);
        TextView first_tx = (TextView) findViewById(R.id.approvel_detail_first_content);
        TextView second_tip = (TextView) findViewById(R.id.approvel_detail_second_tip);
        TextView second_tx = (TextView) findViewById(R.id.approvel_detail_second_content);
        TextView third_tip = (TextView) findViewById(R.id.approvel_detail_third_tip);
        TextView third_tx = (TextView) findViewById(R.id.approvel_detail_third_content);
        TextView forth_tip = (TextView) findViewById(R.id.approvel_detail_forth_tip);
        TextView forth_tx = (TextView) findViewById(R.id.approvel_detail_forth_content);
        TextView fifth_tip = (TextView) findViewById(R.id.approvel_detail_fifth_tip);
        TextView fifth_tx = (TextView) findViewById(R.id.approvel_detail_fifth_content);
        titleTx.setText(datebean.getApprovalItem());
        MyXHViewHelper.setColorWithStatus(datebean.getApprovalState(), statusTx);
        first_tip.setText("审批编号");
        first_tx.setText(datebean.getApprovalNo());
        second_tip.setText("所在部门" + "  " + datebean.getOrgName());
        second_tx.setText("");
        // Leave requests also start the used-days request, and the attachment grid is built only
        // when the leave has files.
        if (datebean.getItemCode().equals("leave")) {
            getLeaveHaseUsedInfo(datebean.getBusinessObj().getBizLeave().getAttendLeaveId(), datebean.getEmpId());
            third_tip.setText("请假类型");
            third_tx.setText(datebean.getBusinessObj().getBizLeave().getAttendLeaveText());
            forth_tip.setText("请假时间");
            forth_tx.setText(datebean.getBusinessObj().getBizLeave().getBeginTime() + "至" + datebean.getBusinessObj().getBizLeave().getEndTime());
            fifth_tip.setText("请假事由");
            fifth_tx.setText(datebean.getBusinessObj().getBizLeave().getReason());
            if (datebean.getBusinessObj().getBizLeave().getFilePath().size() > 0) {
                setTopRecycleView();
            }
        }
        if (datebean.getItemCode().equals("reimbursement")) {
            third_tip.setText("单据数量");
            // A null bill list counts as zero. With 2 expense entries and 3 invoices the int sum
            // is taken first, since + evaluates left to right, giving 5 and then the text 5张.
            int dingCount = datebean.getBusinessObj().getBizReimbursement().getDingErBillList() == null ? 0 : datebean.getBusinessObj().getBizReimbursement().getDingErBillList().size();
            int zhengCount = datebean.getBusinessObj().getBizReimbursement().getZzFpBillList() == null ? 0 : datebean.getBusinessObj().getBizReimbursement().getZzFpBillList().size();
            third_tx.setText(dingCount + zhengCount + "张");
            fifth_tip.setText("报销事由");
            // The red 特殊备注 label comes from an HTML font tag, and TextUtils.concat keeps its
            // colour span while joining it with the plain reason and remark.
            String html = "<font color='#FF0000'>特殊备注(不打印)</font>";
            CharSequence temp2 = Html.fromHtml(html);
            fifth_tx.setText(TextUtils.concat(datebean.getBusinessObj().getBizReimbursement().getReasons() + "\n", temp2, ": " + datebean.getBusinessObj().getBizReimbursement().getRemark()));
            forth_tip.setText("金额");
            forth_tx.setText(datebean.getBusinessObj().getBizReimbursement().getTotalAmountText());
            if (datebean.getBusinessObj().getBizReimbursement().getFilePath().size() > 0) {
                setTopRecycleView();
            }
            findViewById(R.id.approvel_detail_recive_info_lyt).setVisibility(View.VISIBLE);
            TextView reciveInfo1 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx1);
            TextView reciveInfo2 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx2);
            TextView reciveInfo3 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx3);
            String payWay = MyXHViewHelper.getReciveTypeText(datebean.getBusinessObj().getBizReimbursement().getPayWay());
            reciveInfo1.setText("收款信息\n收款方式:" + payWay + "\n收款单位/个人开户行:" + datebean.getBusinessObj().getBizReimbursement().getReceiveInfo().getBankName());
            // Pay way "1" is cash: the first line adds a cash note and the branch and account rows
            // are hidden. Any other way shows bank name, branch and account.
            if (!datebean.getBusinessObj().getBizReimbursement().getPayWay().equals("1")) {
                reciveInfo1.setText("收款信息\n收款方式:" + payWay + "\n收款单位/个人开户行:" + datebean.getBusinessObj().getBizReimbursement().getReceiveInfo().getBankName());
                reciveInfo2.setText("收款单位/个人开户支行:" + datebean.getBusinessObj().getBizReimbursement().getReceiveInfo().getBankBranchName());
                reciveInfo3.setText("收款单位/个人银行卡号:" + datebean.getBusinessObj().getBizReimbursement().getReceiveInfo().getBankAccount());
            } else {
                reciveInfo1.setText("收款信息" + "\n收款方式:" + payWay + "\n收款单位/个人开户行:" + datebean.getBusinessObj().getBizReimbursement().getReceiveInfo().getBankName() + "\n收款方式: " + "现金");
                reciveInfo2.setVisibility(View.GONE);
                reciveInfo3.setVisibility(View.GONE);
            }

        }
        // Borrow requests show the same receipt block, with the pay way and bank data taken from
        // the borrow object.
        if (datebean.getItemCode().equals("borrow")) {
            findViewById(R.id.approvel_detail_recive_info_lyt).setVisibility(View.VISIBLE);
            TextView reciveInfo1 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx1);
            TextView reciveInfo2 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx2);
            TextView reciveInfo3 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx3);
            String payWay = MyXHViewHelper.getReciveTypeText(datebean.getBusinessObj().getBizBorrow().getPayWay());
            reciveInfo1.setText("收款信息               " + payWay + "\n收款方式：" + "\n收款单位/个人开户行:" + datebean.getBusinessObj().getBizReimbursement().getReceiveInfo().getBankName());
            if (!datebean.getBusinessObj().getBizBorrow().getPayWay().equals("1")) {
                reciveInfo1.setText("收款信息                " + "\n收款方式：" + payWay + "\n收款单位/个人开户行:" + datebean.getBusinessObj().getBizBorrow().getReceiveInfo().getBankName());
                reciveInfo2.setText("收款单位/个人开户支行:" + datebean.getBusinessObj().getBizBorrow().getReceiveInfo().getBankBranchName());
                reciveInfo3.setText("收款单位/个人银行卡号:" + datebean.getBusinessObj().getBizBorrow().getReceiveInfo().getBankAccount());
            } else {
                reciveInfo1.setText("收款信息                " + "\n收款方式：" + payWay + "\n收款单位/个人开户行:" + datebean.getBusinessObj().getBizBorrow().getReceiveInfo().getBankName() + "\n收款方式: " + "现金");
                reciveInfo2.setVisibility(View.GONE);
                reciveInfo3.setVisibility(View.GONE);
            }
        }
        // Trip requests show the trip layout, companions, copy-to people, estimated fees, travel
        // modes and receipt block.
        if (datebean.getItemCode().equals("trip")) {
            findViewById(R.id.approvel_detail_trip_log_lyt).setVisibility(View.VISIBLE);
            third_tip.setText("出差时间");
            third_tx.setText(datebean.getBusinessObj().getBizTrip().getBeginDate() + "至" + datebean.getBusinessObj().getBizTrip().getEndDate());
            forth_tip.setText("出差目的地");
            forth_tx.setText(datebean.getBusinessObj().getBizTrip().getPlaceTrip());
            fifth_tip.setText("出差事由");
            fifth_tx.setText(datebean.getBusinessObj().getBizTrip().getOriginIncident());
            if (datebean.getBusinessObj().getBizTrip().getFilePath().size() > 0) {
                setTopRecycleView();
            }
            TextView addPersonTx = (TextView) findViewById(R.id.initivate_business_add_person);
            String joinName = "";
            // Names are joined with commas except after the last one: for A, B, C the flag reaches
            // size - 1 = 2 on C, giving "A,B,C"; an empty list leaves "".
            if (datebean.getBusinessObj().getBizTrip().getJoinUsers().size() > 0) {
                int flag = 0;
                for (NameIDBean bean : datebean.getBusinessObj().getBizTrip().getJoinUsers()) {
                    joinName = joinName + bean.getName() + (flag == datebean.getBusinessObj().getBizTrip().getJoinUsers().size() - 1 ? "" : ",");
                    flag++;
                }
            }
            addPersonTx.setText(joinName);
            String ccsname = "";
            if (datebean.getBusinessObj().getBizTrip().getCopyList().size() > 0) {
                int flag1 = 0;
                for (NameIDBean bean : datebean.getBusinessObj().getBizTrip().getCopyList()) {
                    ccsname = ccsname + bean.getName() + (flag1 == datebean.getBusinessObj().getBizTrip().getCopyList().size() - 1 ? "" : ",");
                    flag1++;
                }
            }
            TextView ccsTx = (TextView) findViewById(R.id.choose_ccs_t);
            ccsTx.setText(ccsname);
            EditText trave = (EditText) findViewById(R.id.travel_fee_et1);
            EditText home = (EditText) findViewById(R.id.travel_fee_et2);
            EditText traffic = (EditText) findViewById(R.id.travel_fee_et3);
            EditText other = (EditText) findViewById(R.id.travel_fee_et4);
            trave.setText(datebean.getBusinessObj().getBizTrip().getTravelFee());
            home.setText(datebean.getBusinessObj().getBizTrip().getHouseFee());
            traffic.setText(datebean.getBusinessObj().getBizTrip().getBoardingFee());
            other.setText(datebean.getBusinessObj().getBizTrip().getOtherFee());
            TextView gotext = (TextView) findViewById(R.id.select_go_type);
            TextView returntext = (TextView) findViewById(R.id.select_come_type);
            TextView cashpayTx = (TextView) findViewById(R.id.pay_type_cash);
            TextView loanpayTX = (TextView) findViewById(R.id.pay_type_borrow);
            // isTravelAdvance "yes" highlights the advance option and shows the advance amount;
            // otherwise the cash option is highlighted.
            if (datebean.getBusinessObj().getBizTrip().getIsTravelAdvance().equals("yes")) {
                loanpayTX.setTextColor(0xFF066FFF);
                findViewById(R.id.pay_type_et_lyt).setVisibility(View.VISIBLE);
                EditText amountEt = (EditText) findViewById(R.id.travel_yz_money_et);
                amountEt.setText(datebean.getBusinessObj().getBizTrip().getAdvanceAmount());
            } else {
                cashpayTx.setTextColor(0xFF066FFF);
            }
            // Detail type "0" holds the outward travel mode and "1" the return mode; other types
            // are ignored.
            for (int i = 0; i < datebean.getBusinessObj().getBizTrip().getDetailList().size(); i++) {
                ApprovelDetailBean.ResultBean.BusinessObjBean.BizTripBean.DetailListBean detailBean = datebean.getBusinessObj().getBizTrip().getDetailList().get(i);
                if (detailBean.getDetailType().equals("0")) {
                    gotext.setText(detailBean.getDetailValue_dictText());
                } else if (detailBean.getDetailType().equals("1")) {
                    returntext.setText(detailBean.getDetailValue_dictText());
                }
            }
            TextView sumTipTx = (TextView) findViewById(R.id.travel_fee_sum);
            sumTipTx.setText("总计: " + datebean.getBusinessObj().getBizTrip().getPredictAmount() + "元 " + "(此费用为预估费用)");


            findViewById(R.id.approvel_detail_recive_info_lyt).setVisibility(View.VISIBLE);
            TextView reciveInfo1 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx1);
            TextView reciveInfo2 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx2);
            TextView reciveInfo3 = (TextView) findViewById(R.id.approvel_detail_recive_info_tx3);
            reciveInfo1.setText("收款单位/个人开户行:" + datebean.getBusinessObj().getBizReimbursement().getReceiveInfo().getBankName());
            if (!datebean.getBusinessObj().getBizTrip().getPayWay().equals("1")) {
                reciveInfo1.setText("收款单位/个人开户行:" + datebean.getBusinessObj().getBizTrip().getReceiveInfo().getBankName());
                reciveInfo2.setText("收款单位/个人开户支行:" + datebean.getBusinessObj().getBizTrip().getReceiveInfo().getBankBranchName());
                reciveInfo3.setText("收款单位/个人银行卡号:" + datebean.getBusinessObj().getBizTrip().getReceiveInfo().getBankAccount());
            } else {
                reciveInfo1.setText("收款单位/个人开户行:" + datebean.getBusinessObj().getBizTrip().getReceiveInfo().getBankName() + "\n收款方式: " + "现金");
                reciveInfo2.setVisibility(View.GONE);
                reciveInfo3.setVisibility(View.GONE);
            }

        }
        // Contract approvals reuse the contract form in read-only mode: edit-only parts are
        // hidden, the comment entry opens ContractCommondPopView, and the title bar gets a 历史审批
        // link to the contract history.
        if (datebean.getItemCode().equals("ContractApproval")) {
            getContractCommond();
            //隐藏其他按钮运行按钮
            findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.init_contract_ccs_lyt_add).setVisibility(View.GONE);
            findViewById(R.id.approve_detail_contract_lyt).setVisibility(View.VISIBLE);
            findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.init_contract_footview).setVisibility(View.GONE);
            findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.initate_contract_add_party).setVisibility(View.GONE);
            findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.initate_contract_lyt1_save).setVisibility(View.GONE);
            findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.initivate_contract_commond).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.initivate_contract_to_commond)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ContractCommondPopView.ContractCommondPopViewOnClcokListener listener =
                                    new ContractCommondPopView.ContractCommondPopViewOnClcokListener() {
                                        @Override
                                        public void clockAt(int clockIndex) {
                                            // A tap in the command popup opens the three-way
                                            // picker, which sets isPopViewSelect so the uploaded
                                            // file goes to mUpdateListener.
                                            Log.d("ContractCommondPopView", "" + clockIndex);
                                            showPopViewAlertDialog();
                                        }
                                    };
                            ContractAddBean contractAddBean = datebean.getBusinessObj().getBizConApproval();
                            ContractCommondPopView commondPopView = new ContractCommondPopView(ApprovelCenterDetailActivity.this, ApprovelCenterDetailActivity.this, contractAddBean);
                            commondPopView.setOnClockListener(listener);
                            Context context = getApplication();
                            new XPopup.Builder(context)
                                    .atView(view)
                                    .asCustom(commondPopView)
                                    .show();
                        }
                    });
            // The generic third to fifth rows and the enclosure grid are hidden because the
            // contract layout shows the same data; the texts set below stay hidden.
            third_tip.setVisibility(View.GONE);
            third_tx.setVisibility(View.GONE);
            forth_tip.setVisibility(View.GONE);
            forth_tx.setVisibility(View.GONE);
            fifth_tip.setVisibility(View.GONE);
            fifth_tx.setVisibility(View.GONE);
            findViewById(R.id.approvel_detail_enclosure_recyclerView).setVisibility(View.GONE);
            findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.mine_approvel_footview_ly).setVisibility(View.GONE);
            MyXHViewHelper.setContractViewInfo(findViewById(R.id.approve_detail_contract_lyt), datebean.getBusinessObj().getBizConApproval());
            third_tip.setText("合同类型");
            third_tx.setText(datebean.getBusinessObj().getBizConApproval().getContractType());
            forth_tip.setText("合同编号");
            forth_tx.setText(datebean.getBusinessObj().getBizConApproval().getCodeName());
            fifth_tip.setText("合同简介");
            fifth_tx.setText(datebean.getBusinessObj().getBizConApproval().getIntroduction());
            setContractpartyList();
            View contactPartyView = findViewById(R.id.approve_detail_contract_lyt);
            TextView selectParty1 = (TextView) contactPartyView.findViewById(R.id.initate_contract_select_party1);
            TextView selectParty2 = (TextView) contactPartyView.findViewById(R.id.initate_contract_select_party2);
            selectParty1.setVisibility(View.GONE);
            selectParty2.setVisibility(View.GONE);
            MyXHViewHelper.setContractEnableFalse(contactPartyView);
            setContractContentAennexList("content");
            setContractContentAennexList("annex");
            TextView fillTitme1 = (TextView) contactPartyView.findViewById(R.id.initate_contract_lyt4_time);
            TextView fillTitme2 = (TextView) contactPartyView.findViewById(R.id.initate_contract_lyt4_start);
            TextView fillTitme3 = (TextView) contactPartyView.findViewById(R.id.initate_contract_lyt4_end);
            fillTitme1.setText(datebean.getBusinessObj().getBizConApproval().getSignedDate());
            fillTitme2.setText(datebean.getBusinessObj().getBizConApproval().getStartDate());
            fillTitme3.setText(datebean.getBusinessObj().getBizConApproval().getEndDate());
            TextView contractType1 = (TextView) contactPartyView.findViewById(R.id.initate_contract_lyt1_type);
            contractType1.setText(datebean.getBusinessObj().getBizConApproval().getContractType());
            TitleBar actionBar = (TitleBar) findViewById(R.id.xh_actionbar);
            actionBar.setTitle("审批详情");
            actionBar.setRightTitle("历史审批");
            actionBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    finish();
                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {
                    Intent intent = new Intent(getApplication(), ContactApprovelHistoryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("contractId", datebean.getBusinessObj().getBizConApproval().getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            Gson gson = new Gson();
            SharedPreferences sharedPre = getSharedPreferences("loginBean", MODE_PRIVATE);
            String loginJsonStr = sharedPre.getString("loginBean", null);
            MyLoginInfo myLogIn = gson.fromJson(loginJsonStr, MyLoginInfo.class);
            // Re-initiating is offered only when the contract is marked new, the request was
            // denied or "notfit", and the viewer is the applicant; the form is prefilled from the
            // contract serialised to JSON.
            if (datebean.getBusinessObj().getBizConApproval().isIfNew()
                    && (datebean.getApprovalState().equals("deny") || datebean.getApprovalState().equals("notfit"))
                    && datebean.getEmpId().equals(myLogIn.getResult().getId())) {
                TextView replay_tx = findViewById(R.id.approvel_detail_contract_replay);
                replay_tx.setVisibility(View.VISIBLE);
                Log.d("userIduserIduserId", myLogIn.getResult().getId());

                replay_tx.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        ContractAddBean beanStr = datebean.getBusinessObj().getBizConApproval();
                        String json = new Gson().toJson(beanStr, ContractAddBean.class);
                        Intent intent = new Intent(getApplication(), InitiateContractActivity.class);
                        Bundle bundle = new Bundle();
                        // The same JSON is passed under both keys together with the organisation
                        // id; InitiateContractActivity reads them.
                        bundle.putCharSequence("detailBean", json);
                        bundle.putCharSequence("contract_submit_bean", json);
                        bundle.putCharSequence("orgId",datebean.getBusinessObj().getBizConApproval().getOrgId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // Non-contract records keep the plain title bar with no right-hand action.
            setActionbarInfo("审批详情");
        }
        // Overtime shows date, time range and reason; its attachment grid call goes through
        // setTopRecycleView.
        if (datebean.getItemCode().equals("workover")) {
            third_tip.setText("加班日期");
            third_tx.setText(datebean.getBusinessObj().getBizWorkOvertime().getWorkDate());
            forth_tip.setText("加班时间");
            forth_tx.setText(datebean.getBusinessObj().getBizWorkOvertime().getStartTime() + "至" + datebean.getBusinessObj().getBizWorkOvertime().getEndTime());
            fifth_tip.setText("加班原因");
            fifth_tx.setText(datebean.getBusinessObj().getBizWorkOvertime().getReasons());
            if (datebean.getBusinessObj().getBizWorkOvertime().getFilePath().size() > 0) {
                setTopRecycleView();
            }
        }
        // Punch-card corrections have only time and reason, so the fourth row is hidden.
        if (datebean.getItemCode().equals("punchcard")) {
            third_tip.setText("补卡时间");
            third_tx.setText(datebean.getBusinessObj().getBizPatchCard().getPatchTime());
            fifth_tip.setText("补卡原因");
            fifth_tx.setText(datebean.getBusinessObj().getBizPatchCard().getPatchReason());
            forth_tx.setVisibility(View.GONE);
            forth_tip.setVisibility(View.GONE);
        }
        if (datebean.getItemCode().equals("out")) {
            third_tip.setText("外勤打卡时间");
            third_tx.setText(datebean.getBusinessObj().getBizOutClockBean().getClockDate() + " " + datebean.getBusinessObj().getBizOutClockBean().getClockTime());
            forth_tip.setText("打卡地址");
            forth_tx.setText(datebean.getBusinessObj().getBizOutClockBean().getPunchAddress());
            fifth_tx.setText(datebean.getBusinessObj().getBizOutClockBean().getRemark());
            fifth_tip.setText("外勤事由:");
            if (datebean.getBusinessObj().getBizOutClockBean().getFilePath().size() > 0) {
                setTopRecycleView();
            }
        }
        // Seal requests show seal name and owning company; apply type "1" (borrow) shows expected
        // take and return times, other types only the use time. The seal file list and the
        // other-file grid are always built.
        if (datebean.getItemCode().equals("seal")) {
            third_tip.setText("章类型：" + datebean.getBusinessObj().getSealApplyVo().getItemVo().getName());
            third_tx.setText("所属公司:" + datebean.getBusinessObj().getSealApplyVo().getItemVo().getResItemOrgVo().getSubOrgIdText());
            if (datebean.getBusinessObj().getSealApplyVo().getApplyType().equals("1")) {
                forth_tip.setText("借章时间:" + datebean.getBusinessObj().getSealApplyVo().getExpectTime());
                forth_tx.setText("还章时间:" + datebean.getBusinessObj().getSealApplyVo().getReturnTime());
            } else {
                forth_tip.setText("用章时间:" + datebean.getBusinessObj().getSealApplyVo().getExpectTime());
                forth_tx.setText(" ");
            }
            fifth_tip.setText("用章事由:");
            fifth_tx.setText(datebean.getBusinessObj().getSealApplyVo().getReason());
            setSealFileView();
            setTopRecycleView();
        }
        // Borrow requests show amount, type, repayment date and purpose, then fill the repayment
        // view; empty pay remark, date or payer become 暂无, and pay status "1" reads 已打款.
        if (datebean.getItemCode().equals("borrow")) {
            third_tip.setText("借款总金额：");
            third_tx.setText(datebean.getBusinessObj().getBizBorrow().getAmountText());
            forth_tip.setText("借款类型");
            forth_tx.setText(datebean.getBusinessObj().getBizBorrow().getBorrowType_dictText() + "      预计还款日期:" + datebean.getBusinessObj().getBizBorrow().getPayBackDate());
            fifth_tx.setText(datebean.getBusinessObj().getBizBorrow().getUseRemark());
            fifth_tip.setText("借款用途:");
            if (datebean.getBusinessObj().getBizBorrow().getFileList().size() > 0) {
                setTopRecycleView();
            }

            aprovelBorrowRepayView.setVisibility(View.VISIBLE);
            BorrowRepayBean repayBean = new BorrowRepayBean();
            repayBean.setRemark(datebean.getBusinessObj().getBizBorrow().getPayRemark().equals("") ? "暂无" : datebean.getBusinessObj().getBizBorrow().getPayRemark());
            repayBean.setRepayDate(datebean.getBusinessObj().getBizBorrow().getPayDate().equals("") ? "暂无" : datebean.getBusinessObj().getBizBorrow().getPayDate());
            repayBean.setRepayRealname(datebean.getBusinessObj().getBizBorrow().getPayRealname().equals("") ? "暂无" : datebean.getBusinessObj().getBizBorrow().getPayRealname());
            repayBean.setRepayWay(datebean.getBusinessObj().getBizBorrow().getPayWay());
            repayBean.setRepayAmount(datebean.getBusinessObj().getBizBorrow().getPayStatus().equals("1") ? "已打款" : "未打款");
            repayBean.setRepayReceipt(datebean.getBusinessObj().getBizBorrow().getReceipt());

            aprovelBorrowRepayView.setSomeView(datebean.getBusinessObj().getBizBorrow().getRepayList(), repayBean);
            aprovelBorrowRepayView.setCashInfo(datebean.getBusinessObj().getBizBorrow().getPayStatus());
            // The outstanding sum is the amount minus repaid total as parsed by stringToDoubleM;
            // if those give 1000 and 300, the text is "700.0", since a double is concatenated into
            // the string.
            double sum = MyXHViewHelper.stringToDoubleM(datebean.getBusinessObj().getBizBorrow().getAmount()) - MyXHViewHelper.stringToDoubleM(datebean.getBusinessObj().getBizBorrow().getRepayTotalAmount());
            aprovelBorrowRepayView.setPaySum(datebean.getBusinessObj().getBizBorrow().getRepayTotalAmount(), sum + "");
        }
    }

    /**
     * Lists the seal's delegation records with target person, operation type and remark; status
     * "1" shows the status image.
     */
    private void setSealTaskList() {
        ListView taskList = (ListView) findViewById(R.id.approvel_detail_seal_task_list);
        taskList.setVisibility(View.VISIBLE);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return datebean.getBusinessObj().getSealApplyVo().getDelegateList().size();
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
                ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean.DelegateListBean bean = datebean.getBusinessObj().getSealApplyVo().getDelegateList().get(position);
                View v = inflater.inflate(R.layout.approvel_seal_task_item, null);
                TextView titleTx = (TextView) v.findViewById(R.id.approvel_seal_task_title_t);
                TextView contentTx = (TextView) v.findViewById(R.id.approvel_seal_task_contente_t);
                ImageView imgView = (ImageView) v.findViewById(R.id.approvel_seal_task_status_img);
                titleTx.setText("已委托给:" + bean.getToUser().getRealname() + "(" + bean.getOperatTypeText() + ")");
                contentTx.setText("委托备注:" + bean.getContent());
                if (bean.getStatus().equals("1")) {
                    imgView.setVisibility(View.VISIBLE);
                } else {
                    imgView.setVisibility(View.GONE);
                }
                return v;
            }
        };
        taskList.setAdapter(adapter);
        MyXHViewHelper.setListViewHeightAuto(datebean.getBusinessObj().getSealApplyVo().getDelegateList().size(), adapter, taskList);

    }

    /**
     * Lists the seal files read-only with name and count. Each entry shows only its first attached
     * file, as an icon for document and text types or as an image, and a tap opens showOrDownFile.
     */
    private void setSealFileView() {
        ListView fileList = (ListView) findViewById(R.id.approvel_detail_seal_file_list);
        fileList.setVisibility(View.VISIBLE);
        ApprovelDetailBean.ResultBean.BusinessObjBean.SealApplyVoBean sealBeanSource = datebean.getBusinessObj().getSealApplyVo();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return sealBeanSource.getSealFileList().size();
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
                View itemView = getLayoutInflater().inflate(R.layout.seal_file_list_item, null);
                EditText tx1 = (EditText) itemView.findViewById(R.id.seal_file_name);
                tx1.setEnabled(false);
                EditText tx2 = (EditText) itemView.findViewById(R.id.seal_file_sum);
                tx2.setEnabled(false);
                tx1.setText(sealBeanSource.getSealFileList().get(position).getName());
                tx2.setText(sealBeanSource.getSealFileList().get(position).getNum());
                TextView dlTx = (TextView) itemView.findViewById(R.id.seal_file_delete);
                dlTx.setVisibility(View.GONE);
                ImageView imgView = (ImageView) itemView.findViewById(R.id.seal_file_add_img);
                if (sealBeanSource.getSealFileList().get(position).getFileVoList().size() > 0) {
                    String filepath = sealBeanSource.getSealFileList().get(position).getFileVoList().get(0).getUrl();
                    // The type test uses contains, so a path with ".doc" or ".pdf" anywhere in it
                    // gets the file icon from getFileIconWithName instead of an image load.
                    if (filepath.contains(".doc") || filepath.contains(".docx") || filepath.contains(".pdf") ||
                            filepath.contains(".xls") || filepath.contains(".xlsx") || filepath.contains(".ppt") ||
                            filepath.contains(".pptx") || filepath.contains(".txt")) {
                        Log.i("data1111111111", filepath);
                        Glide.with(getApplication()).load(MyXHViewHelper.getFileIconWithName(filepath)).into(imgView);
                    } else {
                        Log.i("data222222222", filepath);
                        Glide.with(getApplication()).load(filepath.contains("http") ? filepath : "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + filepath).error(R.drawable.wy_img_dl).into(imgView);
                    }
                    imgView.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            showOrDownFile(filepath);
                        }
                    });
                }
                TextView changeTx = (TextView) itemView.findViewById(R.id.seal_file_change_t);
                changeTx.setVisibility(View.GONE);
                return itemView;
            }
        };
        fileList.setAdapter(adapter);
        MyXHViewHelper.setListViewHeightAuto(datebean.getBusinessObj().getSealApplyVo().getSealFileList().size(), adapter, fileList);
    }

    /**
     * Lists contract parties read-only, skipping the first two entries of the party list.
     */
    private void setContractpartyList() {
        List<ContractAddBean.PartyListBean> partyListBeans = datebean.getBusinessObj().getBizConApproval().getPartyList();
        ListView partyList = (ListView) findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.initate_contract_partylist_view);
        BaseAdapter partyadapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Row count is size - 2 and each row reads index position + 2: with 4 parties, 2
                // rows show parties 2 and 3, and the labels come from getContractPartyTipStr by
                // row position.
                return partyListBeans.size() - 2;
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View viewPager = getLayoutInflater().inflate(R.layout.initiate_contract_party_listview_item, null);
                TextView tip1 = (TextView) viewPager.findViewById(R.id.contract_party_item_tip1);
                String tipStr = MyXHViewHelper.getContractPartyTipStr(position);
                Log.e("getContractPartyTipStr", tipStr);
                tip1.setText(tipStr + "方信息");

                TextView tip2 = (TextView) viewPager.findViewById(R.id.contract_party_item_tip2);
                tip2.setText(tipStr + "方名称");

                EditText aName = (EditText) viewPager.findViewById(R.id.contract_party_item_a_name);
                aName.setText(partyListBeans.get(position + 2).getPartyName());
                aName.setEnabled(false);

                EditText aAdress = (EditText) viewPager.findViewById(R.id.contract_party_item_a_adress);
                aAdress.setText(partyListBeans.get(position + 2).getAddress());
                aAdress.setEnabled(false);

                EditText aphone = (EditText) viewPager.findViewById(R.id.contract_party_item_contract_a_phone);
                aphone.setText(partyListBeans.get(position + 2).getContact());
                aphone.setEnabled(false);

                EditText abrought = (EditText) viewPager.findViewById(R.id.contract_party_item_contract_a_fax);
                abrought.setText(partyListBeans.get(position + 2).getBroughtAccount());
                abrought.setEnabled(false);

                EditText aConnect = (EditText) viewPager.findViewById(R.id.contract_party_item_contract_a_connect_person);
                aConnect.setText(partyListBeans.get(position + 2).getOperator());
                aConnect.setEnabled(false);

                EditText aConnectphone = (EditText) viewPager.findViewById(R.id.contract_party_item_contract_a_connect_person_phone);
                aConnectphone.setText(partyListBeans.get(position + 2).getOperatorContact());
                aConnectphone.setEnabled(false);

                EditText alegalperson = (EditText) viewPager.findViewById(R.id.contract_party_item_contract_a_connect_legalperson);
                alegalperson.setText(partyListBeans.get(position + 2).getLegalPerson());
                alegalperson.setEnabled(false);

                return viewPager;
            }
        };

        partyList.setAdapter(partyadapter);
        MyXHViewHelper.setListViewHeightAuto(partyListBeans.size() - 2, partyadapter, partyList);
    }

    /**
     * Fills one of two contract attachment grids: "content" shows the contract copies in the first
     * section's grid, any other type shows the contract files in the fourth section's grid; taps
     * open showOrDownFile.
     */
    private void setContractContentAennexList(String type) {
        List<ApprovelDetailRemarkBean> annexRemarkListBeans = new LinkedList<>();
        List<FileListBean> annexList = new ArrayList<>();
        RecyclerView recyclerView;
        if (type.equals("content")) {
            annexList = datebean.getBusinessObj().getBizConApproval().getContractCopies();
            recyclerView = findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.initate_contract_lyt1_contract_annex_view);
        } else {
            annexList = datebean.getBusinessObj().getBizConApproval().getContractFiles();
            recyclerView = findViewById(R.id.approve_detail_contract_lyt).findViewById(R.id.initate_contract_lyt4_recycleview);

        }
        for (int i = 0; i < annexList.size(); i++) {
            String title = annexList.get(i).getUrl();
            ApprovelDetailRemarkBean annexRemarkbean = new ApprovelDetailRemarkBean();
            annexRemarkbean.title = title;
            annexRemarkbean.imgPath = R.drawable.wy_img_dl;
            annexRemarkListBeans.add(annexRemarkbean);
        }
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        ApprovelRemarkRecycleViewAdapter myadapter1 =
                new ApprovelRemarkRecycleViewAdapter(getApplicationContext(),
                        annexRemarkListBeans, "5", annexRemarkListBeans.size());
        myadapter1.setOnItemClickListener(new ApprovelRemarkRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                showOrDownFile(annexRemarkListBeans.get(index).title);
            }
        });
        recyclerView.setAdapter(myadapter1);
    }

    /**
     * Lists the reimbursement invoices with buyer, seller, tax-inclusive total, commodity lines
     * and actions to view the image or edit the bill; a null list returns before the adapter is
     * set.
     */
    private void setBillList() {
        ListView reimbursementBill = (ListView) findViewById(R.id.approvel_detail_reimbursement_bill_list);
        List<ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean.ZzFpBillListBean> billListBeans = datebean.getBusinessObj().getBizReimbursement().getZzFpBillList();
        if (billListBeans == null) return;
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return datebean.getBusinessObj().getBizReimbursement().getZzFpBillList().size();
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
                View viewPager = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reimbursement_bill_list_item, parent, false);

                viewPager.findViewById(R.id.bill_item_change_bill_info).setVisibility(View.GONE);
                    Log.d("setBillList", "" + billListBeans.size());
                    ImageView billPopImg = (ImageView) viewPager.findViewById(R.id.bill_item_cancel_img);
                    billPopImg.setVisibility(View.GONE);
                    TextView firstName = (TextView) viewPager.findViewById(R.id.bill_item_first_name);
                    TextView secondName = (TextView) viewPager.findViewById(R.id.bill_item_second_name);
                    firstName.setText(billListBeans.get(position).getInvoiceData().getPurchaserName());
                    secondName.setText(billListBeans.get(position).getInvoiceData().getSellerName());
                    ListView billDetailList = (ListView) viewPager.findViewById(R.id.bill_item_commodity_list);
                    TextView changeInfo = (TextView) viewPager.findViewById(R.id.bill_item_change_bill_info);
                    // This is the same view as the change-info button hidden at the start of
                    // getView, so it ends up visible.
                    changeInfo.setVisibility(View.VISIBLE);

                    TextView showImgTx = (TextView) viewPager.findViewById(R.id.bill_item_show_img);
                    showImgTx.setVisibility(View.VISIBLE);
                    showImgTx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showOrDownFile(billListBeans.get(position).getFilePath());
                        }
                    });
                    TextView billSumTx = (TextView) viewPager.findViewById(R.id.bill_item_bill_sum);
                    billSumTx.setText("含税总金额:" + billListBeans.get(position).getInvoiceData().getAmountInFiguers());

                    // Editing sends the bill as JSON with its index to ReimbBillChangeSaveActivity
                    // under request code 555.
                    changeInfo.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            Log.d("bill_clock", "" + billListBeans.size());
                            Intent intent = new Intent(getApplication(), ReimbBillChangeSaveActivity.class);
                            Gson gson = new Gson();
                            String s = gson.toJson(billListBeans.get(position), ApprovelDetailBean.ResultBean.BusinessObjBean.BizReimbursementBean.ZzFpBillListBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putCharSequence("billDetail", s);
                            bundle.putCharSequence("index", "" + position);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 555);
                        }
                    });
                    ListView commonityList = (ListView) viewPager.findViewById(R.id.bill_item_commodity_list);
                    commonityList.setAdapter(
                            new BaseAdapter() {
                                @Override
                                public int getCount() {
                                    return billListBeans.get(position).getCommodity().size();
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
                                public View getView(int j, View view, ViewGroup viewGroup) {
                                    View itemConvertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.reimbursement_bill_commondity_item, viewGroup, false);
                                    TextView leftTx = (TextView) itemConvertView.findViewById(R.id.reimbursement_bill_commondity_item_title);
                                    TextView rightTx = (TextView) itemConvertView.findViewById(R.id.reimbursement_bill_commondity_item_content);
                                    leftTx.setText(billListBeans.get(position).getCommodity().get(j).getCommodityName());
                                    rightTx.setText(billListBeans.get(position).getCommodity().get(j).getCommodityAmount());
                                    return itemConvertView;
                                }
                            });
                    // Each inner commodity list is sized at 28dp per line, matching the
                    // per-commodity share used in the total below.
                    MyXHViewHelper.setHeight(MyXHViewHelper.dpToPx(getApplicationContext(),28) * billListBeans.get(position).getCommodity().size(), commonityList);

                return viewPager;
            }
        };
        // The outer list height is summed by hand: 160dp per bill plus 28dp per commodity line, so
        // two bills with 3 and 1 lines give 2 × 160 + 4 × 28 = 432dp, added in pixels.
        int allHeight = 0;
        for (int i = 0; i < billListBeans.size(); i++) {
            allHeight = allHeight + MyXHViewHelper.dpToPx(getApplicationContext(), 28) * billListBeans.get(i).getCommodity().size() + MyXHViewHelper.dpToPx(getApplicationContext(), 160);
        }
        reimbursementBill.setAdapter(adapter);
        MyXHViewHelper.setHeight(allHeight, reimbursementBill);
    }

    /**
     * Builds the main attachment grid from the file list of the record's type; seal records use
     * the other-file list instead of pathList. Codes not listed return before any grid is built.
     */
    void setTopRecycleView() {
        List<ApprovelDetailRemarkBean> annexRemarkListBeans = new LinkedList<>();
        List<String> pathList = new ArrayList<>();
        if (datebean.getItemCode().equals("leave")) {
            pathList = datebean.getBusinessObj().getBizLeave().getFilePath();
        } else if (datebean.getItemCode().equals("trip")) {
            pathList = datebean.getBusinessObj().getBizTrip().getFilePath();
        } else if (datebean.getItemCode().equals("out")) {
            pathList = datebean.getBusinessObj().getBizOutClockBean().getFilePath();
        } else if (datebean.getItemCode().equals("reimbursement")) {
            pathList = datebean.getBusinessObj().getBizReimbursement().getFilePath();
        } else if (datebean.getItemCode().equals("seal")) {
        } else if (datebean.getItemCode().equals("borrow")) {
            pathList = datebean.getBusinessObj().getBizBorrow().getFileList();
        }else {
            return;
        }
        if (datebean.getItemCode().equals("seal")) {
            for (int i = 0; i < datebean.getBusinessObj().getSealApplyVo().getOtherFileVoList().size(); i++) {
                String title = datebean.getBusinessObj().getSealApplyVo().getOtherFileVoList().get(i).getUrl();
                ApprovelDetailRemarkBean remarkBean = new ApprovelDetailRemarkBean();
                remarkBean.title = title;
                remarkBean.imgPath = R.drawable.wy_img_dl;
                annexRemarkListBeans.add(remarkBean);
            }
        } else {
            for (int i = 0; i < pathList.size(); i++) {
                String title = pathList.get(i);
                ApprovelDetailRemarkBean remarkBean = new ApprovelDetailRemarkBean();
                remarkBean.title = title;
                remarkBean.imgPath = R.drawable.wy_img_dl;
                annexRemarkListBeans.add(remarkBean);
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.approvel_detail_enclosure_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        ApprovelRemarkRecycleViewAdapter adapter = new ApprovelRemarkRecycleViewAdapter(getApplicationContext(), annexRemarkListBeans, "5", annexRemarkListBeans.size());
        adapter.setOnItemClickListener(new ApprovelRemarkRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {

                // Taps look up the path again in the type's own list by index, so the grid order
                // must match that list as built above.
                if (datebean.getItemCode().equals("leave")) {
                    showOrDownFile(datebean.getBusinessObj().getBizLeave().getFilePath().get(index));
                } else if (datebean.getItemCode().equals("trip")) {
                    showOrDownFile(datebean.getBusinessObj().getBizTrip().getFilePath().get(index));
                } else if (datebean.getItemCode().equals("reimbursement")) {
                    showOrDownFile(datebean.getBusinessObj().getBizReimbursement().getFilePath().get(index));
                } else if (datebean.getItemCode().equals("workover")) {
                    showOrDownFile(datebean.getBusinessObj().getBizWorkOvertime().getFilePath().get(index));
                } else if (datebean.getItemCode().equals("punchcard")) {
                    showOrDownFile(datebean.getBusinessObj().getBizPatchCard().getFilePath().get(index));
                } else if (datebean.getItemCode().equals("out")) {
                    showOrDownFile(datebean.getBusinessObj().getBizOutClockBean().getFilePath().get(index));
                } else if (datebean.getItemCode().equals("seal")) {
                    showOrDownFile(datebean.getBusinessObj().getSealApplyVo().getOtherFileVoList().get(index).getUrl());
                } else if (datebean.getItemCode().equals("borrow")) {
                    showOrDownFile(datebean.getBusinessObj().getBizBorrow().getFileList().get(index));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Lists three rows, each with a fixed tile grid. The height is ((width - 200) / 3) × 9 px with
     * integer division: at 1080px that is 293 × 9 = 2637px.
     */
    void setRemarkListView() {
        ListView remarkList = findViewById(R.id.approvel_detail_remark_list);
        MyXHViewHelper.setHeight(((getWindowManager().getDefaultDisplay().getWidth() - 200) / 3) * 3 * 3, remarkList);
        BaseAdapter myadapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return 3;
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
                View convertView = getLayoutInflater().inflate(R.layout.approvel_detail_remark_list_item, null);
                setMyRemarkRecycleView(convertView);
                ImageView headImg = convertView.findViewById(R.id.approvel_remark_list_head_img);
                Glide.with(ApprovelCenterDetailActivity.this).load(R.drawable.wy_img_dl).error(R.drawable.right_add_icon).into(headImg);
                return convertView;
            }
        };
        remarkList.setAdapter(myadapter);
    }

    /**
     * Fills a remark grid with six tiles: 待更新, 待入职 and 待转正, then 点击添加 for the rest. A tap shows
     * the tapped index in a centred toast.
     */
    public void setMyRemarkRecycleView(View convertView) {
        List<ApprovelDetailRemarkBean> annexRemarkListBeans = new LinkedList<>();
        for (int i = 0; i < 6; i++) {
            String title = "";
            if (i == 0) {
                title = "待更新";
            } else if (i == 1) {
                title = "待入职";
            } else if (i == 2) {
                title = "待转正";
            } else {
                title = "点击添加";
            }
            ApprovelDetailRemarkBean remarkBean = new ApprovelDetailRemarkBean();
            remarkBean.title = title;
            remarkBean.imgPath = R.drawable.wy_img_dl;
            annexRemarkListBeans.add(remarkBean);
        }

        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.approvel_detail_remark_item_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // This grid manager replaces the horizontal linear one set just before, so the tiles
        // appear in five columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        ApprovelRemarkRecycleViewAdapter adapter = new ApprovelRemarkRecycleViewAdapter(getApplicationContext(), annexRemarkListBeans, "1", datebean.getBusinessObj().getBizLeave().getFilePath().size());
        adapter.setOnItemClickListener(new ApprovelRemarkRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                Toast toast = Toast.makeText(getApplicationContext(), "点击了第" + index + "项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Counts nodes that carry attachments. It iterates datebean's node list but indexes
     * nodeListBeans, which holds the same list once setArprovelListivew has assigned it, and must
     * not run earlier.
     */
    private int getApprovelRow() {
        int count = 0;
        for (int i = 0; i < datebean.getNodeList().size(); i++) {
            if (nodeListBeans.get(i).getFilePath().size() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the approval timeline and the copy-to list. The applicant avatar opens
     * PersonnelInfoActivity, every node gets a row with status, message, times and attachments,
     * and both list heights are set from their item counts.
     */
    void setArprovelListivew() {
        TextView ccsTx = (TextView) findViewById(R.id.approvel_detail_ccs_tx);
        nodeListBeans = datebean.getNodeList();
        ImageView headImg = (ImageView) findViewById(R.id.approvel_detail_view_head_img);
        headImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PersonnelInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("userId", datebean.getEmpId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        ListView footList = (ListView) findViewById(R.id.approvel_detail_foot_list);
        int veticaliew = getApprovelRow();
        BaseAdapter footAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return nodeListBeans.size();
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
                View convertView = getLayoutInflater().inflate(R.layout.approvel_detail_foot_item, null);
                TextView topLine = (TextView) convertView.findViewById(R.id.approvel_top_line);
                TextView bottomLine = (TextView) convertView.findViewById(R.id.approvel_bottom_line);
                // The first row hides its upper connector and the last row its lower one, so the
                // lines join into one timeline.
                if (i == 0) {
                    topLine.setVisibility(View.GONE);
                }
                if (i == nodeListBeans.size() - 1) {
                    ViewGroup.LayoutParams params = bottomLine.getLayoutParams();
                    bottomLine.setVisibility(View.GONE);
                }
                ImageView headImg = (ImageView) convertView.findViewById(R.id.approvel_detail_foot_item_hedimg);
                TextView titleTx = (TextView) convertView.findViewById(R.id.approvel_detail_foot_item_title);
                TextView timeTx = (TextView) convertView.findViewById(R.id.approvel_detail_foot_item_time);
                TextView remarkTx = convertView.findViewById(R.id.approvel_remark_text);
                timeTx.setText("耗时" + nodeListBeans.get(i).getUseTime());
                Glide.with(ApprovelCenterDetailActivity.this).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + nodeListBeans.get(i).getEmpAvatar()).error(R.drawable.wy_img_dl).into(headImg);
                titleTx.setText(nodeListBeans.get(i).getRealName() + "."
                        + MyXHViewHelper.getApprovelStatusText(nodeListBeans.get(i).getDoResult(), nodeListBeans.get(i).getIsCompleted()));
                // A "pending" node overrides the status text with 未激活, whatever
                // getApprovelStatusText returned.
                if (nodeListBeans.get(i).getDoResult().equals("pending"))
                    titleTx.setText(nodeListBeans.get(i).getRealName() + "." + "未激活");
                // Message codes "fit" and "agree" are shown as 通过 and 同意; any other message is
                // shown as written.
                remarkTx.setText(nodeListBeans.get(i).getDoMsg().equals("fit") ? "通过"
                        : nodeListBeans.get(i).getDoMsg().equals("agree") ? "同意" : nodeListBeans.get(i).getDoMsg());
                RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.approvel_remark_recycleview);
                setMyrecycleView(convertView, i);
                TextView approvelTimeTx = (TextView) convertView.findViewById(R.id.approvel_detail_foot_item_time1);
                approvelTimeTx.setText("审批时间:" + nodeListBeans.get(i).getTaskHandleTime());
                TextView tipTx = (TextView) convertView.findViewById(R.id.approvel_detail_foot_item_tip);
                tipTx.setText(nodeListBeans.get(i).getTaskType().equals("check") ? "审核" : "审批");
                ImageView statusImg = (ImageView) convertView.findViewById(R.id.approvel_status_img);
                // Denied ("deny") or failed ("nofit") nodes colour title, time, message and handle
                // time red.
                if (nodeListBeans.get(i).getDoResult().equals("deny") || nodeListBeans.get(i).getDoResult().equals("nofit")) {
                    titleTx.setTextColor(Color.parseColor("#FFFF0000"));
                    timeTx.setTextColor(Color.parseColor("#FFFF0000"));
                    remarkTx.setTextColor(Color.parseColor("#FFFF0000"));
                    approvelTimeTx.setTextColor(Color.parseColor("#FFFF0000"));
                }
                MyXHViewHelper.setProcellImg(nodeListBeans.get(i).getIsCompleted(), nodeListBeans.get(i).getDoResult(), statusImg, getApplicationContext());
                // The attachment grid is visible only when the node has files.
                if (nodeListBeans.get(i).getFilePath().size() == 0) {
                    RecyclerView recyclerView1 = (RecyclerView) convertView.findViewById(R.id.approvel_remark_recycleview);
                    recyclerView1.setVisibility(View.GONE);
                } else {
                    RecyclerView recyclerView1 = (RecyclerView) convertView.findViewById(R.id.approvel_remark_recycleview);
                    recyclerView1.setVisibility(View.VISIBLE);
                }
                return convertView;
            }
        };
        footList.setAdapter(footAdapter);
        MyXHViewHelper.setListViewHeightAuto(nodeListBeans.size(), footAdapter, footList);

        ListView ccsList = (ListView) findViewById(R.id.approvel_detail_ccs_listview);
        ccsList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null copy-to list counts as zero rows, here and in the height call below.
                return datebean.getCcsPerson() == null ? 0 : datebean.getCcsPerson().size();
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
                View convertView = getLayoutInflater().inflate(R.layout.approvel_detail_ccslist_item, null);
                ImageView ccshedimg = (ImageView) convertView.findViewById(R.id.approvel_detail_ccs_item_headimg);
                TextView nameText = (TextView) convertView.findViewById(R.id.approvel_detail_ccs_item_namepart);
                TextView postText = (TextView) convertView.findViewById(R.id.approvel_detail_ccs_item_post);
                TextView timeText = (TextView) convertView.findViewById(R.id.approvel_detail_ccs_item_time);
                Glide.with(ApprovelCenterDetailActivity.this).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + datebean.getCcsPerson().get(i).getAvatar()).error(R.drawable.wy_img_dl).into(ccshedimg);
                nameText.setText(datebean.getCcsPerson().get(i).getRealname());
                postText.setText(datebean.getCcsPerson().get(i).getOrgIdText());
                timeText.setText(datebean.getCcsPerson().get(i).getReadTime());
                // Read receipts pick the read or unread icon from each person's read flag.
                int img = datebean.getCcsPerson().get(i).isRead() ? R.drawable.approvel_ccs_read : R.drawable.approvel_ccs_noread;
                ImageView readImg = convertView.findViewById(R.id.approvel_detail_ccs_item_readimg);
                Glide.with(ApprovelCenterDetailActivity.this).load(img).into(readImg);
                return convertView;
            }
        });
        MyXHViewHelper.setListViewHeightAuto(datebean.getCcsPerson() == null ? 0 : datebean.getCcsPerson().size(), ccsList.getAdapter(), ccsList);
    }

    /**
     * Fills the attachment grid of one timeline node from its file paths; a tap opens
     * showOrDownFile with the tapped path.
     */
    public void setMyrecycleView(View convertView, int outIndex) {
        List<ApprovelDetailRemarkBean> remarkListBeans = new LinkedList<>();
        for (int i = 0; i < datebean.getNodeList().get(outIndex).getFilePath().size(); i++) {
            String title = datebean.getNodeList().get(outIndex).getFilePath().get(i);
            ApprovelDetailRemarkBean remarkBean = new ApprovelDetailRemarkBean();
            remarkBean.title = title;
            remarkBean.imgPath = R.drawable.wy_img_dl;
            remarkListBeans.add(remarkBean);
        }
        RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.approvel_remark_recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        ApprovelRemarkRecycleViewAdapter adapter = new ApprovelRemarkRecycleViewAdapter(getApplicationContext(), remarkListBeans, "2", remarkListBeans.size());
        adapter.setOnItemClickListener(new ApprovelRemarkRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                showOrDownFile(remarkListBeans.get(index).title);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Picker for the contract command popup: camera, gallery or any file. isPopViewSelect is set
     * before the choice, so the next camera or gallery upload goes to mUpdateListener.
     */
    private void showPopViewAlertDialog() {
        String[] items = {"拍照", "相册", "文件"};
        android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(this);
        alertBuilder.setTitle("请选择上传的方式");
        alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isPopViewSelect = true;
                if (i == 0) {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File tempFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "photoTest" + File.separator);
                    if (!tempFileDir.exists()) {
                        tempFileDir.mkdirs();
                    }
                    File tempFile = new File(tempFileDir, "my_upload_img.jpeg");
                    mTempPhotoPath = tempFile.getAbsolutePath();
                    imageUri = FileProvider.getUriForFile(getApplication(), getPackageName() + ".fileprovider", tempFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, PICK);
                } else if (i == 1) {
                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_RESULT_CODE);
                } else {
                    pickFile(findViewById(R.id.approve_detail_contract_lyt));
                }
            }
        });
        alertBuilder.show();
    }

    /**
     * Opens the system document chooser for any openable type under request code 200.
     */
    public void pickFile(View view) {
        Intent pickFile = new Intent(Intent.ACTION_GET_CONTENT);
        pickFile.addCategory(Intent.CATEGORY_OPENABLE);
        pickFile.setType("*/*");
        startActivityForResult(pickFile, 200);
    }

    /**
     * Receives a scanned result as JSON; a success flag leads to parsing the person, showing their
     * name and recording a seal log for them.
     */
    @Override
    public void sacnNotice(String s) {
        Log.e("sacnNotice", s);
        Gson gson = new Gson();
        BaseNetWorkBean baseBean = gson.fromJson(s, BaseNetWorkBean.class);
        if (baseBean.isSuccess()) {
            PersonScanBean scanBean = gson.fromJson(s, PersonScanBean.class);
            Toast.makeText(getApplication(), scanBean.getResult().getRealname(), Toast.LENGTH_SHORT).show();
            addSealLog(scanBean.getResult());
        }
    }

    /**
     * Records a seal operation by the scanned person. Apply type "0" sends operatorType "0"; a
     * borrow sends "1" while the status is "pass" and "2" while it is "taken", and other statuses
     * send no operatorType.
     */
    private void addSealLog(PersonScanBean.ResultBean bean) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("applyId", datebean.getApplyId());
        paramMap.put("orgCode", bean.getOrgCode());
        paramMap.put("itemId", datebean.getBusinessObj().getSealApplyVo().getItemVo().getId());
        paramMap.put("operatorId", bean.getId());
        if (datebean.getBusinessObj().getSealApplyVo().getApplyType().equals("0")) {//用章
            paramMap.put("operatorType", "0");
        } else {
            if (sealApplyStatus.equals("pass")) {//借章 还章
                paramMap.put("operatorType", "1");
            } else if (sealApplyStatus.equals("taken")) {
                paramMap.put("operatorType", "2");
            }
        }
        JSONObject jsonObject = new JSONObject(paramMap);
        String paramJson = jsonObject.toString();
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot//gunsApi/seal/saveSealLog", RequestBody.create(MediaType.parse("application/json"), paramJson)
                , new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object json, String msg) {
                        String jsonstr = json.toString();
                        Log.d("Complete_Task_url", jsonstr);
                        Gson gson = new Gson();
                        BaseNetWorkBean baseNetWorkBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                        if (!baseNetWorkBean.isSuccess()) {
                            Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Success refreshes the approval lists through the local broadcast and
                        // closes the screen; a failed request shows its message.
                        Intent intent = new Intent("approvel_list_brodcast");
                        intent.putExtra("approvel_list_need_update", "yes");
                        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onFailed(String msg, String detail) {
                        Toast.makeText(getApplication(), msg, Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Dispatches picker results: camera and gallery results are uploaded only with RESULT_OK, the
     * person picker is accepted when it returns result code 102, and the scanner result is read
     * whenever data is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    uploadImg(mTempPhotoPath);
                }
                break;
            case IMAGE_RESULT_CODE:
                if (resultCode == RESULT_OK) {
                    // Gallery results are content URIs; getRealPathFromUri turns them into a file
                    // path because uploadImg builds a File from a path.
                    String realFileUrl = MyXHViewHelper.getRealPathFromUri(this, data.getData());
                    uploadImg(realFileUrl);
                }
                break;
            // The picker returns the selection as JSON under "beanStr"; the parsed person is kept
            // in depOrEmpBean for the delegation request.
            case 102:
                if (resultCode == 102) {
                    String jsonStr = data.getStringExtra("beanStr");
                    Log.d("TreeNoLeavebean", "<<<<d=" + jsonStr);
                    Gson gson = new Gson();
                    depOrEmpBean = gson.fromJson(jsonStr, TreeNoLeavebean.class);
                    showAskPersonHelpAction();
                }
                break;
            // The scanner puts the decoded text under "codedContent"; QECodeXHUnit is given this
            // activity, which implements MyScanCallBack, together with that text.
            case 666:
                if (data != null) {
                    String code = data.getStringExtra("codedContent");
                    QECodeXHUnit qeCodeXHUnit = new QECodeXHUnit(this, code);
                    qeCodeXHUnit.parsQRCode(code);
                }
                break;
        }
    }

    /**
     * Asks for the reason to delegate to the first selected person; the confirm button passes the
     * typed text, possibly empty, to returnTaskToSomePerson.
     */
    private void showAskPersonHelpAction() {
        final EditText inputServer = new EditText(getApplication());
        inputServer.setFocusable(true);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this)
                .setTitle("填写委托<" + depOrEmpBean.getResult().get(0).getTreeName() + ">帮助办理此业务的原因").setView(inputServer);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String rstr = inputServer.getText().toString();
                returnTaskToSomePerson(rstr);
            }
        });
        builder.show();
    }

    /**
     * Creates a delegation for this seal request with the same operation-type mapping as
     * addSealLog, sent as operatType, and the first selected person as toId; success closes the
     * screen.
     */
    private void returnTaskToSomePerson(String rstr) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("bussinessKey", datebean.getApplyId());
        paramMap.put("bussinessType", "0");
        paramMap.put("content", rstr);
        paramMap.put("itemId", datebean.getBusinessObj().getSealApplyVo().getItemId());
        if (datebean.getBusinessObj().getSealApplyVo().getApplyType().equals("0")) {//用章
            paramMap.put("operatType", "0");
        } else {
            if (sealApplyStatus.equals("pass")) {//借章 还章
                paramMap.put("operatType", "1");
            } else if (sealApplyStatus.equals("taken")) {
                paramMap.put("operatType", "2");
            }
        }
        paramMap.put("toId", depOrEmpBean.getResult().get(0).getId());
        JSONObject jsonObject = new JSONObject(paramMap);
        String paramJson = jsonObject.toString();
        YcRetrofitUtils.postJson("http://203.0.113.25:9898/jeecg-boot/gunsApi/delegate/add", RequestBody.create(MediaType.parse("application/json"), paramJson)
                , new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object json, String msg) {
                        String jsonstr = json.toString();
                        Log.d("Complete_Task_url", jsonstr);
                        Gson gson = new Gson();
                        BaseNetWorkBean baseNetWorkBean = gson.fromJson(jsonstr, BaseNetWorkBean.class);
                        if (baseNetWorkBean.isSuccess())
                            finish();
                        else {
                            Toast.makeText(getApplication(), baseNetWorkBean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailed(String msg, String detail) {

                    }
                });
    }

    /**
     * Called by the borrow-repay view for an attachment tap; opens the view or download choice.
     */
    @Override
    public void showAnnexImg(String annexPath) {
        showOrDownFile(annexPath);
    }

    @Override
    public void chooseAnnex(String annexPath) {
    }

    /**
     * Registers the receiver for files uploaded from the contract command popup; without it, such
     * an upload would call a null mUpdateListener.
     */
    public void setOnClockListener(ApprovelDetailUpdatePopViewClcokListener listener) {
        this.mUpdateListener = listener;
    }

    /**
     * Callback that receives a file uploaded through the popup picker, with its url set to the
     * server-relative path.
     */
    public interface ApprovelDetailUpdatePopViewClcokListener {
        public void upDateImg(ImgActionBean imgActionBean);
    }
}
