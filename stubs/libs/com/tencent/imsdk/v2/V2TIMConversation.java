// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: one user's
// one-to-one conversation with another user, kept by the in-process IM (V2TIMManager). With no profiles here, the
// name shown is the other user's id.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final String userID;
    private final List<V2TIMMessage> messages = new ArrayList<>();
    private int unreadCount = 0;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return userID;
    }

    public V2TIMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * 会话的全部消息，按时间先后（TUIKit 的聊天界面显示它们）
     */
    public List<V2TIMMessage> getMessageList() {
        return Collections.unmodifiableList(new ArrayList<>(messages));
    }

    void add(V2TIMMessage message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    boolean markRead() {
        boolean changed = unreadCount > 0;
        unreadCount = 0;
        return changed;
    }
}
