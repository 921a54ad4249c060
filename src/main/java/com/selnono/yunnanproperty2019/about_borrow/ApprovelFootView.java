/*
 * Footer layout that fetches the approvers and copy recipients for an application and shows them
 * in two grids above a submit button. refreshInfo posts the organisation, item code and an
 * optional condition as JSON. On a successful response it stores the result and fills the auditor
 * grid, and the cc grid when there are any ccs. The submit button tells the registered listener
 * whether that result has been loaded, the same test that isHasRule exposes.
 */
package com.selnono.yunnanproperty2019.about_borrow;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.AuditorAndCcAdapter;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ApprovelFootView extends ConstraintLayout {
    private View rootView;
    private ConstraintLayout layout_root;
    private SubmitListener submitListener;
    private Context context;
    /**
     * Null until a refreshInfo response reports success. Both the submit callback and isHasRule
     * read only whether it is set.
     */
    private AuditorAndCcBean.ResultBean auditorsAndCcsList;
    private int showView;
    String element;
    /**
     * True once a successful response has been stored, and false before that or if every request
     * so far has failed.
     */
    public boolean isHasRule(){
        return auditorsAndCcsList != null;
    }
    public ApprovelFootView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ApprovelFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ApprovelFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.mine_approvel_footview, this);
        Button mine_approvel_footview_submin_bt = rootView.findViewById(R.id.mine_approvel_footview_submin_bt);
        mine_approvel_footview_submin_bt.setOnClickListener((v) -> {
            // setSubmitListener must be called before the button is tapped, because the listener
            // is used without a null check.
            boolean haveCCr = auditorsAndCcsList != null ? true : false;
            submitListener.footToSubmitAction(haveCCr);
        });
    }


    /**
     * condition must not be null. For example, an empty condition sends only orgId and itemCode,
     * while a non-empty one also adds condition and type.
     */
    public void refreshInfo(String itemCode, String condition, String orgId, String type) {
        String personListUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/apply/getAuditorAndCc";
        Log.d("personListUrl", personListUrl);
        HashMap hashMap = new HashMap();
        hashMap.put("orgId", orgId);
        hashMap.put("itemCode", itemCode);
        if (!condition.equals("")){
            hashMap.put("condition", condition);
            hashMap.put("type", type);
        }
        JSONObject jsonObject = new JSONObject(hashMap);
        String collection_job = jsonObject.toString();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), collection_job);

        Log.d("Submit_collection_face", collection_job);
        YcRetrofitUtils.postJson(personListUrl, requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String msg) {
                String res = object.toString();
                Log.d("Get_UserInfo_ByQRCode", res);
                Gson gson = new Gson();
                BaseNetWorkBean netWorkBaseBean = gson.fromJson(res, BaseNetWorkBean.class);
                // The success flag is checked on the base bean first, and only then is the
                // response parsed fully. An unsuccessful response changes nothing and shows no
                // toast.
                if (netWorkBaseBean.isSuccess()) {
                    AuditorAndCcBean auditorAndCcBean = gson.fromJson(res, AuditorAndCcBean.class);
                    auditorsAndCcsList = auditorAndCcBean.getResult();
                    setAuditorList();
                    if (auditorsAndCcsList.getCcs().size() > 0) {
                        setCCsList();
                    }
                }
            }

            @Override
            public void onFailed(String error, String msg) {
                Log.d("Get_vacation_history", error);
                Toast.makeText(context, "获取审批人失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The grid's span equals the auditor count, so all auditors sit in one row; for example, 3
     * auditors give 3 columns. An empty list sets no adapter.
     */
    private void setAuditorList() {
        RecyclerView record_recy = (RecyclerView) rootView.findViewById(R.id.mine_approvel_auditor_list);
        LinearLayoutManager linearLayoutMangaer = new LinearLayoutManager(context);
        linearLayoutMangaer.setOrientation(LinearLayoutManager.VERTICAL);

        if (auditorsAndCcsList.getAuditors().size() > 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, auditorsAndCcsList.getAuditors().size());
            record_recy.setLayoutManager(gridLayoutManager);
            // The adapter receives the whole result. The "1" here, against "2" in setCCsList, is
            // the only argument that differs between the two grids.
            AuditorAndCcAdapter auditorAndCcAdapter = new AuditorAndCcAdapter(context, auditorsAndCcsList, "1", 6);
            record_recy.setAdapter(auditorAndCcAdapter);
        }
    }

    private void setCCsList() {
        RecyclerView record_recy = (RecyclerView) rootView.findViewById(R.id.mine_approvel_ccr_list);
        LinearLayoutManager linearLayoutMangaer = new LinearLayoutManager(context);
        linearLayoutMangaer.setOrientation(LinearLayoutManager.VERTICAL);

        if (auditorsAndCcsList.getCcs().size() > 0) {
            // As with the auditors, the span equals the cc count, so every copy recipient shares a
            // single row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, auditorsAndCcsList.getCcs().size());
            record_recy.setLayoutManager(gridLayoutManager);
            AuditorAndCcAdapter auditorAndCcAdapter = new AuditorAndCcAdapter(context, auditorsAndCcsList, "2", 6);
            record_recy.setAdapter(auditorAndCcAdapter);
        }
    }

    /**
     * Replaces any earlier listener, and only the latest one receives taps.
     */
    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void footToSubmitAction(boolean hasCCr);
    }

}
