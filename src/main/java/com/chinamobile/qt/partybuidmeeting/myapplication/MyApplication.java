/*
 * Application subclass that stores itself in a static context at startup and gives static access
 * to the top activity and the saved login token.
 */
package com.chinamobile.qt.partybuidmeeting.myapplication;

import android.app.Activity;
import android.content.Context;

import com.chinamobile.qt.partybuidmeeting.base.application.AbsApplication;
import com.chinamobile.qt.partybuidmeeting.utils.ActivityCollector;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;

public class MyApplication extends AbsApplication {

    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so the static helpers need onCreate to have run first.
        appContext = this;
    }

    /**
     * 当前最上层的Activity
     */
    public static Activity getTopActivity() {
        return ActivityCollector.getTopActivity();
    }

    public static String getLoginToken() {
        // Returns an empty string when no token is saved; ActivityCollector.startLoginActivity
        // writes that same value on logout.
        return PrefUtils.getString(appContext, "loginToken", "");
    }
}
