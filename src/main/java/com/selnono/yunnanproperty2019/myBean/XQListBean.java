/*
 * The result is a flat list of entries, each holding an xqId and an xqName. The list itself is
 * null when the response omits it.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * hc/queryXqs 接口的返回
 */
public class XQListBean {
    private List<XQListBean.ResultBean> result;

    public List<XQListBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String xqId;
        private String xqName;

        public String getXqId() {
            return xqId;
        }

        public String getXqName() {
            return xqName;
        }
    }
}
