/*
 * Shows another person's profile for the user id passed in the launching intent. onCreate reads
 * the id and requests the profile. The response is parsed into a generic map and checked for a
 * true success flag. The result map's fields are then copied into the text views and the avatar
 * image, and missing fields show as empty text through getText.
 */
package com.selnono.yunnanproperty2019.aboutPersonnelInfo;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.view_help.JsonMapHelper;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.UrlConfig;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 其他人员的个人资料（审批详情点申请人头像进入，extra "userId"）
 */
public class PersonnelInfoActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_personnel_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("个人资料");
        // Throws if the intent has no extras or no userId, because both lookups are dereferenced
        // directly.
        String userId = getIntent().getExtras().getCharSequence("userId").toString();
        getUserInfo(userId);
    }

    private void getUserInfo(String userId) {
        YcRetrofitUtils.get(UrlConfig.baseUrl + UrlConfig.secondUrl + UrlConfig.Get_other_user_info + "?userId=" + userId,
                new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object body, String msg) {
                        HashMap<String, Object> map = JsonMapHelper.parseJSONString(body.toString());
                        // Boolean.TRUE.equals treats a missing or non-boolean success field as
                        // failure instead of throwing.
                        if (!Boolean.TRUE.equals(map.get("success"))) {
                            Toast.makeText(getApplication(), String.valueOf(map.get("message")), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setUserInfo((Map) map.get("result"));
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        setErrorEmptyLyt("error");
                    }
                });
    }

    private void setUserInfo(Map result) {
        ((TextView) findViewById(R.id.personnel_info_name)).setText(getText(result, "realname"));
        ((TextView) findViewById(R.id.personnel_info_depart)).setText(getText(result, "departName"));
        ((TextView) findViewById(R.id.personnel_info_post)).setText(getText(result, "postName"));
        ((TextView) findViewById(R.id.personnel_info_phone)).setText(getText(result, "phone"));
        ImageView headImg = findViewById(R.id.personnel_info_head_img);
        // The avatar value is appended to a fixed prefix as a relative path. If it is absent, the
        // bare prefix is requested, and any load failure shows the default drawable.
        Glide.with(this).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + getText(result, "avatar"))
                .error(R.drawable.wy_img_dl).into(headImg);
    }

    /**
     * Converts a field to text, using an empty string for missing or null values so setText never
     * receives null.
     */
    private String getText(Map result, String key) {
        Object value = result.get(key);
        return value == null ? "" : value.toString();
    }
}
