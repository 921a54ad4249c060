/*
 * Wraps a possibly null list of UserNomalBean entries, with a getter only.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * contract/getPersonByIds 接口的返回
 */
public class ContractPsersonListBean {
    private List<UserNomalBean> result;

    public List<UserNomalBean> getResult() {
        return result;
    }
}
