// Stand-in for Tencent TUIKit, which no registry here serves: the answer to a TUIKit request.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
