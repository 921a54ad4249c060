/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, with each page's title
 * taken from a parallel list. instantiateItem attaches the page's view to the container and
 * returns the view itself as the page key. isViewFromObject matches by identity, and destroyItem
 * detaches the view again so it can be re-added later.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MineTopApprovelAdapter extends PagerAdapter {
    private Context     context;
    private List<View>  views;
    /**
     * Indexed by page position, so it needs at least as many entries as views.
     */
    private List<String> titles;

    public MineTopApprovelAdapter(Context context, List<View> views, List<String> titles){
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
        // The view must not already have a parent; because destroyItem removes it, the same view
        // can be added again when the page returns.
        container.addView(views.get(position));
        View view = views.get(position);
        LayoutInflater inflater = (LayoutInflater) views.get(position).getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return view;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages.
        return POSITION_NONE;
    }

}
