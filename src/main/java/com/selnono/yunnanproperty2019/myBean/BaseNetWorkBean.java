/*
 * Keeps only the success flag, message and numeric code; anything unfilled stays false, null or 0.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 接口返回的公共部分：先用它判断success，再按各界面的Bean解析result
 */
public class BaseNetWorkBean {
    private boolean success;
    private String message;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
