// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: a text element
// (legacy API).
package com.tencent.imsdk;

public class TIMTextElem extends TIMElem {
    private final String text;

    public TIMTextElem(String text) {
        super(TIMElemType.Text);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
