/*
 * Read-only shape of an approval info response: result is a list of per-step entries. Each entry
 * holds the handler's avatar and name, time used, outcome, a completion flag and a message.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * contract/approvalInfo 接口的返回
 */
public class ContractApprovelDetialBean {
    private List<ContractApprovelDetialBean.ResultBean> result;

    public List<ContractApprovelDetialBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String empAvatar;
        private String useTime;
        private String realName;
        private String doResult;
        /**
         * isCompleted is a string, so callers compare its text; the same fields appear in the node
         * entries of ContactApprovelHistoryBean.
         */
        private String isCompleted;
        private String doMsg;

        public String getEmpAvatar() {
            return empAvatar;
        }

        public String getUseTime() {
            return useTime;
        }

        public String getRealName() {
            return realName;
        }

        public String getDoResult() {
            return doResult;
        }

        public String getIsCompleted() {
            return isCompleted;
        }

        public String getDoMsg() {
            return doMsg;
        }
    }
}
