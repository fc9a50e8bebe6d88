/*
 * Base of the request use cases. Subclasses build an Observable from their stored fields. execute
 * runs it on the IO scheduler, delivers results on the Android main thread, and keeps the
 * subscription so unsubscribe can stop it.
 */
package com.chinamobile.qt.partybuidmeeting.http.useCase;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

/**
 * 用例基类：在IO线程请求，在主线程回调
 */
public abstract class UseCase<T> {

    protected String token;
    protected String url;
    /**
     * Starts as an empty subscription, so an unsubscribe before any execute only marks this
     * placeholder.
     */
    private Subscription subscription = Subscriptions.empty();

    public void setToken(String token) {
        this.token = token;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected abstract Observable<T> buildUseCaseObservable();

    public void execute(Subscriber<T> subscriber) {
        // Each execute replaces the stored subscription, so unsubscribe stops only the most recent
        // run.
        subscription = buildUseCaseObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unsubscribe() {
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
