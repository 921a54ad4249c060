/*
 * Carries an upload response: a success flag plus a nested ResultBean with the stored file's
 * extension, name and path, all read-only through getters.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * uploadFile 接口的返回
 */
public class FIleNomalBean {
    /**
     * Reads false when never set, the same as an explicit false.
     */
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String fileExtend;
        private String fileName;
        private String filePath;

        public String getFileExtend() {
            return fileExtend;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
