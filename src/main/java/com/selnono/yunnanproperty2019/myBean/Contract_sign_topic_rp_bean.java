package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * 合同签约话题及回复的附件
 */
public class Contract_sign_topic_rp_bean {
    private Contract_sign_topic_rp_bean.ResultBean result;

    public Contract_sign_topic_rp_bean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private TopicInfoBean topicInfo;

        public TopicInfoBean getTopicInfo() {
            return topicInfo;
        }

        public static class TopicInfoBean {
            private List<FileListBean> fileList;

            public List<FileListBean> getFileList() {
                return fileList;
            }
        }

        public static class ReplyListBean {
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
