/*
 * Shows a list of people with a name, a count and a head image, built from five fixed entries.
 * setMyListView creates a bean per entry and opens the same drawable resource as a raw stream. It
 * decodes that stream through MyXHViewHelper into a Bitmap kept on the bean, then installs an
 * anonymous BaseAdapter. The adapter binds the name, count and bitmap into
 * attenceinfo_center_list_item rows; the bean's contentInfo is stored but never shown.
 */
package com.selnono.yunnanproperty2019;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AttenceCenterInfoListActivity extends BaseActivity {
    /**
     * Backing data for the adapter, filled once per setMyListView call and read by position in
     * getView.
     */
    private List<attence_info_centerItem_bean> listInfo = new ArrayList<>();
    private ListView listView;
    private BaseAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyListView();
    }

    public void setMyListView() {
        listView = (ListView) findViewById(R.id.attenceinfo_center_list);

        for( int i = 0; i<5;i++) {
            attence_info_centerItem_bean attence_info_centerItem_bean = new attence_info_centerItem_bean();
            // Every branch assigns inputStream, so Java's definite-assignment check passes before
            // the decode below.
            InputStream inputStream ;
            if( i ==0) {
                attence_info_centerItem_bean.name = "宇文化及";
                attence_info_centerItem_bean.sum = "88";
                attence_info_centerItem_bean.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
                // openRawResource on a drawable id returns that resource file's bytes. All five
                // entries use the same image.
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            }
            else if( i==1)
            {
                attence_info_centerItem_bean.name = "宋搭建";
                attence_info_centerItem_bean.sum = "55";
                attence_info_centerItem_bean.contentInfo = "宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            }
            else if( i ==2 ) {
                attence_info_centerItem_bean.name = "王哈哈";
                attence_info_centerItem_bean.sum = "77";
                attence_info_centerItem_bean.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            }
            else if( i ==3 )
            {
                attence_info_centerItem_bean.name = "刘建宏";
                attence_info_centerItem_bean.sum = "88";
                attence_info_centerItem_bean.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            }
            else {
                attence_info_centerItem_bean.name = "宋水平";
                attence_info_centerItem_bean.sum = "99";
                attence_info_centerItem_bean.contentInfo = "宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            }

            // The bitmap is decoded once per entry here rather than in getView, so scrolling only
            // reuses the stored Bitmap. This means five decodes of the same image at setup.
            Bitmap bm = MyXHViewHelper.decodeAndClose(inputStream);

            attence_info_centerItem_bean.imgBit = bm;

            listInfo.add(attence_info_centerItem_bean);
        }

        //创建一个适配器
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Five rows after a single call to setMyListView.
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
            public View getView(final int arg0, View convertView, ViewGroup arg2) {

                LayoutInflater inflater = getLayoutInflater();
                View myView;
                // A recycled row keeps whatever it showed before, so name, count and image are all
                // rebound on every call.
                if (convertView == null) {
                    myView = (View) inflater.inflate(R.layout.attenceinfo_center_list_item, null);

                } else {
                    Log.i("info", "有缓存，不需要重新生成" + arg0);
                    myView = (View) convertView;
                }
                ((TextView) myView.findViewById(R.id.attenceinfo_centerlist_item_name)).setText(listInfo.get(arg0).name);
                ((TextView) myView.findViewById(R.id.attenceinfo_centerlist_item_sum)).setText(listInfo.get(arg0).sum);
                ((ImageView) myView.findViewById(R.id.attenceinfo_centerlist_itemheadImg)).setImageBitmap(listInfo.get(arg0).imgBit);
                return myView;
            }
        };
        //设置listview的适配器
        listView.setAdapter(adapter);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_attence_center_info_list;
    }

    /**
     * sum is kept as a String so that setText receives text. Passing an int such as 88 would
     * select TextView.setText(int), which treats the number as a string resource id.
     */
    class attence_info_centerItem_bean {
        //姓名
        private String name;
        //数量
        private String sum;
        //内容
        private String contentInfo;
        //头像
        private Bitmap imgBit;

    }

}
