/*
 * Lists the attachments of a sign topic, a contract or a suggestion and downloads one after
 * confirmation. The caller passes a raw JSON response as "annexListInfo" and a "type" naming which
 * response class to parse it with. getInfo picks the file list out of that response, then
 * setMyListViewAndInfo shows one row per file name. Tapping a row asks for confirmation and, on
 * confirm, builds the download URL from that file's relative path.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myBean.ContractDetailBean;
import com.selnono.yunnanproperty2019.myBean.Contract_sign_topic_rp_bean;
import com.selnono.yunnanproperty2019.myBean.FileListBean;
import com.selnono.yunnanproperty2019.myBean.SuggestionDetailBean;
import com.google.gson.Gson;

import java.util.List;

public class ContractSignAnnexActivity extends BaseActivity {
    /**
     * Set once in getInfo from whichever response type was passed.
     */
    private List<FileListBean> fileList;
    /**
     * Selects the parser in getInfo; ContractDetailActivity passes "contract".
     */
    private String type;

    @Override
    protected int initLayout() {
        return R.layout.activity_contract_sign_annex;
    }

    @Override
    protected void onCreate(
            Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionbarInfo("附件列表");
        getInfo();
    }

    private void getInfo() {
        Bundle mBundle = getIntent().getExtras();

        // Both extras are read as CharSequence and must be present in the launching intent.
        String annexListInfo = mBundle.getCharSequence("annexListInfo").toString();
        type = mBundle.getCharSequence("type").toString();

        Gson gson = new Gson();
        // Each type keeps its file list at a different place: under the topic info for "sign",
        // directly under the result for the other two.
        if (type.equals("sign")) {
            Contract_sign_topic_rp_bean bean = gson.fromJson(annexListInfo, Contract_sign_topic_rp_bean.class);
            fileList = bean.getResult().getTopicInfo().getFileList();
        } else if (type.equals("contract")) {
            ContractDetailBean bean = gson.fromJson(annexListInfo, ContractDetailBean.class);
            fileList = bean.getResult().getFileList();
        } else if (type.equals("suggestion")) {
            SuggestionDetailBean bean = gson.fromJson(annexListInfo, SuggestionDetailBean.class);
            fileList = bean.getResult().getFileList();
        }

        setMyListViewAndInfo();
    }

    private void setMyListViewAndInfo() {

        ListView listView = findViewById(R.id.contract_sign_annex_listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Both branches return the same count, so the row count does not depend on type.
                if (type.equals("sign")) {
                    return fileList.size();
                } else {
                    return fileList.size();
                }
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
                // A row is inflated per file, showing only its name.
                View view = getLayoutInflater().inflate(R.layout.contract_sign_annex_list_item, null);


                ImageView annex_icon = view.findViewById(R.id.contract_sign_annex_item_icon);
                TextView  annex_title = view.findViewById(R.id.contract_sign_annex_item_title);
                if (type.equals("sign")) {
                    annex_title.setText(fileList.get(position).getFileName());
                } else {
                    annex_title.setText(fileList.get(position).getFileName());
                }
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> adapterView, View view, int i,
                    long l) {
                // i is the tapped row and indexes fileList directly, since rows follow fileList
                // order.
                Log.i("info", "点击下载" + i);

                final String[] items = new String[]{"确认", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(ContractSignAnnexActivity.this);

                if (type.equals("sign")) {
                    builder.setTitle("您是否要下载文件：" + fileList.get(i).getFileName());
                } else {
                    builder.setTitle("您是否要下载文件：" + fileList.get(i).getFileName());
                }

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        // Index 0 is the confirm item; the other choice only dismisses the dialog.
                        if (which == 0) {

                            if (type.equals("sign")) {
                                // The download URL is the server's API base plus the file's
                                // relative url.
                                String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + fileList.get(i).getUrl();
                                MyXHViewHelper.toDownloadFile(url);
                            } else {
                                String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/" + fileList.get(i).getUrl();
                                MyXHViewHelper.toDownloadFile(url);
                            }
                        }
                    }
                });
                builder.show();
            }
        });
    }


}
