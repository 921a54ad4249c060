/*
 * Read-only shape of a contract comment listing: a success flag and a list of top-level comments.
 * Each comment has an author, content, time, file URLs and a list of child replies. Replies carry
 * a statue string and have their own file type. FilesBean and FilesBeanX each hold a single url
 * field but are distinct classes, so a list of one cannot be assigned to the other. Every field
 * stays null, or false for success, unless filled by reflection.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * conProjectSign/getSign 接口的返回
 */
public class ContractCommondListBean {
    private boolean success;
    private List<ContractCommondListBean.ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ContractCommondListBean.ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * children may be null or empty for a comment without replies; the getter returns the
         * stored list directly.
         */
        private List<ContractCommondListBean.ResultBean.ChildrenBean> children;
        private List<FilesBean> files;
        private String fromRealName;
        /**
         * fromId sits beside id, keeping the author's identifier separate from the comment's own.
         */
        private String fromId;
        private String id;
        private String fromAvatar;
        private String content;
        private String createTime;

        public List<ContractCommondListBean.ResultBean.ChildrenBean> getChildren() {
            return children;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public String getFromRealName() {
            return fromRealName;
        }

        public String getFromId() {
            return fromId;
        }

        public String getId() {
            return id;
        }

        public String getFromAvatar() {
            return fromAvatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public static class FilesBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class ChildrenBean {
            private String fromRealName;
            /**
             * toRealName exists only on replies; top-level comments have no recipient field.
             */
            private String toRealName;
            private String content;
            private String createTime;
            private String fromAvatar;
            private List<FilesBeanX> files;
            /**
             * statue is a raw string, and this class defines no mapping of its values.
             */
            private String statue;
            private String fromId;
            private String id;

            public String getFromRealName() {
                return fromRealName;
            }

            public String getToRealName() {
                return toRealName;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFromAvatar() {
                return fromAvatar;
            }

            public List<FilesBeanX> getFiles() {
                return files;
            }

            public String getStatue() {
                return statue;
            }

            public String getFromId() {
                return fromId;
            }

            public String getId() {
                return id;
            }

            public static class FilesBeanX {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
