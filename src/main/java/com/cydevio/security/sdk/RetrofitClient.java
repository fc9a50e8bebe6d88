/*
 * Holds the single Retrofit instance that service interfaces are built from. init builds it with
 * Gson conversion, RxJava 2 call adapters, and an OkHttp client that adds CommInterceptor and uses
 * 30-second connect and read timeouts. create must be called only after init, because retrofit
 * stays null until then.
 */
package com.cydevio.security.sdk;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * Volatile so that the double-checked lock in getInstance publishes only a fully built
     * instance.
     */
    private static volatile RetrofitClient retrofitClient;
    private Retrofit retrofit;

    private RetrofitClient() {

    }

    public static RetrofitClient getInstance() {
        if (retrofitClient == null) {
            synchronized (RetrofitClient.class) {
                if (retrofitClient == null) {
                    retrofitClient = new RetrofitClient();
                }
            }
        }
        return retrofitClient;
    }


    private OkHttpClient initOkHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new CommInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return okHttpClient;
    }


    public <T> T create(final Class<T> serverClass) {
        return retrofit.create(serverClass);
    }

    public void init(String serverUrl) {
        // Retrofit rejects a base URL that does not end in a slash, so one is added.
        if (!serverUrl.endsWith("/"))
            serverUrl = serverUrl + "/";
        // Each init call replaces the instance, so services created earlier keep the old base URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(initOkHttpClient())
                .build();
    }
}
