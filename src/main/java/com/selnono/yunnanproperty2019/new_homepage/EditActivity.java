/*
 * Loads the favorite and other lists from MenuHelper once in onCreate and gives each one to a
 * four-column grid. The same two List objects back both adapters and are the ones that get saved.
 * So a move made in one grid's listener shows up in the other grid once saveMenu refreshes both.
 * saveMenu writes both groups every time, not just the one that changed.
 */
package com.selnono.yunnanproperty2019.new_homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.new_homepage.adapter.MenuRecyclerGridAdapter;
import com.selnono.yunnanproperty2019.new_homepage.entity.MenuItem;
import com.selnono.yunnanproperty2019.new_homepage.recyclerview.OnRecyclerItemClickListener;
import com.selnono.yunnanproperty2019.new_homepage.tools.Common;

import java.util.List;

/**
 * 编辑首页常用应用：点常用应用里的一项移出，点更多应用里的一项加入；
 * 每次改动保存并发广播让首页刷新
 */
public class EditActivity extends BaseActivity {
    private List<MenuItem> favoriteList;
    private List<MenuItem> otherList;
    private MenuRecyclerGridAdapter favoriteAdapter;
    private MenuRecyclerGridAdapter otherAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("编辑常用应用");
        favoriteList = MenuHelper.getPreferFavoriteList();
        otherList = MenuHelper.getPreferColdWeaponList();
        favoriteAdapter = setGrid(R.id.edit_favorite_recycleview, favoriteList, otherList);
        // Both adapters must exist before any tap, because saveMenu calls notifyDataSetChanged on
        // both. The second grid gets the same two lists with from and to swapped.
        otherAdapter = setGrid(R.id.edit_other_recycleview, otherList, favoriteList);
    }

    //点击一项把它从from移到to
    private MenuRecyclerGridAdapter setGrid(int id, final List<MenuItem> from, final List<MenuItem> to) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        MenuRecyclerGridAdapter adapter = new MenuRecyclerGridAdapter(from);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, MenuItem data, int position, int viewType) {
                // position is the tapped index in from, so remove(position) drops exactly that
                // item. For example, tapping index 2 of [A,B,C,D] leaves [A,B,D] and appends C to
                // the end of to.
                from.remove(position);
                to.add(data);
                saveMenu();
            }
        });
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private void saveMenu() {
        favoriteAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
        MenuHelper.savePreferList(MenuHelper.GROUP_FAVORITE, favoriteList);
        MenuHelper.savePreferList(MenuHelper.GROUP_COLD_WEAPON, otherList);
        Intent intent = new Intent(Common.Notification.NOTIFY_REFRESH_MAIN_LIST_DATA);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
