/*
 * Hosts the approval center as a bottom tab bar with two tabs: "我审批的", backed by
 * ApprovelMainFragment, and "已提交", backed by ApprovelSubmitedFragment, both using the same icon.
 * The activity implements the interaction interfaces of three fragments, so their onAttach checks
 * pass; any interaction only shows a toast. initLayout gives the base class its layout id, and
 * onDestroy removes the activity from ActivityManager's record.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.hjm.bottomtabbar.BottomTabBar;

public class ApprovelMainActivity extends BaseActivity implements BuildNewApprovelFragment.OnFragmentInteractionListener, ApprovelMainFragment.OnFragmentInteractionListener, ApprovelSubmitedFragment.OnFragmentInteractionListener {

    BottomTabBar mBottomTabBar;

    @Override
    protected int initLayout() {
        return R.layout.activity_approvel_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTbbar looks up the tab bar with findViewById, so it has to run after super.onCreate
        // has set up the content view.
        setTbbar();
    }

    public void setTbbar(){
         mBottomTabBar = (BottomTabBar) findViewById(R.id.approvel_main_tabbar);
        ApprovelMainFragment approvelMainFragment = new ApprovelMainFragment();
        // Icons are 64 by 64 and text is size 14; selected tabs use themColor and unselected ones
        // dark gray. Each tab is given a fragment class rather than an instance, and the bar
        // manages the fragments through the support FragmentManager.
        mBottomTabBar.init(getSupportFragmentManager())
                .setImgSize(64,64)
                .setFontSize(14)
                .setTabPadding(4, 6, 10)
                .setChangeColor(getResources().getColor(R.color.themColor), Color.DKGRAY)
                .addTabItem("我审批的", R.drawable.homepage_menu_shenpi,R.drawable.homepage_menu_shenpi, ApprovelMainFragment.class)
                .addTabItem("已提交", R.drawable.homepage_menu_shenpi, R.drawable.homepage_menu_shenpi, ApprovelSubmitedFragment.class)
                .setTabBarBackgroundColor(Color.WHITE)
                .setDividerColor(Color.WHITE)
                .isShowDivider(true)
                .setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
                    @Override
                    public void onTabChange(int position, String name, View view) {
                    }
                });

            // Both tab change listeners are empty, so switching tabs does nothing beyond the bar's
            // own fragment switching.
            mBottomTabBar.setOnTabChangeListener(new BottomTabBar.OnTabChangeListener() {
                @Override
                public void onTabChange(int position, String name, View view) {
                }
            });
    }


    @Override
    public void onFragmentInteraction(Uri uri) {
        // Every fragment that reports an interaction lands here, and the only response is a long
        // toast.
        Toast.makeText(this,"交流,角楼",Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is removed from the shared ActivityManager after the framework teardown in
        // super.onDestroy.
        ActivityManager.getInstance().popOneActivity(this);
    }
}
