/*
 * Holds a result list whose entries declare no fields, so only the list's presence and size carry
 * data.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * entranceDevice/list 接口的返回
 */
public class BindBlueTypeListBean {
    private List<BindBlueTypeListBean.ResultBean> result;

    public List<BindBlueTypeListBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
    }
}
