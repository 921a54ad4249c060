/*
 * Paged wrapper whose records reuse Contract_sign_topic_rp_bean.ResultBean, so each record is one
 * topic with its replies, read as getResult().getRecords().
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * conProjectSign/topicList 接口的返回：合同的会签话题
 */
public class ContractSignTopicListBean {
    private ContractSignTopicListBean.ResultBean result;

    public ContractSignTopicListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<Contract_sign_topic_rp_bean.ResultBean> records;

        public List<Contract_sign_topic_rp_bean.ResultBean> getRecords() {
            return records;
        }
    }
}
