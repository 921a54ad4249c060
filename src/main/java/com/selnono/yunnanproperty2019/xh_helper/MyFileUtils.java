/*
 * Turns a picker Uri into a local file path by passing it, together with the calling activity, to
 * MyXHViewHelper.getRealPathFromUri.
 */
package com.selnono.yunnanproperty2019.xh_helper;

import android.app.Activity;
import android.net.Uri;

import com.selnono.yunnanproperty2019.MyXHViewHelper;

/**
 * 文件选择器返回的Uri转成可上传的本地文件路径
 */
public class MyFileUtils {

    //文档/内容Uri：能查到真实路径就用它，否则复制到缓存目录
    public static String getFilePathByUri(Activity activity, Uri uri) {
        return MyXHViewHelper.getRealPathFromUri(activity, uri);
    }
}
