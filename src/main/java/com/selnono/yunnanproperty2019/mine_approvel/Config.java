/*
 * Groups static strings for face recognition: a license id and license file name, a face group id,
 * and an API key and secret key pair.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

public class Config {
    /**
     * 人脸识别授权信息
     */
    public static String licenseID="YOUR_LICENSE_ID";

    public static String licenseFileName="idl-license.face-android";

    public static String groupID ="替换为你的人脸组groupID";

    /**
     * 接口凭证，使用前需替换
     */
        public static String apiKey="替换为你的apiKey(ak)";
        public static String secretKey="替换为你的secretKey(sk)";

}
