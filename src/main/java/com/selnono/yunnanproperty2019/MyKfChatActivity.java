/*
 * Shows a customer-service agent's chat list: it fetches the agent's sessions from the server,
 * then lists only the IM conversations whose user ID matches a session's sender ID. setView builds
 * the list adapter and calls getInfo. getInfo replaces serverList, empties uiConvList and calls
 * loginIm, whose success runs setIM. setIM registers a conversation listener and pages through the
 * IM conversation list, and both feed updateConversation, which merges rows into uiConvList. The
 * radio group changes stateType and reloads everything, and the status row lets the agent post an
 * online, busy or offline state.
 */
package com.selnono.yunnanproperty2019;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.myBean.KfConversationListBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class MyKfChatActivity extends BaseActivity {

    private ListView listView;
    /**
     * Rows the adapter draws, kept as IM conversations; getInfo clears it and updateConversation
     * fills it, so it only holds conversations matched to serverList.
     */
    private List<V2TIMConversation> uiConvList;
    private BaseAdapter listAdapter;
    private ConversationLayout conversationLayout;
    private V2TIMConversationListener v2TIMConversationListener;
    /**
     * Sessions from the last successful getInfo; every row lookup (address, cId, admission into
     * uiConvList) matches a conversation's user ID against a session's fromId.
     */
    private List<KfConversationListBean.ResultBean.SessionsBean> serverList;
    /**
     * Query value sent to getMySession: "1" when the first radio button is checked, "2" for any
     * other check.
     */
    private String stateType = "1";
    /**
     * State sent by changeKf_status; only two values occur, "Login" for online and "Logout" for
     * both busy and offline.
     */
    private String kf_status = "Login";

    @Override
    protected int initLayout() {
        return R.layout.activity_my_kfchat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    /**
     * The adapter must exist before getInfo runs, because getInfo's success callback calls
     * listAdapter.notifyDataSetChanged().
     */
    private void setView() {
        uiConvList = new ArrayList<>();
        serverList = new ArrayList<>();
        setConversationListView();
        getInfo();
        RadioGroup radioGroup = (RadioGroup) this.findViewById(R.id.chat_radioGroup);
        final RadioButton radioGroup_a = (RadioButton) findViewById(R.id.radioGroup_a);
        final RadioButton radioGroup_b = (RadioButton) findViewById(R.id.radioGroup_b);
        radioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        Log.d("RadioGroup", i + "");
                        if (i == R.id.radioGroup_a) {
                            radioGroup_a.setTextColor(Color.RED);
                            radioGroup_b.setTextColor(Color.WHITE);
                            radioGroup_a.setChecked(true);
                            stateType = "1";
                        } else {
                            radioGroup_b.setTextColor(Color.RED);
                            radioGroup_a.setTextColor(Color.WHITE);
                            radioGroup_b.setChecked(true);
                            stateType = "2";
                        }
                        getInfo();
                    }
                });
        findViewById(R.id.kf_status_lyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Defers building the popup to a later message on the main looper instead of
                // showing it inside the click callback itself.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new XPopup.Builder(MyKfChatActivity.this).autoDismiss(true)
                                .asBottomList("请选择状态", new String[]{"在线", "忙碌", "离线"},
                                        new OnSelectListener() {
                                            @Override
                                            public void onSelect(int position, String text) {
                                                setKf_status(position);
                                            }
                                        })
                                .show();
                    }
                });
            }
        });
    }

    /**
     * Updates the status icon and label for the chosen position, then always posts the new state
     * to the server; position 2 and any other value fall to the offline branch.
     */
    private void setKf_status(int position) {
        ImageView imageView = findViewById(R.id.kf_status_left);
        TextView textView = findViewById(R.id.kf_status_text);
        switch (position) {
            case 0:
                kf_status = "Login";
                Glide.with(this).load(R.drawable.kf_online).into(imageView);
                textView.setText("  在线  ");
                break;
            case 1:
                kf_status = "Logout";
                Glide.with(this).load(R.drawable.kf_buzy).into(imageView);
                textView.setText("  忙碌  ");
                break;
            default:
                kf_status = "Logout";
                Glide.with(this).load(R.drawable.kf_unline).into(imageView);
                textView.setText("  离线  ");
        }
        changeKf_status();
    }

    /**
     * Sends the state as a JSON body such as {"state":"Logout"}; the local icon and text have
     * already changed whether or not this request succeeds.
     */
    private void changeKf_status() {
        Map<String, Object> map = new HashMap<>();
        map.put("state", kf_status);
        JSONObject jsonObject = new JSONObject(map);
        String jsonStr = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        Log.d("Change_kf_status", jsonStr);
        YcRetrofitUtils.postJson("http://203.0.113.10:9898/jeecg-boot/gunsApi/im/stateChange", requestBody, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object serviceTag, String url) {
                String resultStr = serviceTag.toString();
                Log.d("Change_kf_status", resultStr);
                BaseNetWorkBean result = new Gson().fromJson(resultStr, BaseNetWorkBean.class);
                if (result.isSuccess()) {

                }
            }

            @Override
            public void onFailed(String exception, String msg) {
                Log.d("Get_vacation_history", exception);
            }
        });
    }

    /**
     * Fetches the sessions for the current stateType and, on a success flag, rebuilds the list
     * from scratch: the old rows are cleared, then loginIm repopulates them through setIM and
     * updateConversation.
     */
    private void getInfo() {

        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/gunsApi/im/getMySession?stateType=" + stateType,
                new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object serviceTag, String url) {
                        Log.d("Get_yz_conversation",serviceTag.toString());
                        Gson gson = new Gson();
                        // Parsed first as the base bean only to read the success flag; the full
                        // KfConversationListBean parse happens only when that flag is true.
                        BaseNetWorkBean detailsResult = gson.
                                fromJson(serviceTag.toString(), BaseNetWorkBean.class);
                        if (detailsResult.isSuccess()) {
                            KfConversationListBean result =
                                    gson.fromJson(serviceTag.toString(), KfConversationListBean.class);
                            serverList = result.getResult().getSessions();
                            // Clearing and notifying right away removes rows from the previous
                            // stateType before the IM conversations are merged in again.
                            uiConvList.clear();
                            listAdapter.notifyDataSetChanged();
                            loginIm();
                        }
                    }

                    @Override
                    public void onFailed(String exception, String msg) {

                    }
                }
        );

    }

    private void setConversationListView() {
        listView = findViewById(R.id.conversation_list_view);
        // Reads uiConvList and serverList directly, so both lists must be changed only on the
        // thread that draws the list.
        listAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return uiConvList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // Inflates a fresh row on every call and ignores the recycled view passed in.
                view = getLayoutInflater().inflate(R.layout.xh_kf_conversation_layout, null);
                ImageView imageView = view.findViewById(R.id.kf_conversation_hd_img);
                TextView name = view.findViewById(R.id.kf_conversation_name);
                TextView address = view.findViewById(R.id.kf_conversation_adress);
                TextView message = view.findViewById(R.id.kf_conversation_messageT);
                TextView textView = view.findViewById(R.id.kf_conversation_unread);
                // Empty when there are no unread messages, else for example 3 becomes " 3条未读消息 "
                // (3 unread messages).
                textView.setText(uiConvList.get(position).getUnreadCount() == 0 ?
                        "" :
                        " " + uiConvList.get(position).getUnreadCount() + "条未读消息 ");
                name.setText(uiConvList.get(position).getShowName());
                // Shows the last message text only when there is a last message with a text
                // element; other message types show an empty line.
                message.setText(uiConvList.get(position).getLastMessage() == null
                        || uiConvList.get(position).getLastMessage().getTextElem() == null ?
                        "" :
                        uiConvList.get(position).getLastMessage().getTextElem().getText());

                // No break, so when several sessions share this user ID the last matching
                // session's house name is shown; with no match the address keeps its layout
                // default.
                for (int i=0;i<serverList.size();i++) {
                    if (uiConvList.get(position).getUserID().equals(serverList.get(i).getFromId())) {
                        address.setText(serverList.get(i).getHouseFullName());
                    }
                }
                return view;
            }


        };
        listView.setAdapter(listAdapter);
        //点击事件相应
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a one-to-one chat with the row's user, passing the ChatInfo and, when a
                // session matches, its cId.
                ChatInfo commonChatInfo = new ChatInfo();
                commonChatInfo.setType(V2TIMConversation.V2TIM_C2C);
                commonChatInfo.setId(uiConvList.get(position).getUserID());
                commonChatInfo.setChatName(uiConvList.get(position).getShowName());

                Intent intent = new Intent(getApplication(), MyChatDetailActivity.class);
                intent.putExtra("chatInfo", commonChatInfo);
                // Like the address lookup, the last session with a matching fromId supplies cId;
                // without a match the intent carries no cId extra.
                for (int i=0;i<serverList.size();i++) {
                    if (uiConvList.get(position).getUserID().equals(serverList.get(i).getFromId())) {
                        intent.putExtra("cId", serverList.get(i).getCId());
                    }
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Logs in to the IM SDK with the identifier and user signature held in MyApplication.userInfo;
     * the conversation list is loaded only after this succeeds.
     */
    private void loginIm() {
        TUIKit.login(MyApplication.userInfo.getImMap().getIdentifier(),
                MyApplication.userInfo.getImMap().getUserSig(), new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        conversationLayout = findViewById(R.id.conversation_layout);
                        setIM();
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Listener callbacks pass true so live changes re-sort the list; the initial paged load passes
     * false and keeps arrival order.
     */
    private void setIM() {
        V2TIMManager.getConversationManager().setConversationListener(new V2TIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
            }

            @Override
            public void onNewConversation(List<V2TIMConversation> conversationList) {
                super.onNewConversation(conversationList);
                updateConversation(conversationList, true);
            }

            @Override
            public void onConversationChanged(List<V2TIMConversation> conversationList) {
                super.onConversationChanged(conversationList);
                updateConversation(conversationList, true);
            }
        });
        // Loads conversations 50 at a time from offset 0; while the result is not finished, the
        // next page starts at getNextSeq(), and the inner callback passes itself again so paging
        // goes on until isFinished() is true.
        V2TIMManager.getConversationManager().getConversationList(0, 50, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                updateConversation(v2TIMConversationResult.getConversationList(), false);
                if (!v2TIMConversationResult.isFinished()) {
                    V2TIMManager.getConversationManager().getConversationList(v2TIMConversationResult.getNextSeq(), 50, new V2TIMValueCallback<V2TIMConversationResult>() {
                        @Override
                        public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                            updateConversation(v2TIMConversationResult.getConversationList(), false);
                            if (!v2TIMConversationResult.isFinished()) {
                                V2TIMManager.getConversationManager().getConversationList(v2TIMConversationResult.getNextSeq(), 50, this);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Merges incoming conversations into uiConvList: a conversation already present (same
     * conversation ID) replaces its row in place, while a new one is added only if its user ID
     * equals some session's fromId. For example, with sessions from A and B and incoming
     * conversations A and C, only A is added.
     */
    private void updateConversation(List<V2TIMConversation> conversationList, boolean unreadChanged) {
        Log.e("updateConversation-size", conversationList.size() + "====");
        for (int i = 0; i < conversationList.size(); i++) {
            V2TIMConversation v2TIMConversation = conversationList.get(i);
            Log.e("V2TIMConversation-user", v2TIMConversation.getUserID() + "====" + i);
            boolean isExist = false;
            for (int j = 0; j < uiConvList.size(); j++) {
                // Replacement checks only the conversation ID, not serverList, so a row already
                // present stays even if its session has since gone.
                if (uiConvList.get(j).getConversationID().equals(v2TIMConversation.getConversationID())) {
                    uiConvList.set(j, v2TIMConversation);
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                for (int j = 0; j < serverList.size(); j++) {
                    Log.e("getConversationID:" + v2TIMConversation.getUserID(), "getCId:" + serverList.get(j).getFromId());
                    if (v2TIMConversation.getUserID().equals(serverList.get(j).getFromId())) {
                        uiConvList.add(v2TIMConversation);
                        Log.d("conv====",serverList.get(j).getChatName());
                        break;
                    }
                }
            }
        }
        Log.e("serverList.size",""+uiConvList.size());

        // Orders newest first by last-message timestamp, with no last message counted as 0; e.g.
        // timestamps 100 and 250 put the 250 row on top.
        if (unreadChanged) {
            Collections.sort(uiConvList, new Comparator<V2TIMConversation>() {
                @Override
                public int compare(V2TIMConversation o1, V2TIMConversation o2) {
                    long o1Sc = o1.getLastMessage() == null ? 0 : o1.getLastMessage().getTimestamp();
                    long o2Sc = o2.getLastMessage() == null ? 0 : o2.getLastMessage().getTimestamp();
                    if (o1Sc > o2Sc) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        }
        // Redraws after every merge, including each page of the initial load.
        listAdapter.notifyDataSetChanged();
    }
}
