// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: the SDK settings.
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
