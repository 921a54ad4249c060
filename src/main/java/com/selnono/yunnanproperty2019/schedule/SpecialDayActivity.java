/*
 * Shows a fixed list of five sample special-day entries and opens SpecialDaySettingActivity for
 * the tapped one. onCreate reads the "type" extra, then setMyListView fills listInfo and attaches
 * an inline adapter that displays only each entry's contentInfo. A tap passes that entry's
 * contentInfo as the "content" extra, which the setting screen puts on its button. The layout
 * resource comes from initLayout, which it returns for BaseActivity.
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
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialDayActivity extends BaseActivity {

    private BaseAdapter adapter;
    private ListView listView;
    private List<specialday_info_bean> listInfo = new ArrayList<specialday_info_bean>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The caller must start this screen with extras. getExtras() returns null when there are
        // none, and this line then throws.
        CharSequence type = getIntent().getExtras().getCharSequence("type");
        type.toString().equals("1");
        setMyListView();
    }

    public void setMyListView(){
        listView  = findViewById(R.id.specialday_list);

        // Five entries: i from 0 to 3 take their own branch, and i == 4 falls to the last one.
        for (int i = 0; i < 5; i ++)
        {
            specialday_info_bean sInfoBean = new specialday_info_bean();

            if (i == 0)
            {
                sInfoBean.title = "宇文化及的申请";
                sInfoBean.time = "2019/08/27";
                sInfoBean.contentInfo = "2019-2-20(周二)";
            }
            else if (i == 1)
            {
                sInfoBean.title = "张三的申请";
                sInfoBean.time = "2019/11/06";
                sInfoBean.contentInfo = "2019-12-13(周四)";
            }
            else if (i == 2)
            {
                sInfoBean.title = "宇文化及的申请";
                sInfoBean.time = "2011/12/08";
                sInfoBean.contentInfo = "2029-11-10(周一)";
            }
            else if (i == 3)
            {
                sInfoBean.title = "宇文化及的申请";
                sInfoBean.time = "2016/07/08";
                sInfoBean.contentInfo = "2019-12-18(周二)";
            }
            else
            {
                sInfoBean.title = "张三的申请";
                sInfoBean.time = "2018/08/08";
                sInfoBean.contentInfo = "2019-12-20(周三)";
            }
            listInfo.add(sInfoBean);
        }

        // getItem returns null and getItemId returns 0, so the click handler indexes listInfo by
        // position instead of going through the adapter.
        adapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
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
            public View getView(int position, View convertView, ViewGroup parent)
            {
                LayoutInflater layoutInflater = getLayoutInflater();
                View resultView = convertView;
                // A recycled convertView is reused, and a new row is inflated only when there is
                // none.
                if (resultView == null)
                {
                    resultView = layoutInflater.inflate(R.layout.specialday_list_item, null );
                }
                else
                {
                    Log.i("info", "有缓存，不需要重新生成"+position);
                }
                // Only contentInfo is displayed; title and time are stored but this adapter never
                // shows them.
                TextView endTime = (TextView)resultView.findViewById(R.id.specialday_content);
                endTime.setText(listInfo.get(position).contentInfo);

                return resultView;
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), SpecialDaySettingActivity.class);
                Bundle bundle = new Bundle();
                // The key "content" must match what SpecialDaySettingActivity reads.
                bundle.putCharSequence("content", listInfo.get(position).contentInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_special_day;
    }

    /**
     * Plain data holder. Its private fields are still reachable from the enclosing activity
     * because it is an inner class.
     */
    class specialday_info_bean
    {
        private String contentInfo;
        private String time;
        private String title;
    }
}
