/*
 * Declares three Retrofit GET calls, each returning a Flowable of NewsBean: one fills a relative
 * path, one takes a full URL, and one uses a fixed path. All three send query parameters from a
 * map.
 */
package com.selnono.yunnanproperty2019.view_help;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BasicUseService {

    @GET("{path}")
    Flowable<NewsBean> login(@Path("path") String path, @QueryMap Map<String, String> options);

    @GET
    Flowable<NewsBean> login1(@Url String url, @QueryMap Map<String, String> options);

    @GET("toutiao/index")
    Flowable<NewsBean> login2(@QueryMap Map<String, String> params);
}
