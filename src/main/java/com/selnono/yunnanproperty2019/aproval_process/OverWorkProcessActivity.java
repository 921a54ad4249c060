/*
 * Builds a two-page tabbed screen in which a JTabLayout is paired with a ViewPager whose pages
 * come from viewList: first an application-form page, then an approval-rule page. onCreate
 * inflates both pages into viewList first. setRuleFootView, setMyrecycleView and setMyrecycleView2
 * then each look up widgets inside the rule page at index 1 and fill them with fixed local data,
 * so they rely on that page already being in the list. Only after the pages are filled is the list
 * handed to MineVacation_ViewPagerAdapter, and the tab layout tied to the pager.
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

public class OverWorkProcessActivity extends BaseActivity {

    /**
     * Pages by index: 0 is the form page and 1 is the rule page. The fill methods read index 1
     * directly, so the add order in onCreate must stay as it is.
     */
    private List<View> viewList;
    ViewPager viewPager;
    MineVacation_ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        JTabLayout tabLayout = findViewById(R.id.overwork_process_tablay);
        viewPager = findViewById(R.id.overwork_process_viewpager);


        viewList = new ArrayList<>();
        Intent intent= getIntent();
        Bundle bundle = intent.getExtras();

        ArrayList<String> listTitle= new ArrayList<>();

        // 此处压入两个标题
        Tab newTab = tabLayout.newTab();
        // Tabs are added in the same order as the titles pushed into listTitle and the pages
        // pushed into viewList below.
        newTab.setTitle("申请表单");
        tabLayout.addTab(newTab);

        Tab newTab1 = tabLayout.newTab();
        newTab1.setTitle("审批规则");
        tabLayout.addTab(newTab1);

        // These titles match the tab titles one for one, in page order, and go to the pager
        // adapter together with viewList.
        listTitle.add("申请表单");
        listTitle.add("审批规则");

        //初始化View 1
        View view1 = View.inflate(this,R.layout.mine_apply_vacation,null);
        Button bt = view1.findViewById(R.id.applayVaction_selectTime_bt);
        TextView text = view1.findViewById(R.id.apply_top_text);

        View view2 = View.inflate(this,R.layout.approval_process_rule_foot,null);

        // Order matters here: the rule page must be at index 1 before setRuleFootView and the two
        // list builders run, since each of them calls viewList.get(1).
        viewList.add(view1);
        viewList.add(view2);
        setRuleFootView();

        setMyrecycleView();
        setMyrecycleView2();


        // The adapter is created only after the rule page has its tags and lists bound.
        adapter = new MineVacation_ViewPagerAdapter(this,viewList,listTitle);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);


    }


    /**
     * Fills the flow layout on the rule page with one tag per entry of strArray, which gives three
     * tags here.
     */
    void setRuleFootView()
    {
        String[] strArray={"甲单位","乙单位","丙单位"};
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
                // Inflating with mFlowLayout as the parent but attachToRoot false gives the
                // TextView layout params for that parent, while the flow layout itself does the
                // adding.
                TextView mTv = (TextView) mInflater.inflate(R.layout.tag_view_textview, mFlowLayout, false);
                mTv.setText(s);
                return mTv;
            }//把它放到标签列表中进行显示
        };
        mFlowLayout.setAdapter(mAdapter);
    }

    /**
     * Builds six beans, each holding a title and an image read from a drawable resource, and shows
     * them in a horizontal list in the first RecyclerView of the rule page; a click only shows a
     * centred toast.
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
                // default shares case 0's branch, so the compiler sees is and str assigned on
                // every path; the loop keeps i in 0..5, so that branch is reached only through
                // case 0.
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
            // The opened stream goes to MyXHViewHelper.decodeAndClose, and what it returns becomes
            // the bean's image.
            tempBean.imgBit = MyXHViewHelper.decodeAndClose(is);
            infolist.add(tempBean);

        }

        View mcontain = viewList.get(1);
        RecyclerView recyclerView = mcontain.findViewById(R.id.precess_rule_foot_recyclerView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Horizontal orientation lays the items out in a single row that scrolls sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        final PersonnelMatterRecycleViewAdapter mAdapter = new PersonnelMatterRecycleViewAdapter(getApplicationContext(),infolist,"1",8);
        mAdapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener()
        {
            @Override
            public void onClick(int position)
            {
                // The toast text embeds the position the adapter reports; for example, 2 gives a
                // message ending in 第2项.
                Toast toast = Toast.makeText(getApplicationContext(),"点击了第"+position+"项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();

            }
        });

        recyclerView.setAdapter(mAdapter);

    }

    /**
     * Works like setMyrecycleView, but with four items (three titled ones, then the add icon) and
     * bound to the second RecyclerView on the rule page.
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

    /**
     * Supplies this screen's layout resource to BaseActivity; onCreate looks up the tab layout and
     * pager ids right after super.onCreate, so those ids are expected in this layout.
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_over_work_process;
    }
}
