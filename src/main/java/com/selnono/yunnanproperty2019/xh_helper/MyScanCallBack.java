/*
 * Callback with one method that receives a single result string.
 */
package com.selnono.yunnanproperty2019.xh_helper;

public interface MyScanCallBack {

    void sacnNotice(String resulStr);

}
