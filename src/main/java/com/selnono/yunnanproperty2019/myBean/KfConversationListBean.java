/*
 * Models a session list response: ResultBean holds a list of SessionsBean, each with four strings,
 * fromId, houseFullName, cId and chatName. The list field stays null until set, which callers must
 * tell apart from an empty list.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * im/getMySession 接口的返回
 */
public class KfConversationListBean {
    private KfConversationListBean.ResultBean result;

    public KfConversationListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<KfConversationListBean.ResultBean.SessionsBean> sessions;

        public List<KfConversationListBean.ResultBean.SessionsBean> getSessions() {
            return sessions;
        }

        public static class SessionsBean {
            private String fromId;
            private String houseFullName;
            private String cId;
            private String chatName;

            public String getFromId() {
                return fromId;
            }

            public String getHouseFullName() {
                return houseFullName;
            }

            /**
             * The getter for the field cId is named getCId.
             */
            public String getCId() {
                return cId;
            }

            public String getChatName() {
                return chatName;
            }
        }
    }
}
