/*
 * Feeds a RecyclerView from a list of PersonnelMatterRecycleBean1 items. Each item shows either as
 * an image tile with a title or as a title above a number, chosen by the type string given to the
 * constructor. onCreateViewHolder picks the layout and makes every cell a square a third of the
 * screen wide. onBindViewHolder fills the views by id and attaches tap and long-press handlers.
 * Those handlers report the bound position to whichever listeners were set through the two
 * setters.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;

import java.util.List;

public class MyReportAdapter  extends RecyclerView.Adapter<MyReportAdapter.MyViewHolder>{
    private LayoutInflater layoutInflater;
    private Context context;
    private List<PersonnelMatterRecycleBean1> data;
    private String myType;//0:文字，1：文字加图片
    private int rowSum;//每一行展示个数
    private View rootv;
    /**
     * The listener fields use PersonnelMatterRecycleViewAdapter's callback interfaces, so callers
     * of the setters below pass implementations of those, not of the interfaces nested in this
     * class.
     */
    private PersonnelMatterRecycleViewAdapter.OnItemClickListener listener;//点击监听
    private PersonnelMatterRecycleViewAdapter.OnItemLongClickListener longClickListener;//长按监听
    public MyReportAdapter(Context context, List<PersonnelMatterRecycleBean1> data, String type,int rowSum){
        this.context=context;
        this.data = data;
        this.myType =type;
        this.rowSum=rowSum;
        layoutInflater=LayoutInflater.from(context);
    }
    public void setOnItemClickListener(PersonnelMatterRecycleViewAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
    //长按监听事件
    public void setOnItemLongClickListener(PersonnelMatterRecycleViewAdapter.OnItemLongClickListener longClickListener) {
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
        // The "1" literal selects the image-and-title layout; any other value falls back to the
        // text tile layout, whose views onBindViewHolder finds by the attence_ ids.
        if(myType=="1"){
            v = LayoutInflater.from(context).inflate(R.layout.personnel_matter_recycle_img_item, parent, false);
        }else{
            v = LayoutInflater.from(context).inflate(R.layout.my_attence_center_item, parent, false);
        }
        // rootv keeps only the most recently created cell view.
        rootv=v;
        MyViewHolder myViewHolder;
        int mViewWidth=context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
         myViewHolder = new MyViewHolder(v,myType);
        // The params exist because inflate was given the parent with attachToRoot false, which
        // builds layout params from the parent without adding the view.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        //定义宽高为宽度的1/3
        if(data.size()%3==0){
            params.height=params.width=mViewWidth/3;
        }else{
            params.height=params.width=mViewWidth/3;
        }
        return myViewHolder;
    }

    public class MyReportbean{
       public String title;
       public String sum;
       public Bitmap  imgBit;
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
            // three items the numbers are coloured red, blue and grey by position, so position 2
            // falls to the default grey. In every other case the text colour stays as the layout
            // or an earlier binding of a recycled view left it.
            if(data.size()%3==0) {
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
                // Returning true consumes the long press, so the click handler does not also fire
                // for the same touch.
                return true;
            }

        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, since the adapter holds that list by
        // reference; it must be non-null.
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        View tv;
        public MyViewHolder(View itemView, String type) {
            super(itemView);
        }
    }
}
