/*
 * Callback pair for network requests: success gets the response and a message, and failure gets a
 * message and a code.
 */
package com.selnono.yunnanproperty2019.view_help;

/**
 * 网络请求回调（主线程）：成功时response为返回的JSON文本
 */
public interface OnRequestCallBackListener<T> {
    void onSuccess(T response, String msg);

    void onFailed(String failedMsg, String failedCode);
}
