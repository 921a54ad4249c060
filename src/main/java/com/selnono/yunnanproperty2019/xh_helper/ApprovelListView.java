package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myApprovelCenter.ApprovelRemarkRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.ApprovelDetailRemarkBean;
import com.selnono.yunnanproperty2019.myBean.ContactApprovelHistoryBean;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.LinkedList;
import java.util.List;

/**
 * 我的审批详情界面的审批进程视图
 */
public class ApprovelListView extends FullScreenPopupView {



    /**
     * Only the reference is stored, and the adapter reads this list on every getView, so size and
     * contents are taken at row-build time.
     */
    private List<ContactApprovelHistoryBean.ResultBean.ProgressBean.NodeListBean> listBeans;
    private String title;
    private Context context;

    /**
     * The constructor only stores its arguments, because findViewById has nothing to find until
     * the popup layout is created in onCreate.
     */
    public ApprovelListView(Context context, List<ContactApprovelHistoryBean.ResultBean.ProgressBean.NodeListBean> listBeans,String title) {
        super(context);
        this.listBeans=listBeans;
        this.title=title;
        this.context=context;

    }

    @Override
    protected void onCreate() {
        // The base popup setup runs first, so the views from getImplLayoutId exist before
        // setArprovelListivew looks them up.
        super.onCreate();
        setArprovelListivew();
    }

