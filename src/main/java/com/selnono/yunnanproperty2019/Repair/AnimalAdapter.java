/*
 * Keeps an ordered list of strings as the adapter's data; subclasses build the item and header
 * views and read entries by adapter position through getItem.
 */
package com.selnono.yunnanproperty2019.Repair;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 吸顶列表的基础适配器：保存一组文字条目，子类负责条目和吸顶头的视图
 */
public abstract class AnimalAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<String> items = new ArrayList<>();

    //追加条目并刷新
    public void addAll(String[] newItems) {
        // Appends after the existing entries instead of replacing them, then redraws the whole
        // list.
        items.addAll(Arrays.asList(newItems));
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
