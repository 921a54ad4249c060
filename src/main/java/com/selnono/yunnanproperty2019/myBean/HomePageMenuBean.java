/*
 * Wraps a menu response: a success flag and a ResultBean holding two lists, appMenus and
 * otherAllMenus, both typed with MyLoginInfo's AppMenusBean so each entry has a title and an icon.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * login/getAppMenu 接口的返回
 */
public class HomePageMenuBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MyLoginInfo.ResultBean.AppMenusBean> appMenus;
        private List<MyLoginInfo.ResultBean.AppMenusBean> otherAllMenus;

        public List<MyLoginInfo.ResultBean.AppMenusBean> getAppMenus() {
            return appMenus;
        }

        public List<MyLoginInfo.ResultBean.AppMenusBean> getOtherAllMenus() {
            return otherAllMenus;
        }
    }
}
