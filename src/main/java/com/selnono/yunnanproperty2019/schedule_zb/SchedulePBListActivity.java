/*
 * Shows a fixed list of five schedule entries and opens the schedule setting screen when any row
 * is tapped. setMyListView first fills listInfo with hard-coded bean objects. It then wraps that
 * list in an anonymous BaseAdapter whose row count and row texts both read listInfo, so the list
 * must be filled before the adapter is attached. The click listener does not look at which row was
 * tapped.
 */
package com.selnono.yunnanproperty2019.schedule_zb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

import java.util.ArrayList;
import java.util.List;

public class SchedulePBListActivity extends BaseActivity {
    private ListView listView;
    /**
     * Backing data for the adapter; getView reads rows by index, so the order of this list is the
     * display order.
     */
    private List<schedule_pb_list_info_bean> listInfo = new ArrayList<>();
    private BaseAdapter adapter = null;

    @Override
    protected int initLayout() {
        return R.layout.activity_schedule_pblist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only after super.onCreate has returned, since setMyListView looks up its ListView
        // with findViewById.
        setMyListView();
    }

    public void setMyListView() {
        listView = (ListView) findViewById(R.id.schedule_pb_list);
        // Index i picks one of five hard-coded sets of title, head-count and manager text; index 4
        // falls through to the last branch.
        for (int i = 0; i < 5; i++) {
            schedule_pb_list_info_bean listinfo = new schedule_pb_list_info_bean();
            if (i == 0) {
                listinfo.title = "星河测试排班表";
                listinfo.sum = "22人";
                listinfo.contentInfo = "排班经理：李明";
            } else if (i == 1) {
                listinfo.title = "工程部的坐班表";
                listinfo.sum = "11人";
                listinfo.contentInfo = "排班经理：赵强";
            } else if (i == 2) {
                listinfo.title = "研发部的坐班表";
                listinfo.sum = "201人";
                listinfo.contentInfo = "排班经理：陈晨";
            } else if (i == 3) {
                listinfo.title = "我的坐班表";
                listinfo.sum = "16人";
                listinfo.contentInfo = "排班经理：周平";
            } else {
                listinfo.title = "测试坐班表222";
                listinfo.sum = "20人";
                listinfo.contentInfo = "排班经理：周平";
            }
            listInfo.add(listinfo);
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listInfo.size();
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
                LayoutInflater li = getLayoutInflater();
                // A recycled row is reused and only its three texts are overwritten, so no text
                // from an earlier row remains; a new row is inflated with no parent.
                if (view == null)
                    view = li.inflate(R.layout.schedule_liet_item, null);
                else
                    Log.i("info", "有缓存，不需要重新生成" + i);
                ((TextView) view.findViewById(R.id.schedule_item_title)).setText(listInfo.get(i).title);
                ((TextView) view.findViewById(R.id.schedule_item_sum)).setText(listInfo.get(i).sum);
                ((TextView) view.findViewById(R.id.schedule_item_contents)).setText(listInfo.get(i).contentInfo);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every row starts the setting screen the same way, with the extra "type" set to
                // "new"; the tapped position i is not passed on.
                Intent intent = new Intent(getApplication(), SchedulePBSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("type", "new");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Plain holder for one row's three display strings; the enclosing activity can read its
     * private fields because it is a nested class.
     */
    class schedule_pb_list_info_bean {
        private String title;
        private String sum;
        private String contentInfo;
    }
}
