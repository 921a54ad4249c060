/*
 * The result is a flat list of entries, each holding id, label, avatar and labelType strings. This
 * type has no child-list field, so each entry is read on its own.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * depart/getOrgEmpTree 接口的返回
 */
public class SelectEMPListBean {
    private List<SelectEMPListBean.ResultBean> result;

    public List<SelectEMPListBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String labelType;
        private String label;
        private String id;
        private String avatar;

        public String getLabelType() {
            return labelType;
        }

        public String getLabel() {
            return label;
        }

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
