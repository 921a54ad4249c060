/*
 * Builds a two-tab screen: the first page is an application form and the second shows approval
 * rules. The rules page holds a tag row of three fixed unit names and two horizontal lists of
 * sample entries. onCreate adds both pages to viewList before calling the three setup methods,
 * because each one finds its views through viewList.get(1). Only then is the pager adapter set and
 * linked to the tabs. The list entries are built in memory from fixed titles and drawable
 * resources, and tapping one shows a centered toast with its position.
 */
package com.selnono.yunnanproperty2019.aproval_process;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.MineVacation_ViewPagerAdapter;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelMatterRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;
import com.liang.jtablayout.tab.Tab;
import com.liang.widget.JTabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddAttenceProcessActivity extends BaseActivity {

    ViewPager viewPager;
    /**
     * Pager pages in tab order. Index 1 is the rules page that the three setup methods fill.
     */
    private List<View> viewList;
    MineVacation_ViewPagerAdapter adapter;
    @Override
    protected int initLayout() {
        return R.layout.activity_add_attence_process;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout tabLayout = (JTabLayout)findViewById(R.id.add_attence_process_tablay);
        viewPager = (ViewPager)findViewById(R.id.add_attence_process_viewpager);
        viewList = new ArrayList<View>();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        List<String> strs = new ArrayList<String>();
        Tab tab1 = tabLayout.newTab();
        tab1.setTitle("申请表单");
        tabLayout.addTab(tab1);
        Tab tab2 = tabLayout.newTab();
        tab2.setTitle("审批规则");
        tabLayout.addTab(tab2);
        strs.add("申请表单");
        strs.add("审批规则");
        // The form page's select button and top text are fetched here but not changed further in
        // this method.
        View page1 = View.inflate(this,R.layout.mine_apply_vacation,null);
        Button button_select =(Button) page1.findViewById(R.id.applayVaction_selectTime_bt);
        TextView topText = (TextView)page1.findViewById(R.id.apply_top_text);
        View page2 = View.inflate(this,R.layout.approval_process_rule_foot,null);
        viewList.add(page1);
        viewList.add(page2);
        setRuleFootView();
        setMyrecycleView();
        setMyrecycleView2();
        // Pages and titles go to the adapter in the same order as the tabs added above.
        adapter = new MineVacation_ViewPagerAdapter(AddAttenceProcessActivity.this,viewList,strs);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Fills the rules page's flow layout with one tag per entry of wgts, giving three tags in
     * array order.
     */
    void setRuleFootView(){
        final String[] wgts = new String[]{
                "甲单位", "乙单位", "丙单位"
        };
        final View footView = viewList.get(1);
        final LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        final TagFlowLayout mFlowLayout = (TagFlowLayout) footView.findViewById(R.id.process_foot_flowlayout);
        mFlowLayout.setAdapter(new TagAdapter<String>(wgts) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // attachToRoot is false, so the flow layout's layout params apply to the tag while
                // TagFlowLayout adds the view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

    }

    /**
     * 添加数据
     */
    public   void setMyrecycleView() {
        List<PersonnelMatterRecycleBean1> list = new LinkedList<>();
        for (int i = 0; i < 6; i++) {
            PersonnelMatterRecycleBean1 personnelMatterRecycleBean1 = new PersonnelMatterRecycleBean1();
            InputStream is;
            // This default keeps 待转正 for cases 3 and 4, which set only an image.
            String st ="待转正";
            switch (i) {
                case 0: {
                    st ="待更新";
                    is = getResources().openRawResource(R.drawable.tabbar_mine);
                    break;
                }
                case 1: {
                    st ="待入职";
                    is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                }
                case 2: {
                    st ="待转正";
                    is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                }
                case 3: {
                    is = getResources().openRawResource(R.drawable.tabbar_mine);
                    break;
                }
                case 4: {
                    is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                }
                default: {
                    // The sixth entry (i = 5) gets an empty title and the add icon.
                    st ="";
                    is = getResources().openRawResource(R.drawable.right_add_icon);
                    break;
                }
            }

            personnelMatterRecycleBean1.title = st;
            // Each opened resource stream goes to MyXHViewHelper.decodeAndClose, and its result
            // becomes the entry's bitmap.
            personnelMatterRecycleBean1.imgBit = MyXHViewHelper.decodeAndClose(is);
            list.add(personnelMatterRecycleBean1);
        }

        // The list sits on the rules page, not the form page, so it is looked up in
        // viewList.get(1).
        RecyclerView recyclerView = (RecyclerView) (viewList.get(1).findViewById(R.id.precess_rule_foot_recyclerView1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Entries are laid out side by side in a row that scrolls horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        PersonnelMatterRecycleViewAdapter adapter = new PersonnelMatterRecycleViewAdapter(getApplicationContext(), list, "1", 8);
        adapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // position is zero-based, so tapping the first entry shows 0.
                Toast toast = Toast.makeText(getApplicationContext(), "点击了第" + position + "项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same as setMyrecycleView but with four entries for the second list: 待更新, 待入职, 待转正 and a
     * blank last entry using the add icon.
     */
    public   void setMyrecycleView2 () {
        List<PersonnelMatterRecycleBean1> list = new LinkedList<>();
        for (int i = 0; i < 4; i++) {
            PersonnelMatterRecycleBean1 personnelMatterRecycleBean1 = new PersonnelMatterRecycleBean1();
            InputStream is;
            // Starts empty, so the default case (i = 3) keeps a blank title.
            String st = "";
            switch (i) {
                case 0: {
                    st="待更新";
                    is = getResources().openRawResource(R.drawable.tabbar_mine);
                    break;
                }
                case 1: {
                    st ="待入职";
                    is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                }
                case 2: {
                    st ="待转正";
                    is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                }
                default: {
                    is = getResources().openRawResource(R.drawable.right_add_icon);
                    break;
                }
            }
            personnelMatterRecycleBean1.title = st;
            personnelMatterRecycleBean1.imgBit = MyXHViewHelper.decodeAndClose(is);
            list.add(personnelMatterRecycleBean1);
        }

        // Uses the second recycler view on the rules page, with the same horizontal layout and
        // toast handler as the first.
        RecyclerView recyclerView = (RecyclerView) (viewList.get(1).findViewById(R.id.precess_rule_foot_recyclerView2));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        PersonnelMatterRecycleViewAdapter adapter = new PersonnelMatterRecycleViewAdapter(getApplicationContext(), list, "1", 8);
        adapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Toast toast = Toast.makeText(getApplicationContext(), "点击了第" + position + "项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
