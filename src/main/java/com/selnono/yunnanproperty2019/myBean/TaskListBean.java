/*
 * Unpacks the list as result → records. Each record has an id, title, content and creation time,
 * plus sender and receiver objects. Both nested user types expose only an avatar, so a record
 * gives no user id for either side, unlike the toUser in TaskDetailBean.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * delegate/list 接口的返回
 */
public class TaskListBean {
    private TaskListBean.ResultBean result;

    public TaskListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<TaskListBean.ResultBean.RecordsBean> records;

        public List<TaskListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            /**
             * Either user object may be null if omitted, so check it before calling getAvatar.
             */
            private FromUserBean fromUser;
            private ToUserBean toUser;
            private String title;
            private String createTime;
            private String content;
            private String id;

            public FromUserBean getFromUser() {
                return fromUser;
            }

            public ToUserBean getToUser() {
                return toUser;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public String getId() {
                return id;
            }

            public static class FromUserBean {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }
            }

            /**
             * Same shape as FromUserBean but a separate type, so the two cannot be assigned to
             * each other.
             */
            public static class ToUserBean {
                private String avatar;

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
