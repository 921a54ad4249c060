// Stand-in for Tencent TUIKit, which no registry here serves: the message list of the chat screen, built in code:
// one row per message, the sender (standing for the user's icon) and the text, my own messages to the right.
// Tapping the sender or long-pressing a row calls the item listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

public class MessageLayout extends LinearLayout {
    private OnItemClickListener listener;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示会话的消息
     */
    public void setMessages(List<V2TIMMessage> messages) {
        removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            final int position = i;
            final V2TIMMessage message = messages.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(message.getSender().equals(V2TIMManager.getLoginUser()) ? Gravity.END : Gravity.START);
            TextView senderView = new TextView(getContext());
            senderView.setText(message.getSender() + "：");
            TextView textView = new TextView(getContext());
            textView.setText(message.getTextElem().getText());
            row.addView(senderView);
            row.addView(textView);
            senderView.setOnClickListener(v -> {
                if (listener != null) listener.onUserIconClick(v, position, new MessageInfo(message));
            });
            row.setOnLongClickListener(v -> {
                if (listener != null) listener.onMessageLongClick(v, position, new MessageInfo(message));
                return true;
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }
}
