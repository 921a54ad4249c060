/*
 * Reads only the success flag, which is false when the response omits it.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 验证码、找回密码、修改密码接口的返回
 */
public class RegistCodeBean {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
