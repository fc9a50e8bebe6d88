/*
 * Retry policy in the shape RxJava's retryWhen expects: each upstream error is mapped either to a
 * delayed timer, which makes the source resubscribe, or to an error, which ends the stream.
 */
package com.chinamobile.qt.partybuidmeeting.http.tool;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class NetErrorRetry implements Func1<Observable<? extends Throwable>, Observable<?>> {


    /**
     * Shared by connection and timeout failures and not reset by this class, so one instance
     * allows retryTimes retries in total across all subscriptions.
     */
    public int retryCount = 0;

    /**
     * 重试间隔时间（秒）
     */
    private int mInterval; // 重试的间隔

    /**
     * 连接失败或超时时的重试次数
     */
    private int retryTimes; // 如果出现错误，重试的次数

    public NetErrorRetry(int interval, int retryTimes) {
        this.mInterval = interval;
        this.retryTimes = retryTimes;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> error) {
        return error.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // 收到错误信息
                if (throwable instanceof UnknownHostException) {

                    // An unknown host is not retried; the error passes straight through.
                    return Observable.error(throwable);

                } else if (throwable instanceof ConnectException) {

                    retryCount++;
                    // With retryTimes 3, failures one to three wait mInterval seconds and retry;
                    // the fourth fails.
                    if (retryCount <= retryTimes) {
                        // 只有连接失败或超时时才进行重试
                        return Observable.timer(mInterval, TimeUnit.SECONDS);
                    } else {
                        return Observable.error(throwable);
                    }
                }else if (throwable instanceof SocketTimeoutException) {

                    retryCount++;
                    if (retryCount <= retryTimes) {
                        // 只有连接失败或超时时才进行重试
                        return Observable.timer(mInterval, TimeUnit.SECONDS);
                    } else {
                        return Observable.error(throwable);
                    }
                }
                // Any other error type also ends the stream.
                return Observable.error(throwable);
            }
        });
    }
}
