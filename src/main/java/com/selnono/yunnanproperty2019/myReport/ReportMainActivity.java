/*
 * Hosts the report screen: a bottom tab bar switches between the new-report fragment and the
 * report-history fragment. The bar builds both fragments from their classes through the support
 * fragment manager. Because of that, this activity implements both fragments' interaction
 * interfaces, which their onAttach checks require.
 */
package com.selnono.yunnanproperty2019.myReport;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.hjm.bottomtabbar.BottomTabBar;

public class ReportMainActivity extends BaseActivity implements BuildNewReportFragment.OnFragmentInteractionListener, ReportNoteFragment.OnFragmentInteractionListener {
    BottomTabBar mBottomTabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTbbar looks up report_main_tabbar, so the layout returned by initLayout must already
        // be in place when it runs.
        setTbbar();
        setActionbarInfo("汇报");
    }
    public void setTbbar(){
        mBottomTabBar =  findViewById(R.id.report_main_tabbar);
        // Each addTabItem pairs a label with a selected icon, an unselected icon and the fragment
        // class that the bar creates for that tab; the tab order here is the order shown.
        mBottomTabBar.init(getSupportFragmentManager())
                .setImgSize(64,64)
                .setFontSize(14)
                .setTabPadding(4, 6, 10)
                .setChangeColor(0xFF00FF00, 0xFF444444)
                .addTabItem("新建", R.drawable.build_report_icon_select, R.drawable.build_report_icon_unselect, BuildNewReportFragment.class)
                .addTabItem("历史", R.drawable.retport_record_select, R.drawable.retport_record_unselect, ReportNoteFragment.class)
                .setTabBarBackgroundColor(Color.WHITE)
                .setDividerColor(Color.WHITE)
                .isShowDivider(true);

        // The listener is empty; showing the chosen fragment is left to the bar itself.
        mBottomTabBar.setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
            @Override
            public void onTabChange(int position, String name, View view) {
            }
        });

    }
    @Override
    public void onFragmentInteraction(Uri uri) {
        Toast.makeText(this,"交流,角楼",Toast.LENGTH_LONG).show();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_report_main;
    }
}
