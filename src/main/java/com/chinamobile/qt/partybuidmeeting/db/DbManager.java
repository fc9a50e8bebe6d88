/*
 * Caches one DaoSession over the writable database DB_NAME, opened through MyOpenHelper and tied
 * to the application context.
 */
package com.chinamobile.qt.partybuidmeeting.db;

import android.content.Context;

import com.chinamobile.qt.partybuidmeeting.gen.DaoMaster;
import com.chinamobile.qt.partybuidmeeting.gen.DaoSession;

/**
 * 本地数据库的会话，每个应用一个，建在MyOpenHelper上（升级时保留数据）。
 */
public class DbManager {

    public static final String DB_NAME = "partybuidmeeting.db";

    private static Context appContext;
    private static DaoSession daoSession;

    public static synchronized DaoSession getDaoSession(Context context) {
        Context app = context.getApplicationContext();
        // A new helper and session are built on the first call, or when a different application
        // context arrives. Otherwise the cached session is returned.
        if (daoSession == null || appContext != app) {
            appContext = app;
            daoSession = new DaoMaster(new MyOpenHelper(app, DB_NAME).getWritableDb()).newSession();
        }
        return daoSession;
    }
}
