/*
 * Shows the topics of one contract in a ListView. getInfo loads up to 100 topics for the
 * contractId passed in, replaces topicList and refreshes the adapter, which builds each row with
 * its title, author, content, attachment count and nested reply views. Adding a topic or replying
 * opens ContractAddTopicActivity with a type of 1 or 2, and the reload in onResume picks up
 * whatever was added there. The attachment link opens ContractSignAnnexActivity with the topic as
 * JSON, and tapping a reply's file starts a download.
 */
package com.selnono.yunnanproperty2019.contractCenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.selnono.yunnanproperty2019.BaseActivity;
import com.selnono.yunnanproperty2019.MyXHViewHelper;
import com.selnono.yunnanproperty2019.R;
import com.selnono.yunnanproperty2019.myAdapter.RepTopicAdapter;
import com.selnono.yunnanproperty2019.myBean.ContractSignTopicListBean;
import com.selnono.yunnanproperty2019.myBean.Contract_sign_topic_rp_bean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 合同会签：合同的话题列表，每个话题带附件和回复；可以添加话题、回复话题
 */
public class ContractCounterSingActivity extends BaseActivity {
    /**
     * Set once in onCreate and used by every request and by every screen opened from here.
     */
    private String contractId;
    private ListView listView;
    /**
     * Replaced as a whole by each successful load. getItem returns null, so rows are read only
     * from this list, by position.
     */
    private List<Contract_sign_topic_rp_bean.ResultBean> topicList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_contract_counter_sing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put contractId into the extras; without extras, or without that key,
        // this line throws.
        contractId = getIntent().getExtras().getCharSequence("contractId").toString();
        TitleBar titleBar = findViewById(R.id.xh_actionbar);
        titleBar.setTitle("合同会签");
        titleBar.setRightTitle("添加话题");
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // A new topic has no parent, so the topic id is passed as an empty string.
                toAddTopic("1", "");
            }
        });
        listView = findViewById(R.id.contract_counter_sing_listview);
        listView.setAdapter(new TopicAdapter());
    }

    @Override
    protected void onResume() {
        super.onResume();
        //添加话题、回复回来后刷新
        getInfo();
    }

    //type 1：添加话题，2：回复话题
    private void toAddTopic(String type, String topicId) {
        // Passes type, contract id and topic id as char sequences under those three keys, for the
        // add screen to read from its extras.
        Intent intent = new Intent(getApplication(), ContractAddTopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putCharSequence("type", type);
        bundle.putCharSequence("contractId", contractId);
        bundle.putCharSequence("topicId", topicId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getInfo() {
        // Only the first page, of size 100, is requested, so topics beyond 100 are not loaded.
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/conProjectSign/topicList?contractId=" + contractId + "&page=1&size=100";
        YcRetrofitUtils.get(url, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                Log.d("Get_sign_topic_list", o.toString());
                ContractSignTopicListBean bean = new Gson().fromJson(o.toString(), ContractSignTopicListBean.class);
                topicList = bean.getResult().getRecords();
                // An empty record list switches to the empty layout; one or more topics show the
                // list.
                setErrorEmptyLyt(topicList.size() == 0 ? "empty" : "success");
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailed(String s, String s1) {
                // On failure topicList keeps its previous rows, and the error layout is shown.
                setErrorEmptyLyt("error");
            }
        });
    }

    /**
     * getItem and getItemId return fixed placeholders, and getView reads topicList by position.
     */
    private class TopicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return topicList.size();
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
            // Inflates a new row on every call instead of reusing convertView. Reply views are
            // appended to the row, so a reused row would still hold the replies of another topic.
            View view = getLayoutInflater().inflate(R.layout.contract_counter_sing_list_item, null);
            final Contract_sign_topic_rp_bean.ResultBean topic = topicList.get(position);
            Contract_sign_topic_rp_bean.ResultBean.TopicInfoBean info = topic.getTopicInfo();
            ((TextView) view.findViewById(R.id.contract_counter_sing_item_title)).setText(info.getTitle());
            ((TextView) view.findViewById(R.id.contract_counter_sing_item_person)).setText(info.getFromRealName() + "  " + info.getCreateTime());
            ((TextView) view.findViewById(R.id.contract_counter_sing_item_content)).setText(info.getContent());
            TextView annexT = view.findViewById(R.id.contract_counter_sing_item_annex);
            // The count comes from the topic's file list; for example, three files show as 附件(3).
            annexT.setText("附件(" + info.getFileList().size() + ")");
            annexT.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //附件列表按 {result: 话题} 读取
                    Intent intent = new Intent(getApplication(), ContractSignAnnexActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putCharSequence("type", "sign");
                    // The whole topic goes into the extra, replies included, not only its file
                    // list.
                    bundle.putCharSequence("annexListInfo", new Gson().toJson(Collections.singletonMap("result", topic)));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.contract_counter_sing_item_reply_bt).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A reply targets the topic's own id, so it attaches to the topic rather than
                    // to another reply.
                    toAddTopic("2", topic.getTopicInfo().getId());
                }
            });
            LinearLayout replyLyt = view.findViewById(R.id.contract_counter_sing_item_replies);
            // Replies are added in the order of the list, each as its own freshly inflated view.
            for (Contract_sign_topic_rp_bean.ResultBean.ReplyListBean reply : topic.getReplyList()) {
                replyLyt.addView(getReplyView(reply));
            }
            return view;
        }
    }

    /**
     * Builds one reply view: the sender and receiver names, the title joined to the content, the
     * time, and a five-column grid of the reply's files if it has any.
     */
    private View getReplyView(final Contract_sign_topic_rp_bean.ResultBean.ReplyListBean reply) {
        // The names set below are HTML-escaped before Html.fromHtml, so a name containing < or &
        // shows as typed. Only the small blue word between the two names is markup.
        View view = getLayoutInflater().inflate(R.layout.contract_counter_sing_reply_item, null);
        ((TextView) view.findViewById(R.id.contract_counter_sing_reply_name)).setText(Html.fromHtml(TextUtils.htmlEncode(reply.getFromRealName())
                + "<font color='#1E90FF'><small>  回复  </small></font>" + TextUtils.htmlEncode(reply.getToRealName())));
        ((TextView) view.findViewById(R.id.contract_counter_sing_reply_content)).setText(reply.getTitle() + "：" + reply.getContent());
        ((TextView) view.findViewById(R.id.contract_counter_sing_reply_time)).setText(reply.getCreateTime());
        RecyclerView fileView = view.findViewById(R.id.contract_counter_sing_reply_files);
        // With no files, the grid is hidden and never gets an adapter or layout manager.
        if (reply.getFileList().size() == 0) {
            fileView.setVisibility(View.GONE);
            return view;
        }
        fileView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 5));
        RepTopicAdapter adapter = new RepTopicAdapter(getApplicationContext(), reply.getFileList(), "1", 5);
        adapter.setOnItemClickListener(new RepTopicAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped file's url is appended to the fixed server base before the download
                // starts.
                MyXHViewHelper.toDownloadFile("http://203.0.113.25:9898/jeecg-boot/gunsApi/" + reply.getFileList().get(position).getUrl());
            }
        });
        fileView.setAdapter(adapter);
        return view;
    }
}
