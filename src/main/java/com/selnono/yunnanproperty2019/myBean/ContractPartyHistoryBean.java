/*
 * Wraps a possibly null list of ContractAddBean.PartyListBean, the same mutable party records that
 * a contract payload holds.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * contract/getConprojectPersonHistoryByName、contract/getInfoById 接口的返回
 */
public class ContractPartyHistoryBean {
    private List<ContractAddBean.PartyListBean> result;

    public List<ContractAddBean.PartyListBean> getResult() {
        return result;
    }
}
