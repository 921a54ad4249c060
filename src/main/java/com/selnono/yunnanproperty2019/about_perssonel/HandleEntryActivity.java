/*
 * Displays the activity_handle_entry layout, which is given both by initLayout and by a direct
 * setContentView call in onCreate, and does nothing else.
 */
package com.selnono.yunnanproperty2019.about_perssonel;

import android.os.Bundle;
import android.widget.ListView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

public class HandleEntryActivity extends BaseActivity {
    private ListView listview;
    @Override
    protected int initLayout() {
        return R.layout.activity_handle_entry;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_entry);

    }
}
