/*
 * Lays out copy recipients as fixed-width cells. A bean without a user id becomes the add cell,
 * and every other bean shows its name, its avatar and a delete label. Cell taps and delete taps go
 * to separate listeners as positions. The caller owns the list and does the removal, and the
 * adapter redraws everything right after the delete listener returns.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.UserNomalBean;

import java.util.List;

/**
 * 审批节点的抄送人：每人一格（头像、名字、删除按钮），没有userId的一项是"添加"
 */
public class ContractCcsAdapter extends RecyclerView.Adapter<ContractCcsAdapter.MyViewHolder> {
    private Context context;
    private List<UserNomalBean> data;
    /**
     * The number of cells per screen row. It divides the screen width, so it must not be zero.
     */
    private int rowSum;
    private OnItemClickListener listener;
    private OnItemBtClickListener btListener;

    public ContractCcsAdapter(Context context, List<UserNomalBean> data, int rowSum) {
        this.context = context;
        this.data = data;
        this.rowSum = rowSum;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemBtClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemBtClickListener(OnItemBtClickListener btListener) {
        this.btListener = btListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.contract_ccs_recycle_item, parent, false);
        //每格宽度为屏幕宽度的 1/rowSum
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // With a screen 1080 pixels wide and rowSum 5, each cell is 216 pixels wide.
        rootView.getLayoutParams().width = dm.widthPixels / rowSum;
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ImageView headImg = holder.itemView.findViewById(R.id.contract_ccs_item_headimg);
        TextView nameText = holder.itemView.findViewById(R.id.contract_ccs_item_name);
        TextView deleteText = holder.itemView.findViewById(R.id.contract_ccs_item_delete);
        UserNomalBean bean = data.get(position);
        // Both a null id and an empty id count as the add cell, and that cell never gets a delete
        // label.
        if (bean.getUserId() == null || bean.getUserId().equals("")) {
            nameText.setText("添加");
            headImg.setImageResource(R.drawable.right_add_icon);
            deleteText.setVisibility(View.GONE);
        } else {
            nameText.setText(bean.getRealname());
            // The avatar value is appended to the fixed server base, so it must be a path relative
            // to that base.
            Glide.with(context).load("http://203.0.113.25:9898/jeecg-boot/" + bean.getAvatar())
                    .error(R.drawable.wy_img_dl).into(headImg);
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (btListener != null) {
                        btListener.onClick(position);
                    }
                    // Runs after the listener and also when no listener is set, so a removal the
                    // listener made shows at once.
                    notifyDataSetChanged();
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add cell reports taps here too, so the listener must tell it apart from
                // people by looking at the bean at that position.
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
