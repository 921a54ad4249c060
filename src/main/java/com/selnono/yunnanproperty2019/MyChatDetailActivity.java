/*
 * Customer-service chat screen built on the Tencent IM UI kit. onCreate reads the ChatInfo and the
 * optional sendMsg and cId from the intent extras, styles the title bar and binds the ChatLayout
 * to that conversation. A finish button calls the overSession endpoint with the chat id and cId,
 * and the screen closes only when the server reports success. A message listener registered in
 * onCreate inspects the text elements of incoming messages. onDestroy removes that listener so the
 * SDK stops calling into a destroyed activity.
 */
package com.selnono.yunnanproperty2019;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnono.yunnanproperty2019.myBean.BaseNetWorkBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class MyChatDetailActivity extends BaseActivity {
    private ChatLayout chatLayout;
    private TitleBarLayout mTitleBar;
    private ChatInfo mChatInfo;
    /**
     * Kept in a field so onDestroy can unregister the exact same instance.
     */
    private TIMMessageListener messageListener;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_chat_detal;
    }

    private String sendMsg = "";
    /**
     * sendMsg and cId stay "" when the extras lack them, so overSession is then sent with an empty
     * cId.
     */
    private String cId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras containing a ChatInfo under "chatInfo"; it also supplies
        // the id used for overSession.
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if (bundle.getSerializable("sendMsg") != null) {
            sendMsg = (String) bundle.getSerializable("sendMsg");
        }
        if (bundle.getSerializable("cId") != null) {
            cId = (String) bundle.getSerializable("cId");
        }
        chatLayout = findViewById(R.id.chat_layout);
        mTitleBar = chatLayout.getTitleBar();
        // An opaque ARGB colour value, since the alpha byte is ff.
        mTitleBar.setBackgroundColor(0xff916ff9);
        mTitleBar.setLeftIcon(R.drawable.ic_back);
        // Hides the kit's right-hand title buttons.
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        mTitleBar.setTitle("智能客服", ITitleBarLayout.POSITION.MIDDLE);

        // initDefault runs before setChatInfo inside managerAction, so the layout is set up before
        // the conversation is bound.
        managerAction(mChatInfo);
        TextView finishTv = findViewById(R.id.chat_detail_finish_t);
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String overSession = "http://203.0.113.10:9898/jeecg-boot/gunsApi/im/overSession?targetId="
                        + mChatInfo.getId() + "&cId=" + cId;
                YcRetrofitUtils.get(overSession, new OnRequestCallBackListener() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        String obj = object.toString();
                        Log.d("Get_yz_conversation", obj);
                        BaseNetWorkBean bean = new Gson().fromJson(obj, BaseNetWorkBean.class);
                        // A reply whose success flag is false leaves the screen open without a
                        // message, while a failed request shows a toast with the error code.
                        if (bean.isSuccess()) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Toast.makeText(MyChatDetailActivity.this, code, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        messageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                // Only the newest message in each batch is inspected, which assumes the SDK never
                // passes an empty list.
                TIMMessage message=list.get(list.size()-1);
                for (int j = 0; j < message.getElementCount(); ++j) {
                    TIMElem elem = message.getElement(j);
                    //获取当前元素的类型
                    TIMElemType elemType = elem.getType();
                    if (elemType ==TIMElemType.Text) {

                        String text=((TIMTextElem)elem).getText();
                        // A matching text only writes a log line.
                        if (text.equals("正在为您转人工")) {
                            Log.d("finish", "elem type: " + elemType.name());
                        }
                    }
                }


                // Returning true tells the SDK this listener has handled the batch.
                return true;
            }
        };
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy.
        if (messageListener != null) {
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
        super.onDestroy();
    }

    private void managerAction(ChatInfo info) {
        chatLayout.initDefault();
        chatLayout.setChatInfo(info);

        // Both click callbacks only log.
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                {
                    Log.d("tag", "onMessageClick1");


                }
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

                Log.d("tag", "onMessageClick2");
            }
        });
    }

    private void toKFChatAction() {
    }
}
