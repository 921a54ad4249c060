// Stand-in for Tencent TUIKit, which no registry here serves: the chat screen's layout, built in code: the title bar,
// the messages of the chat (MessageLayout) and an input with a send button. A text sent here goes through the
// in-process IM (V2TIMManager) from the logged-in user to the chat's user; the messages shown follow the IM's
// conversation as messages come in, and an open chat counts as read.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

import java.util.ArrayList;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final EditText input;
    private final Runnable refresher = this::refresh;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(messageLayout);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(context);
        input = new EditText(context);
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> sendMessage());
        inputBar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(sendButton);
        addView(inputBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /**
     * 默认行为：标题栏左侧返回
     */
    public void initDefault() {
        titleBar.setOnLeftClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        refresh();
    }

    /**
     * Only the typed text can be sent, and it goes straight to the in-process IM. TUIKit's input
     * can also send emoji, pictures and files, and it sends through the IM SDK's send call, which
     * reports success or failure.
     */
    private void sendMessage() {
        String text = input.getText().toString().trim();
        if (chatInfo == null || text.isEmpty() || V2TIMManager.getLoginUser() == null) {
            return;
        }
        V2TIMManager.deliverTextMessage(V2TIMManager.getLoginUser(), chatInfo.getId(), text);
        input.setText("");
        refresh();
    }

    private void refresh() {
        if (chatInfo == null) {
            return;
        }
        V2TIMManager.markAsRead(chatInfo.getId());
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // Each refresh rebuilds the whole list from the in-process conversation, whereas
                // TUIKit loads chat history in pages.
                messageLayout.setMessages(new ArrayList<>());
                for (V2TIMConversation conversation : result.getConversationList()) {
                    if (conversation.getUserID().equals(chatInfo.getId())) {
                        messageLayout.setMessages(conversation.getMessageList());
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                messageLayout.setMessages(new ArrayList<>());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        V2TIMManager.addObserver(refresher);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        V2TIMManager.removeObserver(refresher);
        super.onDetachedFromWindow();
    }
}
