// Stand-in for JTabLayout (com.liang), which no registry here serves: a row of tabs of equal width, the selected one
// in the selected text colour and underlined. Tied to a ViewPager with setupWithViewPager, it shows one tab per
// page with the adapter's page title, follows the pager and turns it to a tab that is clicked.
package com.liang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.liang.jtablayout.tab.Tab;

public class JTabLayout extends LinearLayout {
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int selectedIndex = -1;
    private ViewPager viewPager;

    public JTabLayout(Context context) {
        this(context, null);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab(getContext());
    }

    public void addTab(Tab tab) {
        final int index = getChildCount();
        tab.setOnClickListener(v -> {
            selectTab(index);
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        selectTab(selectedIndex < 0 ? 0 : selectedIndex);
    }

    public void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            Tab tab = (Tab) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? selectedColor : normalColor);
            int flags = tab.getPaintFlags();
            tab.setPaintFlags(i == index ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        selectTab(selectedIndex);
    }

    /** 按适配器的页标题重建选项卡，选项卡和 ViewPager 互相跟随 */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        selectedIndex = -1;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addTab(newTab().setTitle(adapter.getPageTitle(i)));
            }
        }
        selectTab(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }
}
