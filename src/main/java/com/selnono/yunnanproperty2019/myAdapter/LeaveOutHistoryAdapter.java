/*
 * Feeds a ListView a flat list of month header strings, each followed by its group's entries, all
 * generated in the constructor. Rows equal to a header string are disabled and drawn with the
 * header layout. Every other row uses the history item layout, with no text bound to it.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveOutHistoryAdapter extends BaseAdapter {
    private Context           thisCntext;
    private View              thisItemView;
    private List<String>      list     = null;
    private List<String>      groupkey = new ArrayList<String>();
    private List<String>      aList    = new ArrayList<String>();
    private List<String>      bList    = new ArrayList<String>();
    private List<String>      cList    = new ArrayList<String>();

    /**
     * The resulting list has 13 rows: 8月, A组0, A组1, 9月, B组0 to B组2, 10月, C组0 to C组4. The headers
     * also go into groupkey so they can be recognised by value.
     */
    public LeaveOutHistoryAdapter(Context context, List<String> arrayList){
        thisCntext = context;
        List<String> lists = new ArrayList<String>();
        groupkey.add("8月");
        groupkey.add("9月");
        groupkey.add("10月");
        //模拟数据
        for(int i = 0; i < 2; i++){
            aList.add("A组"+i);
        }
        lists.add("8月");
        lists.addAll(aList);
        for(int i = 0; i < 3; i++){
            bList.add("B组"+i);
        }
        lists.add("9月");
        lists.addAll(bList);
        for(int i = 0; i < 5; i++){
            cList.add("C组"+i);
        }
        lists.add("10月");
        lists.addAll(cList);
        list = lists;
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
    public boolean isEnabled(int position) {
        // Headers are found by string equality, so an entry whose text matched a header would also
        // be disabled.
        if(groupkey.contains(getItem(position))){//如果是组名，返回false，点击无反应
            return false;
        }
        return super.isEnabled(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(groupkey.contains(getItem(position))) {
            // A new view is inflated on every call and convertView is never reused. The header is
            // inflated without a parent, so the layout params on its XML root are not applied.
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.list_head_view, null);//如果是组名，使用第一个布局文件
            TextView item_title = convertView.findViewById(R.id.entry_item_title);
            // Four leading spaces indent the month label.
            item_title.setText("    " + getItem(position));
        }else{
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.leave_out_history_item, parent,false);//否则使用第二个布局文件
        }

        return convertView;
    }
    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

}
