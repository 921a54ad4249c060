/*
 * Shape of one contract sign-off topic: result pairs a topicInfo with a list of replies. The same
 * nested ResultBean serves both a single-topic response through the outer class and each record of
 * ContractSignTopicListBean. Topic files use the package FileListBean, while replies use their own
 * FileListBeanX with extension, url and name, so the two lists have different element types.
 * Fields stay null unless filled by reflection.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * 合同会签的一个话题：话题内容、附件和它的回复（conProjectSign/topicList 的一条记录）
 */
public class Contract_sign_topic_rp_bean {
    private Contract_sign_topic_rp_bean.ResultBean result;

    public Contract_sign_topic_rp_bean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private TopicInfoBean topicInfo;
        /**
         * replyList may be null or empty for a topic with no replies; the getter returns the
         * stored list directly.
         */
        private List<ReplyListBean> replyList;

        public TopicInfoBean getTopicInfo() {
            return topicInfo;
        }

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public static class TopicInfoBean {
            /**
             * Only the topic carries an id; replies in this shape have none.
             */
            private String id;
            private String title;
            private String content;
            private String fromRealName;
            private String createTime;
            private List<FileListBean> fileList;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getFromRealName() {
                return fromRealName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public List<FileListBean> getFileList() {
                return fileList;
            }
        }

        /**
         * Replies have no id field, so a single reply cannot be addressed on its own from this
         * data.
         */
        public static class ReplyListBean {
            private String title;
            private String content;
            private String fromRealName;
            /**
             * Replies carry toRealName, while the topic does not.
             */
            private String toRealName;
            private String createTime;
            private List<FileListBeanX> fileList;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getFromRealName() {
                return fromRealName;
            }

            public String getToRealName() {
                return toRealName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public List<FileListBeanX> getFileList() {
                return fileList;
            }

            public static class FileListBeanX {
                private String fileExtend;
                private String url;
                private String fileName;

                public String getFileExtend() {
                    return fileExtend;
                }

                public String getUrl() {
                    return url;
                }

                public String getFileName() {
                    return fileName;
                }
            }
        }
    }
}
