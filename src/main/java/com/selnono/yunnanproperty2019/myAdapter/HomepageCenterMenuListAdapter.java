/*
 * Displays the home page's center menu as a grid of icon-and-title cells: first one cell per entry
 * of the app menu list, then one per entry of the other-menus list, so positions continue from the
 * first list into the second. The constructor reads both lists from the menu bean once.
 * onCreateViewHolder inflates a cell, starts a flip-in animation and makes the cell a square a
 * quarter of the screen wide. onBindViewHolder picks the list and offset for a position, loads the
 * icon from the server with a fallback drawable, and wires click and long-click callbacks that
 * report the adapter position.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.HomePageMenuBean;
import com.selnono.yunnanproperty2019.myBean.MyLoginInfo;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的数据陈列适配器
 */
public class HomepageCenterMenuListAdapter extends RecyclerView.Adapter<HomepageCenterMenuListAdapter.MyViewHolder> {
    /**
     * Receives taps; it stays null until setOnItemClickListener is called, and until then taps are
     * ignored.
     */
    private HomepageCenterMenuListAdapter.OnItemClickListener listener;

    private LayoutInflater layoutInflater;

    /**
     * Menus shown first, at positions 0 to size minus one; if this list is null, getItemCount
     * reports no items at all.
     */
    private List<MyLoginInfo.ResultBean.AppMenusBean>  manuList;
    /**
     * Menus shown after manuList; getItemCount treats a null list here as empty.
     */
    private List<MyLoginInfo.ResultBean.AppMenusBean>  otherManuList;

    /**
     * addInfoToList fills this with fourteen decoded drawables in a fixed order; binding loads
     * icons from the server, not from this list.
     */
    private List<Bitmap> myRidList;
    private Context context;
    private String myType;
    private int rowSum;

    private OnItemLongClickListener longClickListener;
    private View rootv;

    public HomepageCenterMenuListAdapter(Context context, String myType, int rowSum, HomePageMenuBean homePageMenuBean) {
        this.context = context;
        // Must run after context is assigned, because addInfoToList reads resources through it.
        addInfoToList();
        // Requires getResult() to be non-null. Both lists are kept by reference, so later changes
        // to them appear after a notify call.
        manuList = homePageMenuBean.getResult().getAppMenus();
        otherManuList = homePageMenuBean.getResult().getOtherAllMenus();
        this.myType = myType;
        this.rowSum = rowSum;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * 往列表中添加item信息
     */
    private void addInfoToList(){
        // Each entry opens a raw resource stream, decodes it through the helper and passes it
        // through compressQuality, which returns the bitmap unchanged; homepage_menu_fee is
        // decoded twice, in the eighth and eleventh slots.
        myRidList = new ArrayList<Bitmap>();
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_baobiao))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_baoshi))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_baoxiu))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_gonggao))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_menjin))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_pinzhi))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_renwu))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_fee))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_shebei))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_shenpi))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_fee))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_weizhi))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_yingji))));
        myRidList.add(compressQuality(MyXHViewHelper.decodeAndClose(context.getResources().openRawResource(R.drawable.homepage_menu_yujing))));
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setOnItemClickListener(HomepageCenterMenuListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置长按事件监听器
     * @param longClickListener
     */
    public void setOnItemLongClickListener(HomepageCenterMenuListAdapter.OnItemLongClickListener longClickListener) {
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
    public HomepageCenterMenuListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // rootv is overwritten on every call, so it refers only to the most recently inflated
        // cell. Inflating with the parent but attachToRoot false gives the view layout params
        // without adding it to the parent.
        rootv = LayoutInflater.from(context).
                inflate(R.layout.homepage_center_menu_item, viewGroup, false);
//        YoyoAnim
        YoYo.with(Techniques.FlipInX)
                .duration(1000)
                .repeat(0)
                .playOn(rootv);
        // Integer division: on a 1080-pixel-wide screen each cell becomes 270 by 270 pixels, so
        // four fit across.
        int viewSize = context.getResources().getDisplayMetrics().widthPixels / 4;
        // Layout params are non-null here because the parent was passed to inflate.
        ViewGroup.LayoutParams lp = rootv.getLayoutParams();
        lp.height = lp.width = viewSize;
        HomepageCenterMenuListAdapter.MyViewHolder viewHolder = new HomepageCenterMenuListAdapter.MyViewHolder(rootv, myType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HomepageCenterMenuListAdapter.MyViewHolder myViewHolder, final int position) {
        ImageView iv = (ImageView) myViewHolder.itemView.findViewById(R.id.homepage_center_menu_img);

        // Positions below the app-menu count index manuList directly.
        if (position < manuList.size()) {
            // The bean's icon path is appended to a fixed server base path; if loading fails, the
            // reimbursement drawable is shown instead.
            Glide.with(context)
                    .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + manuList.get(position).getIcon())
                    .error(R.drawable.mine_menu_reimbursement)
                    .into(iv);
            TextView tv = (TextView) myViewHolder.itemView.findViewById(R.id.homepage_center_menu_title);
            tv.setText(manuList.get(position).getTitle());
        } else {
            // For example, with five app menus, position 7 maps to index 2 of otherManuList.
            int otherPosition = position - manuList.size();
            Glide.with(context)
                    .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/" + otherManuList.get(otherPosition).getIcon())
                    .error(R.drawable.mine_menu_reimbursement)
                    .into(iv);
            TextView tv = (TextView) myViewHolder.itemView.findViewById(R.id.homepage_center_menu_title);
            tv.setText(otherManuList.get(otherPosition).getTitle());
        }
        // Both listeners are replaced on every bind, and the position they pass on is the one
        // given to this bind call.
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
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null manuList yields zero items even when otherManuList holds entries.
        if (manuList != null) {
            if (otherManuList != null) {
                return manuList.size() + otherManuList.size();
            }
            return manuList.size();
        }
        return 0;
    }

    /**
     * 原样返回图片，不做压缩
     */
    private Bitmap compressQuality(Bitmap image) {
        // Returns the same instance; nothing is copied or scaled.
        return image;
    }


    /**
     * Holds only the item view; the type argument is not stored and the tv field is never
     * assigned.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View tv;

        public MyViewHolder(View view, String type) {
            super(view);
        }
    }

}
