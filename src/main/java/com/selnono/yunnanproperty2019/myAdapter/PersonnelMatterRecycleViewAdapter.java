/*
 * Feeds a RecyclerView grid from PersonnelMatterRecycleBean1 items, each shown as an image with a
 * title or as a title above a number according to the type string. onCreateViewHolder picks the
 * layout and sizes the cell from the screen width, rowSum and the item count at creation time.
 * onBindViewHolder fills the views and forwards taps and long presses, with the bound position, to
 * the listener interfaces declared here. Sizes are computed only when a holder is created, so
 * cells made before the list grows or shrinks keep their earlier size.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;

import java.util.List;

public class PersonnelMatterRecycleViewAdapter extends RecyclerView.Adapter<PersonnelMatterRecycleViewAdapter.MyViewHolder>{
    private LayoutInflater layoutInflater;
    private Context context;
    private List<PersonnelMatterRecycleBean1> data;
    private String myType;//0:文字，1：文字加图片
    private int rowSum;//每一行展示个数
    private View rootv;
    /**
     * Both listeners are optional: with a null one, a tap does nothing and a long press is only
     * consumed.
     */
    private OnItemClickListener listener;//点击监听
    private OnItemLongClickListener longClickListener;//长按监听
    public PersonnelMatterRecycleViewAdapter(Context context, List<PersonnelMatterRecycleBean1> data, String type,int rowSum){
        this.context=context;
        this.data = data;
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
        // Only the literal "1" selects the image layout; anything else, including the documented
        // "0", gets the text tile layout.
        if(myType=="1"){
            v = LayoutInflater.from(context).inflate(R.layout.personnel_matter_recycle_img_item, parent, false);
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.my_attence_center_item, parent, false);
        }
        rootv=v;
        MyViewHolder myViewHolder;
        int mViewWidth=context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
         myViewHolder = new MyViewHolder(v,myType);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        //当arraylist中的值除以3余0 定义宽为宽度的1/3
        if(rowSum ==3||rowSum==4){
            if(data.size()%3==0){
                params.width = mViewWidth/3;
                // With more than one row of three, the height becomes 60 px per three items, so 6
                // items give 120 px and 9 give 180 px. With exactly three items the layout's own
                // height is kept.
                if(data.size()/3>1){
                    MyXHViewHelper.dpToPx(context, 50);
                    int mViewHeight=data.size()*60/3;
                    params.height= mViewHeight;
                }
            }else{//余1余2
                params.width = mViewWidth/4;
            }
        }else{
            params.width = mViewWidth/rowSum;
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if(myType=="1") {//有图展示
            TextView nameTV = (TextView) holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_title);
            ImageView imageView =(ImageView)holder.itemView.findViewById(R.id.personnel_matter_recycleview_item1_img);
            nameTV.setText(data.get(position).title);
            imageView.setImageBitmap(data.get(position).imgBit);
        }else {//文字展示
            TextView sumtv = (TextView) holder.itemView.findViewById(R.id.attence_recycleview_item_sum);
          sumtv.setText(data.get(position).sum);

           TextView tv = (TextView) holder.itemView.findViewById(R.id.attence_recycleview_item_title);
           tv.setText(data.get(position).title);
            // Size and colour are set only when the item count is a multiple of 3. With exactly
            // three items, positions 0, 1 and 2 are red, blue and grey. Otherwise a recycled view
            // keeps whatever colour it had before.
            if (data.size()%3==0) {
                //余0 行有三个
                sumtv.setTextSize(18);
                sumtv.setTextSize(14);
                if (data.size()==3) {
                    switch (position) {
                        case 0:
                            sumtv.setTextColor(Color.RED);
                            break;
                        case 1:
                            sumtv.setTextColor(Color.BLUE);
                            break;
                        default:
                            sumtv.setTextColor(Color.GRAY);
                    }
                }
            }
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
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
                // Returning true consumes the long press so no click is delivered for the same
                // touch.
                return true;
            }

        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, held by reference, which must be non-null.
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        View tv;
        public MyViewHolder(View itemView, String type) {
            super(itemView);
        }
    }
}
