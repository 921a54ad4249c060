// Stand-in for BottomTabBar (com.hjm.bottomtabbar), which no registry here serves: a fragment area above a divider
// and a row of tabs, each one TextView with its icon over its name. Each addTabItem adds a tab showing a fragment of
// the given class; the first tab is selected at once. Clicking a tab shows its fragment (made once, then shown and
// hidden), gives it the selected icon and colour, and calls the OnTabChangeListener.
package com.hjm.bottomtabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stacks a weighted fragment area, a one-pixel divider hidden until isShowDivider, and a tab row;
 * the first addTabItem also selects tab 0. Selecting hides the current fragment, makes the chosen
 * one through its no-argument constructor on first use or shows it later, then recolours every
 * tab.
 */
public class BottomTabBar extends LinearLayout {
    private final FrameLayout content;
    private final View divider;
    private final LinearLayout tabRow;
    private final List<int[]> icons = new ArrayList<>();
    private final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int imgWidth;
    private int imgHeight;
    private float fontSize = 12;
    private int tabPaddingTop;
    private int tabPaddingMiddle;
    private int tabPaddingBottom;
    private int selectColor = Color.BLACK;
    private int unSelectColor = Color.GRAY;
    private int selectedIndex = -1;
    private OnTabChangeListener tabChangeListener;

    public interface OnTabChangeListener {
        void onTabChange(int position, String name, View view);
    }

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        content.setId(View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        divider.setVisibility(GONE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabRow = new LinearLayout(context);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must come before the first addTabItem, since that add selects tab 0 through this manager.
     */
    public BottomTabBar init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BottomTabBar setImgSize(float width, float height) {
        imgWidth = (int) width;
        imgHeight = (int) height;
        return this;
    }

    /**
     * Font size and the tab paddings are read only when a tab is added, so they reach only later
     * tabs; icon size and colours are applied to all tabs at the next recolour.
     */
    public BottomTabBar setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /** 选项卡的上边距、图文间距、下边距 */
    public BottomTabBar setTabPadding(float top, float middle, float bottom) {
        tabPaddingTop = (int) top;
        tabPaddingMiddle = (int) middle;
        tabPaddingBottom = (int) bottom;
        return this;
    }

    public BottomTabBar setChangeColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        showSelected();
        return this;
    }

    public BottomTabBar addTabItem(String name, int selectedIcon, int unSelectedIcon,
                                   Class<? extends Fragment> fragmentClass) {
        final int position = fragments.size();
        icons.add(new int[]{selectedIcon, unSelectedIcon});
        fragmentClasses.add(fragmentClass);
        fragments.add(null);
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, tabPaddingTop, 0, tabPaddingBottom);
        tab.setCompoundDrawablePadding(tabPaddingMiddle);
        tab.setOnClickListener(v -> {
            select(position);
            if (tabChangeListener != null) {
                tabChangeListener.onTabChange(position, name, v);
            }
        });
        tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selectedIndex < 0) {
            select(0);
        } else {
            showSelected();
        }
        return this;
    }

    private void select(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (selectedIndex >= 0 && fragments.get(selectedIndex) != null) {
            transaction.hide(fragments.get(selectedIndex));
        }
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            try {
                fragment = fragmentClasses.get(position).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + fragmentClasses.get(position), e);
            }
            fragments.set(position, fragment);
            transaction.add(content.getId(), fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        selectedIndex = position;
        showSelected();
    }

    private void showSelected() {
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            TextView tab = (TextView) tabRow.getChildAt(i);
            boolean selected = i == selectedIndex;
            Drawable icon = getContext().getDrawable(icons.get(i)[selected ? 0 : 1]);
            if (icon != null) {
                icon.setBounds(0, 0, imgWidth > 0 ? imgWidth : icon.getIntrinsicWidth(),
                        imgHeight > 0 ? imgHeight : icon.getIntrinsicHeight());
            }
            tab.setCompoundDrawables(null, icon, null, null);
            tab.setTextColor(selected ? selectColor : unSelectColor);
        }
    }

    public BottomTabBar setTabBarBackgroundColor(int color) {
        tabRow.setBackgroundColor(color);
        return this;
    }

    public BottomTabBar setDividerColor(int color) {
        divider.setBackgroundColor(color);
        return this;
    }

    public BottomTabBar isShowDivider(boolean showDivider) {
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        return this;
    }

    public BottomTabBar setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
        return this;
    }
}
