package com.cydevio.security.sdk.callback;

/**
 * Outcome of an SDK call: result on success, error with the server's or the SDK's code otherwise.
 */
public interface CydevioCallBack<T> {

    /**
     * Called only on success; failures go to error instead.
     */
    void result(T t);

    void error(int code, String msg);
}
