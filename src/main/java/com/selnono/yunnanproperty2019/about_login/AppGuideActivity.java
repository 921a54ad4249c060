/*
 * Shows a three-page ViewPager guide the first time the app starts, plus a popup shown over it. A
 * stored "isFirst" flag decides the path: once it is "1", the activity goes straight to
 * MyWelcomeActivity without building any views. The first visit writes the flag, builds the pages
 * and shows the popup. A page-change listener moves the indicator dots and reveals the start link
 * on the last page. Each exit path (the back button, the start button on page three, the start
 * link) opens MyWelcomeActivity and finishes.
 */
package com.selnono.yunnanproperty2019.about_login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.InfoSharedPreferences;
import com.selnono.yunnanproperty2019.R;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Pages in display order; the adapter uses this index as the page position.
     */
    private List<View> mList=new ArrayList<>();//将页面添加都List中
    private ImageView point1;
    private ImageView point2;
    private ImageView point3;

    private View view1;
    private View view2;
    private View view3;
    private Button btn_back;
    private TextView beginT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing value and any value other than "1" both count as a first launch. Either case
        // writes "1", so the guide appears only once.
        String isFirstProblem= InfoSharedPreferences.getMyvalueWithKey("isFirst",AppGuideActivity.this);
        if(isFirstProblem!=null){
            if(isFirstProblem.equals("1")){
                Intent intent = new Intent(AppGuideActivity.this, MyWelcomeActivity.class);
                startActivity(intent);
                AppGuideActivity.this.finish();
                // The return keeps initView and the popup from running on an activity that is
                // already finishing.
                return;

            }else{
                InfoSharedPreferences.setMyKeyAndValue("isFirst", "1", AppGuideActivity.this);
            }
        }else {
            InfoSharedPreferences.setMyKeyAndValue("isFirst", "1", AppGuideActivity.this);
        }

        initView();

        // The popup is anchored to mViewPager, so it must be shown after initView has assigned it.
        showPopView();

    }

    private void showPopView() {
        // The popup's click callback only logs the type it receives.
        FirstComePermissionPopView.FirstComePermissionPopViewOnClcokListener onClickListener = new FirstComePermissionPopView.FirstComePermissionPopViewOnClcokListener() {
            @Override
            public void clockAt(int type) {
                Log.d("LoginPopupView", "" + type);
            }
        };

        FirstComePermissionPopView popView = new FirstComePermissionPopView(this);
        popView.setOnClockListener(onClickListener);
        new XPopup.Builder(this).atView(mViewPager)
                .asCustom(popView)
                .show();
    }

    private void initView() {
        beginT = findViewById(R.id.begin_t);
        point1 = findViewById(R.id.point1);
        point2 = findViewById(R.id.point2);
        point3 = findViewById(R.id.point3);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // Page 0 is the first page shown, so its dot starts marked before any page-change event
        // arrives.
        setPointImg(true, false, false, false);
        mViewPager = findViewById(R.id.mViewPager);

        view1 = View.inflate(this, R.layout.guide_pager_item_one, null);
        view2 = View.inflate(this, R.layout.guide_pager_item_two, null);
        view3 = View.inflate(this, R.layout.guide_pager_item_three, null);
        Button btn_start = view3.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);

        mList.add(view1);
        mList.add(view2);
        mList.add(view3);

        // The three pages are added to mList before the adapter is set, so getCount returns 3 from
        // the start.
        mViewPager.setAdapter(new GuideAdapter());//必须设置Adapter
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 2, the last page, shows the start link. The back button stays visible
                // on every page.
                switch (position) {
                    case 0:
                        setPointImg(true, false, false, false);
                        btn_back.setVisibility(View.VISIBLE);
                        beginT.setVisibility(View.GONE);
                        break;
                    case 1:
                        setPointImg(false, true, false, false);
                        btn_back.setVisibility(View.VISIBLE);
                        beginT.setVisibility(View.GONE);
                        break;
                    case 2:
                        setPointImg(false, false, true, false);
                        btn_back.setVisibility(View.VISIBLE);
                        beginT.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        beginT.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(AppGuideActivity.this, MyWelcomeActivity.class);
                startActivity(intent);
                AppGuideActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
            case R.id.btn_start:
                Intent intent = new Intent(AppGuideActivity.this, MyWelcomeActivity.class);
                startActivity(intent);
                AppGuideActivity.this.finish();
                break;
        }
    }

    /**
     * Each dot whose flag is true gets radiobt_unselect, and the others get radio_ssselect. The
     * fourth flag has no dot to set.
     */
    private void setPointImg(boolean isOne, boolean isTwo, boolean isThree, boolean isFour) {
        if (isOne) {
            point1.setBackgroundResource(R.drawable.radiobt_unselect);
        } else {
            point1.setBackgroundResource(R.drawable.radio_ssselect);
        }

        if (isTwo) {
            point2.setBackgroundResource(R.drawable.radiobt_unselect);
        } else {
            point2.setBackgroundResource(R.drawable.radio_ssselect);
        }

        if (isThree) {
            point3.setBackgroundResource(R.drawable.radiobt_unselect);
        } else {
            point3.setBackgroundResource(R.drawable.radio_ssselect);
        }


    }

    /**
     * Serves the pre-inflated views from mList instead of creating new ones. The page view itself
     * is the key object, so isViewFromObject is a plain identity check.
     */
    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();//返回页数
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //需要在父类中添加指定View
            ((ViewPager) container).addView(mList.get(position));
            // Returning the added view itself lets isViewFromObject match it by reference.
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //设置界面销毁
            ((ViewPager) container).removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }




    @Override
    protected int initLayout() {
        return R.layout.activity_app_guide;
    }

}
