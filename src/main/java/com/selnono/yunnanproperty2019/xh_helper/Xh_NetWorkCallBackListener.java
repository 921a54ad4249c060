/*
 * Callback that delivers a single result as a String.
 */
package com.selnono.yunnanproperty2019.xh_helper;

public interface Xh_NetWorkCallBackListener {
    void resultCallBack(String data);
}
