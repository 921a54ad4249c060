// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: a text element.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    private final String text;

    V2TIMTextElem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
