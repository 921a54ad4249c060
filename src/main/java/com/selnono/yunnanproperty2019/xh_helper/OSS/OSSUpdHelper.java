/*
 * Uploads local files to Alibaba Cloud OSS. getOssToken fetches temporary credentials as raw JSON.
 * Once that JSON has become an OssTokenBean, getInstance builds an OSS client from the endpoint
 * and STS credentials it holds. updatFile then puts a file under a time-based key in the token's
 * bucket and delivers the object's public URL on the main thread.
 */
package com.selnono.yunnanproperty2019.xh_helper.OSS;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.myBean.OssTokenBean;
import com.selnono.yunnanproperty2019.view_help.OnRequestCallBackListener;
import com.selnono.yunnanproperty2019.view_help.YcRetrofitUtils;
import com.selnono.yunnanproperty2019.xh_helper.Xh_NetWorkCallBackListener;

import java.io.File;

/**
 * 阿里云OSS上传：用 oss/getOssToken 给的临时凭证（含存储空间和地址）把本地文件传到 OSS，
 * 在主线程回调文件的访问地址
 */
public class OSSUpdHelper {
    /**
     * Read for the bucket name on every upload. The client's credentials are fixed at
     * construction, so new credentials need a new instance.
     */
    private final OssTokenBean.ResultBean token;
    private final OSS oss;

    private OSSUpdHelper(OssTokenBean tokenBean) {
        token = tokenBean.getResult();
        oss = new OSSClient(MyApplication.getContext(), token.getEndpoint(),
                new OSSStsTokenCredentialProvider(token.getAccessKeyId(), token.getAccessKeySecret(), token.getSecurityToken()));
    }

    /**
     * Not a singleton: each call creates a new helper and a new OSS client.
     */
    public static OSSUpdHelper getInstance(OssTokenBean tokenBean) {
        return new OSSUpdHelper(tokenBean);
    }

    //取临时凭证，回调整个返回的JSON
    public static void getOssToken(final Xh_NetWorkCallBackListener listener) {
        YcRetrofitUtils.get("http://203.0.113.10:9898/jeecg-boot/oss/getOssToken", new OnRequestCallBackListener() {
            @Override
            public void onSuccess(Object o, String s) {
                // Success passes the whole response text, and parsing it is left to the listener.
                listener.resultCallBack(o.toString());
            }

            @Override
            public void onFailed(String s, String s1) {
                // On failure the listener is not called; only a log line and a toast appear.
                Log.d("Get_oss_token", s);
                Toast.makeText(MyApplication.getContext(), "获取上传凭证失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //上传到 folder 目录下，文件名用时间加原来的扩展名
    public void updatFile(String path, String folder, final Xh_NetWorkCallBackListener listener) {
        String name = new File(path).getName();
        // For example, folder "avatar", path /x/photo.jpg and currentTimeMillis 12345 give
        // "avatar/12345.jpg". A file name without a dot gets no extension.
        final String objectKey = folder + "/" + System.currentTimeMillis() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        PutObjectRequest request = new PutObjectRequest(token.getBucketName(), objectKey, path);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // presignPublicObjectURL builds the plain, unsigned object URL, so the URL only
                // opens when the bucket or object allows public read.
                final String url = oss.presignPublicObjectURL(token.getBucketName(), objectKey);
                // OSS callbacks arrive on a worker thread, so the URL is posted to the main looper
                // before the listener runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.resultCallBack(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Logs whichever exception is present: a client-side error such as a network
                // failure, or a service error returned by OSS.
                Log.e("OSSUpdHelper", "上传失败 " + objectKey, clientException != null ? clientException : serviceException);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyApplication.getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
