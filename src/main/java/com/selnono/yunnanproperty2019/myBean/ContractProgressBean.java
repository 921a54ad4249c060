/*
 * Read-only shape of a contract progress response: result holds progress entries. Each entry has a
 * creation time, title, creator, a mileage marker string and attached files. Its nested
 * FileListBean is separate from the package-level FileListBean, so progress files need their own
 * handling.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * contract/progress 接口的返回
 */
public class ContractProgressBean {
    private ContractProgressBean.ResultBean result;

    public ContractProgressBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ContractProgressBean.ResultBean.ProgressBean> progress;

        public List<ContractProgressBean.ResultBean.ProgressBean> getProgress() {
            return progress;
        }

        public static class ProgressBean {
            private String createTime;
            private String title;
            private String createBy;
            /**
             * hasMileage is a string, not a boolean, so callers compare its text.
             */
            private String hasMileage;
            private List<ContractProgressBean.ResultBean.ProgressBean.FileListBean> fileList;

            public String getCreateTime() {
                return createTime;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateBy() {
                return createBy;
            }

            public String getHasMileage() {
                return hasMileage;
            }

            public List<ContractProgressBean.ResultBean.ProgressBean.FileListBean> getFileList() {
                return fileList;
            }

            /**
             * Inside ProgressBean, this nested class shadows the package FileListBean, so the
             * simple name FileListBean here resolves to this one.
             */
            public static class FileListBean {
                private String fileName;
                private String url;
                /**
                 * fileExtend is kept as its own string apart from fileName, so callers need not
                 * derive it from the name.
                 */
                private String fileExtend;

                public String getFileName() {
                    return fileName;
                }

                public String getUrl() {
                    return url;
                }

                public String getFileExtend() {
                    return fileExtend;
                }
            }
        }
    }
}
