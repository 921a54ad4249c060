/*
 * Wraps a possibly null list of ContractApprvelPersonBean auditors, the same type that
 * ContractAddBean keeps in auditorList.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * resource/getAuditorList、contract/getAuditorList 接口的返回
 */
public class ContractApprovelCssNomalBean {
    private List<ContractApprvelPersonBean> result;

    public List<ContractApprvelPersonBean> getResult() {
        return result;
    }
}
