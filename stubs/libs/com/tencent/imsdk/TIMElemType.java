// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: the kinds of
// message element (the in-process IM carries text only).
package com.tencent.imsdk;

public enum TIMElemType {
    Text
}
