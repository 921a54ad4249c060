/*
 * Holds a flat list of departments from the org tree response, each with departName, departId,
 * orgCode and an isLeaf flag. Setters let entries be built or edited locally as well as read.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * depart/findOrgTree 接口的返回
 */
public class RegistGetDepartInfoBean {
    private List<RegistGetDepartInfoBean.ResultBean> result;

    public List<RegistGetDepartInfoBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String departName;
        private String departId;
        private String orgCode;
        /**
         * false by default, so a node that is missing the flag counts as not a leaf.
         */
        private boolean isLeaf;

        public String getDepartName() {
            return departName;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public String getDepartId() {
            return departId;
        }

        public void setDepartId(String departId) {
            this.departId = departId;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        /**
         * The accessors are isIsLeaf and setIsLeaf because they are formed from the full field
         * name isLeaf.
         */
        public boolean isIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(boolean isLeaf) {
            this.isLeaf = isLeaf;
        }
    }
}
