/*
 * Unpacks one delegated task as result. It holds describ and content text, the business type and
 * key, status, item id and operation type, plus two nested user objects. fromUser exposes only an
 * avatar and toUser exposes only a user id, so the two sides carry different data.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * delegate/queryById 接口的返回
 */
public class TaskDetailBean {
    private TaskDetailBean.ResultBean result;

    public TaskDetailBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String describ;
        private String content;
        /**
         * Null when absent; only the sender's avatar is mapped.
         */
        private FromUserBean fromUser;
        private String bussinessType;
        private String bussinessKey;
        private String status;
        /**
         * Exposes the receiver's userId and no avatar, unlike the ToUserBean in TaskListBean.
         */
        private ToUserBean toUser;
        private String itemId;
        private String operatType;

        public String getDescrib() {
            return describ;
        }

        public String getContent() {
            return content;
        }

        public FromUserBean getFromUser() {
            return fromUser;
        }

        public String getBussinessType() {
            return bussinessType;
        }

        public String getBussinessKey() {
            return bussinessKey;
        }

        public String getStatus() {
            return status;
        }

        public ToUserBean getToUser() {
            return toUser;
        }

        public String getItemId() {
            return itemId;
        }

        public String getOperatType() {
            return operatType;
        }

        public static class FromUserBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }

        public static class ToUserBean {
            private String userId;

            public String getUserId() {
                return userId;
            }
        }
    }
}
