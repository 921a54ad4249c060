/*
 * Posts one file as a multipart form field named file, with the saved token in a Bearer header. It
 * hands the outcome to the listener asynchronously as a JSON string.
 */
package com.selnono.yunnanproperty2019.blueT.minio;

import android.util.Log;

import com.selnono.yunnanproperty2019.MyApplication;
import com.selnono.yunnanproperty2019.view_help.UrlConfig;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传到MinIO（gunsApi/minioUpload），把返回的JSON交给MinioCallBackListner，失败时交给它没有result的"{}"
 */
public class MinioUploadHelper {

    public void uploadFIle(final MinioCallBackListner listener, File file) {
        // The part is labelled image/jpeg whatever the file's real type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder()
                .url(UrlConfig.baseUrl + UrlConfig.Minio_update)
                .addHeader("Authorization", "Bearer " + MyApplication.myToken)
                .post(body)
                .build();
        // OkHttp runs both callbacks on a background thread, so the listener must switch to the
        // main thread before touching views.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("minioUpload", "onFailure " + e);
                listener.minioCallBack("{}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.d("minioUpload", json);
                // A reply with a non-2xx status is treated like a network failure and also yields
                // "{}", though its body is still read and logged first.
                listener.minioCallBack(response.isSuccessful() ? json : "{}");
            }
        });
    }
}
