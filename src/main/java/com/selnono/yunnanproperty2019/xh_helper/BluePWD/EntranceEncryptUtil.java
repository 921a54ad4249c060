/*
 * Decrypts a door-access Bluetooth command using AES in CBC mode with PKCS5 padding. It uses the
 * fixed KEY and the per-command IV and ciphertext from an EntranceEncryptedModel, both given as
 * Base64 text, and returns the plaintext as UTF-8.
 */
package com.selnono.yunnanproperty2019.xh_helper.BluePWD;

import android.util.Base64;

import com.selnono.yunnanproperty2019.xh_helper.BluePWD.model.EntranceEncryptedModel;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 门禁蓝牙密钥解密：AES/CBC/PKCS5Padding，密钥与后台约定，
 * 每条指令的向量deviceIv随指令一起下发（均为Base64）
 */
public class EntranceEncryptUtil {
    private static final String KEY = "YnWy#Entrance@20";

    //解密出蓝牙指令（[服务UUID, 特征UUID, 十六进制数据]的JSON数组）
    public static String decryptBlueKey(EntranceEncryptedModel model) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is the UTF-8 bytes of KEY. AES accepts only 16, 24 or 32 key bytes, and the
        // decoded IV must be 16 bytes; otherwise init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(Base64.decode(model.getDeviceIv(), Base64.DEFAULT)));
        // A wrong key, a wrong IV or damaged ciphertext usually fails the padding check and
        // throws. All checked exceptions reach the caller through throws Exception.
        byte[] plain = cipher.doFinal(Base64.decode(model.getDeviceCode(), Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
