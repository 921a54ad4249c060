/*
 * Models a category list: result is a list of ResultBean entries, each with an icon url, a kind
 * title, the latest message title and date, the int noRedMsgNum and a kindNum string.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * message/msgClass 接口的返回
 */
public class MessageMenuBean {
    private List<MessageMenuBean.ResultBean> result;

    public List<MessageMenuBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String iconUrl;
        private String kindTitle;
        private String latestOneMsgTitle;
        private String latestOneMsgDate;
        /**
         * The only int here; it reads 0 when never set, while the string fields read null.
         */
        private int noRedMsgNum;
        private String kindNum;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getKindTitle() {
            return kindTitle;
        }

        public String getLatestOneMsgTitle() {
            return latestOneMsgTitle;
        }

        public String getLatestOneMsgDate() {
            return latestOneMsgDate;
        }

        public int getNoRedMsgNum() {
            return noRedMsgNum;
        }

        public String getKindNum() {
            return kindNum;
        }
    }
}
