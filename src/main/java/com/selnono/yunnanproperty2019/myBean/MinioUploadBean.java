/*
 * Pairs a success flag with a single MinioFileBean result, both read-only through getters.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * minioUpload 接口的返回
 */
public class MinioUploadBean {
    private boolean success;
    private MinioFileBean result;

    public boolean isSuccess() {
        return success;
    }

    public MinioFileBean getResult() {
        return result;
    }
}
