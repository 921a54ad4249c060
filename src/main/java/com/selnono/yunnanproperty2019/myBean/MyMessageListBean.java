/*
 * Models a message list response: ResultBean holds a records list of RecordsBean, each a message
 * with type, title, time, read and handle markers, several ids and an optional MessageExtrasBean.
 * MessageExtrasBean holds three numbered title and content string pairs plus an accessUrl, so a
 * record can carry up to three such pairs.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * message/myMsgList 接口的返回
 */
public class MyMessageListBean {
    private MyMessageListBean.ResultBean result;

    public MyMessageListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MyMessageListBean.ResultBean.RecordsBean> records;

        public List<MyMessageListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String msgType;
            /**
             * isCanHandle and readFlag are strings rather than booleans, so callers compare their
             * text instead of testing a flag; an unset one is null, not false.
             */
            private String isCanHandle;
            private String messageAction;
            private String messageTime;
            private String messageTitle;
            /**
             * messageExtras reads null until set, so it must be checked before calling its
             * getters.
             */
            private MessageExtrasBean messageExtras;
            private String readFlag;
            /**
             * taskId, msgId and detailId are three independent id strings; none is derived from
             * another.
             */
            private String taskId;
            private String msgId;
            private String detailId;

            public String getMsgType() {
                return msgType;
            }

            public String getIsCanHandle() {
                return isCanHandle;
            }

            public String getMessageAction() {
                return messageAction;
            }

            public String getMessageTime() {
                return messageTime;
            }

            public String getMessageTitle() {
                return messageTitle;
            }

            public MessageExtrasBean getMessageExtras() {
                return messageExtras;
            }

            public String getReadFlag() {
                return readFlag;
            }

            public String getTaskId() {
                return taskId;
            }

            public String getMsgId() {
                return msgId;
            }

            public String getDetailId() {
                return detailId;
            }

            public static class MessageExtrasBean {
                /**
                 * The pairs are numbered fields, not a list, so a fourth pair would need new
                 * fields and getters; titleStrN goes with contentStrN by number only.
                 */
                private String titleStr1;
                private String contentStr1;
                private String titleStr2;
                private String contentStr2;
                private String titleStr3;
                private String contentStr3;
                private String accessUrl;

                public String getTitleStr1() {
                    return titleStr1;
                }

                public String getContentStr1() {
                    return contentStr1;
                }

                public String getTitleStr2() {
                    return titleStr2;
                }

                public String getContentStr2() {
                    return contentStr2;
                }

                public String getTitleStr3() {
                    return titleStr3;
                }

                public String getContentStr3() {
                    return contentStr3;
                }

                public String getAccessUrl() {
                    return accessUrl;
                }
            }
        }
    }
}
