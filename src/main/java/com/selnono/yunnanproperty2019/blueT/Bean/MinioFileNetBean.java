/*
 * Wraps the upload reply so that its result parses straight into a MinioFileBean.
 */
package com.selnono.yunnanproperty2019.blueT.Bean;

import com.selnono.yunnanproperty2019.myBean.MinioFileBean;

/**
 * minioUpload 接口的返回，result是上传后的文件信息
 */
public class MinioFileNetBean {
    private MinioFileBean result;

    public MinioFileBean getResult() {
        return result;
    }
}
