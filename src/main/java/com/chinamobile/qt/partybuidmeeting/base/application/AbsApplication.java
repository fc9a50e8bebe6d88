/*
 * Keeps one lazily started background HandlerThread, shared by every caller of getLooper.
 * onActivityDestroy removes a destroyed activity from ActivityCollector.
 */
package com.chinamobile.qt.partybuidmeeting.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import com.chinamobile.qt.partybuidmeeting.utils.ActivityCollector;

/**
 * Base application: owns the background looper that the activities' background handlers run on.
 */
public abstract class AbsApplication extends Application {

    private HandlerThread backgroundThread;

    /**
     * Synchronized, so concurrent first calls start only one thread. Later calls reuse it, and
     * nothing here quits it.
     */
    public synchronized Looper getLooper() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("background");
            backgroundThread.start();
        }
        return backgroundThread.getLooper();
    }

    public void onActivityDestroy(Activity activity) {
        ActivityCollector.removeActivity(activity);
    }
}
