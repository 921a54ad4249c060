/*
 * Sets up a two-page tabbed screen for going-out requests: an application page and a history page.
 * onCreate adds two titled tabs and inflates one view per page into viewList, in the same order as
 * titleList. It prepares the history list, then hands both lists to MineTopApprovelAdapter.
 * Finally it links the tab layout to the pager so tabs and pages stay in step.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.LeaveOutHistoryAdapter;
import com.selnono.yunnanproperty2019.myAdapter.MineTopApprovelAdapter;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;

import java.util.ArrayList;
import java.util.List;

public class InitiateLeaveOutActivity extends BaseActivity {


    @Override
    protected int initLayout() {
        return R.layout.activity_initiate_leave_out;
    }

    MineTopApprovelAdapter adapter;
    private List<View> viewList;
    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout listTab = findViewById(R.id.initivate_leaveout_tablay);
        viewPager = findViewById(R.id.initivate_leaveout_viewpager);
        viewList = new ArrayList<>();
        getIntent().getExtras();
        List<String> titleList = new ArrayList<>();
        Tab tab = listTab.newTab();
        tab.setTitle("申请外出");
        listTab.addTab(tab);

        Tab tab2 = listTab.newTab();
        tab2.setTitle("外出历史");
        listTab.addTab(tab2);

        listTab.newTab();

        titleList.add("申请外出");
        titleList.add("外出历史");

        View view1 = View.inflate(this, R.layout.initiate_leaveout_view,null);
        View view2 = View.inflate(this, R.layout.leave_out_history_list_view,null);

        // The history list is configured before the page is added, so its adapter is in place when
        // the pager first shows that page.
        setTheListHistoryView(view2);
        viewList.add(view1);
        viewList.add(view2);


        // viewList and titleList must stay index-aligned: position 0 is the apply page and
        // position 1 the history page.
        adapter = new MineTopApprovelAdapter(this,viewList,titleList);

        viewPager.setAdapter(adapter);
        // Linking the tab layout to the pager lets a tab tap switch pages and a swipe update the
        // selected tab.
        listTab.setupWithViewPager(viewPager);
    }

    void setTheListHistoryView(View view){
        ListView listView = view.findViewById(R.id.leave_out_history_list);
        ArrayList<String> itemAry = new ArrayList<>();
        // The history adapter is built over a new empty list, so the history page starts with no
        // rows.
        LeaveOutHistoryAdapter adapter = new LeaveOutHistoryAdapter(this,itemAry);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }
}
