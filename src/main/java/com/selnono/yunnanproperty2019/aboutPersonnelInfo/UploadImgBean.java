/*
 * Holds the upload reply: a success flag and a nested result whose only value is the stored file
 * path. With no setters, the fields can only be filled by reflection.
 */
package com.selnono.yunnanproperty2019.aboutPersonnelInfo;

/**
 * upload、uploadFile 接口的返回
 */
public class UploadImgBean {
    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }
}
