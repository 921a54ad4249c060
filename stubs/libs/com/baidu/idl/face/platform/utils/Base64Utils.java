// Stand-in for the Baidu face SDK, which no registry here serves: its Base64 helper (the face image comes as Base64).
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    /**
     * flags 同 android.util.Base64（2 = NO_WRAP）
     */
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
