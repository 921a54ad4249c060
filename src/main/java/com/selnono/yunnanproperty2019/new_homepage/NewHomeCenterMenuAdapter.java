/*
 * Filters the menu once in the constructor into menuList. It then binds each kept entry's title
 * and icon into the shared menu view holder and reports taps by position through an optional
 * listener. Callers map a tapped position back to its entry with getItemTitle.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.myBean.NewHomepageMenuBean;
import com.selnono.yunnanproperty2019.new_homepage.adapter.MenuRecyclerGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页应用宫格（每行rowSum个，由GridLayoutManager排列）：type为"often"时是常用应用，"oc"是物业服务应用，"all"是全部应用
 */
public class NewHomeCenterMenuAdapter extends RecyclerView.Adapter<MenuRecyclerGridAdapter.MenuViewHolder> {
    private final List<NewHomepageMenuBean.ResultBean.AllApplyBean> menuList = new ArrayList<>();
    private OnItemClickListener listener;

    public NewHomeCenterMenuAdapter(Context context, String type, int rowSum, NewHomepageMenuBean menuBean) {
        for (NewHomepageMenuBean.ResultBean.AllApplyBean bean : menuBean.getResult().getAllApply()) {
            // && binds tighter than ||, so an entry is kept for "all", for "often" when ifOftenUse
            // is true, or for "oc" when ifOcApply is true, and any other type keeps nothing. A
            // null type, or a menuBean without a result, throws NullPointerException here.
            if (type.equals("all") || type.equals("often") && bean.isIfOftenUse() || type.equals("oc") && bean.isIfOcApply()) {
                menuList.add(bean);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //该位置上的应用
    public NewHomepageMenuBean.ResultBean.AllApplyBean getItemTitle(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to getItemCount()-1.
        return menuList.get(position);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    public MenuRecyclerGridAdapter.MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuRecyclerGridAdapter.MenuViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(MenuRecyclerGridAdapter.MenuViewHolder holder, final int position) {
        NewHomepageMenuBean.ResultBean.AllApplyBean bean = menuList.get(position);
        holder.setMenu(bean.getTitle(), bean.getIcon());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    // Passes the position captured at bind time. It matches menuList because the
                    // list is filled only in the constructor.
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }
}
