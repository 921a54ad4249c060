/*
 * Carries a success flag next to the result, and the flag reads false when it is absent. The
 * result holds one message's title, content and file list, plus the sender's avatar, name,
 * department and post.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * mailbox/queryById 接口的返回
 */
public class SuggestionDetailBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String content;
        /**
         * The element type comes from this same package, because it is neither nested here nor
         * imported. The list is null when no files are sent.
         */
        private List<FileListBean> fileList;
        private String fromAvatar;
        private String fromName;
        private String fromDeptName;
        private String fromPostName;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public String getFromAvatar() {
            return fromAvatar;
        }

        public String getFromName() {
            return fromName;
        }

        public String getFromDeptName() {
            return fromDeptName;
        }

        public String getFromPostName() {
            return fromPostName;
        }
    }
}
