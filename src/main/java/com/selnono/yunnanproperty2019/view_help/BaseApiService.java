package com.selnono.yunnanproperty2019.view_help;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * API访问端口
 */
public interface BaseApiService {

    // GET请求
    @GET
    Flowable<ResponseBody> get(@Url String url);

    // GET请求，带参数
    @GET
    Flowable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> options);

    // GET请求，带AuthorizationToken
    @Headers({"Content-Type: application/json", "Accept: application/json"}) // 需要添加头
    @GET
    Flowable<ResponseBody> getWithToken(@Url String url,
                                        @Header("Authorization") String authorization);

    // GET请求，带Map Token和参数
    @GET
    Flowable<ResponseBody> getWithMapToken(@Url String url, @QueryMap Map<String, String> options,
                                           @Header("Authorization") String authorization);

    // POST表单请求
    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> options);

    // POST请求，带String，int等对象
    @POST
    Flowable<ResponseBody> postBody(@Url String url, @Body Object obj);

    // POST请求,带RequestBody
    @POST
    Flowable<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    // POST JSON请求
    @Headers({"Content-Type: application/json", "Accept: application/json"}) // 需要添加头
    @POST
    Flowable<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    // POST JSON请求，带AuthorizationToken
    @Headers({"Content-Type: application/json", "Accept: application/json"}) // 需要添加头
    @POST
    Flowable<ResponseBody> postJsonWithToken(@Url String url, @Body RequestBody body,
                                             @Header("Authorization") String authorization);

    // PUT请求，带参数
    @PUT
    Flowable<ResponseBody> put(@Url String url, @QueryMap Map<String, String> options);

    // DELETE请求，带参数
    @DELETE
    Flowable<ResponseBody> delete(@Url String url, @QueryMap Map<String, String> options);

    // 单图上传
    @Multipart
    @POST
    Flowable<ResponseBody> uploadFlie(@Url String url, @Part("description") RequestBody description,
                                      @Part MultipartBody.Part file);

    // 多图上传
    @Multipart
    @POST
    Flowable<ResponseBody> uploadFiles(@Url String url, @PartMap() Map<String, RequestBody> maps);

    // 多图上传，以MultipartBody.Part列表传入
    @Multipart
    @POST
    Flowable<ResponseBody> uploadFiles(@Url String url, @Part() List<MultipartBody.Part> parts);

    // 下载文件
    @Streaming // 大文件需要加入这个判断，防止下载过程中写入到内存中
    @GET
    Flowable<ResponseBody> downloadFile(@Url String fileUrl);
}
