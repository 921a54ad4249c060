/*
 * Shows one suggestion: onCreate takes the suggestion id from the launching Intent and requests
 * its record through YcRetrofitUtils.get. On success the raw JSON is kept in detailStr and also
 * parsed into detailBean. setDetailInfo fills in the title, content, attachment count and sender
 * panel only when the response reports success. The attachment button later hands detailStr on to
 * ContractSignAnnexActivity.
 */
package com.selnono.yunnanproperty2019;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.contractCenter.ContractSignAnnexActivity;
import com.selnono.yunnanproperty2019.myBean.SuggestionDetailBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

public class SuggestionDetailActivity extends BaseActivity {
    private String suggestionId;
    /**
     * Raw response text, empty until the request succeeds; passed unchanged to the attachment
     * screen.
     */
    private String detailStr = "";
    private SuggestionDetailBean detailBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("意见");
        // The launching Intent must carry a suggestionId extra; this line throws if the extras or
        // that key are missing.
        suggestionId = getIntent().getExtras().getCharSequence("suggestionId").toString();
        getScheduleInfo();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_suggestion_detail;
    }

    private void getScheduleInfo(){
        // The id is appended to the query string as given, without URL encoding.
        String requestUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/mailbox/queryById?id=" + suggestionId;

        YcRetrofitUtils.get(requestUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String response) {
                String suggestionDetail = result.toString();
                Log.d("Get_vacation_history",suggestionDetail);
                // The raw text is kept alongside the parsed bean because the attachment screen
                // receives the whole response rather than the file list alone.
                detailStr = suggestionDetail;
                Gson gson = new Gson();
                detailBean = gson.fromJson(result.toString(),SuggestionDetailBean.class);
                // When the server reports failure nothing is shown and no message appears; only
                // request failures reach onFailed.
                if(detailBean.isSuccess()){
                    setDetailInfo();
                }
            }

            @Override
            public void onFailed(String code, String errorInf) {
                // The toast shows the error code returned by the request layer.
                Toast.makeText(SuggestionDetailActivity.this,"加载失败:"+code,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads every field through detailBean.getResult(), so it must run only after a successful
     * parse, as getScheduleInfo ensures.
     */
    private void setDetailInfo(){
        TextView titleTV = (TextView)findViewById(R.id.suggestion_detial_title);
        titleTV.setText(detailBean.getResult().getTitle());

        TextView contentTV = (TextView)findViewById(R.id.suggestion_detial_content);
        contentTV.setText(detailBean.getResult().getContent());

        TextView annexSumT = (TextView)findViewById(R.id.suggestion_detail_annex_sum);
        annexSumT.setText("附件:"+detailBean.getResult().getFileList().size());

        Button toAnnexListBt = (Button)findViewById(R.id.suggestion_detail_to_annexlist_bt);
        toAnnexListBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty file list gives a toast instead of opening the attachment screen;
                // otherwise type is set to the literal "suggestion" and annexListInfo carries the
                // full response JSON.
                if(detailBean.getResult().getFileList().size()>0){
                    Intent intent = new Intent(getApplication(), ContractSignAnnexActivity.class);//切换Activity
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("type","suggestion");
                    bundle.putCharSequence("annexListInfo",detailStr);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Toast.makeText(SuggestionDetailActivity.this,"暂无附件",Toast.LENGTH_LONG).show();
                }

            }
        });

        View approveDetailView = findViewById(R.id.suggestion_detail_person);

        ImageView applyerIV = approveDetailView.findViewById(R.id.suggestion_person_img);
        // The avatar path from the response is appended to the server prefix; if loading fails,
        // Glide shows wy_img_dl instead.
        Glide.with(this.getBaseContext()).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + detailBean.getResult().getFromAvatar())
                .error(R.drawable.wy_img_dl)
                .into(applyerIV);
        // The sender's name, department and post are looked up inside the suggestion_detail_person
        // view rather than the whole activity.
        TextView titleTV1 = (TextView)findViewById(R.id.suggestion_detail_person).findViewById(R.id.suggestion_person_name);
        titleTV1.setText(detailBean.getResult().getFromName());
        TextView titleTV2 = (TextView)findViewById(R.id.suggestion_detail_person).findViewById(R.id.suggestion_person_org);
        titleTV2.setText(detailBean.getResult().getFromDeptName());
        TextView titleTV3 = (TextView)findViewById(R.id.suggestion_detail_person).findViewById(R.id.suggestion_person_positiion);
        titleTV3.setText(detailBean.getResult().getFromPostName());
    }
}
