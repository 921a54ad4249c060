/*
 * The result is a flat list of matching users, each with id, real name, avatar and orgText.
 * orgText is a list of strings rather than a single string, so one user can carry several entries,
 * and the list may be null or empty.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * resource/getUserByRealName 接口的返回
 */
public class SearchTreeInfobean {
    private List<SearchTreeInfobean.ResultBean> result;

    public List<SearchTreeInfobean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String realname;
        private List<String> orgText;
        private String avatar;
        private String id;

        public String getRealname() {
            return realname;
        }

        public List<String> getOrgText() {
            return orgText;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }
    }
}
