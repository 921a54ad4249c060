/*
 * Shows the attachments of a reply as a row of cells, each an image with the file name below it.
 * Every cell uses the same image layout and gets a width of the screen width divided by rowSum.
 * onBindViewHolder decides per file whether Glide loads it from the server or shows a default
 * icon. It then wires tap and long-press callbacks that report the bound position to the optional
 * listeners.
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
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.Contract_sign_topic_rp_bean;

import java.util.List;

public class RepTopicAdapter extends RecyclerView.Adapter<RepTopicAdapter.MyViewHolder>{
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The list is held by reference; both getItemCount and binding index into it, so it must be
     * non-null.
     */
    private List<Contract_sign_topic_rp_bean.ResultBean.ReplyListBean.FileListBeanX> myListInfo;
    private String myType;//0:文字，1：文字加图片
    private int rowSum;//每一行展示个数
    private View rootv;
    private OnItemClickListener listener;//点击监听
    private OnItemLongClickListener longClickListener;//长按监听
    public RepTopicAdapter(Context context, List<Contract_sign_topic_rp_bean.ResultBean.ReplyListBean.FileListBeanX> List, String type, int rowSum){
        this.context=context;
        this.myListInfo = List;
        this.myType =type;
        this.rowSum=rowSum;
        layoutInflater=LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    //长按监听事件
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
    /**
     * 点击回调接口
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
    /**
     * 长按点击回调接口
     */
    public interface OnItemLongClickListener{
        void onClick(int position);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
            v = LayoutInflater.from(context).inflate(R.layout.personnel_matter_recycle_img_item, parent, false);
        rootv=v;
        MyViewHolder myViewHolder;
        int mViewWidth=context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
        myViewHolder = new MyViewHolder(v,myType);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // rowSum must be non-zero; e.g. a 1080 px screen with rowSum 4 gives 270 px wide cells,
        // while the height stays as the layout defines it.
        params.width= mViewWidth/rowSum;
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        TextView nameTV = (TextView) holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_title);
        ImageView imageView =(ImageView)holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_img);

        //非图片文件显示默认图标
        if(!myListInfo.get(position).getFileExtend().equalsIgnoreCase("png")&&!myListInfo.get(position).getFileExtend().equalsIgnoreCase("jepg")&&!myListInfo.get(position).getFileExtend().equalsIgnoreCase("jpg")&&!myListInfo.get(position).getFileExtend().equalsIgnoreCase("jpeg")){
            // Non-image files get the default drawable. Here Glide is bound to the activity that
            // ActivityManager reports as last; the image branch uses the adapter's context
            // instead.
            Glide.with(ActivityManager.getInstance().getLastActivity()).load(R.drawable.wy_img_dl)
                    .into(imageView);
        }else{
            // Image files are fetched by appending the bean's relative URL to a fixed server base
            // path; if loading fails, Glide shows the same default drawable.
            Glide.with(context)
                    .load("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+myListInfo.get(position).getUrl())
                    .error(R.drawable.wy_img_dl)
                    .into(imageView);

        }

        // The file name is shown for every file, image or not.
        nameTV.setText(myListInfo.get(position).getFileName());

        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The listener is read when the tap happens and is handed the position captured at
            // bind time.
            @Override
            public void onClick(View view) {
                if (listener!= null) {
                    listener.onClick(position);
                }
            }
        });
        //长按监听
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener!= null) {
                    longClickListener.onClick(position);
                }
                // Returning true consumes the long press so no tap fires after it.
                return true;
            }

        });
    }

    @Override
    public int getItemCount() {
        return myListInfo.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        View tv;
        public MyViewHolder(View itemView, String type) {
            super(itemView);
        }
    }
}
