/*
 * Feeds a ListView with a fixed grouped list that the constructor builds: the month headers 8月, 9月
 * and 10月, each followed by its group entries. Header rows are found by matching against groupkey.
 * They are drawn with a title layout and are disabled, while every other row gets the business
 * travel item layout.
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

import java.util.ArrayList;
import java.util.List;

public class BusinessTravelAdapter extends BaseAdapter{

    private Context thisCntext;
    private List<String> list = null;
    private List<String> groupkey = new ArrayList<>();
    private List<String> aList =new ArrayList<>();
    private List<String> bList = new ArrayList<>();
    private List<String> cList = new ArrayList<>();
    private View thisItemView;
    /**
     * The rows end up as 8月, A组0, A组1, 9月, B组0 to B组2, 10月, C组0 to C组4, which is 13 rows with
     * headers at positions 0, 3 and 7; groupkey holds the three header strings that isEnabled and
     * getView test against.
     */
    public BusinessTravelAdapter(Context thisCntext, List<String> list) {
        this.thisCntext = thisCntext;
        List<String> templist = new ArrayList<>();
        groupkey.add("8月");
        groupkey.add("9月");
        groupkey.add("10月");
        for(int i=0;i<2;i++){
            aList.add("A组"+i);
        }
        templist.add("8月");
        templist.addAll(aList);

        for(int i=0;i<3;i++){
            bList.add("B组"+i);
        }
        templist.add("9月");
        templist.addAll(bList);
        for(int i=0;i<5;i++){
            cList.add("C组"+i);
        }
        templist.add("10月");
        templist.addAll(cList);
        this.list = templist;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A row whose string equals a header in groupkey reports disabled, so month headers cannot
        // be selected or clicked.
        if (groupkey.contains(getItem(position)))
            return false;
        else
            return super.isEnabled(position);
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        // convertView is not reused, so each call inflates a new row of the matching layout.
        if (groupkey.contains(getItem(position))) {
            view = LayoutInflater.from(thisCntext).inflate(R.layout.list_head_view, null);
            final TextView textview = view.findViewById(R.id.entry_item_title);
            // The four leading spaces indent the month title inside the header row.
            textview.setText("    " + this.getItem(position));
        } else {
            view = LayoutInflater.from(thisCntext).inflate(R.layout.business_travel_history_list_item, parent, false);
        }

        return view;
    }
}
