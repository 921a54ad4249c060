/*
 * Shows three fixed summary cards on the home page, for pending approvals, delegated work and
 * attendance, all filled from one news bean passed to the constructor. Each card is inflated at a
 * fixed 440 by 280 pixels. onBindViewHolder chooses the background image and the three text lines
 * by position alone, then wires click and long-click callbacks that report that position.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.HomePageNewsBean;

/**
 * RecyclerView的数据陈列适配器
 */
public class HomepageTopMenuListAdapter extends RecyclerView.Adapter<HomepageTopMenuListAdapter.MyViewHolder> {
    private OnItemClickListener listener;

    private LayoutInflater layoutInflater;

    private Context context;
    private String myType;
    private int rowSum;
    /**
     * Read on every bind; positions 0, 1 and 2 need getResult() and, in turn, the apply, delegate
     * and punch sub-objects to be non-null.
     */
    private HomePageNewsBean homePageNewsBean;

    private OnItemLongClickListener longClickListener;
    private View rootv;

    public HomepageTopMenuListAdapter(Context context, String myType, int rowSum, HomePageNewsBean homePageNewsBean) {
        this.context = context;
        this.myType = myType;
        this.rowSum = rowSum;
        this.homePageNewsBean = homePageNewsBean;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置长按事件监听器
     * @param longClickListener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    //监听点击事件的接口
    public interface OnItemClickListener {
        void onClick(int position);
    }
    //监听长按事件的接口
    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // rootv holds only the most recently inflated card.
        rootv = LayoutInflater.from(context).
                inflate(R.layout.homepage_top_menu_item, viewGroup, false);

        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = rootv.getLayoutParams();
        // These sizes are raw pixels, not scaled for screen density, so the card's physical size
        // differs between screens.
        lp.width = 440;
        lp.height = 280;

        MyViewHolder viewHolder = new MyViewHolder(rootv, myType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
        ImageView iv = (ImageView) myViewHolder.itemView.findViewById(R.id.homepage_top_menu_item_bac_img);
        TextView title1 = (TextView) myViewHolder.itemView.findViewById(R.id.homepage_top_menu_item_title1);
        TextView title2 = (TextView) myViewHolder.itemView.findViewById(R.id.homepage_top_menu_item_title2);
        TextView title3 = (TextView) myViewHolder.itemView.findViewById(R.id.homepage_top_menu_item_title3);
        // Only positions 0, 1 and 2 are handled; getItemCount fixes the count at three, so no
        // other position is ever bound.
        if (position == 0) {
            // Corners are rounded by 15 px through a Glide transform applied as a request option
            // for this request.
            Glide.with(context).load(R.drawable.hemepage_top_menu_them_img)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(iv);
            title1.setText("待我审批");
            // Shows the newest pending item's description; title3 shows the pending count, so a
            // count of 4 reads as 代办4条.
            title2.setText("最新：" + homePageNewsBean.getResult().getApplyVo().getDesc());
            title3.setText("代办" + homePageNewsBean.getResult().getApplyVo().getPendingNum() + "条");
        } else if (position == 1) {
            Glide.with(context).load(R.drawable.homepage_top_menu_green_img)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(iv);
            title1.setText("我的委托");
            // When the operation text is empty, the placeholder 暂无 is shown; otherwise the
            // operation type is put in front of the text.
            title2.setText(homePageNewsBean.getResult().getDelegateVo().getOperatTypeText().equals("") ? "暂无" :
                    homePageNewsBean.getResult().getDelegateVo().getOperatType() + homePageNewsBean.getResult().getDelegateVo().getOperatTypeText());
            title3.setText("进行中" + homePageNewsBean.getResult().getDelegateVo().getDoingNum() + "条");
        } else if (position == 2) {
            Glide.with(context).load(R.drawable.homepage_top_menu_blue_img)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(15))).into(iv);
            title1.setText("我的签到");
            // Normal and abnormal day counts come straight from the punch summary; for example, 20
            // and 2 give 正常: 20天 and 异常: 2天.
            title2.setText("正常: " + homePageNewsBean.getResult().getPunchVo().getNormalDays() + "天");
            title3.setText("异常: " + homePageNewsBean.getResult().getPunchVo().getErrorDays() + "天");
        }


        // Callbacks receive the bound position; either listener may be null, and then the event is
        // dropped.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        myViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onClick(position);
                }
                // Consuming the long press keeps the click listener from also firing.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Matches the three branches in onBindViewHolder; changing the number of cards means
        // changing both.
        return 3;
    }

    /**
     * Wraps only the item view; the type argument is not stored.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View tv;

        public MyViewHolder(View view, String type) {
            super(view);
        }
    }

}
