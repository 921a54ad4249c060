/*
 * Only shows the approval search list layout: onCreate sets the content view, and the activity
 * keeps no state and has no other logic.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnono.yunnanproperty2019.R;

public class ApprovelSearchListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approvel_search_list);
    }
}
