/*
 * Builds the attendance rule detail screen from fixed sample data. It shows a flow of text tags, a
 * horizontal list of four icon items, and two buttons that add GPS or Wi-Fi rule rows. onCreate
 * fills the tag flow and the list first, then wires the buttons. Each button click inflates one
 * new row and appends it to that button's own container. No shown code removes rows, so the
 * containers only grow while the screen is open.
 */
package com.selnono.yunnanproperty2019.attence_rule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelMatterRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class AttenceRuleDetailSettingActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_attence_rule_detail_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers look views up with findViewById, so they rely on the layout already being
        // in place after super.onCreate.
        setRuleFootView();
        setMyrecycleView();
        Button addGPSBT= (Button) findViewById(R.id.add_gpsrule_bt);
        addGPSBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Full width and content height, so each added rule row stretches across its
                // container.
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                // Inflating with a null root drops the layout params declared on the XML root,
                // which is why they are set by hand on the next line.
                View view  = inflater.inflate(R.layout.add_attence_gpsview, null);
                view.setLayoutParams(lp);

                // GPS rows go into rule_detail_linear_layout, while the Wi-Fi button uses
                // rule_detail_linear_layout1. Each click appends one more row and nothing limits
                // the count.
                LinearLayout gpsRuleList= (LinearLayout) findViewById(R.id.rule_detail_linear_layout);
                gpsRuleList.addView(view);
            }
        });

        Button addWIFIBT= (Button) findViewById(R.id.add_wifirule_bt1);
        addWIFIBT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                LayoutInflater inflater = LayoutInflater.from(getBaseContext());
                View view  = inflater.inflate(R.layout.add_attence_wifiview, null);
                view.setLayoutParams(lp);
                // Despite its name, this container holds the Wi-Fi rows, not the GPS ones.
                LinearLayout gpsRuleList= (LinearLayout) findViewById(R.id.rule_detail_linear_layout1);
                gpsRuleList.addView(view);
            }
        });
    }
    //流动的TAG布局
    void setRuleFootView(){
        //布局内容
        final String[] mVals = new String[] { "示例项目一", "示例项目二", "示例项目三", "示例项目四",
                "四岗位详细项目处" };
        final LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

        TagFlowLayout  mFlowLayout = (TagFlowLayout)findViewById(R.id.attence_rule_detail_flwyout);
        mFlowLayout.setAdapter(new TagAdapter<String>(mVals)
        {

            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                // Passing the flow layout as parent with attachToRoot false gives the tag the
                // parent's layout params but returns it unattached, so TagFlowLayout adds it
                // itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }


        });
    }
    //待办事项
    public void setMyrecycleView(){
        List<PersonnelMatterRecycleBean1> mDatas = new LinkedList<PersonnelMatterRecycleBean1>();
        // Builds exactly four items. Indexes 0–2 get a status title and icon; index 3 falls to the
        // default branch, keeping the empty title and using the add icon.
        for (int z =0;z<4;z++){
            PersonnelMatterRecycleBean1 bean=new PersonnelMatterRecycleBean1();
            String statusStr="";
            //得到一个InputStream对象
            InputStream is;
            switch (z){
                case 0:
                    statusStr="待更新";
                    is= getResources().openRawResource(R.drawable.tabbar_mine);
                    break;
                case 1:
                    statusStr="待入职";
                    is= getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                case 2:
                    statusStr="待转正";
                    is= getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                default:
                    is= getResources().openRawResource(R.drawable.right_add_icon);
                    break;

            }
            bean.title=statusStr;
            // Each raw resource stream is handed to the helper, which turns it into the item's
            // bitmap.
            Bitmap mBitmap = MyXHViewHelper.decodeAndClose(is);
            bean.imgBit=mBitmap;

            mDatas.add(bean);
        }
        RecyclerView mRecyclerView=(RecyclerView)findViewById(R.id.attenc_rule_detail_recycleview);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Horizontal orientation makes the four items scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置适配器
        PersonnelMatterRecycleViewAdapter adapter1=new PersonnelMatterRecycleViewAdapter(getApplicationContext(),mDatas,"1",8);
        adapter1.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Shows the clicked position reported by the adapter in a centred short toast; no
                // other action is taken.
                Toast toast= Toast.makeText(getApplicationContext(), "点击了第"+position+"项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
        mRecyclerView.setAdapter(adapter1);
    }
}
