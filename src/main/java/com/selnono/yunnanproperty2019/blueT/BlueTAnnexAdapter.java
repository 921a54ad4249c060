/*
 * Binds a caller-owned list of MinioFileBean items to image cells. An item whose original name is
 * "添加" shows the layout's own default picture, and every other item loads its relative path
 * through Glide. Taps on a cell and on its delete icon go to two separate listeners as adapter
 * positions, and the adapter does no removal itself. After changing the list, the caller must
 * notify the adapter, because getItemCount counts the placeholder together with the files.
 */
package com.selnono.yunnanproperty2019.blueT;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.MinioFileBean;

import java.util.List;

/**
 * 门禁异常上报的附件缩略图：最后一项是"添加"，其余每项带删除按钮（type为1时可删除）
 */
public class BlueTAnnexAdapter extends RecyclerView.Adapter<BlueTAnnexAdapter.MyViewHolder> {
    private Context context;
    /**
     * Only the value 1 shows delete icons; any other value hides them on every file cell.
     */
    private int type;
    private List<MinioFileBean> data;
    private OnItemClickListener listener;
    private CancelListener cancelListener;

    public BlueTAnnexAdapter(Context context, int type, List<MinioFileBean> data) {
        this.context = context;
        this.type = type;
        this.data = data;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface CancelListener {
        void onCancelClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.imageview_recycleview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ImageView img = holder.itemView.findViewById(R.id.imageview_recycle_contentimg);
        ImageView cancelImg = holder.itemView.findViewById(R.id.imageview_recycle_cancelimg);
        MinioFileBean bean = data.get(position);
        if ("添加".equals(bean.getOriginal_name())) {
            //添加占位：不加载图片，也不能删除
            Glide.with(context).clear(img);
            img.setImageDrawable(holder.defaultImg);
            cancelImg.setVisibility(View.GONE);
        } else {
            String path = bean.getRelative_path();
            // A path that already contains http is used as it is. Otherwise it is appended to the
            // fixed server base, so a bare relative path becomes a full URL. A failed load shows
            // the wy_img_dl drawable.
            Glide.with(context)
                    .load(path.contains("http") ? path : "http://203.0.113.10:9898/jeecg-boot/gunsApi/" + path)
                    .error(R.drawable.wy_img_dl)
                    .into(img);
            cancelImg.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            cancelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        // Passes the position captured when this cell was bound; the listener
                        // decides what to remove from the list.
                        cancelListener.onCancelClick(position);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        private final Drawable defaultImg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Read in the constructor before any binding, so it keeps the drawable the layout
            // declares. onBindViewHolder later restores that drawable for the add cell.
            defaultImg = ((ImageView) itemView.findViewById(R.id.imageview_recycle_contentimg)).getDrawable();
        }
    }
}
