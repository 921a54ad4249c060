/*
 * Lists business travel history records in a ListView, one row per RecordsBean in the list given
 * to the constructor, which is kept by reference. getView inflates a new leave-history row layout
 * for each position and fills it from the record. It sets the begin and end dates, the destination
 * and the origin incident, and relabels the layout's captions for travel. isEnabled and getView
 * first test the item against groupkey to decide whether it is a header row.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.BusinessTravelHistoryResultBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessTravelListAdapter extends BaseAdapter{

    private Context thisCntext;
    private List<BusinessTravelHistoryResultBean.ResultBean.RecordsBean> mylist = null;
    private List<String> groupkey = new ArrayList<>();
    private List<String> aList =new ArrayList<>();
    private List<String> bList = new ArrayList<>();
    private List<String> cList = new ArrayList<>();
    private View thisItemView;
    /**
     * The list is stored as passed; getCount and getItem read it directly, so it must be non-null
     * before the adapter is attached.
     */
    public BusinessTravelListAdapter(Context thisCntext, List<BusinessTravelHistoryResultBean.ResultBean.RecordsBean> mylist) {
        this.thisCntext = thisCntext;
        this.mylist=mylist;
    }

    @Override
    public int getCount() {
        return mylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        if (groupkey.contains(getItem(position)))
            return false;
        else
            return super.isEnabled(position);
    }

    @SuppressLint({"ViewHolder", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        if (groupkey.contains(getItem(position))) {
            view = LayoutInflater.from(thisCntext).inflate(R.layout.list_head_view, null);
            final TextView textview = view.findViewById(R.id.entry_item_title);
            textview.setText("    " + this.getItem(position));
        } else {
            // The row reuses the leave-history layout, so the captions below are overwritten with
            // travel wording on every bind.
            view = LayoutInflater.from(thisCntext).inflate(R.layout.leave_history_list_item, parent, false);
            TextView tvbegin = view.findViewById(R.id.leave_history_item_begin);
            TextView tvend = view.findViewById(R.id.leave_history_item_end);
            TextView tvreson = view.findViewById(R.id.leave_history_item_reson);

            TextView tv1 = view.findViewById(R.id.leave_history_center_tip);
            TextView tv2 = view.findViewById(R.id.leave_history_center_content);

            TextView tv3 = view.findViewById(R.id.textView159);
            TextView tv4 = view.findViewById(R.id.leave_history_item_reson);

            // Dates are shown exactly as the record returns them, after fixed prefixes meaning
            // start time and end time.
            tvbegin.setText("开始时间："+mylist.get(position).getBeginDate());
            tvend.setText("结束时间："+mylist.get(position).getEndDate());
            tvreson.setText(mylist.get(position).getOriginIncident());

            // The centre caption becomes the travel destination label, and the content view
            // receives the record's placeTrip.
            tv1.setText("出差目的地：");
            tv2.setText(mylist.get(position).getPlaceTrip());

            // textView159 is captioned as the travel reason, and the reason view receives
            // originIncident.
            tv3.setText("出差事由：");
            tv4.setText(mylist.get(position).getOriginIncident());
        }

        return view;
    }
}
