/*
 * Binds a list of menu items into grid cells, each built by MenuViewHolder from the
 * homepage_center_menu_item layout. An item whose icon is the marker "add" gets a local plus
 * drawable. Every other item has its icon path loaded from the server through Glide, with a
 * fallback image if the load fails. Clicks go to the optional listener along with the item, its
 * adapter position and its view type.
 */
package com.selnono.yunnanproperty2019.new_homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.new_homepage.entity.MenuItem;
import com.selnono.yunnanproperty2019.new_homepage.recyclerview.OnRecyclerItemClickListener;

import java.util.List;

/**
 * 首页常用应用的宫格：图标和名称，"添加"项显示加号
 */
public class MenuRecyclerGridAdapter extends RecyclerView.Adapter<MenuRecyclerGridAdapter.MenuViewHolder> {
    /**
     * The adapter keeps the caller's list as given, so changes to that list only show after the
     * adapter is notified.
     */
    private final List<MenuItem> menuList;
    private OnRecyclerItemClickListener<MenuItem> listener;

    public MenuRecyclerGridAdapter(List<MenuItem> menuList) {
        this.menuList = menuList;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener<MenuItem> listener) {
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        final MenuItem item = menuList.get(position);
        // "add".equals(...) is written this way round so that a null icon falls into the
        // server-icon branch instead of throwing.
        if ("add".equals(item.getIcon())) {
            holder.title.setText(item.getName());
            // Clearing first stops a Glide load, started when this recycled holder showed a server
            // icon, from later overwriting the plus image.
            Glide.with(holder.itemView.getContext()).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.right_add_icon);
        } else {
            holder.setMenu(item.getName(), item.getIcon());
        }
        // A new listener is set on each bind so the click carries this position's item.
        // getAdapterPosition is read at click time, so it reflects any moves since binding. While
        // no listener is set, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item, holder.getAdapterPosition(), holder.getItemViewType());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    //宫格的一项：名称和服务器上的图标（首页的应用宫格NewHomeCenterMenuAdapter也用它）
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        public MenuViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_center_menu_item, parent, false));
            icon = itemView.findViewById(R.id.homepage_center_menu_img);
            title = itemView.findViewById(R.id.homepage_center_menu_title);
        }

        public void setMenu(String name, String iconPath) {
            title.setText(name);
            // The icon path is appended to a fixed server prefix, and a failed load shows the
            // fallback drawable instead.
            Glide.with(itemView.getContext())
                    .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + iconPath)
                    .error(R.drawable.mine_menu_reimbursement)
                    .into(icon);
        }
    }
}
