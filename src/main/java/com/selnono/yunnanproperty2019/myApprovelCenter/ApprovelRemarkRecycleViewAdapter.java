/*
 * Shows the attachment thumbnails of an approval remark as square tiles whose size comes from the
 * screen width and myType. When binding, it builds a URL from the bean's title, using the title as
 * is if it contains "http" and otherwise prefixing the server base path. Document-like names get a
 * file-type icon from MyXHViewHelper.getFileIconWithName, and everything else is loaded by Glide
 * as a remote image with an error placeholder. Clicks and long-clicks pass the position to
 * optional listeners set through the setters.
 */
package com.selnono.yunnanproperty2019.myApprovelCenter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ApprovelDetailRemarkBean;

import java.util.List;

public class ApprovelRemarkRecycleViewAdapter extends RecyclerView.Adapter<ApprovelRemarkRecycleViewAdapter.MyViewHolder> {
    private List<ApprovelDetailRemarkBean> data;
    private Context context;
    private LayoutInflater layoutInflater;

    private String myType;
    private int rowSum;
    /**
     * Refers to the view from the latest onCreateViewHolder call and is replaced on every call.
     */
    private View rootv;

    //定义两个成员变量
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        View tv;
        public MyViewHolder(View itemView,String myType) {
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

    public ApprovelRemarkRecycleViewAdapter(Context context, List<ApprovelDetailRemarkBean> data, String  myType,int rowSum) {
        this.context=context;
        this.data=data;
        this.myType=myType;
        this.rowSum=rowSum;
        layoutInflater = LayoutInflater.from(context);
    }

    // 创建ViewHolder,第一个函数 ，正在创建新的“view”
    @NonNull
    @Override
    public ApprovelRemarkRecycleViewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rootv = LayoutInflater.from(context).inflate(R.layout.approvel_remark_content_img_item, parent, false);
        ViewGroup.LayoutParams layoutParams = rootv.getLayoutParams();
        DisplayMetrics dm =context.getResources(). getDisplayMetrics();
        int w_screen = dm.widthPixels;
        // Tiles are laid out five across; for example, a 1080 px screen gives 216 px per column.
        int w_gdv_register_img = (w_screen/5) ;
        int myWidth = data.size()%5;
        // myType must not be null, because equals is called on it; "1" subtracts 50 px from the
        // fifth, so the same 1080 px screen gives 166 px squares.
        if(myType.equals("1")){
            layoutParams.width=w_gdv_register_img-50;
            layoutParams.height=w_gdv_register_img-50;
        }else if(myType.equals("2")){
            // Type "2" removes 150 dp, converted to pixels, before dividing by five; at density 3
            // that is (1080 - 450) / 5 = 126 px.
            layoutParams.width=(w_screen-MyXHViewHelper.dpToPx(context, 150))/5;
            layoutParams.height=(w_screen-MyXHViewHelper.dpToPx(context, 150))/5;
        }else{//审批备注
            // Any other type, used for approval remarks, removes 100 dp instead; at density 3 that
            // is (1080 - 300) / 5 = 156 px.
            layoutParams.width=(w_screen-MyXHViewHelper.dpToPx(context, 100))/5;
            layoutParams.height=(w_screen-MyXHViewHelper.dpToPx(context, 100))/5;
        }

        return new ApprovelRemarkRecycleViewAdapter.MyViewHolder(rootv,myType);
    }

    // 绑定ViewHolder,第二个函数 ，连接“view”与数据
    @Override
    public void onBindViewHolder(@NonNull ApprovelRemarkRecycleViewAdapter.MyViewHolder holder, int position) {

        ImageView imageView = holder.itemView.findViewById(R.id.remark_content_img_item_img);

        String url;
        // title must be non-null, and "http" may appear anywhere in it, not only at the start.
        if(data.get(position).title.contains("http")){
            url = data.get(position).title;
        }else{
            url = "http://203.0.113.10:9898/jeecg-boot/gunsApi/"+ data.get(position).title;
        }
        //设置图片，判断类型，如果是文档就显示对应的文件图标，否则就显示网图
        if(url.contains(".doc")||url.contains(".docx")||url.contains(".pdf")||url.contains(".xls")||url.contains(".xlsx")||url.contains(".ppt")||url.contains(".pptx")||url.contains(".txt")){
            Log.i("data1111111111",MyXHViewHelper.getFileIconWithName(url)+"");
            Glide.with(context).load(MyXHViewHelper.getFileIconWithName(url)).into(imageView);

        }else{
            Log.i("data222222222",url);
            // url has gone through the http check above, so the ternary loads url as already
            // built, falling back to wy_img_dl on failure.
            Glide.with(context).load(url.contains("http") ? url : "http://203.0.113.10:9898/jeecg-boot/gunsApi/"+ url).error(R.drawable.wy_img_dl).into(imageView); // 加载图片地址，并设置加载失败图片
        }

        //接口回调
        //点击事件 接口回调
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The position passed on is the value captured when the holder was bound.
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

                // Returning true consumes the long press, so no click event follows it.
                return true;
            }
        });

    }

    // 返回数据源的数量，第三个方法
    @Override
    public int getItemCount() {
        return data.size();
    }

}
