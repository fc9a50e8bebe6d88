/*
 * Opens the app's greenDAO database, leaving table creation to DaoMaster.OpenHelper and handing
 * both tables to MigrationHelper when the schema version changes.
 */
package com.chinamobile.qt.partybuidmeeting.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.chinamobile.qt.partybuidmeeting.gen.ClassInfoBeanDao;
import com.chinamobile.qt.partybuidmeeting.gen.DaoMaster;
import com.chinamobile.qt.partybuidmeeting.gen.LoginBeanDao;

import org.greenrobot.greendao.database.Database;

/**
 * @Description:制作OpenHelper
 */
public class MyOpenHelper extends DaoMaster.OpenHelper  {


    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The parent's onUpgrade is not called. ClassInfoBean's table is migrated before
        // LoginBean's, whatever the old and new versions are.
        MigrationHelper.getInstance().migrate(db, ClassInfoBeanDao.class);
        MigrationHelper.getInstance().migrate(db, LoginBeanDao.class);


    }
}
