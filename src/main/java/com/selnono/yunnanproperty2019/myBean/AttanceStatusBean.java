/*
 * Holds a bare list of title/value string pairs; unlike the other responses it has no success flag
 * or message, so result is the only thing to check, and it is null if absent.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * attendStatistics/getStatus 接口的返回
 */
public class AttanceStatusBean {
    private List<AttanceStatusBean.ResultBean> result;

    public List<AttanceStatusBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String value;

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }
}
