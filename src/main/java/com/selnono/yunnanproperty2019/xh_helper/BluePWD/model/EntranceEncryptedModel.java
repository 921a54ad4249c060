/*
 * Input for EntranceEncryptUtil.decryptBlueKey: deviceCode is the Base64 ciphertext and deviceIv
 * is the Base64 IV used to decrypt it.
 */
package com.selnono.yunnanproperty2019.xh_helper.BluePWD.model;

/**
 * 门禁蓝牙密钥解密的输入：设备编号和向量
 */
public class EntranceEncryptedModel {
    private String deviceCode;
    private String deviceIv;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceIv() {
        return deviceIv;
    }

    public void setDeviceIv(String deviceIv) {
        this.deviceIv = deviceIv;
    }
}
