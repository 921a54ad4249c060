/*
 * Supplies a ListView with a fixed month-grouped list built in the constructor. That list is flat:
 * each month label is followed by its group entries. getView and isEnabled tell labels from
 * entries by checking whether the string is in groupkey. Month rows get a header layout showing
 * the label and cannot be selected; other rows get the overtime history item layout with nothing
 * bound into it.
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

public class OverWorkHistoryAdapter  extends BaseAdapter {
    private List<String> list = null;
    private List<String> groupkey = new ArrayList<String>();

    private List<String> aList = new ArrayList<String>();
    private List<String> bList = new ArrayList<String>();
    private List<String> cList = new ArrayList<String>();
    private View thisItemView;

    private Context thisCntext;

    public OverWorkHistoryAdapter(Context context, List<String> listentity) {
        //初始数据
            this.thisCntext = context;

        // The flat list comes out as 8月, A组0, A组1, 9月, B组0 to B组2, 10月, C组0 to C组4, so getCount
        // returns 13. Any string that is also in groupkey is drawn as a header, so labels and
        // entries must not share text.
        List all = new ArrayList();
        groupkey.add("8月");
        groupkey.add("9月");
        groupkey.add("10月");

        for (int i = 0; i < 2; i++) {
            aList.add("A组" + i);
        }
        all.add("8月");
        all.addAll(aList);

        for (int i = 0; i < 3; i++) {
            bList.add("B组" + i);
        }
        all.add("9月");
        all.addAll(bList);

        for (int i = 0; i < 5; i++) {
            cList.add("C组" + i);
        }
        all.add("10月");
        all.addAll(cList);
        this.list = all;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public boolean isEnabled(int position) {
        String list = (String) getItem(position);
        // Header rows return false so the ListView does not let them be tapped or selected.
        if (groupkey.contains(list)) return false;
        return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        String list = (String) getItem(position);
        if (groupkey.contains(list)) {//处理月份分组
            // convertView is not reused: a header is inflated fresh without a parent, and its
            // label is indented with four leading spaces.
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.list_head_view, null);
            ((TextView) convertView.findViewById(R.id.entry_item_title)).setText("    " + (String) getItem(position));
        } else {
            convertView = LayoutInflater.from(thisCntext).inflate(R.layout.overwork_history_list_item, parent, false);
        }

        return convertView;
    }
}
