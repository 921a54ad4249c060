/*
 * Lists a user's vacation history records in a ListView, one row per record, showing the begin
 * time, end time and organisation dictionary text. It keeps the group-header branching of the
 * grouped-list pattern, but groupkey is never filled here. The header check therefore matches no
 * row, and every row takes the record layout.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.VacationHistoryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟分组listView的数据适配器(注意没有加载缓存)
 */
public class MineApprovelListAdapter extends BaseAdapter {
    private Context                                  thisCntext;
    private View                                     thisItemView;
    /**
     * Kept by reference, so changes appear only after notifyDataSetChanged; if the list is null,
     * getCount throws a NullPointerException.
     */
    private List<VacationHistoryBean.ResultBean.RecordsBean> mylist   = null;
    private List<String>                             groupkey = new ArrayList<String>();
    private List<String>                             aList    = new ArrayList<String>();
    private List<String>                             bList    = new ArrayList<String>();
    private List<String>                             cList    = new ArrayList<String>();

    public MineApprovelListAdapter(Context context, List<VacationHistoryBean.ResultBean.RecordsBean> arrayList) {
        thisCntext = context;
        mylist = arrayList;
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
    public boolean isEnabled(int position) {
        // getItem returns a record object while groupkey holds strings, so contains is false for
        // every row and all rows stay enabled.
        if (groupkey.contains(getItem(position))) {//如果是组名，返回false，点击无反应
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Same test as isEnabled; with the lists as built, only the else branch runs.
        if (groupkey.contains(getItem(position))) {
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.list_head_view, null);//如果是组名，使用第一个布局文件
            TextView item_title = convertView.findViewById(R.id.entry_item_title);
            item_title.setText("    " + getItem(position));
        } else {
            // A fresh row is inflated on every call and convertView is not reused, as the class
            // note about no caching says.
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.leave_history_list_item, parent, false);//否则使用第二个布局文件
            ((TextView) convertView.findViewById(R.id.leave_history_item_begin)).setText("开始时间：" + mylist.get(position).getBeginTime());
            ((TextView) convertView.findViewById(R.id.leave_history_item_end)).setText("结束时间：" + mylist.get(position).getEndTime());
            ((TextView) convertView.findViewById(R.id.leave_history_item_reson)).setText(mylist.get(position).getOrgCode_dictText());
        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when records are inserted or removed.
        return position;
    }
}
