/*
 * Builds the two-page approval screen for business travel: a tab strip over a ViewPager. The first
 * page is an inflated application-form layout and the second an approval-rules layout. onCreate
 * inflates both pages into viewList, then three helpers fill the rules page with a flow layout of
 * three tag labels and two horizontal RecyclerViews of title-and-image items decoded from drawable
 * resources. Every helper reads the rules page as viewList.get(1), so each depends on onCreate
 * having added both pages first. Tapping an item only shows a centered Toast with its position.
 */
package com.selnono.yunnanproperty2019.aproval_process;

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

public class BusinessTravelProcessActivity extends BaseActivity{
    /**
     * Pager adapter fed with viewList and the tab titles; it is created once, at the end of
     * onCreate.
     */
    MineVacation_ViewPagerAdapter adapter;
    /**
     * Pages in display order: index 0 is the form and index 1 the rules page. The helper methods
     * hard-code index 1, so this order must hold.
     */
    private List<View> viewList;
    ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JTabLayout tabLayout = findViewById(R.id.businesstrave_process_tablay);

        viewPager = findViewById(R.id.businesstravel_process_viewpager);
        viewList = new ArrayList<>();
        //标题数据源
        Bundle bundle = getIntent().getExtras();
        List<String> list = new ArrayList<>();
        // Two tabs are created and titled by hand. The list below carries the same two titles in
        // the same order for the pager adapter, so title n lines up with page n of viewList.
        Tab tab = tabLayout.newTab();

        tab.setTitle("申请表单");
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setTitle("审批规则");
        tabLayout.addTab(tab);

        list.add("申请表单");
        list.add("审批规则");

        View mBusinessTrip = View.inflate(this, R.layout.mine_apply_vacation,null);//申请表单View
        Button button = mBusinessTrip.findViewById(R.id.applayVaction_selectTime_bt);
        TextView TV_view = mBusinessTrip.findViewById(R.id.apply_top_text);

        View ruleFootView = View.inflate(this,R.layout.approval_process_rule_foot,null);
        // Both pages must be added before the helper calls below. Each helper calls
        // viewList.get(1) and would throw IndexOutOfBoundsException on a list with fewer than two
        // entries.
        viewList.add(mBusinessTrip);
        viewList.add(ruleFootView);
        setRuleFootView();
        setMyrecycleView();
        setMyrecycleView2();
        // The adapter is built only after the rules page is filled, and the tabs are linked to the
        // pager as the last step.
        adapter = new MineVacation_ViewPagerAdapter(this,viewList,list);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int initLayout() {
        // Layout resource returned through the BaseActivity hook. It must contain the tab layout
        // and pager ids looked up in onCreate; otherwise findViewById returns null and the first
        // call on tabLayout throws.
        return R.layout.activity_business_travel_process;
    }

    /**
     * Fills the rules page's flow layout with three fixed tag labels; the TagAdapter builds one
     * view per string when the layout asks for it.
     */
    void setRuleFootView(){
        String[] mVals = new String[]
                {"甲公司", "乙公司", "丙公司"};
        View ruleView = viewList.get(1);
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        TagFlowLayout mFlowLayout = ruleView.findViewById(R.id.process_foot_flowlayout);
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Passing the flow layout as parent with attachToRoot false gives the TextView the
                // parent's layout params and leaves adding it to the flow layout. The cast needs
                // the tag layout's root to be a TextView, or a ClassCastException follows.
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview,
                        mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    /**
     * Builds six items for the first horizontal list on the rules page. The title starts as "待转正"
     * on each pass. Indexes 0 and 1 override it, 2 to 4 keep it, and index 5 reaches the default
     * branch and gets an empty title. All six images come from the same drawable, wy_img_dl.
     * Example: i = 1 yields "待入职".
     */
    public void setMyrecycleView() {
        List<PersonnelMatterRecycleBean1> list = new LinkedList<>();
        for (int i = 0; i< 6; i++) {
            PersonnelMatterRecycleBean1 bean = new PersonnelMatterRecycleBean1 ();
            InputStream is;
            String title = "待转正";
            switch (i) {
                case 0:
                     is = getResources().openRawResource(R.drawable.wy_img_dl);
                    title = "待更新";
                    break;
                case 1:
                     is = getResources().openRawResource(R.drawable.wy_img_dl);
                    title = "待入职";
                    break;
                case 2:
                     is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                case 3:
                     is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                case 4:
                     is = getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                default:
                     is = getResources().openRawResource(R.drawable.wy_img_dl);
                    title="";
                    break;
            }
            bean.title = title;
            // The opened stream goes to MyXHViewHelper.decodeAndClose, and its result becomes the
            // bean's image. This method keeps no reference to the stream after this line.
            bean.imgBit = MyXHViewHelper.decodeAndClose(is);
            list.add(bean);
        }
        RecyclerView recyclerView = viewList.get(1).findViewById(R.id.precess_rule_foot_recyclerView1);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Horizontal orientation lays the items out in one row that scrolls sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        PersonnelMatterRecycleViewAdapter recycleViewAdapter = new PersonnelMatterRecycleViewAdapter(getApplicationContext(),list,"1",8);
        recycleViewAdapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // The adapter's position is concatenated unchanged, so pos 2 shows "点击了第2项".
                // Gravity CENTER with zero offsets places the toast mid-screen.
                Toast toast = Toast.makeText(getApplicationContext(), "点击了第" + pos  + "项",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
        recyclerView.setAdapter(recycleViewAdapter);

    }

    /**
     * Builds four items for the second horizontal list. title is declared outside the loop, but
     * every branch assigns it, so no value carries over between items. Trace: i = 0 gives
     * tabbar_mine with "待更新", i = 1 and 2 give wy_img_dl with "待入职" and "待转正", and i = 3 falls to
     * the default branch with right_add_icon and an empty title.
     */
    public void setMyrecycleView2(){
        List<PersonnelMatterRecycleBean1> list = new LinkedList<>();
        PersonnelMatterRecycleBean1 bean = null;
        String title = "待转正";
        for (int i = 0; i< 4; i++) {
            // A new bean is made on each pass, so the four entries are separate objects even
            // though the variable is shared.
            bean = new PersonnelMatterRecycleBean1 ();
            InputStream is;
            switch (i) {
                case 0:
                    is = getResources().openRawResource(R.drawable.tabbar_mine);
                    title = "待更新";
                    break;
                case 1:
                    is = getResources().openRawResource(R.drawable.wy_img_dl);
                    title = "待入职";
                    break;
                case 2:
                    is = getResources().openRawResource(R.drawable.wy_img_dl);
                    title = "待转正";
                    break;

                default:
                    is = getResources().openRawResource(R.drawable.right_add_icon);
                    title="";
                    break;
            }
            bean.title = title;
            bean.imgBit = MyXHViewHelper.decodeAndClose(is);
            list.add(bean);
        }
        // Same rules page as the first list, but the second RecyclerView id.
        RecyclerView recyclerView = viewList.get(1).findViewById(R.id.precess_rule_foot_recyclerView2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        PersonnelMatterRecycleViewAdapter recycleViewAdapter = new PersonnelMatterRecycleViewAdapter(getApplicationContext(),list,"1",8);
        recycleViewAdapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Taps behave as in the first list: a short centered Toast with the position and
                // no other effect.
                Toast toast = Toast.makeText(getApplicationContext(), "点击了第" + pos  + "项",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
        recyclerView.setAdapter(recycleViewAdapter);

    }

}
