// Stand-in for Tencent TUIKit, which no registry here serves: a conversation as the conversation list shows it.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

public class ConversationInfo {
    private final String conversationId;
    private final String title;

    public ConversationInfo(String conversationId, String title) {
        this.conversationId = conversationId;
        this.title = title;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }
}
