/*
 * Two read-only strings, a name and a url, with no setters or constructor in the class.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * 附件：文件名和地址
 */
public class FileListBean {
    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
