/*
 * Shows attachment thumbnails in a RecyclerView, one row per ImgActionBean in the list passed to
 * the constructor. The adapter keeps that list by reference. onBindViewHolder picks each row's
 * picture from its url. Document suffixes get a file-type icon, other non-empty urls are loaded by
 * Glide as images, and an empty url shows an add tile. A tap on a row, a long press on a row and a
 * tap on its cancel icon are each passed, with the row position, to the matching listener if one
 * is set. The type string given at construction decides whether cancel icons are visible.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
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
import com.selnono.yunnanproperty2019.myBean.ImgActionBean;

import java.util.ArrayList;
import java.util.List;

public class AennexListAdapter extends RecyclerView.Adapter<AennexListAdapter.MyViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private String myType;
    private int rowSum;
    private OnItemClickListener listener;
    private OnItemBtClickListener btlistener;
    private OnItemLongClickListener longClickListener;
    private View rootv;
    public  ArrayList<ImgActionBean> imgList;
    private List<ImgActionBean> data;
    /**
     * The list is stored as given, not copied, so the caller's later edits to it appear after a
     * notify call on this adapter; rowSum is only stored here.
     */
    public AennexListAdapter(Context context, List<ImgActionBean> data, String type, int rowSum){
        this.context = context;
        this.data = data;
        this.myType=type;
        this.rowSum=rowSum;
        layoutInflater = LayoutInflater.from(context);
    }
    public interface OnItemClickListener{
        void onClick(int pos);
    }

    public interface OnItemBtClickListener{
        void onClick(int pos);
    };

    public interface OnItemLongClickListener{
        void onClick(int pos);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public void setOnItemBtClickListener(OnItemBtClickListener btlistener){
        this.btlistener = btlistener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener){
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder gets the same layout; viewType is never consulted, so all rows look alike
        // until bound.
        rootv = LayoutInflater.from(context).inflate(R.layout.imageview_recycleview_item,parent,false);
        return new MyViewHolder(rootv,myType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ImageView img = holder.itemView.findViewById(R.id.imageview_recycle_contentimg);
        final ImageView cancelimg = holder.itemView.findViewById(R.id.imageview_recycle_cancelimg);

        // A non-empty url marks a real attachment; a url of length 0 drops to the else branch,
        // which turns the row into the add tile.
        if(data.get(position).url.length()>0) {
            Log.i("data.get(position).url",data.get(position).url);
            //文档类文件显示对应图标，其它按图片地址加载
            if(data.get(position).url.contains(".doc")
                    ||data.get(position).url.contains(".docx")
                    ||data.get(position).url.contains(".pdf")
                    ||data.get(position).url.contains(".xls")
                    ||data.get(position).url.contains(".xlsx")
                    ||data.get(position).url.contains(".ppt")
                    ||data.get(position).url.contains(".pptx")
                    ||data.get(position).url.contains(".txt")){
                // Any url containing one of the listed suffixes, for example files/a.pdf, shows
                // the icon that MyXHViewHelper.getFileIconWithName returns for that name instead
                // of being fetched as a picture.
                Log.i("data1111111111",data.get(position).url);
                Glide.with(context)
                        .load(MyXHViewHelper.getFileIconWithName(data.get(position).url))
                        .into(img);
            }else{
                Log.i("data222222222",data.get(position).url);
                // A url containing http, such as one starting with https, is loaded unchanged; any
                // other, such as upload/x.jpg, is treated as relative and gets the fixed server
                // base path put in front of it, and a failed load shows wy_img_dl.
                Glide.with(context)
                        .load(data.get(position).url.contains("http")?data.get(position).url:"http://203.0.113.25:9898/jeecg-boot/gunsApi/"+ data.get(position).url)
                        .error(R.drawable.wy_img_dl)
                        .into(img);
            }
            cancelimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel icon reports the bound position to btlistener, and does nothing
                    // when no listener has been set.
                    if(btlistener!=null) {
                        btlistener.onClick(position);
                    }
                }
            });
            // Only the exact type "show" hides the cancel icon; any other type string leaves it
            // visible so the attachment can be removed.
            if(myType.equals("show")){
                cancelimg.setVisibility(View.GONE);
            }else{
                cancelimg.setVisibility(View.VISIBLE);
            }
        }else{
            // Clearing first cancels any Glide load still pending on this recycled view, so a late
            // image cannot replace the add placeholder set next.
            Glide.with(context).clear(img);
            img.setImageResource(R.drawable.apprivel_add);
            cancelimg.setVisibility(View.GONE);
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
                // Returning true consumes the long press, so the row's ordinary click listener
                // does not also fire for the same touch.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        View tv;
        public MyViewHolder(@NonNull View itemView,String key) {
            super(itemView);
        }
    }
}
