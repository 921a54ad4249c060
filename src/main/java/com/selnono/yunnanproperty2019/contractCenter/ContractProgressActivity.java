/*
 * Shows the progress timeline of a contract: each step with its time, title, a status icon and any
 * attached files that can be downloaded. onCreate reads the contract id and getInfo requests the
 * progress list; on success the list is stored in listBean and setView builds the adapter, while
 * an empty list shows a notice and closes the screen. Each row hides its connecting line above
 * (first row) or below (last row) so the timeline starts and ends cleanly. Rows with files get a
 * five-column grid whose taps open a confirm dialog before downloading.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.ActivityManager;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.ContractProgressAnnexAdapter;
import com.selnono.yunnanproperty2019.myBean.ContractProgressBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;

import java.util.List;

public class ContractProgressActivity extends BaseActivity {

    /**
     * Stays null until the request succeeds; the adapter reads it for every row.
     */
    private List<ContractProgressBean.ResultBean.ProgressBean> listBean;
    private ListView listView;
    private String contractId;

    @Override
    protected int initLayout() {
        return R.layout.activity_contract_progress;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager wm = getWindowManager();
        Intent mIntent = getIntent();
        Bundle mBundle = mIntent.getExtras();

        // Same extra key that ContractOutlineActivity puts.
        contractId = mBundle.getCharSequence("contractId").toString();

        setActionbarInfo("合同进程");

        getInfo();
    }

    private void getInfo() {
        String couponUrl = "http://203.0.113.25:9898/jeecg-boot/gunsApi/contract/progress?contractId=" + contractId;
        YcRetrofitUtils.get(couponUrl, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object response, String message) {
                Log.d("Get_vacation_history", response.toString());
                ContractProgressBean bean = new Gson().fromJson(response.toString(), ContractProgressBean.class);
                listBean = bean.getResult().getProgress();
                // With no progress steps a short notice is shown and the activity finishes, so
                // setView only runs when there is at least one row.
                if (listBean.size() == 0) {
                    Toast.makeText(getApplication(), "暂无数据", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    setView();
                }

            }

            @Override
            public void onFailed(String code, String message) {
                Toast.makeText(getApplication(), code, Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void setView() {
        Display display = getWindowManager().getDefaultDisplay();
        // Width is the screen width less 100 dp, split into five, e.g. a 1080 px screen at 3x
        // density gives (1080 - 300) / 5 = 156 px.
        int width = display.getWidth() - MyXHViewHelper.dpToPx(this, 100);

        int itemW = width / 5;

        listView = findViewById(R.id.contract_progress_listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return listBean.size();
            }

            @Override
            public Object getItem(
                    int position) {
                return null;
            }

            @Override
            public long getItemId(
                    int position) {
                return 0;
            }

            @Override
            public View getView(
                    int position, View convertView, ViewGroup parent) {
                View view = getLayoutInflater().inflate(R.layout.contract_progress_list_item, null);


                TextView top_line = view.findViewById(R.id.contract_progress_top_line);
                TextView bottom_line = view.findViewById(R.id.contract_progress_bottom_line);
                TextView time_tx = view.findViewById(R.id.contract_progress_time_tx);
                TextView content_tx = view.findViewById(R.id.contract_progress_content_tx);

                time_tx.setText(listBean.get(position).getCreateTime());
                content_tx.setText(listBean.get(position).getTitle());

                ImageView progress_icon = view.findViewById(R.id.contract_progress_status_icon);

                // Icon choice: steps created by "jeecg" get one icon; others get the radio icon
                // when getHasMileage is the string "false" and a third icon otherwise, so any
                // other value, including "true", takes the last branch.
                if (listBean.get(position).getCreateBy().equals("jeecg")) {
                    Glide.with(getApplication()).load(R.drawable.homepage_menu_yingji).into(progress_icon);
                } else {
                    if (listBean.get(position).getHasMileage().equals("false")) {
                        Glide.with(getApplication()).load(R.drawable.contract_progress_radio_icon).into(progress_icon);
                    } else {
                        Glide.with(getApplication()).load(R.drawable.mine_menu_attance).into(progress_icon);
                    }
                }

                // The first row has no line above and the last has none below; with a single row
                // both conditions hold at position 0, so both lines are hidden.
                if (position == 0) {
                    top_line.setVisibility(View.GONE);
                }

                if (position == listBean.size() - 1) {
                    bottom_line.getLayoutParams();
                    bottom_line.setVisibility(View.GONE);
                }

                RecyclerView annex_recycleview = view.findViewById(R.id.contract_progress_recycleview);

                // Rows with no files hide the grid entirely.
                if (listBean.get(position).getFileList().size() != 0) {
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    // Five columns, the same count passed to the adapter below.
                    annex_recycleview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));

                    final ContractProgressAnnexAdapter myAdapter = new ContractProgressAnnexAdapter(getApplicationContext(), listBean.get(position).getFileList(),
                            "3", 5);

                    // Setting the pool size for view type 0 to zero keeps no grid item views for
                    // recycling.
                    annex_recycleview.getRecycledViewPool().setMaxRecycledViews(0, 0);

                    // The callback gives an index into this row's file list; position is the outer
                    // row, so the dialog title and URL both come from that row's file at that
                    // index.
                    myAdapter.setOnItemClickListener(new ContractProgressAnnexAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(
                                final int annexId) {
                            Log.i("info", "点击下载" + position);

                            final String[] items = new String[]{"确认", "取消"};
                            // The dialog is built on the activity ActivityManager reports as last,
                            // since a dialog needs an activity window rather than the application
                            // context used for the adapter.
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityManager.getInstance().getLastActivity());
                            builder.setTitle("您是否要下载文件：" + listBean.get(position).getFileList().get(annexId).getFileName());
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Index 0 is the confirm item; the other choice only dismisses
                                    // the dialog.
                                    if (which == 0) {
                                        // The download URL is the server's API base plus the
                                        // file's relative url.
                                        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + listBean.get(position).getFileList().get(annexId).getUrl();
                                        MyXHViewHelper.toDownloadFile(url);
                                    }
                                }
                            });
                            builder.show();
                        }
                    });
                    annex_recycleview.setAdapter(myAdapter);
                } else {
                    annex_recycleview.setVisibility(View.GONE);
                }
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int i,
                    long l) {

            }
        });
    }
}
