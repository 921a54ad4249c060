/*
 * Wraps one Retrofit instance for the app's HTTP calls. getInstance().init(context) returns a
 * Builder, and its build() creates the OkHttp client, the Retrofit object and the BaseApiService
 * proxy on the shared instance. This must happen before any static get/post call, because those
 * calls read apiService. Each static request runs on RxJava's io scheduler and posts its outcome
 * to the main thread through one Handler. Success delivers the body as a string; failure delivers
 * the error message and an HTTP status code, or "-1".
 */
package com.selnono.yunnanproperty2019.view_help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit网络请求工具：init(context)...build()配置一次（基础地址、日志、每个请求都带的请求头），
 * 之后用静态方法get/post/postJson/postBody请求，结果在主线程回调
 */
public class YcRetrofitUtils {
    /**
     * Created lazily, with double-checked locking, in getInstance.
     */
    private static YcRetrofitUtils sInstance;
    /**
     * The Handler is bound to the main looper, so listener callbacks run on the UI thread whatever
     * thread the request finished on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Retrofit retrofit;
    private BaseApiService apiService;

    public static YcRetrofitUtils getInstance() {
        if (sInstance == null) {
            synchronized (YcRetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new YcRetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    public Builder init(Context context) {
        return new Builder(this);
    }

    /**
     * Returns the Retrofit object made by Builder.build(), or null before build() has run.
     */
    public Retrofit create() {
        return retrofit;
    }

    public static void get(String url, OnRequestCallBackListener listener) {
        request(getInstance().apiService.get(url), listener);
    }

    /**
     * Parameters of any value type are sent as text; see toStringMap.
     */
    public static void get(String url, Map<String, ?> params, OnRequestCallBackListener listener) {
        request(getInstance().apiService.get(url, toStringMap(params)), listener);
    }

    public static void post(String url, Map<String, Object> params, OnRequestCallBackListener listener) {
        request(getInstance().apiService.post(url, toStringMap(params)), listener);
    }

    public static void postJson(String url, RequestBody body, OnRequestCallBackListener listener) {
        request(getInstance().apiService.postJson(url, body), listener);
    }

    public static void postBody(String url, RequestBody body, OnRequestCallBackListener listener) {
        request(getInstance().apiService.postBody(url, body), listener);
    }

    /**
     * String.valueOf turns each value into text, so 5 becomes "5" and a null value becomes the
     * string "null". Passing a null map throws.
     */
    private static Map<String, String> toStringMap(Map<String, ?> params) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static void request(Flowable<ResponseBody> flowable, final OnRequestCallBackListener listener) {
        final Handler handler = getInstance().mainHandler;
        // subscribeOn(io) moves both the call and body.string() off the main thread; body.string()
        // reads the whole response into memory.
        flowable.subscribeOn(Schedulers.io()).subscribe(body -> {
            final String json = body.string();
            handler.post(() -> listener.onSuccess(json, "success"));
        }, error -> {
            // An HttpException carries the HTTP status, so a 404 gives "404". Errors without a
            // status, such as a timeout, give "-1".
            final String code = error instanceof HttpException ? String.valueOf(((HttpException) error).code()) : "-1";
            // String.valueOf passes a null message on as the text "null" rather than as null.
            handler.post(() -> listener.onFailed(String.valueOf(error.getMessage()), code));
        });
    }

    public static class Builder {
        private final YcRetrofitUtils utils;
        /**
         * The LinkedHashMap keeps headers in insertion order, and adding the same key twice keeps
         * the last value.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private boolean log;
        private String logTag = "YcRetrofitUtils";
        private String baseUrl;

        private Builder(YcRetrofitUtils utils) {
            this.utils = utils;
        }

        public Builder setLog(boolean log) {
            this.log = log;
            return this;
        }

        //每个请求都带的请求头，如 Authorization
        public Builder addParameter(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public YcRetrofitUtils build() {
            // This interceptor runs on every request. It uses header(), which replaces any
            // existing header of the same name instead of appending a second one.
            OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
                return chain.proceed(request.build());
            });
            // The logging interceptor is added after the header interceptor. At BASIC level it
            // logs only request lines and response status and size, not headers or bodies.
            if (log) {
                // The tag is copied into a local, so the lambda keeps the value current at build
                // time even if setLogTag is called later.
                final String tag = logTag;
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Log.i(tag, message));
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                client.addInterceptor(logging);
            }
            // Retrofit's Builder throws if baseUrl is null, or if its path does not end in "/", so
            // setBaseUrl must be given a valid value before build().
            utils.retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // The service proxy is stored on the same shared instance that the static request
            // methods read.
            utils.apiService = utils.retrofit.create(BaseApiService.class);
            return utils;
        }
    }
}
