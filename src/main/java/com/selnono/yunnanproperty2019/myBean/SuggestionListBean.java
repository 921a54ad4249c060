/*
 * Unpacks the list as result → records. Each record has an id, title, content, creation time and
 * files. Here files is one string rather than a list, unlike the file list in
 * SuggestionDetailBean.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * mailbox/list 接口的返回
 */
public class SuggestionListBean {
    private SuggestionListBean.ResultBean result;

    public SuggestionListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<SuggestionListBean.ResultBean.RecordsBean> records;

        public List<SuggestionListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String title;
            private String createTime;
            private String content;
            /**
             * A single string, so splitting it into separate files is left to the caller.
             */
            private String files;
            private String id;

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public String getFiles() {
                return files;
            }

            public String getId() {
                return id;
            }
        }
    }
}
