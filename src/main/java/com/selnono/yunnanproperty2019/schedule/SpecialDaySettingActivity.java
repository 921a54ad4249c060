/*
 * Shows the "content" text passed by SpecialDayActivity on a button, using the layout that
 * initLayout returns.
 */
package com.selnono.yunnanproperty2019.schedule;

import android.os.Bundle;
import android.widget.Button;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

public class SpecialDaySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requires extras holding "content"; if either is missing, this line or the setText call
        // below throws.
        CharSequence content = getIntent().getExtras().getCharSequence("content");
        Button contentBtn = findViewById(R.id.special_contentinfo_bt);
        contentBtn.setText(content.toString());
    }

    @Override
    protected int initLayout()
    {
        return R.layout.activity_special_day_setting;
    }
}
