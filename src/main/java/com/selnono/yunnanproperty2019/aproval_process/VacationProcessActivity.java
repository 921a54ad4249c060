/*
 * Builds a three-page tabbed leave-approval screen with an application form, approval rules and
 * leave settings, held in viewList and shown through a ViewPager paired with a JTabLayout. The
 * pager adapter is attached first, and the fill methods then reach into the page views already
 * inflated: the rule page at index 1 and the settings page at index 2. setRuleFootView and the two
 * list builders fill the rule page with tags and horizontal icon lists. setInfoAry builds two
 * fixed lists of leave types and hands each to setRuleSettingView, which picks the left or right
 * ListView on the settings page, fixes its height and binds a row-reusing BaseAdapter.
 */
package com.selnono.yunnanproperty2019.aproval_process;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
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

/*
 * 审批流程-我的假期
 * */
public class VacationProcessActivity extends BaseActivity {

    /**
     * Pages by index: 0 is the form, 1 the approval rules and 2 the leave settings. Every fill
     * method reads its page from here by that fixed index.
     */
    private List<View> viewList;
    ViewPager viewPager;
    MineVacation_ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        JTabLayout tabLayout = findViewById(R.id.vacation_process_tablay);
        viewPager = findViewById(R.id.vacation_process_viewpager);



        viewList = new ArrayList<>();
        Intent intent= getIntent();
        Bundle bundle = intent.getExtras();

        ArrayList<String> listTitle= new ArrayList<>();

        // 此处压入三个标题
        Tab newTab = tabLayout.newTab();
        // Tabs are added in the same order as the titles in listTitle and the pages in viewList,
        // three of each.
        newTab.setTitle("申请表单");
        tabLayout.addTab(newTab);

        Tab newTab1 = tabLayout.newTab();
        newTab1.setTitle("审批规则");
        tabLayout.addTab(newTab1);

        Tab newTab2 = tabLayout.newTab();
        newTab2.setTitle("假期设置");
        tabLayout.addTab(newTab2);

        // These titles match the tab titles one for one, in page order, and go to the pager
        // adapter with viewList.
        listTitle.add("申请表单");
        listTitle.add("审批规则");
        listTitle.add("假期设置");

        //初始化View 1
        View view1 = View.inflate(this,R.layout.mine_apply_vacation,null);
        Button bt = view1.findViewById(R.id.applayVaction_selectTime_bt);
        TextView text = view1.findViewById(R.id.apply_top_text);

        View view2 = View.inflate(this,R.layout.approval_process_rule_foot,null);

        viewList.add(view1);
        viewList.add(view2);

        // The settings page must sit at index 2, because setRuleSettingView reads viewList.get(2).
        View view3 = View.inflate(this,R.layout.vacation_precess_rule_setting,null);
        viewList.add(view3);

