/*
 * Shows a list of five hard-coded sample entries. onCreate calls setMyListView, which fills
 * listInfo with beans carrying a name, a number string, a long text and a bitmap decoded from one
 * shared drawable. It then binds an anonymous BaseAdapter that draws each bean into the
 * attenceinfo_center_list_item row layout. The adapter reads listInfo directly, so the list must
 * be filled before setAdapter.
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

//用工列表
public class EmployListActivity extends BaseActivity {

    /**
     * Backing data for the adapter, appended to by setMyListView; calling that method again would
     * add another five entries after the first five.
     */
    private List<employ_list_item_bean> listInfo = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_employ_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setMyListView looks up employ_list by id, so the content view must already be set when
        // it runs here.
        setMyListView();
    }

    private ListView listView;
    private BaseAdapter adapter;

    public void setMyListView() {
        listView = findViewById(R.id.employ_list);
        InputStream inputStream;
        // Each of the five passes picks its text by index (0 to 3, then the else for 4) and opens
        // the same raw drawable. Every row therefore shows an identical image but holds its own
        // decoded Bitmap.
        for (int i = 0; i < 5; i++) {
            employ_list_item_bean attenceinfo_center_list_item_bean = new employ_list_item_bean();
            if (i == 0) {
                attenceinfo_center_list_item_bean.name = "宇文化及";
                attenceinfo_center_list_item_bean.sum = "88";
                attenceinfo_center_list_item_bean.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            } else if (i == 1) {
                attenceinfo_center_list_item_bean.name = "宋搭建";
                attenceinfo_center_list_item_bean.sum = "55";
                attenceinfo_center_list_item_bean.contentInfo = "宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            } else if (i == 2) {
                attenceinfo_center_list_item_bean.name = "王哈哈";
                attenceinfo_center_list_item_bean.sum = "77";
                attenceinfo_center_list_item_bean.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            } else if (i == 3) {
                attenceinfo_center_list_item_bean.name = "刘建宏";
                attenceinfo_center_list_item_bean.sum = "88";
                attenceinfo_center_list_item_bean.contentInfo = "宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容宇文化及的申请内容";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            } else {
                attenceinfo_center_list_item_bean.name = "宋水平";
                attenceinfo_center_list_item_bean.sum = "99";
                attenceinfo_center_list_item_bean.contentInfo = "宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请宋搭建的申请";
                inputStream = getResources().openRawResource(R.drawable.wy_img_dl);
            }
            // The stream from the chosen branch is decoded here, and the bitmap is kept on the
            // bean so getView can set it without decoding again for each row.
            Bitmap bitmap = MyXHViewHelper.decodeAndClose(inputStream);
            attenceinfo_center_list_item_bean.imgBit = bitmap;
            listInfo.add(attenceinfo_center_list_item_bean);
        }
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return listInfo.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId return placeholders; getView reads listInfo by position
                // instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater _LayoutInflater = getLayoutInflater();
                // A recycled row is reused as is and only logged. Either way every field below is
                // rebound, so text or images from an earlier position are overwritten.
                if (convertView == null) {
                    // Inflated with a null parent, so the row's root layout parameters are not
                    // resolved against the ListView.
                    convertView = _LayoutInflater.inflate(R.layout.attenceinfo_center_list_item, null);
                } else {
                    Log.i("info", "有缓存，不需要重新生成" + position);
                }
                TextView name = convertView.findViewById(R.id.attenceinfo_centerlist_item_name);
                name.setText(listInfo.get(position).name);

                TextView sum = convertView.findViewById(R.id.attenceinfo_centerlist_item_sum);
                sum.setText(listInfo.get(position).sum);

                ImageView imgView = convertView.findViewById(R.id.attenceinfo_centerlist_itemheadImg);
                imgView.setImageBitmap(listInfo.get(position).imgBit);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Row data. The outer class reads and writes its private fields directly, which Java permits
     * for nested classes; contentInfo is filled but getView never shows it.
     */
    class employ_list_item_bean {
        private String name;
        private String sum;
        private Bitmap imgBit;
        private String contentInfo;
    }

}
