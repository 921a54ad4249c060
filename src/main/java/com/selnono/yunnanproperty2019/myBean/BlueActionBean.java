/*
 * Holds an entrance response whose ResultBean pairs a list of device models with a list of
 * oaResult entries. Each ModelListBean has a device model, a device name and its own apiList. Each
 * ApiListBean entry holds strings for device code, code order, code type, deviceIv, operation type
 * and an encrypted string. Unlike the other read-only response beans, the apiList entries and the
 * device name have setters, so they can be changed after being filled.
 */
package com.selnono.yunnanproperty2019.myBean;

import java.util.List;

/**
 * entrance/getAuOa 接口的返回
 */
public class BlueActionBean {
    /**
     * Null when not filled; there is no success flag here to check first.
     */
    private BlueActionBean.ResultBean result;

    public BlueActionBean.ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BlueActionBean.ResultBean.ModelListBean> modelList;
        /**
         * Each entry holds a guardHexCode and guardGroup string pair, with getters only; null when
         * absent.
         */
        private List<OaResultBean> oaResult;

        public List<BlueActionBean.ResultBean.ModelListBean> getModelList() {
            return modelList;
        }

        public List<OaResultBean> getOaResult() {
            return oaResult;
        }

        public static class OaResultBean {
            private String guardHexCode;
            private String guardGroup;

            public String getGuardHexCode() {
                return guardHexCode;
            }

            public String getGuardGroup() {
                return guardGroup;
            }
        }

        public static class ModelListBean {
            private List<BlueActionBean.ResultBean.ModelListBean.ApiListBean> apiList;
            private String deviceModel;
            private String deviceName;

            public List<BlueActionBean.ResultBean.ModelListBean.ApiListBean> getApiList() {
                return apiList;
            }

            public String getDeviceModel() {
                return deviceModel;
            }

            /**
             * deviceName has a setter but no getter in this class, so a value set here cannot be
             * read back through it.
             */
            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public static class ApiListBean {
                /**
                 * Same as deviceName: encryptStr can be set through setEncryptStr but has no
                 * getter in this class.
                 */
                private String encryptStr;
                private String deviceCode;
                private String codeOrder;
                private String codeType;
                private String deviceIv;
                private String operType;

                public void setEncryptStr(String encryptStr) {
                    this.encryptStr = encryptStr;
                }

                public String getDeviceCode() {
                    return deviceCode;
                }

                public void setDeviceCode(String deviceCode) {
                    this.deviceCode = deviceCode;
                }

                public String getCodeOrder() {
                    return codeOrder;
                }

                public void setCodeOrder(String codeOrder) {
                    this.codeOrder = codeOrder;
                }

                public String getCodeType() {
                    return codeType;
                }

                public void setCodeType(String codeType) {
                    this.codeType = codeType;
                }

                public String getDeviceIv() {
                    return deviceIv;
                }

                public void setDeviceIv(String deviceIv) {
                    this.deviceIv = deviceIv;
                }

                public String getOperType() {
                    return operType;
                }

                public void setOperType(String operType) {
                    this.operType = operType;
                }
            }
        }
    }
}
