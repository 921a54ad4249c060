/*
 * Supplies a ViewPager with a fixed list of pre-built page views and matching titles.
 * instantiateItem attaches the view at that position and returns it as the page key.
 * isViewFromObject compares by identity, and destroyItem detaches the view so it can be reattached
 * later.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 为ViewPager提供的数据适配器
 */
public class MyOnClockViewPagerAdapter extends PagerAdapter {
    private Context     context;
    private List<View>  views;
    /**
     * getPageTitle reads this by position, so it must be at least as long as views.
     */
    private List<String> titles;

    public MyOnClockViewPagerAdapter(Context context, List<View> views, List<String> titles){
        this.context = context;
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
        // current ones.
        return POSITION_NONE;
    }
}
