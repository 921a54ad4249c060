/*
 * Lists six approval process types, each with the same icon and its own title, and opens the
 * matching process screen when one is tapped. setMyList fills userList with the fixed entries,
 * backs the ListView with an adapter that reads that list, and maps the tapped position to an
 * activity class. The entry order and the position mapping must stay aligned, since the click
 * handler goes by position alone.
 */
package com.selnono.yunnanproperty2019.aproval_process;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;

import java.util.ArrayList;
import java.util.List;

public class AprovalProcessListActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_aproval_process_list;
    }

    private ListView list;
    /**
     * Rows in display order. Position i in this list is the same position the click handler maps
     * to an activity.
     */
    private List<process_item_bean> userList = new ArrayList<process_item_bean>();
    private BaseAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyList();
    }

    /**
     * Row data: the decoded icon and the title shown in mine_center_item.
     */
    class  process_item_bean{
        Bitmap headImg;
        String title;

    }

    void setMyList(){
       list = (ListView)findViewById(R.id.approval_process_list);
       // Every entry decodes the same drawable and only the title differs. For i = 0 to 5 the
       // titles are 请假, 加班, 外出, 出差, 补卡 and 外勤打卡.
       for(int i=0;i<6;i++){
           process_item_bean bean = new process_item_bean();
           if(i==0) {
               bean.headImg = MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
               bean.title="请假";
           }else if(i==1){
               bean.headImg = MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
               bean.title="加班";
           }else if(i==2) {
               bean.headImg = MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
              bean.title="外出";
           }else if(i==3) {
               bean.headImg = MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
               bean.title="出差";
           }else if(i==4) {
               bean.headImg = MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
               bean.title="补卡";
           }else {
               // Covers i = 5, the last pass of the loop.
               bean.headImg = MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
               bean.title="外勤打卡";
           }
           userList.add(bean);
       }

        adapter=new BaseAdapter() {
            @Override
            public int getCount() {
                return userList.size();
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
                LayoutInflater layoutInflater = getLayoutInflater();
                // A row is inflated only when no recycled view is supplied. Otherwise the old row
                // is reused and the log records the position.
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.mine_center_item,null);
                } else {
                    Log.i("info", "有缓存，不需要重新生成" + position);
                }

                ImageView imageView =( ImageView) convertView.findViewById(R.id.mine_center_icon);
                // Icon and title are set on every call, so a recycled row never keeps the previous
                // entry's content.
                imageView.setImageBitmap( userList.get(position).headImg);
                TextView textView = (TextView)convertView.findViewById(R.id.mine_center_title);
                textView.setText(userList.get(position).title);

                return convertView;
            }
        };
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =null;
                // Position 4 (补卡) opens AddAttenceProcessActivity, and any position above 4 opens
                // OutAttenceProcessActivity.
                if(position==0){
                    intent = new Intent(getApplication(),VacationProcessActivity.class);
                }else if(position==1){
                    intent = new Intent(getApplication(),OverWorkProcessActivity.class);
                }else if(position==2){
                    intent = new Intent(getApplication(),GoOutProcessActivity.class);
                }else if(position==3){
                    intent = new Intent(getApplication(),BusinessTravelProcessActivity.class);
                }else if(position==4){
                    intent = new Intent(getApplication(),AddAttenceProcessActivity.class);
                }else {
                    intent = new Intent(getApplication(), OutAttenceProcessActivity.class);
                }
                // Every branch above assigns intent, so it is never null here.
                startActivity(intent);

            }
        });
    }



}
