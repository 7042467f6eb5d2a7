/*
 * Builds one shared Retrofit instance, backed by a single OkHttp client, that turns API interfaces
 * such as HttpRetrofit into working clients. Every request passes through an interceptor that logs
 * the URL and rewrites the User-Agent when device info is known. The interceptor also adds a
 * timestamp header and a token derived from it, then logs the elapsed time. The client and the
 * Retrofit instance are built once at class load, while GlobalAppConfig is read afresh on every
 * request.
 */
package com.evbeza.tools.retrofit;

import com.evbeza.tools.constant.GlobalAppConfig;
import com.evbeza.tools.util.EncryptionUtil;
import com.evbeza.tools.util.LogUtil;

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public final class RetrofitRequest {
    private static final OkHttpClient okHttpClient = new OkHttpClient
            .Builder()
            .addInterceptor(chain -> {
                // Random offset of 0 to 999 ms, since Math.random()*1000 is truncated by
                // longValue. It makes the sent timestamp run slightly ahead of the real clock.
                long suijishu = Double.valueOf(Math.random() * 1000).longValue();
                long time = System.currentTimeMillis() + suijishu;
                Request originalRequest = chain.request();
                LogUtil.d("RequestUrl:" + originalRequest.url());
                Request.Builder builder = originalRequest.newBuilder();
                // The User-Agent is replaced only once deviceInfo is set. removeHeader comes first
                // so that addHeader leaves exactly one User-Agent value.
                if (null != GlobalAppConfig.deviceInfo) {
                    builder.removeHeader("User-Agent");
                    builder.addHeader("User-Agent", "UA=okhttp;" + GlobalAppConfig.deviceInfo.getPackageName() + "/" + GlobalAppConfig.deviceInfo.getVersionName() + "/" + GlobalAppConfig.mostSafeMode);
                }
                builder.addHeader("timestamp", String.valueOf(time));
                String token;
                try {
                    // The token is the MD5 of the decimal string of 2*time+10086. For example,
                    // time 1000 gives md5 of "12086". Both headers derive from the same time value
                    // and must stay in step.
                    token = EncryptionUtil.md5Encode(String.valueOf(time + time + 10086));
                } catch (NoSuchAlgorithmException e) {
                    // Fallback when MD5 is unavailable: the raw sum with a "B" suffix, for example
                    // "12086B" for time 1000.
                    token = (time + time + 10086) + "B";
                }
                builder.addHeader("token", token);
                Response response = chain.proceed(builder.build());
                LogUtil.d("ConsumerTime:" + (System.currentTimeMillis() + suijishu - time) + "ms");
                return response;
            })
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The api.baseUrl system property, read once at class load, can override the base URL.
     * Retrofit rejects a base URL without a trailing slash. The Fastjson converter and RxJava2
     * adapter let interface methods return Observable<BaseResponse<...>>.
     */
    private static Retrofit jsonRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("api.baseUrl", "https://api.example/app/v3/"))
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build();

    private RetrofitRequest() {

    }

    /**
     * Each call builds a new proxy, but all proxies share jsonRetrofit with its OkHttp client,
     * connection pool and interceptor. cls must be an interface, or Retrofit throws.
     */
    public static <T> T getInstance(Class<T> cls) {
        return jsonRetrofit.create(cls);
    }
}
