/*
 * Shows a list of user beans as tiles, each with the user's real name and an avatar that Glide
 * loads from a fixed server path, and makes each tile one rowSum-th of the screen width. The list
 * passed to the constructor is stored as given, and getItemCount and onBindViewHolder read it
 * directly. Clicks and long-clicks on a tile pass the adapter position to listeners registered
 * through the two setters; a listener that was never set is skipped.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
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

public class UserNomalRecycleAdapter extends RecyclerView.Adapter<UserNomalRecycleAdapter.MyViewHolder> {
    private List<UserNomalBean> datAry;
    private Context context;
    private LayoutInflater layoutInflater;

    private String myType;
    /**
     * Number of tiles that share the screen width; onCreateViewHolder divides by it, so it must be
     * non-zero or integer division throws ArithmeticException.
     */
    private int rowSum;
    /**
     * Holds the most recently inflated item view and is overwritten by every onCreateViewHolder
     * call.
     */
    private View rootv;

    //定义两个成员变量
    private OnItemClickListener listener;
    /**
     * Both listeners stay null until their setter is called, which is why the bind callbacks test
     * for null.
     */
    private OnItemLongClickListener longClickListener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View tv;

        public MyViewHolder(View itemView, String myType) {
            super(itemView);
        }
    }



    //实现接口的方法
    public void setOnItemClickListener(
            OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setOnItemLongClickListener(
            OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 2.创建两个接口，一个响应click，一个响应longClick
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public interface OnItemLongClickListener {
        void onClick(int position);
    }

    public UserNomalRecycleAdapter( Context context, List<UserNomalBean> data,String  myType,int rowSum) {
        this.context=context;
        this.datAry=data;
        this.myType=myType;
        this.rowSum=rowSum;
        layoutInflater = LayoutInflater.from(context);
        // Calling size() here means the data list must not be null at construction.
        Log.d("getOutPersonList","========================2"+ datAry.size());
    }

    // 创建ViewHolder,第一个函数 ，正在创建新的“view”
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("getOutPersonList","========================2");
         // Inflating with the parent but without attaching gives the view layout params, which the
         // next lines depend on.
         rootv = LayoutInflater.from(context).inflate(R.layout.personnel_matter_recycle_img_item, parent, false);
        DisplayMetrics dm =context.getResources(). getDisplayMetrics();
        int w_screen = dm.widthPixels;
        // Example: a 1080 px wide screen with rowSum 4 gives tiles 270 px wide.
        rootv.getLayoutParams().width=w_screen/rowSum;
        return new MyViewHolder(rootv,myType);
    }

    // 绑定ViewHolder,第二个函数 ，连接“view”与数据
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Log.d("getOutPersonList","========================222222");

        TextView textView = holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_title);

        textView.setText(datAry.get(position).getRealname());
        ImageView imageView = holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_img);
        // The bean's avatar value is appended to the server base path; if loading fails, the
        // wy_img_dl drawable is shown instead.
        Glide.with(context).load("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+ datAry.get(position).getAvatar()).error(R.drawable.wy_img_dl).into(imageView); // 加载图片地址，并设置加载失败图片

        //接口回调
        //点击事件 接口回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The position passed on is the one captured when this holder was bound.
                    listener.onClick(position);
                }

            }
        });
        //长按事件 接口回调
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onClick(position);
                }

                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

    }

    // 返回数据源的数量，第三个方法
    @Override
    public int getItemCount() {

        return datAry.size();
    }

}
