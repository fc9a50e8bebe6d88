package com.chinamobile.qt.partybuidmeeting.http.tool;

import rx.Subscriber;
import unnamed.LogUtils;

/**
 * Subscriber whose only action is logging errors, so subclasses override just the callbacks they
 * need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.debug("DefaultSubscriber", String.valueOf(e));
    }

    @Override
    public void onNext(T t) {
    }
}
