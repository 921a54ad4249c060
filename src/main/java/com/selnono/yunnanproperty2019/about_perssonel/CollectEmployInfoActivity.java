/*
 * Supplies a layout id through initLayout and sets the action bar title after super.onCreate. It
 * has no other logic.
 */
package com.selnono.yunnanproperty2019.about_perssonel;

import android.os.Bundle;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

/**
 * 员工信息采集：人事页的档案收集、人事动态、人事统计进入，与办理入职一样只有界面
 */
public class CollectEmployInfoActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_collect_employ_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("员工信息采集");
    }
}
