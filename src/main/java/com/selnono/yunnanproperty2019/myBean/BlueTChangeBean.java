/*
 * Holds one nested result carrying a single string, read as getResult().getPwd(); either level
 * stays null unless filled by reflection.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * entranceDevice/getNewDeviceName 接口的返回
 */
public class BlueTChangeBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String pwd;

        public String getPwd() {
            return pwd;
        }
    }
}
