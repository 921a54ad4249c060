/*
 * Shows either the approvers or the copied recipients of an approval as a row of avatar-and-name
 * tiles. The type string decides which: "1" means approvers, and any other value means copied
 * recipients. Both lists come from the ResultBean given to a constructor, and getItemCount and
 * onBindViewHolder read the same list for the same type. The five-argument constructor also puts
 * the first chosen member at the front of the approver list before anything is bound. Each tile
 * gets an equal share of the screen width, and clicks and long presses report the position to
 * optional listeners.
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
import com.selnono.yunnanproperty2019.myBean.AddAprovelMemberBean;
import com.selnono.yunnanproperty2019.myBean.AuditorAndCcBean;

import java.util.List;

public class AuditorAndCcAdapter  extends RecyclerView.Adapter<AuditorAndCcAdapter.MyViewHolder>{
    private LayoutInflater layoutInflater;
    private Context context;
    private String myType;
    private int rowSum;
    private OnItemClickListener listener;
    private OnItemLongClickListener longClickListener;
    private View rootv;
    private List<AuditorAndCcBean.ResultBean.AuditorsBean> auditorData;
    private List<AuditorAndCcBean.ResultBean.CcsBean> ccsData;
    private List<AddAprovelMemberBean> addAprovelMemberBeanList;
    /**
     * Both lists are taken from the bean as returned by its getters, and rowSum must be set before
     * any holder is created because it divides the screen width.
     */
    public AuditorAndCcAdapter(Context context, AuditorAndCcBean.ResultBean bean, String type, int rowSum, List<AddAprovelMemberBean> addAprovelMemberBeanList){
        this.context = context;
        this.auditorData = bean.getAuditors();
        this.ccsData = bean.getCcs();
        this.myType=type;
        this.rowSum=rowSum;
        this.addAprovelMemberBeanList = null;
        this.addAprovelMemberBeanList = addAprovelMemberBeanList;
        //由于需要在返回的审核人列表中第一个位置添加审核人
        //因此，在初始化的时候将审核人进行添加
        if(this.addAprovelMemberBeanList!=null) {
            // Only element 0 of addAprovelMemberBeanList is used: its real name, user id and image
            // become a new approver inserted at index 0 of the list from getAuditors, shifting the
            // returned approvers down by one; a null or empty list leaves the approvers as
            // returned.
            if (addAprovelMemberBeanList.size() > 0) {
                AuditorAndCcBean.ResultBean.AuditorsBean b = new AuditorAndCcBean.ResultBean.AuditorsBean();
                b.setRealname(addAprovelMemberBeanList.get(0).getRealName());
                b.setUserId(addAprovelMemberBeanList.get(0).getUserId());
                b.setAvatar(addAprovelMemberBeanList.get(0).getImg());
                auditorData.add(0, b);
            }
        }
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * Same as the other constructor but with no approver inserted, so the tiles show exactly the
     * approvers from the bean.
     */
    public AuditorAndCcAdapter(Context context, AuditorAndCcBean.ResultBean bean, String type, int rowSum){
        this.context = context;
        this.auditorData = bean.getAuditors();
        this.ccsData = bean.getCcs();
        this.myType=type;
        this.rowSum=rowSum;
        layoutInflater = LayoutInflater.from(context);
    }
    public interface OnItemClickListener{
        void onClick(int pos);
    };

    public interface OnItemLongClickListener{
        void onClick(int pos);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener){ this.longClickListener = longClickListener;}
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        rootv = LayoutInflater.from(context).inflate(R.layout.personnel_matter_recycle_img_item,parent,false);
        // Tile width is the screen width in pixels divided by rowSum in integer arithmetic, e.g.
        // 1080 / 4 = 270 px per tile; a rowSum of 0 throws ArithmeticException here.
        int screensize=context.getResources().getDisplayMetrics().widthPixels;
        rootv.getLayoutParams().width=screensize/rowSum;
        return new MyViewHolder(rootv,myType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // This branch must pick the same list that getItemCount counts for the same type,
        // otherwise a position could run past the end of the shorter list.
        if(myType.equals("1")){
            TextView titletv = holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_title);
            titletv.setText(auditorData.get(position).getRealname());
            ImageView img= holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_img);
            //由于返回的是相对地址，因此，这里进行了地址拼接处理
            Glide.with(context).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/"+auditorData.get(position).getAvatar()).error(R.drawable.wy_img_dl).into(img);

        }else {//抄送人
            TextView titletv = holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_title);
            titletv.setText(ccsData.get(position).getRealname());
            ImageView img= holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_img);
            //由于返回的是相对地址，因此，这里进行了地址拼接处理
            Glide.with(context).load("http://203.0.113.25:9898/jeecg-boot/gunsApi/"+ccsData.get(position).getAvatar()).error(R.drawable.wy_img_dl).into(img);
        }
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
                // Returning true marks the long press as handled, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses the same type test as onBindViewHolder, so the count always matches the list being
        // bound.
        if(myType.equals("1")) {
            return auditorData.size();
        }else{
            return ccsData.size();
        }
    }
    public void setDat(AuditorAndCcBean.ResultBean bean, List<AddAprovelMemberBean> addAprovelMemberBeanList){
    }
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        View tv;
        public MyViewHolder(@NonNull View itemView,String key) {
            super(itemView);
        }
    }
}
