// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: the legacy entry
// point, through which the app listens for received messages. The in-process IM (V2TIMManager) calls the listeners
// when the logged-in user receives a message.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private final List<TIMMessageListener> listeners = new ArrayList<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * 收到新消息时由 V2TIMManager 调用
     */
    public void notifyNewMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : new ArrayList<>(listeners)) {
            listener.onNewMessages(msgs);
        }
    }
}
