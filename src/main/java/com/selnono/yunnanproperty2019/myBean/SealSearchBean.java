/*
 * The result is a list directly, not a paged wrapper. Each entry gives an item's id, name and type
 * text, plus a nested org view holding a sub-org id and its display text. Any of these may be null
 * when missing, including the nested object.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * resource/getItemByName、resource/queryByOrgId 接口的返回
 */
public class SealSearchBean {
    private List<SealSearchBean.ResultBean> result;

    public List<SealSearchBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String itemTypeText;
        /**
         * Null when the item has no org info, so check it before reading subOrgId.
         */
        private ResItemOrgVoBean resItemOrgVo;
        private String name;
        private String id;

        public String getItemTypeText() {
            return itemTypeText;
        }

        public ResItemOrgVoBean getResItemOrgVo() {
            return resItemOrgVo;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public static class ResItemOrgVoBean {
            private String subOrgIdText;
            private String subOrgId;

            public String getSubOrgIdText() {
                return subOrgIdText;
            }

            public String getSubOrgId() {
                return subOrgId;
            }
        }
    }
}
