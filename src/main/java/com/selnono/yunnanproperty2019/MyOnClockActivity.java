/*
 * Clock-in screen with two swipeable pages, the commute punch and the field punch, each inflated
 * from its own layout and shown through MyOnClockViewPagerAdapter under a JTabLayout bound to the
 * pager; the action bar's up arrow closes the screen.
 */
package com.selnono.yunnanproperty2019;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.myAdapter.MyOnClockViewPagerAdapter;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOnClockActivity extends BaseActivity {

    private String[] titles = {"发起请假", "请假历史", "假期余额"};
    private List<View> viewList;
    MyOnClockViewPagerAdapter adapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout tabLayout = findViewById(R.id.onclock_tabLayout);
        viewPager = findViewById(R.id.onclock_viewPager);
        viewList = new ArrayList<>();
        Tab tab = tabLayout.newTab();
        tab.setTitle("上下班打卡");
        tabLayout.addTab(tab);
        Tab tab2 = tabLayout.newTab();
        tab2.setTitle("外勤打卡");
        tabLayout.addTab(tab2);

        // Title order must match the page order in viewList: index 0 is the commute page and index
        // 1 is the field page.
        List<String> titles = new ArrayList<>();
        titles.add("上下班打卡");
        titles.add("外勤打卡");

//        加载子页面
        View inflate1 = View.inflate(this, R.layout.my_onlcock_page, null);
        View inflate2 = View.inflate(this, R.layout.outsize_clock_page, null);

        viewList.add(inflate1);
        viewList.add(inflate2);

        adapter = new MyOnClockViewPagerAdapter(this,viewList,titles);
        viewPager.setAdapter(adapter);

        //给TabLayout绑定ViewPager
        tabLayout.setupWithViewPager(viewPager);

    //        默认选中的选项卡
        tabLayout.selectTab(0);


        //给actionBar 添加导航返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow closes the activity, and the call still passes on to the
                // superclass.
                finish();
                break;

        }
        return  super.onOptionsItemSelected(item);
    }

    @Override
    protected int initLayout ()
    {
        // Layout id this activity supplies through BaseActivity's initLayout hook.
        return R.layout.activity_my_on_clock;
    }

}
