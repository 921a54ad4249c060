/*
 * Shows a list of approval requests built from five fixed entries. setMyListView fills listInfo
 * with hard-coded title, time and content beans. It then sets an anonymous BaseAdapter that
 * inflates or reuses approval_list_item rows and binds the three text fields by position. listInfo
 * is only ever appended to, so calling setMyListView a second time would add five more rows.
 */
package com.selnono.yunnanproperty2019;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ApprovalListActivity extends BaseActivity {
    /**
     * Backing data for the adapter. It is filled in setMyListView and read by position in getView.
     */
    private List<approval_info_bean> listInfo = new ArrayList<>();

    private ListView listView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMyListView();
    }

    public void setMyListView(){
        //找到listview
        listView = (ListView) findViewById(R.id.approve_list);

        //获取5个Item赋值
        for( int i =0;i<5;i++){
            approval_info_bean mainCenter_item_bean1 = new approval_info_bean();
            if(i== 0 ){
                mainCenter_item_bean1.title ="宇文化及的申请";
                mainCenter_item_bean1.time = "2019/08/27";

                mainCenter_item_bean1.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
            }
            else if(i== 1 ){
                mainCenter_item_bean1.title ="宋搭建的申请";
                mainCenter_item_bean1.time = "2019/11/06";

                mainCenter_item_bean1.contentInfo = "宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请";
            }
            else if(i== 2 ){
                mainCenter_item_bean1.title ="宇文化及的申请";
                mainCenter_item_bean1.time = "2011/12/08";

                mainCenter_item_bean1.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
            }
            else if(i== 3 ){
                mainCenter_item_bean1.title ="宇文化及的申请";
                mainCenter_item_bean1.time = "2016/07/08";

                mainCenter_item_bean1.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
            }
            else{
                mainCenter_item_bean1.title ="宋搭建的申请";
                mainCenter_item_bean1.time = "2018/08/08";

                mainCenter_item_bean1.contentInfo = "宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请";
            }

            listInfo.add(mainCenter_item_bean1);
        }

        //创建一个适配器
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count equals the list size, which is five after one call to
                // setMyListView.
                return listInfo.size();
            }

            @Override
            public Object getItem(int arg0) {
                return null;
            }

            @Override
            public long getItemId(int arg0) {
                return 0;
            }

            @Override
            public View getView(int arg0, View convertView, ViewGroup arg2) {
                LayoutInflater inflater = getLayoutInflater();
                View myView;
                // A non-null convertView is a recycled row. It is reused as is, so all three text
                // fields must be set on every call, or text from an earlier position would show.
                if (convertView == null) {
                    myView = (View) inflater.inflate(R.layout.approval_list_item, null);

                } else {
                    Log.i("info", "有缓存，不需要重新生成" + arg0);
                    myView = (View) convertView;
                }
                ((TextView) myView.findViewById(R.id.approve_item_title)).setText(listInfo.get(arg0).title);
                ((TextView) myView.findViewById(R.id.approve_item_time)).setText(listInfo.get(arg0).time);
                ((TextView) myView.findViewById(R.id.approve_item_contentinfo)).setText(listInfo.get(arg0).contentInfo);

                return myView;
            }
        };
        //设置listview的适配器
        listView.setAdapter(adapter);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_approval_list;
    }

    /**
     * The fields are private, yet the outer class and its adapter read them directly, because Java
     * lets enclosing and nested classes access each other's private members.
     */
    class approval_info_bean {
        //标题
        private String title;
        //时间
        private String time;
        //内容
        private String contentInfo;
    }

}
