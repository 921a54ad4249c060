/*
 * Models a video list response: ResultBean holds a records list of RecordsBean, each with author,
 * creation time, tags, image, play url, brief, id and a nested FileInfoBean. FileInfoBean holds
 * only videoSecond, a string.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * video/myVideo、video/list、video/delete 接口的返回
 */
public class MyVideoListBean {
    private MyVideoListBean.ResultBean result;

    public MyVideoListBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<MyVideoListBean.ResultBean.RecordsBean> records;

        public List<MyVideoListBean.ResultBean.RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String author;
            private String createTime;
            /**
             * tags is a single string, not a list, so any splitting into separate tags happens
             * outside this class.
             */
            private String tags;
            private String img;
            private String playUrl;
            /**
             * fileInfo reads null until set, so getFileInfo().getVideoSecond() needs a null check,
             * and videoSecond must be parsed, such as "90" to 90, before use as a number.
             */
            private FileInfoBean fileInfo;
            private String brief;
            private String id;

            public String getAuthor() {
                return author;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTags() {
                return tags;
            }

            public String getImg() {
                return img;
            }

            public String getPlayUrl() {
                return playUrl;
            }

            public FileInfoBean getFileInfo() {
                return fileInfo;
            }

            public String getBrief() {
                return brief;
            }

            public String getId() {
                return id;
            }

            public static class FileInfoBean {
                private String videoSecond;

                public String getVideoSecond() {
                    return videoSecond;
                }
            }
        }
    }
}
