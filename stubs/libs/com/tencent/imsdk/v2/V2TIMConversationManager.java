// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: every user's
// conversations, kept in memory by the in-process IM (see V2TIMManager); the app lists the logged-in user's, newest
// first, in pages.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMConversationManager {
    // 用户 -> (对方 -> 会话)
    private final Map<String, Map<String, V2TIMConversation>> conversations = new HashMap<>();
    private V2TIMConversationListener listener;

    public void setConversationListener(V2TIMConversationListener listener) {
        this.listener = listener;
    }

    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String loginUser = V2TIMManager.getLoginUser();
        if (loginUser == null) {
            callback.onError(6014, "not logged in");
            return;
        }
        List<V2TIMConversation> all = new ArrayList<>(conversationsOf(loginUser).values());
        Collections.sort(all, new Comparator<V2TIMConversation>() {
            @Override
            public int compare(V2TIMConversation o1, V2TIMConversation o2) {
                return Long.compare(o2.getLastMessage().getTimestamp(), o1.getLastMessage().getTimestamp());
            }
        });
        // The SDK's nextSeq is a cursor taken from the previous page's result; here it is a plain
        // index into this call's newest-first order. A first call with 0 and count 20 over 25
        // conversations returns items 0 to 19, nextSeq 20 and not finished; the next call returns
        // the last 5, nextSeq 25 and finished.
        int from = (int) Math.min(nextSeq, all.size());
        int to = (int) Math.min((long) from + count, all.size());
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to == all.size()));
    }

    // 登录用户 owner 读了与 peer 的会话：未读数清零并通知会话监听，返回是否有变化
    boolean markRead(String owner, String peer) {
        V2TIMConversation conversation = conversationsOf(owner).get(peer);
        if (conversation == null || !conversation.markRead()) {
            return false;
        }
        if (listener != null) {
            listener.onConversationChanged(new ArrayList<>(Collections.singletonList(conversation)));
        }
        return true;
    }

    // 把消息存入 owner 与 peer 的会话；owner 是登录用户时通知会话监听
    void store(String owner, String peer, V2TIMMessage message, boolean unread) {
        Map<String, V2TIMConversation> ownerConversations = conversationsOf(owner);
        V2TIMConversation conversation = ownerConversations.get(peer);
        boolean isNew = conversation == null;
        if (isNew) {
            conversation = new V2TIMConversation(peer);
            ownerConversations.put(peer, conversation);
        }
        conversation.add(message, unread);
        if (owner.equals(V2TIMManager.getLoginUser()) && listener != null) {
            List<V2TIMConversation> changed = new ArrayList<>(Collections.singletonList(conversation));
            if (isNew) {
                listener.onNewConversation(changed);
            } else {
                listener.onConversationChanged(changed);
            }
        }
    }

    private Map<String, V2TIMConversation> conversationsOf(String user) {
        Map<String, V2TIMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }
}
