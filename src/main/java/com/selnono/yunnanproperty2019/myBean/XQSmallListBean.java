/*
 * The result is a flat list of communities, each with a communityId and communityName. These are
 * the same two fields as the community entries in XQDoorListBean, but this is a separate type.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * hc/queryHouses 接口的返回
 */
public class XQSmallListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String communityId;
        private String communityName;

        public String getCommunityId() {
            return communityId;
        }

        public String getCommunityName() {
            return communityName;
        }
    }
}
