/*
 * Full-screen popup that lists travel records from a ReTRavelListBean and lets the user tick any
 * number of them. The selection is kept as a list of row positions, which the caller may pass in
 * pre-filled so those rows start ticked. Each tap adds or removes a position and redraws the list.
 * On confirm the positions are mapped back to records in selection order, and both lists go to the
 * registered listener before the popup closes.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ReTRavelListBean;
import com.lxj.xpopup.impl.FullScreenPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 差旅记录选择弹窗
 */
public class ReTravelListPopView extends FullScreenPopupView {
    private List<ReTRavelListBean.ResultBean.RecordsBean> listBean;
    private List<ReTRavelListBean.ResultBean.RecordsBean> selectListBean;
    /**
     * Row positions currently ticked; when the caller passes a list, that same object is mutated,
     * so the caller sees each change.
     */
    private List<Integer> nubList;
    private Context context;
    public interface ReTravelListPopViewOnClcokListener {
       void clockAt(List<ReTRavelListBean.ResultBean.RecordsBean> mBean,List<Integer> nubList);
    }
    private ReTravelListPopViewOnClcokListener mOnClockListener;
    public ReTravelListPopView(Context context, ReTRavelListBean reqestBean, List<Integer> list) {
        super(context);
        this.context=context;
        // Only the records are kept; every position in nubList is an index into this list.
        listBean = reqestBean.getResult().getRecords();
        nubList = list;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.retravel_list_popview;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Filled only on confirm, from the positions in nubList.
        selectListBean=new ArrayList<>();
        // A null selection becomes an empty list so the contains, add and remove calls below can
        // run.
        if (nubList==null){
            nubList=new ArrayList<>();
        }
        setListInfo();
        TextView qr_tv=findViewById(R.id.revale_foot_qr);
        qr_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: nubList [2,0] yields the records at 2 then 0, so the result follows
                // selection order, not list order.
                for (int i = 0; i < nubList.size(); i++) {
                    selectListBean.add(listBean.get(nubList.get(i)));
                }
                mOnClockListener.clockAt(selectListBean,nubList);
                dismiss();
            }
        });

    }
    private void setListInfo() {
        ListView list = findViewById(R.id.revale_view_list);
        BaseAdapter baseAdapter=new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.size();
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
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each row is inflated fresh and its tick icon depends only on whether its
                // position is in nubList.
                ReTRavelListBean.ResultBean.RecordsBean bean=listBean.get(i);
                view = LayoutInflater.from(context).inflate(
                        R.layout.retravel_list_item, null);
                ImageView select_img = (ImageView) view
                        .findViewById(R.id.retravel_select_img);
                if(nubList.contains(i)){
                    Glide.with(context).load(R.drawable.ic_select_on).into(select_img);
                }else {
                    Glide.with(context).load(R.drawable.ic_select_off).into(select_img);
                }
                TextView adress_tv= (TextView) view
                        .findViewById(R.id.retravel_adress);
                TextView time_tv = (TextView) view
                        .findViewById(R.id.retravel_time);
                TextView money_tv = (TextView) view
                        .findViewById(R.id.retravel_money);
                TextView remark_tv = (TextView) view
                        .findViewById(R.id.retravel_remark);
                adress_tv.setText(bean.getPlaceTrip());
                // Renders as begin至end共计：N天.
                time_tv.setText(bean.getBeginDate()+"至"+bean.getEndDate()+"共计："+bean.getDays()+"天");
                money_tv.setText(bean.getAdvanceAmount()+"元");
                remark_tv.setText(bean.getOriginIncident());
                return view;
            }
        };
        list.setAdapter(baseAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (nubList.contains(i)){
                    // Integer.valueOf makes this remove(Object), dropping the value i rather than
                    // the element at index i; with [3,1], tapping row 1 leaves [3].
                    nubList.remove(Integer.valueOf(i));
                }else nubList.add(i);
                // Redraws every row so the tick icons match the updated selection.
                baseAdapter.notifyDataSetChanged();
            }
        });
    }

    private void dismissAction() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidate();
                dismissAction();
            }
        });
    }
    /**
     * Must be set before confirm is tapped, since the confirm click calls the listener directly.
     */
    public void setOnClockListener(ReTravelListPopViewOnClcokListener mOnClockListener) {
        this.mOnClockListener = mOnClockListener;
    }
}
