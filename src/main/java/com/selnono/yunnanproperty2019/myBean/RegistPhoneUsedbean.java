/*
 * Reports through the isReg flag under result whether a phone number is registered; the flag reads
 * false when it is absent.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * reg/check/mobile 接口的返回
 */
public class RegistPhoneUsedbean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean isReg;

        public boolean isIsReg() {
            return isReg;
        }
    }
}
