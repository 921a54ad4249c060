// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: the answer to a
// request that returns a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
