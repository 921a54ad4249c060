/*
 * Works like the other pager adapters over pre-built views and titles, with one addition: when the
 * first page is instantiated, its time-selection button gets a listener that shows a long "click"
 * toast. Pages are attached in instantiateItem, identified by the view itself and detached in
 * destroyItem.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selnono.yunnanproperty2019.R;

import java.util.List;

public class MineVacation_ViewPagerAdapter extends PagerAdapter {
    private Context     context;
    private List<View>  views;
    private List<String> titles;

    public MineVacation_ViewPagerAdapter(Context context, List<View> views, List<String> titles){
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
        // The view must have no parent here; destroyItem detaches it so the page can be
        // instantiated again.
        container.addView(views.get(position));
        View view = views.get(position);
        LayoutInflater inflater = (LayoutInflater) views.get(position).getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs each time page 0 is instantiated, so the listener is set again whenever that page
        // comes back. The page 0 view must contain the applayVaction_selectTime_bt button, or
        // findViewById returns null.
        if(position==0) {
            Button button1 = view.findViewById(R.id.applayVaction_selectTime_bt);
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast uses the page view's context, not the stored context field.
                    Toast.makeText(views.get(position).getContext(), "click", Toast.LENGTH_LONG).show();
                }
            });
        }
        return view;
    }
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, which also registers the button
        // listener again.
        return POSITION_NONE;
    }

}
