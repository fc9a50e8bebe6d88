package com.cydevio.security.sdk;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import unnamed.CallAdapters;
import unnamed.ConverterFactories;
import unnamed.Retrofit;

/**
 * Process-wide holder for one Retrofit instance. create throws NullPointerException until init has
 * run.
 */
public class RetrofitClient {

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
        if (!serverUrl.endsWith("/"))
            serverUrl = serverUrl + "/";
        retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(ConverterFactories.gsonFactory())
                .addCallAdapterFactory(CallAdapters.defaultFactory())
                .client(initOkHttpClient())
                .build();
    }
}
