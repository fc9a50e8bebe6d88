package com.chinamobile.qt.partybuidmeeting.db;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 升级数据库时保留数据：旧表改名为临时表，由DAO建新表，把两表都有的列拷回新表，再删掉临时表。
 */
public class MigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String table = daoConfig.tablename;
            String tempTable = table + "_TEMP";
            // An empty list means the table does not exist yet. It is then only created, and
            // nothing is copied.
            List<String> oldColumns = getColumns(db, table);
            if (!oldColumns.isEmpty()) {
                // A temp table left by an earlier run is dropped first; otherwise the rename would
                // fail.
                db.execSQL("DROP TABLE IF EXISTS \"" + tempTable + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + tempTable + "\"");
            }
            try {
                // Calls the DAO's static createTable(db, false) by reflection. Passing false omits
                // IF NOT EXISTS, which works because the old table was just renamed away.
                // Reflection failures become a RuntimeException.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, false);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> columns = new ArrayList<>();
            // Only columns present in both schemas are copied, in the new schema's order. For
            // example, old (_id, NAME, AGE) and new (_id, NAME, CITY) copy _id and NAME, and CITY
            // gets its default.
            for (String column : daoConfig.allColumns) {
                if (oldColumns.contains(column)) {
                    columns.add("\"" + column + "\"");
                }
            }
            if (!columns.isEmpty()) {
                String names = TextUtils.join(",", columns);
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + tempTable + "\"");
            }
            // The temp table is dropped even when no column is shared, in which case the old rows
            // are not kept.
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
