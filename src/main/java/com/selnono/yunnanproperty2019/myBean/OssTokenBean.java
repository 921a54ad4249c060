/*
 * Holds a success flag, a message and a ResultBean of six strings: the three credential values, an
 * expiration, the bucket name and the endpoint.
 */
package com.selnono.yunnanproperty2019.myBean;

/**
 * oss/getOssToken 接口的返回：上传阿里云OSS用的临时凭证，以及存储空间名和它的地址
 */
public class OssTokenBean {
    private boolean success;
    private String message;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * expiration is kept as a string and nothing here compares it with the current time, so
         * callers decide when to fetch a new token.
         */
        private String expiration;
        private String bucketName;
        private String endpoint;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }
}