    /**
     * Binds the close buttons, the title and the node list adapter, then sizes the list through
     * MyXHViewHelper.setListViewHeightAuto after the adapter is set.
     */
    void setArprovelListivew(){
        findViewById(R.id.approvel_node_detail_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invalidate();
                dismiss();
            }
        });

        findViewById(R.id.approvel_list_img_detail_view_cancel_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the image overlay, leaving the popup open; the next showMyImgDialog
                // call reloads the PhotoView.
                findViewById(R.id.approvel_list_img_detail_view).setVisibility(View.GONE);
            }
        });

        ((TextView)findViewById(R.id.approvel_node_detail_title)).setText(title);
        ListView listView=findViewById(R.id.approvel_node_detail_list);


        BaseAdapter adapter=new BaseAdapter(){

            @Override
            public int getCount() {
                // The count also defines the first and last index that getView uses to hide
                // connector lines.
                return listBeans.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row with no parent and ignores convertView.
                View view=ActivityManager.getInstance().getLastActivity().getLayoutInflater().inflate(R.layout.approvel_detail_foot_item,null);
                TextView topLine=view.findViewById(R.id.approvel_top_line);
                TextView bottomLine=view.findViewById(R.id.approvel_bottom_line);

                //第一项

                if (position==0){
                    // For a list of 3, row 0 loses its top line and row 2 loses its bottom line.
                    // For a list of 1, both lines are hidden.
                    topLine.setVisibility(View.GONE);
                }
                if (position==listBeans.size()-1){
                    bottomLine.getLayoutParams();
                    bottomLine.setVisibility(View.GONE);
                }

                ImageView headImg=view.findViewById(R.id.approvel_detail_foot_item_hedimg);
                // The node's avatar path is appended to a fixed server prefix, and the wy_img_dl
                // drawable is shown if loading fails.
                Glide.with(ActivityManager.getInstance().getLastActivity()).load("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+listBeans.get(position).getEmpAvatar()).error(R.drawable.wy_img_dl).into(headImg);
                TextView headImgTitle=view.findViewById(R.id.approvel_detail_foot_item_title);
                TextView headImgtime=view.findViewById(R.id.approvel_detail_foot_item_time);
                TextView string_approvel_remark_text=view.findViewById(R.id.approvel_remark_text);

                headImgtime.setText("耗时"+listBeans.get(position).getUseTime());
                // The status text comes from doResult and isCompleted, and is then replaced when
                // doResult is "pending". doResult, doMsg and taskType must be non-null, since
                // equals is called on them directly.
                headImgTitle.setText(listBeans.get(position).getRealName()+"."+ MyXHViewHelper.getApprovelStatusText(listBeans.get(position).getDoResult(),listBeans.get(position).getIsCompleted()));

                if (listBeans.get(position).getDoResult().equals("pending")){
                    headImgTitle.setText(listBeans.get(position).getRealName()+"."+"未激活");
                }
                // Maps doMsg "fit" to 通过 and "agree" to 同意; any other message is shown unchanged.
                string_approvel_remark_text.setText(listBeans.get(position).getDoMsg().equals("fit")?"通过":listBeans.get(position).getDoMsg().equals("agree")?"同意":listBeans.get(position).getDoMsg());

                // The attachment grid is filled before the visibility check below decides whether
                // it shows at all.
                setMyrecycleView(view,position);

                TextView headImgtime1=view.findViewById(R.id.approvel_detail_foot_item_time1);
                headImgtime1.setText("审批时间:"+listBeans.get(position).getTaskHandleTime());

                TextView headImgtime2=view.findViewById(R.id.approvel_detail_foot_item_tip);
                // taskType "check" shows 审核; every other value, including an empty string, shows
                // 审批.
                headImgtime2.setText(listBeans.get(position).getTaskType().equals("check")?"审核":"审批");

                ImageView img=view.findViewById(R.id.approvel_status_img);

                // A "deny" or "nofit" result turns the title, elapsed time, remark and handling
                // time red; other results keep the layout's colors.
                if (listBeans.get(position).getDoResult().equals("deny")||listBeans.get(position).getDoResult().equals("nofit")){
                    headImgTitle.setTextColor(Color.parseColor("#FFFF0000"));
                    headImgtime.setTextColor(Color.parseColor("#FFFF0000"));
                    string_approvel_remark_text.setTextColor(Color.parseColor("#FFFF0000"));
                    headImgtime1.setTextColor(Color.parseColor("#FFFF0000"));
                }

                MyXHViewHelper.setProcellImg(listBeans.get(position).getIsCompleted(),listBeans.get(position).getDoResult(),img,context);

                RecyclerView recyclerView=view.findViewById(R.id.approvel_remark_recycleview);

                // A node with no file paths hides the attachment grid. getFilePath must return a
                // list, not null.
                if (listBeans.get(position).getFilePath().size()==0){
                    recyclerView.setVisibility(View.GONE);
                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                }



                return view;
            }
        };
        listView.setAdapter(adapter);

        MyXHViewHelper.setListViewHeightAuto(listBeans.size(),adapter,listView);

        ListView listView1=findViewById(R.id.approvel_detail_ccs_listview);




    }

    /**
     * Wraps each file path of node index in an ApprovelDetailRemarkBean, with title holding the
     * path and imgPath the placeholder drawable, and binds them to the row's RecyclerView.
     */
    public void setMyrecycleView(View view,final int index){

        final List<ApprovelDetailRemarkBean> mydata=new LinkedList<>();

        for (int i=0;i<listBeans.get(index).getFilePath().size();i++){
            String imgPath=listBeans.get(index).getFilePath().get(i);
            ApprovelDetailRemarkBean bean=  new ApprovelDetailRemarkBean();
            bean.title=imgPath;
            bean.imgPath=R.drawable.wy_img_dl;
            mydata.add(bean);
        }

        RecyclerView recyclerView=view.findViewById(R.id.approvel_remark_recycleview);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        GridLayoutManager gridLayoutManager =new GridLayoutManager(context,5);
        // This second setLayoutManager replaces the horizontal linear one, so the files are laid
        // out in a 5-column grid.
        recyclerView.setLayoutManager(gridLayoutManager);
        ApprovelRemarkRecycleViewAdapter adapter=new ApprovelRemarkRecycleViewAdapter(context,mydata,"2",mydata.size());
        adapter.setOnItemClickListener(new ApprovelRemarkRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                // The click index is the adapter position, so mydata.get(index).title is the
                // server-relative path of the tapped file.
                showOrDownFile(mydata.get(index).title);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    /**
     * Item 0 (查看) opens the in-popup image viewer, and any other choice starts a download of the
     * prefixed path after a toast. The dialog is built on the last activity from ActivityManager.
     */
    void showOrDownFile(final String imgPath){
        final String [] items={"查看","下载"};

        AlertDialog.Builder builder=new AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
        builder.setTitle("请选择以下方式");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which==0){
                    showMyImgDialog(imgPath);
                }else {
                    Toast.makeText(ActivityManager.getInstance().getLastActivity(), "开始下载", Toast.LENGTH_SHORT).show();
                    MyXHViewHelper.toDownloadFile("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+imgPath);
                }
            }
        });
        builder.show();

    }


    /**
     * Loads the file into the overlay's PhotoView and then makes the overlay visible. The overlay
     * belongs to this popup's layout, not to a separate dialog.
     */
    void showMyImgDialog(String imgPath){
        View imgLayout=findViewById(R.id.approvel_list_img_detail_view);
        PhotoView photoView=findViewById(R.id.approvel_list_img_detail_view_img);
        photoView.enable();
        Glide.with(ActivityManager.getInstance().getLastActivity()).load("http://203.0.113.10:9898/jeecg-boot/gunsApi/"+imgPath).error(R.drawable.wy_img_dl) .into(photoView);
        photoView.enable();



        Info info = photoView.getInfo(); // 获取图片当前移动的位置坐标以及缩放比例，用于动画
        // animaFrom and animaTo receive the same Info, so the start and end of the animation
        // match.
        photoView.animaFrom(info); // 将photoView设置为该坐标和比例
        photoView.animaTo(info, new Runnable() {
            @Override
            public void run() {

            }
        });
        // The duration is set to 1 (in the library's time unit), which makes the position change
        // effectively instant.
        photoView.setAnimaDuring(1); // 设置从该位置变化到另一个位置的时间
        photoView.getAnimaDuring(); // 获取设置的时间



        photoView.setMaxScale(3); // 修改动画过程中图片显示比例的最大值
        photoView.getMaxScale(); // 获取设置的最大值


        // The overlay is shown last, after the image load and settings have been started, and the
        // cancel image hides it again.
        imgLayout.setVisibility(View.VISIBLE);
    }




    /**
     * A callback type for clockAt(int time). setOnClockListener only stores it in
     * mOnClockListener.
     */
    public interface PopuViewOnClcokListener{
        void clockAt(int time);
    }

    private PopuViewOnClcokListener mOnClockListener;

    public void setOnClockListener(PopuViewOnClcokListener listener){
        this.mOnClockListener=listener;
    }

    //如果当前视图不是FullScreenPopup需要实现该函数，绑定View，不然无法触发生命周期
    @Override
    protected int getImplLayoutId() {
        // The popup library inflates this layout, which holds the title, node list, close buttons
        // and image overlay that the code above looks up.
        return R.layout.approvel_node_list_info;
    }



}
