// Stand-in for the Tencent IM SDK, whose served build needs native code that can't load on the JVM: told of the
// messages the logged-in user receives (legacy API).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
