/*
 * Holds the whole response value as one string, result, with no nested object.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * login/personCode 接口的返回
 */
public class MyQRCodeBean {
    private String result;

    public String getResult() {
        return result;
    }
}
