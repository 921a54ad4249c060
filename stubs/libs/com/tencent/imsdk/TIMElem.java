// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: one element of a
// message (legacy API).
package com.tencent.imsdk;

public class TIMElem {
    private final TIMElemType type;

    protected TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
