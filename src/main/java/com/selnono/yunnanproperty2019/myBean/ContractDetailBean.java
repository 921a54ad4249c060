/*
 * Read-only shape of one contract's detail response. result carries project, status, org, both
 * parties, price, type, texts, a joined-user string, attached files, and related contracts given
 * as a name plus an id. No setters exist, so each field stays null unless filled by reflection.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * contract/queryById 接口的返回
 */
public class ContractDetailBean {
    private ContractDetailBean.ResultBean result;

    public ContractDetailBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String projectName;
        private String status;
        private String orgName;
        /**
         * Parties are plain name strings here, unlike the PartyListBean records in
         * ContractAddBean.
         */
        private String firstParty;
        private String secondParty;
        /**
         * totalPrice is a string, so sums or comparisons need parsing by the caller.
         */
        private String totalPrice;
        private String contractType;
        private String introduction;
        private String remark;
        /**
         * joinUserList is a single string, not a list, so callers must split or parse it
         * themselves.
         */
        private String joinUserList;
        private List<FileListBean> fileList;
        private List<ContractDetailBean.ResultBean.RelatedContractBean> relatedContract;

        public String getProjectName() {
            return projectName;
        }

        public String getStatus() {
            return status;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getFirstParty() {
            return firstParty;
        }

        public String getSecondParty() {
            return secondParty;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getContractType() {
            return contractType;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getRemark() {
            return remark;
        }

        public String getJoinUserList() {
            return joinUserList;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public List<ContractDetailBean.ResultBean.RelatedContractBean> getRelatedContract() {
            return relatedContract;
        }

        /**
         * Each related contract carries only its project name and id, with none of the other
         * detail fields.
         */
        public static class RelatedContractBean {
            private String projectName;
            private String id;

            public String getProjectName() {
                return projectName;
            }

            public String getId() {
                return id;
            }
        }
    }
}
