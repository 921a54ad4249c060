/*
 * Shows a customer-service agent's chat sessions and lets the agent change the session filter and
 * their online status. getInfo fetches the agent's sessions for the current stateType into
 * serverList and clears uiConvList, which the ListView adapter renders. updateConversation merges
 * IM SDK conversations into uiConvList, keeping only those whose user ID matches a server
 * session's fromId, then refreshes the list. The adapter and the click handler join each
 * conversation back to serverList by user ID to show the house name and to pass the session id on.
 * The host activity must implement OnFragmentInteractionListener.
 */
package com.selnono.yunnanproperty2019;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MyChatFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MyChatFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyChatFragment extends Fragment {
    /**
     * Inflated layout, kept so later callbacks such as setKf_status can look up views after
     * onCreateView returns.
     */
    private View rootV;
    private ConversationLayout conversationLayout;
    private V2TIMConversationListener v2TIMConversationListener;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Sessions from the last successful getInfo; it decides which IM conversations may appear and
     * supplies each row's address and session id.
     */
    private List<KfConversationListBean.ResultBean.SessionsBean> serverList;
    private ListView listView;
    /**
     * Must exist before any updateConversation call, since that method always ends by notifying
     * it.
     */
    private BaseAdapter listAdapter;
    /**
     * Conversations actually shown; row positions in the ListView index straight into this list.
     */
    private List<V2TIMConversation> uiConvList;
    private OnFragmentInteractionListener mListener;
    /**
     * Filter sent as the stateType query parameter: "1" for the first radio button, "2" for the
     * second.
     */
    private String stateType = "1";
    /**
     * State string posted by changeKf_status; it starts as "Login" and setKf_status sets it to
     * "Login" or "Logout".
     */
    private String kf_status="Login";
    public MyChatFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MyChatFragment.
     */
    public static MyChatFragment newInstance(String param1, String param2) {
        // Stores both parameters in the arguments Bundle, so they survive the fragment being
        // recreated by the system.
        MyChatFragment fragment = new MyChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootV = inflater.inflate(R.layout.fragment_my_chat, container, false);
        // Both lists are created before the adapter is built and before the first fetch, because
        // getCount and the merge loops read them right away.
        uiConvList = new ArrayList<V2TIMConversation>();
        serverList = new ArrayList<KfConversationListBean.ResultBean.SessionsBean>();
        // Runs before getInfo so listAdapter is set before any async result can trigger
        // notifyDataSetChanged.
        setConversationListView();
        getInfo();

        RadioGroup chat_radiogroup = rootV.findViewById(R.id.chat_radioGroup);
        final RadioButton radioGroup_a = rootV.findViewById(R.id.radioGroup_a);
        final RadioButton radioGroup_b = rootV.findViewById(R.id.radioGroup_b);
        chat_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("RadioGroup", "" + checkedId);
                // Any id other than the first button counts as the second choice: stateType
                // becomes "2" and the button colours swap. Every change then refetches the
                // sessions.
                if (checkedId == R.id.radioGroup_a) {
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

        final LinearLayout kf_status_lyt = rootV.findViewById(R.id.kf_status_lyt);
        kf_status_lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon array is in the same order as the labels, so position 0, 1 and 2 reach
                // setKf_status as online, busy and offline.
                new XPopup.Builder(getContext())
                        .atView(kf_status_lyt)
                        .asAttachList(new String[]{"在线", "忙碌","离线"},
                                new int[]{R.drawable.kf_online,R.drawable.kf_buzy, R.drawable.kf_unline},
                                new OnSelectListener() {
                                    public void onSelect(int position, String text) {
                                        setKf_status(position);
                                    }
                                }).show();
            }
        });

        return rootV;
    }

    //客服改变状态
    private void setKf_status(int position) {
        ImageView kf_status_left = rootV.findViewById(R.id.kf_status_left);
        TextView kf_status_text = rootV.findViewById(R.id.kf_status_text);
        // Only position 0 maps to "Login". Busy (1) and offline (2 or any other value) both send
        // "Logout" and differ only in icon and label.
        switch (position) {
            case 0:
                kf_status = "Login";
                Glide.with(getActivity())
                        .load(R.drawable.kf_online)
                        .into(kf_status_left);
                kf_status_text.setText("  在线  ");
                break;
            case 1:
                kf_status = "Logout";
                Glide.with(getActivity())
                        .load(R.drawable.kf_buzy)
                        .into(kf_status_left);
                kf_status_text.setText("  忙碌  ");
                break;
            default:
                kf_status = "Logout";
                Glide.with(getActivity())
                        .load(R.drawable.kf_unline)
                        .into(kf_status_left);
                kf_status_text.setText("  离线  ");
                break;
        }
        // The server call runs only after the local icon and text are updated, so the UI shows the
        // new state even if the post fails.
        changeKf_status();
    }

    //更改客服状态
    private void changeKf_status() {
        String url = "http://203.0.113.25:9898/jeecg-boot/gunsApi/im/stateChange";
        // The map becomes a flat JSON object, for example {"state":"Logout"}, sent as the
        // application/json body.
        Map<String, String> map = new HashMap<>();
        map.put("state", kf_status);
        String json = new JSONObject(map).toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Log.d("Change_kf_status", json);
        YcRetrofitUtils.postJson(url, requestBody
                , new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object result, String msg) {

                        String s = result.toString();
                        Log.d("Change_kf_status", s);
                        Gson gson = new Gson();
                        // The reply is parsed into the generic base bean; a failed post only
                        // reaches onFailed, which logs the code.
                        BaseNetWorkBean changephone = gson.fromJson(s, BaseNetWorkBean.class);
                        changephone.isSuccess();
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Log.d("Get_vacation_history", code);
                    }
                });
    }

    private void getInfo() {
        // The filter travels as a query parameter, so each radio change or resume fetches only
        // sessions of that type.
        YcRetrofitUtils.get("http://203.0.113.25:9898/jeecg-boot/gunsApi/im/getMySession?stateType=" + stateType, new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object result, String msg) {
                Log.d("Get_yz_conversation", result.toString());
                Gson gson = new Gson();
                // The reply is parsed first as the base bean to read the success flag. Only on
                // success is it parsed again as the full session bean.
                BaseNetWorkBean convBaseBean = gson.fromJson(result.toString(), BaseNetWorkBean.class);
                if (convBaseBean.isSuccess()) {
                    KfConversationListBean kfConversationListBean = gson.fromJson(result.toString(), KfConversationListBean.class);
                    // On success the old server list is replaced outright and the shown list is
                    // emptied. A failed call leaves both lists as they were.
                    serverList = kfConversationListBean.getResult().getSessions();
                    uiConvList.clear();
                    loginIm();

                }
            }

            @Override
            public void onFailed(String code, String msg) {
            }
        });
    }

    private void setConversationListView() {
        listView = (ListView) rootV.findViewById(R.id.conversation_list_view);
        // getItem and getItemId return placeholders. The click handler reads uiConvList by
        // position directly, so nothing relies on them.
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return uiConvList.size();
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
                View conversation_cell_view = getLayoutInflater().inflate(R.layout.xh_kf_conversation_layout, null);
                ImageView hd_img = (ImageView) conversation_cell_view.findViewById(R.id.kf_conversation_hd_img);
                TextView conversation_name = (TextView) conversation_cell_view.findViewById(R.id.kf_conversation_name);
                TextView conversation_address = (TextView) conversation_cell_view.findViewById(R.id.kf_conversation_adress);
                TextView conversation_msgT = (TextView) conversation_cell_view.findViewById(R.id.kf_conversation_messageT);
                TextView conversation_unread = (TextView) conversation_cell_view.findViewById(R.id.kf_conversation_unread);
                // A count of 0 gives an empty label. Any other count, such as 3, becomes " 3" plus
                // the unread suffix and a trailing space.
                String unreadMessage = uiConvList.get(position).getUnreadCount() == 0 ? "" : " " + uiConvList.get(position).getUnreadCount() + "条未读消息 ";
                conversation_unread.setText(unreadMessage);
                conversation_name.setText(uiConvList.get(position).getShowName());
                // Non-text last messages have no text element
                V2TIMMessage lastMessage = uiConvList.get(position).getLastMessage();
                // Text is shown only when the last message exists and has a text element. Any
                // other message type or an empty conversation shows an empty line.
                conversation_msgT.setText(lastMessage != null && lastMessage.getTextElem() != null ? lastMessage.getTextElem().getText() : "");
                // The loop does not stop at the first match, so if several sessions share a fromId
                // the last one's house name is shown. With no match, the layout's default text
                // stays.
                for (int i = 0; i < serverList.size(); i++) {
                    if (uiConvList.get(position).getUserID().equals(serverList.get(i).getFromId())) {
                        conversation_address.setText(serverList.get(i).getHouseFullName());
                    }
                }
                return conversation_cell_view;
            }
        };
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatInfo chatInfo = new ChatInfo();
                // The conversation's user ID and show name become the chat target handed to the
                // detail screen.
                chatInfo.setType(1);
                chatInfo.setId(uiConvList.get(position).getUserID());
                chatInfo.setChatName(uiConvList.get(position).getShowName());
                Intent intent = new Intent(getActivity(), MyChatDetailActivity.class);
                intent.putExtra("chatInfo", chatInfo);
                // As in getView, the last session with a matching fromId supplies cId. With none,
                // the intent has no cId extra.
                for (int i = 0; i < serverList.size(); i++) {
                    if (uiConvList.get(position).getUserID().equals(serverList.get(i).getFromId())) {
                        intent.putExtra("cId", serverList.get(i).getCId());
                    }
                }
                // The activity is started with the new-task flag added to the intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void loginIm() {
    }

    private void setIM() {
        //监听系统会话信息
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
        //获取系统会话信息
        V2TIMManager.getConversationManager().getConversationList(0, 50, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                updateConversation(v2TIMConversationResult.getConversationList(), false);
                if (!v2TIMConversationResult.isFinished()) {
                    // This nested request does not check isFinished again, so the initial load
                    // reads at most two pages of up to 50 conversations each.
                    V2TIMManager.getConversationManager().getConversationList(v2TIMConversationResult.getNextSeq(), 50, new V2TIMValueCallback<V2TIMConversationResult>() {
                        @Override
                        public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                            updateConversation(v2TIMConversationResult.getConversationList(), false);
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
     * imList is merged into uiConvList by conversation ID. value set to true also re-sorts the
     * list before the ListView is refreshed.
     */
    private void updateConversation(List<V2TIMConversation> imList, boolean value) {
        int size = imList.size();
        Log.e("updateConversation-size", size + "====");
        for (int i = 0; i < size; i++) {
            boolean hasUpdate = false;
            V2TIMConversation data = imList.get(i);
            Log.e("V2TIMConversation-user", data.getUserID() + "====" + i);

            for (int j = 0; j < uiConvList.size(); j++) {
                // A conversation already shown is replaced in place, keeping its position until
                // the next sort. If imList holds the same ID twice, the later entry wins.
                if (uiConvList.get(j).getConversationID().equals(data.getConversationID())) {
                    //替换整个会话
                    uiConvList.set(j, data);
                    hasUpdate = true;
                    break;
                }
            }

            // A new conversation is added only if its user ID equals some server session's fromId,
            // so conversations with no session in serverList are dropped.
            if (!hasUpdate) {
                for (int j = 0; j < serverList.size(); j++) {
                    Log.e("getConversationID:" + data.getUserID(), "getCId:" + serverList.get(j).getFromId());
                    if (data.getUserID().equals(serverList.get(j).getFromId())) {
                        uiConvList.add(data);
                        Log.d("conv====", serverList.get(j).getChatName());
                        break;
                    }
                }
            }
        }
        Log.e("serverList.size", "" + uiConvList.size());
        if (value) {
            // Sorted newest first by last message timestamp. A missing last message counts as 0,
            // so timestamps 200, 100 and none end up ordered 200, 100, none.
            Collections.sort(uiConvList, new Comparator<V2TIMConversation>() {
                @Override
                public int compare(V2TIMConversation o1, V2TIMConversation o2) {
                    long o1Sc = o1.getLastMessage() == null ? 0 : o1.getLastMessage().getTimestamp();
                    long o2Sc = o2.getLastMessage() == null ? 0 : o2.getLastMessage().getTimestamp();
                    if (o1Sc > o2Sc) {
                        return -1;
                    } else if (o1Sc < o2Sc) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        // Runs even when nothing matched, so the ListView always reflects uiConvList after a
        // merge.
        listAdapter.notifyDataSetChanged();
    }

    public void setViewInfo() {
        // Styles the title bar inside conversationLayout: white centred title, coloured
        // background, left group hidden, plus an add icon on the right.
        TitleBarLayout title = (TitleBarLayout) conversationLayout.findViewById(R.id.conversation_title);
        title.getMiddleTitle().setTextColor(0xFFFFFFFF);
        title.setBackgroundColor(0xFF6652E9);
        title.setTitle("聊天", ITitleBarLayout.POSITION.MIDDLE);
        title.getLeftGroup().setVisibility(View.GONE);
        title.setRightIcon(R.drawable.add_group_member);
        title.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击加号事件
            }
        });
        conversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                //点击会话item事件
            }
        });
    }

    public void onButtonPressed(Uri uri) {
        // Forwards the Uri to the host only while attached; mListener is null before onAttach and
        // after onDetach.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener fails at once with a
        // RuntimeException naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the listener without a null check, relying on onAttach having set it. The host
        // gets a Uri parsed from a fixed label, then the sessions are fetched again.
        mListener.onFragmentInteraction(Uri.parse("客服服务"));
        getInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible notifies the host. Hiding the fragment does nothing more than
        // the superclass.
        if (!hidden) {
            mListener.onFragmentInteraction(Uri.parse("客服服务"));
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Gets the Uri from onButtonPressed, or the fixed label sent on resume and whenever the
         * fragment is shown.
         */
        void onFragmentInteraction(Uri uri);
    }

}
