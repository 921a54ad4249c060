/*
 * Sets up the schedule setting screen with two rows of tags and a horizontal strip of icon items.
 * onCreate calls setMyTagView, which binds mVals and mVals2 to two TagFlowLayouts. It then calls
 * setMyrecycleView, which builds six items from drawable resources and hands them to a
 * PersonnelMatterRecycleViewAdapter inside a horizontal RecyclerView. All data is fixed in code,
 * and tapping a strip item only shows a toast with its position.
 */
package com.selnono.yunnanproperty2019.schedule_zb;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelMatterRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class SchedulePBSettingActivity extends BaseActivity {
    /**
     * Labels for the first tag row, one tag per string, in array order.
     */
    private String[] mVals = new String[]{
            "星河科技", "青禾家政", "远山映画",
            "文创城市商场", "四岗位详细项目处"
    };
    /**
     * Labels for the second tag row, one tag per string.
     */
    private String[] mVals2 = new String[]{
            "测试班次", "正常班次", "节假日班次"
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_schedule_pbsetting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyTagView();
        setMyrecycleView();
    }

    //设置标签相关属性
    public void setMyTagView() {
        // One inflater serves the getView calls of both tag adapters.
        final LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        final TagFlowLayout mFlowLayout = (TagFlowLayout) findViewById(R.id.schedule_pb_setting_flowlayout1);
        TagAdapter<String> adapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflated with the flow layout as parent but attachToRoot false, so the layout
                // params come from the parent while the TagFlowLayout adds the view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);

        final TagFlowLayout mFlowLayout2 = (TagFlowLayout) findViewById(R.id.schedule_pb_setting_flowlayout2);
        TagAdapter<String> adapter2 = new TagAdapter<String>(mVals2) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view_textview, mFlowLayout2, false);
                tv.setText(s);
                return tv;
            }
        };
        mFlowLayout2.setAdapter(adapter2);
    }

    public void setMyrecycleView() {
        // 模拟数据：6项，最后一项为添加按钮
        List<PersonnelMatterRecycleBean1> book_list = new LinkedList<PersonnelMatterRecycleBean1>();
        // Six passes: indexes 0 to 4 are ordinary items, and index 5 takes the default branch,
        // which becomes the add item.
        for (int i = 0; i < 6; i++) {
            PersonnelMatterRecycleBean1 book_main = new PersonnelMatterRecycleBean1();
            InputStream is;
            // Cases 2, 3 and 4 keep this default title because they only choose an icon; cases 0,
            // 1 and the default branch overwrite it.
            String title = "待转正";
            switch (i) {
                case 0:
                    is = this.getResources().openRawResource(R.drawable.tabbar_mine);
                    title = "待更新";
                    break;
                case 1:
                    is = this.getResources().openRawResource(R.drawable.wy_img_dl);
                    title = "待入职";
                    break;
                case 2:
                    is = this.getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                case 3:
                    is = this.getResources().openRawResource(R.drawable.tabbar_mine);
                    break;
                case 4:
                    is = this.getResources().openRawResource(R.drawable.wy_img_dl);
                    break;
                default:
                    is = this.getResources().openRawResource(R.drawable.right_add_icon);
                    title = "点击添加";
            }
            book_main.title = title;
            // The raw resource stream opened in the switch is handed to
            // MyXHViewHelper.decodeAndClose, and the returned Bitmap becomes the item image.
            Bitmap bm = MyXHViewHelper.decodeAndClose(is);
            book_main.imgBit = bm;
            book_list.add(book_main);
        }
        //创建RecyclerView
        RecyclerView recy_book_list = (RecyclerView) findViewById(R.id.schedule_pb_setting_recyclerView);
        // 使用线性布局管理器，设置为横向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getApplicationContext());
        // Horizontal orientation makes the strip scroll sideways instead of in the default
        // vertical direction.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recy_book_list.setLayoutManager(linearLayoutManager);
        // 将数据集合和上下文传入适配器
        PersonnelMatterRecycleViewAdapter adapter_book = new PersonnelMatterRecycleViewAdapter(
                getApplicationContext(), book_list, "1", 8);
        adapter_book.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Shows the position value passed in by the adapter, centred on the screen.
                Toast toast = Toast.makeText(getApplicationContext(),"点击了第"+position+"项", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        });
        recy_book_list.setAdapter(adapter_book);
    }
}
