/*
 * Shows the signed-in user's profile as a list. onCreate sets the bar title and requests the
 * profile. On success the same JSON body is parsed twice: once to check the success flag, and once
 * into the profile bean. That bean is combined with the login data saved in preferences to build
 * the list adapter. A network failure swaps in the error layout instead.
 */
package com.selnono.yunnanproperty2019.aboutPersonnelInfo;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelInfoListAdapter;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.MineCenterUserInfoBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;

import java.util.ArrayList;

/**
 * 我的个人信息（个人中心"个人信息"进入）：资料来自person/getUserInfo，部门和职务来自登录时保存的信息
 */
public class MyPersonnelInfoActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_my_personnel_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("个人信息");
        getUserInfo();
    }

    private void getUserInfo() {
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/person/getUserInfo", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object object, String info) {
                Gson gson = new Gson();
                BaseNetWorkBean baseBean = gson.fromJson(object.toString(), BaseNetWorkBean.class);
                // A business failure still arrives through onSuccess, so the server message is
                // shown as a toast and no list is built.
                if (!baseBean.isSuccess()) {
                    Toast.makeText(getApplication(), baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                MineCenterUserInfoBean userInfoBean = gson.fromJson(object.toString(), MineCenterUserInfoBean.class);
                // Reads the JSON stored under loginBean in the loginBean preferences. If nothing
                // was saved, the default null reaches Gson and the adapter gets a null login bean.
                MyLoginInfo loginBean = gson.fromJson(getSharedPreferences("loginBean", MODE_PRIVATE).getString("loginBean", null), MyLoginInfo.class);
                ListView listView = findViewById(R.id.my_personnel_info_list);
                listView.setAdapter(new PersonnelInfoListAdapter(MyPersonnelInfoActivity.this, new ArrayList<String>(), userInfoBean, loginBean));
            }

            @Override
            public void onFailed(String error, String info) {
                setErrorEmptyLyt("error");
            }
        });
    }
}
