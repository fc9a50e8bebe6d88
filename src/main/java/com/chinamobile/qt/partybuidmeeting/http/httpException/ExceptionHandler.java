/*
 * Turns a failed network call into a single user toast, chosen by the exception's type, after
 * logging the exception.
 */
package com.chinamobile.qt.partybuidmeeting.http.httpException;

import android.content.Context;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;
import unnamed.LogUtils;
import unnamed.ToastUtils;

/**
 * 网络请求异常处理：按异常类型提示用户
 */
public class ExceptionHandler {

    public ExceptionHandler(Context context) {
    }

    public void handleException(Throwable e) {
        // A null throwable is ignored, with no log and no toast.
        if (e == null) {
            return;
        }
        LogUtils.debug("ExceptionHandler", String.valueOf(e));
        // The checks run from top to bottom and the first match wins; any type not listed falls
        // through to the generic message at the end.
        if (e instanceof SocketTimeoutException) {
            ToastUtils.getInstance().showToast("网络连接超时，请稍后重试");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ToastUtils.getInstance().showToast("网络不可用，请检查网络连接");
        } else if (e instanceof HttpException) {
            // The toast shows the HTTP status; for example, 500 gives the server error message
            // ending in (500).
            int code = ((HttpException) e).code();
            // Status 424 produces no toast here.
            if (code != 424) {
                // 424 由 HttpStatusInterceptor 处理（登录过期）
                ToastUtils.getInstance().showToast("服务器错误(" + code + ")");
            }
        } else if (e instanceof JsonParseException) {
            ToastUtils.getInstance().showToast("数据解析错误");
        } else {
            ToastUtils.getInstance().showToast("请求失败，请稍后重试");
        }
    }
}
