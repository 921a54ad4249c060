// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: told when the
// logged-in user's conversations are added or change. There is no server to sync with, so the sync callbacks are
// not called.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onSyncServerStart() {
    }

    public void onSyncServerFinish() {
    }

    public void onSyncServerFailed() {
    }

    public void onNewConversation(List<V2TIMConversation> conversationList) {
    }

    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
