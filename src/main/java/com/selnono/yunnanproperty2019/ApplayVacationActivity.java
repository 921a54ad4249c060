/*
 * Builds a tabbed pager screen whose set of tabs depends on the "type" extra in the launching
 * intent. Type "1" gets three tabs (start a request, history, balance), and every other value gets
 * two (start, history). onCreate reads the extra, adds tabs and collects matching titles, and
 * inflates one view per page. It then hands the views and titles to MineVacation_ViewPagerAdapter
 * and links the tab layout to the pager.
 */
package com.selnono.yunnanproperty2019;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.myAdapter.MineVacation_ViewPagerAdapter;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

//申请假期的activity，其中有4个形式：①申请假期②申请加班③申请外出④申请出差
public class ApplayVacationActivity extends BaseActivity {

    //三个子页的主题
    private String[] titles = {"发起请假", "请假历史", "假期余额"};

    ViewPager viewPager;
    MineVacation_ViewPagerAdapter adapter;

    //子页的布局
    private List<View> viewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JTabLayout tabLayout = findViewById(R.id.tabLayout1);
        viewPager = findViewById(R.id.viewPager);
        viewList = new ArrayList<View>();

        //根据类型决定不同的布局，例如加班就只要显示两个页，无需假期余额等
        Bundle b = getIntent().getExtras();
        // A missing extras bundle or "type" key throws a NullPointerException here, so every
        // caller must put "type" in the intent.
        String page_tag = b.getCharSequence("type").toString();

        //把标题放在一个 list里面
        List<String> titlelist = new ArrayList<>();
        //新建第一个标签
        Tab tab = tabLayout.newTab();

        // Anything other than "1", "2" or "3" falls to the last branch, so an unknown type shows
        // the two business-trip tabs.
        if (page_tag.equals("1")) {
            tab.setTitle("发起请假");
            tabLayout.addTab(tab);

            tab = tabLayout.newTab();
            tab.setTitle("请假历史");
            tabLayout.addTab(tab);

            tab = tabLayout.newTab();
            tab.setTitle("假期余额");
            tabLayout.addTab(tab);

            // titlelist must stay in the same order and count as viewList, because the adapter
            // receives both lists: three entries each for type "1", two each otherwise.
            titlelist.add("发起请假");
            titlelist.add("请假历史");
            titlelist.add("假期余额");
        } else if (page_tag.equals("2")) {
            //只需要两个页面
            tab.setTitle("发起加班");
            tabLayout.addTab(tab);

            tab = tabLayout.newTab();
            tab.setTitle("加班历史");
            tabLayout.addTab(tab);


            titlelist.add("发起加班");
            titlelist.add("加班历史");
        } else if (page_tag.equals("3")) {
            //只需要两个页面
            tab.setTitle("发起外出");
            tabLayout.addTab(tab);

            tab = tabLayout.newTab();
            tab.setTitle("外出历史");
            tabLayout.addTab(tab);


            titlelist.add("发起外出");
            titlelist.add("外出历史");
        } else {
            //只需要两个页面
            tab.setTitle("发起出差");
            tabLayout.addTab(tab);

            tab = tabLayout.newTab();
            tab.setTitle("出差历史");
            tabLayout.addTab(tab);


            titlelist.add("发起出差");
            titlelist.add("出差历史");
        }

        //写入第一个子页内容，里面的内容主要是 申请假期的内容，查看实例 mine_apply_vacation.xml
        View view__applay = View.inflate(this, R.layout.mine_apply_vacation, null);
        Button applayVaction_selectTime_bt = view__applay.findViewById(R.id.applayVaction_selectTime_bt);
        TextView apply_top_text = view__applay.findViewById(R.id.apply_top_text);

        new Random();

        // The first page's time-select button and top text are only shown for leave requests (type
        // "1").
        if (!page_tag.equals("1")) {
            applayVaction_selectTime_bt.setVisibility(View.GONE);
            apply_top_text.setVisibility(View.GONE);
        }

        //第二个子页的布局
        View view__attencecenter = View.inflate(this, R.layout.employ_careview, null);

        // Page order is the apply page first, then the history page, matching the first two
        // titles.
        viewList.add(view__applay);
        viewList.add(view__attencecenter);


        // Only type "1" gets a third page. employ_careview is inflated again as a new instance
        // because a single View can have only one parent.
        if (page_tag.equals("1")) {
            //复用下布局
            View view_CareView = View.inflate(this, R.layout.employ_careview, null);
            viewList.add(view_CareView);
        }


        adapter = new MineVacation_ViewPagerAdapter(this, viewList, titlelist);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // Opens on the first (apply) tab.
        tabLayout.selectTab(0);

//        设置Actionbar可以返回的箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_applay_vacation;
    }
}
