/*
 * Describes one stored file by bucket, paths, original name and size. All values are strings held
 * through get and set pairs, with no checks.
 */
package com.selnono.yunnanproperty2019.myBean;

public class MinioFileBean {

    /**
     * absolute_path : jeecg/201911/4ae20b9567c849b5ab620e4be71400f7.png
     * bucket_name : real
     * file_size : 15100
     * original_name : 骑手押金缴纳电子发票.png
     * relative_path : jeecg/201911/4ae20b9567c849b5ab620e4be71400f7.png
     */

    private String absolute_path;
    private String bucket_name;
    /**
     * file_size is text, so parse it before arithmetic; for example, Long.parseLong("15100") gives
     * 15100.
     */
    private String file_size;
    private String original_name;
    private String relative_path;

    /**
     * Accessor names keep the fields' underscores, such as getAbsolute_path, matching the keys
     * shown in the sample above.
     */
    public String getAbsolute_path() {
        return absolute_path;
    }

    public void setAbsolute_path(String absolute_path) {
        this.absolute_path = absolute_path;
    }

    public String getBucket_name() {
        return bucket_name;
    }

    public void setBucket_name(String bucket_name) {
        this.bucket_name = bucket_name;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public String getRelative_path() {
        return relative_path;
    }

    public void setRelative_path(String relative_path) {
        this.relative_path = relative_path;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }
}
