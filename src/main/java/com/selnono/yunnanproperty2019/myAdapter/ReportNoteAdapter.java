/*
 * Lists daily report records in a ListView, one row per record. The constructor keeps the caller's
 * list by reference and collects each record's report date into groupkey once. isEnabled and
 * getView then test a record's date against that list. A record whose date is found becomes a date
 * header row. For the others, getView builds a row holding a nested ListView with one item per
 * entry of the record's daily report list.
 */
package com.selnono.yunnanproperty2019.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.DayReportListBean;

import java.util.ArrayList;
import java.util.List;

public class ReportNoteAdapter extends BaseAdapter {
    private List<String> list = null;
    private List<String> groupkey = new ArrayList<String>();

    private List<String> aList = new ArrayList<String>();
    private List<String> bList = new ArrayList<String>();
    private List<DayReportListBean.ResultBean.RecordsBean> listInfo;

    private Context thisCntext;

    public ReportNoteAdapter(Context context, List<DayReportListBean.ResultBean.RecordsBean> listentity) {
        //初始数据
        this.thisCntext = context;
        this.listInfo=new ArrayList<>();
        this.listInfo=listentity;
        groupkey = new ArrayList<String>();
        // groupkey reflects only the records present when the adapter is built; a record added to
        // the list later counts as a header only if its date matches one already collected.
        // listentity must be non-null or size() throws.
        for (int i = 0; i <this.listInfo.size(); i++) {
            groupkey.add(this.listInfo.get(i).getReportDate());
        }
    }

    @Override
    public int getCount() {
        return listInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return listInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public boolean isEnabled(int position) {
        DayReportListBean.ResultBean.RecordsBean list = (DayReportListBean.ResultBean.RecordsBean) getItem(position);
        // A record is disabled only when its date is missing from groupkey; when the date is
        // found, the BaseAdapter default decides.
        if (!groupkey.contains(list.getReportDate())) return false;
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        DayReportListBean.ResultBean.RecordsBean list = (DayReportListBean.ResultBean.RecordsBean) getItem(position);
        if (groupkey.contains(list.getReportDate())) {//处理日期分组
            // Header rows are inflated fresh each time without a parent and show the report date
            // after four spaces.
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.list_head_view, null);
            ((TextView) convertView.findViewById(R.id.entry_item_title)).setText("    " + list.getReportDate());
        } else {
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.report_note_list_list, null);
            ListView l = (ListView) convertView.findViewById(R.id.report_note_list_listview);
            // The nested adapter's row count is the size of the record's daily report list, which
            // must be non-null. Each nested row is a fresh inflation of the item layout with no
            // data bound, and getItem returns null.
            l.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return list.getDailReportVoList().size();
                }

                @Override
                public Object getItem(int i) {
                    return null;
                }

                @Override
                public long getItemId(int i) {
                    return 0;
                }

                @Override
                public View getView(int i, View view, ViewGroup viewGroup) {
                    return LayoutInflater.from(thisCntext).inflate(R.layout.report_note_list_item, null);
                }
            });
        }

        return convertView;
    }
}
