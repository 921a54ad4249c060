/*
 * Shows a horizontal row of four personnel-status tiles built locally. Three are labelled: pending
 * update, pending onboarding and pending confirmation. The fourth has no title and an add icon.
 * The list goes to PersonnelMatterRecycleViewAdapter on add_notify_employ_recycleview, and tapping
 * a tile shows a centered toast with the position the adapter reports.
 */
package com.selnono.yunnanproperty2019.about_perssonel;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.PersonnelMatterRecycleViewAdapter;
import com.selnono.yunnanproperty2019.myBean.PersonnelMatterRecycleBean1;

import java.util.LinkedList;
import java.util.List;

public class AddNotifyEmployActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.activity_add_notify_employ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyRecycleViewInfo();
    }
    public void setMyRecycleViewInfo(){
        List<PersonnelMatterRecycleBean1> personnelmatterList=new LinkedList<>();
        // The loop index picks the tile. Indices 0 to 2 get a title and image, and the default
        // case (index 3) gets an empty title and the add icon. Raising the bound would add more
        // blank add tiles.
        for(int i=0;i<4;i++){
            PersonnelMatterRecycleBean1 pmb=new PersonnelMatterRecycleBean1();
            switch (i){
                case 0:
                    pmb.title="待更新";
                    // Each tile decodes its own bitmap from a fresh raw-resource stream, so tiles
                    // 1 and 2 decode the same drawable separately.
                    pmb.imgBit= MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.tabbar_mine));
                    break;
                case 1:
                    pmb.title="待入职";
                    pmb.imgBit=MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
                    break;
                case 2:
                    pmb.title="待转正";
                    pmb.imgBit=MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.wy_img_dl));
                    break;
                default:
                    pmb.title="";
                    pmb.imgBit=MyXHViewHelper.decodeAndClose(getResources().openRawResource(R.drawable.right_add_icon));
                    break;

            }
            personnelmatterList.add(pmb);
        }
        // A LinearLayoutManager set to HORIZONTAL lays the four tiles side by side and scrolls
        // them sideways.
        RecyclerView recyclerView=findViewById(R.id.add_notify_employ_recycleview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        PersonnelMatterRecycleViewAdapter familyAdapter=new PersonnelMatterRecycleViewAdapter(getApplicationContext(),
                personnelmatterList,"1",8);
        familyAdapter.setOnItemClickListener(new PersonnelMatterRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The message embeds the position exactly as the adapter's OnItemClickListener
                // passes it.
                Toast toast=Toast.makeText(getApplicationContext(), "点击了第"+position+"项",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);  //可以控制toast显示的位置
                toast.show();
            }
        });
        recyclerView.setAdapter(familyAdapter);

    }
}
