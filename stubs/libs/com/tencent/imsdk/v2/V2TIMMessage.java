// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: a text message
// kept by the in-process IM (V2TIMManager).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    private final String sender;
    private final V2TIMTextElem textElem;
    private final long timestamp;

    V2TIMMessage(String sender, String text, long timestamp) {
        this.sender = sender;
        this.textElem = new V2TIMTextElem(text);
        this.timestamp = timestamp;
    }

    public String getSender() {
        return sender;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /**
     * 发送时间（秒）
     */
    public long getTimestamp() {
        return timestamp;
    }
}
