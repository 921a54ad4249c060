/*
 * Scales and raises the cards of a ViewPager as it scrolls. The constructor registers the instance
 * as a page-change listener. Each onPageScrolled call then splits a weight of 1 between the card
 * at position and the card after it, and setCardShow turns each weight into a scale and an
 * elevation. The adapter supplies the card views, the base elevation and the page count. Scaling
 * only happens after enableScaling(true).
 */
package com.selnono.yunnanproperty2019.new_homepage;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * 首页卡片翻页效果：滑动时当前卡片逐渐缩小、阴影变浅，将要出现的卡片放大、阴影加深
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    //居中卡片放大的比例
    private static final float SCALE = 0.1f;

    private final CardAdapter mAdapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //当前卡片占(1 - positionOffset)，右边的下一张占positionOffset
        setCardShow(position, 1 - positionOffset);
        // The last page has no right-hand neighbour, so the second card is only set when position
        // + 1 is inside the adapter's count.
        if (position + 1 < mAdapter.getCount()) {
            setCardShow(position + 1, positionOffset);
        }
    }

    //show为1时卡片居中：放大并且阴影最深
    private void setCardShow(int position, float show) {
        CardView cardView = mAdapter.getCardViewAt(position);
        if (cardView == null) {
            return;
        }
        if (scalingEnabled) {
            // Scale runs from 1 at show 0 to 1 + SCALE = 1.1 at show 1, so halfway through a swipe
            // both cards sit at 1.05.
            cardView.setScaleX(1 + SCALE * show);
            cardView.setScaleY(1 + SCALE * show);
        }
        float base = mAdapter.getBaseElevation();
        // Elevation runs linearly from base at show 0 to base * MAX_ELEVATION_FACTOR at show 1;
        // with base 8 and a factor of 8, show 0.5 gives 8 + 8 * 7 * 0.5 = 36.
        cardView.setCardElevation(base + base * (CardAdapter.MAX_ELEVATION_FACTOR - 1) * show);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
