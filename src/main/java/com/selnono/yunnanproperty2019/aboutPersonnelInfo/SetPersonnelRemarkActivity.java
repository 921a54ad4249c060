/*
 * Supplies activity_set_personnel_remark as the layout through the initLayout override, and its
 * onCreate does nothing beyond calling the superclass.
 */
package com.selnono.yunnanproperty2019.aboutPersonnelInfo;

import android.os.Bundle;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

public class SetPersonnelRemarkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_set_personnel_remark;
    }
}
