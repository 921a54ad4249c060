/*
 * Models a home-page response whose ResultBean gathers a DealVoBean of three counts kept as
 * strings, four lists of content-only entries, and an update flag. The four entry types
 * EntrustListBean, MessageBean, AnnounceListBean and MessageOCBean each have the same single
 * content field yet stay separate classes, so each list keeps its own element type. Nothing is
 * computed; every getter returns its field as stored.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * home/newIndexHome 接口的返回
 */
public class HomePageMessageBean {
    private HomePageMessageBean.ResultBean result;

    public HomePageMessageBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DealVoBean dealVo;
        private List<EntrustListBean> entrustList;
        private List<MessageBean> message;
        private List<AnnounceListBean> announceList;
        /**
         * Reads false when the field was never set, the same as an explicit false.
         */
        private boolean ifNeedUpdate;
        private List<MessageOCBean> messageOC;

        public DealVoBean getDealVo() {
            return dealVo;
        }

        public List<EntrustListBean> getEntrustList() {
            return entrustList;
        }

        public List<MessageBean> getMessage() {
            return message;
        }

        public List<AnnounceListBean> getAnnounceList() {
            return announceList;
        }

        public boolean isIfNeedUpdate() {
            return ifNeedUpdate;
        }

        public List<MessageOCBean> getMessageOC() {
            return messageOC;
        }

        public static class DealVoBean {
            /**
             * The three counts are strings, not numbers, so callers must parse them before any
             * arithmetic; a null here means the count was never set.
             */
            private String alreadyNum;
            private String copyNum;
            private String pendingNum;

            public String getAlreadyNum() {
                return alreadyNum;
            }

            public String getCopyNum() {
                return copyNum;
            }

            public String getPendingNum() {
                return pendingNum;
            }
        }

        public static class EntrustListBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class MessageBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class AnnounceListBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        public static class MessageOCBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
