/*
 * Single-method callback interface that hands one information string back to whoever implements
 * it.
 */
package com.selnono.yunnanproperty2019.blueT.minio;

public interface MinioCallBackListner {

    void minioCallBack(String info);

}
