package com.chinamobile.qt.partybuidmeeting.utils;

import okhttp3.Call;

/**
 * OKHttpManager 的回调，两个方法都在主线程调用
 */
public abstract class OkHttpCallBack {

    /**
     * e is the IOException from the call itself or from reading the body.
     */
    public abstract void onError(Call call, Exception e);

    /**
     * @param response 响应体字符串，无响应体时为 null
     */
    public abstract void onResponse(Object response);
}