        // The fill calls below change widgets inside page views already in viewList rather than
        // adding or removing pages, so the list handed over here keeps its three pages.
        adapter = new MineVacation_ViewPagerAdapter(this,viewList,listTitle);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);




        // Each of these four calls fills separate widgets and only needs its page present in
        // viewList, so none depends on another having run first.
        setRuleFootView();

        setMyrecycleView();
        setMyrecycleView2();

        setInfoAry();
    }



    /**
     * Binds five tag labels to the rule page's flow layout, one TextView per string in strArray.
     */
    void setRuleFootView()
    {
        String[] strArray={"甲单位","乙单位","丙单位","丁单位","四岗位详细项目处"};
        View view = viewList.get(1);
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        //找到自定义的TagFlowLayout
        TagFlowLayout  mFlowLayout =  view.findViewById(R.id.process_foot_flowlayout);
        //适配器
        TagAdapter mAdapter = new TagAdapter<String>(strArray)
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {//返回一个TextView对象
                // Passing mFlowLayout as the parent with attachToRoot false gives the TextView
                // layout params for that parent, while the flow layout does the adding.
                TextView mTv = (TextView) mInflater.inflate(R.layout.tag_view_textview, mFlowLayout, false);
                mTv.setText(s);
                return mTv;
            }//把它放到标签列表中进行显示
        };
        mFlowLayout.setAdapter(mAdapter);
    }

    /**
     * Builds six beans (title plus image from a drawable resource) for the first horizontal
     * RecyclerView on the rule page; the last one pairs the add icon with an empty title.
     */
    public void setMyrecycleView()
    {

        List<PersonnelMatterRecycleBean1> infolist = new LinkedList<>();
        String str;
        InputStream is;
        for (int i = 0;i<6;i++)
        {
            PersonnelMatterRecycleBean1 tempBean = new PersonnelMatterRecycleBean1();
            switch (i)
            {
                // default shares case 0's branch so the compiler sees is and str assigned on every
                // path; the loop keeps i in 0..5, so that branch is reached only through case 0.
                default:
                case 0:
                    is =getResources().openRawResource(R.drawable.tabbar_mine);
                    str = "待更新";
                    break;
                case 1:
                    is =getResources().openRawResource(R.drawable.wy_img_dl);
                    str = "待入职";
                    break;
                case 2:
                    is =getResources().openRawResource(R.drawable.wy_img_dl);
                    str = "待转正";
                    break;
                case 3:
                    is =getResources().openRawResource(R.drawable.tabbar_mine);
                    str = "待转正";
                    break;
                case 4:
                    is =getResources().openRawResource(R.drawable.wy_img_dl);
                    str = "待转正";
                    break;
                case 5:
                    is =getResources().openRawResource(R.drawable.right_add_icon);
                    str = "";
                    break;
            }


            tempBean.title = str;
            // The opened stream goes to MyXHViewHelper.decodeAndClose, and its result becomes the
            // bean's image.
            tempBean.imgBit = MyXHViewHelper.decodeAndClose(is);
            infolist.add(tempBean);

        }

        View mcontain = viewList.get(1);
        RecyclerView recyclerView = mcontain.findViewById(R.id.precess_rule_foot_recyclerView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        final PersonnelMatterRecycleViewAdapter mAdapter = new PersonnelMatterRecycleViewAdapter(getApplicationContext(),infolist,"1",8);
        mAdapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                // The toast shows the position the adapter reports, centred on the screen; for
                // example, 4 gives a message ending in 第4项.
                Toast toast = Toast.makeText(getApplicationContext(),"点击了第"+position+"项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();

            }
        });

        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Works like setMyrecycleView, but with four items ending in the add icon, bound to the second
     * RecyclerView on the rule page.
     */
    public void setMyrecycleView2()
    {

        List<PersonnelMatterRecycleBean1> infolist = new LinkedList<>();
        String str;
        InputStream is;
        for (int i = 0;i<4;i++)
        {
            PersonnelMatterRecycleBean1 tempBean = new PersonnelMatterRecycleBean1();
            switch (i)
            {
                default:
                case 0:
                    is =getResources().openRawResource(R.drawable.tabbar_mine);
                    str = "待更新";
                    break;
                case 1:
                    is =getResources().openRawResource(R.drawable.wy_img_dl);
                    str = "待入职";
                    break;
                case 2:
                    is =getResources().openRawResource(R.drawable.wy_img_dl);
                    str = "待转正";
                    break;
                case 3:
                    is =getResources().openRawResource(R.drawable.right_add_icon);
                    str = "";
                    break;
            }


            tempBean.title = str;
            tempBean.imgBit = MyXHViewHelper.decodeAndClose(is);
            infolist.add(tempBean);

        }

        View mcontain = viewList.get(1);
        RecyclerView recyclerView = mcontain.findViewById(R.id.precess_rule_foot_recyclerView2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        final PersonnelMatterRecycleViewAdapter mAdapter = new PersonnelMatterRecycleViewAdapter(getApplicationContext(),infolist,"1",8);
        mAdapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                Toast toast = Toast.makeText(getApplicationContext(),"点击了第"+position+"项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();

            }
        });

        recyclerView.setAdapter(mAdapter);

    }

    //设置假期设置
    void setRuleSettingView(final List<vacation_process_rule_set_enableBean> listInfo,boolean isLeft)
    {
        // isLeft chooses which of the two ListViews on the settings page receives listInfo; either
        // way, the list gets the same fixed height before its adapter is set.
        ListView listView ;
        View view = viewList.get(2);
        if (isLeft)
        {
             listView = view.findViewById(R.id.vacation_process_setting_list1);
            setHeight(1000,listView);
        }else
        {
             listView = view.findViewById(R.id.vacation_process_setting_list2);
             setHeight(1000,listView);
        }

        // listInfo is declared final because this anonymous adapter captures it; getCount follows
        // its size, so an empty list shows no rows.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listInfo.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                LayoutInflater inflater = getLayoutInflater();
                View view1 = view;
                // A null convertView means no recycled row is available, so a new row is inflated;
                // otherwise the old row is reused and only its texts are replaced.
                if (view1 == null)
                {
                    // 获得View,填充view
                     view1 = inflater.inflate(R.layout.vacation_process_rulesetting_item, null);
                }else
                {
                    Log.i("info", "有缓存，不需要重新生成" + i);
                }

                // Both texts are set on every call, since a reused row still shows the values of
                // whatever item it displayed before.
                TextView tv_title =view1.findViewById(R.id.item_title);
                tv_title.setText(listInfo.get(i).title);

                TextView tv_content =view1.findViewById(R.id.item_content);
                tv_content.setText(listInfo.get(i).contentInfo);

                return view1;
            }
        });
    }


    /**
     * Builds seven leave types for the left list and six for the right, all with the same content
     * text, then binds each list in turn. The index chain maps each i to one title; for example, i
     * = 2 gives 调休假.
     */
    void setInfoAry()
    {

        List<vacation_process_rule_set_enableBean> listInfo = new ArrayList<>();
        for (int i = 0;i<7;i++)
        {
            vacation_process_rule_set_enableBean tempbean = new vacation_process_rule_set_enableBean();
            if (i == 0)
            {
                tempbean.title = "年假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 1)
            {
                tempbean.title = "病假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 2)
            {
                tempbean.title = "调休假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 3)
            {
                tempbean.title = "事假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 4)
            {
                tempbean.title = "婚假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 5)
            {
                tempbean.title = "产假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 6)
            {
                tempbean.title = "丧假";
                tempbean.contentInfo = "按工作日/半天";
            }

            listInfo.add(tempbean);

        }


        // true routes this list to vacation_process_setting_list1.
        setRuleSettingView(listInfo,true);

        List<vacation_process_rule_set_enableBean> listInfo1 = new ArrayList<>();
        for (int i = 0;i<6;i++)
        {
            vacation_process_rule_set_enableBean tempbean = new vacation_process_rule_set_enableBean();
            if (i == 0)
            {
                tempbean.title = "陪产假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 1)
            {
                tempbean.title = "哺乳假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 2)
            {
                tempbean.title = "产检假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 3)
            {
                tempbean.title = "计划生育假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 4)
            {
                tempbean.title = "福利假";
                tempbean.contentInfo = "按工作日/半天";
            }else if (i == 5)
            {
                tempbean.title = "工伤假";
                tempbean.contentInfo = "按工作日/半天";
            }

            listInfo1.add(tempbean);

        }

        // false routes this list to vacation_process_setting_list2.
        setRuleSettingView(listInfo1,false);

    }




    /**
     * Overwrites the ListView's layout params with full parent width and the given height in
     * pixels. It relies on the view already having layout params, as views inflated inside a
     * parent in a layout do; a view without them would make getLayoutParams return null.
     */
    void setHeight(int highHeight , ListView listView)
    {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = highHeight ;
        listView.setLayoutParams(layoutParams);


    }

    /**
     * Supplies this screen's layout resource to BaseActivity; onCreate looks up the tab layout and
     * pager ids right after super.onCreate, so those ids are expected in this layout.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_vacation_process;
    }

    /**
     * One settings row: title goes to item_title and contentInfo to item_content. As a non-static
     * inner class each instance keeps a reference to the activity, and the outer class can read
     * and write its private fields because Java gives nested classes mutual access.
     */
    class vacation_process_rule_set_enableBean
    {
        private String title;
        private String contentInfo;
    }
}
