/*
 * Logs each HTTP call's URL, its outcome and its duration in milliseconds.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import unnamed.LogUtils;

/**
 * 记录每个请求的耗时
 */
public class HttpEventListener extends EventListener {

    /**
     * The factory builds a new listener for every call, so callStartNanos belongs to one call
     * only.
     */
    public static final EventListener.Factory FACTORY = call -> new HttpEventListener();

    private long callStartNanos;

    @Override
    public void callStart(Call call) {
        callStartNanos = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        log(call, "callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        log(call, "callFailed " + ioe);
    }

    private void log(Call call, String name) {
        // The nanosecond difference is divided by one million with truncation; for example,
        // 1,234,567,890 ns is logged as 1234ms.
        long elapsedMillis = (System.nanoTime() - callStartNanos) / 1000000;
        LogUtils.debug("HttpEventListener", call.request().url() + " " + name + " " + elapsedMillis + "ms");
    }
}
