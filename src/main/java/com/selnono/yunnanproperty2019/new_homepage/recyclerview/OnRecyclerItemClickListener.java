/*
 * Generic click callback that hands a list cell's view, its bound data, its adapter position and
 * its view type to the caller.
 */
package com.selnono.yunnanproperty2019.new_homepage.recyclerview;

import android.view.View;

/**
 * 列表项点击回调：点击的View、数据、位置和类型
 */
public interface OnRecyclerItemClickListener<T> {
    void onItemClick(View view, T data, int position, int viewType);
}
