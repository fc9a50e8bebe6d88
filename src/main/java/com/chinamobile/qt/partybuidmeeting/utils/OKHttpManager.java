/*
 * Holds one lazily created OkHttpClient that all callers share. It has a 10 s connect timeout, a
 * 60 s read timeout and two interceptors that run in the order added: first ServerSetting's host
 * rewrite, then HttpStatusInterceptor. execute runs a call on the caller's thread. enqueue runs
 * the call on OkHttp's threads, reads the body there, and then posts a String or an error to the
 * main looper.
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.os.Handler;
import android.os.Looper;

import com.chinamobile.qt.partybuidmeeting.http.tool.HttpStatusInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 请求管理：enqueue 的回调都在主线程执行
 */
public class OKHttpManager {

    private static OKHttpManager instance;

    private final OkHttpClient client;

    private OKHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(ServerSetting.interceptor())
                .addInterceptor(new HttpStatusInterceptor())
                .build();
    }

    /**
     * The method is synchronized so that two threads calling it at the same moment cannot build
     * two clients.
     */
    public static synchronized OKHttpManager getInstance() {
        if (instance == null) {
            instance = new OKHttpManager();
        }
        return instance;
    }

    /**
     * 同步请求，需在子线程调用
     */
    public Response execute(Request request) throws IOException {
        return client.newCall(request).execute();
    }

    /**
     * 异步请求，无论HTTP状态如何都把响应体交给 onResponse
     */
    public void enqueue(Request request, final OkHttpCallBack callBack) {
        // A new Handler is created for each call, and posting through it moves the callbacks from
        // OkHttp's thread to the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callBack.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                String body = null;
                // The try-with-resources block closes the body, which frees the connection, even
                // when reading it fails.
                try (ResponseBody responseBody = response.body()) {
                    if (responseBody != null) {
                        // string() reads the whole body here, off the main thread. A response
                        // without a body leaves body null.
                        body = responseBody.string();
                    }
                } catch (final IOException e) {
                    mainHandler.post(() -> callBack.onError(call, e));
                    return;
                }
                final String result = body;
                mainHandler.post(() -> callBack.onResponse(result));
            }
        });
    }
}
