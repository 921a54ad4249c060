package com.selnono.yunnanproperty2019.new_homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.NewHomepageMenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页应用宫格（每行rowSum个，由GridLayoutManager排列）：type为"often"时是常用应用，"oc"是物业服务应用，"all"是全部应用
 */
public class NewHomeCenterMenuAdapter extends RecyclerView.Adapter<NewHomeCenterMenuAdapter.MyViewHolder> {
    private final Context context;
    private final List<NewHomepageMenuBean.ResultBean.AllApplyBean> menuList = new ArrayList<>();
    private OnItemClickListener listener;

    public NewHomeCenterMenuAdapter(Context context, String type, int rowSum, NewHomepageMenuBean menuBean) {
        this.context = context;
        for (NewHomepageMenuBean.ResultBean.AllApplyBean bean : menuBean.getResult().getAllApply()) {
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
        return menuList.get(position);
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homepage_center_menu_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        NewHomepageMenuBean.ResultBean.AllApplyBean bean = menuList.get(position);
        holder.title.setText(bean.getTitle());
        Glide.with(context)
                .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + bean.getIcon())
                .error(R.drawable.mine_menu_reimbursement)
                .into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        MyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.homepage_center_menu_img);
            title = view.findViewById(R.id.homepage_center_menu_title);
        }
    }
}
