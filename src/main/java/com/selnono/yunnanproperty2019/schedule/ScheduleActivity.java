/*
 * Lists attendance work rules fetched from the server and opens ScheduleSettingActivity either to
 * create a rule or to change a tapped one. getListInfo parses the response into listBean with
 * Gson. It then either builds the list through setMyListView or, on an empty result, refreshes any
 * existing adapter. The adapter reads listBean on every call instead of keeping its own copy, so
 * replacing listBean and notifying the adapter is enough to show new data.
 */
package com.selnono.yunnanproperty2019.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ScheduleListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ScheduleActivity extends BaseActivity {
    private ScheduleListBean listBean;

    private List<schedulelist_info_bean> listInfo = new ArrayList<>();
    private BaseAdapter adapter;
    private ListView listView;

    @Override
    protected int initLayout() {
        return R.layout.activity_schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getListInfo();

        Button bt = (Button) findViewById(R.id.schedule_foot_bt);

        bt.setOnClickListener(new BaseActivity.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent2 = new Intent(getApplication(), ScheduleSettingActivity.class);

                Bundle bundle = new Bundle();
                // The "type" extra set to "new" asks ScheduleSettingActivity to create a rule; the
                // list click sends "change" plus a scheduleId instead.
                bundle.putString("type","new");
                intent2.putExtras(bundle);

                startActivity(intent2);

            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back into view, for example after
        // ScheduleSettingActivity closes, so added or changed rules appear; on first start this
        // runs right after the load in onCreate.
        getListInfo();
    }

    /**
     * 获取考勤排班方式
     */
    private void getListInfo() {

        // Requests page 1 with pageSize 100, so at most the first 100 rules are listed; the string
        // form of the callback result is parsed as JSON.
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/workRule/list?pageNo=1&pageSize=100", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String resultMsg) {
                Log.d("Get_vacation_history",result.toString());
                Gson gson = new Gson();
                listBean = gson.fromJson(result.toString(), ScheduleListBean.class);
                // An empty record list still replaces listBean, and because getCount reads
                // listBean, notifying an existing adapter clears rows left from an earlier load;
                // with no adapter yet there is nothing to clear.
                if (listBean.getResult().getRecords().size() == 0) {
                    Toast.makeText(getApplication(), "暂无数据", Toast.LENGTH_SHORT).show();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    setMyListView();
                }


            }

            @Override
            public void onFailed(String result, String resultMsg) {
            }
        });

    }

    public void setMyListView() {
        listView = (ListView) findViewById(R.id.schedule_list);
        //重写BaseAdapter内部方法
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.getResult().getRecords().size();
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
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = getLayoutInflater();
                // Reuses a recycled row when the ListView offers one and inflates
                // schedule_liet_item only when none exists; every field is rewritten afterwards,
                // so a reused row keeps no stale text, with the sum blanked to a space and the
                // contents joining dayScope and shiftText with no separator.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.schedule_liet_item, null);
                } else {
                    Log.i("info", "有缓存，不需要重新生成" + position);
                }

                ((TextView) convertView.findViewById(R.id.schedule_item_title)).setText(listBean.getResult().getRecords().get(position).getRuleName());
                ((TextView) convertView.findViewById(R.id.schedule_item_sum)).setText(" ");
                ((TextView) convertView.findViewById(R.id.schedule_item_contents)).setText(listBean.getResult().getRecords().get(position).getDayScope()+listBean.getResult().getRecords().get(position).getShiftText());

                return convertView;
            }
        };
        //ListView绑定适配器
        listView.setAdapter(adapter);
        //listView点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent2 = new Intent(getApplication(), ScheduleSettingActivity.class);

                Bundle bundle = new Bundle();
                // The rule id comes from the record at the tapped position, which matches the row
                // because the adapter renders records in the same order.
                bundle.putCharSequence("scheduleId", listBean.getResult().getRecords().get(position).getWorkRuleId());
                bundle.putString("type","change");
                intent2.putExtras(bundle);

                startActivity(intent2);
            }
        });
    }


    class schedulelist_info_bean {
        private String title;
        private String contentInfo;
        private String sum;
    }


}
