// Stand-in for Tencent TUIKit, which no registry here serves: the list of the logged-in user's conversations, newest
// first, built in code: one row per conversation with the name, the last message and the unread count. It follows
// the in-process IM (V2TIMManager) while shown; tapping a row calls the item listener.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.List;

public class ConversationListLayout extends LinearLayout {
    private final Runnable refresher = this::refresh;
    private OnItemClickListener listener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        removeAllViews();
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<V2TIMConversation> conversations = result.getConversationList();
                for (int i = 0; i < conversations.size(); i++) {
                    final int position = i;
                    V2TIMConversation conversation = conversations.get(i);
                    final ConversationInfo info = new ConversationInfo(conversation.getConversationID(), conversation.getShowName());
                    // Each row is a single text of name, unread count and last message; TUIKit's
                    // rows also show the avatar and the time of the last message.
                    TextView row = new TextView(getContext());
                    int padding = (int) (12 * getResources().getDisplayMetrics().density);
                    row.setPadding(padding, padding, padding, padding);
                    String unread = conversation.getUnreadCount() > 0 ? "（" + conversation.getUnreadCount() + "）" : "";
                    row.setText(conversation.getShowName() + unread + "\n" + conversation.getLastMessage().getTextElem().getText());
                    row.setOnClickListener(v -> {
                        if (listener != null) listener.onItemClick(v, position, info);
                    });
                    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
            }

            @Override
            public void onError(int code, String desc) {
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

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }
}
