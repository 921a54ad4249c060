// Stand-in for LiquidSwipe (com.jem.liquidswipe), which no registry here serves: a plain ViewPager, pages turn
// without the liquid animation.
package com.jem.liquidswipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class LiquidSwipeViewPager extends ViewPager {

    public LiquidSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
