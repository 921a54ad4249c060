/*
 * Shows the files attached to a contract progress step as a row of tiles, one per FileListBean,
 * each with a thumbnail and the file name. onCreateViewHolder sizes each tile to the screen width
 * divided by rowSum. onBindViewHolder decides for each file whether to fetch a picture from the
 * server or show the default picture. Clicks and long presses pass the position to the listeners
 * set on the adapter, and nothing happens when none is set.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ContractProgressBean;

import java.util.List;

public class ContractProgressAnnexAdapter extends RecyclerView.Adapter<ContractProgressAnnexAdapter.MyViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private String myType;
    private int rowSum;
    private ContractProgressAnnexAdapter.OnItemClickListener listener;
    private ContractProgressAnnexAdapter.OnItemLongClickListener longClickListener;
    private View rootv;
    private List<ContractProgressBean.ResultBean.ProgressBean.FileListBean> myListInfo;
    /**
     * The file list is stored as passed and must be non-null, since getItemCount reads its size
     * directly.
     */
    public ContractProgressAnnexAdapter(Context context, List<ContractProgressBean.ResultBean.ProgressBean.FileListBean> fileListBeanList, String myType, int rowSum){
        this.context = context;
        this.myListInfo = fileListBeanList;
        this.myType=myType;
        this.rowSum=rowSum;
        layoutInflater = LayoutInflater.from(context);
    }

    public interface OnItemClickListener{
        void onClick(int pos);
    };

    public interface OnItemLongClickListener{
        void onClick(int pos);
    }
    public void setOnItemClickListener(ContractProgressAnnexAdapter.OnItemClickListener listener){
        this.listener = listener;
    }
    public void setOnItemLongClickListener(ContractProgressAnnexAdapter.OnItemLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public ContractProgressAnnexAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rootv = LayoutInflater.from(context).inflate(R.layout.personnel_matter_recycle_img_item,parent,false);
        int screensize=context.getResources().getDisplayMetrics().widthPixels;//获取手机屏幕分辨率
        // For example, a screen 1080 px across with rowSum 3 gives tiles 360 px wide; the division
        // is on ints, so a rowSum of 0 throws ArithmeticException.
        rootv.getLayoutParams().width=screensize/rowSum;
        return new ContractProgressAnnexAdapter.MyViewHolder(rootv,myType);
    }

    @Override
    public void onBindViewHolder(@NonNull ContractProgressAnnexAdapter.MyViewHolder holder, final int position) {
        TextView titletv = holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_title);
        ImageView img= holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_img);
        //我的返回图片的样式，根据后缀判断是否显示图片样式，若是图片，则进行图片url请求，否则，显示默认图标样式
        if(myListInfo.get(position).getFileExtend().equals("png")||myListInfo.get(position).getFileExtend().equals("jepg")||myListInfo.get(position).getFileExtend().equals("jpg")||myListInfo.get(position).getFileExtend().equals("jpeg")) {
            // The extension must equal png, jepg, jpg or jpeg exactly and the check is
            // case-sensitive, so an extension of PNG takes the else branch and a null extension
            // throws NullPointerException; picture urls are relative and get the server base path
            // in front.
            Glide.with(context).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + myListInfo.get(position).getUrl()).error(R.drawable.wy_img_dl).into(img);
        }else{
            // Non-picture files show the same wy_img_dl drawable that failed picture loads fall
            // back to.
            Glide.with(context).load(R.drawable.wy_img_dl).into(img);
        }

        // The name is set on every bind, so a recycled tile never keeps the previous file's name.
        titletv.setText(myListInfo.get(position).getFileName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    listener.onClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClickListener!=null){
                    longClickListener.onClick(position);
                }
                // Consuming the long press keeps the click listener from also firing for the same
                // touch.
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
        public MyViewHolder(@NonNull View itemView,String key) {
            super(itemView);
        }
    }

}
